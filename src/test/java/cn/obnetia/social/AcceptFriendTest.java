/*
 * Builds a fan who already follows me, puts a type-2 follow notice from that fan in my mailbox,
 * presses 同意 on that row, then checks the result on screen and on the server.
 */
package cn.obnetia.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.obnetia.R;
import cn.obnetia.activity.maintabs.MessageTabActivity;

import org.junit.Test;

import stubserver.User;

/** 同意 on a friend request follows the requester back, so the two become friends. */
public class AcceptFriendTest extends SocialCase {

	@Test
	public void agreeFollowsBack() {
		User me = newUser("被关注者", 1), fan = newUser("求关注", 2);
		server.addFollow(fan.id, me.id);
		server.addMessage(me.id, fan.id, 2, fan.nick + "关注了你", false);
		loginAs(me);
		MessageTabActivity tab = openMessages();

		row(tab, 0).findViewById(R.id.message_item_htv_commond_agree).performClick();
		settle();

		assertEquals("关注成功,成为好友！", latestToast());
		assertEquals(0, rows(tab).size());
		// Setup only created the fan-to-me follow, so the reverse follow must come from the click.
		assertTrue(server.follows(me.id, fan.id) && server.follows(fan.id, me.id));
		assertEquals(0, server.mailbox(me.id).size());
	}
}
