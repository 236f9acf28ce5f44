/*
 * Applies CloudApi replies to YunpanChoiceUploadPathActivity, where the user picks an upload
 * folder. Codes 0 and 2 report errors, and code 1 fills the folder list from an EntryListResponse.
 * Code 3 handles a folder-creation result; on success it reloads the folder on top of pathStack,
 * sending the request to handler31. The reload uses the cloud-drive listing when from is "yunpan"
 * and the secret cabinet otherwise. loadMode decides whether a failed load empties the list.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.EntryListResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;

class UploadPathHandler2 extends Handler {
    final YunpanChoiceUploadPathActivity activity;
    
    UploadPathHandler2(YunpanChoiceUploadPathActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 0:
            this.activity.hideLoadingDialog();
            // Only loadMode 1 clears the list on failure; loadMode 2 keeps what is already shown.
            if (this.activity.loadMode == 1)
                this.activity.adapter.clear();
            this.activity.tipsText.setText(message.obj
                    .toString());
            Toast.makeText(this.activity, message.obj.toString(),
                    Toast.LENGTH_SHORT).show();
            // 完成刷新
            activity.listView.onRefreshComplete();
            break;
        case 1:
            this.activity.hideLoadingDialog();
            // 完成刷新
            activity.listView.onRefreshComplete();
            EntryListResponse response = (EntryListResponse) message.obj;
            // The entries replace the whole list rather than being appended, so repeated loads
            // never duplicate rows; the tip text is set first.
            if (response.getSuccess()) {
                this.activity.tipsText.setText("该文件夹下没有文件夹");
                this.activity.adapter.clear();
                this.activity.adapter.addAll(response.getEntries());            
                this.activity.adapter.notifyDataSetChanged();
            } else {
                if (this.activity.loadMode == 1)
                    this.activity.adapter.clear();
                this.activity.tipsText.setText(response.getMessage());
                Toast.makeText(this.activity, response.getMessage(), Toast.LENGTH_SHORT).show();
            }
            break;
        case 2:
            this.activity.hideLoadingDialog();
            Toast.makeText(this.activity, message.obj.toString(),
                    Toast.LENGTH_SHORT).show();
            break;
        case 3:
            this.activity.hideLoadingDialog();
            BaseResponse result = (BaseResponse) message.obj;
            if (result.getSuccess()) {
                Toast.makeText(this.activity, "创建成功", Toast.LENGTH_SHORT).show();
                
                // With loadMode 2, a failed reload keeps the current list instead of clearing it.
                activity.loadMode = 2;
                CloudApi api;
                // This choice mirrors the one in UploadPathCallback2, so the reload lists the same
                // store the folder was just created in.
                if("yunpan".equals(activity.from)){
                	api = CloudApi.getInstance(this.activity);
                    api.getUserFileList(
    						activity.pathStack.get(activity.pathStack.size() - 1).getCreateTime(), 
    						activity.pathStack.get(activity.pathStack.size() - 1).getType(),
    						activity.pathStack.get(activity.pathStack.size() - 1).getPath(), 
    						activity.pathStack.get(activity.pathStack.size() - 1).getModifyTime(), 
    						activity.pathStack.get(activity.pathStack.size() - 1).getVersionNum(),
    	                    activity.pathStack.get(activity.pathStack.size() - 1).getVersionSize(), 
    	                    activity.pathStack.get(activity.pathStack.size() - 1).getExt(),
    	                    activity.pathStack.get(activity.pathStack.size() - 1).getSourceId(), 
    	                    activity.handler31, true);	
                }else{
                	api = CloudApi.getInstance(this.activity);
                    api.getSecretFile(
    						activity.pathStack.get(activity.pathStack.size() - 1).getPath(), 
    						activity.pathStack.get(activity.pathStack.size() - 1).getVersionNum(),
    	                    activity.pathStack.get(activity.pathStack.size() - 1).getVersionSize(), 
    	                    activity.pathStack.get(activity.pathStack.size() - 1).getExt(),
    	                    activity.pathStack.get(activity.pathStack.size() - 1).getSourceId(), 
    	                    activity.handler31, true);
                }
            } else {
                Toast.makeText(this.activity, result.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        default:
            break;
        }
    }
}
