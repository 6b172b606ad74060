package cn.obnetia.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.maintabs.UserSettingActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.User;

/** The 我 tab's tests: opening screens the way the app opens them, and working their dialogs. */
abstract class SettingsCase extends AppTest {

	/** Logs in, then shows the 我 tab, which loads on its first resume (BaseActivity's login change). */
	protected UserSettingActivity openSettings(User user) {
		loginAs(user);
		return show(UserSettingActivity.class);
	}

	/** Shows a screen directly, forgetting the screens started before it (the log-in's main tabs). */
	protected <T extends Activity> T show(Class<T> cls) {
		T screen = Robolectric.buildActivity(cls).setup().get();
		while (shadowOf(screen).getNextStartedActivityForResult() != null || shadowOf(screen).getNextStartedActivity() != null) {
		}
		settle();
		return screen;
	}

	/** Hands the finished screen's result back to the screen that asked for it. */
	protected void giveResult(Activity to, ShadowActivity.IntentForResult request, Activity finished) {
		shadowOf(to).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle();
	}

	/** Picks an item of the showing SimpleListDialog. */
	protected void pickItem(int position) {
		ListView list = (ListView) shownDialog().findViewById(R.id.dialog_simplelist_list);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		settle();
	}

	/** Types into the showing EditTextDialog and taps its 确定. */
	protected void enterInDialog(String text) {
		((TextView) shownDialog().findViewById(R.id.dialog_edittext_enter)).setText(text);
		confirm(shownDialog());
	}
}
