package cn.obnetia;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.obnetia.entity.UserDataChangeFlag;

/**
 * 网页界面的父类（activity_baseweb）。子类在 super.onCreate 之后用 mWebView 加载网址
 */
public abstract class BaseWebActivity extends BaseActivity {

	protected WebView mWebView;
	private View mLoadingIndicator;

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
		mLoadingIndicator = findViewById(R.id.baseweb_loading_indicator);
	}

	/** Links open in this view, and the indicator shows while a page loads. */
	@Override
	protected void initEvents() {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mLoadingIndicator.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mLoadingIndicator.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void UserDataChange(UserDataChangeFlag flag) {

	}
}
