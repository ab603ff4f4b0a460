/*
 * Computes a whole-year age from a birth date given as a seconds timestamp, as a yyyyMMdd string
 * or as yyyy-MM-dd text. The first two forms are rewritten into yyyy-MM-dd and passed to
 * getAgeFromBirthTimeWithSplit, which compares the year, month and day against the device's
 * current date from Calendar.
 */
package com.quicksdk.apiadapter.bingyueyouxihe;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * description:通过出生日期的时间戳,推算年龄
 */
public class AgeUtils {


	@SuppressLint("SimpleDateFormat")
	public static int getAgeFromBirthTime(long birthTime) {
		// Multiplies by 1000 because Date takes milliseconds; the formatter uses the default time
		// zone, so a timestamp near midnight can fall on the neighbouring day.
		Date date = new Date(1000 * birthTime);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// 秒级时间戳转换为yyyy-MM-dd字符串
		String newtime = dateFormat.format(date);
		return getAgeFromBirthTimeWithSplit(newtime);
	}


	/**
	 * Expects at least six characters, so 20050310 becomes 2005-03-10; shorter input makes
	 * substring throw.
	 */
	public static int getAgeFromBirthTime(String birthTime) {
		// 将yyyymmdd时间转换成yyyy-mm-dd时间
		StringBuilder builder = new StringBuilder(birthTime.substring(0, 4));
		builder.append("-");
		builder.append(birthTime.substring(4, 6));
		builder.append("-");
		builder.append(birthTime.substring(6, birthTime.length()));
		String newtime = builder.toString();
		return getAgeFromBirthTimeWithSplit(newtime);
	}

	/**
	 * 通过年月日，计算年龄
	 * @param birthTimeString 输入年、月、日的格式必须为yyyy-MM-dd
	 */
	public static int getAgeFromBirthTimeWithSplit(String birthTimeString) {
		int age = 0;
		String s = birthTimeString.trim();
		String[] birth = s.split("-"); // 根据“-”符号将字符串分开，分别取出年月日数字。
		// Non-numeric parts throw NumberFormatException, and fewer than three parts make the array
		// index fail.
		int year = Integer.parseInt(birth[0]);
		int month = Integer.parseInt(birth[1]);
		int day = Integer.parseInt(birth[2]);

		Calendar calendar = Calendar.getInstance();
		int yearNow = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added to match the 1-12 month parsed from the
		// text.
		int monthNow = calendar.get(Calendar.MONTH) + 1;
		int dayNow = calendar.get(Calendar.DAY_OF_MONTH);

		// 年、月、日的差值
		int jtage = yearNow - year;
		int jtmonth = monthNow - month;
		int jtday = dayNow - day;

		// Born 2005-03-10, checked on 2024-03-10: 19; on 2024-03-09: 18. A future year gives 0.
		if (jtage >= 0) {
			// A birth in the current year yields 0 on every branch.
			if (jtage == 0) {
				// 与当前同一年出生
				if (jtmonth < 0) {
					return age;
				} else if (jtmonth == 0) {
					if (jtday < 0) {
						return age;
					} else if (jtday >= 0) {
						age = 0;
						return age;
					}
				} else if (jtmonth > 0) {
					age = 0;
					return age;
				}
			} else if (jtage > 0) {
				// 生日未到时为年份差减一，已到时为年份差
				if (jtmonth < 0) {
					age = jtage - 1;
					return age;
				} else if (jtmonth == 0) {
					if (jtday < 0) {
						age = jtage - 1;
						return age;
					} else if (jtday >= 0) {
						age = jtage;
						return age;
					}
				} else if (jtmonth > 0) {
					age = jtage;
					return age;
				}
			}
		}
		// Reached only when the birth year lies in the future.
		return age;
	}

}
