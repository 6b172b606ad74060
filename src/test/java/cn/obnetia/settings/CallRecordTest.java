/*
 * Tests the call-record list: its order, how each row is worded, tapping a row to open the other
 * user's profile, and paging. Calls are seeded through the Calls helper, so their ids and times
 * follow the order they were added.
 */
package cn.obnetia.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import cn.obnetia.R;
import cn.obnetia.activity.maintabs.UserSettingActivity;
import cn.obnetia.activity.usercenter.CallRecordActivity;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.util.TextUtils;

import org.junit.Test;

import stubserver.Store;
import stubserver.User;

/** 我 → 通话记录. */
public class CallRecordTest extends SettingsCase {

	@Test
	public void myCallsAreListedNewestFirstAndOpenTheOtherProfile() {
		User me = newUser("打电话", 1);
		User her = newUser("小红红", 2);
		her.userCharge = 2;
		me.accountBi = 100;
		Store.Call out = Calls.completed(server, me, her, 70);
		// Added after the completed call, so newest-first puts this missed call in row 0 and the
		// placed call in row 1.
		Calls.missed(server, her, me);
		UserSettingActivity settings = openSettings(me);

		click(settings, R.id.setting_layout_tonghuajilu);
		CallRecordActivity records = next(settings, CallRecordActivity.class);
		assertEquals(2, rows(records).size());

		View missed = row(records, 0);
		assertEquals("接听小红红的电话", text(missed, R.id.callrecord_item_htv_nike));
		assertEquals("未接通", text(missed, R.id.callrecord_item_htv_content));
		View placed = row(records, 1);
		assertEquals("呼叫小红红", text(placed, R.id.callrecord_item_htv_nike));
		// 70 seconds reads as 1分10秒, and the cost uses the fee the server set on the call when it
		// completed.
		assertEquals("通话1分10秒 消耗" + TextUtils.GetUserBiStr(String.valueOf(out.fee), 0),
				text(placed, R.id.callrecord_item_htv_content));

		// The profile is started with the row's user in the "entity_people" parcelable extra.
		placed.findViewById(R.id.callrecord_item_layout_root).performClick();
		Intent profile = started(records, OtherUserDataMainActivity.class);
		assertEquals(her.id, ((SquareByUserInfo) profile.getParcelableExtra("entity_people")).getUserId());
	}

	@Test
	public void theNextPageAddsTheOlderCallsUntilThereAreNoMore() {
		User me = newUser("常打电话", 1);
		User him = newUser("老朋友", 1);
		// Sixteen calls give one full page of 15 and then one older call.
		for (int i = 0; i < 16; i++) {
			Calls.missed(server, him, me);
		}
		loginAs(me);
		CallRecordActivity records = show(CallRecordActivity.class);
		assertEquals(15, rows(records).size());

		nextPage(records);
		assertEquals(16, rows(records).size());
		// A further page has nothing left, so a toast is shown and the row count stays 16.
		nextPage(records);
		assertEquals("已是最后一页", latestToast());
		assertEquals(16, rows(records).size());
	}
}
