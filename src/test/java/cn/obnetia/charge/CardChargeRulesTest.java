/*
 * Drives CardChargeActivity straight from an intent carrying a BossType extra. Each test fills in
 * the card number and password fields, taps submit, and checks the message the validation dialog
 * shows. cardScreen starts the screen the way ChargeActivity's rows do, and digits builds number
 * strings of exact lengths for the length checks.
 */
package cn.obnetia.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import cn.obnetia.R;
import cn.obnetia.activity.chargecenter.CardChargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** CardChargeActivity's checks before it asks to confirm: the card type's number/password lengths, and the blanks. */
public class CardChargeRulesTest extends ChargeCase {

	/**
	 * The message shown when the number and password lengths don't form a pair that the chosen
	 * card type accepts.
	 */
	private static final String WRONG = "请确认输入的卡号和密码正确！";

	@Test
	public void aMobileCardRefusesAnotherTypesLengths() {
		loginAs(newUser("试长度", 1));
		// 15/19 is a 联通 card's pair, not a 移动 card's
		CardChargeActivity card = cardScreen(0);
		((RadioButton) card.findViewById(R.id.charge_card_rb_value1)).setChecked(true);
		// A face value is already chosen and both fields are filled, so the only thing wrong is
		// the 15/19 pair of lengths for BossType 0.
		type(card, R.id.charge_card_et_cardnum, digits(15));
		type(card, R.id.charge_card_et_cardpwd, digits(19));
		click(card, R.id.btn_submit);
		assertEquals(WRONG, dialogMessage());
	}

	@Test
	public void aPasswordAndAFaceValueAreAskedFor() {
		loginAs(newUser("少填了", 2));
		// BossType 3 offers only 50元 and 100元, and the third radio group stays hidden.
		CardChargeActivity card = cardScreen(3);
		assertEquals("50元", text(card, R.id.charge_card_rb_value0));
		assertEquals("100元", text(card, R.id.charge_card_rb_value1));
		assertEquals(View.GONE, card.findViewById(R.id.charge_card_rg_value2).getVisibility());
		// Only the number is filled, so the password is reported first. The face value is asked
		// for only once the password is given.
		type(card, R.id.charge_card_et_cardnum, digits(19));
		click(card, R.id.btn_submit);
		assertEquals("请输入充值卡密码！", dialogMessage());

		type(card, R.id.charge_card_et_cardpwd, digits(18));
		click(card, R.id.btn_submit);
		assertEquals("请选择充值卡面值！", dialogMessage());
	}

	@Test
	public void anUnknownCardTypeClosesTheScreen() {
		loginAs(newUser("没类型", 1));
		// The rows start card screens with BossType 0, 1 or 3 only, and type 2 makes the screen
		// finish during setup.
		assertTrue(cardScreen(2).isFinishing());
	}

	/** The card screen as ChargeActivity's rows open it. */
	private CardChargeActivity cardScreen(int bossType) {
		Intent intent = new Intent(app(), CardChargeActivity.class).putExtra("BossType", bossType);
		CardChargeActivity card = Robolectric.buildActivity(CardChargeActivity.class, intent).setup().get();
		settle();
		return card;
	}

	/**
	 * Cycles through '1' to '9', so the string never holds a zero; for example, digits(11) gives
	 * "12345678912", where i = 9 wraps back to '1'.
	 */
	private static String digits(int length) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < length; i++) {
			s.append((char) ('1' + i % 9));
		}
		return s.toString();
	}
}
