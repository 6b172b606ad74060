// Billing stand-in for the Alipay SDK's PayTask: no package registry serves that SDK, so the app
// is built against this class. It moves no money and never reports success: pay() answers at once
// as a payment the user left unpaid (status 6001), echoing the order it was handed. Only test
// code sets paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Test hook only: true makes pay() answer as a paid order (status 9000, success="true"). */
	public static volatile boolean paid = false;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo
					+ "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={" + orderInfo + "}";
	}
}
