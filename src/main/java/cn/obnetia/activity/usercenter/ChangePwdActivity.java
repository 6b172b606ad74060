/*
 * Lets the signed-in user change their password. The form is checked locally first, and then the
 * old and new passwords are posted to the change-password URL on a background task. On a 200
 * result, the new password is written to the "UserInfo" preferences under "Pwd" and the screen
 * closes; any other result goes to the base class's ResultHandler. onCreate must set the layout
 * and run initViews before initEvents and init, because both of those use the views that initViews
 * looks up. The underlined link opens FindPwdTabsActivity.
 */
package cn.obnetia.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.activity.FindPwdTabsActivity;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.TextUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HandyTextView;
import cn.obnetia.view.HeaderLayout;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEtOldPwd, mEtNewPwd, mEtReNewPwd;
	private Button mBtnOk, mBtnCancel;
	private HeaderLayout mHeaderLayout;
	private HandyTextView mHtvForgetPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		mBtnOk = (Button) findViewById(R.id.changepwd_btn_ok);
		mBtnCancel = (Button) findViewById(R.id.changepwd_btn_cancel);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.layout_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mEtOldPwd = (EditText) findViewById(R.id.changepwd_et_pwd_old);
		mEtNewPwd = (EditText) findViewById(R.id.changepwd_et_pwd_new);
		mEtReNewPwd = (EditText) findViewById(R.id.changepwd_et_pwd_new_confim);
		mHtvForgetPwd = (HandyTextView) findViewById(R.id.login_tv_forgotpassword);
		// 给文字添加下划线
		TextUtils.addUnderlineText(this, mHtvForgetPwd, 0, mHtvForgetPwd.getText().length());
	}

	@Override
	protected void initEvents() {
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mHtvForgetPwd.setOnClickListener(this);
	}

	private void init() {
		mHeaderLayout.setDefaultTitle("修改密码", null);
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}

	/**
	 * The checks run in a fixed order, and only the first one that fails shows a toast. For
	 * example, an old password of 5 characters stops at the second check, before the new-password
	 * fields are read. The request task is built only when every check passes.
	 */
	private void ChangeUserPwd() {
		// The empty test comes before the length test so that empty input gets its own message
		// rather than the too-short one.
		if (mEtOldPwd.getText().toString().equals("")) {
			showCustomToast("请输入旧密码");
		} else if (mEtOldPwd.getText().toString().length() < 6) {
			showCustomToast("旧密码不能小于6位");
		} else if (mEtNewPwd.getText().toString().equals("")) {
			showCustomToast("请输入新密码");
		} else if (mEtNewPwd.getText().toString().length() < 6) {
			showCustomToast("新密码不能小于6位");
		} else if (!mEtNewPwd.getText().toString().equals(mEtReNewPwd.getText().toString())) {
			showCustomToast("两次输入的密码不相等");
		} else {
			AsyncTask<Void, Void, XmlResult> task = new AsyncTask<Void, Void, XmlResult>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("正在提交修改密码请求,请稍后...");
				}

				@Override
				protected XmlResult doInBackground(Void... params) {
					InputStream is = null;
					try {
						Map<String, String> parms = new HashMap<String, String>();
						// Only the old and new passwords are sent; the confirmation field is used
						// only by the local check above.
						parms.put("UserPwdOld", mEtOldPwd.getText().toString());
						parms.put("UserPwd", mEtNewPwd.getText().toString());
						is = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_changepwd, parms,
								false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If the post throws, is stays null and an XmlResult is still built from it,
					// so the failure reaches onPostExecute through the result's state.
					return new XmlResult(is);
				}

				@Override
				protected void onPostExecute(XmlResult result) {
					super.onPostExecute(result);
					dismissLoadingDialog();
					// Only state 200 counts as success; a null result or any other state is passed
					// to ResultHandler.
					if (result != null && result.GetResultState() == 200) {
						showCustomToast("密码修改成功");
						// The field is read again after the request ends. commit writes the value
						// synchronously, before finish closes the screen.
						getSharedPreferences("UserInfo", MODE_PRIVATE).edit().putString("Pwd", mEtNewPwd.getText().toString()).commit();
						finish();
					} else {
						ResultHandler(result);
					}
				}

			};
			// The task is handed to the base class's putAsyncTask rather than started here.
			putAsyncTask(task);
		}
	}

	@Override
	public void onClick(View v) {
		// The three ids match the listeners registered in initEvents.
		switch (v.getId()) {
		case R.id.login_tv_forgotpassword:
			startActivity(FindPwdTabsActivity.class);
			break;
		case R.id.changepwd_btn_ok:
			ChangeUserPwd();
			break;
		case R.id.changepwd_btn_cancel:
			finish();
			break;
		}
	}
}
