/*
 * Checks the update prompt in two places against the stub server's latestVersionCode. The first
 * test sets that code one above the installed versionCode, so the square's check finds a newer
 * build. It also registers a browser for http VIEW intents and turns on activity checking, so an
 * intent nothing handles fails. It then confirms the dialog and expects the download link to open
 * in that browser. The second test leaves the server as it is and expects the up-to-date toast
 * from the about tab's button.
 */
package cn.obnetia.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.AboutTabsActivity;
import cn.obnetia.activity.maintabs.SquareTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

/** The version check when the square opens, and by hand on the about page. */
public class VersionTest extends AppTest {

	@Test
	public void newerVersionOffersTheDownloadWhenTheSquareOpens() throws Exception {
		int latest = server.latestVersionCode;
		// For an installed versionCode n, the server now reports n + 1; finally restores the old
		// value for later tests.
		server.latestVersionCode = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode + 1;
		try {
			// a device whose browser is not the old stock one; an intent nothing handles fails as on a device
			ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
			ShadowPackageManager pm = shadowOf(app().getPackageManager());
			pm.addActivityIfNotPresent(browser);
			IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
			web.addCategory(Intent.CATEGORY_DEFAULT);
			web.addDataScheme("http");
			pm.addIntentFilterForActivity(browser, web);
			// With checking on, starting an intent that no activity resolves throws, as it would
			// on a device.
			shadowOf(app()).checkActivities(true);

			loginAs(newUser("看版本", 1));
			SquareTabActivity square = Robolectric.buildActivity(SquareTabActivity.class).setup().get();
			// The check answers asynchronously, so the test polls until the dialog shows.
			waitUntil(() -> Screens.dialogSaying("发现新版本，确定下载最新版本吗?") != null);
			Dialog dialog = Screens.dialogSaying("发现新版本，确定下载最新版本吗?");
			assertEquals("版本检测", text(dialog, R.id.dialog_generic_htv_title));
			Screens.tap(dialog.getWindow().getDecorView(), "确认");

			assertEquals("开始下载优聊最新版", latestToast());
			Intent download = viewStarted(square);
			assertEquals(Uri.parse(server.appUrl), download.getData());
			// The link must resolve to the registered browser, the only http handler set up here.
			assertEquals(browser, download.resolveActivity(app().getPackageManager()));
		} finally {
			server.latestVersionCode = latest;
		}
	}

	@Test
	public void checkOnTheAboutPageSaysWhenTheAppIsUpToDate() {
		AboutTabsActivity about = Robolectric.buildActivity(AboutTabsActivity.class).setup().get();
		Screens.tabPage(about, "about").findViewById(R.id.about_btn_checknewversion).performClick();
		settle();
		assertEquals("已是最新版", latestToast());
	}

	/** The VIEW intent among the screens the square started. */
	private static Intent viewStarted(SquareTabActivity square) {
		// Drains the square's started intents, skipping all but VIEW ones, and fails if none is
		// left.
		for (Intent i; (i = shadowOf(square).getNextStartedActivity()) != null;) {
			if (Intent.ACTION_VIEW.equals(i.getAction())) {
				return i;
			}
		}
		throw new AssertionError("no VIEW intent started");
	}
}
