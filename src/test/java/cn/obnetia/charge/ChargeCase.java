package cn.obnetia.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.chargecenter.ChargeActivity;
import cn.obnetia.activity.maintabs.UserSettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.User;

/** The charge centre's tests: reaching it from 我 → 充值, opening its rows, working its dialogs. */
abstract class ChargeCase extends AppTest {

	/** Logs in, shows the 我 tab and taps 充值, as a user reaches the charge centre. */
	protected ChargeActivity openCharge(User user) {
		loginAs(user);
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		settle();
		settings.findViewById(R.id.setting_layout_charge).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
		settle();
		return charge;
	}

	/** Taps a view and lets the requests it starts finish. */
	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** Taps a row that opens a screen for a result, and opens that screen from the request. */
	protected <T extends Activity> T openForResult(Activity from, int row, Class<T> cls, int requestCode) {
		click(from, row);
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("no screen started for a result", request);
		assertEquals(cls.getName(), request.intent.getComponent().getClassName());
		assertEquals(requestCode, request.requestCode);
		T screen = Robolectric.buildActivity(cls, request.intent).setup().get();
		settle();
		return screen;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The showing dialog's message (the loading dialog has none), or fails. */
	protected static String dialogMessage() {
		Dialog dialog = shownDialog();
		return ((TextView) dialog.findViewById(R.id.dialog_generic_htv_message)).getText().toString();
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

	/** Taps the showing dialog's first (confirm) button. */
	protected void confirmDialog() {
		shownDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		settle();
	}

	/** The user's charge orders in the server's store, oldest first. */
	protected List<Store.ChargeOrder> ordersOf(User user) {
		List<Store.ChargeOrder> orders = new ArrayList<Store.ChargeOrder>();
		synchronized (server) {
			for (Store.ChargeOrder o : server.chargeOrders) {
				if (o.userId == user.id) {
					orders.add(o);
				}
			}
		}
		return orders;
	}
}
