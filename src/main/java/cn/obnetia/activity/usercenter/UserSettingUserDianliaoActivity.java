/*
 * Shows the user's call statistics. The flow is the same as the account screen: the layout and
 * views are set up, then a background POST with no parameters goes to the call-info endpoint. On
 * state 200 the parsed map fills the four fields. On any other state, or when the request fails, a
 * toast is shown and the screen closes, going to login first when the state is 0.
 */
package cn.obnetia.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HandyTextView;
import cn.obnetia.view.HeaderLayout;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心-通话信息-电聊
 * 
 * @className UserSettingUserDianliaoActivity
 * 
 */
public class UserSettingUserDianliaoActivity extends BaseActivity {
	private HeaderLayout mHeaderLayout;
	private HandyTextView mHtvCallTimeLength;// 总通话时长
	private HandyTextView mHtvCallCount;// 总通话次数
	private HandyTextView mHtvCallHang30;// 呼叫被挂(通话<30s)
	private HandyTextView mHtvCallBobble;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usersetting_dianliao);
		initViews();
		initEvents();
		// init comes last, because its result handler needs the views bound by initViews.
		init();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.include_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle("电聊信息", null);

		mHtvCallTimeLength = (HandyTextView) findViewById(R.id.usersetting_dianliao_htv_CallTimeLength);
		mHtvCallCount = (HandyTextView) findViewById(R.id.usersetting_dianliao_htv_CallCount);
		mHtvCallHang30 = (HandyTextView) findViewById(R.id.usersetting_dianliao_htv_CallHang30);
		mHtvCallBobble = (HandyTextView) findViewById(R.id.usersetting_dianliao_CallBobble);
	}

	@Override
	protected void initEvents() {
	}

	protected void init() {
		putAsyncTask(new AsyncTask<Void, Void, XmlResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在获取账户信息,请稍后...");
			}

			@Override
			protected XmlResult doInBackground(Void... params) {
				// A null result means the POST or the XML parsing threw. The stack trace is
				// printed and the null is passed on to onPostExecute.
				XmlResult result = null;
				try {
					Map<String, String> parms = new HashMap<String, String>();
					InputStream is = HttpUtils.DoHttpPost(mApplication, HttpUrls.web_url_dianliaoxinxi_get, parms, true);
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
				// Null gets a generic error toast and closes the screen, since there is nothing to
				// show.
				if (result == null) {
					showCustomToast("操作出错,请重试！");
					finish();
				} else {
					if (result.GetResultState() == 200) {
						ShowUserDianliaoInfo(result.getMapContent());
					} else {
						showCustomToast(result.GetResultMsg());
						// State 0 sends the user to log in as well as closing this screen. Other
						// non-200 states just close it.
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
	 * 显示电聊信息
	 * 
	 * @param hmContent
	 */
	private void ShowUserDianliaoInfo(HashMap<String, String> hmContent) {
		// Fields absent from the reply keep their layout text. Only CallCount gets a suffix, "次";
		// the other three values are shown exactly as the server sends them.
		if (hmContent.containsKey("CallTimeLength")) {
			mHtvCallTimeLength.setText(hmContent.get("CallTimeLength"));
		}
		if (hmContent.containsKey("CallCount")) {
			mHtvCallCount.setText(hmContent.get("CallCount") + "次");
		}
		if (hmContent.containsKey("CallHang30")) {
			mHtvCallHang30.setText(hmContent.get("CallHang30"));
		}
		if (hmContent.containsKey("CallBobble")) {
			mHtvCallBobble.setText(hmContent.get("CallBobble"));
		}
	}

	/**
	 * No reaction to user-data change flags on this screen.
	 */
	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {
	}
}
