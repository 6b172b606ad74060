/*
 * Base for focusable pop-up windows around a given content view; the constructor calls initViews,
 * initEvents and init, so those run before any field of a subclass is assigned by that subclass's
 * own constructor. findViewById looks in the content view, and showViewTopCenter places the window
 * at the parent's top edge.
 */
package cn.obnetia;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口的父类。构造时依次调用 initViews、initEvents、init；点击窗口外部即关闭
 */
public abstract class BasePopupWindow extends PopupWindow {

	protected onSubmitClickListener mOnSubmitClickListener;

	public BasePopupWindow(View contentView, int width, int height) {
		// The last argument makes the window focusable, so it takes key and touch input.
		super(contentView, width, height, true);
		// Outside touches dismiss the window only when it has a background.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		initViews();
		initEvents();
		init();
	}

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void init();

	public View findViewById(int id) {
		return getContentView().findViewById(id);
	}

	/** Shows the window at the top of parent, centred horizontally. */
	public void showViewTopCenter(View parent) {
		int[] location = new int[2];
		parent.getLocationInWindow(location);
		// The offset is the parent's top in window coordinates: a parent at y 120 puts the
		// window's top 120 px down, horizontally centred.
		showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]);
	}

	public void setOnSubmitClickListener(onSubmitClickListener l) {
		mOnSubmitClickListener = l;
	}

	public interface onSubmitClickListener {
		void onClick();
	}
}
