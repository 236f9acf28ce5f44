/*
 * Turns CloudApi results for CollabFileFragment into screen updates, switching on msg.what. Every
 * case first closes the activity's loading dialog. Codes 0, 4, 6, 8 and 10 show msg.obj's text as
 * a toast, with code 0 also putting it in the empty-view tip and ending the pull refresh. Codes 5,
 * 7 and 9 report a BaseResponse's success or message. Code 1 refills the list, codes 2 and 3 open
 * the submit dialog, code 11 opens the child-document picker, and code 33 confirms a download.
 * Fields and methods are reached directly on the owner fragment.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.response.CoopFileParser;
import com.galrotix.cloudmobilenew.response.CoopFileResponse;
import com.galrotix.cloudmobilenew.response.FileInfoParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 协作消息处理类
 */
class CollabMessageHandler extends Handler {

    final CollabFileFragment owner;

    CollabMessageHandler(CollabFileFragment owner) {
	this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
	super.handleMessage(msg);

	switch (msg.what) {
	case 0: {
	    owner.activity.hideLoadingDialog();
	    owner.tipsText.setText(msg.obj.toString());
	    Toast.makeText(owner.activity, msg.obj.toString(),
		    Toast.LENGTH_SHORT).show();
	    owner.listView.onRefreshComplete();
	    break;
	}
	case 1: {
	    owner.activity.hideLoadingDialog();
	    owner.listView.onRefreshComplete();
	    CoopFileParser result = (CoopFileParser) msg.obj;

	    if (result.getSuccess()) {
		owner.tipsText
			.setText("协作撰文文件列表为空");
		// The list is replaced wholesale. The tip text set above only shows if the new list is
		// empty.
		owner.fileAdapter.clear();
		owner.fileAdapter.addAll(result.getCoopFiles());
		owner.fileAdapter.notifyDataSetChanged();
	    } else {
		owner.tipsText.setText(result.getMessage());
		Toast.makeText(owner.activity,
			result.getMessage(), Toast.LENGTH_SHORT)
			.show();
	    }
	    break;
	}
	case 2: {
	    owner.activity.hideLoadingDialog();
	    // Opens the submit dialog with a null response, while code 3 passes the parsed one.
	    owner.showSubmitResult(null);
	    break;
	}

	case 3: {
	    owner.activity.hideLoadingDialog();
	    CoopFileResponse result = (CoopFileResponse) msg.obj;
	    owner.showSubmitResult(result);
	    break;
	}

	case 4: {
	    owner.activity.hideLoadingDialog();
	    Toast.makeText(owner.activity,
		    msg.obj.toString(), Toast.LENGTH_SHORT)
		    .show();
	    break;
	}

	case 5: {
	    owner.activity.hideLoadingDialog();
	    BaseResponse result = (BaseResponse) msg.obj;
	    if (result.getSuccess()) {
		Toast.makeText(owner.activity, "整合文档签入库成功",
			Toast.LENGTH_SHORT).show();
	    } else {
		Toast.makeText(owner.activity,
			result.getMessage(), Toast.LENGTH_SHORT)
			.show();
	    }
	    break;
	}

	case 6: {
	    owner.activity.hideLoadingDialog();
	    Toast.makeText(owner.activity,
		    msg.obj.toString(), Toast.LENGTH_SHORT)
		    .show();
	    break;
	}

	case 7: {
	    owner.activity.hideLoadingDialog();
	    BaseResponse result = (BaseResponse) msg.obj;
	    if (result.getSuccess()) {
		Toast.makeText(owner.activity, "提交协作成功",
			Toast.LENGTH_SHORT).show();
	    } else {
		Toast.makeText(owner.activity,
			result.getMessage(), Toast.LENGTH_SHORT)
			.show();
	    }

	    break;
	}

	case 8: {
	    owner.activity.hideLoadingDialog();
	    Toast.makeText(owner.activity,
		    msg.obj.toString(), Toast.LENGTH_SHORT)
		    .show();
	    break;
	}

	case 9: {
	    owner.activity.hideLoadingDialog();
	    BaseResponse result = (BaseResponse) msg.obj;
	    if (result.getSuccess()) {
		Toast.makeText(owner.activity, "提交协作成功",
			Toast.LENGTH_SHORT).show();
	    } else {
		Toast.makeText(owner.activity,
			result.getMessage(), Toast.LENGTH_SHORT)
			.show();
	    }
	    break;
	}

	case 10: {
	    owner.activity.hideLoadingDialog();
	    Toast.makeText(owner.activity,
		    msg.obj.toString(), Toast.LENGTH_SHORT)
		    .show();
	    break;
	}

	case 11: {
	    owner.activity.hideLoadingDialog();
	    FileInfoParser result = (FileInfoParser) msg.obj;
	    if (result.getSuccess()) {
		// Recollects the selected items at handling time, because the request carried only one
		// label. The first selected item's label becomes the collaboration file id for the picker.
		List<FileResult> items = new ArrayList<FileResult>();
		for (int i = 0; i < owner.fileAdapter.getCount(); i++) {
		    if (owner.fileAdapter.getItem(i).isSelected()) {
			items.add((FileResult) owner.fileAdapter
				.getItem(i));
		    }
		}
		if (items.size() == 0) {
		    Toast.makeText(owner.activity, "没有选中的协作文档",
			    Toast.LENGTH_SHORT).show();
		    // Returns with the selection left untouched when nothing is selected any more.
		    return;
		}
		owner.showChildDocuments(result.getFiles(), items.get(0)
			.getLabel());
	    } else {
		Toast.makeText(owner.activity,
			result.getMessage(), Toast.LENGTH_SHORT)
			.show();
	    }
	    break;
	}

	case 33: {
	    owner.activity.hideLoadingDialog();
	    Toast.makeText(owner.activity,
		    "已添加到下载列表！", Toast.LENGTH_SHORT)
		    .show();
	    break;
	}

	}
    }
}
