/*
 * Walks the 移动 row of the charge centre to the card screen, picks the 50元 face value, enters a
 * 17-digit number and an 18-digit password, and confirms. It then checks the order kept in the
 * stub server's store and the OK result that closes ChargeActivity. The second test leaves the
 * number blank through the 联通 row and expects a prompt, with no order stored and the screen still
 * open.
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
import cn.obnetia.activity.chargecenter.CardChargeActivity;
import cn.obnetia.activity.chargecenter.ChargeActivity;

import java.util.List;

import org.junit.Test;

import stubserver.Store;
import stubserver.User;

/** 充值 → 移动充值卡: pick a face value, enter the card, confirm; the order waits unpaid for the card gateway. */
public class CardChargeTest extends ChargeCase {

	/**
	 * The eight face-value buttons in screen order, so VALUES[i] lines up with faces[i] below; for
	 * a mobile card, index 7 is hidden.
	 */
	private static final int[] VALUES = { R.id.charge_card_rb_value0, R.id.charge_card_rb_value1,
			R.id.charge_card_rb_value2, R.id.charge_card_rb_value3, R.id.charge_card_rb_value4,
			R.id.charge_card_rb_value5, R.id.charge_card_rb_value6, R.id.charge_card_rb_value7 };

	@Test
	public void aMobileCardIsOrderedUnpaid() {
		User me = newUser("卡充值", 1);
		// The balance is set to 20 so the test can check afterwards that placing a card order
		// leaves it untouched.
		me.accountBi = 20;
		ChargeActivity charge = openCharge(me);
		// The card rows request with code 1, which openForResult asserts before it builds the
		// screen.
		CardChargeActivity card = openForResult(charge, R.id.charge_layout_yidong, CardChargeActivity.class, 1);
		String[] faces = { "10元", "20元", "30元", "50元", "100元", "300元", "500元" };
		for (int i = 0; i < faces.length; i++) {
			assertEquals(faces[i], text(card, VALUES[i]));
		}
		assertEquals(View.GONE, card.findViewById(VALUES[7]).getVisibility());

		((RadioButton) card.findViewById(R.id.charge_card_rb_value3)).setChecked(true);
		// The tip gives the U币 for the chosen face: 50元 buys 500, which is ten per yuan.
		assertEquals("充值50元，获得500U币", text(card, R.id.charge_card_htv_valuetip));
		type(card, R.id.charge_card_et_cardnum, "12345678901234567");
		type(card, R.id.charge_card_et_cardpwd, "123456789012345678");
		click(card, R.id.btn_submit);
		// Only the end of the confirm message is fixed, so the check uses endsWith.
		assertTrue(dialogMessage().endsWith("确定要充值50元？"));
		confirm(shownDialog());

		assertEquals("您的订单已经受理，优聊处理完成后会将处理结果发送到您的手机，请耐心等待，谢谢！", dialogMessage());
		List<Store.ChargeOrder> orders = ordersOf(me);
		assertEquals(1, orders.size());
		Store.ChargeOrder order = orders.get(0);
		assertEquals("充值卡", order.type);
		// The 移动 row opened the screen with BossType 0, and the order carries that type.
		assertEquals(0, order.bossType);
		assertEquals("12345678901234567", order.cardNumber);
		assertEquals(50, order.money);
		// The order stays 未支付 and the balance stays at 20, because a card order credits nothing
		// until the gateway answers.
		assertEquals("未支付", order.state);
		assertEquals(20, me.accountBi);

		assertTrue(card.isFinishing());
		// The card screen finishes with RESULT_OK, and passing that result back to ChargeActivity
		// makes the charge centre finish too.
		assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
		shadowOf(charge).receiveResult(card.getIntent(), Activity.RESULT_OK, null);
		assertTrue(charge.isFinishing());
	}

	@Test
	public void anEmptyCardNumberIsAskedFor() {
		User me = newUser("忘卡号", 2);
		ChargeActivity charge = openCharge(me);
		CardChargeActivity card = openForResult(charge, R.id.charge_layout_liantong, CardChargeActivity.class, 1);
		((RadioButton) card.findViewById(R.id.charge_card_rb_value0)).setChecked(true);
		// A 19-digit password is given and a face value is chosen, so the empty number is the only
		// blank left to report.
		type(card, R.id.charge_card_et_cardpwd, "1234567890123456789");
		click(card, R.id.btn_submit);

		assertEquals("请输入充值卡卡号！", dialogMessage());
		assertFalse(card.isFinishing());
		assertTrue(ordersOf(me).isEmpty());
	}
}
