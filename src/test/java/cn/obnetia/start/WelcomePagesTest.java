/*
 * Builds the welcome/login activity under Robolectric and checks that the photo array, the info
 * array, the pager's page count and the number of dots all agree. It then moves the pager to page
 * 1 and checks which dot is white. Last, it checks the pages the pager keeps attached for
 * duplicate text and for a loaded bitmap.
 */
package cn.obnetia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.WelcomeLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The welcome screen shows one page per welcome_photo / welcome_info item, and the white dot follows the page. */
public class WelcomePagesTest extends AppTest {

	/**
	 * Compares dots by the drawable resource id their background was created from, read through
	 * the Robolectric shadow, so no pixels are compared.
	 */
	private int dot(ViewGroup dots, int i) {
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void swipingMovesTheWhiteDot() {
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// pager has built its pages before the checks.
		WelcomeLoginActivity a = Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get();
		String[] infos = a.getResources().getStringArray(R.array.welcome_info);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.welcome_login_ponint);
		assertEquals(a.getResources().getStringArray(R.array.welcome_photo).length, infos.length);
		assertEquals(infos.length, pager.getAdapter().getCount());
		assertEquals(infos.length, dots.getChildCount());
		assertEquals(R.drawable.ic_welcome_steppoint_white, dot(dots, 0));
		// Index 1 here, and index 2 after the swipe, need at least three welcome_info entries;
		// with fewer, getChildAt gives null and dot() throws.
		assertEquals(R.drawable.ic_welcome_steppoint_gray, dot(dots, 1));

		// The checks below expect the dots to be updated by the time setCurrentItem returns.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.ic_welcome_steppoint_gray, dot(dots, 0));
		assertEquals(R.drawable.ic_welcome_steppoint_white, dot(dots, 1));
		assertEquals(R.drawable.ic_welcome_steppoint_gray, dot(dots, 2));

		// After the move, the pager keeps page 1 and its neighbours attached as children in no set
		// order, so the loop counts matching pages rather than indexing one.
		int shown = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (infos[1].equals(text(page, R.id.welcomelogin_tv_info)))
				shown++;
			ImageView image = (ImageView) page.findViewById(R.id.welcomelogin_img_bg);
			// The cast fails unless the image drawable is a BitmapDrawable, so any other drawable
			// type fails the test.
			assertNotNull("page image from the class path", ((BitmapDrawable) image.getDrawable()).getBitmap());
		}
		assertEquals(1, shown);
	}
}
