/*
 * Opens the gift shop from a profile, taps a grid cell and confirms SendGiftDialog. A sender with
 * enough U币 loses the gift's price, the receiver gains its U豆, and a GiftRecord is stored. A
 * sender with a zero balance ends up at ChargeActivity, with no record stored and the receiver's
 * U豆 unchanged.
 */
package cn.obnetia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import cn.obnetia.R;
import cn.obnetia.activity.chargecenter.ChargeActivity;
import cn.obnetia.activity.usercenter.GiftShopActivity;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.dialog.SendGiftDialog;
import cn.obnetia.entity.Gift;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubserver.Store;
import stubserver.User;

/** Send a gift from the gift shop a profile opens: U币 leave me, U豆 reach them, the gift is recorded. */
public class SendGiftTest extends ProfileBase {

	@Test
	public void giftMovesMoneyAndIsRecorded() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		me.accountBi = 1000;
		loginAs(me);
		GiftShopActivity shop = openShop(her);
		GridView grid = (GridView) shop.findViewById(R.id.giftshop_gv_list);
		// The grid shows one cell per stored gift, in store order, so cell 1 matches
		// server.gifts.get(1).
		assertEquals(server.gifts.size(), grid.getAdapter().getCount());
		Gift gift = (Gift) grid.getAdapter().getItem(1);
		Store.Gift stored = server.gifts.get(1);
		assertEquals(stored.name, gift.GiftName);

		// Taps cell 1 by position with a null view.
		grid.performItemClick(null, 1, 1);
		SendGiftDialog dialog = latest(SendGiftDialog.class);
		assertEquals("将" + stored.name + "赠送给小美", text(dialog, R.id.dialog_sendgift_htv_name));
		confirm(dialog);

		assertEquals("礼物赠送成功！", latestToast());
		// The price is taken straight off the balance, for example 1000 - 30 = 970 for a 30 U币
		// gift.
		assertEquals(1000 - stored.price, me.accountBi);
		// U豆 is a double, so it is compared within 0.001.
		assertEquals(stored.udou, her.accountDou, 0.001);
		Store.GiftRecord record = recordsTo(her).get(0);
		assertEquals(me.id, record.giver);
		assertEquals(stored.id, record.giftId);
		assertEquals(1, record.count);
	}

	@Test
	public void tooFewUbiOpensCharge() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		me.accountBi = 0;
		loginAs(me);
		GiftShopActivity shop = openShop(her);
		GridView grid = (GridView) shop.findViewById(R.id.giftshop_gv_list);

		grid.performItemClick(null, 0, 0);
		confirm(latest(SendGiftDialog.class));

		assertTrue(recordsTo(her).isEmpty());
		assertEquals(0.0, her.accountDou, 0.001);
		// No record and no U豆 are added, and started() names ChargeActivity as the screen the shop
		// opened.
		assertEquals(ChargeActivity.class.getName(), started(shop));
	}

	/** Profile → 送礼物 → the gift shop, loaded. */
	private GiftShopActivity openShop(User u) {
		OtherUserDataMainActivity a = openProfile(u);
		a.findViewById(R.id.otherprofile_tv_sendgift).performClick();
		return next(a, GiftShopActivity.class);
	}

	/**
	 * Collects the gift records whose receiver is this user, in store order, under the server
	 * lock.
	 */
	private List<Store.GiftRecord> recordsTo(User u) {
		List<Store.GiftRecord> l = new ArrayList<Store.GiftRecord>();
		synchronized (server) {
			for (Store.GiftRecord r : server.giftRecords)
				if (r.receiver == u.id)
					l.add(r);
		}
		return l;
	}
}
