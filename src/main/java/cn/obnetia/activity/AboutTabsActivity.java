package cn.obnetia.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
public class AboutTabsActivity extends ActivityGroup implements View.OnClickListener {

	/** Read by ProtocolActivity and HelpActivity in onResume. */
	public static HeaderLayout mHeaderLayout;

	private LinearLayout mLayoutContent;
	private View[] mTabs = new View[3];
	private View mAboutView;
	private int mCurrentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abouttabs);

		mHeaderLayout = (HeaderLayout) findViewById(R.id.abouttabs_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mLayoutContent = (LinearLayout) findViewById(R.id.abouttabs_linear_content);

		// The tab bar sits between the header and the content.
		String[] labels = { "关于优聊", getString(R.string.abouts_protocol),
				getString(R.string.abouts_userhelp) };
		LinearLayout tabBar = new LinearLayout(this);
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i] = LayoutInflater.from(this).inflate(
					R.layout.common_tabbar_item_lightblue, tabBar, false);
			((HandyTextView) mTabs[i].findViewById(R.id.tabbar_item_htv_label))
					.setText(labels[i]);
			mTabs[i].setOnClickListener(this);
			tabBar.addView(mTabs[i], new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		ViewGroup root = (ViewGroup) mLayoutContent.getParent();
		root.addView(tabBar, root.indexOfChild(mLayoutContent));

		mAboutView = LayoutInflater.from(this).inflate(R.layout.activity_about,
				mLayoutContent, false);
		try {
			((HandyTextView) mAboutView.findViewById(R.id.about_htv_versionname))
					.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mAboutView.findViewById(R.id.about_btn_checknewversion).setOnClickListener(this);

		showTab(0);
	}

	private void showTab(int index) {
		if (index == mCurrentTab) {
			return;
		}
		mCurrentTab = index;
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == index);
		}
		View page;
		if (index == 0) {
			mHeaderLayout.setDefaultTitle("关于优聊", null);
			page = mAboutView;
		} else {
			Class<?> cls = index == 1 ? ProtocolActivity.class : HelpActivity.class;
			// A started child resumes and sets its title; one started before is brought back.
			page = getLocalActivityManager().startActivity(cls.getSimpleName(),
					new Intent(this, cls)).getDecorView();
		}
		mLayoutContent.removeAllViews();
		mLayoutContent.addView(page, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.about_btn_checknewversion) {
			new CommondDialog(this, (BaseApplication) getApplication()).CheckAppVersion(true);
			return;
		}
		for (int i = 0; i < mTabs.length; i++) {
			if (v == mTabs[i]) {
				showTab(i);
			}
		}
	}
}
