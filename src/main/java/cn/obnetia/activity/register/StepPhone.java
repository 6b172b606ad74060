/*
 * Collects the phone number for registration: validate() trims and checks it, doNext() has
 * sendPinCode() ask the server for a code, and only a sent code clears the changed flag and moves
 * on. Typing in the field sets the flag again, so a later 下一步 asks for a new code.
 */
package cn.obnetia.activity.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.obnetia.R;

/**
 * First registration step: the phone number. The server refuses a registered number, and
 * otherwise sends a code to it for the session its cookie starts.
 */
public class StepPhone extends RegisterStep implements TextWatcher {

	private EditText mEtPhone;

	/**
	 * Set by validate(), which has to run before doNext() sends it.
	 */
	private String mPhone = "";
	/** 表单是否更改 */
	private boolean mIsChange = true;

	public StepPhone(RegisterActivity activity, View contentRootView) {
		super(activity, contentRootView);
	}

	public String getPhoneNumber() {
		return mPhone;
	}

	@Override
	public void initViews() {
		mEtPhone = (EditText) findViewById(R.id.reg_phone_et_phone);
	}

	@Override
	public void initEvents() {
		mEtPhone.addTextChangedListener(this);
	}

	@Override
	public boolean validate() {
		mPhone = mEtPhone.getText().toString().trim();
		if (isNull(mEtPhone)) {
			showCustomToast("请输入手机号码");
		} else if (!mPhone.matches("\\d{11}")) {
			showCustomToast("手机号码格式不正确");
		} else {
			return true;
		}
		mEtPhone.requestFocus();
		return false;
	}

	@Override
	public void doNext() {
		sendPinCode(mPhone, new Runnable() {
			@Override
			public void run() {
				// Cleared only once the code was sent, so a failed send leaves the page to be sent
				// again.
				mIsChange = false;
				mOnNextActionListener.next();
			}
		});
	}

	@Override
	public boolean isChange() {
		return mIsChange;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mIsChange = true;
	}
}
