/*
 * Base for screens showing one WebView from activity_baseweb; onCreate inflates the layout and
 * binds mWebView before it returns, so subclass code after super.onCreate can use it. It registers
 * no events and ignores user-data changes.
 */
package cn.obnetia;

import android.os.Bundle;
import android.webkit.WebView;

import cn.obnetia.entity.UserDataChangeFlag;

/**
 * 网页界面的父类（activity_baseweb）。子类在 super.onCreate 之后用 mWebView 加载网址
 */
public abstract class BaseWebActivity extends BaseActivity {

	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseweb);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mWebView = (WebView) findViewById(R.id.baseweb_webview);
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}
}
