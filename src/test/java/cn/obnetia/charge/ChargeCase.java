package cn.obnetia.charge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.chargecenter.ChargeActivity;
import cn.obnetia.activity.maintabs.UserSettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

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
		return next(settings, ChargeActivity.class);
	}

	/** Taps a row that opens a screen for a result, and opens that screen from the request. */
	protected <T extends Activity> T openForResult(Activity from, int row, Class<T> cls, int requestCode) {
		click(from, row);
		ShadowActivity.IntentForResult request = request(from);
		assertEquals(requestCode, request.requestCode);
		return nextForResult(request, cls);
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
