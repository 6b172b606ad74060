package cn.obnetia.util;

/**
 * 支付宝返回结果: resultStatus={..};memo={..};result={..}
 * 
 * @className AlipayResult
 * 
 */
public class AlipayResult {

	private String resultStatus;
	private String memo;
	private String result;

	public AlipayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		result = getValue(rawResult, "result");
	}

	// The text between "key={" and the "}" that ends the field; "" when the key is absent.
	private static String getValue(String rawResult, String key) {
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf("}");
		}
		return end < start ? "" : rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * There is no Alipay public key in the app, so this only checks that the result says
	 * success="true".
	 */
	public boolean getIsSignOk() {
		return result.contains("success=\"true\"");
	}

	public String getResult() {
		return result;
	}

	public String getResultStatusText() {
		if (resultStatus.equals("9000")) {
			return "订单支付成功";
		} else if (resultStatus.equals("8000")) {
			return "正在处理中";
		} else if (resultStatus.equals("4000")) {
			return "订单支付失败";
		} else if (resultStatus.equals("6001")) {
			return "用户中途取消";
		} else if (resultStatus.equals("6002")) {
			return "网络连接出错";
		}
		return memo.equals("") ? "支付结果未知" : memo;
	}
}
