package cn.obnetia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.maintabs.SquareTabActivity;
import cn.obnetia.entity.SquareByUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import stubserver.User;

/** The square lists the server's users for the chosen type and sex; pull to refresh reloads, next page appends. */
public class SquareTest extends AppTest {

	/** The square's users (empty until its first load). */
	static List<SquareByUserInfo> users(Activity square) {
		return rows(square);
	}

	static String title(Activity square) {
		return text(square, R.id.header_spinner_htv_text);
	}

	static List<Integer> ids(Activity square) {
		List<Integer> ids = new ArrayList<Integer>();
		for (SquareByUserInfo u : users(square))
			ids.add(u.getUserId());
		return ids;
	}

	private static void boost(User u) {
		u.boostUntil = System.currentTimeMillis() + 3600000;
	}

	private SquareTabActivity open() {
		final SquareTabActivity square = Robolectric.buildActivity(SquareTabActivity.class).setup().get();
		waitUntil(() -> !rows(square).isEmpty());
		settle();
		return square;
	}

	/** Opens the header spinner's popup, checks the given radio buttons and presses 确定. */
	private void filter(SquareTabActivity square, int... radios) {
		square.findViewById(R.id.header_spinner_layout_root).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		for (int id : radios)
			content.findViewById(id).performClick();
		content.findViewById(R.id.dialog_square_btn_submit).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void filterRefreshAndNextPage() {
		User me = newUser("逛广场", 1);
		User hot = newUser("放电女", 2), quiet = newUser("安静女", 2), hotMan = newUser("放电男", 1);
		boost(hot);
		boost(hotMan);
		loginAs(me);
		SquareTabActivity square = open();
		// a man sees women who are boosting (放电) by default
		assertEquals("优聊(放电女聊友)", title(square));
		assertTrue(ids(square).contains(hot.id));
		assertFalse(ids(square).contains(quiet.id));
		assertFalse(ids(square).contains(hotMan.id));
		for (SquareByUserInfo u : users(square)) {
			assertEquals(2, u.getUserSex());
			assertEquals(2, u.getUserState());
		}

		// 最新 (newest first): fifteen new women fill page one
		List<User> fresh = new ArrayList<User>();
		for (int i = 0; i < 15; i++)
			fresh.add(newUser("新人" + i, 2));
		filter(square, R.id.dialog_square_rb_type_xinzhuce);
		waitUntil(() -> ids(square).contains(fresh.get(14).id));
		settle();
		assertEquals("优聊(最新女聊友)", title(square));
		assertEquals(15, rows(square).size());
		assertEquals(fresh.get(14).id, users(square).get(0).getUserId());
		assertFalse(ids(square).contains(quiet.id));

		// pull to refresh reloads page one, now headed by a newer woman
		User later = newUser("后来者", 2);
		pull(square);
		waitUntil(() -> !ids(square).isEmpty() && ids(square).get(0) == later.id);
		settle();
		assertEquals(15, rows(square).size());

		// next page appends the older women after the fifteen
		nextPage(square);
		assertTrue(rows(square).size() > 15);
		assertEquals(later.id, users(square).get(0).getUserId());
		assertTrue(ids(square).contains(fresh.get(0).id));
		assertTrue(ids(square).contains(quiet.id));
	}

	@Test
	public void womanSeesMenAndChoosesQualityMen() {
		User me = newUser("看男生", 2);
		User star = newUser("优质男", 1), plain = newUser("普通男", 1), woman = newUser("优质女", 2);
		star.grade = 99;
		woman.grade = 100;
		boost(plain);
		loginAs(me);
		SquareTabActivity square = open();
		assertEquals("优聊(放电男聊友)", title(square));
		assertTrue(ids(square).contains(plain.id));

		// 优质 with 男 asks the server for youzhishuaige: men only
		filter(square, R.id.dialog_square_rb_type_youzhi);
		waitUntil(() -> ids(square).contains(star.id));
		assertEquals("优聊(优质男聊友)", title(square));
		assertFalse(ids(square).contains(woman.id));
		for (SquareByUserInfo u : users(square))
			assertEquals(1, u.getUserSex());
	}

	@Test
	public void nextPagePastTheEndSaysLastPage() {
		User me = newUser("翻到底", 1);
		boost(newUser("最后一位", 2));
		loginAs(me);
		SquareTabActivity square = open();
		int before = -1;
		for (int i = 0; i < 20 && !"已是最后一页".equals(latestToast()); i++) {
			before = rows(square).size();
			nextPage(square);
		}
		assertEquals("已是最后一页", latestToast());
		assertEquals(before, rows(square).size());
	}
}
