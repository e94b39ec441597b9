/*
 * For a Bundle, parses the message and passes only pipe-type messages to dispatchMessage.
 * Notify-type messages are not dispatched, and other types are only logged. Each message that has
 * a type is then reported as sampled with its package name and priority, whatever its type.
 */
package com.ixvatra.security.update.push.gcm;

import android.os.Bundle;

import com.ixvatra.security.update.push.MessageType;
import com.ixvatra.security.update.push.PushHandler;
import com.ixvatra.security.update.push.PushMessage;
import com.ixvatra.security.update.push.PushReporter;
import com.ixvatra.security.update.push.PushState;

public class GcmMessageReceiver extends PushHandler {
    @Override
    public void handleData(Object param) {
        GcmLogger.getInstance().log("onMsgReceive -start");
        if (null != param && param instanceof Bundle) {
            PushMessage msg = new GcmMessageParser().parseMessage(param);
            if (null != msg && null != msg.getMessageType()) {
                // Notify messages skip both dispatch and the "other msg" log, but they still reach
                // the report below.
                if (msg.getMessageType() != MessageType.TYPE_Notify) {
                    if (msg.getMessageType() == MessageType.TYPE_Pipe) {
                        dispatchMessage(msg);
                    } else {
                        GcmLogger.getInstance().log("onMsgReceive other msg");
                    }
                }

                PushReporter.reportSampled(1, msg.getPackageName(), msg.getPriority());
            }
        }
        
        GcmLogger.getInstance().log("onMsgReceive -end");
    }

    @Override
    public void onStateChanged(PushState state) {
    }
}
