/*
 * Drives LoginActivity by filling its account and password fields and pressing login, then checks
 * where it ends up. One test runs the full path from WelcomeLoginActivity and hands the login's
 * result back by hand. The others start LoginActivity with an empty intent to try an empty
 * account, a 优聊 ID as the account, and a wrong password.
 */
package cn.obnetia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.LoginActivity;
import cn.obnetia.activity.WelcomeLoginActivity;
import cn.obnetia.activity.maintabs.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.User;

/** 登录 on the welcome screen opens LoginActivity for a result; a good login returns RESULT_OK and the main tabs open. */
public class LoginTest extends AppTest {

	/**
	 * Fills both fields and clicks login. The request finishes later, so callers wait or settle
	 * afterwards.
	 */
	private LoginActivity type(Intent intent, String account, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.login_et_account)).setText(account);
		((EditText) login.findViewById(R.id.login_et_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn_login).performClick();
		return login;
	}

	@Test
	public void loginFromWelcomeOpensMainTabs() {
		User me = newUser("登录者", 2);
		WelcomeLoginActivity welcome = Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get();
		welcome.findViewById(R.id.btn_login).performClick();
		// The welcome screen starts login for a result; this takes the recorded request without
		// launching anything.
		ShadowActivity.IntentForResult asked = shadowOf(welcome).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());

		final LoginActivity login = type(asked.intent, me.phone, me.password);
		waitUntil(() -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("LoginSuess", false));
		assertEquals(me.id, app().getSelfUserInfo().getUserId());
		// The phone number is saved under UserName, the key AutoLoginTest's saved account uses.
		assertEquals(me.phone, app().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("UserName", ""));

		// Robolectric does not deliver results between activities, so the login's result is handed
		// to the welcome screen here. The welcome screen then starts MainTabActivity and finishes.
		shadowOf(welcome).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		started(welcome, MainTabActivity.class);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void emptyAccountIsRefusedBeforeAnyRequest() {
		// An empty account is refused before any request, so settle is enough and nothing needs to
		// return.
		LoginActivity login = type(new Intent(), "", "secret1");
		settle();
		assertEquals("请输入手机号码或优聊ID", latestToast());
		assertFalse(login.isFinishing());
		assertFalse(app().getUserIsLogin());
	}

	@Test
	public void liaoLiaoIdIsAnAccount() {
		User me = newUser("号码", 1);
		final LoginActivity login = type(new Intent(), me.liaoLiaoId, me.password);
		waitUntil(() -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(me.id, app().getSelfUserInfo().getUserId());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() {
		User me = newUser("错密", 1);
		LoginActivity login = type(new Intent(), me.phone, "notmine1");
		// The message comes from the server, so the test waits for any toast rather than a known
		// text.
		waitUntil(() -> latestToast() != null);
		settle();
		assertFalse(login.isFinishing());
		assertFalse(app().getUserIsLogin());
		assertFalse(latestToast().isEmpty());
	}
}
