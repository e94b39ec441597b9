/*
 * Progress hooks that LogExporter calls while a log export runs.
 */
package com.alterel.util;

public interface LogExportListener {
  public void onStep();
  public void onProgress(int progress);
  public void onFinish();
}
