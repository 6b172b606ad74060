package cn.obnetia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import cn.obnetia.activity.WelcomeActivity;
import cn.obnetia.util.HttpUrls;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.User;

/**
 * Base of the app's tests: one replacement server for the whole run, the app pointed at it, and
 * waits for the app's AsyncTasks, whose results arrive through the main looper.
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

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
