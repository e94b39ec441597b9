/*
 * Queue listener that receives each posted RecommendRequest. For TYPE_PRIVATE requests that carry
 * a callback, it asks the controller to run the private-data permission check.
 */
package com.alterel.recommend;

import com.ixvatra.security.util.ScanListener;

class RecommendCallback implements ScanListener {
    final RecommendController controller;

    RecommendCallback(RecommendController controller) {
        this.controller = controller;
    }

    public void onResponse(RecommendRequest respond) {
        if (null == respond || null == respond.callback) {
            return;
        }
        switch (respond.requestType) {
        case RecommendRequest.TYPE_PRIVATE:
            controller.checkPrivateDataPermission(respond.callback);
            break;
        default:
            break;
        }
    }

    @Override
    public void process(Object obj) {
        // The cast throws ClassCastException if anything other than a RecommendRequest is
        // delivered.
        onResponse((RecommendRequest) obj);
    }
}
