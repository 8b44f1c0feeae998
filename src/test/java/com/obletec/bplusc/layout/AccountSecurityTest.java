/*
 * Robolectric tests of the account security screens against a local PlatformServer: the account
 * screen's rows, binding a phone with a server-issued code, changing the password, and input
 * checks that stop before any request. Each test resets UserInfo, starts a fresh server in a
 * temporary directory, points HttpConfig at it, and stops it afterwards. Asynchronous results are
 * awaited by polling with main-looper idling, and screens are fully built with setup.
 */
package com.obletec.bplusc.layout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.obletec.bplusc.R;
import com.obletec.bplusc.data.UserInfo;
import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.login.LoginManager;

import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

	static final String PHONE = "13800138000";
	Context app = RuntimeEnvironment.getApplication();
	PlatformServer server;

	@Before
	public void start() throws Exception {
		// Cleared so an account name or bound number from an earlier test does not leak in.
		UserInfo.setAccountName(null);
		UserInfo.setBindPhoneNumber(null);
		// The last argument gives the server the account that the login helper signs into below.
		server = new PlatformServer(0, Files.createTempDirectory("platform").toFile(), "reader:secret1");
		// Points HttpConfig at the new server's URL so the screens' requests reach it.
		HttpConfig.platformUrl = server.url();
	}

	@After
	public void stop() {
		server.stop();
	}

	static void await(BooleanSupplier done) throws Exception {
		// Up to 250 rounds of 20 ms, about 5 seconds, each idling the main looper so callbacks
		// posted from network threads run.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition never became true within the limit.
		assertTrue(done.getAsBoolean());
	}

	void login(String password) throws Exception {
		LoginManager.getInstance(app).login("reader", password, null);
		// Login completes asynchronously, so the helper waits for isLogin.
		await(LoginManager::isLogin);
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the views are laid out and
		// clickable.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static Intent click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Returns the intent the click started, or null if the click started none.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void accountScreenShowsTheLoginAndOpensEachRow() {
		// With no account name, the account row shows empty text.
		assertEquals("", text(open(SettingAccountSecurity.class, null), R.id.account_number));
		UserInfo.setAccountName("reader");
		var screen = open(SettingAccountSecurity.class, null);
		assertEquals("reader", text(screen, R.id.account_number));
		assertEquals(app.getString(R.string.account_security_bindphone), text(screen, R.id.bind_phone_number));
		assertFalse(screen.findViewById(R.id.sms_retrieve_layout).isShown());
		// With no bound phone the bind row opens type 0; once a number is bound, the same row
		// opens type 1, because the value is read at click time.
		assertEquals(0, click(screen, R.id.bind_phone_layout).getIntExtra("bindPhoneActivityType", -1));
		assertEquals("reader", click(screen, R.id.change_password_layout).getStringExtra("ACCOUNT"));
		UserInfo.setBindPhoneNumber(PHONE);
		assertEquals(1, click(screen, R.id.bind_phone_layout).getIntExtra("bindPhoneActivityType", -1));

		// When the account name is the phone number itself, the bind row is hidden and SMS
		// retrieval is offered with that number.
		UserInfo.setAccountName(PHONE);
		screen = open(SettingAccountSecurity.class, null);
		assertFalse(screen.findViewById(R.id.bind_phone_layout).isShown());
		assertEquals(PHONE, click(screen, R.id.sms_retrieve_layout).getStringExtra("PhoneNumber"));
	}

	@Test
	public void bindsANumberWithTheCodeTheServerSent() throws Exception {
		login("secret1");
		// The account screen stays alive so that resuming it later shows the new binding.
		var account = Robolectric.buildActivity(SettingAccountSecurity.class).setup();
		var screen = open(BindPhoneActivity.class, null);
		// Ten digits keep the send button disabled, and eleven enable it.
		screen.phoneEditText.setText("1380013800");
		assertFalse(screen.sendCodeButton.isEnabled());
		screen.phoneEditText.setText(PHONE);
		screen.sendCodeButton.performClick();
		// The loading dialog is showing while the send request runs.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await(() -> !screen.sendCodeButton.isEnabled());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The first tick rounds up to 60, as VerifyCodeCountDown computes it.
		assertEquals(app.getString(R.string.verify_code_count_down, 60), screen.sendCodeButton.getText().toString());
		// Advancing 60 seconds lets onFinish re-enable the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(screen.sendCodeButton.isEnabled());

		TextView code = screen.findViewById(R.id.bind_phone_verify_code_edit);
		code.setText("wrong");
		screen.submitButton.performClick();
		// A wrong code only shows a toast, and the screen stays open.
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		// The server reveals the code it sent, so the correct one is submitted.
		code.setText(server.verifyCode(PHONE));
		screen.submitButton.performClick();
		await(screen::isFinishing);
		// Pausing and resuming makes the account screen re-read the bound number.
		account.pause().resume();
		assertEquals(PHONE, text(account.get(), R.id.bind_phone_number));
	}

	@Test
	public void changesThePasswordOnTheServer() throws Exception {
		login("secret1");
		var screen = open(ModifyPasswordByAccountNameActivity.class, null);
		screen.oldPasswordEditText.setText("secret9");
		screen.newPasswordEditText.setText("secret2");
		// Submit is enabled only once all three fields are filled.
		assertFalse(screen.submitButton.isEnabled());
		screen.confirmPasswordEditText.setText("secret2");
		assertTrue(screen.submitButton.isEnabled());
		screen.submitButton.performClick();
		// The server rejects the wrong old password, and the screen stays open.
		await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		screen.oldPasswordEditText.setText("secret1");
		screen.submitButton.performClick();
		await(screen::isFinishing);
		UserInfo.setAccountName(null);
		// After the change, auto-login must still succeed for the stored account.
		assertTrue(LoginManager.getInstance(app).autoLogin(null));
		await(LoginManager::isLogin);
	}

	@Test
	public void errorsOnlyToast() {
		// Type 1 switches the screen to the change-binding title and button text.
		var screen = open(BindPhoneActivity.class, new Intent().putExtra("bindPhoneActivityType", 1));
		assertEquals(app.getString(R.string.my_cm_set_bindphone), text(screen, R.id.title_bar_text));
		assertEquals(app.getString(R.string.change_bind), screen.submitButton.getText().toString());
		// A number starting with 2 fails the local format check.
		screen.phoneEditText.setText("23800138000");
		assertToastOnly(screen, R.id.bind_phone_submit_button, R.string.phone_verify_invalid_message);
		screen.phoneEditText.setText(PHONE);
		assertToastOnly(screen, R.id.bind_phone_submit_button, R.string.verify_code_empty);

		var modify = open(ModifyPasswordByAccountNameActivity.class, null);
		modify.oldPasswordEditText.setText("secret1");
		modify.newPasswordEditText.setText("short");
		// The new password short has five characters and is rejected locally for its length.
		assertToastOnly(modify, R.id.submit_button, R.string.error_password_length);
		modify.newPasswordEditText.setText("secret2");
		modify.confirmPasswordEditText.setText("secret3");
		assertToastOnly(modify, R.id.submit_button, R.string.new_password_did_not_match_retype_password);
		// An old password equal to the new one is rejected before any request is made.
		modify.confirmPasswordEditText.setText("secret1");
		modify.newPasswordEditText.setText("secret1");
		assertToastOnly(modify, R.id.submit_button, R.string.old_password_matches_new_password);
		// With no active network, even sending a code only shows a toast.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertToastOnly(screen, R.id.bind_phone_send_code_button, R.string.network_is_unavailable);
	}

	/** Only toasts: a request would show the loading dialog. */
	void assertToastOnly(Activity screen, int button, int message) {
		// getLatestDialog is null only if no dialog was shown in this test, so every check here
		// must avoid the loading dialog.
		screen.findViewById(button).performClick();
		assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
