/*
 * Tests that another user's profile screen shows what the stub server holds for that user, and
 * that the header menu offers a fixed list of actions. The first test seeds a viewer and a profile
 * owner, adds a follow, a mood and a call record on the server, logs in as the viewer, opens the
 * profile, then reads its views and the menu's adapter. The second test opens a profile the server
 * has no data for and expects a failure toast and the screen closing.
 */
package cn.obnetia.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import cn.obnetia.R;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;

import org.junit.Test;

import stubserver.Store;
import stubserver.User;

/** Another user's profile, filled from the server, with the header's menu of actions. */
public class ViewProfileTest extends ProfileBase {

	@Test
	public void showsTheirProfileAndTheActionMenu() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		her.cityName = "杭州";
		her.grade = 21;
		her.userCharge = 3;
		her.selfIntroduction = "喜欢音乐和旅行";
		her.height = 165;
		// After this follow the fan count below is still expected to read 0, while the relation
		// icon becomes the follow drawable.
		server.addFollow(her.id, me.id);
		server.postMood(her, "今天心情好");
		// The record has the viewer as caller, yet the profile's record row reads "接听 阿明", so the
		// row is worded from the profile owner's side.
		Store.Call call = new Store.Call();
		call.caller = me.id;
		call.callee = her.id;
		call.time = "2024-05-01 20:10";
		// The shared calls list is changed under the server's monitor, the same lock the Calls
		// helper takes when it adds calls.
		synchronized (server) {
			server.calls.add(call);
		}
		loginAs(me);

		OtherUserDataMainActivity a = openProfile(her);

		assertEquals("小美(ID:" + her.liaoLiaoId + ")", text(a, R.id.header_stv_title));
		assertEquals("杭州", text(a, R.id.otherprofile_htv_city));
		assertEquals("在线", text(a, R.id.otherprofile_htv_UserState));
		assertEquals("3U币/分钟", text(a, R.id.otherprofile_htv_UserCharge));
		assertEquals("21", text(a, R.id.otherprofile_htv_grade));
		// 21 = 16 + 4 + 1: one icon each
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.otherprofile_layout_grad)).getChildCount());
		assertEquals("喜欢音乐和旅行", text(a, R.id.otherprofile_htv_SelfIntroduction));
		assertEquals("165CM", text(a, R.id.otherprofile_htv_Height));
		assertEquals("0", text(a, R.id.otherprofile_htv_fanccount));
		assertEquals(R.drawable.space_fans_follow, imageOf(a, R.id.otherprofile_iv_relation));
		assertTrue(shown(a, R.id.otherprofile_layout_recorditem1));
		assertEquals("接听 阿明", text(a, R.id.otherprofile_htv_recorditem1_title));
		assertEquals("2024-05-01 20:10", text(a, R.id.otherprofile_htv_recorditem1_time));
		assertTrue(shown(a, R.id.otherprofile_layout_mood));
		assertEquals("今天心情好", text(a, R.id.otherprofile_htv_mood_content));

		// Labels are read back from the menu's adapter items, each cast to String.
		ListView menu = openMenu(a);
		String[] labels = new String[menu.getAdapter().getCount()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = (String) menu.getAdapter().getItem(i);
		// assertArrayEquals checks count and order, so any added, dropped or reordered action
		// fails the test.
		assertArrayEquals(new String[] { "立即呼叫", "发站内信", "关注TA", "送礼物", "举报TA", "加入黑名单", "移除黑名单" },
				labels);
	}

	@Test
	public void aProfileThatCannotBeLoadedCloses() {
		User me = newUser("阿明", 1);
		// Built by hand rather than through newUser, with an id the test expects the server to
		// have no profile for.
		User gone = new User();
		gone.id = 999999;
		gone.nick = "已注销";
		gone.liaoLiaoId = "0";
		loginAs(me);

		OtherUserDataMainActivity a = openProfile(gone);

		assertEquals("数据加载失败...", latestToast());
		assertTrue(a.isFinishing());
	}
}
