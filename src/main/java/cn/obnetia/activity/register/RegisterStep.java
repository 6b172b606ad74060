package cn.obnetia.activity.register;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import cn.obnetia.BaseApplication;
import cn.obnetia.util.XmlResult;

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

	protected boolean isNull(EditText editText) {
		return editText.getText().toString().trim().length() <= 0;
	}

	public interface onNextActionListener {
		void next();
	}
}
