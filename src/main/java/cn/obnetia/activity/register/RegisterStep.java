package cn.obnetia.activity.register;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import cn.obnetia.BaseApplication;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.XmlResult;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * One page of the registration flipper. RegisterActivity calls validate() on 下一步, then doNext()
 * when the page changed since its last accepted doNext() (or it is the last page); otherwise it
 * just shows the next page. A doNext() that succeeds calls mOnNextActionListener.next().
 */
public abstract class RegisterStep {

	protected RegisterActivity mActivity;
	protected Context mContext;
	protected BaseApplication mApplication;
	protected onNextActionListener mOnNextActionListener;
	private View mContentRootView;

	public RegisterStep(RegisterActivity activity, View contentRootView) {
		mActivity = activity;
		mContext = activity;
		mApplication = (BaseApplication) activity.getApplication();
		mContentRootView = contentRootView;
		initViews();
		initEvents();
	}

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void doNext();

	public abstract boolean validate();

	public abstract boolean isChange();

	public View findViewById(int id) {
		return mContentRootView.findViewById(id);
	}

	public void setOnNextActionListener(onNextActionListener listener) {
		mOnNextActionListener = listener;
	}

	// The activity's helpers, so the tasks and the loading dialog belong to the activity.
	protected void putAsyncTask(AsyncTask<Void, Void, XmlResult> asyncTask) {
		mActivity.putAsyncTask(asyncTask);
	}

	protected void showLoadingDialog(String text) {
		mActivity.showLoadingDialog(text);
	}

	protected void dismissLoadingDialog() {
		mActivity.dismissLoadingDialog();
	}

	protected void showCustomToast(String text) {
		mActivity.showCustomToast(text);
	}

	/**
	 * Asks the server to send a code to the phone, on the session its cookie keeps. onSent runs
	 * when it did; otherwise the server's message shows. The phone and verify steps both use it.
	 */
	protected void sendPinCode(final String phone, final Runnable onSent) {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在发送验证码,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				Map<String, String> parms = new HashMap<String, String>();
				parms.put("PhoneNum", phone);
				InputStream is = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_reg_sendpincode, parms, true);
				return new XmlResult(is);
			}

			@Override
			protected void onPostExecute(XmlResult xr) {
				super.onPostExecute(xr);
				dismissLoadingDialog();
				if (xr.GetResultState() == 200) {
					onSent.run();
				} else {
					showCustomToast(xr.GetResultMsg());
				}
			}
		});
	}

	protected boolean isNull(EditText editText) {
		return editText.getText().toString().trim().length() <= 0;
	}

	public interface onNextActionListener {
		void next();
	}
}
