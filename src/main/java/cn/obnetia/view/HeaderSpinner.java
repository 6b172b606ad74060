/*
 * Inflates a text-plus-arrow spinner and listens for taps on its root. Each tap flips the single
 * open flag through initSpinnerState, which keeps the root's selected state and the arrow icon in
 * step with it, then reports the new value to the listener if one is set.
 */
package cn.obnetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnetia.R;

/**
 * 头部下拉框: a tap opens or closes it and tells the listener the new state
 * 
 * @className HeaderSpinner
 * 
 */
public class HeaderSpinner extends LinearLayout implements View.OnClickListener {

	private View mLayoutRoot;
	private HandyTextView mHtvText;
	private ImageView mRivArrow;
	private boolean mIsSelect;
	private onSpinnerClickListener mOnSpinnerClickListener;

	public HeaderSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_headerbar_spinner, this);
		mLayoutRoot = findViewById(R.id.header_spinner_layout_root);
		mHtvText = (HandyTextView) findViewById(R.id.header_spinner_htv_text);
		mRivArrow = (ImageView) findViewById(R.id.header_spinner_riv_arrow);
		mLayoutRoot.setOnClickListener(this);
		// Starts closed with the down arrow; no listener is set yet, so none is told.
		initSpinnerState(false);
	}

	public void setText(CharSequence text) {
		mHtvText.setText(text);
	}

	public void setOnSpinnerClickListener(onSpinnerClickListener listener) {
		mOnSpinnerClickListener = listener;
	}

	/**
	 * Sets the open/closed state without telling the listener.
	 */
	public void initSpinnerState(boolean isSelect) {
		mIsSelect = isSelect;
		mLayoutRoot.setSelected(isSelect);
		mRivArrow.setImageResource(isSelect ? R.drawable.ic_common_droparrow_up
				: R.drawable.ic_common_droparrow);
	}

	@Override
	public void onClick(View v) {
		// The state flips before the listener runs, so onClick(true) means the spinner is now
		// open.
		initSpinnerState(!mIsSelect);
		if (mOnSpinnerClickListener != null) {
			mOnSpinnerClickListener.onClick(mIsSelect);
		}
	}

	public interface onSpinnerClickListener {
		void onClick(boolean isSelect);
	}
}
