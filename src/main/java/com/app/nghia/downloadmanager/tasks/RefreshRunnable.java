package com.app.nghia.downloadmanager.tasks;

/**
 * Utils keeps one next to refreshHandler; nothing posts it, so it has nothing to do.
 */
class RefreshRunnable implements Runnable {
    /**
     * Empty body. Any refresh work would have to be added here before posting it.
     */
    @Override
    public void run() {
    }
}
