/*
 * Writes an account into the app's UserInfo preferences, starts WelcomeActivity, and reads which
 * screen it opens next, checking the app's login state each time. The cases are a good saved
 * login, nothing saved, a wrong saved password, and a server minimum version above the app's own.
 */
package cn.obnetia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnetia.AppTest;
import cn.obnetia.activity.AboutTabsActivity;
import cn.obnetia.activity.WelcomeActivity;
import cn.obnetia.activity.WelcomeLoginActivity;
import cn.obnetia.activity.maintabs.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.User;

/** WelcomeActivity logs in with the saved account, or sends the user to the welcome/login screen. */
public class AutoLoginTest extends AppTest {

	private void save(String name, String pwd) {
		// commit writes synchronously, so WelcomeActivity sees the account as soon as it is built.
		app().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
				.putString("UserName", name).putString("Pwd", pwd).commit();
	}

	/** Starts the launcher and waits until it opens its next screen. */
	private Intent start() {
		final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Polls until a start is recorded; peek leaves that start queued so getNextStartedActivity
		// below can take it.
		waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void savedAccountLogsInAndOpensMainTabs() {
		User me = newUser("自动", 1);
		save(me.phone, me.password);
		Intent next = start();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(app().getUserIsLogin());
		assertEquals(me.id, app().getSelfUserInfo().getUserId());
		assertEquals("自动", app().getSelfUserInfo().getNick());
		// Login also stores a credential, and the saved copy must match the in-memory
		// UserAuthCode.
		String token = app().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("CredentialsContent", "");
		assertFalse(token.isEmpty());
		assertEquals(token, app().UserAuthCode);
	}

	@Test
	public void nothingSavedOpensWelcomeLogin() {
		Intent next = start();
		assertEquals(WelcomeLoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(app().getUserIsLogin());
	}

	@Test
	public void refusedLoginShowsServerMessageAndOpensWelcomeLogin() {
		User me = newUser("改密", 2);
		// The account exists but the password is wrong, so the server refuses. The toast text
		// comes from the server, which is why only non-emptiness is checked.
		save(me.phone, "wrongpass");
		Intent next = start();
		assertEquals(WelcomeLoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(app().getUserIsLogin());
		assertFalse(latestToast().isEmpty());
	}

	@Test
	public void versionBelowServerMinimumOpensAbout() {
		User me = newUser("旧版", 1);
		save(me.phone, me.password);
		int min = server.minVersionCode;
		// The server object is static, so the old minimum is restored in finally to keep later
		// tests unaffected.
		server.minVersionCode = 1000;
		try {
			Intent next = start();
			assertEquals(AboutTabsActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("您的优聊版本已经不能继续使用，请更新！", latestToast());
			assertFalse(app().getUserIsLogin());
		} finally {
			server.minVersionCode = min;
		}
	}
}
