/*
 * Opens another user's profile, adds her to the blacklist through the header menu and removes her
 * again, checking both the toast and the pair recorded on the stub server each time.
 */
package cn.obnetia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;

import org.junit.Test;

import stubserver.User;

/** Put a user on my blacklist from their profile's menu, and take them off. */
public class BlacklistTest extends ProfileBase {

	@Test
	public void addThenRemove() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		loginAs(me);
		OtherUserDataMainActivity a = openProfile(her);

		menu(a, "加入黑名单");
		assertEquals("添加黑名单成功！", latestToast());
		// The server's store is checked too, not only the toast.
		assertTrue(server.blacklisted(me.id, her.id));

		menu(a, "移除黑名单");
		assertEquals("移除黑名单成功", latestToast());
		assertFalse(server.blacklisted(me.id, her.id));
	}
}
