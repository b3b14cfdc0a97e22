/*
 * Subclasses give a layout id and a setup hook. onCreateView inflates the layout, lets the hook
 * wire its views, then returns the root.
 */
package com.app.nghia.downloadmanager.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the subclass's layout and hands it to onAfterLayoutLoad.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutResId();

    protected abstract void onAfterLayoutLoad(View rootView, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view
        // itself.
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        onAfterLayoutLoad(rootView, savedInstanceState);
        return rootView;
    }

    public App getApp() {
        // This needs an attached fragment, because getActivity() is null otherwise.
        return (App) getActivity().getApplication();
    }

    public MyBase getBaseActivity() {
        return (MyBase) getActivity();
    }
}
