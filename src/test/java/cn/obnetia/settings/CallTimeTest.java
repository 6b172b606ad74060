/*
 * Tests the weekly call-time screen, which has one row per weekday, each with a mode radio group
 * and, for one mode, a begin and an end spinner. Values reach the screen from the user's callTimes
 * on the server and go back there on OK. The first test opens the screen for a result from the 我
 * tab and hands the result back; the second shows it directly and checks a range that ends before
 * it begins.
 */
package cn.obnetia.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import cn.obnetia.R;
import cn.obnetia.activity.maintabs.UserSettingActivity;
import cn.obnetia.activity.usercenter.EditUserDataTonghuashiduanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stubserver.User;

/** 我 → 通话时段: seven rows, one a weekday each. */
public class CallTimeTest extends SettingsCase {

	@Test
	public void changedRowsAreStored() {
		User me = newUser("排时间", 1);
		// Day 1 is stored as mode 2 with hours 8 to 20; the asserts below expect rb2_1 checked,
		// its range row visible and the begin spinner at position 8, so spinner positions equal
		// hours.
		me.callTimes[1] = new int[] { 2, 8, 20 };
		UserSettingActivity settings = openSettings(me);
		click(settings, R.id.setting_layout_tonghuashiduan);
		ShadowActivity.IntentForResult request = request(settings);
		EditUserDataTonghuashiduanActivity times = nextForResult(request, EditUserDataTonghuashiduanActivity.class);
		// Day 0 was not set, so it shows mode 0, which is stored as {0, 0, 24}.
		assertTrue(((RadioButton) times.findViewById(R.id.tonghuashiduan_rb0_0)).isChecked());
		assertTrue(((RadioButton) times.findViewById(R.id.tonghuashiduan_rb2_1)).isChecked());
		assertEquals(View.VISIBLE, times.findViewById(R.id.tonghuashiduan_layout_fangwei_1).getVisibility());
		assertEquals(8, ((Spinner) times.findViewById(R.id.tonghuashiduan_sp_begin_1)).getSelectedItemPosition());

		// Day 2 gets mode 1 and day 3 gets mode 2; only mode 2 shows the range row.
		click(times, R.id.tonghuashiduan_rb1_2);
		click(times, R.id.tonghuashiduan_rb2_3);
		assertEquals(View.VISIBLE, times.findViewById(R.id.tonghuashiduan_layout_fangwei_3).getVisibility());
		((Spinner) times.findViewById(R.id.tonghuashiduan_sp_begin_3)).setSelection(9);
		((Spinner) times.findViewById(R.id.tonghuashiduan_sp_end_3)).setSelection(18);
		// Spinner selections are handled through the main looper, so it is run before OK reads
		// them.
		settle();
		click(times, R.id.tonghuashiduan_btn_ok);

		assertEquals("通话时段设置成功！", latestToast());
		assertTrue(times.isFinishing());
		// Rows left alone are stored too: day 0 as its default and day 1 unchanged.
		assertArrayEquals(new int[] { 0, 0, 24 }, me.callTimes[0]);
		assertArrayEquals(new int[] { 2, 8, 20 }, me.callTimes[1]);
		assertEquals(1, me.callTimes[2][0]);
		assertArrayEquals(new int[] { 2, 9, 18 }, me.callTimes[3]);
		giveResult(settings, request, times);
	}

	@Test
	public void aRangeEndingBeforeItBeginsIsRefused() {
		User me = newUser("时间乱", 2);
		loginAs(me);
		EditUserDataTonghuashiduanActivity times = show(EditUserDataTonghuashiduanActivity.class);

		// Begin 20 and end 8 make an inverted range; the screen stays open and day 0 keeps its
		// default.
		click(times, R.id.tonghuashiduan_rb2_0);
		((Spinner) times.findViewById(R.id.tonghuashiduan_sp_begin_0)).setSelection(20);
		((Spinner) times.findViewById(R.id.tonghuashiduan_sp_end_0)).setSelection(8);
		settle();
		click(times, R.id.tonghuashiduan_btn_ok);

		assertEquals("结束时间必须晚于开始时间", latestToast());
		assertFalse(times.isFinishing());
		assertArrayEquals(new int[] { 0, 0, 24 }, me.callTimes[0]);
	}
}
