/*
 * Builds a two-page settings pager from night or day layouts, chosen once in onCreate. Each row
 * and switch gets a small listener class that holds this activity, and the tab texts and
 * SettingsPageChangeListener keep the pager and tab colours in step. The text size is shown
 * through showTextSize. applyTextSize also re-runs settingsInitialization on every open tab's web
 * view, so open pages pick up the change without being reopened.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.adapters.PagerListAdapter;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page settings screen: page 0 holds the browser settings, page 1 opens the theme colour,
 * history and bookmark screens.
 */
public class BaseSettingsActivity extends Activity {

    public Context context;
    public ViewPager viewPager;
    public View tab0Layout, tab1Layout;
    public TextView tab0Text, tab1Text;
    public TextView textSizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Kept as a field so the listeners and applyTextSize can reach a Context.
        context = this;
        LayoutInflater inflater = LayoutInflater.from(this);
        View generalPage, morePage;
        // The theme is read only here, so a change of night mode shows only when this activity is
        // created again.
        if (Utils.isNightMode()) {
            setContentView(R.layout.settings_activity_night);
            // Pages are inflated without a parent because the ViewPager adapter adds them to the
            // pager later.
            generalPage = inflater.inflate(R.layout.settings_page_general_night, null);
            morePage = inflater.inflate(R.layout.settings_page_more_night, null);
        } else {
            setContentView(R.layout.settings_activity);
            generalPage = inflater.inflate(R.layout.settings_page_general, null);
            morePage = inflater.inflate(R.layout.settings_page_more, null);
        }
        Utils.applyStyleBackgroundResource(findViewById(R.id.title_layout));
        findViewById(R.id.title_back).setOnClickListener(new FinishClickListener(this));

        tab0Layout = findViewById(R.id.tab0_layout);
        tab1Layout = findViewById(R.id.tab1_layout);
        tab0Text = (TextView) findViewById(R.id.tab0_text);
        tab1Text = (TextView) findViewById(R.id.tab1_text);
        tab0Text.setOnClickListener(new SettingsFirstTabClickListener(this));
        tab1Text.setOnClickListener(new SettingsTabClickListener(this));

        generalPage.findViewById(R.id.clear_cache_row).setOnClickListener(new ClearCacheClickListener(this));
        CompoundButton flashSwitch = (CompoundButton) generalPage.findViewById(R.id.flash_switch);
        // The switch is on only when the stored flash value is exactly 1; any other value shows it
        // off.
        flashSwitch.setChecked(Utils.getFlash() == 1);
        // Listeners are attached after setChecked so that setting the initial state does not fire
        // them.
        flashSwitch.setOnCheckedChangeListener(new FlashPlayerCheckedChangeListener(this));
        CompoundButton cacheSwitch = (CompoundButton) generalPage.findViewById(R.id.cache_switch);
        cacheSwitch.setChecked(Utils.isClearCacheOnExit());
        cacheSwitch.setOnCheckedChangeListener(new ToggleCheckedChangeListener(this));
        textSizeText = (TextView) generalPage.findViewById(R.id.text_size_row);
        textSizeText.setOnClickListener(new OpenSettingsDialogClickListener(this));
        // The stored size is used as an index into text_sizes, so it must lie within that array or
        // showTextSize throws.
        showTextSize(Utils.getTextSize());
        generalPage.findViewById(R.id.info_row).setOnClickListener(new OpenInfoDialogClickListener(this));

        morePage.findViewById(R.id.change_color_row).setOnClickListener(new StartScreenClickListener(this, ChangColorActivity.class));
        morePage.findViewById(R.id.common_history_row).setOnClickListener(new StartScreenClickListener(this, CommonHistoryActivity.class));
        // The numbers 1, 2 and 3 pick the today, yesterday and older history groups, matching the
        // row each listener is attached to.
        morePage.findViewById(R.id.history_today_row).setOnClickListener(new HistoryGroupClickListener(this, 1));
        morePage.findViewById(R.id.history_yesterday_row).setOnClickListener(new HistoryGroupClickListener(this, 2));
        morePage.findViewById(R.id.history_older_row).setOnClickListener(new HistoryGroupClickListener(this, 3));
        morePage.findViewById(R.id.edit_bookmarks_row).setOnClickListener(new StartScreenClickListener(this, BookMarkEditActivity.class));

        // List order is the page index (general 0, more 1), which the tab listeners and
        // updateTabColors rely on.
        List pages = new ArrayList();
        pages.add(generalPage);
        pages.add(morePage);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerListAdapter(pages));
        SettingsPageChangeListener pageChangeListener = new SettingsPageChangeListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Adding a page listener does not report the page already shown, so the tab colours for
        // page 0 are set by hand.
        pageChangeListener.updateTabColors(0);
    }

    /**
     * For example, size 2 shows the text_size label, a colon, and the third entry of text_sizes.
     */
    void showTextSize(int size) {
        textSizeText.setText(getString(R.string.text_size) + ": "
                + getResources().getStringArray(R.array.text_sizes)[size]);
    }

    /**
     * Shows the chosen size on its row and applies it, with the other stored settings, to the
     * pages of every open tab.
     */
    public void applyTextSize(int size) {
        showTextSize(size);
        // Slots of closed tabs are null and are skipped.
        for (int i = 0; i < MainActivity.webViews.length; i++) {
            if (MainActivity.webViews[i] != null) {
                MainActivity.webViews[i].settingsInitialization(context);
            }
        }
    }
}
