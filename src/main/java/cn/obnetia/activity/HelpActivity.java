/*
 * Opens the help page from the server in the inherited WebView when a network is available, and
 * sets the tab header's title on each resume.
 */
package cn.obnetia.activity;

import android.os.Bundle;
import android.webkit.WebSettings;

import cn.obnetia.BaseWebActivity;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.NetWorkUtils;

public class HelpActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no network the page is not loaded and only a toast is shown.
		if (mNetWorkUtils.getConnectState() != NetWorkUtils.NetWorkState.NONE) {// 不是无网络状态

			mWebView.loadUrl(HttpUrls.web_serverpath + HttpUrls.web_url_bangzu);
			mWebView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版方式
		} else {
			showCustomToast("当前网络不可用,请检查");// 显示网络连接错误
		}
	}

	@Override
	protected void onResume() {
		// The title is set on the shared header of the tab host each time this tab resumes.
		AboutTabsActivity.mHeaderLayout.setDefaultTitle("用户帮助", null);
		super.onResume();
	}
}
