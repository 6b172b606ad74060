/*
 * Lets the user type a short mood text and post it to the server, returning the text to the
 * calling screen on success. onCreate binds the views, wires both buttons to onClick and sets the
 * header title. The OK button runs PostMood, which checks the length locally and then posts the
 * text in an AsyncTask. A 200 result state finishes the screen with RESULT_OK, and any other
 * outcome goes to ResultHandler.
 */
package cn.obnetia.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.obnetia.BaseActivity;
import cn.obnetia.R;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.HttpUtils;
import cn.obnetia.util.XmlResult;
import cn.obnetia.view.HeaderLayout;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布心情
 */
public class MoodPostActivity extends BaseActivity implements View.OnClickListener {

	private Button mBtnOk;
	private Button mBtnCancel;
	private HeaderLayout mHeaderLayout;
	private EditText mEtMood;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mood_post);
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		mBtnOk = (Button) findViewById(R.id.moodpost_btn_ok);
		mBtnCancel = (Button) findViewById(R.id.moodpost_btn_cancel);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.layout_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mEtMood=(EditText) findViewById(R.id.moodpost_et_mood);
	}

	@Override
	protected void initEvents() {
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	private void init() {
		mHeaderLayout.setDefaultTitle("发布心情", null);
	}

	/**
	 * Checks run in order (empty, under 3, over 140 characters counted by String.length), so "开心"
	 * (length 2) gets the too-short toast and never reaches the network.
	 */
	private void PostMood() {
		if (mEtMood.getText().toString().equals("")) {
			showCustomToast("请输入心情");
		} else if (mEtMood.getText().toString().length()<3) {
			showCustomToast("心情不能小于3个字");
		} else if (mEtMood.getText().toString().length()>140) {
			showCustomToast("心情不能大于140个字");
		} else {
			AsyncTask<Void, Void, XmlResult> mAsyncTask = new AsyncTask<Void, Void, XmlResult>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("正在发布心情,请稍后...");
				}

				@Override
				protected XmlResult doInBackground(Void... params) {
					InputStream is = null;
					try {
						Map<String, String> parms = new HashMap<String, String>();
						// The text is read again here, at send time, and sent as the single
						// MoodContent form field.
						parms.put("MoodContent", mEtMood.getText().toString());
						is = HttpUtils.DoHttpPost(mApplication,
								HttpUrls.web_url_mood_add, parms, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return new XmlResult(is);
				}

				@Override
				protected void onPostExecute(XmlResult result) {
					super.onPostExecute(result);
					dismissLoadingDialog();
					if (result != null) {
						if (result.GetResultState() == 200) {
							showCustomToast("心情发布成功");
							// The posted text goes back to the caller as the "mood" extra together
							// with RESULT_OK, and then the screen closes.
							Intent intent=new Intent();
							intent.putExtra("mood", mEtMood.getText().toString());
							setResult(RESULT_OK, intent);
							finish();
						} else {
							ResultHandler(result);
						}
					} else {
						ResultHandler(result);
					}
				}
			};
			// The task is handed to putAsyncTask from BaseActivity; nothing in this class runs it
			// directly.
			this.putAsyncTask(mAsyncTask);
		}
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag mUserDataChangeFlag) {
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moodpost_btn_ok:
			PostMood();
			break;
		case R.id.moodpost_btn_cancel:
			finish();
			break;
		}
	}

}
