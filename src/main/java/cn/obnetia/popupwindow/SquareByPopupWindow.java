/*
 * Shows a full-screen filter panel with a gender radio group and a user-type radio group, and
 * reports the choice through two getters. The constructor stores the application and then calls
 * init, which presets the gender from the signed-in user's own sex and the type to fangdian.
 * Submit, Cancel and a tap on the root layout all dismiss the panel; only Submit also notifies the
 * submit listener.
 */
package cn.obnetia.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.obnetia.BaseApplication;
import cn.obnetia.BasePopupWindow;
import cn.obnetia.R;

public class SquareByPopupWindow extends BasePopupWindow {

	private LinearLayout mLayoutRoot;
	private RadioGroup mRgGender;
	private RadioGroup mRgUserType;
	private Button mBtnSubmit;
	private Button mBtnCancel;
	private BaseApplication mApplication;

	/**
	 * Maps the male button to 1 and anything else, including no selection at all, to 2.
	 */
	public int getFilterUserSex() {
		return (mRgGender.getCheckedRadioButtonId() == R.id.dialog_square_rb_gender_male ? 1
				: 2);
	}

	/**
	 * A missing or unknown selection falls back to "fangdian", the same value that init presets.
	 */
	public String getFilterUserType() {
		switch (mRgUserType.getCheckedRadioButtonId()) {
		case R.id.dialog_square_rb_type_fangdian:
			return "fangdian";

		case R.id.dialog_square_rb_type_youzhi:
			return "youzhi";

		case R.id.dialog_square_rb_type_xinzhuce:
			return "newuser";

		default:
			return "fangdian";
		}
	}

	public SquareByPopupWindow(Context context, BaseApplication mApp) {
		super(LayoutInflater.from(context).inflate(
				R.layout.include_dialog_square_filter, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.mApplication = mApp;
		init();// super() ran init() before mApplication was set
		setAnimationStyle(R.style.Popup_Animation_PushDownUp);
	}

	@Override
	public void initViews() {
		mLayoutRoot = (LinearLayout) findViewById(R.id.dialog_square_layout_root);
		mRgGender = (RadioGroup) findViewById(R.id.dialog_square_rg_gender);
		mRgUserType = (RadioGroup) findViewById(R.id.dialog_square_rg_usertype);
		mBtnSubmit = (Button) findViewById(R.id.dialog_square_btn_submit);
		mBtnCancel = (Button) findViewById(R.id.dialog_square_btn_cancel);
	}

	@Override
	public void initEvents() {
		// The root layout gets the clicks that land on it rather than on a child, so those taps
		// close the panel.
		mLayoutRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first and then notifies the listener, which is only called when one
				// has been set.
				dismiss();
				if (mOnSubmitClickListener != null) {
					mOnSubmitClickListener.onClick();
				}
			}
		});
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mRgGender
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

					}
				});
		mRgUserType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

					}
				});
	}

	@Override
	public void init() {
		// A user sex of 1 presets the female button, which the getter maps to 2. Any other sex
		// presets male, which maps to 1, so the default filter is always the other value. With no
		// application yet, the female branch runs.
		if (mApplication != null
				&& mApplication.getSelfUserInfo().getUserSex() != 1) {
			mRgGender.check(R.id.dialog_square_rb_gender_male);
		} else {
			mRgGender.check(R.id.dialog_square_rb_gender_female);
		}
		mRgUserType.check(R.id.dialog_square_rb_type_fangdian);
	}
}
