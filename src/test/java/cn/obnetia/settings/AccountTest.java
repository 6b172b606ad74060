/*
 * Tests the 我 tab's account and call-statistics screens against balances and calls seeded on the
 * stub server. Each test logs in through openSettings, taps a row, takes the started screen with
 * next and compares its text views.
 */
package cn.obnetia.settings;

import static org.junit.Assert.assertEquals;

import cn.obnetia.R;
import cn.obnetia.activity.maintabs.UserSettingActivity;
import cn.obnetia.activity.usercenter.UserSettingUserAccountActivity;
import cn.obnetia.activity.usercenter.UserSettingUserDianliaoActivity;
import cn.obnetia.util.TextUtils;

import org.junit.Test;

import stubserver.User;

/** 我 → 账户信息 and 电聊信息. */
public class AccountTest extends SettingsCase {

	@Test
	public void myAccountShowsMyBalances() {
		User me = newUser("有钱人", 1);
		me.accountBi = 120;
		me.accountDou = 1500;
		me.charm = 33;
		me.integration = 210;
		me.grade = 2;
		UserSettingActivity settings = openSettings(me);

		click(settings, R.id.setting_layout_zhanghuxinxi);
		UserSettingUserAccountActivity account = next(settings, UserSettingUserAccountActivity.class);

		// The expected text comes from the same TextUtils formatters the app uses, so the test
		// does not fix the currency wording.
		assertEquals(TextUtils.GetUserBiStr("120", 0), text(account, R.id.usersetting_zhanghu_htv_AccountBi));
		assertEquals(TextUtils.GetUserDouStr("1500", 0), text(account, R.id.usersetting_zhanghu_htv_AccountDou));
		// With 120 U币 on the account, 120 callable minutes are expected.
		assertEquals("120分钟", text(account, R.id.usersetting_zhanghu_htv_CanCallTimeLength));
		assertEquals("33魅力", text(account, R.id.usersetting_zhanghu_Charm));
		assertEquals("210积分", text(account, R.id.usersetting_zhanghu_htv_Integration));
		assertEquals("2级", text(account, R.id.usersetting_zhanghu_htv_Grade));
	}

	@Test
	public void myCallStatisticsCountMyCalls() {
		User me = newUser("话痨哥", 1);
		User other = newUser("接电话", 2);
		// Two answered calls of 125 and 20 seconds plus one missed call; 145 seconds truncated
		// would give 2 minutes, yet 3 is expected.
		Calls.completed(server, me, other, 125);
		Calls.completed(server, other, me, 20);
		Calls.missed(server, me, other);
		UserSettingActivity settings = openSettings(me);

		click(settings, R.id.setting_layout_dianliaoxinxi);
		UserSettingUserDianliaoActivity calls = next(settings, UserSettingUserDianliaoActivity.class);

		assertEquals("3分钟", text(calls, R.id.usersetting_dianliao_htv_CallTimeLength));
		// All three calls are counted, the missed one included.
		assertEquals("3次", text(calls, R.id.usersetting_dianliao_htv_CallCount));
		// Of the three calls, only the 20-second one lasts under 30 seconds.
		assertEquals("1次", text(calls, R.id.usersetting_dianliao_htv_CallHang30));
		assertEquals("1次", text(calls, R.id.usersetting_dianliao_CallBobble));
	}
}
