/*
 * Puts charge orders straight into the stub server's store with order(), then opens the record
 * list through the charge centre. The tests check each row's U币, money, type with its state in
 * parentheses, and time. Rows are listed newest first, fifteen to a page; the next page appends
 * the rest, and a further request only shows a toast.
 */
package cn.obnetia.charge;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.obnetia.R;
import cn.obnetia.activity.chargecenter.ChargeActivity;
import cn.obnetia.activity.chargecenter.ChargeRecordActivity;

import org.junit.Test;

import stubserver.Store;
import stubserver.User;

/** 充值 → 充值记录 lists my orders, newest first, fifteen a page. */
public class ChargeRecordTest extends ChargeCase {

	/**
	 * A static counter starting at 800000 and bumped under the server lock, so order ids stay
	 * distinct across every test in this class.
	 */
	private static int ids = 800000;

	@Test
	public void myOrdersAreListedWithMoneyUbiAndState() {
		User me = newUser("查记录", 1);
		// The card order is stored first, so it ends up in row 1 and the later 支付宝 order in row 0.
		order(me, "充值卡", 50, "未支付");
		order(me, "支付宝", 30, "成功");
		ChargeRecordActivity records = openRecords(me);
		assertEquals(2, rows(records).size());

		View newest = row(records, 0);
		// 300 comes from order()'s bi = money * 10 with money 30.
		assertEquals("充值300U币", text(newest, R.id.payrecord_item_htv_ubicount));
		assertEquals("付款30元", text(newest, R.id.payrecord_item_htv_money));
		assertEquals("支付宝(成功)", text(newest, R.id.payrecord_item_htv_chargetype));
		assertEquals("2024-05-01 10:30", text(newest, R.id.payrecord_item_htv_chargetime));
		View card = row(records, 1);
		assertEquals("充值500U币", text(card, R.id.payrecord_item_htv_ubicount));
		assertEquals("付款50元", text(card, R.id.payrecord_item_htv_money));
		assertEquals("充值卡(未支付)", text(card, R.id.payrecord_item_htv_chargetype));
	}

	@Test
	public void theNextPageAddsTheRestThenSaysItIsTheLast() {
		User me = newUser("记录多", 2);
		// Sixteen orders of 10 to 160元. The first page holds 160 down to 20, and the second page
		// adds only the 10元 order as row 15.
		for (int i = 1; i <= 16; i++) {
			order(me, "支付宝", 10 * i, "成功");
		}
		ChargeRecordActivity records = openRecords(me);
		assertEquals(15, rows(records).size());
		assertEquals("付款160元", text(row(records, 0), R.id.payrecord_item_htv_money));

		nextPage(records);
		assertEquals(16, rows(records).size());
		assertEquals("付款10元", text(row(records, 15), R.id.payrecord_item_htv_money));
		nextPage(records);
		// The third request finds nothing, so a toast appears and the count stays at 16.
		assertEquals("已是最后一页", latestToast());
		assertEquals(16, rows(records).size());
	}

	/** An order as the server keeps it once the card gateway or Alipay has answered. */
	private void order(User user, String type, int money, String state) {
		Store.ChargeOrder o = new Store.ChargeOrder();
		synchronized (server) {
			o.id = ++ids;
			o.userId = user.id;
			o.type = type;
			o.money = money;
			// U币 at ten per yuan, so 50元 stores 500, which the list shows as 充值500U币.
			o.bi = money * 10;
			o.state = state;
			o.time = "2024-05-01 10:30";
			// The server's order list is shared with its request handling, so the add is made
			// under its lock.
			server.chargeOrders.add(o);
		}
	}

	private ChargeRecordActivity openRecords(User me) {
		ChargeActivity charge = openCharge(me);
		click(charge, R.id.charge_htv_record);
		return next(charge, ChargeRecordActivity.class);
	}
}
