/*
 * Shows the account security screen and decides which options apply to the current login.
 * Phone-number logins get the SMS password retrieval row; nickname logins get the bind-phone and
 * change-password rows. refreshBindState reads the account name and bound number from UserInfo and
 * runs in both onCreate and onResume, so returning from the bind screen shows the current number.
 * Clicks open the bind, change-password or SMS retrieval screens, passing the extras those screens
 * read.
 */
package com.obletec.bplusc.layout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.data.UserInfo;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.util.PhoneNumberUtil;
import com.obletec.bplusc.util.StringUtil;

/**
 * 账号安全设置界面
 * */
public class SettingAccountSecurity extends CMActivity implements OnClickListener {
	
	/***帐号***/
	private TextView accountTextView = null;
	/***绑定手机整行**/
	private RelativeLayout bindPhoneLayout = null;
	/**绑定手机号码**/
	private TextView bindPhoneTextView = null;
	/***修改信息*/
	private RelativeLayout changePasswordLayout = null;
	/**短信找回**/
	private RelativeLayout smsRetrieveLayout = null;
	
	/***用户帐号**/
	private String accountName = "";
	/***绑定的手机号***/
	private String boundPhoneNumber = "";

	
	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.account_setting_layout);
        
        super.setTitleBarText(R.string.my_cm_account_security);
        accountTextView = (TextView)super.findViewById(R.id.account_number);
        bindPhoneLayout = (RelativeLayout)super.findViewById(R.id.bind_phone_layout);
        bindPhoneTextView = (TextView)super.findViewById(R.id.bind_phone_number);
        changePasswordLayout = (RelativeLayout)super.findViewById(R.id.change_password_layout);
        smsRetrieveLayout = (RelativeLayout)super.findViewById(R.id.sms_retrieve_layout);
        
        bindPhoneLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        smsRetrieveLayout.setOnClickListener(this);
        refreshBindState();
	}
	
	private void refreshBindState() {
		// Whether the account name itself is a valid phone number decides which rows show. When
		// logged out it is false.
		final boolean isUseTelephoneNoOfLogin;
		if (LoginManager.isLogin()){
			// 获取用户帐号信息
			accountName = UserInfo.getAccountName();
			// 获取用户绑定的手机号信息
			boundPhoneNumber = UserInfo.getBindPhoneNumber();
			isUseTelephoneNoOfLogin = PhoneNumberUtil.isPhoneNumber(accountName);
		} else {	// 未登录状态
			isUseTelephoneNoOfLogin = false;
		}
		// When logged out, the rows keep their layout-defined visibility and the texts stay as
		// they were.
		if (LoginManager.isLogin()){
			if (isUseTelephoneNoOfLogin) {	 // 使用手机号登录,不显示”修改绑定手机“选项
				bindPhoneLayout.setVisibility(View.GONE);
				changePasswordLayout.setVisibility(View.GONE);
				smsRetrieveLayout.setVisibility(View.VISIBLE);
				accountTextView.setText(accountName);
			} else {	 // 使用昵称登录,显示”修改绑定手机“选项
				bindPhoneLayout.setVisibility(View.VISIBLE);
				changePasswordLayout.setVisibility(View.VISIBLE);
				smsRetrieveLayout.setVisibility(View.GONE);
				// The number slot shows either the bound number or, when that is null or empty,
				// the prompt text.
				if (!StringUtil.isNullOrEmpty(boundPhoneNumber)) {	// 已经绑定了手机号
					accountTextView.setText(accountName);
					bindPhoneTextView.setText(boundPhoneNumber);
				} else {	// 还没有绑定手机号
					accountTextView.setText(accountName);
					bindPhoneTextView.setText(super.getText(R.string.account_security_bindphone));
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Refreshed before super.onResume so the rows are current whenever the screen returns to
		// the front.
		refreshBindState();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// View references are released in clear before the base class finishes destruction.
		clear();
		super.onDestroy();
	}
	
	@Override
	public void clear() {
		super.clear();
		accountTextView = null;
		bindPhoneLayout = null;
		bindPhoneTextView = null;  	
		changePasswordLayout = null;
		smsRetrieveLayout = null;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.bind_phone_layout: {
			 Intent intent = new Intent(this, BindPhoneActivity.class);
			 // Reads the bound number fresh from UserInfo rather than from the cached field. A
			 // non-empty number gives type 1, the change-binding mode; otherwise 0.
			 if (!StringUtil.isNullOrEmpty(UserInfo.getBindPhoneNumber())) {
				 intent.putExtra("bindPhoneActivityType", 1);
			 } else {
				 intent.putExtra("bindPhoneActivityType", 0);
			 }
			 startActivity(intent);
			 break;
		 }	
		case R.id.change_password_layout: {
			 Intent intent = new Intent(this, ModifyPasswordByAccountNameActivity.class);
			 // Passes the displayed account text, which refreshBindState filled from the account
			 // name.
			 intent.putExtra("ACCOUNT", accountTextView.getText());
			 startActivity(intent);
			 break;
		}
		case R.id.sms_retrieve_layout: {
			 Intent intent = new Intent(this, SMSCodeRetrievePassword.class);
			 intent.putExtra("PhoneNumber", accountName);
			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 startActivity(intent);
			 break;
		}
		default:
			break;
		}
	}
}
