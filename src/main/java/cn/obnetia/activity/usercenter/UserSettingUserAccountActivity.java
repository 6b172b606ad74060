/*
 * Shows the signed-in user's account figures on one screen. onCreate sets the layout, binds the
 * six text views, then init queues a background POST with no parameters to the account endpoint.
 * The reply is parsed into an XmlResult. On state 200 its map content fills whichever fields are
 * present; otherwise a toast is shown and the screen closes, first opening the login screen when
 * the state is 0.
 */
package cn.obnetia.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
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

/**
 * 用户中心--账户信息
 * 
 * @className UserSettingUserAccountActivity
 * 
 */
public class UserSettingUserAccountActivity extends BaseActivity {
	private HeaderLayout mHeaderLayout;
	private HandyTextView mHtvUbi;// 优币
	private HandyTextView mHtvUdou;// 优豆
	private HandyTextView mHtvCanCallTimeLength;// 剩余通话时长
	private HandyTextView mHtvCharm;// 魅力值
	private HandyTextView mHtvIntegration;// 积分
	private HandyTextView mHtvGrad;// 等级

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usersetting_zhanghu);
		// initViews must run before init, because the task's result handler writes into the view
		// fields bound there.
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.include_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle("账户信息", null);

		mHtvUbi = (HandyTextView) findViewById(R.id.usersetting_zhanghu_htv_AccountBi);
		mHtvUdou = (HandyTextView) findViewById(R.id.usersetting_zhanghu_htv_AccountDou);
		mHtvCanCallTimeLength = (HandyTextView) findViewById(R.id.usersetting_zhanghu_htv_CanCallTimeLength);
		mHtvCharm = (HandyTextView) findViewById(R.id.usersetting_zhanghu_Charm);
		mHtvIntegration = (HandyTextView) findViewById(R.id.usersetting_zhanghu_htv_Integration);
		mHtvGrad = (HandyTextView) findViewById(R.id.usersetting_zhanghu_htv_Grade);
	}

	@Override
	protected void initEvents() {
	}

	protected void init() {
		// The task goes to the base class's putAsyncTask instead of being executed here, so
		// starting it is left to that helper.
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在获取账户信息,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				// result stays null if the request or the parsing throws, and onPostExecute treats
				// null as a failure.
				XmlResult result = null;
				try {
					Map<String, String> parms = new HashMap<String, String>();
					InputStream is = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_useraccount_get, parms, true);
					result = new XmlResult(is);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(XmlResult result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// Any failure closes the screen, so the user never sees an empty account page.
				if (result == null) {
					showCustomToast("操作出错,请重试！");
					finish();
				} else {
					// State 200 is success. Any other state shows the server's message, and state
					// 0 also opens the login screen before finishing.
					if (result.GetResultState() == 200) {
						ShowUserAccountInfo(result.getMapContent());
					} else {
						showCustomToast(result.GetResultMsg());
						if (result.GetResultState() == 0) {
							ShowLoginActivity();
						}
						finish();
					}
				}
			}
		});
	}

	/**
	 * 显示账户信息
	 * 
	 * @param hmContent
	 */
	private void ShowUserAccountInfo(HashMap<String, String> hmContent) {
		// Each key is checked first, so a field missing from the reply keeps the layout's default
		// text. For example, a reply holding only Charm=12 changes just mHtvCharm, to "12魅力".
		if (hmContent.containsKey("AccountBi")) {
			// Only the two balance values go through the TextUtils formatters, with 0 as the
			// second argument. The other four get the raw string plus a unit suffix.
			mHtvUbi.setText(TextUtils.GetUserBiStr(hmContent.get("AccountBi"), 0));
		}
		if (hmContent.containsKey("AccountDou")) {
			mHtvUdou.setText(TextUtils.GetUserDouStr(hmContent.get("AccountDou"), 0));
		}
		if (hmContent.containsKey("CanCallTimeLength")) {
			mHtvCanCallTimeLength.setText(hmContent.get("CanCallTimeLength") + "分钟");
		}
		if (hmContent.containsKey("Charm")) {
			mHtvCharm.setText(hmContent.get("Charm") + "魅力");
		}
		if (hmContent.containsKey("Integration")) {
			mHtvIntegration.setText(hmContent.get("Integration") + "积分");
		}
		if (hmContent.containsKey("Grade")) {
			mHtvGrad.setText(hmContent.get("Grade") + "级");
		}
	}

	/**
	 * Changes to user data are ignored here; the figures are loaded once, in onCreate.
	 */
	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {
	}
}
