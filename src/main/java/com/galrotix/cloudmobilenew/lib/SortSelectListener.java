package com.galrotix.cloudmobilenew.lib;

/**
 * 排序方式选择对话框的监听器接口
 */
public interface SortSelectListener {
	/**
	 * 排序方式被选择时调用
	 * @param sort:选中的排序方式
	 */
	void onSortSelected(int sort);
}
