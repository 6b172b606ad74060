/*
 * Logs in, builds SquareTabActivity and presses back twice, answering the exit dialog first with
 * button2 and then with button1.
 */
package cn.obnetia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.obnetia.AppTest;
import cn.obnetia.R;
import cn.obnetia.activity.maintabs.SquareTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Back on a main tab page asks before leaving; 取消 stays, 确认 finishes. */
public class ExitTest extends AppTest {

	/**
	 * Presses back and returns the dialog it shows, after checking that the dialog is showing and
	 * asks the exit question.
	 */
	private Dialog back(SquareTabActivity page) {
		page.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确认要退出优聊么?", text(dialog, R.id.dialog_generic_htv_message));
		return dialog;
	}

	@Test
	public void backAsksAndConfirmFinishes() {
		loginAs(newUser("要走了", 2));
		SquareTabActivity page = Robolectric.buildActivity(SquareTabActivity.class).setup().get();
		settle();

		Dialog dialog = back(page);
		// button2 acts as 取消: the dialog closes and the page keeps running.
		dialog.findViewById(R.id.dialog_generic_btn_button2).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(page.isFinishing());

		dialog = back(page);
		// button1 acts as 确认: the dialog closes and the page finishes.
		dialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(page.isFinishing());
	}
}
