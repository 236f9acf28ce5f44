/*
 * Fetches a file list with a post request and hands it to a Handler as an EntryListResponse. run()
 * posts url and params through host.postRequest. On code 200 it parses the body and copies msg and
 * success. When success is true it turns each element of the data array into a FileInfo,
 * optionally keeping only entries whose version is 0. The filled listResult goes out with what 1.
 * A JSON failure, code -1 or any other code sends what 0 with a text reason.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.EntryListResponse;

class FileListTask3 implements Runnable
{
    /** 任务执行的路径 */
    private final String url;

    /** Post请求参数值 */
    private final LinkedHashMap params;

    /** 返回结果 */
    private final EntryListResponse listResult;

    /** 为true时只保留getVersion()为0的文件 */
    private final boolean isOwnedOnly;

    private final Handler handler;

    final CloudApi host;

    FileListTask3(CloudApi host, String url,
            LinkedHashMap params, EntryListResponse listResult,
            boolean isOwnedOnly, Handler handler)
    {
        this.host = host;
        this.url = url;
        this.params=params;
        this.listResult=listResult;
        this.isOwnedOnly=isOwnedOnly;
        this.handler=handler;
    }
    /**
     * 运行任务
     */
    @Override
    public void run()
    {
        ApiResult apiResult = host.postRequest(url,params);
        AppLog.log("获取安全文柜文件列表返回结果-->" + "reslut===" + apiResult.getMessage()+ "code===" + apiResult.getCode() + "exception===" + apiResult.getData());
        if (apiResult.getCode() == 200)
        {
            JSONObject jsonObject = null;
            try
            {
                jsonObject = new JSONObject(apiResult.getMessage());
                listResult.setMessage(jsonObject.optString("msg"));
                listResult.setSuccess(jsonObject.optBoolean("success"));
                // Entries are rebuilt only when success is true. Otherwise listResult still goes
                // out with what 1 but its entry list is left as it was, so the receiver has to
                // look at the success flag, not only at what.
                if (jsonObject.optBoolean("success"))
                {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    FileInfo info = null;
                    List<FileInfo> fileList = new ArrayList<FileInfo>();
                    // A missing or non-array data key gives null from optJSONArray, and the null
                    // check turns that into an empty list instead of an exception.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
                     {
                         // Each JSON key goes into the setter on its own line, and the pairing is
                         // not by name. For example, fileType lands in version, size in timestamp
                         // and fileName in id, so readers of these FileInfo objects must use the
                         // matching getters.
                         info = new FileInfo();
                         info.setVersion(jsonArray.optJSONObject(i).optInt("fileType"));
                         info.setLabel(jsonArray.optJSONObject(i).optString("hash"));
                         info.setPath(jsonArray.optJSONObject(i).optString("id"));
                         info.setRemark(jsonArray.optJSONObject(i).optString("labelId"));
                         info.setMime(jsonArray.optJSONObject(i).optString("labelName"));
                         info.setTimestamp(jsonArray.optJSONObject(i).optLong("size"));
                         info.setCount(jsonArray.optJSONObject(i).optInt("lockType"));
                         info.setOwner(jsonArray.optJSONObject(i).optString("mtime"));
                         info.setId(jsonArray.optJSONObject(i).optString("fileName"));
                         info.setHash(jsonArray.optJSONObject(i).optString("ownerId"));
                         info.setSize(jsonArray.optJSONObject(i).optInt("ownerType"));
                         info.setExt(jsonArray.optJSONObject(i).optString("parentId"));
                         info.setName(jsonArray.optJSONObject(i).optString("ctime"));
                         // With isOwnedOnly set, an entry whose fileType is 1 is dropped and one
                         // whose fileType is 0 is kept. A missing fileType reads as 0 through
                         // optInt and is kept.
                         if (isOwnedOnly)
                         {
                             if (info.getVersion() == 0)
                            {
                                fileList.add(info);
                            }
                          }
                          else
                          {
                             fileList.add(info);
                          }
                    }
                    // The new list replaces the entries only after every element has been read. A
                    // JSONException part way leaves listResult's earlier entries in place.
                    listResult.setEntries(fileList);
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = listResult;
                handler.sendMessage(msg);
            }
            catch (JSONException e)
            {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "json解析异常";
                handler.sendMessage(msg);
                e.printStackTrace();
            }

         }
        else if (apiResult.getCode() == -1)
        {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = apiResult.getData();
                handler.sendMessage(msg);
        }
        else
        {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "页面" + apiResult.getCode() + "错误";
                handler.sendMessage(msg);

        }

    }

}
