package com.alterel.ui.cover;

/**
 * 通过一个由0到1的数值，监听进度的接口。
 */
public interface ProgressListener {

    void onProgress(float progress);

}
