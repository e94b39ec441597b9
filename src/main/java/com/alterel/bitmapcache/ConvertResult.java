/*
 * Holds one decoded bitmap on its way from the worker thread to ConvertEngineHandler. A requestId
 * of -1 and null fields mark it as unfilled.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;

class ConvertResult
{
    public BitmapTarget callback;
    public Bitmap bitmap;
    public int requestId;
    public String key;
    
    final ConvertImageEngine engine;

    ConvertResult(ConvertImageEngine engine){

        this.engine = engine;
        
        this.callback = null;
        this.bitmap = null;
        this.requestId = -1;
        this.key = null;
    }
}
