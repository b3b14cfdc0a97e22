/*
 * Adapts a list of ready-made views to a ViewPager: each page key is the view itself, inserted at
 * child index 0 of the container by instantiateItem and removed by destroyItem, and
 * isViewFromObject matches by identity.
 */
package com.app.nghia.downloadmanager.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerListAdapter extends PagerAdapter {

    private List pages;

    /**
     * Stores the caller's list reference, so edits to that list appear after notifyDataSetChanged.
     */
    public PagerListAdapter(List pages) {
        this.pages = pages;
    }

    public int countPages(){
        return pages.size();
    }

    public Object addPage(ViewGroup container, int position){
        container.addView((View)pages.get(position), 0);
        return pages.get(position);
    }

    public void removePage(ViewGroup container, int position, Object obj) {
        container.removeView((View)pages.get(position));
    }

    public boolean isPageView(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View)pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to rebuild all pages whenever the data set changes.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
