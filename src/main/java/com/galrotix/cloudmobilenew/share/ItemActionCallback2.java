/*
 * Reacts to a menu choice made for one TransferTask in OtherShareFragment's list. Choice 0 checks
 * permission values and then either asks the fragment to confirm a delete or starts downloading
 * the selected items. Choices 1 and 2 count the item as selected and switch the fragment, and if
 * needed the parent ShareFragment, into select mode. Each path that acts sets the item's finished
 * flag before calling into the fragment.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class ItemActionCallback2 implements SelectionCallback {
    final OtherShareFragment owner;
    private final TransferTask item;

    ItemActionCallback2(OtherShareFragment fragment,TransferTask model){
        owner = fragment;
        item = model;
    }

    @Override
    public void onSelected(int position, String type) {
        switch (position) {
            case 0:
                // The branch depends on the item's progress and on whether infoStack holds more
                // than one entry; the top entry of infoStack supplies recycleObj for the checks.
                if (item.getProgress() == 0) {
                    if (owner.infoStack.size() > 1) {
                        String recycleObj = owner.infoStack.
                                get(owner.infoStack.size() - 1).getRecycleObj();
                        // Delete is allowed only when the top entry's recycleObj equals this exact
                        // string; any other value, null included, shows a no-permission toast.
                        if ("11111".equals(recycleObj)) {
                            item.setFinished(true);
                            owner.confirmDelete();
                        } else {
                            Toast.makeText(owner.activity,
                                    "没有权限删除！",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        // With a single infoStack entry the item's own md5 is checked: it must be
                        // exactly five characters and end in "1". A value ending in "0", or null,
                        // shows the no-download-permission toast instead.
                        String md5=item.getMd5();
                        if (md5!=null && md5.length() == 5 &&
                                md5.substring(md5.length() - 1, md5.length())
                                        .equals("1")) {
                            item.setFinished(true);
                            owner.downloadSelected();
                        } else {
                            Toast.makeText(owner.activity,
                                    "没有下载权限！",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                } else {
                    // With nonzero progress the same five-character, ends-in-"1" rule is applied
                    // to the top entry's recycleObj. With only one infoStack entry this branch
                    // does nothing and shows no toast.
                    if (owner.infoStack.size() > 1) {
                        String recycleObj = owner.infoStack.
                                get(owner.infoStack.size() - 1).getRecycleObj();
                        if (recycleObj!=null && recycleObj.length() == 5 &&
                                recycleObj
                                        .substring(recycleObj.length() - 1,
                                                recycleObj.length()).equals("1")) {
                            item.setFinished(true);
                            owner.downloadSelected();
                        } else {
                            Toast.makeText(owner.activity,
                                    "没有下载权限！",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
                break;
            // Case 1 and case 2 run the same steps.
            case 1:
                owner.selectedCount++;
                // If the activity is not yet in selected mode, the ShareFragment tagged "share" is
                // switched into select mode first. That fragment must be attached, since
                // findFragmentByTag returns null otherwise.
                if (owner.activity.getSelectMode() != SelectState.selected) {
                    ShareFragment shareFragment = (ShareFragment) owner.activity.getSupportFragmentManager()
                            .findFragmentByTag("share");
                    shareFragment.enterSelectMode();
                }
                item.setFinished(true);
                owner.enterSelectMode();
                owner.updateButtons();
                break;
            case 2:
                owner.selectedCount++;
                if (owner.activity.getSelectMode() != SelectState.selected) {
                    ShareFragment shareFragment = (ShareFragment) owner.activity.getSupportFragmentManager()
                            .findFragmentByTag("share");
                    shareFragment.enterSelectMode();
                }
                item.setFinished(true);
                owner.enterSelectMode();
                owner.updateButtons();
                break;
            default:
                break;
        }
    }
}
