package cn.obnetia.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnetia.R;
import cn.obnetia.activity.chargecenter.ChargeActivity;
import cn.obnetia.activity.chargecenter.ChargeRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.User;

/** J46: 充值 → 充值记录 lists my orders, newest first, fifteen a page. */
public class ChargeRecordTest extends ChargeCase {

	private static int ids = 800000;

	@Test
	public void myOrdersAreListedWithMoneyUbiAndState() {
		User me = newUser("查记录", 1);
		order(me, "充值卡", 50, "未支付");
		order(me, "支付宝", 30, "成功");
		ChargeRecordActivity records = openRecords(me);
		ListView list = list(records);
		assertEquals(2, rows(list));

		View newest = row(list, 0);
		assertEquals("充值300U币", rowText(newest, R.id.payrecord_item_htv_ubicount));
		assertEquals("付款30元", rowText(newest, R.id.payrecord_item_htv_money));
		assertEquals("支付宝(成功)", rowText(newest, R.id.payrecord_item_htv_chargetype));
		assertEquals("2024-05-01 10:30", rowText(newest, R.id.payrecord_item_htv_chargetime));
		View card = row(list, 1);
		assertEquals("充值500U币", rowText(card, R.id.payrecord_item_htv_ubicount));
		assertEquals("付款50元", rowText(card, R.id.payrecord_item_htv_money));
		assertEquals("充值卡(未支付)", rowText(card, R.id.payrecord_item_htv_chargetype));
	}

	@Test
	public void theNextPageAddsTheRestThenSaysItIsTheLast() {
		User me = newUser("记录多", 2);
		for (int i = 1; i <= 16; i++) {
			order(me, "支付宝", 10 * i, "成功");
		}
		ChargeRecordActivity records = openRecords(me);
		ListView list = list(records);
		assertEquals(15, rows(list));
		assertEquals("付款160元", rowText(row(list, 0), R.id.payrecord_item_htv_money));

		click(records, R.id.refreshing_footer_bt_nextpage);
		assertEquals(16, rows(list));
		assertEquals("付款10元", rowText(row(list, 15), R.id.payrecord_item_htv_money));
		click(records, R.id.refreshing_footer_bt_nextpage);
		assertEquals("已是最后一页", latestToast());
		assertEquals(16, rows(list));
	}

	/** An order as the server keeps it once the card gateway or Alipay has answered. */
	private void order(User user, String type, int money, String state) {
		Store.ChargeOrder o = new Store.ChargeOrder();
		synchronized (server) {
			o.id = ++ids;
			o.userId = user.id;
			o.type = type;
			o.money = money;
			o.bi = money * 10;
			o.state = state;
			o.time = "2024-05-01 10:30";
			server.chargeOrders.add(o);
		}
	}

	private ChargeRecordActivity openRecords(User me) {
		ChargeActivity charge = openCharge(me);
		click(charge, R.id.charge_htv_record);
		Intent intent = shadowOf(charge).getNextStartedActivity();
		assertEquals(ChargeRecordActivity.class.getName(), intent.getComponent().getClassName());
		ChargeRecordActivity records = Robolectric.buildActivity(ChargeRecordActivity.class, intent).setup().get();
		settle();
		return records;
	}

	private static ListView list(ChargeRecordActivity records) {
		return (ListView) records.findViewById(R.id.squareby_user_ylrlv_list);
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
