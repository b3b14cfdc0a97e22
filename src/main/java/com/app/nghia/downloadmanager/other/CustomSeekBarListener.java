package com.app.nghia.downloadmanager.other;

import android.widget.SeekBar;

/**
 * Empty SeekBar listener, so that a caller overrides only the method it needs.
 */
public class CustomSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Each callback does nothing, so a subclass that skips one gets no reaction to that event.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
