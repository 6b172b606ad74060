/*
 * Runs the first step of password recovery by phone. The Next button checks that the entered
 * number is exactly 11 digits. It then posts it as "PhoneNum" to the send-pincode URL on a
 * background task, with a loading dialog shown. A result state of 200 opens ResetPwdPhoneActivity
 * with the number in a bundle and closes this screen; any other state shows the server's message.
 * Back simply closes the screen.
 */
package cn.obnetia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.XmlResult;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPwdPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mEtPhone;
	private Button mBtnBack;
	private Button mBtnNext;

	/**
	 * Set only by a successful validatePhone. The background request and the next screen's bundle
	 * both read it.
	 */
	private String mPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwdphone);

		initViews();
		initEvents();
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}

	protected void initViews() {
		mEtPhone = (EditText) findViewById(R.id.findpwdphone_et_phone);
		mBtnBack = (Button) findViewById(R.id.findpwdphone_btn_back);
		mBtnNext = (Button) findViewById(R.id.findpwdphone_btn_next);
	}

	protected void initEvents() {
		mBtnBack.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
	}

	private boolean matchPhone(String str) {
		// matches() must cover the whole string, so only exactly 11 digits pass: a 10-digit string
		// fails, and so does a 12-digit one.
		Pattern pattern = Pattern.compile("(\\d{11})");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	private boolean isNull(EditText editText) {
		// Trimming first makes a field with only spaces count as empty.
		String text = editText.getText().toString().trim();
		return (text == null) || (text.length() <= 0);
	}

	private boolean validatePhone() {
		boolean valid = false;
		// Cleared first, so a failed attempt cannot reuse a number from an earlier valid attempt.
		mPhone = null;
		if (isNull(mEtPhone)) {
			showCustomToast("请输入电话号码");
			mEtPhone.requestFocus();
		} else {
			String str = mEtPhone.getText().toString().trim();
			if (matchPhone(str)) {
				if (str.length() < 11) {
					showCustomToast("电话格式不正确");
					mEtPhone.requestFocus();
				} else if (Pattern.compile("(\\d{11})").matcher(str).matches()) {
					mPhone = str;
					valid = true;
				} else {
					showCustomToast("电话格式不正确");
					mEtPhone.requestFocus();
				}
			} else {
				showCustomToast("电话格式不正确");
				mEtPhone.requestFocus();
			}
		}
		return valid;
	}

	private void next() {
		if (validatePhone()) {
			putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("请稍后,正在提交...");
				}

				@Override
				protected XmlResult doInBackground(Void... params) {
					InputStream resultStream = null;
					try {
						Map<String, String> parms = new HashMap<String, String>();
						parms.put("PhoneNum", mPhone);

						resultStream = HttpUtils.DoHttpPost(mApplication,
								HttpUrls.web_url_findpwd_sendpincode, parms,
								true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					XmlResult xmlResult = new XmlResult(resultStream);
					return xmlResult;
				}

				@Override
				protected void onPostExecute(XmlResult result) {
					super.onPostExecute(result);
					dismissLoadingDialog();
					// 200 means the code was sent. Any other state shows the message the result
					// carries.
					if (result.GetResultState() == 200) {// 200代表提交成功
						Bundle bundle = new Bundle();
						bundle.putString("PhoneNum", mPhone);
						startActivity(ResetPwdPhoneActivity.class, bundle);
						// Finishing here removes this screen, so going back from the reset screen
						// skips it.
						finish();
					} else {
						showCustomToast(result.GetResultMsg());
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpwdphone_btn_back:
			finish();
			break;
		case R.id.findpwdphone_btn_next:
			next();
			break;

		default:
			break;
		}

	}

}
