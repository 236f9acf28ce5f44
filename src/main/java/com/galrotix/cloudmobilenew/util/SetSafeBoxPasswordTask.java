/*
 * Sends a request that sets the safe box password and reports the outcome to the caller's Handler.
 * run() posts url and params through host.postRequest and logs the raw result. For code 200 it
 * copies msg and success from the JSON body into the shared BaseResponse and sends it with what
 * 25. Unparseable JSON, code -1 or any other code sends what 24 with a text reason.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class SetSafeBoxPasswordTask implements Runnable
{
    /** 任务执行的路径 */
    private final String url;

    /** Post请求参数值 */
    private final LinkedHashMap params;

    /** 返回结果 */
    private final BaseResponse result;

    private final Handler handler;

    final CloudApi host;

    SetSafeBoxPasswordTask(CloudApi host, String url,
            LinkedHashMap params, BaseResponse result, Handler handler)
    {
        this.host = host;
        this.url = url;
        this.params=params;
        this.result=result;
        this.handler=handler;
    }
    /**
     * 运行任务
     */
    @Override
    public void run()
    {
        // The call blocks until the post returns, and then one message is always sent on whichever
        // branch runs.
        ApiResult apiResult = host.postRequest(url,params);
        AppLog.log("设置安全文柜密码返回结果-->"+"reslut==="+apiResult.getMessage()+"code==="+apiResult.getCode()+"exception==="+apiResult.getData());
        // Only a 200 reply is parsed. A missing success key reads as false through optBoolean, so
        // the receiver must look at the flag inside the what 25 result.
        if (apiResult.getCode()==200)
        {
             JSONObject jsonObject = null;
             try
             {
               jsonObject = new JSONObject(apiResult.getMessage());
               result.setMessage(jsonObject.optString("msg"));
               result.setSuccess(jsonObject.optBoolean("success"));
               Message msg = new Message();
               msg.what = 25;
               msg.obj = result;
               handler.sendMessage(msg);
            }
            catch (JSONException e)
            {
               Message msg = new Message();
               msg.what = 24;
               msg.obj = "json解析异常";
               handler.sendMessage(msg);
               e.printStackTrace();
            }


         }
        else if (apiResult.getCode()==-1)
        {
             Message msg = new Message();
             msg.what = 24;
             // Code -1 forwards getData() as the reason rather than reading the body.
             msg.obj = apiResult.getData();
             handler.sendMessage(msg);
         }
         else
         {
             Message msg = new Message();
             msg.what = 24;
             // Any other code is turned into a text reason that embeds the number, for example
             // "页面403错误".
             msg.obj = "页面" +apiResult.getCode() + "错误";
             handler.sendMessage(msg);
        }

    }

}
