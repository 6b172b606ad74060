/*
 * Tests posting a mood from the 我 tab: a non-empty mood becomes the user's mood on the server, is
 * added there as a dynamic and shows on the tab once the result is handed back, while an empty one
 * is refused on the screen.
 */
package cn.obnetia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.obnetia.R;
import cn.obnetia.activity.maintabs.UserSettingActivity;
import cn.obnetia.activity.usercenter.MoodPostActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;
import stubserver.User;

/** 我 → 发表心情. */
public class MoodPostTest extends SettingsCase {

	@Test
	public void aPostedMoodBecomesMyMoodAndADynamic() {
		User me = newUser("心情好", 2);
		UserSettingActivity settings = openSettings(me);
		click(settings, R.id.setting_layout_feed_inner);
		ShadowActivity.IntentForResult request = request(settings);
		MoodPostActivity mood = nextForResult(request, MoodPostActivity.class);

		type(mood, R.id.moodpost_et_mood, "周末去爬山");
		click(mood, R.id.moodpost_btn_ok);

		assertEquals("心情发布成功", latestToast());
		assertTrue(mood.isFinishing());
		assertEquals("周末去爬山", me.mood);
		boolean found = false;
		// The dynamics list is read under the server's monitor, the lock the other tests take when
		// they touch the server's lists.
		synchronized (server) {
			for (Store.Dynamic d : server.dynamics) {
				// A match needs this user, type 1 and the same text; |= keeps the flag true after
				// the first match.
				found |= d.userId == me.id && d.type == 1 && d.content.equals("周末去爬山");
			}
		}
		assertTrue(found);
		giveResult(settings, request, mood);
		assertEquals("周末去爬山", text(settings, R.id.setting_htv_feeddes));
	}

	@Test
	public void anEmptyMoodIsNotSent() {
		User me = newUser("没心情", 1);
		loginAs(me);
		MoodPostActivity mood = show(MoodPostActivity.class);

		click(mood, R.id.moodpost_btn_ok);

		assertEquals("请输入心情", latestToast());
		assertFalse(mood.isFinishing());
		// The stored mood is still the empty string, so nothing was sent.
		assertEquals("", me.mood);
	}
}
