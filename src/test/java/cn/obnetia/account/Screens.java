package cn.obnetia.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnetia.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

/** Finding what a screen or dialog shows, by its text. */
final class Screens {
	private Screens() {
	}

	/**
	 * The tab's page as the user reaches it: its label, and for an activity tab the screen its intent
	 * names, started here because Robolectric's TabHost starts no child activities.
	 */
	static Activity openTab(TabActivity host, String tag, String label) {
		host.getTabHost().setCurrentTabByTag(tag);
		ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag));
		assertTrue(spec.getIndicatorAsView() != null ? withText(spec.getIndicatorAsView(), label) != null
				: label.equals(spec.getIndicatorLabel()));
		return Robolectric.buildActivity(activityClass(spec.getContentAsIntent()), spec.getContentAsIntent()).setup().get();
	}

	/** A tab whose page is a view of the host. */
	static View tabPage(TabActivity host, String tag) {
		host.getTabHost().setCurrentTabByTag(tag);
		return shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentView();
	}

	static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The first view under root showing exactly this text, or null. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view showing this text, or the nearest parent that takes the tap. */
	static void tap(View root, String text) {
		View v = withText(root, text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** The showing dialog whose message is this text (BaseDialog's common_dialog_generic), or null. */
	static Dialog dialogSaying(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView msg = (TextView) d.findViewById(R.id.dialog_generic_htv_message);
			if (d.isShowing() && msg != null && message.contentEquals(msg.getText())) {
				return d;
			}
		}
		return null;
	}
}
