/*
 * Puts gift records straight into the stub server's store with give() and opens GiftRecordActivity
 * on them. The ReciveUserId extra lists gifts a user received, with each row naming the giver;
 * GiftUserId lists gifts a user sent, with each row naming the receiver. The header title follows
 * the same choice. Rows come fifteen to a page: the next page appends the rest, and one more
 * request only shows a toast.
 */
package cn.obnetia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.obnetia.R;
import cn.obnetia.activity.usercenter.GiftRecordActivity;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.User;

/** The gifts a user received (from their profile), and the gifts I sent. */
public class GiftRecordTest extends ProfileBase {
	/**
	 * An atomic counter from 800000 for record ids, separate from the other test classes'
	 * counters.
	 */
	private static final AtomicInteger ids = new AtomicInteger(800000);

	@Test
	public void theirReceivedGiftsAndMySentOnes() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		User other = newUser("老王", 1);
		// My gift is recorded before the other user's, and since the list puts the later one
		// first, row 0 names the other giver.
		give(me, her, 0);
		give(other, her, 1);
		loginAs(me);
		OtherUserDataMainActivity a = openProfile(her);
		assertTrue(shown(a, R.id.otherprofile_layout_gifts));

		a.findViewById(R.id.otherprofile_gift_view1).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// The profile's gift view starts the list with the shown user's id under ReciveUserId, the
		// key spelled as the screen reads it.
		assertEquals(her.id, next.getIntExtra("ReciveUserId", 0));
		GiftRecordActivity received = open(next);
		assertEquals("小美收到的礼物", text(received, R.id.header_stv_title));
		assertEquals(2, rows(received).size());
		assertEquals("赠送人:老王(" + other.liaoLiaoId + ")", text(row(received, 0), R.id.giftrecord_item_htv_nike));
		// The gift name is followed by ×count, and count is always 1 in give().
		assertEquals(server.gifts.get(1).name + "×1", text(row(received, 0), R.id.giftrecord_item_htv_giftname));
		assertEquals("赠送人:阿明(" + me.liaoLiaoId + ")", text(row(received, 1), R.id.giftrecord_item_htv_nike));

		Intent mine = new Intent(app(), GiftRecordActivity.class);
		mine.putExtra("GiftUserId", me.id);
		mine.putExtra("entity_people", people(me));
		GiftRecordActivity sent = open(mine);
		assertEquals("阿明送出的礼物", text(sent, R.id.header_stv_title));
		assertEquals(1, rows(sent).size());
		assertEquals("接收人:小美(" + her.liaoLiaoId + ")", text(row(sent, 0), R.id.giftrecord_item_htv_nike));
	}

	@Test
	public void nextPageAddsTheRestThenSaysLastPage() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		for (int i = 0; i < 17; i++)
			give(her, me, i % server.gifts.size());
		loginAs(me);
		Intent mine = new Intent(app(), GiftRecordActivity.class);
		mine.putExtra("ReciveUserId", me.id);
		mine.putExtra("entity_people", people(me));
		GiftRecordActivity received = open(mine);
		assertEquals(15, rows(received).size());

		nextPage(received);
		// The first page holds 15 records, and the second appends the remaining 2.
		assertEquals(17, rows(received).size());

		nextPage(received);
		assertEquals(17, rows(received).size());
		assertEquals("已是最后一页", latestToast());
	}

	/** A gift record in the server's store, as SendGift makes one. */
	private void give(User from, User to, int gift) {
		Store.Gift g = server.gifts.get(gift);
		Store.GiftRecord r = new Store.GiftRecord();
		r.id = ids.incrementAndGet();
		r.giftId = g.id;
		r.giver = from.id;
		r.receiver = to.id;
		r.count = 1;
		// Spend takes the gift's U币 price and receiveAccount takes its U豆, the same two amounts
		// SendGiftTest sees move between balances.
		r.spend = g.price;
		r.receiveAccount = g.udou;
		// The minute's last digit is id % 10; for example, id 800003 gives a minute ending in 3.
		r.time = "2024-05-01 20:1" + (r.id % 10);
		// The record is built outside the lock, and only the add to the shared list takes it.
		synchronized (server) {
			server.giftRecords.add(r);
		}
	}

	private GiftRecordActivity open(Intent intent) {
		GiftRecordActivity activity = Robolectric.buildActivity(GiftRecordActivity.class, intent).setup().get();
		settle();
		return activity;
	}
}
