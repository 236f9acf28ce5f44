/*
 * Abstract base for the app's fragment activities. It replaces the window content with one
 * vertical LinearLayout, which both setContentView overrides fill. It also registers the activity
 * with CloudMobileApplication and binds the download and upload services. Binding starts on a new
 * thread from onCreate through BaseInitRunnable. BaseDownloadConnection and BaseUploadConnection
 * later write downloadService and uploadService here, so both stay null until connected. onDestroy
 * unbinds both connections and deregisters the activity, and back, by key or through back(View),
 * finishes with the same right-push animation.
 */
package com.galrotix.cloudmobilenew.base;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.download.DownLoadService;
import com.galrotix.cloudmobilenew.lib.DownloadListener2;
import com.galrotix.cloudmobilenew.lib.LoadingDialog;
import com.galrotix.cloudmobilenew.lib.UploadListener;
import com.galrotix.cloudmobilenew.upload.UploadService;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CommonUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

import java.util.HashMap;

public abstract class BaseActivity_1 extends FragmentActivity
{
    /**
     * Created in onCreate; both setContentView overrides add into it, so they must not run before
     * this class's onCreate or it is still null.
     */
    LinearLayout contentLayout;

    /**
     * Read by BaseDownloadConnection when the connection comes up and set as the download
     * service's callback when non-null.
     */
    DownloadListener2 downloadParams;

    private ServiceConnection downloadConnection = new BaseDownloadConnection(this);

    /**
     * Null until BaseDownloadConnection receives the binder and again after disconnection, so
     * check it before use.
     */
    public DownLoadService downloadService;

    public HashMap<String, Object> extras = new HashMap();

    public LoadingDialog progressDialog;

    private String updateApkPath = CommonUtils.getExternalStoragePath() +"/vendor/update/CloudMobile.apk";

    private ServiceConnection uploadConnection = new BaseUploadConnection(this);

    /**
     * Read by BaseUploadConnection when the connection comes up and set as the upload service's
     * listener when non-null.
     */
    UploadListener uploadParams;

    public UploadService uploadService;

    // Lets the background bind task reach the private bindServices()
    static void bindServicesOf(BaseActivity_1 activity)
    {
        activity.bindServices();
    }

    /**
     * Flag 1 is Context.BIND_AUTO_CREATE, so each service is created if it is not running; the
     * intents carry the actions download and upload.
     */
    private void bindServices()
    {
        Intent localIntent = new Intent(this, DownLoadService.class);
        localIntent.setAction("download");
        bindService(localIntent, this.downloadConnection, 1);
        Intent tempIntent = new Intent(this, UploadService.class);
        tempIntent.setAction("upload");
        bindService(tempIntent, this.uploadConnection, 1);
    }

    private void initContentLayout()
    {
        // Clearing android.R.id.content drops anything the superclass installed, so the layout
        // added here is the only child and all content lands inside it.
        ViewGroup localViewGroup = (ViewGroup)findViewById(android.R.id.content);
        localViewGroup.removeAllViews();
        this.contentLayout = new LinearLayout(this);
        // 1 is LinearLayout.VERTICAL.
        this.contentLayout.setOrientation(1);
        this.contentLayout.setClickable(true);
        this.contentLayout.setClipToPadding(true);
        this.contentLayout.setFitsSystemWindows(true);
        this.contentLayout.setBackgroundColor(this.getResources().getColor(R.color.main_color));
        localViewGroup.addView(this.contentLayout);
    }

    public void hideSoftKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token, so the call is skipped.
        if ((imm != null) && (this.getCurrentFocus() != null))
        {
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
        }
    }

    /**
     * Click handler for a back view; it closes without hiding the keyboard, unlike the back key.
     */
    public void back(View v)
    {
        finish();
        this.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run right after super.onCreate so contentLayout exists before a subclass calls
        // setContentView.
        this.initContentLayout();
        CloudMobileApplication.getInstance().addActivity(this);
        this.progressDialog = new LoadingDialog(this);
        AppLog.log("启动：" + this.toString());
        // Binding runs off the main thread and the connection callbacks set the service fields
        // later, so nothing in onCreate can rely on them.
        new Thread(new BaseInitRunnable(this)).start();

        downloadPath = (String) PrefsHelper.getInstance(getApplicationContext()).get("downLoadPath", String.class);
        // Only an empty stored value triggers the default under external storage, which is then
        // saved; any other value, null included, is kept as returned.
        if ("".equals(this.downloadPath))
        {
            downloadPath = CommonUtils.getExternalStoragePath() +"/vendor/download";
            PrefsHelper.getInstance(getApplicationContext()).put("downLoadPath",this.downloadPath);

        }
    }

    private String downloadPath;

    @Override
    public void onDestroy()
    {
        // Both connections are unbound before the superclass teardown.
        this.unbindService(this.downloadConnection);
        this.unbindService(this.uploadConnection);
        super.onDestroy();
        AppLog.log("结束：" + this.toString());
        CloudMobileApplication.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = false;
        // Back closes on press rather than release and the key is
        // reported as handled.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode))
        {
            this.hideSoftKeyboard();
            this.finish();
            this.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
            flag = true;
        }
        else
        {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Inflates with attachToRoot true, so the layout's views become children of contentLayout
        // instead of replacing the window content.
        LayoutInflater.from(this).inflate(layoutResID, this.contentLayout, true);
    }

    @Override
    public void setContentView(View view)
    {
        this.contentLayout.addView(view);
    }
}
