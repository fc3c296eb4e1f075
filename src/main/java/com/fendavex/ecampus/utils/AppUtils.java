/*
 * Static helpers for the UI: they build styled SpannableStringBuilder text for course cells and
 * countdown timers, set a numbered avatar image, read the app version, work out the current
 * teaching week, and compare today with a date carried in a token. Each text builder styles one
 * piece at a time in its own SpannableString with size and color spans, then appends it to a
 * single builder, so every piece keeps its own look. The methods share no state. The text builders
 * read colors from the Context's resources, and the token check depends on DESEncrypt.parse.
 */
package com.fendavex.ecampus.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;

import com.fendavex.ecampus.model.Tcourse;
import com.fendavex.ecampus.ui.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {

	/**
	 * 获取当前应用程序的版本号
	 */
	public static String getVersion(Context context) {
		// Flag 0 asks getPackageInfo for no optional data; versionName, as declared in the app's
		// manifest, is filled in regardless.
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = info.versionName;
		return version;
	}

	/**
	 * Three-line course text in black with blue highlights. The first line is the course name at
	 * 18dip. The second is 第, the blue week range, 周, three spaces and the blue location; with
	 * weeks 1 and 16 it starts 第1-16周. The third line is the teacher. Only the name and 第 carry a
	 * size span; the rest keeps the size of the view showing it.
	 */
	public static SpannableStringBuilder getCourse2b(Context context, Tcourse c) {
		// Resolved once from resources and reused for both the week range and the location spans.
		int blue = context.getResources().getColor(R.color.blue_text);
		SpannableString ss = new SpannableString(c.getCourseName());
		int length = ss.length();
		// The span covers the whole piece and has an exclusive end, so text appended after it does
		// not pick up this size or color; each later piece gets its own spans instead.
		ss.setSpan(new AbsoluteSizeSpan(18, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// The builder starts from the styled name, and each later append copies the next piece's
		// spans in at its offset.
		SpannableStringBuilder stringBuffer = new SpannableStringBuilder(ss);

		stringBuffer.append("\n");

		ss = new SpannableString("第");
		length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(15, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		// Both week numbers are joined with a hyphen into one piece, so the whole range shares a
		// single color span.
		ss = new SpannableString(c.getWeekBegin() + "-" + c.getWeekEnd());
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(blue), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		ss = new SpannableString("周");
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		stringBuffer.append("   ");

		ss = new SpannableString(c.getLocation());
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(blue), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		stringBuffer.append("\n");

		ss = new SpannableString(c.getTeacherName());
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		return stringBuffer;
	}

	/**
	 * Same three-line layout and sizes as getCourse2b, with every piece in Color.GRAY instead of
	 * black and blue.
	 */
	public static SpannableStringBuilder getCourse2g(Context context, Tcourse c) {
		SpannableString ss = new SpannableString(c.getCourseName());
		int length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(18, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder stringBuffer = new SpannableStringBuilder(ss);

		stringBuffer.append("\n");

		ss = new SpannableString("第");
		length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(15, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		ss = new SpannableString(c.getWeekBegin() + "-" + c.getWeekEnd());
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		ss = new SpannableString("周");
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		stringBuffer.append("   ");

		ss = new SpannableString(c.getLocation());
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		stringBuffer.append("\n");

		ss = new SpannableString(c.getTeacherName());
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		return stringBuffer;
	}

	/**
	 * Two-line variant. The course name at 18dip shares the first line with the teacher, after
	 * three spaces. The second line holds 第, the blue week range, 周 and the blue location; for
	 * weeks 3 to 10 it starts 第3-10周.
	 */
	public static SpannableStringBuilder getCourse1b(Context context, Tcourse c) {
		int blue = context.getResources().getColor(R.color.blue_text);
		SpannableString ss = new SpannableString(c.getCourseName());
		int length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(18, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder stringBuffer = new SpannableStringBuilder(ss);

		stringBuffer.append("   ");

		ss = new SpannableString(c.getTeacherName());
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		stringBuffer.append("\n");

		ss = new SpannableString("第");
		length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(15, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		ss = new SpannableString(c.getWeekBegin() + "-" + c.getWeekEnd());
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(blue), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		ss = new SpannableString("周");
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		stringBuffer.append("   ");

		ss = new SpannableString(c.getLocation());
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(blue), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		return stringBuffer;
	}

	/**
	 * Same two-line layout as getCourse1b, with every piece in Color.GRAY.
	 */
	public static SpannableStringBuilder getCourse1g(Context context, Tcourse c) {
		SpannableString ss = new SpannableString(c.getCourseName());
		int length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(18, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder stringBuffer = new SpannableStringBuilder(ss);

		stringBuffer.append("   ");

		ss = new SpannableString(c.getTeacherName());
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		stringBuffer.append("\n");

		ss = new SpannableString("第");
		length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(15, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		ss = new SpannableString(c.getWeekBegin() + "-" + c.getWeekEnd());
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		ss = new SpannableString("周");
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		stringBuffer.append("   ");

		ss = new SpannableString(c.getLocation());
		length = ss.length();
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		return stringBuffer;
	}

	/**
	 * Countdown day figure: the day string at 40dip in the red_01 color resource, followed by 天 at
	 * 15dip in black. For day "12" the result is 12天, with only the digits enlarged and colored.
	 */
	public static SpannableStringBuilder getOrangeStringForTimer(
			Context context, String day) {

		SpannableString ss = new SpannableString(day);
		int length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(40, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.red_01)), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder stringBuffer = new SpannableStringBuilder(ss);
		ss = new SpannableString("天");
		length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(15, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		return stringBuffer;
	}

	/**
	 * Same as getOrangeStringForTimer, except that the number uses the blue_02 color resource.
	 */
	public static SpannableStringBuilder getBlueStringForTimer(Context context,
			String day) {
		SpannableString ss = new SpannableString(day);
		int length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(40, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.blue_02)), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder stringBuffer = new SpannableStringBuilder(ss);
		ss = new SpannableString("天");
		length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(15, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		return stringBuffer;
	}

	/**
	 * Same as getOrangeStringForTimer, except that the number uses the green_02 color resource.
	 */
	public static SpannableStringBuilder getGreenStringForTimer(
			Context context, String day) {
		SpannableString ss = new SpannableString(day);
		int length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(40, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.green_02)), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder stringBuffer = new SpannableStringBuilder(ss);
		ss = new SpannableString("天");
		length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(15, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		return stringBuffer;
	}

	/**
	 * Alternates value and unit pieces, all in black: values at 15dip, and the units 时, 分 and 秒 at
	 * 12dip. With "3", "25" and "08" it yields 3时25分08秒. Values are used as given, so any zero
	 * padding must already be in the strings.
	 */
	public static SpannableStringBuilder getHourForTimer(Context context,
			String hour, String minute, String second) {
		SpannableString ss = new SpannableString(hour);
		int length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(15, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder stringBuffer = new SpannableStringBuilder(ss);
		ss = new SpannableString("时");
		length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(12, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		ss = new SpannableString(minute);
		length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(15, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);
		ss = new SpannableString("分");
		length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(12, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		ss = new SpannableString(second);
		length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(15, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);
		ss = new SpannableString("秒");
		length = ss.length();
		ss.setSpan(new AbsoluteSizeSpan(12, true), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuffer.append(ss);

		return stringBuffer;
	}

	// 读取本地图片资源
	public static void selectHeadPhoto(ImageView iv, int number) {
		// Numbers 1 through 12 pick the matching hp_chat drawable. Any other number matches no
		// case and leaves the ImageView's current image in place.
		switch (number) {
		case 1:
			iv.setImageResource(R.drawable.hp_chat_01);
			break;
		case 2:
			iv.setImageResource(R.drawable.hp_chat_02);
			break;
		case 3:
			iv.setImageResource(R.drawable.hp_chat_03);
			break;
		case 4:
			iv.setImageResource(R.drawable.hp_chat_04);
			break;
		case 5:
			iv.setImageResource(R.drawable.hp_chat_05);
			break;
		case 6:
			iv.setImageResource(R.drawable.hp_chat_06);
			break;
		case 7:
			iv.setImageResource(R.drawable.hp_chat_07);
			break;
		case 8:
			iv.setImageResource(R.drawable.hp_chat_08);
			break;
		case 9:
			iv.setImageResource(R.drawable.hp_chat_09);
			break;
		case 10:
			iv.setImageResource(R.drawable.hp_chat_10);
			break;
		case 11:
			iv.setImageResource(R.drawable.hp_chat_11);
			break;
		case 12:
			iv.setImageResource(R.drawable.hp_chat_12);
			break;
		}
	}

	/**
	 * 获得当前日期在学期中的周数（1到18），以2014-09-15为开学时间
	 */
	public static int getNowWeek() {
		// Calendar months are zero-based, so 8 is September. The start week is read under the
		// default locale's week rules, the same rules used for today below.
		Calendar c = Calendar.getInstance();
		int year = 2014, month = 8, day = 15, hour = 0, min = 0, second = 0;
		c.set(year, month, day, hour, min, second);
		int week_begin = c.get(Calendar.WEEK_OF_YEAR);

		c = Calendar.getInstance();
		int week = c.get(Calendar.WEEK_OF_YEAR);
		// Counts weeks from 1: if the start falls in week 38 and today is in week 40, the result
		// is 3.
		int NowWeek = week - week_begin + 1;
		// 跨年后（12月底、1月）仍在秋季学期内的周，接着去年的周数往下数
		int weeksOfYear = c.getActualMaximum(Calendar.WEEK_OF_YEAR);
		if (NowWeek <= 0 && NowWeek + weeksOfYear <= 18)
			NowWeek += weeksOfYear;
		// Anything still outside 1 to 18, such as a date before the start or long after the term,
		// is clamped to the nearer end.
		if (NowWeek <= 0)
			NowWeek = 1;
		else if (NowWeek >= 18)
			NowWeek = 18;
		return NowWeek;
	}

	/**
	 * 比较当前日期与token中的日期，返回-1、0或1；token无法解析时返回1
	 */
	@SuppressLint("SimpleDateFormat")
	public static int compareDateFromToken(String str) {
		// Any exception thrown while parsing, such as a tail that is not a date, lands in the
		// catch and falls through to 1, the same result as an unreadable token.
		try {
			// DESEncrypt.parse turns the token into plain text with the fixed key. A null result,
			// or any length other than 21, is treated as unreadable.
			str = DESEncrypt.parse(str, "CHANGEME");
			if (str == null || str.length() != 21)
				return 1;
			// Keeps the last 10 characters, from index 11. SimpleDateFormat parses from the start
			// and ignores text after the pattern, and yy reads a four-digit year literally. So a
			// tail like 2014-09-15 parses to that date at midnight.
			str = str.substring(11);
			// Today's Date includes the current time of day, while the token date is midnight. On
			// the token's own date the comparison therefore gives 1; 0 needs an exact millisecond
			// match.
			Date d1 = new Date();
			Log.e("今天日期：", d1.toString());
			Date d2 = new SimpleDateFormat("yy-MM-dd").parse(str);
			Log.e("tokenDate日期：", d2.toString());
			// -1 means today is before the token date and 1 means after; the branches return that
			// value unchanged.
			int r = d1.compareTo(d2);
			Log.e("返回值：", r + "");
			if (r == -1) {
				return -1;
			} else if (r == 0) {
				return 0;
			} else if (r == 1) {
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

}
