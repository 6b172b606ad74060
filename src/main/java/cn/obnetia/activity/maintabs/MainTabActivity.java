package cn.obnetia.activity.maintabs;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TabHost;
import android.widget.TextView;

import cn.obnetia.BaseApplication;
import cn.obnetia.R;

/**
 * 主界面: 底部五个标签, 每个标签页是一个子Activity。
 * A TabActivity and not a BaseActivity, because its pages are Activities. A page's finish()
 * finishes this activity too, which is how TabItemActivity.ExitApp closes the app.
 */
public class MainTabActivity extends TabActivity implements
		ViewTreeObserver.OnGlobalLayoutListener {

	private BaseApplication mApplication;
	private TabHost mTabHost;
	private TextView mTvNewMessageCount;// 消息标签上的新消息数
	private int mShownMessageCount = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintabs);
		mApplication = (BaseApplication) getApplication();
		mTabHost = getTabHost();

		addTab("youliao", R.layout.common_bottombar_tab_youliao, SquareTabActivity.class);
		addTab("friend", R.layout.common_bottombar_tab_friend, FriendTabActivity.class);
		// No extras: DynamicTabActivity then shows the main feed.
		addTab("dynamic", R.layout.common_bottombar_tab_dynamic, DynamicTabActivity.class);
		View chat = addTab("chat", R.layout.common_bottombar_tab_chat, MessageTabActivity.class);
		addTab("profile", R.layout.common_bottombar_tab_profile, UserSettingActivity.class);

		mTvNewMessageCount = (TextView) chat.findViewById(R.id.tab_chat_newmessagecount);
		// The message list sets the count when it loads and then lays itself out again, so each
		// layout pass is a cheap moment to bring the badge up to date.
		mTabHost.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	private View addTab(String tag, int indicatorLayout, Class<?> cls) {
		View indicator = LayoutInflater.from(this).inflate(indicatorLayout,
				mTabHost.getTabWidget(), false);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator)
				.setContent(new Intent(this, cls)));
		return indicator;
	}

	@Override
	protected void onResume() {
		super.onResume();
		showNewMessageCount();
	}

	@Override
	public void onGlobalLayout() {
		showNewMessageCount();
	}

	/** Only a changed count touches the badge, so this does not start another layout pass. */
	private void showNewMessageCount() {
		int count = mApplication.getNewMessageCount();
		if (count != mShownMessageCount) {
			mShownMessageCount = count;
			mTvNewMessageCount.setText(String.valueOf(count));
			mTvNewMessageCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
