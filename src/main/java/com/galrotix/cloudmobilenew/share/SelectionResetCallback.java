/*
 * Confirm callback bound to one list row view: on confirm it clears the selected state of that
 * row's person_item child view.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class SelectionResetCallback implements ConfirmCallback{
    final OtherShareFragment owner;
    private final View itemView;

    SelectionResetCallback(OtherShareFragment fragment,View view){
        owner = fragment;
        itemView = view;
    }

    @Override
    public void onConfirm() {
        itemView.findViewById(R.id.person_item).setSelected(false);
    }
}
