/*
 * Turns a sort dialog index into an order and a field, saves the index in one of four FileFragment
 * fields chosen by sortTarget, notifies the matching callback or adapter if it is set, and closes
 * the fragment's sort dialog. Targets 0 and 1 go to the tab 1 objects, and targets 2 and 3 to the
 * tab 2 objects.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SortSelectListener;

/*按排序目标分发排序方式的监听器*/
class SortChangeListener implements SortSelectListener {
    final FileFragment fragment;//FileFragment变量
    /**
     * A value from 0 to 3 selects which FileFragment field and listener receive the result; any
     * other value only closes the dialog.
     */
    private final int sortTarget;

    SortChangeListener(FileFragment fileFragment, int sortTarget) {
        this.fragment = fileFragment;
        this.sortTarget = sortTarget;
    }

    @Override
    public void onSortSelected(int i) {
        // These defaults also cover indexes outside 0 to 3, which therefore still dispatch as
        // ascending by fileName.
        String order = "asc";//默认排序的状况
        String sortBy = "fileName";
        if (i == 0) {//切换到升序，以文件名排序
            order = "asc";
            sortBy = "fileName";
        } else if (i == 1) {//切换到降序，以文件名排序
            order = "desc";
            sortBy = "fileName";
        } else if (i == 2) {//切换到降序，以时间排序
            order = "desc";
            // Only target 2 sorts time by receiveTime; for example, target 2 with index 3 gives
            // (asc, receiveTime), while target 3 with index 3 gives (asc, ctime).
            if (sortTarget == 2) {
                sortBy = "receiveTime";
            } else {
                sortBy = "ctime";
            }
        } else if (i == 3) {//切换到升序，以时间排序
            order = "asc";
            if (sortTarget == 2) {
                sortBy = "receiveTime";
            } else {
                sortBy = "ctime";
            }
        }
        switch (sortTarget) {
            case 0:
                fragment.groupSelect0 = i;
                if (fragment.tab1Callback != null) {
                    fragment.tab1Callback.onStatusChanged(order, sortBy);
                }
                break;
            case 1:
                fragment.groupSelect1 = i;
                if (fragment.tab1Adapter != null) {
                    fragment.tab1Adapter.onStatusChanged(order, sortBy);
                }
                break;
            case 2:
                fragment.groupSelect2 = i;
                if (fragment.tab2Callback != null) {
                    fragment.tab2Callback.onStatusChanged(order, sortBy);
                }
                break;
            case 3:
                fragment.groupSelect3 = i;
                if (fragment.tab2Adapter != null) {
                    fragment.tab2Adapter.onStatusChanged(order, sortBy);
                }
                break;
            default:
                break;
        }
        // Dismissed even when no callback is set, so FileFragment must have stored the dialog this
        // listener belongs to.
        fragment.sortDialog.dismiss();
    }
}
