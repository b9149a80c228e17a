package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DurationBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown in the forum: how long ago something was posted, and dates.
 */
public final class TimeFormatter {
    private static final long MINUTE = 60 * 1000L;

    private static final long HOUR = 60 * MINUTE;

    private static final long DAY = 24 * HOUR;

    private static final int RELATIVE_DAYS = 7;

    private TimeFormatter() {
    }

    /**
     * How long ago the duration started: "just now" under a minute, then minutes, hours and days
     * ago up to a week; older times show the start date.
     *
     * @param context context
     * @param duration start (post time) and end (now), in milliseconds
     * @return text
     */
    public static String format(Context context, DurationBean duration) {
        long elapsed = duration.getDuration();
        if (elapsed < MINUTE) {
            return context.getString(R.string.gdp_forum_time_just_now);
        }
        if (elapsed < HOUR) {
            int minutes = (int) (elapsed / MINUTE);
            return context.getResources().getQuantityString(R.plurals.gdp_forum_time_minutes_ago, minutes, minutes);
        }
        if (elapsed < DAY) {
            int hours = (int) (elapsed / HOUR);
            return context.getResources().getQuantityString(R.plurals.gdp_forum_time_hours_ago, hours, hours);
        }
        if (elapsed < RELATIVE_DAYS * DAY) {
            int days = (int) (elapsed / DAY);
            return context.getResources().getQuantityString(R.plurals.gdp_forum_time_days_ago, days, days);
        }
        long start;
        try {
            start = Long.parseLong(duration.getStart());
        } catch (NumberFormatException e) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(start));
    }

    /**
     * Puts the date and time into the template's %1$s.
     *
     * @param template text with one %1$s
     * @param time time in milliseconds
     * @return text
     */
    public static String format(String template, long time) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        return String.format(Locale.getDefault(), template, date);
    }

    /**
     * The start (local midnight) of the day the time falls in.
     *
     * @param time time in milliseconds
     * @return start of that day in milliseconds
     */
    public static long roundToDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
