package cn.obnetia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.maintabs.UserSettingActivity;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Checks which screen `from` started last (plain startActivity), and returns its intent. */
	protected Intent started(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the screen `from` started last (plain startActivity), as Android would. */
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = started(from, cls);
		T screen = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return screen;
	}

	/** The request `from` made last with startActivityForResult. */
	protected ShadowActivity.IntentForResult request(Activity from) {
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("no screen started for a result", request);
		return request;
	}

	/** Starts the screen `from` started last for a result. */
	protected <T extends Activity> T nextForResult(Activity from, ShadowActivity.IntentForResult request, Class<T> cls) {
		assertEquals(cls.getName(), request.intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(cls, request.intent).setup().get();
		settle();
		return screen;
	}

	/** Hands the finished screen's result back to the screen that asked for it. */
	protected void giveResult(Activity to, ShadowActivity.IntentForResult request, Activity finished) {
		shadowOf(to).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle();
	}

	/** The dialog shown last that is still showing. */
	protected Dialog shownDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		throw new AssertionError("no dialog showing");
	}

	/** Taps button 1 (the confirming one) of the showing dialog. */
	protected void confirmDialog() {
		shownDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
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
		confirmDialog();
	}
}
