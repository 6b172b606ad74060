package cn.obnetia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具: 解析, 年龄, 星座
 * 
 * @className DateUtils
 * 
 */
public class DateUtils {

	private static final String[] CONSTELLATIONS = { "水瓶座", "双鱼座", "白羊座",
			"金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	// CONSTELLATIONS[m] starts on this day of month m (0 = January); earlier days belong to the
	// sign before it.
	private static final int[] CONSTELLATION_START_DAYS = { 20, 19, 21, 20, 21,
			22, 23, 23, 23, 24, 23, 22 };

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

	/**
	 * 星座, 如 1月20日 → "水瓶座", 1月19日 → "摩羯座".
	 */
	public static String getConstellation(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int month = calendar.get(Calendar.MONTH);
		if (calendar.get(Calendar.DAY_OF_MONTH) < CONSTELLATION_START_DAYS[month]) {
			month = (month + 11) % 12;
		}
		return CONSTELLATIONS[month];
	}
}
