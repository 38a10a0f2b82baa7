/*
 * Lazily created singleton that formats today's date and counts the whole days between two date
 * strings.
 */
package cn.quateza.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 类 功能    : 日期工具类，日期字符串格式为 yyyy-MM-dd
 */
public class DateUtils {
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private DateUtils() {
		super();
	}

	private static DateUtils dateUtils = null;

	public static synchronized DateUtils getInstance() {
		if (dateUtils == null)
			dateUtils = new DateUtils();
		return dateUtils;
	}

	public String getTodayString() {
		// A new formatter is made on each call, because SimpleDateFormat is not thread-safe. It
		// uses the device's default time zone.
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
	}

	/**
	 * 方法 功能    : 两个日期相差的整天数（后者减前者），无法解析时返回 0
	 */
	public int twoDateTimeDifference(String startDate, String endDate) {
		// 两个日期都按 UTC 解析，相差的毫秒正好是整天
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			long start = format.parse(startDate).getTime();
			long end = format.parse(endDate).getTime();
			// Integer division keeps the result whole. An end date three days before the start
			// gives -3. Text that cannot be parsed falls into the catch and returns 0.
			return (int) ((end - start) / DAY_MILLIS);
		} catch (ParseException e) {
			return 0;
		}
	}
}
