package com.galrotix.cloudmobilenew.lib;

/**
 * Callbacks for scroll state changes, scroll progress within a page, and the newly selected page.
 */
public interface PageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
	/**
	 * 滚动状态改变时调用该方法
	 * @param state 滚动状态
	 */
	void onPageScrollStateChanged(int state);
	/**
	 * 页面被滚动时调用的方法
	 * @param position 被滚动的页面的索引位置
	 * @param positionOffset 当前页面被滚动的比例
	 * @param positionOffsetPixels 当前页面被滚动的像素个数
	 */
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
	/**
	 * 当前页面改变后，该方法会被调用
	 * @param position 当前页面索引
	 */
	void onPageSelected(int position);
}
