package cn.obnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obnetia.activity.WelcomeActivity;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.util.HttpUrls;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.User;

/**
 * Base of the app's tests: one replacement server for the whole run, the app pointed at it, and
 * waits for the app's AsyncTasks, whose results arrive through the main looper; and what the areas'
 * tests share: reading and typing views, the screens a screen starts, its dialogs and its list.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StubServer server;
	private static final AtomicInteger phones = new AtomicInteger();

	public interface Condition {
		boolean holds();
	}

	@Before
	public void pointAtServer() throws Exception {
		if (server == null) {
			server = new StubServer();
		}
		HttpUrls.web_serverpath = server.url();
	}

	protected BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/** A new account with a phone number no other test uses. */
	protected User newUser(String nick, int sex) {
		String phone = String.format("139%08d", phones.incrementAndGet() + 1000 * (int) (System.nanoTime() % 1000));
		return server.addUser(phone, "secret1", nick, sex, 25);
	}

	/** Logs in the way the app does at start: saved prefs, then WelcomeActivity's auto-login. */
	protected void loginAs(User user) {
		app().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
				.putString("UserName", user.phone).putString("Pwd", user.password).commit();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitUntil(new Condition() {
			public boolean holds() {
				return app().getUserIsLogin();
			}
		});
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected void waitUntil(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			sleep();
		}
	}

	/** Runs background tasks and the main looper until neither has anything left to do. */
	protected void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
					&& shadowOf(Looper.getMainLooper()).isIdle();
			quiet = idle ? quiet + 1 : 0;
			sleep();
		}
	}

	/** Text of the latest toast, plain or the app's custom one. */
	protected String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		if (toast.getView() != null) {
			TextView text = (TextView) toast.getView().findViewById(R.id.toast_text);
			if (text != null) {
				return text.getText().toString();
			}
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The row the square list makes of a stored user, passed on as "entity_people". */
	protected static SquareByUserInfo people(User u) {
		return new SquareByUserInfo(u.id, u.nick, u.liaoLiaoId, u.age, u.cityId, u.cityName, u.userCharge,
				u.avatar, u.sex, 1, u.grade, u.mood);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Taps a view and lets the requests it starts finish. */
	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** Checks which screen `from` started last (plain startActivity), and returns its intent. */
	protected static Intent started(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the screen `from` started last (plain startActivity), as Android would. */
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		T screen = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
		settle();
		return screen;
	}

	/** The request `from` made last with startActivityForResult. */
	protected static ShadowActivity.IntentForResult request(Activity from) {
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("no screen started for a result", request);
		return request;
	}

	/** Starts the screen a startActivityForResult request names. */
	protected <T extends Activity> T nextForResult(ShadowActivity.IntentForResult request, Class<T> cls) {
		assertEquals(cls.getName(), request.intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(cls, request.intent).setup().get();
		settle();
		return screen;
	}

	/** The dialog shown last that is still showing. */
	protected static Dialog shownDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		throw new AssertionError("no dialog showing");
	}

	/** The latest shown dialog of this type (the loading dialog shows in between), or null. */
	protected static <T extends Dialog> T latest(Class<T> type) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (type.isInstance(shown.get(i))) {
				return type.cast(shown.get(i));
			}
		}
		return null;
	}

	/** The showing dialog's message (the loading dialog has none), or fails. */
	protected static String dialogMessage() {
		return text(shownDialog(), R.id.dialog_generic_htv_message);
	}

	/** Taps a BaseDialog's first (confirm) button. */
	protected void confirm(Dialog dialog) {
		dialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
		settle();
	}

	/** The screen's pull-to-refresh list. */
	protected static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.squareby_user_ylrlv_list);
	}

	/** The list's adapter under its header and footer, or null before the first load. */
	protected static BaseObjectListAdapter adapter(Activity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return (BaseObjectListAdapter) adapter;
	}

	/** The listed entities (empty until the first load). */
	@SuppressWarnings("unchecked")
	protected static <T> List<T> rows(Activity activity) {
		BaseObjectListAdapter adapter = adapter(activity);
		return adapter == null ? Collections.<T>emptyList() : (List<T>) adapter.getDatas();
	}

	/** Row i as the list shows it, with the adapter's listeners on it. */
	protected static View row(Activity activity, int i) {
		ListView list = list(activity);
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Drags the list down past its header and lets go. */
	protected static void pull(Activity activity) {
		ListView list = list(activity);
		long t = SystemClock.uptimeMillis();
		float[] ys = { 10, 40, 400, 900, 900 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 50, ys[i], 0));
		}
	}

	/** Taps the list's next-page footer and lets the page load. */
	protected void nextPage(Activity activity) {
		click(activity, R.id.refreshing_footer_bt_nextpage);
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
