/*
 * Callbacks a long-running task uses to report completion, errors, its current item and completed
 * counts.
 */
package com.alterel.util;

public interface ProgressListener {
    public void onComplete();

    //当调度过程中有异常时被调用
    public void onError(String error);

    //指示当前任务的具体项目，比如当前正在扫描哪个目录
    public void onItem(String item);

    //通知整个任务所有项目里当前已经完成了多少个
    //比如在扫描垃圾时，当前已经扫了多少个目录
    public void onProgress(int completed);
    
}
