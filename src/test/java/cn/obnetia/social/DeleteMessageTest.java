/*
 * Gives me one message row, deletes it through the confirm dialog, and checks that only my mailbox
 * loses its copy.
 */
package cn.obnetia.social;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import cn.obnetia.R;
import cn.obnetia.activity.maintabs.MessageTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.User;

/** 删除 on a message row asks first, then removes the message from my mailbox only. */
public class DeleteMessageTest extends SocialCase {

	@Test
	public void deleteAsksThenRemovesMyCopy() {
		User me = newUser("删信人", 1), a = newUser("写信人", 2);
		server.addMessage(a.id, me.id, 100, "这条消息要删掉", true);
		// Each side of a private message holds its own copy, as MessagesTest's send does; the copy
		// in a's mailbox is what the last check counts.
		server.addMessage(me.id, a.id, 100, "这条消息要删掉", false);
		loginAs(me);
		MessageTabActivity tab = openMessages();

		row(tab, 0).findViewById(R.id.message_item_htv_commond_del).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认删除消息吗?", text(dialog, R.id.dialog_generic_htv_message));
		confirm(dialog);

		assertEquals("消息删除成功", latestToast());
		assertEquals(0, rows(tab).size());
		// My mailbox is empty while a's still holds one message, so deleting acts on a single
		// mailbox.
		assertEquals(0, server.mailbox(me.id).size());
		assertEquals(1, server.mailbox(a.id).size());
	}
}
