package com.huawei.phoneplus.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 本类继承自pageradapter，主要实现viewpager的数类适配器
 *
 */
public class DialtactsViewPagerAdapter extends PagerAdapter {

    /**viewpager中的所有view**/
    private List pages;
    final DialtactsActivity activity;

    /**
     * 初始化方法，实例化pagers对象信息
     * 
     * @param activity DialtactsActivity
     * @param pages List
     */
    public DialtactsViewPagerAdapter(DialtactsActivity activity, List pages) {
    	this.activity = activity;
        // The list is kept by reference. Views are added and removed by index, so the list's order
        // must not change while the pager uses it.
        this.pages = pages;
    }

    /**
     * 从ViewPager中删除集合中对应索引的View对象
     * 
     * @param vp
     *            View
     * @param index
     *            int
     * @param object
     *            Object
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View, int, java.lang.Object)
     */
    @Override
    public void destroyItem(View vp, int index, Object object) {
        ((ViewPager) vp).removeView((View) pages.get(index));
    }

    /**
     * finishUpdate
     * 
     * @param container
     *            View
     * @see android.support.v4.view.PagerAdapter#finishUpdate(android.view.View)
     */
    @Override
    public void finishUpdate(View container) {
    }

    /**
     * 获取当前窗体界面数
     * 
     * @return int
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list means no pages.
        if (pages != null) {
            return pages.size();
        } else {
            return 0;
        }
    }

    /**
     * 向ViewPager中添加集合中对应索引的View对象
     * 
     * @param vp
     *            View
     * @param index
     *            int
     * @return Object
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.View, int)
     */
    @Override
    public Object instantiateItem(View vp, int index) {
    	((ViewPager) vp).addView((View) pages.get(index), 0);
        // Returns the view itself, so the identity test in isViewFromObject matches it to its
        // page. A view listed at two indexes would be added twice and fail, since a view can have
        // only one parent.
        return pages.get(index);
    }

    /**
     * 判断是否由对象生成界面
     * 
     * @param view
     *            View
     * @param object
     *            Object
     * @return boolean
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * restoreState
     * 
     * @param state
     *            Parcelable
     * @param loader
     *            ClassLoader
     * @see android.support.v4.view.PagerAdapter#restoreState(android.os.Parcelable, java.lang.ClassLoader)
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * saveState
     * 
     * @return Parcelable
     * @see android.support.v4.view.PagerAdapter#saveState()
     */
    @Override
    public Parcelable saveState() {
        // No state is saved; pages are rebuilt from the list.
        return null;
    }

    /**
     * startUpdate
     * 
     * @param container
     *            View
     * @see android.support.v4.view.PagerAdapter#startUpdate(android.view.View)
     */
    @Override
    public void startUpdate(View container) {
    }
}
