/*
 * Covers resetting a password by phone. The phone tab of FindPwdTabsActivity gets a code sent and
 * passes the number on to ResetPwdPhoneActivity, which submits the code and the new password to
 * the stub server. Success is judged by replaying the app's auto-login through WelcomeActivity
 * with the old and the new credentials. Refusal tests check the toast and that no next screen
 * started. The resend test steps the main looper through the countdown.
 */
package cn.obnetia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.FindPwdPhoneActivity;
import cn.obnetia.activity.FindPwdTabsActivity;
import cn.obnetia.activity.LoginActivity;
import cn.obnetia.activity.ResetPwdPhoneActivity;
import cn.obnetia.activity.WelcomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.User;

/** 忘记密码 on the login screen, a code by phone, a new password. */
public class ResetPasswordTest extends AppTest {

	@Test
	public void forgottenPasswordIsResetByPhoneCode() {
		// The old-password check below expects users from newUser to start with the password
		// secret1.
		User user = newUser("忘密码", 1);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_htv_forgotpassword).performClick();
		Intent tabs = started(login, FindPwdTabsActivity.class);
		FindPwdTabsActivity host = Robolectric.buildActivity(FindPwdTabsActivity.class, tabs).setup().get();

		final Activity phone = Screens.openTab(host, "phone", "手机找回");
		((EditText) phone.findViewById(R.id.findpwdphone_et_phone)).setText(user.phone);
		phone.findViewById(R.id.findpwdphone_btn_next).performClick();
		// The phone screen finishes once the code is sent and the reset screen is started.
		waitUntil(() -> phone.isFinishing());
		Intent next = started(phone, ResetPwdPhoneActivity.class);
		// The number travels to the reset screen in the PhoneNum extra.
		assertEquals(user.phone, next.getStringExtra("PhoneNum"));

		final ResetPwdPhoneActivity reset = Robolectric.buildActivity(ResetPwdPhoneActivity.class, next).setup().get();
		// The code is read from the server's record of codes sent to this number.
		type(reset, R.id.resetpwdphone_et_validatecode, server.lastPinCode(user.phone));
		type(reset, R.id.resetpwdphone_et_newpwd, "newpass9");
		type(reset, R.id.resetpwdphone_et_renewpwd, "newpass9");
		reset.findViewById(R.id.resetpwdphone_btn_submit).performClick();
		waitUntil(() -> reset.isFinishing());
		assertEquals("密码重置成功", latestToast());

		// Both ways round: the old password must now fail, and the new one must succeed.
		assertFalse(autoLogin(user.phone, "secret1"));
		assertTrue(autoLogin(user.phone, "newpass9"));
	}

	@Test
	public void phoneThatIsNotElevenDigitsIsRefused() {
		FindPwdPhoneActivity phone = Robolectric.buildActivity(FindPwdPhoneActivity.class).setup().get();
		((EditText) phone.findViewById(R.id.findpwdphone_et_phone)).setText("1390000000");
		phone.findViewById(R.id.findpwdphone_btn_next).performClick();
		settle();
		assertEquals("电话格式不正确", latestToast());
		assertNull(shadowOf(phone).getNextStartedActivity());
		assertFalse(phone.isFinishing());
	}

	@Test
	public void unregisteredPhoneGetsNoCode() {
		FindPwdPhoneActivity phone = Robolectric.buildActivity(FindPwdPhoneActivity.class).setup().get();
		((EditText) phone.findViewById(R.id.findpwdphone_et_phone)).setText("13700000001");
		phone.findViewById(R.id.findpwdphone_btn_next).performClick();
		settle();
		assertEquals("该手机号未注册", latestToast());
		assertNull(shadowOf(phone).getNextStartedActivity());
		assertNull(server.lastPinCode("13700000001"));
	}

	@Test
	public void wrongCodeLeavesThePasswordAsItWas() {
		User user = newUser("错验证", 2);
		ResetPwdPhoneActivity reset = openReset(user);
		String code = server.lastPinCode(user.phone);
		type(reset, R.id.resetpwdphone_et_validatecode, code + "1");
		type(reset, R.id.resetpwdphone_et_newpwd, "newpass9");
		type(reset, R.id.resetpwdphone_et_renewpwd, "newpass9");
		reset.findViewById(R.id.resetpwdphone_btn_submit).performClick();
		settle();
		assertFalse(reset.isFinishing());
		assertEquals("验证码错误或已过期", latestToast());
		// The server copy of the password is still the one the user was created with.
		assertEquals("secret1", server.userByPhone(user.phone).password);
	}

	@Test
	public void resendAfterTheCountdownAsksForANewCode() {
		User user = newUser("重发码", 1);
		ResetPwdPhoneActivity reset = openReset(user);
		Button resend = (Button) reset.findViewById(R.id.resetpwdphone_verify_btn_resend);
		// The resend button is disabled from the moment the first code is sent.
		assertFalse(resend.isEnabled());
		// 180 one-second idles let each tick of a per-second countdown run in turn, instead of one
		// jump.
		for (int s = 0; s < 180; s++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertTrue(resend.isEnabled());
		resend.performClick();
		settle();
		assertEquals("验证码发送成功", latestToast());
		// A new send disables the button again.
		assertFalse(resend.isEnabled());
	}

	private ResetPwdPhoneActivity openReset(User user) {
		final FindPwdPhoneActivity phone = Robolectric.buildActivity(FindPwdPhoneActivity.class).setup().get();
		((EditText) phone.findViewById(R.id.findpwdphone_et_phone)).setText(user.phone);
		phone.findViewById(R.id.findpwdphone_btn_next).performClick();
		waitUntil(() -> phone.isFinishing());
		// The reset screen is built from the intent the phone screen started, so it carries the
		// same extras.
		return Robolectric.buildActivity(ResetPwdPhoneActivity.class, shadowOf(phone).getNextStartedActivity()).setup().get();
	}

	/** Start as the app does with these saved credentials; true when it logs in. */
	private boolean autoLogin(String phone, String pwd) {
		// Clearing the flag first makes the result reflect only this start; commit writes
		// synchronously, so WelcomeActivity reads the new prefs.
		app().setUserIsLogin(false);
		app().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
				.putString("UserName", phone).putString("Pwd", pwd).commit();
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The login outcome is read only after the welcome screen has finished deciding.
		waitUntil(() -> welcome.isFinishing());
		return app().getUserIsLogin();
	}
}
