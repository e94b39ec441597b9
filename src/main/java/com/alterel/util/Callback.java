/*
 * One-method hook that ReportHandler calls after it handles a report request.
 */
package com.alterel.util;

public interface Callback {
  public void onDone();
}
