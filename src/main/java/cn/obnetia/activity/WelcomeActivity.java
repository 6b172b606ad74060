/*
 * Entry screen that decides where the user goes after launch. It records the app version code. If
 * a network is available and both a user name and a password are saved in the "UserInfo"
 * preferences, it logs in in the background; otherwise, or when that login fails, it opens
 * WelcomeLoginActivity. A successful login stores the returned user info and credential, marks the
 * user as logged in and opens the main tabs, while state -200 sends the user to AboutTabsActivity
 * instead.
 */
package cn.obnetia.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.activity.maintabs.MainTabActivity;
import cn.obnetia.entity.SquareByUserInfo;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.NetWorkUtils;
import cn.obnetia.util.XmlResolveUtils;
import cn.obnetia.util.XmlResult;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends BaseActivity{
	/**
	 * Saved credentials read in onCreate; Login() sends them and writes them back on success.
	 */
	String userNamString = "";
	String userPwdString = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		try {
			// Recorded before Login() can start; if the package is not found, only the stack trace
			// is printed and the version code is left unset.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			mApplication.setVersionCode(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		initViews();
		initEvents();
		if(mNetWorkUtils.getConnectState()== NetWorkUtils.NetWorkState.NONE){
			GoWelcomeLogin();
		}else{
			SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
			userNamString = preferences.getString("UserName","");
			userPwdString = preferences.getString("Pwd","");
			// The stored credential is placed on the application before any login request is made;
			// an empty string is used when none was saved.
			mApplication.UserAuthCode = preferences.getString("CredentialsContent",""); 
			// Auto-login needs both values; if either one is empty, the login screen is shown
			// instead.
			if(!(userNamString.equals("")||userPwdString.equals(""))){
				Login();
			}else{
				GoWelcomeLogin();
			}
		}
	}
	
	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {
		
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initEvents() {
	}

	private void GoWelcomeLogin(){
		startActivity(WelcomeLoginActivity.class);
		finish();
	}
	
	private void GoMain(){
		startActivity(MainTabActivity.class);
		finish();
	}
	
	//登录
	private void Login(){  
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected XmlResult doInBackground(Void... arg0) {
				XmlResult mXmlResult = null;
				try {
					Map<String, String> parms = new HashMap<String, String>();
					parms.put("username", userNamString);	
					parms.put("password", userPwdString);	
					
					InputStream inputStream = HttpUtils.DoHttpPost(mApplication,HttpUrls.web_url_login,
							parms,true);
					mXmlResult = new XmlResult(inputStream);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				return mXmlResult;
			}

			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				// A null result, which comes from an exception during the request, and state -1
				// are both treated as a network failure.
				if(result == null || result.GetResultState() == -1){
					showCustomToast("请求失败，请检查网络是否 开启！");
					GoWelcomeLogin();
				}else if(result.GetResultState() == 200){
					
					SquareByUserInfo mSquareByUserInfo = XmlResolveUtils.resolveSquareByUserInfo(result.getMapContent());

					// The credential returned by the server replaces the stored one, saved
					// together with the user name and password that just worked.
					SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);  
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("UserName", userNamString);
					editor.putString("Pwd", userPwdString);
					editor.putString("CredentialsContent", mSquareByUserInfo.getCredentialsContent());  
					editor.commit(); 
					
					mApplication.setSelfUserInfo(mSquareByUserInfo);
					mApplication.setUserIsLogin(true);
					mApplication.UserAuthCode = mSquareByUserInfo.getCredentialsContent();
					// The new-message count is optional in the reply and is parsed as an int only
					// when present.
					if(result.getMapContent().containsKey("NewMessageCount"))
						mApplication.setNewMessageCount(Integer.parseInt(result.getMapContent().get("NewMessageCount")));
					GoMain();
				}else if(result.GetResultState() == -200){//版本号过低
					showCustomToast("您的优聊版本已经不能继续使用，请更新！");
					startActivity(AboutTabsActivity.class);
					finish();
				}else{
					showCustomToast(result.GetResultMsg());
					GoWelcomeLogin();
				}
			}

		});
	}
}
