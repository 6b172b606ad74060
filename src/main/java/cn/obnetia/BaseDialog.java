/*
 * Builds the app's generic dialog from common_dialog_generic: a title bar, a content area holding
 * a text message or an inflated layout, and up to three buttons. getDialog creates one, sets title
 * and message and binds all three buttons; a null or empty text hides its view, and the bottom bar
 * is hidden when no button is left visible. A click only passes this dialog and its
 * BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL code to the listener, so callers dismiss the
 * dialog themselves. The dialog is attached to the outermost parent activity, so tab child
 * activities can show it.
 */
package cn.obnetia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * 通用对话框：标题、内容（文字或自定义布局）和最多三个按钮（common_dialog_generic）<br>
 * 按钮只回调 listener，不会自动关闭对话框
 */
public class BaseDialog extends Dialog {

	private View mLayoutTitle;
	private TextView mHtvTitle;
	private View mViewTitleLine;
	private ViewGroup mLayoutContent;
	private TextView mHtvMessage;
	private View mLayoutBottom;
	private Button mBtnButton1;
	private Button mBtnButton2;
	private Button mBtnButton3;

	public BaseDialog(Context context) {
		// windowContext is resolved before the superclass builds the window, and setContentView
		// must run before the findViewById calls below or they find nothing.
		super(windowContext(context), R.style.BaseDialog);
		setContentView(R.layout.common_dialog_generic);
		mLayoutTitle = findViewById(R.id.dialog_generic_layout_title);
		mHtvTitle = (TextView) findViewById(R.id.dialog_generic_htv_title);
		mViewTitleLine = findViewById(R.id.dialog_generic_view_titleline);
		mLayoutContent = (ViewGroup) findViewById(R.id.dialog_generic_layout_content);
		mHtvMessage = (TextView) findViewById(R.id.dialog_generic_htv_message);
		mLayoutBottom = findViewById(R.id.dialog_generic_layout_bottom);
		mBtnButton1 = (Button) findViewById(R.id.dialog_generic_btn_button1);
		mBtnButton2 = (Button) findViewById(R.id.dialog_generic_btn_button2);
		mBtnButton3 = (Button) findViewById(R.id.dialog_generic_btn_button3);
	}

	/**
	 * An activity inside a TabActivity or ActivityGroup has no window token of its own, so a
	 * dialog must be attached to the outermost parent.
	 */
	private static Context windowContext(Context context) {
		// Climbs parent by parent: a child activity of a TabActivity becomes the TabActivity; the
		// loop stops at the top activity or at any context that is not an Activity.
		while (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		return context;
	}

	public static BaseDialog getDialog(Context context, CharSequence title, CharSequence message,
			CharSequence button1, DialogInterface.OnClickListener listener1) {
		// The missing buttons get null text, so bindButton hides them.
		return getDialog(context, title, message, button1, listener1, null, null, null, null);
	}

	public static BaseDialog getDialog(Context context, CharSequence title, CharSequence message,
			CharSequence button1, DialogInterface.OnClickListener listener1,
			CharSequence button2, DialogInterface.OnClickListener listener2) {
		return getDialog(context, title, message, button1, listener1, button2, listener2, null, null);
	}

	public static BaseDialog getDialog(Context context, CharSequence title, CharSequence message,
			CharSequence button1, DialogInterface.OnClickListener listener1,
			CharSequence button2, DialogInterface.OnClickListener listener2,
			CharSequence button3, DialogInterface.OnClickListener listener3) {
		BaseDialog dialog = new BaseDialog(context);
		dialog.setTitle(title);
		dialog.mHtvMessage.setText(message);
		// All three buttons are bound on every call, so each button's visibility and the bottom
		// bar follow this call's arguments alone.
		dialog.setButton1(button1, listener1);
		dialog.setButton2(button2, listener2);
		dialog.setButton3(button3, listener3);
		return dialog;
	}

	/** An empty title hides the title bar. */
	@Override
	public void setTitle(CharSequence text) {
		mHtvTitle.setText(text);
		mLayoutTitle.setVisibility(isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public void setTitleLineVisibility(int visibility) {
		mViewTitleLine.setVisibility(visibility);
	}

	/** Puts the layout in place of the message; findViewById then finds its views. */
	public void setDialogContentView(int layoutResId) {
		// Clearing first means a second call replaces the earlier layout instead of stacking below
		// it; inflate with attach true adds the new views to the content area.
		mLayoutContent.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mLayoutContent, true);
	}

	public void setButton1(CharSequence text, DialogInterface.OnClickListener listener) {
		bindButton(mBtnButton1, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	public void setButton2(CharSequence text, DialogInterface.OnClickListener listener) {
		bindButton(mBtnButton2, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	public void setButton3(CharSequence text, DialogInterface.OnClickListener listener) {
		bindButton(mBtnButton3, text, listener, DialogInterface.BUTTON_NEUTRAL);
	}

	public void setButton1Background(int resId) {
		mBtnButton1.setBackgroundResource(resId);
	}

	private void bindButton(Button button, CharSequence text,
			final DialogInterface.OnClickListener listener, final int which) {
		button.setText(text);
		// Visibility follows the text: null or "" hides the button, while " " still shows it.
		button.setVisibility(isEmpty(text) ? View.GONE : View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener leaves the button visible but inert, and the dialog stays open.
				if (listener != null) {
					listener.onClick(BaseDialog.this, which);
				}
			}
		});
		// Checked after each bind, so once getDialog has bound all three the bar is right: only
		// button1 given keeps it visible, no button text at all hides it.
		boolean anyButton = mBtnButton1.getVisibility() == View.VISIBLE
				|| mBtnButton2.getVisibility() == View.VISIBLE
				|| mBtnButton3.getVisibility() == View.VISIBLE;
		mLayoutBottom.setVisibility(anyButton ? View.VISIBLE : View.GONE);
	}

	private static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}
}
