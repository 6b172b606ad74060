/*
 * Base for fragments that gets its application, activity and context from the three-argument
 * constructor or, when the system re-creates it with the no-arg one, from the activity in
 * onAttach. onCreateView calls initViews, initEvents and init in that order and returns mView,
 * which the subclass must have set. Requests started with putAsyncTask are kept and cancelled in
 * onDestroy, where the loading dialog is also closed. Toasts and result handling go through
 * BaseActivity, so the host activity must be a BaseActivity.
 */
package cn.obnetia;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.obnetia.dialog.FlippingLoadingDialog;
import cn.obnetia.util.XmlResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有 Fragment 的父类。子类在 onCreateView 中先设置 mView，再调用 super.onCreateView
 */
public abstract class BaseFragment extends Fragment {

	protected BaseApplication mApplication;
	protected Activity mActivity;
	protected Context mContext;
	protected View mView;

	private List<AsyncTask<Void, Void, XmlResult>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, XmlResult>>();
	private FlippingLoadingDialog mLoadingDialog;

	/**
	 * The system uses this constructor when it re-creates the fragment; onAttach then fills the
	 * fields.
	 */
	public BaseFragment() {
	}

	public BaseFragment(BaseApplication application, Activity activity, Context context) {
		mApplication = application;
		mActivity = activity;
		mContext = context;
	}

	/**
	 * A fragment re-created by the system through the no-arg constructor takes its fields from
	 * the activity. The loading dialog exists before init() may start a request.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (mActivity == null) {
			mActivity = activity;
		}
		if (mContext == null) {
			mContext = activity;
		}
		if (mApplication == null) {
			mApplication = (BaseApplication) activity.getApplication();
		}
		// Built with mContext, which may be the constructor's context rather than the attaching
		// activity.
		mLoadingDialog = new FlippingLoadingDialog(mContext, "请求提交中");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initViews();
		initEvents();
		init();
		return mView;
	}

	@Override
	public void onDestroy() {
		clearAsyncTask();
		dismissLoadingDialog();
		super.onDestroy();
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void init();

	/**
	 * Usable only once mView is set, that is from initViews onwards.
	 */
	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	protected void putAsyncTask(AsyncTask<Void, Void, XmlResult> asyncTask) {
		// execute() returns the same task, which is kept so clearAsyncTask can cancel it.
		mAsyncTasks.add(asyncTask.execute());
	}

	protected void clearAsyncTask() {
		// cancel(true) also interrupts a task still running in the background; a finished task is
		// unaffected.
		for (AsyncTask<Void, Void, XmlResult> asyncTask : mAsyncTasks) {
			asyncTask.cancel(true);
		}
		mAsyncTasks.clear();
	}

	protected void showLoadingDialog(String text) {
		mLoadingDialog.setText(text);
		mLoadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	protected void showCustomToast(String text) {
		BaseActivity.showToast(mContext, text, Toast.LENGTH_SHORT);
	}

	/** The host activity's ResultHandler: state 0 opens the login screen. */
	protected void ResultHandler(XmlResult result) {
		((BaseActivity) mActivity).ResultHandler(result);
	}
}
