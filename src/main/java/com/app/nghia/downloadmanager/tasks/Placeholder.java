/*
 * Empty public class with no members or behavior.
 */
package com.app.nghia.downloadmanager.tasks;

public class Placeholder {
}
