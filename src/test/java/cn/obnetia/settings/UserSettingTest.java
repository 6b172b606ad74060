/*
 * Tests the 我 tab itself: the summary loaded from the server, boosting with 放电, turning
 * do-not-disturb on and off, picking a per-minute price, and logging out. Most tests log in
 * through openSettings, tap a row, confirm its dialog, then check both the server's user record
 * and the tab's text views. The last test opens the tab without a login.
 */
package cn.obnetia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.obnetia.R;
import cn.obnetia.activity.LoginActivity;
import cn.obnetia.activity.WelcomeActivity;
import cn.obnetia.activity.WelcomeLoginActivity;
import cn.obnetia.activity.maintabs.UserSettingActivity;
import cn.obnetia.util.TextUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.User;

/** The 我 tab: summary, 放电, 免打扰, price and log out. */
public class UserSettingTest extends SettingsCase {

	@Test
	public void showsMySummaryAndStateFromTheServer() {
		User me = newUser("小明明", 1);
		me.mood = "今天心情不错";
		me.userCharge = 3;
		// Boost ends ten minutes from now (600000 ms), so the tab should show 放电中.
		me.boostUntil = System.currentTimeMillis() + 600000;

		UserSettingActivity settings = openSettings(me);

		assertEquals("小明明(ID:" + me.liaoLiaoId + ")", text(settings, R.id.userlayout_info_nike));
		// No age is set in this test, yet 25 is expected.
		assertEquals("25", text(settings, R.id.userlayout_info_age));
		assertEquals("今天心情不错", text(settings, R.id.setting_htv_feeddes));
		assertEquals(TextUtils.GetUserBiStr("3", 0) + "/分钟", text(settings, R.id.setting_htv_shoufeibiaozhun_tip));
		assertEquals("放电中", text(settings, R.id.setting_htv_fangdian_tip));
		assertEquals("可通话", text(settings, R.id.setting_htv_tonghuashiduan_tip));
	}

	@Test
	public void fangdianBoostsMeForAnHour() {
		User me = newUser("放电哥", 1);
		UserSettingActivity settings = openSettings(me);
		// With no boost running the tip is empty.
		assertEquals("", text(settings, R.id.setting_htv_fangdian_tip));

		click(settings, R.id.setting_layout_fangdian);
		confirm(shownDialog());

		assertEquals("放电成功", latestToast());
		assertTrue(me.boosting());
		long left = me.boostUntil - System.currentTimeMillis();
		// The boost should end about an hour later; the lower bound of 55 minutes leaves room for
		// time passed during the test.
		assertTrue(left > 55 * 60000 && left <= 60 * 60000);
		assertEquals("放电中", text(settings, R.id.setting_htv_fangdian_tip));
	}

	@Test
	public void doNotDisturbGoesOnForADayAndOffAgain() {
		User me = newUser("安静女", 2);
		UserSettingActivity settings = openSettings(me);

		click(settings, R.id.setting_layout_miandarao);
		confirm(shownDialog());
		assertEquals("设置免打扰成功", latestToast());
		assertTrue(me.dnd());
		// More than 23 hours left, for a do-not-disturb set to last a day.
		assertTrue(me.dndUntil - System.currentTimeMillis() > 23 * 3600000L);
		// The on and off rows swap visibility, and the call-time tip follows the do-not-disturb
		// state.
		assertEquals(View.GONE, settings.findViewById(R.id.setting_layout_miandarao).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_layout_quxiaomiandarao).getVisibility());
		assertEquals("不可通话", text(settings, R.id.setting_htv_tonghuashiduan_tip));

		click(settings, R.id.setting_layout_quxiaomiandarao);
		confirm(shownDialog());
		assertEquals("取消免打扰成功", latestToast());
		assertFalse(me.dnd());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_layout_miandarao).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.setting_layout_quxiaomiandarao).getVisibility());
		assertEquals("可通话", text(settings, R.id.setting_htv_tonghuashiduan_tip));
	}

	@Test
	public void setsMyPerMinutePrice() {
		User me = newUser("定价者", 2);
		UserSettingActivity settings = openSettings(me);

		click(settings, R.id.setting_layout_shoufeibiaozhun);
		// Position 5 is expected to set a price of 5 per minute.
		pickItem(5);

		assertEquals("收费标准设置成功！", latestToast());
		assertEquals(5, me.userCharge);
		assertEquals(TextUtils.GetUserBiStr("5", 0) + "/分钟", text(settings, R.id.setting_htv_shoufeibiaozhun_tip));
	}

	@Test
	public void logOutEndsTheSessionAndTheNextStartAsksToLogIn() {
		User me = newUser("要走了", 1);
		UserSettingActivity settings = openSettings(me);

		click(settings, R.id.setting_layout_logout);
		assertEquals("确认要退出当前账号么?", dialogMessage());
		confirm(shownDialog());

		assertFalse(app().getUserIsLogin());
		// Logging out clears the auth code as well as the login flag.
		assertEquals("", app().UserAuthCode);
		assertTrue(settings.isFinishing());
		started(settings, WelcomeLoginActivity.class);

		// A fresh start no longer logs in and goes to the login welcome screen.
		WelcomeActivity start = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		settle();
		assertFalse(app().getUserIsLogin());
		started(start, WelcomeLoginActivity.class);
	}

	@Test
	public void withoutALoginTheTabAsksToLogIn() {
		// Built without loginAs, so the tab has no session.
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		settle();

		assertEquals("您未登录，或者登录超时！", latestToast());
		started(settings, LoginActivity.class);
	}
}
