package cn.obnetia.activity.register;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.obnetia.R;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils_2;
import cn.obnetia.util.XmlResult;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * First registration step: the phone number. The server refuses a registered number, and
 * otherwise sends a code to it for the session its cookie starts.
 */
public class StepPhone extends RegisterStep implements TextWatcher {

	private EditText mEtPhone;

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
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在发送验证码,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				Map<String, String> parms = new HashMap<String, String>();
				parms.put("PhoneNum", mPhone);
				InputStream is = HttpUtils_2.DoHttpPost(mApplication, HttpUrls.web_url_reg_sendpincode, parms, true);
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
				}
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
