/*
 * Starts the app from its launcher activity with one account's phone and password already saved,
 * follows the screens it starts and prints each one's visible text. On the main tab screen it
 * builds each of the five tab pages from its tab intent, prints each tab's label and page, then
 * stops. Nothing is asserted; the output is for reading.
 */
package cn.obnetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.obnetia.activity.maintabs.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: the replacement server holding one account that has logged in before, the app
 * pointed at it, and the manifest's launcher activity run under Robolectric. Prints each screen
 * that opens and the text it shows. Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		server.addUser("13800000000", "123456", "小明", 1, 26);
		// boostUntil is set one hour, 3600000 ms, past now.
		server.addUser("13800000001", "123456", "小美", 2, 23).boostUntil = System.currentTimeMillis() + 3600000;
		System.out.println("server: " + server.url());
		// The same keys that loginAs writes, so the launcher's auto-login finds them.
		app().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
				.putString("UserName", "13800000000").putString("Pwd", "123456").commit();

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		List<ResolveInfo> launchers = app().getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
		// The first launcher activity the package manager resolves is used; if none resolves,
		// get(0) throws.
		Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls).setup().get();
		show(activity);
		// At most three hops, which bounds a chain of screens that keep starting others.
		for (int i = 0; i < 3; i++) {
			settle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			// A screen that starts no other ends the walk.
			if (next == null) {
				break;
			}
			// The started intent is passed to the new activity, so its extras arrive as they would
			// on a device.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			settle();
			show(activity);
			if (activity instanceof MainTabActivity) {
				TabHost tabs = ((MainTabActivity) activity).getTabHost();
				// Robolectric's TabHost starts no page, so each tab's page is started as the tab would.
				for (String tag : new String[] { "youliao", "friend", "dynamic", "chat", "profile" }) {
					TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(tag);
					List<String> label = new ArrayList<String>();
					// The label comes from the indicator view through the same visible-text walk
					// as the screens.
					collect(shadowOf(spec).getIndicatorAsView(), label);
					System.out.println("tab " + tag + ": " + label);
					Intent tab = shadowOf(spec).getContentAsIntent();
					Activity page = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
					settle();
					show(page);
				}
				// Ends the walk once every tab page has been shown.
				break;
			}
		}
	}

	private static void show(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("screen " + activity.getClass().getSimpleName() + ": " + texts);
	}

	private static void collect(View view, List<String> texts) {
		// Hidden views are skipped with their whole subtree, so text inside GONE or INVISIBLE
		// groups is not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out; order is depth-first, parents before their children.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
