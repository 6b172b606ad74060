/*
 * Message tab of the main tabs: a header titled 消息 over a MessageFragment put into
 * message_layout_content. The list is fetched by the fragment's getMessages when the login state
 * changes, which the first onResume also reports, so the list loads on start. Back exits the app
 * instead of changing tabs.
 */
package cn.obnetia.activity.maintabs;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.obnetia.R;
import cn.obnetia.entity.UserDataChangeFlag;
import cn.obnetia.view.HeaderLayout;

// 消息界面
public class MessageTabActivity extends TabItemActivity {

	private HeaderLayout mHeaderLayout;// 头部
	private MessageFragment mMessageFragment;// 碎片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_messagelist);
		initViews();
		initEvents();
		init();
	}

	// 初始化界面
	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.messagelist_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle("消息", null);
	}

	@Override
	protected void initEvents() {
	}

	// 初始化
	@Override
	protected void init() {
		// The fragment's own init() loads nothing; the list is loaded by getMessages().
		mMessageFragment = new MessageFragment(mApplication, this, this);

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// commit is asynchronous; the fragment is in place by onResume, when UserDataChange may
		// first call it.
		ft.replace(R.id.message_layout_content, mMessageFragment).commit();
	}

	@Override
	public void onBackPressed() {
		// Back never steps to an earlier tab; it leaves through ExitApp.
		ExitApp();
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {
		// 登录变更, also on the first resume
		if (flag.IsLoginChanged) {
			mMessageFragment.getMessages();
		}
	}
}
