package cn.obnetia.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import cn.obnetia.BaseApplication;
import cn.obnetia.R;
import cn.obnetia.util.CommondDialog;
import cn.obnetia.view.HandyTextView;
import cn.obnetia.view.HeaderLayout;

/**
 * 关于: the about page, the user agreement and the help, as tabs under one header. The agreement
 * and the help are child activities that set their own title through mHeaderLayout when they
 * resume; the about page is a plain view of this activity.
 */
public class AboutTabsActivity extends TabActivity implements TabHost.TabContentFactory,
		TabHost.OnTabChangeListener, View.OnClickListener {

	/** Read by ProtocolActivity and HelpActivity in onResume. */
	public static HeaderLayout mHeaderLayout;

	private TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abouttabs);

		// Set before the first tab is added, because adding it shows it.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.abouttabs_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle("关于优聊", null);

		mTabHost = getTabHost();
		mTabHost.setOnTabChangedListener(this);
		mTabHost.addTab(mTabHost.newTabSpec("about").setIndicator(tabItem("关于优聊"))
				.setContent(this));
		mTabHost.addTab(mTabHost.newTabSpec("protocol")
				.setIndicator(tabItem(getString(R.string.abouts_protocol)))
				.setContent(new Intent(this, ProtocolActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("help")
				.setIndicator(tabItem(getString(R.string.abouts_userhelp)))
				.setContent(new Intent(this, HelpActivity.class)));
	}

	private View tabItem(String label) {
		View item = LayoutInflater.from(this).inflate(R.layout.common_tabbar_item_lightblue,
				mTabHost.getTabWidget(), false);
		((HandyTextView) item.findViewById(R.id.tabbar_item_htv_label)).setText(label);
		return item;
	}

	// 关于页
	@Override
	public View createTabContent(String tag) {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_about, null);
		try {
			((HandyTextView) view.findViewById(R.id.about_htv_versionname)).setText("版本 "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		view.findViewById(R.id.about_btn_checknewversion).setOnClickListener(this);
		return view;
	}

	/** The child pages set their own title when they resume. */
	@Override
	public void onTabChanged(String tabId) {
		if (tabId.equals("about")) {
			mHeaderLayout.setDefaultTitle("关于优聊", null);
		}
	}

	// 检测新版本
	@Override
	public void onClick(View v) {
		new CommondDialog(this, (BaseApplication) getApplication()).CheckAppVersion(true);
	}
}
