/*
 * Sends a user an in-app message from her profile menu through SendUserMessageDialog. A long
 * enough message lands unread in her mailbox on the stub server, with my id as the other party,
 * and the dialog closes. A 2-character message, or any message to a user who has blacklisted me,
 * is refused with a toast: the dialog stays open and her mailbox stays empty.
 */
package cn.obnetia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.obnetia.R;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.dialog.SendUserMessageDialog;

import org.junit.Test;

import stubserver.Store;
import stubserver.User;

/** Send a user a message from their profile's menu. */
public class SendMessageTest extends ProfileBase {

	@Test
	public void messageIsStoredForTheReceiver() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		loginAs(me);
		OtherUserDataMainActivity a = openProfile(her);

		menu(a, "发站内信");
		SendUserMessageDialog dialog = latest(SendUserMessageDialog.class);
		type(dialog, "你好，很高兴认识你");
		confirm(dialog);

		assertEquals("消息发送成功！", latestToast());
		assertFalse(dialog.isShowing());
		Store.Message got = server.mailbox(her.id).get(0);
		assertEquals("你好，很高兴认识你", got.content);
		// In the receiver's mailbox, other holds the sender's id.
		assertEquals(me.id, got.other);
		// A new message arrives with isRead 0.
		assertEquals(0, got.isRead);
	}

	@Test
	public void tooShortAMessageIsNotSent() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		loginAs(me);
		OtherUserDataMainActivity a = openProfile(her);

		menu(a, "发站内信");
		SendUserMessageDialog dialog = latest(SendUserMessageDialog.class);
		// At 2 characters this is under the 3-character minimum.
		type(dialog, "嗨!");
		confirm(dialog);

		assertEquals("消息最短为3个字！", latestToast());
		assertTrue(dialog.isShowing());
		assertTrue(server.mailbox(her.id).isEmpty());
	}

	@Test
	public void aUserWhoBlacklistedMeGetsNoMessage() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		// The owner's id comes first, so here she has put me on her blacklist, matching
		// blacklisted(me.id, her.id) in BlacklistTest.
		server.addBlacklist(her.id, me.id);
		loginAs(me);
		OtherUserDataMainActivity a = openProfile(her);

		menu(a, "发站内信");
		SendUserMessageDialog dialog = latest(SendUserMessageDialog.class);
		type(dialog, "你好，很高兴认识你");
		confirm(dialog);

		assertEquals("对方已将你加入黑名单", latestToast());
		// A refused send leaves the dialog open, so the text can be edited or the dialog
		// cancelled.
		assertTrue(dialog.isShowing());
		assertTrue(server.mailbox(her.id).isEmpty());
	}

	private static void type(SendUserMessageDialog dialog, String s) {
		((EditText) dialog.findViewById(R.id.dialog_sendmessage_edittext_message)).setText(s);
	}
}
