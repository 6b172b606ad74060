package cn.obnetia.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 金额显示与文字样式
 * 
 * @className TextUtils
 * 
 */
public class TextUtils {

	/**
	 * U币数量, 如 5 → "5U币", 1.5 → "1.5U币". Every caller passes 0 as type.
	 */
	public static String GetUserBiStr(float value, int type) {
		return GetNumStr(Float.toString(value)) + "U币";
	}

	public static String GetUserBiStr(String value, int type) {
		return GetNumStr(value) + "U币";
	}

	/**
	 * U豆数量, 可带小数, 如 "1234.56" → "1234.56U豆".
	 */
	public static String GetUserDouStr(String value, int type) {
		return GetNumStr(value) + "U豆";
	}

	// Drops trailing zeros ("5.0" → "5"); null or "" reads as 0, text that is not a number is kept.
	private static String GetNumStr(String value) {
		if (value == null || value.trim().equals("")) {
			return "0";
		}
		try {
			return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return value.trim();
		}
	}

	/**
	 * 给TextView的[start, end)加下划线
	 */
	public static void addUnderlineText(Context context, TextView textView,
			int start, int end) {
		SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
		builder.setSpan(new UnderlineSpan(), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}
}
