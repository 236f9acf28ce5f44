/*
 * Lets the user edit the application and message server addresses that LoginActivity reads from
 * preferences. On creation it splits each stored host:port value into its two inputs; leaving
 * through the back button or back key writes each pair back as host:port and finishes the screen.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

public class LoginSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private String serverAddress;
    private String messageServerAddress;
    private EditText appAddressInput;
    private EditText appPortInput;
    private EditText msgAddressInput;
    private EditText msgPortInput;

    private void back() {
        // Each address is saved only when both host and port are filled in.
        boolean saveApp = "".equals(appAddressInput.getText().toString()) ? false
                : true;
        if ("".equals(appPortInput.getText().toString())) {
            saveApp = false;
        }
        boolean saveMsg = "".equals(msgAddressInput.getText().toString()) ? false
                : true;
        if ("".equals(msgPortInput.getText().toString())) {
            saveMsg = false;
        }
        if (saveApp) {
            PrefsHelper.getInstance(this)
                    .put("serverAddress",
                            appAddressInput.getText().toString() + ":"
                                    + appPortInput.getText().toString());
        }
        if (saveMsg) {
            PrefsHelper.getInstance(this).put("messageServerAddress",
                    msgAddressInput.getText().toString() + ":"
                            + msgPortInput.getText().toString());
        }
        finish();
        overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }

    /**
     * Runs once from onCreate, so the inputs show the values stored when the screen opened.
     */
    private void bindServices() {
        serverAddress = PrefsHelper.getInstance(this)
                .get("serverAddress", String.class).toString();
        messageServerAddress = PrefsHelper.getInstance(this)
                .get("messageServerAddress", String.class).toString();
        backButton = (ImageView) findViewById(R.id.loginsetting_back);
        backButton.setOnClickListener(this);
        appAddressInput = (EditText) findViewById(R.id.appserver_address);
        appPortInput = (EditText) findViewById(R.id.appserver_port);
        msgAddressInput = (EditText) findViewById(R.id.msgserver_address);
        msgPortInput = (EditText) findViewById(R.id.msgserver_port);
        // An empty stored value leaves the inputs blank; otherwise split(":") puts the text before
        // the first colon in the host field and the next segment in the port field, so "host:8080"
        // fills host and 8080, while a value without a colon has no second element and the [1]
        // lookup throws.
        if (!"".equals(serverAddress)) {
            appAddressInput.setText(serverAddress.split(":")[0]);
            appPortInput.setText(serverAddress.split(":")[1]);
        }
        if (!"".equals(messageServerAddress)) {
            msgAddressInput.setText(messageServerAddress.split(":")[0]);
            msgPortInput.setText(messageServerAddress.split(":")[1]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginsetting_back:
                back();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginsetting);
        bindServices();
    }

    @Override
    public boolean onKeyDown(int level, KeyEvent event) {
        // The back key is consumed so that it saves through back() like the on-screen button.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (KeyEvent.KEYCODE_BACK == level)) {
            back();
            return true;
        }
        return super.onKeyDown(level, event);
    }
}
