/*
 * Handles sign-in. onCreate pre-fills account and password saved in the "UserInfo" preferences
 * when a network is present, and logs in at once if the "autologin" extra is true. login()
 * validates both fields, then posts username, password and ChannelId on a background task. State
 * 200 parses the user, saves the credentials, updates the shared application state and returns
 * RESULT_OK. State -200 opens AboutTabsActivity. Other states show the server message, and a
 * missing result or state -1 shows a network error.
 */
package cn.obnetia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.FileUtils;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.NetWorkUtils;
import cn.obnetia.util.TextUtils;
import cn.obnetia.util.XmlResolveUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HandyTextView;
import cn.obnetia.view.HeaderLayout;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private HeaderLayout mHeaderLayout;
	private EditText mEtAccount;
	private EditText mEtPwd;
	private HandyTextView mHtvForgotPassword;
	private Button mBtnBack;
	private Button mBtnLogin;

	private String mAccount;
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initViews();
		initEvents();
		// Offline, the fields stay empty and no automatic login happens.
		if (mNetWorkUtils.getConnectState() != NetWorkUtils.NetWorkState.NONE) {// 不是无网络状态
			SharedPreferences preferences = getSharedPreferences("UserInfo",
					Context.MODE_PRIVATE);

			String userNamString = preferences.getString("UserName", "");
			String userPwdString = preferences.getString("Pwd", "");
			// Saved values are used only when a user name was stored. Automatic login needs both
			// that name and the caller's "autologin" extra.
			if (!userNamString.equals("")) {
				mEtAccount.setText(userNamString);
				mEtPwd.setText(userPwdString);
				if (getIntent().getBooleanExtra("autologin", false)) {
					login();
				}
			}
		} else {
			showCustomToast("当前网络不可用,请检查");// 显示网络连接错误
		}

	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}

	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.login_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle("登录", null);
		mEtAccount = (EditText) findViewById(R.id.login_et_account);
		mEtPwd = (EditText) findViewById(R.id.login_et_pwd);
		mHtvForgotPassword = (HandyTextView) findViewById(R.id.login_htv_forgotpassword);

		// Underlines the whole link text, from index 0 to its length.
		TextUtils.addUnderlineText(this, mHtvForgotPassword, 0,
				mHtvForgotPassword.getText().length());

		mBtnBack = (Button) findViewById(R.id.login_btn_back);
		mBtnLogin = (Button) findViewById(R.id.login_btn_login);
	}

	protected void initEvents() {
		mHtvForgotPassword.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_htv_forgotpassword:
			startActivity(FindPwdTabsActivity.class);
			break;
		case R.id.login_btn_back:
			finish();
			break;
		case R.id.login_btn_login:
			login();
			break;

		default:
			break;
		}

	}

	private boolean matchPhone(String str) {
		// Exactly 11 digits, for example "13800138000".
		Pattern pattern = Pattern.compile("(\\d{11})");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	private boolean matchYouliao(String str) {
		// Accepts 4 to 9 digits, for example "12345". "123" fails both patterns, and so does a
		// 10-digit string.
		Pattern pattern = Pattern.compile("\\d{4,9}");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	private boolean isNull(EditText editText) {
		String text = editText.getText().toString().trim();
		return (text == null) || (text.length() <= 0);
	}

	private boolean validateAccount() {
		boolean valid = false;
		// Reset first, so a failed check cannot leave an older account behind.
		mAccount = null;
		if (isNull(mEtAccount)) {
			showCustomToast("请输入手机号码或优聊ID");
			mEtAccount.requestFocus();
		} else {
			String str = mEtAccount.getText().toString().trim();
			if (matchPhone(str)) {
				mAccount = str;
				valid = true;
			} else if (matchYouliao(str)) {
				mAccount = str;
				valid = true;
			} else {
				showCustomToast("账号格式不正确");
				mEtAccount.requestFocus();
			}
		}
		return valid;
	}

	private boolean validatePwd() {
		boolean valid = false;
		mPassword = null;
		String pwd = mEtPwd.getText().toString().trim();
		// After trimming, lengths 4 to 16 are accepted: "abc" is rejected, 16 characters pass, 17
		// fail.
		if (pwd.length() < 4) {
			showCustomToast("密码不能小于6位");
			mEtPwd.requestFocus();
		} else if (pwd.length() > 16) {
			showCustomToast("密码不能大于16位");
			mEtPwd.requestFocus();
		} else {
			mPassword = pwd;
			valid = true;
		}
		return valid;
	}

	private void login() {
		// && short-circuits, so the password is checked, and its toast shown, only when the
		// account is valid.
		if (validateAccount() && validatePwd()) {
			putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("正在登录，请稍后...");
				}

				@Override
				protected XmlResult doInBackground(Void... params) {
					XmlResult xmlResult = null;
					try {
						// The fields are read again here, so the request uses their trimmed text
						// as it is when the task runs.
						mAccount = mEtAccount.getText().toString().trim();
						mPassword = mEtPwd.getText().toString().trim();
						Map<String, String> parms = new HashMap<String, String>();
						parms.put("username", mAccount);
						parms.put("password", mPassword);
						parms.put("ChannelId", FileUtils
								.LoadChannelID(LoginActivity.this));

						InputStream resultStream = HttpUtils.DoHttpPost(
								mApplication, HttpUrls.web_url_login, parms,
								true);
						// Any exception leaves xmlResult null, and onPostExecute reports that as a
						// network failure.
						xmlResult = new XmlResult(resultStream);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return xmlResult;
				}

				@Override
				protected void onPostExecute(XmlResult result) {
					super.onPostExecute(result);
					dismissLoadingDialog();
					// A null result or state -1 is treated as no connection.
					if (result != null && result.GetResultState() != -1) {// 联网正常
						if (result.GetResultState() == 200) {// 200:登陆成功
							SquareByUserInfo user = XmlResolveUtils
									.resolveSquareByUserInfo(result
											.getMapContent());
							SharedPreferences preferences = getSharedPreferences(
									"UserInfo", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences
									.edit();
							// These entries are what onCreate reads to pre-fill the form and log
							// in automatically next time.
							editor.putString("UserName", mAccount);
							editor.putString("Pwd", mPassword);
							editor.putString("CredentialsContent", user
									.getCredentialsContent());
							editor.commit();

							// Each setter bumps its version counter on the application, which lets
							// other screens see the new user and login state.
							mApplication.setSelfUserInfo(user);
							mApplication.setUserIsLogin(true);
							mApplication.UserAuthCode = user
									.getCredentialsContent();
							if (result.getMapContent().containsKey(
									"NewMessageCount")) {
								// A non-numeric value makes Integer.parseInt throw
								// NumberFormatException, and nothing here catches it.
								mApplication
										.setNewMessageCount(Integer
												.parseInt(result
														.getMapContent()
														.get("NewMessageCount")));
							}
							// A caller that started this screen for a result receives RESULT_OK
							// with the extra "LoginSuess" set to true.
							Intent mIntent = new Intent();
							mIntent.putExtra("LoginSuess", true);
							setResult(RESULT_OK, mIntent);
							finish();
						} else if (result.GetResultState() == -200) {
							showCustomToast("您的优聊版本已经不能继续使用，请更新！");
							startActivity(AboutTabsActivity.class);
							finish();
						} else {
							showCustomToast(result.GetResultMsg());
						}
					} else {
						showCustomToast("请求失败，请检查网络是否 开启！");
					}
				}
			});
		}
	}
}
