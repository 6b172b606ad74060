package cn.obnetia.social;

import android.app.Activity;
import android.content.Intent;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.maintabs.DynamicTabActivity;
import cn.obnetia.activity.maintabs.MessageTabActivity;
import cn.obnetia.entity.SquareByUserInfo;

import org.robolectric.Robolectric;

/** What the dynamics, friends and messages tests share: opening the tabs' pages, and their titles. */
abstract class SocialCase extends AppTest {

	static String title(Activity activity) {
		return text(activity, R.id.header_stv_title);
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
}
