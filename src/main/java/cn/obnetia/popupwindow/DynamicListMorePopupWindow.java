/*
 * Shows a popup menu of four text items (copy, call, message, add friend) and turns a tap on one
 * of them into one call on a registered listener, after which the popup closes. The constructor
 * inflates the layout and sets the alpha animation. initViews binds the four items and initEvents
 * makes this class their click handler, so initViews has to run before initEvents. The listener
 * set through setOnDynamicListMorePopupItemClickListner receives the tapped view.
 */
package cn.obnetia.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.obnetia.BasePopupWindow;
import cn.obnetia.R;
import cn.obnetia.view.HandyTextView;

public class DynamicListMorePopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	/**
	 * Callbacks for the four menu items; each one receives the view that was tapped.
	 */
	public interface onDynamicListMorePopupItemClickListner {
		public void onCall(View v);

		public void onMessage(View v);

		public void onAddfriend(View v);

		public void onCopy(View v);
	}

	private onDynamicListMorePopupItemClickListner mOnDynamicListMorePopupItemClickListner;
	private HandyTextView mHtvCopy;
	private HandyTextView mHtvCall;
	private HandyTextView mHtvMessage;
	private HandyTextView mHtvAddfriend;

	public DynamicListMorePopupWindow(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(
				R.layout.include_dialog_dynamic_more_list, null), width, height);
		setAnimationStyle(R.style.Popup_Animation_Alpha);
	}

	@Override
	public void initViews() {
		mHtvCopy = (HandyTextView) findViewById(R.id.dialog_dynamic_more_list_htv_copy);
		mHtvCall = (HandyTextView) findViewById(R.id.dialog_dynamic_more_list_htv_call);
		mHtvMessage = (HandyTextView) findViewById(R.id.dialog_dynamic_more_list_htv_message);
		mHtvAddfriend = (HandyTextView) findViewById(R.id.dialog_dynamic_more_list_htv_addfriend);
	}

	@Override
	public void initEvents() {
		mHtvCopy.setOnClickListener(this);
		mHtvCall.setOnClickListener(this);
		mHtvMessage.setOnClickListener(this);
		mHtvAddfriend.setOnClickListener(this);
	}

	@Override
	public void init() {
	}

	@Override
	public void onClick(View v) {
		// Each item id maps to exactly one callback. A click with any other id calls nothing but
		// still reaches the dismiss below.
		switch (v.getId()) {
		case R.id.dialog_dynamic_more_list_htv_call:
			if (mOnDynamicListMorePopupItemClickListner != null)
				mOnDynamicListMorePopupItemClickListner.onCall(v);
			break;

		case R.id.dialog_dynamic_more_list_htv_message:
			if (mOnDynamicListMorePopupItemClickListner != null)
				mOnDynamicListMorePopupItemClickListner.onMessage(v);
			break;

		case R.id.dialog_dynamic_more_list_htv_addfriend:
			if (mOnDynamicListMorePopupItemClickListner != null)
				mOnDynamicListMorePopupItemClickListner.onAddfriend(v);
			break;

		case R.id.dialog_dynamic_more_list_htv_copy:
			if (mOnDynamicListMorePopupItemClickListner != null)
				mOnDynamicListMorePopupItemClickListner.onCopy(v);
			break;
		}
		// Runs for every click, with or without a listener, so the popup always closes after a
		// choice.
		this.dismiss();
	}

	/**
	 * Replaces any earlier listener; passing null makes taps only close the popup.
	 */
	public void setOnDynamicListMorePopupItemClickListner(
			onDynamicListMorePopupItemClickListner mOnDynamicListMorePopupItemClickListner) {
		this.mOnDynamicListMorePopupItemClickListner = mOnDynamicListMorePopupItemClickListner;
	}

}
