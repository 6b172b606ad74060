package cn.obnetia.profile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.dialog.SimpleListDialog;

import org.robolectric.Robolectric;

import stubserver.User;

/** What the profile tests share: opening a user's profile, its menu, what it shows and starts. */
abstract class ProfileBase extends AppTest {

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

	/** The class name of the screen the activity opened last, or "none" with the latest toast. */
	protected String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? "none (toast: " + latestToast() + ")" : next.getComponent().getClassName();
	}

	/** The drawable resource an ImageView shows. */
	protected static int imageOf(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
