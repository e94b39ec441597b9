/*
 * Holds two task queues. dispatch wraps its arguments in a ReportRequest for the primary queue,
 * whose ReportHandler may forward it to the package-visible secondary queue handled by
 * BigMediaScanner.
 */
package com.alterel.util;

import com.ixvatra.security.util.TaskQueue;
import com.ixvatra.security.util.TaskQueueBuilder;

public class TaskDispatcher {

  private static TaskQueue primaryDispatcher = new TaskQueueBuilder().setListener(new ReportHandler()).build();
  static TaskQueue secondaryDispatcher = new TaskQueueBuilder().setListener(new BigMediaScanner()).build();

  public static void dispatch(JunkType type, int sid, String path, Callback callback, boolean flag) {
    primaryDispatcher.post(new ReportRequest(type, sid, path, callback, flag));
  }
}
