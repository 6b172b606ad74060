/*
 * Gives a user three photos, opens her profile, finds the clickable thumbnail tagged 1 and taps
 * it. It then builds the photo browser from the intent that was started, checks the page label and
 * the pager's current item, and pages to the last photo.
 */
package cn.obnetia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.obnetia.R;
import cn.obnetia.activity.ImageBrowserActivity;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.User;

/** A photo on a profile opens the full-screen browser at that photo, which pages through them all. */
public class BrowsePhotosTest extends ProfileBase {

	@Test
	public void tappedPhotoOpensTheBrowserThere() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		// Each call adds a one-byte avatar with a different byte, so the profile has three photos.
		for (int i = 0; i < 3; i++)
			server.setAvatar(her, new byte[] { (byte) i });
		loginAs(me);
		OtherUserDataMainActivity a = openProfile(her);

		View photo = photoAt(a.findViewById(R.id.otherprofile_upv_photos), 1);
		assertNotNull("second photo shown", photo);
		photo.performClick();

		Intent next = started(a, ImageBrowserActivity.class);
		// The position extra counts from zero, while the page label counts from one, giving 2/3
		// here.
		assertEquals(1, next.getIntExtra("position", -1));
		ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, next).setup().get();
		assertEquals("2/3", text(browser, R.id.imagebrowser_ptv_page));
		ViewPager pager = (ViewPager) browser.findViewById(R.id.imagebrowser_svp_pager);
		assertEquals(1, pager.getCurrentItem());

		pager.setCurrentItem(2);
		assertEquals("3/3", text(browser, R.id.imagebrowser_ptv_page));
	}

	/** The clickable thumbnail that stands for this photo position. */
	private static View photoAt(View v, int position) {
		// A depth-first search that returns the first view in child order that has a click
		// listener and an Integer tag equal to position. A view with a null or non-Integer tag
		// fails equals and is passed over.
		if (v.hasOnClickListeners() && Integer.valueOf(position).equals(v.getTag()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = photoAt(((ViewGroup) v).getChildAt(i), position);
				if (found != null)
					return found;
			}
		return null;
	}
}
