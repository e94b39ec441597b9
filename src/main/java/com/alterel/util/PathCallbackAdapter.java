/*
 * Lets FileOps.scanPath hand a PathCallback visitor to FileUtil as a StringCallback, passing each
 * path string on unchanged.
 */
package com.alterel.util;

final class PathCallbackAdapter implements StringCallback {
    final PathCallback callback;
    
    PathCallbackAdapter(PathCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onString(String path) {
        callback.onString(path);
    }
}
