/*
 * Checks the password and its repeat in order: filled, 6 to 16 characters, repeat filled, repeat
 * equal. Each failure shows a toast and focuses the field to fix.
 */
package cn.obnetia.activity.register;

import android.view.View;
import android.widget.EditText;

import cn.obnetia.R;

/**
 * Third registration step: the password, typed twice. Checked here only; the server gets it with
 * the final registration.
 */
public class StepSetPwd extends RegisterStep {

	private EditText mEtPwd;
	private EditText mEtRePwd;

	private String mPwd = "";

	public StepSetPwd(RegisterActivity activity, View contentRootView) {
		super(activity, contentRootView);
	}

	public String getPwd() {
		return mPwd;
	}

	@Override
	public void initViews() {
		mEtPwd = (EditText) findViewById(R.id.reg_setpwd_et_pwd);
		mEtRePwd = (EditText) findViewById(R.id.reg_setpwd_et_repwd);
	}

	@Override
	public void initEvents() {
	}

	@Override
	public boolean validate() {
		String pwd = mEtPwd.getText().toString().trim();
		if (isNull(mEtPwd)) {
			showCustomToast("请输入密码");
		} else if (pwd.length() < 6) {
			showCustomToast("密码不能小于6位");
		} else if (pwd.length() > 16) {
			showCustomToast("密码不能大于16位");
		} else if (isNull(mEtRePwd)) {
			showCustomToast("请重复输入一次密码");
			mEtRePwd.requestFocus();
			return false;
		} else if (!pwd.equals(mEtRePwd.getText().toString().trim())) {
			showCustomToast("两次输入的密码不一致");
			mEtRePwd.requestFocus();
			return false;
		} else {
			// getPwd() stays "" until every check passes.
			mPwd = pwd;
			return true;
		}
		mEtPwd.requestFocus();
		return false;
	}

	@Override
	public void doNext() {
		mOnNextActionListener.next();
	}

	@Override
	public boolean isChange() {
		// Always false: no server call depends on this page.
		return false;
	}
}
