/*
 * Runs the login screen: on each resume it wires the views, fills default server addresses into
 * preferences, prefills the form from the first stored user and starts a version check through
 * handler9. Pressing commit validates the stored addresses and the fields, shows a loading dialog
 * and passes domain, auth mode, user and password to CloudApi.login with the same handler. The
 * preference keys serverAddress and messageServerAddress are shared with LoginSettingActivity,
 * which the settings button opens and which writes them back as host:port. Back presses go through
 * a two-press exit, and every dialog shown here is held in the one dialog field.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.base.CloudMobileApplication;
import com.galrotix.cloudmobilenew.bean.ItemInfo;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.PrefsHelper;
import com.galrotix.cloudmobilenew.util.StringUtils;
import com.galrotix.cloudmobilenew.util.TouchHelper;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, com.a.a.c {
    DeleteDialog dialog;
    ImageLoader imageLoader;
    private com.a.a.a haiguanPanel;

    private List<ItemInfo> users = new ArrayList<ItemInfo>();
    /**
     * Time of the last back press that showed the exit toast; starting at zero makes the first
     * press always show it.
     */
    private long lastBackTime = 0;

    private ImageView backButton;
    private ImageView settingButton;
    ImageView userIcon;
    private EditText serverInput;
    EditText userInput;
    EditText passInput;
    TextView resetButton;
    Spinner haiguanSpinner;
    private TextView registerButton;
    private Button commitButton;
    TransferDao userDb;
    private CheckBox autoLoginBox;

    /**
     * The same handler is passed to both the version check and the login call.
     */
    Handler handler9 = new LoginHandler(this);

    private void back() {
        long currentTime = System.currentTimeMillis();
        // A second back press within two seconds exits the application.
        if (currentTime - lastBackTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Example: a press at 10000 ms stores 10000; a press at 11500 ms is 1500 ms later and
            // exits, while one at 12500 ms shows the toast again and restarts the window.
            lastBackTime = currentTime;
        } else {
            CloudMobileApplication.getInstance().finishAllActivities();
            finish();
            overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
        }
    }

    /**
     * Called from onResume, so every return to this screen repeats the view lookups, preference
     * defaults, user prefill and version check; imageLoader must already be set, which onCreate
     * does first.
     */
    private void bindServices() {
        backButton = (ImageView) findViewById(R.id.login_back);
        backButton.setOnClickListener(this);

        settingButton = (ImageView) findViewById(R.id.login_setting);
        settingButton.setOnClickListener(this);

        userIcon = (ImageView) findViewById(R.id.login_usericon);
        serverInput = (EditText) findViewById(R.id.login_server_input);
        // The domain field is hidden and holds a fixed value, replaced in test mode and then by
        // the first stored user's value when one exists.
        serverInput.setText("admin");
        serverInput.setVisibility(View.GONE);

        if (ServerConfig.testMode) {
            serverInput.setText("galrotix");
        }
        userInput = (EditText) findViewById(R.id.login_user_input);
        passInput = (EditText) findViewById(R.id.login_pass_input);
        haiguanSpinner = (Spinner) findViewById(R.id.login_user_haiguan);
        registerButton = (TextView) findViewById(R.id.login_register);
        registerButton.setOnClickListener(this);
        resetButton = (TextView) findViewById(R.id.login_reset);
        resetButton.setOnClickListener(this);
        commitButton = (Button) findViewById(R.id.login_commit);
        commitButton.setOnClickListener(this);
        TouchHelper.applyPassThroughTouch(commitButton, true);
        autoLoginBox = (CheckBox) findViewById(R.id.login_auto);
        autoLoginBox.setOnCheckedChangeListener(this);
        // The listener is attached before this call, so restoring the saved flag also writes it
        // back through onCheckedChanged when it changes the box's state.
        autoLoginBox.setChecked((Boolean) PrefsHelper
                .getInstance(this).get("autoLogin", Boolean.class));

        // Empty addresses get defaults in host:port form here, before any login attempt reads
        // them.
        if (StringUtils.isEmpty(PrefsHelper
                .getInstance(this).get("serverAddress", String.class)
                .toString())) {
            PrefsHelper
                    .getInstance(this)
                    .put("serverAddress",
                            ServerConfig.backupHost + ":"
                                    + ServerConfig.backupPort);
        }
        if (StringUtils.isEmpty(PrefsHelper
                .getInstance(this).get("messageServerAddress", String.class)
                .toString())) {
            PrefsHelper.getInstance(this).put("messageServerAddress",
                    ServerConfig.host + ":" + ServerConfig.port);
        }

        userDb = new TransferDao(this);
        users = userDb.getAllUsers();
        // Only the first stored user prefills the form: its update time goes to the domain, its
        // path to the user name, its remark to the password and its url to the spinner position.
        if (users.size() > 0) {
            serverInput.setText(users.get(0).getUpdateTime());
            userInput.setText(users.get(0).getPath());
            passInput.setText(users.get(0).getRemark());
            String selection = users.get(0).getUrl();
            // A null or empty url selects the first entry; any other value must be a decimal
            // index, since Integer.parseInt throws NumberFormatException otherwise.
            if ((selection == null) || (selection.equals(""))) {
                this.haiguanSpinner.setSelection(0);
            } else {
                this.haiguanSpinner.setSelection(Integer.parseInt(selection));
            }
        }
        // The icon size is 98 scaled by screen density, e.g. 196 px at density 2.0.
        imageLoader.displayImage((String) PrefsHelper
                        .getInstance(getApplicationContext()).get("userIconPath", String.class), userIcon,
                FileTypeUtils.getDisplayOptions((int) (98.0F * getScreenDensity())));
        CloudApi.getInstance(this).checkNewVersion(handler9);
    }

    /**
     * Asks whether to update to a new version; the answer goes to LoginConfirmCallback together
     * with msm.
     */
    final void showMessageDialog(String msm) {
        dialog = new DeleteDialog(this);
        dialog.setListener(new LoginConfirmCallback(this, msm));
        dialog.setContent("发现新版，是否更新?");
        dialog.setButtonTitles("否", "是");
        dialog.show();
    }

    /**
     * Runs on commit: the checks run in order and the first failure stops with a dialog or toast,
     * so the loading dialog appears only once both addresses and all three fields are non-empty.
     */
    private void setupContentLayout() {
        String set = "0";

        if ("".equals(PrefsHelper
                .getInstance(this).get("serverAddress", String.class)
                .toString())) {
            showConfigDialog("应用服务器未配置,是否前去配置?");
            return;
        }
        if ("".equals(PrefsHelper
                .getInstance(this).get("messageServerAddress", String.class)
                .toString())) {
            showConfigDialog("消息服务器未配置,是否前去配置?");
            return;
        }
        if ("".equals(serverInput.getText().toString())) {
            Toast.makeText(this, "域名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(userInput.getText().toString())) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(passInput.getText().toString())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog();
        if ("普通表单认证".equals(haiguanSpinner.getSelectedItem())) {
        }

        // The auth mode sent to login stays "0" unless the spinner shows this second label, in
        // which case it becomes "1".
        if ("海关员工号认证".equals(haiguanSpinner.getSelectedItem())) {
            set = "1";
        }
        CloudApi
                .getInstance(this)
                .login(serverInput.getText().toString(), set,
                        userInput.getText().toString(),
                        passInput.getText().toString(), handler9);
    }

    /**
     * Yes/no dialog for a missing server address; LoginSettingCallback handles the answer.
     */
    private void showConfigDialog(String msg) {
        dialog = new DeleteDialog(this);
        dialog.setListener(new LoginSettingCallback(this));
        dialog.setContent(msg);
        dialog.setButtonTitles("否", "是");
        dialog.show();
    }

    /**
     * Builds the image URL from the protocol, CloudApi's context path and the first stored user's
     * title and code as userId and sessionId; at least one user must be stored, since get(0)
     * throws on an empty list. Example: path a.png gives
     * ...getImage?path=a.png&sessionId=S&userId=U, with the path appended as given.
     */
    final String buildImageUrl(String path) {
        String picUrl = ServerConfig.protocol
                + CloudApi.getInstance(this).contextPath
                + "/userManage/getImage";

        // A separate TransferDao is opened and closed here instead of using userDb.
        TransferDao dao = new TransferDao(this);
        String userId = ((ItemInfo) dao.getAllUsers().get(0)).getTitle();
        String sessionId = ((ItemInfo) dao.getAllUsers().get(0)).getCode();
        dao.close();

        picUrl = picUrl + "?path=" + path + "&sessionId=" + sessionId
                + "&userId=" + userId;
        return picUrl;
    }

    @Override
    public void a(int key) {
    }

    @Override
    public void b(int key) {
    }

    @Override
    public void c(int key) {
        // Hides the panel that a click on login_user_haiguan shows.
        haiguanPanel.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.getInstance(this).put("autoLogin",
                Boolean.valueOf(isChecked));
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Clicks are routed by view id; only login_commit starts a login.
        switch (v.getId()) {
            case R.id.login_back:
                back();
                break;
            case R.id.login_setting:
                startActivity(new Intent(this, LoginSettingActivity.class));
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.login_user_haiguan:
                haiguanPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.login_commit:
                setupContentLayout();
                break;
            case R.id.login_reset:
                i = new Intent(this, ResetPasswordActivity.class);
                // Type 0 is passed as an extra for ResetPasswordActivity to read.
                i.putExtra("type", 0);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires the window feature to be requested before content is set; here it also
        // precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.contentLayout.setBackgroundResource(R.drawable.login_bg);
        // Fetched here because bindServices, run later from onResume, uses it.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.log("onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that it goes through the two-press exit.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
            back();
            return true;
        }
        // Other keys keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.log("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindServices();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.log("onStop");
    }
}
