/*
 * Builds a borderless text-size dialog once, in the constructor, from a day or night layout, and
 * show() only displays it. Each of the five radio buttons gets its own click listener holding this
 * dialog, which reaches the opening screen through whichever target field is set.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * Text-size dialog of the settings screen: five options, smallest to largest, with the saved size
 * checked. The chosen size goes to the screen that opened it.
 */
public class SettingsDialog {
    Dialog dialog;
    RadioButton firstOption, secondOption, thirdOption, fourthOption, fifthOption;
    BaseSettingsActivity primaryTarget;
    NewSettingActivity secondaryTarget;

    /**
     * A NewSettingActivity goes to secondaryTarget and any other screen to primaryTarget, so only
     * one of the two targets is set.
     */
    public SettingsDialog(BaseSettingsActivity activity) {
        if (activity instanceof NewSettingActivity) {
            secondaryTarget = (NewSettingActivity) activity;
        } else {
            primaryTarget = activity;
        }
        View view;
        if (Utils.isNightMode()) {
            view = LayoutInflater.from(activity).inflate(R.layout.settings_text_size_dialog_night, null);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.settings_text_size_dialog, null);
        }
        firstOption = (RadioButton) view.findViewById(R.id.text_size_option1);
        secondOption = (RadioButton) view.findViewById(R.id.text_size_option2);
        thirdOption = (RadioButton) view.findViewById(R.id.text_size_option3);
        fourthOption = (RadioButton) view.findViewById(R.id.text_size_option4);
        fifthOption = (RadioButton) view.findViewById(R.id.text_size_option5);
        RadioButton[] options = {firstOption, secondOption, thirdOption, fourthOption, fifthOption};
        // The saved size is used as an array index, so Utils.getTextSize must return 0 to 4; any
        // other value throws.
        options[Utils.getTextSize()].setChecked(true);
        for (RadioButton option : options) {
            option.setOnClickListener(new TextSizeOptionClickListener(this));
        }
        dialog = new Dialog(activity);
        // The title feature is removed before setContentView, as Android needs window features
        // requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
    }

    public void show() {
        dialog.show();
    }
}
