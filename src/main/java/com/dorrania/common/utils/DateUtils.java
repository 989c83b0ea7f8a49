/*
 * Formats a Calendar as yyyy-MM-dd and turns a birthday into an age text made of years, months and
 * weeks.
 */
package com.dorrania.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The birthday as shown and as sent to the server.
     */
    public static String format(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 年龄：x岁x个月x周
     */
    public static String getCurrentAgeWeek(Date birthday) {
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        Calendar now = Calendar.getInstance();
        // A birthday later than now gives 0周 instead of negative parts.
        if (born.after(now)) {
            return "0周";
        }
        // Counts whole months and drops one if today's day of month is still before the birth day.
        // For example, born on day 10 and now on day 5 fifteen calendar months later gives 15 - 1
        // = 14.
        int months = (now.get(Calendar.YEAR) - born.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        // The birthday is moved forward by those months, and the whole 7-day spans since then are
        // the weeks.
        Calendar monthDay = (Calendar) born.clone();
        monthDay.add(Calendar.MONTH, months);
        int weeks = (int) ((now.getTimeInMillis() - monthDay.getTimeInMillis()) / (7L * 24 * 3600 * 1000));
        StringBuilder sb = new StringBuilder();
        // Zero parts are left out, but 0周 is written when nothing else was. For example, 14 months
        // and 2 weeks gives 1岁2个月2周, and 12 months and 0 weeks gives 1岁.
        if (months >= 12) {
            sb.append(months / 12).append("岁");
        }
        if (months % 12 > 0) {
            sb.append(months % 12).append("个月");
        }
        if (weeks > 0 || sb.length() == 0) {
            sb.append(weeks).append("周");
        }
        return sb.toString();
    }
}
