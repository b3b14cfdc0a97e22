/*
 * Implements the empty ProgressListener and only holds its controller. It defines no methods.
 */
package com.app.nghia.downloadmanager.tasks;

class ProgressForwarder implements ProgressListener {
    final DownloadProgressController controller;

    ProgressForwarder(DownloadProgressController controller) {
        this.controller = controller;
    }
}
