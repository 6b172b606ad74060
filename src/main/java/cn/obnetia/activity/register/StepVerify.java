/*
 * Takes the code sent to the phone, asks the server to check it, and offers 重发 behind a countdown.
 * onCodeSent() from the phone step and a successful resend both restart the countdown and mark the
 * page changed, so the next 下一步 checks the code again. The check runs on the session cookie, and
 * only a passed check clears the flag.
 */
package cn.obnetia.activity.register;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.obnetia.R;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HandyTextView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Second registration step: the code sent to the phone, checked by the server on the session of
 * the phone step. 重发 asks for a new code, at most once in 180 seconds.
 */
public class StepVerify extends RegisterStep implements TextWatcher, View.OnClickListener {

	private HandyTextView mHtvPhoneNumber;
	private EditText mEtVerifyCode;
	private Button mBtnResend;

	/**
	 * Set by validate() from the trimmed field and read by doNext().
	 */
	private String mVerifyCode = "";
	/**
	 * Seconds left before 重发 is enabled again, counted down from 180.
	 */
	private int mReSendTime;
	/** 表单是否更改 */
	private boolean mIsChange = true;

	public StepVerify(RegisterActivity activity, View contentRootView) {
		super(activity, contentRootView);
	}

	public String getVerifyCode() {
		return mVerifyCode;
	}

	@Override
	public void initViews() {
		mHtvPhoneNumber = (HandyTextView) findViewById(R.id.reg_verify_htv_phonenumber);
		mEtVerifyCode = (EditText) findViewById(R.id.reg_verify_et_verifycode);
		mBtnResend = (Button) findViewById(R.id.reg_verify_btn_resend);
	}

	@Override
	public void initEvents() {
		mEtVerifyCode.addTextChangedListener(this);
		mBtnResend.setOnClickListener(this);
	}

	/**
	 * The phone step sent a code: an earlier code no longer counts, and the resend countdown
	 * starts again.
	 */
	public void onCodeSent(String phone) {
		mHtvPhoneNumber.setText("验证码已经发送到" + phone);
		// Clearing the field also fires onTextChanged(), which sets mIsChange, so the new code has
		// to be checked.
		mEtVerifyCode.setText("");
		startCountDown();
	}

	private void startCountDown() {
		// Drops any pending tick first; otherwise two chains would each decrement mReSendTime and
		// the count would fall twice a second.
		handler.removeMessages(0);
		mReSendTime = 180;
		handler.sendEmptyMessage(0);
	}

	/**
	 * Created with no Looper, so it ticks on the thread that builds the step, and handleMessage()
	 * can touch the button there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Trace from 180: the first tick shows 重发(179), and each later tick one second apart
			// lowers it. The tick after 重发(1) enables the button, about 179 seconds after the
			// send.
			if (mReSendTime > 1) {
				mReSendTime = mReSendTime - 1;
				mBtnResend.setEnabled(false);
				mBtnResend.setText("重发(" + mReSendTime + ")");
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				mBtnResend.setEnabled(true);
				mBtnResend.setText("重    发");
			}
		}
	};

	@Override
	public boolean validate() {
		if (isNull(mEtVerifyCode)) {
			showCustomToast("请输入验证码");
			mEtVerifyCode.requestFocus();
			return false;
		}
		mVerifyCode = mEtVerifyCode.getText().toString().trim();
		return true;
	}

	@Override
	public void doNext() {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在验证,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				Map<String, String> parms = new HashMap<String, String>();
				parms.put("pincode", mVerifyCode);
				// true keeps any cookie the server returns, so later calls stay on the same
				// session as the phone step.
				InputStream is = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_reg_checkpincode, parms, true);
				return new XmlResult(is);
			}

			@Override
			protected void onPostExecute(XmlResult xr) {
				super.onPostExecute(xr);
				dismissLoadingDialog();
				if (xr.GetResultState() == 200) {
					mIsChange = false;
					mOnNextActionListener.next();
				} else {
					showCustomToast(xr.GetResultMsg());
					mEtVerifyCode.requestFocus();
				}
			}
		});
	}

	@Override
	public boolean isChange() {
		return mIsChange;
	}

	// 重发
	@Override
	public void onClick(View v) {
		sendPinCode(mActivity.getPhoneNumber(), new Runnable() {
			@Override
			public void run() {
				showCustomToast("验证码发送成功");
				mIsChange = true;
				startCountDown();
			}
		});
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
