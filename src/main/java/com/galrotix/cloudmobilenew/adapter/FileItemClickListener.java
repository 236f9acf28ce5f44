/*
 * On a tap of a row's multi-select icon, flips the task's isFinished flag, which FileListAdapter2
 * draws as the selected state, then redraws the list.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.view.View;

import com.galrotix.cloudmobilenew.main.FileSendChoiceFileActivity;

class FileItemClickListener implements View.OnClickListener
{
  final FileListAdapter2 adapter;
  private final int position;

  FileItemClickListener(FileListAdapter2 adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v)
  {
    // 点击了多选按钮
    this.adapter.getItem(this.position).setFinished(
      !this.adapter.getItem(this.position).isFinished());
    // Redrawing rebinds visible rows so they show the new flag; the following cast requires the
    // adapter's context to be a FileSendChoiceFileActivity, otherwise it throws
    // ClassCastException.
    this.adapter.notifyDataSetChanged();
    ((FileSendChoiceFileActivity)this.adapter.context).notifyListeners(
      "onItemSelect", null);
  }
}
