/*
 * Password-retrieval screen that shows the phone number from the PhoneNumber intent extra below a
 * titled bar.
 */
package com.obletec.bplusc.layout;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.obletec.bplusc.R;
import com.obletec.bplusc.app.CMActivity;

/**
 * 短信找回密码界面：显示登录所用的手机号
 */
public class SMSCodeRetrievePassword extends CMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because a window feature cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sms_retrieve_password);
		setTitleBarText(R.string.account_sms_retrieve);
		((TextView) findViewById(R.id.sms_retrieve_phone_number)).setText(getIntent().getStringExtra("PhoneNumber"));
	}
}
