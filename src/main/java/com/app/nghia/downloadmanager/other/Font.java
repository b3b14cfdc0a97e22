/*
 * Holds three typefaces read from the app's font assets and sets one of them on text views found
 * by id, under a root view or in an activity's content. init must run before the fields are used,
 * since they stay null until then.
 */
package com.app.nghia.downloadmanager.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * The app's typefaces, loaded once from the assets by init.
 */
public class Font {

    public static Typeface LatoRegular;
    public static Typeface LatoLight;
    public static Typeface OpenSansRegular;

    /**
     * Each call reads the three asset files again and replaces the instances held before.
     */
    public static void init(Context context) {
        LatoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        LatoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Light.ttf");
        OpenSansRegular = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
    }

    /**
     * Every id must name a TextView or subclass under rootView; any other view type fails the
     * cast.
     */
    public static void setFont(Typeface typeface, View rootView, int... viewIds) {
        for (int id : viewIds) {
            ((TextView) rootView.findViewById(id)).setTypeface(typeface);
        }
    }

    public static void setFont(Typeface typeface, Activity activity, int... viewIds) {
        for (int id : viewIds) {
            ((TextView) activity.findViewById(id)).setTypeface(typeface);
        }
    }
}
