/*
 * Reports whether the device has an active, connected network by asking the system
 * ConnectivityManager, which the constructor fetches once from the given Context and each later
 * check reuses.
 */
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
		NONE, CONNECTED
	}

	private ConnectivityManager mConnectivityManager;

	public NetWorkUtils(Context context) {
		// The service is looked up once here, so each getConnectState call only asks it for the
		// active network.
		mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * NONE when no network is active and connected.
	 */
	public NetWorkState getConnectState() {
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		return info == null || !info.isConnected() ? NetWorkState.NONE : NetWorkState.CONNECTED;
	}
}
