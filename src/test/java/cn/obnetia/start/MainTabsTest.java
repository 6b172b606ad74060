package cn.obnetia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import cn.obnetia.AppTest;
import cn.obnetia.activity.maintabs.DynamicTabActivity;
import cn.obnetia.activity.maintabs.FriendTabActivity;
import cn.obnetia.activity.maintabs.MainTabActivity;
import cn.obnetia.activity.maintabs.MessageTabActivity;
import cn.obnetia.activity.maintabs.SquareTabActivity;
import cn.obnetia.activity.maintabs.UserSettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.User;

/** The main screen after login: five tabs, each hosting its page activity. */
public class MainTabsTest extends AppTest {

	@Test
	public void fiveTabsAndTheFirstShowsTheSquare() {
		User me = newUser("五个标签", 1);
		newUser("广场上的人", 2).boostUntil = System.currentTimeMillis() + 3600000;
		loginAs(me);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost host = main.getTabHost();
		// Robolectric's TabHost shows each tab's indicator but starts no child activity: read each tab's intent.
		List<String> pages = new ArrayList<String>();
		Intent first = null;
		for (int i = 0; i < 5; i++) {
			host.setCurrentTab(i);
			TabHost.TabSpec spec = shadowOf(host).getCurrentTabSpec();
			assertSame(host, shadowOf(spec).getIndicatorAsView().getParent());
			Intent intent = shadowOf(spec).getContentAsIntent();
			pages.add(intent.getComponent().getClassName());
			if (i == 0)
				first = intent;
		}
		assertEquals(Arrays.asList(SquareTabActivity.class.getName(), FriendTabActivity.class.getName(),
				DynamicTabActivity.class.getName(), MessageTabActivity.class.getName(),
				UserSettingActivity.class.getName()), pages);

		// Start the first tab's page as the tab would: the square lists the server's users.
		SquareTabActivity square = Robolectric.buildActivity(SquareTabActivity.class, first).setup().get();
		waitUntil(() -> !rows(square).isEmpty());
		assertEquals("优聊(放电女聊友)", SquareTest.title(square));
	}
}
