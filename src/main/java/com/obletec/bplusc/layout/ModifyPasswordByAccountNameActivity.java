/*
 * Changes the logged-in account's password. Three password fields feed one shared text watcher.
 * The submit click validates them, encrypts the old and new passwords, and sends them through a
 * ChangePasswordPresenter whose replies go to this activity's handler. A non-cancelable loading
 * dialog shows while the request runs; dismissLoadingDialog closes it and drops the reference. The
 * presenter is created in onCreate, so onClick relies on onCreate having run first.
 */
package com.obletec.bplusc.layout;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.obletec.bplusc.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.httpservice.network.NetworkManager;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.presenter.ChangePasswordPresenter;
import com.obletec.bplusc.view.EditText4Password;
import com.obletec.bplusc.view.LoadingDialog;

import java.util.HashMap;

/**
 * 登录昵称通过的界面，修改密码
 */
public class ModifyPasswordByAccountNameActivity extends CMActivity implements
		OnClickListener {
	private String tag = "jdoe";
	private String account;
	private LoadingDialog loadingDialog = null;
	EditText4Password oldPasswordEditText;
	EditText4Password newPasswordEditText;
	EditText4Password confirmPasswordEditText;

	Button submitButton;

	/**
	 * One watcher instance observes all three fields. It is built with this activity so it can
	 * reach it.
	 */
	private TextWatcher textWatcher = new ModifyPasswordTextWatcher(this);

	private Handler handler = new ModifyPasswordHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_modify_password_by_account_name);
		setTitleBarText(R.string.account_change_password);

		account = getIntent().getStringExtra("ACCOUNT");

		// 创建修改密码请求对象
		presenter = new ChangePasswordPresenter(this.handler);
		oldPasswordEditText = (EditText4Password) findViewById(R.id.old_password_edittext);
		newPasswordEditText = (EditText4Password) findViewById(R.id.new_password_edittext);
		confirmPasswordEditText = (EditText4Password) findViewById(R.id.confirm_password_edittext);
		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);

		oldPasswordEditText.addTextChangedListener(textWatcher);
		newPasswordEditText.addTextChangedListener(textWatcher);
		confirmPasswordEditText.addTextChangedListener(textWatcher);

	}

	/**
	 * Declared after onCreate but assigned there. It is reused for every submit, so each request
	 * replies to the same handler.
	 */
	private ChangePasswordPresenter presenter;

	/**
	 * 置灰提交按钮
	 */
	final void disableSubmitButton() {
		submitButton.setBackgroundResource(R.drawable.submit_disabled_bg);
		submitButton.setEnabled(false);
	}

	/**
	 * 启用提交按钮
	 */
	final void enableSubmitButton() {
		submitButton.setBackgroundResource(R.drawable.submit_bg);
		submitButton.setEnabled(true);
	}

	@Override
	public void onClick(View v) {

		int passwordValid = 1;
		String oldPassword = oldPasswordEditText.getText().toString();
		String newPassword = newPasswordEditText.getText().toString();
		String confirmPassword = confirmPasswordEditText.getText().toString();
		if (!NetworkManager.getInstance().isNetworkAvailable()) {
			Toast.makeText(this, R.string.network_is_unavailable,
					Toast.LENGTH_LONG).show();
		} else {
			// Fields are checked in order (old, new, confirm) and only the first failing one is
			// reported. Lengths 6 to 16 inclusive pass, so a 5-character old password stops here
			// and a 16-character one does not.
			if (oldPasswordEditText.getText().length() < 6
					|| oldPasswordEditText.getText().length() > 16) {
				Toast.makeText(ModifyPasswordByAccountNameActivity.this,
						R.string.error_password_length, Toast.LENGTH_SHORT).show();
				oldPasswordEditText.setFocusable(true);
				passwordValid = 0;
			} else if (newPasswordEditText.getText().length() < 6
					|| newPasswordEditText.getText().length() > 16) {
				Toast.makeText(ModifyPasswordByAccountNameActivity.this,
						R.string.error_password_length, Toast.LENGTH_SHORT).show();
				newPasswordEditText.setFocusable(true);
				passwordValid = 0;
			} else if (confirmPasswordEditText.getText().length() < 6
					|| confirmPasswordEditText.getText().length() > 16) {
				Toast.makeText(ModifyPasswordByAccountNameActivity.this,
						R.string.error_password_length, Toast.LENGTH_SHORT).show();
				confirmPasswordEditText.setFocusable(true);
				passwordValid = 0;
			}

			// Reached with a nonzero flag only when all three lengths passed; any length failure
			// skips every check below.
			if (passwordValid != 0) {
				if (!newPassword.equals(confirmPassword)) {
					Toast.makeText(this,
							R.string.new_password_did_not_match_retype_password,
							Toast.LENGTH_SHORT).show();
				} else {
					// At this point new equals confirm, so this compares old against new. For
					// example, old "abcdef" with new and confirm "abcdef" is rejected.
					if (oldPassword.equals(confirmPassword)) {
						Toast.makeText(this,
								R.string.old_password_matches_new_password,
								Toast.LENGTH_SHORT).show();
					} else {
						Bundle mBundle = new Bundle();
						// Only the encrypted values go into the request body; the plain text stays
						// in the fields.
						String encryptedOldPassword = LoginManager.encryptPassword(oldPasswordEditText.getText()
								.toString());
						String encryptedNewPassword = LoginManager.encryptPassword(newPasswordEditText.getText()
								.toString());
						mBundle.putString("oldPassword", encryptedOldPassword);

						mBundle.putString("password", encryptedNewPassword);
						// Http请求的Header
						HashMap<String, String> headerMap = new HashMap<String, String>();
						mBundle.putSerializable("hesders", headerMap);
						// The dialog is reused if it still exists, and showDialog is called on
						// every submit that reaches here.
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(this, false);
							loadingDialog
									.setMessageText(getString(R.string.bplus_data_loading));
							loadingDialog.setDialogCancelable(false);
						}
						loadingDialog.showDialog();
						// 发送修改密码请求
						presenter.sendRequest(mBundle);

					}
				}
			}
		}
     
	}

	/**
	 * 去除加载中对话框
	 */
	public final void dismissLoadingDialog() {
		if (null != loadingDialog) {
			if (loadingDialog.isDialogShowing()) {
				loadingDialog.dismissDialog();
			}
		}
		// Nulled so the next submit builds a new dialog.
		loadingDialog = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
