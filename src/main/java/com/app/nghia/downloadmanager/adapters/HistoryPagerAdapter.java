/*
 * Backs a ViewPager with the first two views of a four-view list: the constructor copies entries 0
 * and 1 into topPages, which the pager shows, and entries 2 and 3 into bottomPages. The pager
 * attaches a page in instantiateItem, detaches it in destroyItem and matches page keys to views by
 * identity.
 */
package com.app.nghia.downloadmanager.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HistoryPagerAdapter extends PagerAdapter {

    private List topPages;
    private List bottomPages;

    /**
     * Needs at least four entries, or get throws IndexOutOfBoundsException.
     */
    public HistoryPagerAdapter(List pages) {
        topPages = new ArrayList();
        topPages.add(pages.get(0));
        topPages.add(pages.get(1));

        bottomPages = new ArrayList();
        bottomPages.add(pages.get(2));
        bottomPages.add(pages.get(3));
    }

    /**
     * Gives the same result as getCount.
     */
    public int countPages(){
        if (topPages != null && topPages.size() > 0){
            return topPages.size();
        }
        return 0;
    }

    public int itemPositionOf(Object object){
        return POSITION_NONE;
    }

    public Object addPage(ViewGroup container, int position){
        container.addView((View)topPages.get(position));
        return topPages.get(position);
    }

    public void removePage(ViewGroup container, int position, Object obj) {
        container.removeView((View)obj);
    }

    public boolean isPageView(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View)topPages.get(position));
        return topPages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    /**
     * POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // topPages holds two views after construction, so this returns 2.
        if (topPages != null && topPages.size() > 0){
            return topPages.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

}
