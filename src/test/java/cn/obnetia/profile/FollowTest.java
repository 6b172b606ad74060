package cn.obnetia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.obnetia.R;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;

import org.junit.Test;

import stubserver.User;

/** Follow and unfollow a user from their profile; the fans count and relation icon follow. */
public class FollowTest extends ProfileBase {

	@Test
	public void followThenUnfollow() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		loginAs(me);
		OtherUserDataMainActivity a = openProfile(her);
		assertEquals(R.drawable.space_none, imageOf(a, R.id.otherprofile_iv_relation));

		a.findViewById(R.id.otherprofile_iv_relation).performClick();
		// A plain performClick is not followed by settle the way menu() is, so the test settles
		// here itself.
		settle();
		assertEquals("关注成功,相互关注后即成成为好友！", latestToast());
		assertTrue(server.follows(me.id, her.id));
		assertEquals("1", text(a, R.id.otherprofile_htv_fanccount));
		assertEquals(R.drawable.space_fans_fans, imageOf(a, R.id.otherprofile_iv_relation));

		menu(a, "取消关注");
		assertEquals("取消关注成功", latestToast());
		assertFalse(server.follows(me.id, her.id));
		assertEquals("0", text(a, R.id.otherprofile_htv_fanccount));
		assertEquals(R.drawable.space_none, imageOf(a, R.id.otherprofile_iv_relation));
	}

	@Test
	public void followingAFanBackMakesFriends() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		// She follows me before the profile opens, so the icon starts as space_fans_follow and
		// following back gives the friends toast.
		server.addFollow(her.id, me.id);
		loginAs(me);
		OtherUserDataMainActivity a = openProfile(her);
		assertEquals(R.drawable.space_fans_follow, imageOf(a, R.id.otherprofile_iv_relation));

		menu(a, "关注TA");
		assertEquals("关注成功,成为好友！", latestToast());
		assertEquals(R.drawable.space_both, imageOf(a, R.id.otherprofile_iv_relation));

		// the server's profile agrees when it is opened again
		OtherUserDataMainActivity again = openProfile(her);
		assertEquals("1", text(again, R.id.otherprofile_htv_fanccount));
		assertEquals(R.drawable.space_both, imageOf(again, R.id.otherprofile_iv_relation));
	}
}
