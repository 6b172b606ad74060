/*
 * Drives 支付宝 top-ups through ChargeCase helpers, checking against the stub server's Store.
 * PayTask's static paid flag, set by the tests, decides whether the payment goes through. Each
 * test opens ChargeActivity, opens the Alipay screen from its 支付宝 row for result and submits. It
 * then checks the dialog text, the order the server recorded and the user's U币 balance. The @After
 * resets paid, so a paying test cannot leak into the next one.
 */
package cn.obnetia.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import cn.obnetia.R;
import cn.obnetia.activity.chargecenter.AliChargeActivity;
import cn.obnetia.activity.chargecenter.ChargeActivity;

import com.alipay.sdk.app.PayTask;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import stubserver.Store;
import stubserver.User;

/** 充值 → 支付宝: the server makes an order, Alipay pays it (or not), the server credits a paid one. */
public class AliChargeTest extends ChargeCase {

	@After
	public void billingAnswersUnpaidAgain() {
		PayTask.paid = false;
	}

	@Test
	public void anUnpaidOrderShowsAlipaysStatusAndCreditsNothing() {
		User me = newUser("没付钱", 1);
		AliChargeActivity ali = openAli(me);
		// The default choice is 100 yuan, shown as 1000 U币 at ten per yuan.
		assertEquals("充值100元，获得1000U币", text(ali, R.id.charge_ali_htv_valuetip));
		click(ali, R.id.btn_submit);

		// The order is recorded even when unpaid, and the balance stays at 0.
		assertEquals("用户中途取消", dialogMessage());
		List<Store.ChargeOrder> orders = ordersOf(me);
		assertEquals(1, orders.size());
		assertEquals("支付宝", orders.get(0).type);
		assertEquals(100, orders.get(0).money);
		assertEquals("未支付", orders.get(0).state);
		assertEquals(0, me.accountBi);
		assertFalse(ali.isFinishing());
	}

	@Test
	public void aPaidOrderCreditsTenUbiPerYuanOnce() {
		User me = newUser("付了钱", 2);
		// Starting from 5, a 30-yuan payment should give 5 + 30 × 10 = 305.
		me.accountBi = 5;
		ChargeActivity charge = openCharge(me);
		AliChargeActivity ali = openForResult(charge, R.id.charge_layout_zhifubao, AliChargeActivity.class, 2);
		((RadioButton) ali.findViewById(R.id.charge_ali_rb_value30)).setChecked(true);
		PayTask.paid = true;
		click(ali, R.id.btn_submit);

		assertEquals("充值成功", dialogMessage());
		assertEquals(305, me.accountBi);
		Store.ChargeOrder order = ordersOf(me).get(0);
		assertEquals(30, order.money);
		assertEquals(300, order.bi);
		assertEquals("成功", order.state);
		// Confirming the success dialog finishes the Alipay screen with RESULT_OK, and passing
		// that back makes ChargeActivity finish with RESULT_OK too.
		confirm(shownDialog());
		assertTrue(ali.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ali).getResultCode());
		shadowOf(charge).receiveResult(ali.getIntent(), Activity.RESULT_OK, null);
		assertTrue(charge.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(charge).getResultCode());
	}

	@Test
	public void anAmountNotAMultipleOfTenIsRefused() {
		User me = newUser("零钱多", 1);
		AliChargeActivity ali = openAli(me);
		((RadioButton) ali.findViewById(R.id.charge_ali_rb_value0)).setChecked(true);
		assertEquals(View.VISIBLE, ali.findViewById(R.id.charge_ali_et_othermoney).getVisibility());
		// 25 is not a multiple of ten: the tip changes, submit is refused with a dialog, and no
		// order is created.
		type(ali, R.id.charge_ali_et_othermoney, "25");
		assertEquals("充值金额只能是10的整数倍", text(ali, R.id.charge_ali_htv_valuetip));
		click(ali, R.id.btn_submit);

		assertEquals("充值金额只能是10的整数倍！", dialogMessage());
		assertTrue(ordersOf(me).isEmpty());
	}

	private AliChargeActivity openAli(User me) {
		return openForResult(openCharge(me), R.id.charge_layout_zhifubao, AliChargeActivity.class, 2);
	}
}
