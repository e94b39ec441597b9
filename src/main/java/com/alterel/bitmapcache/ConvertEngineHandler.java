/*
 * Receives the batches that ConvertImageEngine sends with what 0 and an ArrayList of
 * ConvertResult. Each result with a key is wrapped in a CachedBitmap and stored in BitmapCache
 * under that key. It is then handed to its target's onLoaded.
 */
package com.alterel.bitmapcache;

import android.os.Message;

import java.util.ArrayList;

class ConvertEngineHandler implements MessageCallback {
    final ConvertImageEngine engine;

    ConvertEngineHandler(ConvertImageEngine engine) {
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        // Case 0 matches ConvertImageEngine's MSG_RESULT. Any other code, or a payload that is not
        // a list, is ignored.
        case 0:
            if(msg.obj != null && msg.obj instanceof ArrayList){
                ArrayList list = (ArrayList)msg.obj;
                if(list != null){
                    ConvertResult result = null;
                    CachedBitmap cache = null;
                    for(int i = 0; i < list.size(); i++){
                        result = (ConvertResult) list.get(i);
                        if(result != null && result.key != null){
                            cache = new CachedBitmap(result.bitmap, result.requestId, result.key);
                            // Storing happens before the callback, so a target that looks the key
                            // up in BitmapCache during onLoaded already finds it.
                            BitmapCache.put(result.key, cache);
                            if(result.callback != null){
                                result.callback.onLoaded(cache);
                            }
                        }
                    }
                }
                break;
            }
        default:
            break;
        }
    }
}
