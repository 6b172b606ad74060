package cn.obnetia.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnetia.AppTest;
import cn.obnetia.BaseObjectListAdapter;
import cn.obnetia.R;
import cn.obnetia.activity.maintabs.DynamicTabActivity;
import cn.obnetia.activity.maintabs.MessageTabActivity;
import cn.obnetia.entity.SquareByUserInfo;

import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.User;

/** What the dynamics, friends and messages tests share: the tab's list, its rows, pulling and paging. */
abstract class SocialCase extends AppTest {

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.squareby_user_ylrlv_list);
	}

	/** The list's adapter under its header and footer, or null before the first load. */
	static BaseObjectListAdapter adapter(Activity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return (BaseObjectListAdapter) adapter;
	}

	/** The listed entities (empty until the first load). */
	@SuppressWarnings("unchecked")
	static <T> List<T> rows(Activity activity) {
		BaseObjectListAdapter adapter = adapter(activity);
		return adapter == null ? Collections.<T>emptyList() : (List<T>) adapter.getDatas();
	}

	/** Row i as the list shows it, with the adapter's listeners on it. */
	static View row(Activity activity, int i) {
		ListView list = list(activity);
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String title(Activity activity) {
		return text(activity, R.id.header_stv_title);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The row the square and the profile pass on as "entity_people". */
	static SquareByUserInfo people(User u) {
		return new SquareByUserInfo(u.id, u.nick, u.liaoLiaoId, u.age, u.cityId, u.cityName, u.userCharge,
				u.avatar, u.sex, 1, u.grade, u.mood);
	}

	/** Opens DynamicTabActivity (one user's dynamics when people is not null) and waits for its first load. */
	protected DynamicTabActivity openDynamics(SquareByUserInfo people) {
		Intent intent = new Intent(app(), DynamicTabActivity.class);
		if (people != null)
			intent.putExtra("entity_people", people);
		DynamicTabActivity activity = Robolectric.buildActivity(DynamicTabActivity.class, intent).setup().get();
		waitUntil(() -> adapter(activity) != null);
		settle();
		return activity;
	}

	/** Opens the 消息 tab's page and waits for the load its first resume starts. */
	protected MessageTabActivity openMessages() {
		MessageTabActivity activity = Robolectric.buildActivity(MessageTabActivity.class).setup().get();
		waitUntil(() -> adapter(activity) != null);
		settle();
		return activity;
	}

	/** Drags the list down past its header and lets go. */
	static void pull(Activity activity) {
		ListView list = list(activity);
		long t = SystemClock.uptimeMillis();
		float[] ys = { 10, 40, 400, 900, 900 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 50, ys[i], 0));
	}

	protected void nextPage(Activity activity) {
		activity.findViewById(R.id.refreshing_footer_bt_nextpage).performClick();
		settle();
	}

	/** The latest shown dialog of this type (the loading dialog shows in between), or null. */
	static <T extends Dialog> T latest(Class<T> type) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (type.isInstance(shown.get(i)))
				return type.cast(shown.get(i));
		return null;
	}
}
