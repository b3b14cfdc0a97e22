/*
 * Marker interface with no methods. ProgressForwarder implements it.
 */
package com.app.nghia.downloadmanager.tasks;

public interface ProgressListener {
}
