/*
 * Temporary carrier of one progress or maximum value for a single DownloadController event.
 */
package com.ixvatra.security.update;

class ProgressHolder {

    final DownloadController owner;

    int progress;

    int max;

    ProgressHolder(DownloadController downloadcontroller)
    {
        owner = downloadcontroller;
    }
}
