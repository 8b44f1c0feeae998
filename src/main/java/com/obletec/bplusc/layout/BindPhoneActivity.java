/*
 * Lets the user bind a mobile number, or change the one already bound: the user types a number,
 * requests a verification code, then submits the number and the code. onCreate wires the views and
 * reads the bind type from the intent. onClick checks the network and the number, hands the
 * request to a presenter along with the shared handler, and shows a blocking loading dialog. The
 * text watcher and the handler are both built with this activity. The button enable/disable
 * methods are package-visible and dismissLoadingDialog is public, so other classes can toggle
 * button state and close the dialog.
 */
package com.obletec.bplusc.layout;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obletec.bplusc.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.httpservice.network.NetworkManager;
import com.obletec.bplusc.presenter.BindPhonePresenter;
import com.obletec.bplusc.presenter.VerifyCodePresenter;
import com.obletec.bplusc.util.PhoneNumberUtil;
import com.obletec.bplusc.util.StringUtil;
import com.obletec.bplusc.view.BindPhoneEditTextWithDel;
import com.obletec.bplusc.view.LoadingDialog;
import com.obletec.bplusc.view.VerifyCodeCountDown;

/**
 * 功能：绑定手机号
 */
public class BindPhoneActivity extends CMActivity implements OnClickListener, OnFocusChangeListener {

    /** 绑定类型：1 表示已绑定手机号（更换绑定），0 表示未绑定 */
    int					      bindPhoneType;
    Context				      context;
    /** 获取验证码按钮 */
    Button				      sendCodeButton;
    /** 手机号输入框 */
    BindPhoneEditTextWithDel  phoneEditText;
    /** 验证码输入框 */
    private EditText	      verifyCodeEditText;
    /** 绑定按钮 */
    Button				      submitButton;
    private LoadingDialog     loadingDialog = null;
    /**
     * 获取验证码按钮倒计时
     */
    VerifyCodeCountDown	      countDown;
    
    /**
     * Built with this activity so it can reach the activity. It is attached only to the phone
     * input, in onCreate.
     */
    private TextWatcher textWatcher = new BindPhoneTextWatcher(this);
    
