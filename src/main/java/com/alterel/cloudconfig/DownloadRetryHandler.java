/*
 * Retry policy for the HTTP client in FileDownloadTask: a failed request is retried while
 * retry_count is at most two, and each call is logged when CloudConfigFetcher.enabled is set.
 */
package com.alterel.cloudconfig;

import android.util.Log;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

class DownloadRetryHandler implements HttpRequestRetryHandler {
  final FileDownloadTask task;
  private int maxRetries;

  DownloadRetryHandler(FileDownloadTask task) {
   this.task = task;
   maxRetries = 2;
  }

  @Override
  public boolean retryRequest(IOException e, int retry_count,
      HttpContext httpcontext) {
    if (CloudConfigFetcher.enabled) {
      Log.d("show1", String.format("retryRequest %s time...", retry_count));
    }

    return retry_count <= maxRetries;
  }

}
