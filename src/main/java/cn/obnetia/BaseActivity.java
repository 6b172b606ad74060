package cn.obnetia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.obnetia.activity.LoginActivity;
import cn.obnetia.dialog.FlippingLoadingDialog;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.CommondDialog;
import cn.obnetia.util.NetWorkUtils;
import cn.obnetia.util.XmlResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的父类：网络状态、请求任务、加载框、提示、用户数据变化通知
 */
public abstract class BaseActivity extends FragmentActivity {

	protected BaseApplication mApplication;
	protected NetWorkUtils mNetWorkUtils;
	protected CommondDialog mCommondDialog;

	private List<AsyncTask<Void, Void, XmlResult>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, XmlResult>>();
	private FlippingLoadingDialog mLoadingDialog;

	/**
	 * The versions last seen. -1 never matches the application's values, so the first onResume
	 * always reports every flag as changed and the screen loads its user data.
	 */
	private int mUserLoginVersion = -1;
	private int mUserDataVersion = -1;
	private int mUserAccountVersion = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (BaseApplication) getApplication();
		mNetWorkUtils = new NetWorkUtils(this);
		mCommondDialog = new CommondDialog(this, mApplication);
		mLoadingDialog = new FlippingLoadingDialog(this, "请求提交中");
	}

	/**
	 * Runs after onStart, when the fragments' views exist, so UserDataChange may touch them.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UserDataChangeFlag flag = new UserDataChangeFlag();
		flag.IsLoginChanged = mUserLoginVersion != mApplication.UserLoginVersion;
		flag.IsUserDataChanged = mUserDataVersion != mApplication.UserDataVersion;
		flag.IsUserAccountChanged = mUserAccountVersion != mApplication.UserAccountVersion;
		if (flag.IsLoginChanged || flag.IsUserDataChanged || flag.IsUserAccountChanged) {
			mUserLoginVersion = mApplication.UserLoginVersion;
			mUserDataVersion = mApplication.UserDataVersion;
			mUserAccountVersion = mApplication.UserAccountVersion;
			UserDataChange(flag);
		}
	}

	@Override
	protected void onDestroy() {
		clearAsyncTask();
		dismissLoadingDialog();
		super.onDestroy();
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void UserDataChange(UserDataChangeFlag flag);

	protected void putAsyncTask(AsyncTask<Void, Void, XmlResult> asyncTask) {
		mAsyncTasks.add(asyncTask.execute());
	}

	protected void clearAsyncTask() {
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
		showToast(this, text, Toast.LENGTH_SHORT);
	}

	protected void showLongToast(String text) {
		showToast(this, text, Toast.LENGTH_LONG);
	}

	/** The toast of common_toast, centred on screen; BaseFragment and the adapters use it too. */
	static void showToast(Context context, String text, int duration) {
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
		((TextView) toastRoot.findViewById(R.id.toast_text)).setText(text);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(toastRoot);
		toast.show();
	}

	/**
	 * The common failure path, BaseFragment's too: a null result asks to retry, state 0 (not
	 * logged in or session expired) opens the login screen, any other state shows the server's
	 * message.
	 */
	protected void ResultHandler(XmlResult result) {
		if (result == null) {
			showCustomToast("操作失败，请重试！");
		} else if (result.GetResultState() == 0) {
			showCustomToast("您还未登录或登录超时，请重新登录！");
			ShowLoginActivity();
		} else {
			showCustomToast(result.GetResultMsg());
		}
	}

	/**
	 * For CommondDialog's onErr, which has already shown its toast: only opens the screen it
	 * names (login, or charge when the balance is short), if any.
	 */
	protected void ResultHandler(XmlResult result, Class<?> cls) {
		if (cls != null) {
			startActivity(cls);
		}
	}

	protected void ShowLoginActivity() {
		startActivity(LoginActivity.class);
	}

	protected void showAlertDialog(String title, String message, String text1,
			DialogInterface.OnClickListener listener1, String text2,
			DialogInterface.OnClickListener listener2) {
		BaseDialog dialog = BaseDialog.getDialog(this, title, message,
				text1, dismissing(listener1), text2, dismissing(listener2));
		dialog.setButton1Background(R.drawable.btn_default_popsubmit);
		dialog.show();
	}

	protected void showCustomAlertDialog(String title, String message) {
		BaseDialog dialog = BaseDialog.getDialog(this, title, message, "确认", dismissing(null));
		dialog.setButton1Background(R.drawable.btn_default_popsubmit);
		dialog.show();
	}

	/** BaseDialog buttons never close the dialog themselves, so the alerts close it first. */
	private static DialogInterface.OnClickListener dismissing(final DialogInterface.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(dialog, which);
				}
			}
		};
	}

	protected void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/** The bundle's values become the intent's extras. */
	protected void startActivity(Class<?> cls, Bundle bundle) {
		startActivity(new Intent(this, cls).putExtras(bundle));
	}

	protected void startActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	protected void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
		startActivityForResult(new Intent(this, cls).putExtras(bundle), requestCode);
	}
}
