/*
 * A loading dialog with a line of text beside an icon that turns only while the dialog is on
 * screen; setText() changes the line while it shows.
 */
package cn.obnetia.dialog;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnetia.BaseDialog;
import cn.obnetia.R;

/**
 * 加载对话框：转动的图标和一行文字（common_flipping_loading_diloag）
 */
public class FlippingLoadingDialog extends BaseDialog {

	private ImageView mFivIcon;
	private TextView mHtvText;

	public FlippingLoadingDialog(Context context, String text) {
		super(context);
		setContentView(R.layout.common_flipping_loading_diloag);
		mFivIcon = (ImageView) findViewById(R.id.loadingdialog_fiv_icon);
		mHtvText = (TextView) findViewById(R.id.loadingdialog_htv_text);
		setText(text);
	}

	public void setText(String text) {
		mHtvText.setText(text);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new animation is loaded on every start, so each show spins again.
		mFivIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
	}

	@Override
	protected void onStop() {
		// Cleared before super.onStop() so the icon stops turning once the dialog is gone.
		mFivIcon.clearAnimation();
		super.onStop();
	}
}
