/*
 * Checks DynamicTabActivity when it shows a single user. The first test clicks the mood row on
 * that user's profile and builds the page from the intent the profile started. The second pages
 * through sixteen moods after a new post has shifted them. texts turns the rows into their
 * contents, in order, for the comparisons.
 */
package cn.obnetia.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.obnetia.R;
import cn.obnetia.activity.maintabs.DynamicTabActivity;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.entity.Dynamic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.User;

/** One user's dynamics, opened from their profile's mood row; and the next page's rule for rows that shifted. */
public class UserDynamicsTest extends SocialCase {

	private static List<String> texts(DynamicTabActivity activity) {
		List<String> l = new ArrayList<String>();
		for (Object d : rows(activity))
			l.add(((Dynamic) d).getDynamicContent());
		return l;
	}

	@Test
	public void profileMoodRowOpensThatUsersDynamics() {
		User me = newUser("看她动态", 1), her = newUser("心情女孩", 2), other = newUser("路人甲", 2);
		server.postMood(her, "早上好");
		// Another user's mood sits between hers, so a count of two shows the page filters by
		// author.
		server.postMood(other, "不相干");
		server.postMood(her, "晚上好");
		loginAs(me);

		// the profile's mood row starts DynamicTabActivity for her
		Intent intent = new Intent(app(), OtherUserDataMainActivity.class);
		intent.putExtra("entity_people", people(her));
		OtherUserDataMainActivity profile = Robolectric.buildActivity(OtherUserDataMainActivity.class, intent)
				.setup().get();
		settle();
		profile.findViewById(R.id.otherprofile_layout_mood).performClick();
		Intent started = started(profile, DynamicTabActivity.class);

		// Robolectric records the started intent but launches nothing, so the page is built from
		// that intent here.
		DynamicTabActivity dynamics = Robolectric.buildActivity(DynamicTabActivity.class, started).setup().get();
		waitUntil(() -> adapter(dynamics) != null);
		settle();
		assertEquals("心情女孩的动态", title(dynamics));
		assertEquals(2, rows(dynamics).size());
		assertEquals("晚上好", texts(dynamics).get(0));
		assertEquals("早上好", texts(dynamics).get(1));

		// back just closes it
		dynamics.onBackPressed();
		assertTrue(dynamics.isFinishing());
	}

	@Test
	public void nextPageAddsOlderDynamicsOfTheSameUserOnceEach() {
		User me = newUser("翻她动态", 1), her = newUser("多产作者", 2);
		for (int i = 0; i < 16; i++)
			server.postMood(her, "心情" + i);
		loginAs(me);
		DynamicTabActivity dynamics = openDynamics(people(her));
		assertEquals(15, rows(dynamics).size());
		assertEquals("心情15", texts(dynamics).get(0));

		// a new post shifts everything down one place: page two now starts with 心情1, already listed
		server.postMood(her, "心情16");
		nextPage(dynamics);
		assertEquals(16, rows(dynamics).size());
		assertEquals("心情0", texts(dynamics).get(15));
		// After the new post there are seventeen moods. Page two, starting after fifteen rows,
		// returns 心情1 and 心情0. 心情1 is already listed, so only 心情0 is added, giving sixteen rows.
		assertEquals(1, Collections.frequency(texts(dynamics), "心情1"));

		nextPage(dynamics);
		// A page that brings nothing new shows this toast and leaves the sixteen rows unchanged.
		assertEquals("已是最后一页", latestToast());
		assertEquals(16, rows(dynamics).size());
	}
}
