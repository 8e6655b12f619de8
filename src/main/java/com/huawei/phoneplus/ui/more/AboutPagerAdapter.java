/*
 * Supplies a ViewPager with a fixed list of prebuilt page views. A page is added to the pager when
 * it is instantiated and removed when it is destroyed. Each page object is the View itself, so
 * isViewFromObject can compare by identity. No paging state is saved or restored.
 */
package com.huawei.phoneplus.ui.more;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class AboutPagerAdapter extends PagerAdapter {

    /**
     * Page views in display order; a null list makes getCount report zero pages.
     */
    private List pages;
    final AboutActivity activity;

    public AboutPagerAdapter(AboutActivity aboutActivity, List pages) {
        activity = aboutActivity;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView((View) pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

}
