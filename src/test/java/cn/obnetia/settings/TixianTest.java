/*
 * Tests the withdrawal screen, which turns U豆 into money paid to an Alipay account. A first
 * withdrawal needs an SMS code that the stub server records and the test reads back; a second one
 * to the same account skips the code and shows the last request. Wrong amounts are refused on the
 * screen, and amounts above the balance are refused by the server. Balances are compared with a
 * 0.001 delta because accountDou is compared as a floating-point value.
 */
package cn.obnetia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.obnetia.R;
import cn.obnetia.activity.maintabs.UserSettingActivity;
import cn.obnetia.activity.usercenter.TixianActivity;

import org.junit.Test;

import stubserver.Store;
import stubserver.User;

/** 我 → 提现: U豆 to an Alipay account, confirmed by an SMS code. */
public class TixianTest extends SettingsCase {

	@Test
	public void aWithdrawalWithTheSmsCodeTakesTheUdou() {
		User me = newUser("赚钱了", 2);
		me.accountDou = 1500;
		UserSettingActivity settings = openSettings(me);
		click(settings, R.id.setting_layout_tixian);
		TixianActivity tixian = next(settings, TixianActivity.class);
		// The amount field starts filled with the whole balance.
		assertEquals("1500", text(tixian, R.id.tixian_et_udou_count));

		type(tixian, R.id.tixian_et_account, "me@alipay.example");
		type(tixian, R.id.tixian_et_name, "王小红");
		type(tixian, R.id.tixian_et_udou_count, "1000");
		// 1000 U豆 shows as 100元, so 10 U豆 make 1元; 500 gives the 50元 seen in the last-info text
		// below.
		assertEquals("提现100元", text(tixian, R.id.tixian_htv_udou_tip));
		click(tixian, R.id.tixian_btn_resend);
		assertEquals("验证码发送成功", latestToast());
		// The code is the one the server recorded for this phone when it was sent.
		type(tixian, R.id.tixian_et_validatecode, server.lastPinCode(me.phone));
		click(tixian, R.id.tixian_btn_submit);

		assertTrue(tixian.isFinishing());
		// 1500 minus the 1000 withdrawn leaves 500.
		assertEquals(500, me.accountDou, 0.001);
		Store.Withdrawal w = server.withdrawals.get(server.withdrawals.size() - 1);
		assertEquals(me.id, w.userId);
		assertEquals(1, w.type);
		assertEquals(1000, w.money);
		assertEquals("me@alipay.example", w.gatherAccount);
	}

	@Test
	public void anAmountNotAMultipleOf500IsRefused() {
		User me = newUser("零头多", 1);
		me.accountDou = 1500;
		loginAs(me);
		TixianActivity tixian = show(TixianActivity.class);

		type(tixian, R.id.tixian_et_account, "me@alipay.example");
		type(tixian, R.id.tixian_et_name, "李四");
		// 700 is not a multiple of 500; a code is typed in so that only the amount can fail.
		type(tixian, R.id.tixian_et_udou_count, "700");
		type(tixian, R.id.tixian_et_validatecode, "123456");
		click(tixian, R.id.tixian_btn_submit);

		assertEquals("U豆数量必须是500的整数倍", latestToast());
		assertFalse(tixian.isFinishing());
		assertEquals(1500, me.accountDou, 0.001);
	}

	@Test
	public void aSecondWithdrawalToTheSameAccountNeedsNoCode() {
		User me = newUser("再提现", 1);
		me.accountDou = 1000;
		loginAs(me);
		TixianActivity first = show(TixianActivity.class);
		type(first, R.id.tixian_et_account, "me@alipay.example");
		type(first, R.id.tixian_et_name, "赵六");
		type(first, R.id.tixian_et_udou_count, "500");
		click(first, R.id.tixian_btn_resend);
		type(first, R.id.tixian_et_validatecode, server.lastPinCode(me.phone));
		click(first, R.id.tixian_btn_submit);
		assertTrue(first.isFinishing());

		TixianActivity second = show(TixianActivity.class);
		// After one withdrawal to this account the code row is hidden and the account is filled
		// in.
		assertEquals(View.GONE, second.findViewById(R.id.tixian_layout_validatecode).getVisibility());
		assertEquals("me@alipay.example", text(second, R.id.tixian_et_account));
		assertTrue(text(second, R.id.tixian_htv_lastinfo).contains("通过支付宝申请提现50元,处理结果:审核中"));
		click(second, R.id.tixian_btn_submit);

		assertTrue(second.isFinishing());
		// 1000 minus two withdrawals of 500 leaves 0.
		assertEquals(0, me.accountDou, 0.001);
	}

	@Test
	public void moreThanTheBalanceIsRefusedByTheServer() {
		User me = newUser("钱不够", 2);
		me.accountDou = 500;
		loginAs(me);
		TixianActivity tixian = show(TixianActivity.class);
		type(tixian, R.id.tixian_et_account, "me@alipay.example");
		type(tixian, R.id.tixian_et_name, "钱七");
		type(tixian, R.id.tixian_et_udou_count, "1000");
		// 1000 passes the multiple-of-500 check but is more than the 500 held, so the refusal
		// comes from the server.
		type(tixian, R.id.tixian_et_validatecode, "123456");
		click(tixian, R.id.tixian_btn_submit);

		// The server's refusal is shown in a dialog, not in a toast.
		assertEquals("U豆余额不足", dialogMessage());
		assertFalse(tixian.isFinishing());
		assertEquals(500, me.accountDou, 0.001);
	}
}
