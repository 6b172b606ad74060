package cn.obnetia.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
		Calls.missed(server, her, me);
		UserSettingActivity settings = openSettings(me);

		click(settings, R.id.setting_layout_tonghuajilu);
		CallRecordActivity records = next(settings, CallRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.squareby_user_ylrlv_list);
		ListAdapter adapter = list.getAdapter();
		int first = list.getHeaderViewsCount();
		assertEquals(2, adapter.getCount() - first - list.getFooterViewsCount());

		View missed = adapter.getView(first, null, list);
		assertEquals("接听小红红的电话", rowText(missed, R.id.callrecord_item_htv_nike));
		assertEquals("未接通", rowText(missed, R.id.callrecord_item_htv_content));
		View placed = adapter.getView(first + 1, null, list);
		assertEquals("呼叫小红红", rowText(placed, R.id.callrecord_item_htv_nike));
		assertEquals("通话1分10秒 消耗" + TextUtils.GetUserBiStr(String.valueOf(out.fee), 0),
				rowText(placed, R.id.callrecord_item_htv_content));

		placed.findViewById(R.id.callrecord_item_layout_root).performClick();
		Intent profile = shadowOf(records).getNextStartedActivity();
		assertEquals(OtherUserDataMainActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(her.id, ((SquareByUserInfo) profile.getParcelableExtra("entity_people")).getUserId());
	}

	@Test
	public void theNextPageAddsTheOlderCallsUntilThereAreNoMore() {
		User me = newUser("常打电话", 1);
		User him = newUser("老朋友", 1);
		for (int i = 0; i < 16; i++) {
			Calls.missed(server, him, me);
		}
		loginAs(me);
		CallRecordActivity records = show(CallRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.squareby_user_ylrlv_list);
		int rows = list.getHeaderViewsCount() + list.getFooterViewsCount();
		assertEquals(15, list.getAdapter().getCount() - rows);

		click(records, R.id.refreshing_footer_bt_nextpage);
		assertEquals(16, list.getAdapter().getCount() - rows);
		click(records, R.id.refreshing_footer_bt_nextpage);
		assertEquals("已是最后一页", latestToast());
		assertEquals(16, list.getAdapter().getCount() - rows);
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
