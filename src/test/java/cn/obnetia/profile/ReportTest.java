/*
 * Reports a user through the profile menu's ReportDialog. A description that is long enough stores
 * a report with the spinner's title and puts the user on my blacklist, and the dialog closes. A
 * description of 7 characters is refused with a toast: the dialog stays open, and no report or
 * blacklist entry appears.
 */
package cn.obnetia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import cn.obnetia.R;
import cn.obnetia.activity.usercenter.OtherUserDataMainActivity;
import cn.obnetia.dialog.ReportDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubserver.Store;
import stubserver.User;

/** Report a user: the report is recorded and the user goes on my blacklist. */
public class ReportTest extends ProfileBase {

	@Test
	public void reportIsRecordedAndTheUserBlacklisted() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		loginAs(me);
		OtherUserDataMainActivity a = openProfile(her);

		menu(a, "举报TA");
		// Spinner index 3 is picked below, and the stored report's title for it is 骚扰广告.
		ReportDialog dialog = latest(ReportDialog.class);
		((Spinner) dialog.findViewById(R.id.dialog_report_spinner_title)).setSelection(3);
		// This description is 12 characters including the comma, enough to pass the 10-character
		// minimum.
		describe(dialog, "一直发广告链接，骚扰别人");
		confirm(dialog);

		assertEquals("举报成功！同时已将该用户加入您的黑名单中。", latestToast());
		assertFalse(dialog.isShowing());
		Store.Report report = reportsOn(her).get(0);
		assertEquals(me.id, report.reporter);
		assertEquals("骚扰广告", report.title);
		assertEquals("一直发广告链接，骚扰别人", report.content);
		assertTrue(server.blacklisted(me.id, her.id));
	}

	@Test
	public void tooShortADescriptionIsNotSent() {
		User me = newUser("阿明", 1);
		User her = newUser("小美", 2);
		loginAs(me);
		OtherUserDataMainActivity a = openProfile(her);

		menu(a, "举报TA");
		ReportDialog dialog = latest(ReportDialog.class);
		// At 7 characters this is under the 10-character minimum.
		describe(dialog, "发广告骚扰别人");
		confirm(dialog);

		assertEquals("描述最短为10个字！", latestToast());
		assertTrue(dialog.isShowing());
		assertTrue(reportsOn(her).isEmpty());
		assertFalse(server.blacklisted(me.id, her.id));
	}

	private static void describe(ReportDialog dialog, String s) {
		((EditText) dialog.findViewById(R.id.dialog_report_edittext_content)).setText(s);
	}

	/**
	 * Collects the reports whose target is this user, in store order, taking the server lock while
	 * it reads the shared list.
	 */
	private List<Store.Report> reportsOn(User u) {
		List<Store.Report> l = new ArrayList<Store.Report>();
		synchronized (server) {
			for (Store.Report r : server.reports)
				if (r.target == u.id)
					l.add(r);
		}
		return l;
	}
}