    /**
     * Shared by both requests: the verify-code presenter and the bind presenter each get this same
     * handler, so replies of both kinds arrive here.
     */
    Handler handler = new BindPhoneHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_bind_phone);
        context = this;
        // A missing extra defaults to 0, the unbound case. SettingAccountSecurity sends 1 when a
        // number is already bound.
        bindPhoneType = getIntent().getIntExtra("bindPhoneActivityType", 0);
        phoneEditText = (BindPhoneEditTextWithDel) findViewById(R.id.bind_phone_edit);
        phoneEditText.addTextChangedListener(textWatcher);
        phoneEditText.setOnFocusChangeListener(this);
        verifyCodeEditText = (EditText) findViewById(R.id.bind_phone_verify_code_edit);
        sendCodeButton = (Button) findViewById(R.id.bind_phone_send_code_button);
        sendCodeButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.bind_phone_submit_button);
        submitButton.setOnClickListener(this);
        
        // Only the change-binding case alters the title bar and the submit label. In the 0 case
        // the layout's own texts stay.
        if (bindPhoneType == 1) {
            setTitleBarText(R.string.my_cm_set_bindphone);
            submitButton.setText(R.string.change_bind);
        }
        
        // The countdown is bound to the send button. The button then starts greyed out and stays
        // disabled until enableSendButton is called.
        countDown = new VerifyCodeCountDown(BindPhoneActivity.this, sendCodeButton);
        disableSendButton();
    }
    
    /**
     * 置灰获取验证码按钮
     */
    final void disableSendButton() {
        sendCodeButton.setBackgroundResource(R.drawable.down30bg);
        sendCodeButton.setTextColor(getResources().getColor(R.color.dark_75));
        sendCodeButton.setEnabled(false);
    }
    
    /**
     * 启用获取验证码按钮
     */
    final void enableSendButton() {
        sendCodeButton.setBackgroundResource(R.drawable.send_code_bg);
        sendCodeButton.setTextColor(getResources().getColor(R.color.send_code_text));
        sendCodeButton.setEnabled(true);
    }
    
    /**
     * 启用绑定按钮
     */
    final void enableSubmitButton() {
        submitButton.setBackgroundResource(R.drawable.submit_bg);
        submitButton.setEnabled(true);
    }
    
    /**
     * 置灰绑定按钮
     */
    final void disableSubmitButton() {
        submitButton.setBackgroundResource(R.drawable.submit_disabled_bg);
        submitButton.setEnabled(false);
    }
    
    /**
     * 发送获取验证码请求
     */
    public final void requestVerifyCode(Handler handler) {
        // A new presenter is made for each request. Its result comes back through the handler
        // passed in, not through a return value.
        VerifyCodePresenter presenter = new VerifyCodePresenter(handler);
        Bundle body = new Bundle();
        // An empty number leaves msisdn out of the body rather than sending an empty string.
        // onClick validates the number before calling, so on that path it is present.
        if (phoneEditText.getText().toString() != null && !"".equals(phoneEditText.getText().toString())) {
            body.putString("msisdn", phoneEditText.getText().toString());
        }
        body.putBoolean("isMiguPlatformRequest", false);
        body.putString("verifyCodeType", "2");
        presenter.sendRequest(body);
    }
    
    /**
     * 发送绑定手机号码请求
     */
    public final void submitBindPhone(Handler handler) {
        BindPhonePresenter presenter = new BindPhonePresenter(handler);
        Bundle body = new Bundle();
        if (phoneEditText.getText().toString() != null && !"".equals(phoneEditText.getText().toString())) {
            body.putString("msisdn", phoneEditText.getText().toString());
        }
        if (verifyCodeEditText.getText().toString() != null && !"".equals(verifyCodeEditText.getText().toString())) {
            body.putString("verifyCode", verifyCodeEditText.getText().toString());
        }
        presenter.sendRequest(body);
    }
    
	/**
	 * 显示等待框
	 */
	private void showLoadingDialog() {
		// A dialog is created and shown only when none exists, so a second click while one is up
		// does not stack dialogs.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, false);
			loadingDialog.setMessageText(getString(R.string.bplus_data_loading));
			loadingDialog.setDialogCancelable(false);
			loadingDialog.showDialog();
		}
	}
	
	/**
	 * 去除加载中对话框
	 */
	public final void dismissLoadingDialog(){
		if (loadingDialog != null){
			if (loadingDialog.isDialogShowing()) {
				loadingDialog.dismissDialog();
			}
		}
		// Reset to null even when the dialog was not showing, so the next showLoadingDialog builds
		// a fresh one.
		loadingDialog = null;
	}

    @Override
    public void onClick(View v) {
        // The network check runs before the view switch, so with no network both buttons only show
        // the toast and nothing is sent.
        if (false == NetworkManager.getInstance().isNetworkAvailable()) {
            Toast.makeText(this, R.string.network_is_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        switch (v.getId()) {
            case R.id.bind_phone_send_code_button:
                // 对手机号码做合法校验
                if (PhoneNumberUtil.isPhoneNumber(phoneEditText.getText().toString())) {
                    // The request is dispatched before the dialog appears. The dialog is not
                    // cancelable, so it stays until dismissLoadingDialog is called.
                    requestVerifyCode(handler);
                    showLoadingDialog();
                } else {
                    Toast.makeText(context, R.string.phone_verify_invalid_message, Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.bind_phone_submit_button:
                // 对手机号码做合法校验
                if (PhoneNumberUtil.isPhoneNumber(phoneEditText.getText().toString())) {
                    // Only emptiness of the code is checked here, so any non-empty code, even a
                    // single digit, is sent as typed.
                    if ( !"".equals(verifyCodeEditText.getText().toString())) {
                        submitBindPhone(handler);
                        showLoadingDialog();
                    } else {
                        Toast.makeText(context, R.string.verify_code_empty, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, R.string.phone_verify_invalid_message, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.bind_phone_edit:
                // Icons are cleared when the field loses focus or already holds text. Only an
                // empty, focused field keeps its current icons.
                if (!hasFocus || 
                    !StringUtil.isNullOrEmpty(phoneEditText.getEditableText().toString())) {
                    phoneEditText.setIconDrawables(null, null);
                }
                break;
            default:
                break;
        }
    }
}
