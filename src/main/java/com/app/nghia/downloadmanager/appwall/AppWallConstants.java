/*
 * Declares an empty final class with no constants or methods.
 */
package com.app.nghia.downloadmanager.appwall;

public final class AppWallConstants {
}
