package cn.obnetia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 * 
 * @className NetWorkUtils
 * 
 */
public class NetWorkUtils {

	public enum NetWorkState {
		NONE, WIFI, MOBILE
	}

	private ConnectivityManager mConnectivityManager;

	public NetWorkUtils(Context context) {
		mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * NONE when no network is active and connected; otherwise WIFI or MOBILE (any other type).
	 */
	public NetWorkState getConnectState() {
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetWorkState.NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetWorkState.WIFI;
		}
		return NetWorkState.MOBILE;
	}
}
