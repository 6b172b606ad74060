package cn.obnetia.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TabHost;

import cn.obnetia.R;
import cn.obnetia.activity.maintabs.MainTabActivity;
import cn.obnetia.activity.maintabs.MessageTabActivity;
import cn.obnetia.dialog.FlippingLoadingDialog;
import cn.obnetia.entity.UserMessage;
import cn.obnetia.util.HttpUrls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.User;

/** The 消息 tab lists my mailbox newest first, keeps the new-message count for the badge and marks what it read. */
public class MessagesTest extends SocialCase {

	/** A private message from one user to another: a copy in each mailbox. */
	private static void send(User from, User to, String text) {
		server.addMessage(from.id, to.id, 100, text, true);
		server.addMessage(to.id, from.id, 100, text, false);
	}

	@Test
	public void mailboxRowsCountAndRead() {
		User me = newUser("收信人", 1), a = newUser("来信者", 2), b = newUser("我写给她", 2), c = newUser("关注我的", 2);
		send(a, me, "你好呀，在吗");
		send(me, b, "晚上一起聊天");
		loginAs(me);
		server.addFollow(c.id, me.id);
		server.addMessage(me.id, c.id, 2, c.nick + "关注了你", false);

		MessageTabActivity tab = openMessages();
		List<UserMessage> rows = rows(tab);
		assertEquals(3, rows.size());
		View request = row(tab, 0), sent = row(tab, 1), received = row(tab, 2);
		assertEquals("关注我的", text(request, R.id.message_item_htv_nike));
		assertEquals(View.VISIBLE, request.findViewById(R.id.message_item_htv_commond_agree).getVisibility());
		assertEquals("发送给(我写给她)的消息", text(sent, R.id.message_item_htv_nike));
		assertEquals(View.GONE, sent.findViewById(R.id.message_item_iv_newmessage).getVisibility());
		assertEquals("收到(来信者)的消息", text(received, R.id.message_item_htv_nike));
		assertEquals("你好呀，在吗", text(received, R.id.message_item_htv_content));
		assertEquals(View.VISIBLE, received.findViewById(R.id.message_item_iv_newmessage).getVisibility());

		// the count of new messages is kept, and the main screen's 消息 badge shows it
		assertEquals(2, app().getNewMessageCount());
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost.TabSpec chat = shadowOf(main.getTabHost()).getSpecByTag("chat");
		View badge = shadowOf(chat).getIndicatorAsView();
		assertEquals("2", text(badge, R.id.tab_chat_newmessagecount));
		assertEquals(View.VISIBLE, badge.findViewById(R.id.tab_chat_newmessagecount).getVisibility());

		// the server marked them read: a refresh finds nothing new
		for (Store.Message m : server.mailbox(me.id))
			assertEquals(1, m.isRead);
		pull(tab);
		settle();
		assertEquals(0, app().getNewMessageCount());
		assertEquals(View.GONE, row(tab, 2).findViewById(R.id.message_item_iv_newmessage).getVisibility());
	}

	@Test
	public void nextPageAddsOlderMessagesOfTheSameSenderOnceEach() {
		User me = newUser("信很多", 1), a = newUser("话痨", 2);
		for (int i = 0; i < 16; i++)
			send(a, me, "第" + i + "封信");
		loginAs(me);
		MessageTabActivity tab = openMessages();
		assertEquals(15, rows(tab).size());

		// a new message shifts the mailbox down one place: page two starts with one already listed
		send(a, me, "第16封信");
		nextPage(tab);
		List<UserMessage> rows = rows(tab);
		assertEquals(16, rows.size());
		assertEquals("第0封信", rows.get(15).getMessageContent());
		int firsts = 0;
		for (UserMessage m : rows)
			firsts += m.getMessageContent().equals("第1封信") ? 1 : 0;
		assertEquals(1, firsts);
	}

	@Test
	public void failedRequestShowsAnEmptyListAndSaysSo() throws IOException {
		User me = newUser("断网了", 1);
		loginAs(me);
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		HttpUrls.web_serverpath = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();

		MessageTabActivity tab = openMessages();
		assertEquals(Collections.emptyList(), rows(tab));
		assertEquals("操作出错，请重试！", latestToast());
		assertFalse(latest(FlippingLoadingDialog.class).isShowing());

		// back online, 加载更多 starts from the first page
		send(newUser("来信者", 2), me, "第一页的信");
		HttpUrls.web_serverpath = server.url();
		nextPage(tab);
		List<UserMessage> rows = rows(tab);
		assertEquals(1, rows.size());
		assertEquals("第一页的信", rows.get(0).getMessageContent());
	}
}
