/*
 * Tests the change-password screen: a successful change reaches the server and still logs in on a
 * fresh start, an empty old password is caught before any request, and a wrong old password is
 * refused by the server. In both failing cases the screen stays open and the stored password stays
 * as newUser set it.
 */
package cn.obnetia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.obnetia.R;
import cn.obnetia.activity.WelcomeActivity;
import cn.obnetia.activity.maintabs.MainTabActivity;
import cn.obnetia.activity.maintabs.UserSettingActivity;
import cn.obnetia.activity.usercenter.ChangePwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.User;

/** 我 → 修改密码. */
public class ChangePwdTest extends SettingsCase {

	@Test
	public void theNewPasswordIsStoredAndLogsInAtTheNextStart() {
		User me = newUser("改密码", 1);
		UserSettingActivity settings = openSettings(me);
		click(settings, R.id.setting_layout_updatepwd);
		ChangePwdActivity change = next(settings, ChangePwdActivity.class);

		type(change, R.id.changepwd_et_pwd_old, "secret1");
		type(change, R.id.changepwd_et_pwd_new, "secret2");
		type(change, R.id.changepwd_et_pwd_new_confim, "secret2");
		click(change, R.id.changepwd_btn_ok);

		assertEquals("密码修改成功", latestToast());
		assertTrue(change.isFinishing());
		// The new password is checked on the server's user record, not only on the device.
		assertEquals("secret2", me.password);

		// A fresh welcome screen is expected to go on to the main tabs, which shows that the
		// stored login still works after the change.
		WelcomeActivity start = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		settle();
		started(start, MainTabActivity.class);
	}

	@Test
	public void anEmptyOldPasswordIsAskedFor() {
		User me = newUser("忘旧码", 2);
		loginAs(me);
		ChangePwdActivity change = show(ChangePwdActivity.class);

		// The old-password field is left empty on purpose.
		type(change, R.id.changepwd_et_pwd_new, "secret2");
		type(change, R.id.changepwd_et_pwd_new_confim, "secret2");
		click(change, R.id.changepwd_btn_ok);

		assertEquals("请输入旧密码", latestToast());
		assertFalse(change.isFinishing());
		// "secret1" is the password the failing tests expect newUser to have given.
		assertEquals("secret1", me.password);
	}

	@Test
	public void aWrongOldPasswordIsRefusedByTheServer() {
		User me = newUser("记错了", 1);
		loginAs(me);
		ChangePwdActivity change = show(ChangePwdActivity.class);

		// Filled in, but not matching the stored password, so only the server can reject it.
		type(change, R.id.changepwd_et_pwd_old, "secret9");
		type(change, R.id.changepwd_et_pwd_new, "secret2");
		type(change, R.id.changepwd_et_pwd_new_confim, "secret2");
		click(change, R.id.changepwd_btn_ok);

		assertEquals("原密码不正确", latestToast());
		assertFalse(change.isFinishing());
		assertEquals("secret1", me.password);
	}
}
