/*
 * Opens the charge centre with a server-side balance of 350 and checks the balance label. It then
 * taps each row: the Alipay row is requested with code 2, and the three card rows with code 1,
 * carrying BossType 0, 1 and 3 and their own titles. The record link starts ChargeRecordActivity
 * without asking for a result.
 */
package cn.obnetia.charge;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.obnetia.R;
import cn.obnetia.activity.chargecenter.AliChargeActivity;
import cn.obnetia.activity.chargecenter.CardChargeActivity;
import cn.obnetia.activity.chargecenter.ChargeActivity;
import cn.obnetia.activity.chargecenter.ChargeRecordActivity;

import org.junit.Test;

import stubserver.User;

/** 我 → 充值 shows the balance the server holds; its rows open the card, Alipay and record screens. */
public class ChargeCentreTest extends ChargeCase {

	@Test
	public void showsMyBalanceAndOpensEachWayToCharge() {
		User me = newUser("想充值", 1);
		me.accountBi = 350;
		ChargeActivity charge = openCharge(me);
		assertEquals(View.VISIBLE, charge.findViewById(R.id.charge_htv_accountubi).getVisibility());
		assertEquals("当前账户余额：350U币", text(charge, R.id.charge_htv_accountubi));

		AliChargeActivity ali = openForResult(charge, R.id.charge_layout_zhifubao, AliChargeActivity.class, 2);
		assertEquals("支付宝充值", text(ali, R.id.header_stv_title));
		int[] rows = { R.id.charge_layout_yidong, R.id.charge_layout_liantong, R.id.charge_layout_dianxin };
		// BossType 2 is skipped; CardChargeRulesTest shows that a card screen opened with type 2
		// closes itself.
		int[] bossTypes = { 0, 1, 3 };
		String[] titles = { "移动充值卡充值", "联通充值卡充值", "电信充值卡充值" };
		for (int i = 0; i < rows.length; i++) {
			CardChargeActivity card = openForResult(charge, rows[i], CardChargeActivity.class, 1);
			// A default of -1 makes a missing extra fail the check rather than pass as 0.
			assertEquals(bossTypes[i], card.getIntent().getIntExtra("BossType", -1));
			assertEquals(titles[i], text(card, R.id.header_stv_title));
		}
		click(charge, R.id.charge_htv_record);
		started(charge, ChargeRecordActivity.class);
	}
}
