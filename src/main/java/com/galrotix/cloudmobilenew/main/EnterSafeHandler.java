/*
 * Applies CloudApi replies to EnterSafeActivity on the main thread, picking the branch by
 * message.what. Codes 0, 2 and 4 carry an error whose text is toasted. Code 1 carries a folder
 * listing, and code 3 the result of creating a folder, which on success requests a fresh listing
 * of the current folder. Code 5 carries the result of moving into the safe, which on success
 * closes the screen. A "LOCK" message in codes 1, 3 or 5 reopens the path dialog, and refreshType
 * decides whether a failed load empties the list.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.EntryListResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

class EnterSafeHandler extends Handler {
    final EnterSafeActivity activity;
    
    EnterSafeHandler(EnterSafeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 0:
            this.activity.hideLoadingDialog();
            // Only a type-1 load empties the list on failure; type 2 keeps the entries already
            // shown.
            if (this.activity.refreshType == 1)
                this.activity.adapter.clear();
            this.activity.tipsText.setText(message.obj.toString());
            Toast.makeText(this.activity, message.obj.toString(),
                    Toast.LENGTH_SHORT).show();
            // The pull-to-refresh view is released on the error path too, so its refresh indicator
            // does not stay running.
            this.activity.folderList.onRefreshComplete();
            break;
        case 1:
            this.activity.hideLoadingDialog();
            this.activity.folderList.onRefreshComplete();
            EntryListResponse response = (EntryListResponse) message.obj;
            if (response.getSuccess()) {
                // The empty-folder tip is set first, and the entries then replace the whole list
                // rather than being appended, so a reload never duplicates rows.
                this.activity.tipsText.setText("该文件夹下没有文件夹");
                this.activity.adapter.clear();
                this.activity.adapter.addAll(response.getEntries());
                this.activity.adapter.notifyDataSetChanged();
            } else {
                if (this.activity.refreshType == 1)
                    this.activity.adapter.clear();
                this.activity.tipsText.setText(response.getMessage());
                // Putting the literal first keeps a null message from throwing. A locked safe
                // shows a fixed toast and reopens the path dialog instead of showing the raw
                // message.
                if("LOCK".equals(response.getMessage())) {
                    Toast.makeText(this.activity.getApplicationContext(), "安全文柜已锁定",
                            Toast.LENGTH_SHORT).show();	
                    this.activity.showPathDialog();
                }else {
                	Toast.makeText(this.activity, response.getMessage(), Toast.LENGTH_SHORT).show();
				}
            }
            break;
        case 2:
            this.activity.hideLoadingDialog();
            Toast.makeText(this.activity, message.obj.toString(),
                    Toast.LENGTH_SHORT).show();
            break;
        case 3:
            this.activity.hideLoadingDialog();
            BaseResponse createResult = (BaseResponse) message.obj;
            if (createResult.getSuccess()) {
                Toast.makeText(this.activity, "创建成功", Toast.LENGTH_SHORT).show();
                // After a successful create, the current folder is fetched again with type 2, so a
                // failed reload keeps the existing list.
                this.activity.refreshType = 2;
                CloudApi api = CloudApi.getInstance(this.activity);
                api.getSecretFile(this.activity.folderStack.get(this.activity.folderStack.size() - 1).getPath(), 
                		this.activity.folderStack.get(this.activity.folderStack.size() - 1).getVersionNum(),
                		this.activity.folderStack.get(this.activity.folderStack.size() - 1).getVersionSize(), 
                		this.activity.folderStack.get(this.activity.folderStack.size() - 1).getExt(),
                		this.activity.folderStack.get(this.activity.folderStack.size() - 1).getSourceId(), 
                		this.activity.handler5, true);
            } else {
            	if("LOCK".equals(createResult.getMessage())) {
                    Toast.makeText(this.activity.getApplicationContext(), "安全文柜已锁定",
                            Toast.LENGTH_SHORT).show();	
                    this.activity.showPathDialog();
            	}else {
            		Toast.makeText(this.activity, createResult.getMessage(), Toast.LENGTH_SHORT).show();
				}
            }
            break;
        case 4:
            this.activity.hideLoadingDialog();
            Toast.makeText(this.activity, message.obj.toString(),
                    Toast.LENGTH_SHORT).show();
            break;
        // Default sits before case 5, but labels match by value, so code 5 still reaches its own
        // branch, and the break keeps default from falling into it.
        default:
            break;
        case 5:
            this.activity.hideLoadingDialog();
            BaseResponse moveResult = (BaseResponse) message.obj;
            if (moveResult.getSuccess()) {
                Toast.makeText(this.activity, "转入安全柜成功",
                        Toast.LENGTH_SHORT).show();
                // Finishing with the slide-right animation returns to the previous screen once the
                // move succeeds.
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
            } else {
            	if ("LOCK".equals(moveResult.getMessage())) {
            		Toast.makeText(this.activity.getApplicationContext(), "安全文柜已锁定", Toast.LENGTH_SHORT).show();
                    this.activity.showPathDialog();
            	}else {
            		Toast.makeText(this.activity, moveResult.getMessage(), Toast.LENGTH_SHORT).show();
				}
            }
        }
    }
}
