/*
 * Posts two moods by one user and opens that user's dynamics as someone else. It then picks 复制
 * from one row's ⋯ popup and reads the system clipboard and the toast.
 */
package cn.obnetia.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;

import cn.obnetia.R;
import cn.obnetia.activity.maintabs.DynamicTabActivity;

import org.junit.Test;

import stubserver.User;

/** ⋯ → 复制 puts the row's text on the clipboard. */
public class CopyDynamicTest extends SocialCase {

	@Test
	public void copyPutsTheTextOnTheClipboard() {
		User me = newUser("复制者", 1), her = newUser("妙语", 2);
		server.postMood(her, "今天的晚霞真好看");
		server.postMood(her, "明天见");
		loginAs(me);
		DynamicTabActivity dynamics = openDynamics(people(her));

		// Row 1 is the older mood because the list is newest first. The clipboard check therefore
		// proves that the copied text comes from this row and not from row 0.
		row(dynamics, 1).findViewById(R.id.dynamic_item_ib_more).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.dialog_dynamic_more_list_htv_copy).performClick();

		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("今天的晚霞真好看", clipboard.getText().toString());
		assertEquals("已成功复制文本", latestToast());
	}
}
