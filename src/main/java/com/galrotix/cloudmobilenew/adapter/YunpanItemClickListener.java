/*
 * On a tap of a row's multi-select icon, flips the item's isFolder flag, which YunpanListAdapter
 * draws as the selected state, then redraws the list.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.view.View;

import com.galrotix.cloudmobilenew.main.FileSendChoiceFileActivity;

class YunpanItemClickListener implements View.OnClickListener
{
  final YunpanListAdapter adapter;
  private final int position;

  YunpanItemClickListener(YunpanListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v)
  {
    // 点击了多选按钮
    this.adapter.getItem(this.position).setFolder(
      !this.adapter.getItem(this.position).isFolder());
    // The cast after this throws ClassCastException unless the adapter's context is a
    // FileSendChoiceFileActivity.
    this.adapter.notifyDataSetChanged();
    ((FileSendChoiceFileActivity)this.adapter.context).notifyListeners(
      "onItemSelect", null);
  }
}
