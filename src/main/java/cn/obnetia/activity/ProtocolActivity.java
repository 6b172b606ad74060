/*
 * Shows the user agreement page in the inherited web view, loading it from the server only when a
 * network connection exists. Otherwise it shows a toast and leaves the view empty; on every resume
 * it sets the shared tab header's title.
 */
package cn.obnetia.activity;

import android.os.Bundle;
import android.webkit.WebSettings;

import cn.obnetia.BaseWebActivity;
import cn.obnetia.util.HttpUrls;
import cn.obnetia.util.NetWorkUtils;

public class ProtocolActivity extends BaseWebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mNetWorkUtils.getConnectState() == NetWorkUtils.NetWorkState.NONE){
			showCustomToast("当前网络不可用,请检查");
		}else{
			mWebView.loadUrl(HttpUrls.web_serverpath + HttpUrls.web_url_zhucexieyi);
			mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		}
	}
	
	@Override
	protected void onResume() {
		AboutTabsActivity.mHeaderLayout.setDefaultTitle("用户协议",null);
		super.onResume();
	}
}
