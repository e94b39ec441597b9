/*
 * Tells Apache HttpClient whether to retry a failed request. With maxRetries 1, the first failure
 * (executionCount 1) is retried and the second (executionCount 2) is not, so each request runs at
 * most twice.
 */
package com.alterel.cloudconfig;

import android.util.Log;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/***
 * call request twice
 * 
 */
class CloudConfigRetryHandler implements HttpRequestRetryHandler {
    final CloudHttpRequestTask task;
    private int maxRetries;

    CloudConfigRetryHandler(final CloudHttpRequestTask task) {
        super();
        this.task = task;
        this.maxRetries = 1;
    }

    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        if (CloudHttpRequestTask.DEBUG) {
            Log.d("show1", String.format("config: retryRequest %s time...", executionCount));
        }
     
        if (executionCount <= maxRetries) {
            return true;
        }
        
        return false;
    }
}
