/*
 * Sets up one idol, one fan, one mutual follow and one blacklisted user, opens FriendTabActivity
 * while logged in, and walks its header spinner through the four lists, comparing the user ids
 * each one shows. A second test opens the tab with no login. The pick helper chooses spinner items
 * by label, so the tests don't depend on item positions.
 */
package cn.obnetia.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import cn.obnetia.R;
import cn.obnetia.activity.LoginActivity;
import cn.obnetia.activity.maintabs.FriendTabActivity;
import cn.obnetia.dialog.SimpleListDialog;
import cn.obnetia.entity.SquareByUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.User;

/** The 好友 tab's spinner picks my follows, fans, friends or blacklist, each computed by the server. */
public class FriendListsTest extends SocialCase {

	/**
	 * Collects the row user ids in on-screen order, so the checks below compare order as well as
	 * membership.
	 */
	private static List<Integer> ids(FriendTabActivity tab) {
		List<Integer> l = new ArrayList<Integer>();
		for (Object u : rows(tab))
			l.add(((SquareByUserInfo) u).getUserId());
		return l;
	}

	/** Opens the header spinner's SimpleListDialog and picks the row with this label. */
	private void pick(FriendTabActivity tab, String label) {
		tab.findViewById(R.id.header_spinner_layout_root).performClick();
		SimpleListDialog dialog = latest(SimpleListDialog.class);
		assertNotNull(dialog);
		ListView list = (ListView) dialog.findViewById(R.id.dialog_simplelist_list);
		// Clicks each item whose text equals the label; if no label matches, nothing is clicked
		// and the header check below fails.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (label.equals(list.getAdapter().getItem(i)))
				list.performItemClick(null, i, i);
		settle();
		assertEquals(label, text(tab, R.id.header_spinner_htv_text));
	}

	@Test
	public void followsFansFriendsAndBlacklist() {
		User me = newUser("交友者", 1), idol = newUser("我关注的", 2), fan = newUser("关注我的", 2),
				friend = newUser("互相关注", 2), pest = newUser("被拉黑的", 2);
		server.addFollow(me.id, idol.id);
		server.addFollow(fan.id, me.id);
		server.addFollow(me.id, friend.id);
		server.addFollow(friend.id, me.id);
		server.addBlacklist(me.id, pest.id);
		loginAs(me);

		// the first resume reports the login change, which loads 我的关注
		FriendTabActivity tab = Robolectric.buildActivity(FriendTabActivity.class).setup().get();
		waitUntil(() -> adapter(tab) != null);
		settle();
		assertEquals("我的关注", text(tab, R.id.header_spinner_htv_text));
		// The expected order is the server's: friend comes ahead of idol here and ahead of fan in
		// the fans list.
		assertEquals(Arrays.asList(friend.id, idol.id), ids(tab));

		pick(tab, "我的粉丝");
		assertEquals(Arrays.asList(friend.id, fan.id), ids(tab));
		pick(tab, "我的好友");
		assertEquals(Arrays.asList(friend.id), ids(tab));
		pick(tab, "我的黑名单");
		assertEquals(Arrays.asList(pest.id), ids(tab));
	}

	@Test
	public void withoutLoginTheListIsEmptyAndLoginOpens() {
		newUser("有人在", 2);
		FriendTabActivity tab = Robolectric.buildActivity(FriendTabActivity.class).setup().get();
		waitUntil(() -> adapter(tab) != null);
		assertEquals(0, rows(tab).size());
		// With nobody logged in, the tab still gets an adapter but it stays empty, a toast asks
		// for login, and LoginActivity is started.
		assertEquals("您还未登录或登录超时，请重新登录！", latestToast());
		started(tab, LoginActivity.class);
	}
}
