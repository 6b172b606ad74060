package cn.obnetia.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import cn.obnetia.R;
import cn.obnetia.activity.maintabs.DynamicTabActivity;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.entity.Dynamic;
import cn.obnetia.entity.SquareByUserInfo;

import java.util.List;

import org.junit.Test;

import stubserver.User;

/** The 动态 tab lists the server's dynamics newest first; pull refreshes, next page appends; ⋯ and the row act on the author. */
public class DynamicFeedTest extends SocialCase {

	@Test
	public void feedNewestFirstRefreshNextPagePopupAndProfile() {
		User me = newUser("看动态", 1), a = newUser("发心情", 2), b = newUser("换头像", 2), c = newUser("刷屏者", 2);
		server.postMood(a, "第一条心情");
		server.setAvatar(b, new byte[] { 1, 2, 3 });
		for (int i = 0; i < 15; i++)
			server.postMood(c, "刷屏" + i);
		loginAs(me);

		DynamicTabActivity feed = openDynamics(null);
		assertEquals("动态", title(feed));
		List<Dynamic> rows = rows(feed);
		assertEquals(15, rows.size());
		assertEquals("刷屏14", rows.get(0).getDynamicContent());
		assertEquals("刷屏0", rows.get(14).getDynamicContent());
		assertEquals("刷屏者(" + c.liaoLiaoId + ")", text(row(feed, 0), R.id.dynamic_item_htv_nike));

		// next page: the older avatar change (a picture) and mood follow
		nextPage(feed);
		rows = rows(feed);
		assertEquals(b.id, rows.get(15).getUserId());
		assertEquals(3, rows.get(15).getDynamicType());
		assertEquals(View.VISIBLE, row(feed, 15).findViewById(R.id.dynamic_item_iv_content).getVisibility());
		assertEquals("第一条心情", rows.get(16).getDynamicContent());

		// pull to refresh: page one again, headed by the newest
		server.postMood(a, "又一条心情");
		pull(feed);
		waitUntil(() -> "又一条心情".equals(((Dynamic) rows(feed).get(0)).getDynamicContent()));
		settle();
		assertEquals(15, rows(feed).size());

		// ⋯ opens the popup; 加关注 follows the author
		row(feed, 0).findViewById(R.id.dynamic_item_ib_more).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.dialog_dynamic_more_list_htv_addfriend).performClick();
		settle();
		assertFalse(popup.isShowing());
		assertTrue(server.follows(me.id, a.id));

		// the row opens the author's profile
		row(feed, 1).findViewById(R.id.dynamic_item_layout_root).performClick();
		Intent profile = started(feed, OtherUserDataMainActivity.class);
		SquareByUserInfo author = profile.getParcelableExtra("entity_people");
		assertEquals(c.id, author.getUserId());
		assertEquals("刷屏者", author.getNick());
	}
}
