/*
 * Lets a user who received a verification code set a new password for the phone number passed in
 * the "PhoneNum" extra. A Handler-driven countdown, started from onCreate, keeps the resend button
 * disabled until it runs out; resend() asks the server for a new code and restarts the countdown.
 * Submitting validates the code and both password fields, then submit() posts the code and, only
 * if the server accepts it, the new password, closing the screen on success.
 */
package cn.obnetia.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.obnetia.BaseActivity;
import cn.obnetia.BaseDialog;
import cn.obnetia.R;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HandyTextView;
import cn.obnetia.view.HeaderLayout;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ResetPwdPhoneActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Prefix for the label that shows which number the code was sent to.
	 */
	private static final String PROMPT = "验证码已经发送到";
	private HeaderLayout mHeaderLayout;
	private HandyTextView mHtvUserPhone;
	private EditText mEtValidateCode;
	private String mPhoneNum;
	private EditText mEtNewPwd;
	private EditText mEtReNewPwd;
	private String mValidateCode;
	private Button mBtnBack;
	private Button mBtnSubmit;
	private Button mBtnResend;
	/**
	 * Seconds left before the resend button becomes usable again; the handler counts it down and
	 * puts it back to 180 when it expires.
	 */
	private int mReSendTime = 180;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpwdphone);
		mPhoneNum = getIntent().getStringExtra("PhoneNum");
		initViews();
		initEvents();
		// Starts the countdown at once, so the resend button is disabled as soon as the first
		// message is handled.
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.resetpwdphone_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle("密码重置", null);
		mHtvUserPhone = (HandyTextView) findViewById(R.id.resetpwdphone_verify_htv_phonenumber);
		mHtvUserPhone.setText(PROMPT + mPhoneNum);
		mEtValidateCode = (EditText) findViewById(R.id.resetpwdphone_et_validatecode);
		mEtNewPwd = (EditText) findViewById(R.id.resetpwdphone_et_newpwd);
		mEtReNewPwd = (EditText) findViewById(R.id.resetpwdphone_et_renewpwd);
		mBtnResend = (Button) findViewById(R.id.resetpwdphone_verify_btn_resend);
		mBtnResend.setText("重发" + "(" + mReSendTime + ")");
		mBtnBack = (Button) findViewById(R.id.resetpwdphone_btn_back);
		mBtnSubmit = (Button) findViewById(R.id.resetpwdphone_btn_submit);
	}

	@Override
	protected void initEvents() {
		mBtnBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mBtnResend.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending message of what 0 breaks the handler's self-reposting chain, so no
		// further tick touches this activity's views.
		handler.removeMessages(0);// 停止倒计时
		super.onDestroy();
	}

	/**
	 * Each message is one countdown tick: while more than 1 second is left it decrements, disables
	 * the button, shows the number and reposts itself one second later. When the value is 1 it
	 * resets to 180 and re-enables the button. From 180 the user sees 179 down to 1 over about 179
	 * seconds before "重    发" returns.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mReSendTime > 1) {
				mReSendTime = mReSendTime - 1;
				mBtnResend.setEnabled(false);
				mBtnResend.setText("重发" + "(" + mReSendTime + ")");
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				mReSendTime = 180;
				mBtnResend.setEnabled(true);
				mBtnResend.setText("重    发");
			}
		}
	};

	/**
	 * True when the field is empty or holds only whitespace, since the text is trimmed before its
	 * length is checked.
	 */
	private boolean isNull(EditText editText) {
		String string = editText.getText().toString().trim();
		return (string == null || string.length() <= 0);
	}

	/**
	 * Clears mValidateCode before checking so a failed check never leaves an earlier code behind;
	 * on success the trimmed code is stored for submit() to send.
	 */
	private boolean validateValidateCode() {
		mValidateCode = null;
		if (isNull(mEtValidateCode)) {
			showCustomToast("请输入验证码");
			mEtValidateCode.requestFocus();
			return false;
		} else {
			mValidateCode = mEtValidateCode.getText().toString().trim();
			return true;
		}
	}

	/**
	 * Checks run in order: new password present, at least 6 characters after trimming, repeat
	 * field present, and both equal. The first failure shows a toast, focuses the offending field
	 * and returns false. For example, "abc12" stops at the length rule, and "abc123" against
	 * "abc124" stops at the match rule.
	 */
	private boolean validatePwd() {
		if (isNull(mEtNewPwd)) {
			showCustomToast("请输入密码");
			mEtNewPwd.requestFocus();
			return false;
		} else {
			String pwd = mEtNewPwd.getText().toString().trim();
			if (pwd.length() < 6) {
				showCustomToast("密码不能小于6位");
				mEtNewPwd.requestFocus();
				return false;
			} else {
				if (isNull(mEtReNewPwd)) {
					showCustomToast("请重复输入一次密码");
					mEtReNewPwd.requestFocus();
					return false;
				} else {
					String rePwd = mEtReNewPwd.getText().toString().trim();
					if (!pwd.equals(rePwd)) {
						showCustomToast("两次输入的密码不一致");
						mEtReNewPwd.requestFocus();
						return false;
					} else {
						return true;
					}
				}
			}
		}
	}

	private void submit() {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("请稍后,正在提交...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				InputStream inputStream = null;
				// Two requests run in sequence: the code is verified first, and the password is
				// posted only when that reply's state is 200. Any other state returns the
				// verification reply, so its message is what the user sees.
				try {
					Map<String, String> parms = new HashMap<String, String>();
					parms.put("pincode", mValidateCode);
					inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_findpwd_checkpincode, parms,
							true);
					XmlResult xmlResult = new XmlResult(inputStream);
					if (xmlResult.GetResultState() == 200) {
						Map<String, String> resetParms = new HashMap<String, String>();
						// The new password is read from the field again and trimmed, matching what
						// validatePwd checked.
						resetParms.put("UserPwd", mEtNewPwd.getText().toString().trim());
						inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_findpwd_resetpwd, resetParms,
								true);
					} else {
						return xmlResult;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after the second post, so this result describes the reset itself.
				XmlResult xmlResult = new XmlResult(inputStream);
				return xmlResult;
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// A null result shows a generic error; state 200 closes the screen, and any other
				// state shows the server's message.
				if (result == null) {
					showCustomToast("操作出错,请重试！");
				} else {
					if (result.GetResultState() == 200) {
						showCustomToast("密码重置成功");
						finish();
					} else {
						showCustomToast(result.GetResultMsg());
					}
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resetpwdphone_verify_btn_resend:
			resend();
			break;
		case R.id.resetpwdphone_btn_back:
			finish();
			break;
		case R.id.resetpwdphone_btn_submit:
			// validateValidateCode runs first because it stores mValidateCode, which submit()
			// sends; the password is only checked once the code field passes.
			if (validateValidateCode()) {
				if (validatePwd()) {
					submit();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the stored phone number to request a fresh code. On state 200 the countdown restarts;
	 * otherwise the server's message is shown in a dialog whose single confirm button just
	 * dismisses it.
	 */
	private void resend() {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("请稍后,正在提交...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				InputStream inputStream = null;
				try {
					Map<String, String> parms = new HashMap<String, String>();
					parms.put("PhoneNum", mPhoneNum);
					inputStream = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_findpwd_sendpincode, parms,
							true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				XmlResult xmlResult = new XmlResult(inputStream);
				return xmlResult;
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (result.GetResultState() == 200) {
					showCustomToast("验证码发送成功");
					handler.sendEmptyMessage(0);
				} else {
					BaseDialog mBaseDialog = BaseDialog.getDialog(ResetPwdPhoneActivity.this, "提示",
							result.GetResultMsg(), "确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					mBaseDialog.show();
				}
			}
		});
	}
}
