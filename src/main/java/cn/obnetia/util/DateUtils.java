package cn.obnetia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具: 解析, 年龄
 * 
 * @className DateUtils
 * 
 */
public class DateUtils {

	/**
	 * "yyyyMMdd" → Date; null when the text cannot be parsed.
	 */
	public static Date getDate(String yyyyMMdd) {
		try {
			return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(yyyyMMdd);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 周岁: whole years from the birthday to today.
	 */
	public static int getAge(Date birthday) {
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now
						.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}
}
