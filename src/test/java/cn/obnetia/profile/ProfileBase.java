package cn.obnetia.profile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.dialog.SimpleListDialog;
import cn.obnetia.entity.SquareByUserInfo;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.User;

/** What the profile tests share: the square's row of a user, opening their profile, its menu, dialogs. */
abstract class ProfileBase extends AppTest {

	/** The row the square list makes of a stored user, passed on as "entity_people". */
	protected SquareByUserInfo people(User u) {
		return new SquareByUserInfo(u.id, u.nick, u.liaoLiaoId, u.age, u.cityId, u.cityName,
				u.userCharge, u.avatar, u.sex, 1, u.grade, u.mood);
	}

	/** Opens OtherUserDataMainActivity as a tap on the user's row does, and waits for its requests. */
	protected OtherUserDataMainActivity openProfile(User u) {
		shadowOf(app()).clearNextStartedActivities();
		Intent intent = new Intent(app(), OtherUserDataMainActivity.class);
		intent.putExtra("entity_people", people(u));
		OtherUserDataMainActivity activity = Robolectric
				.buildActivity(OtherUserDataMainActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	/** Opens the header's menu (a SimpleListDialog) and returns its list. */
	protected ListView openMenu(Activity activity) {
		activity.findViewById(R.id.header_ib_right_imagebutton).performClick();
		SimpleListDialog dialog = latest(SimpleListDialog.class);
		assertNotNull("menu shown", dialog);
		return (ListView) dialog.findViewById(R.id.dialog_simplelist_list);
	}

	/** Opens the header's menu and taps the action with this label. */
	protected void menu(Activity activity, String label) {
		ListView list = openMenu(activity);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				settle();
				return;
			}
		}
		fail("no menu item " + label);
	}

	/** The latest shown dialog of this type (the loading dialog shows in between), or null. */
	protected <T extends Dialog> T latest(Class<T> type) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (type.isInstance(shown.get(i)))
				return type.cast(shown.get(i));
		return null;
	}

	/** The class name of the screen the activity opened last, or "none" with the latest toast. */
	protected String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? "none (toast: " + latestToast() + ")" : next.getComponent().getClassName();
	}

	/** Taps a BaseDialog's first (confirm) or second (cancel) button. */
	protected void press(Dialog dialog, int button) {
		dialog.findViewById(button == 1 ? R.id.dialog_generic_btn_button1 : R.id.dialog_generic_btn_button2)
				.performClick();
		settle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The drawable resource an ImageView shows. */
	protected static int imageOf(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
