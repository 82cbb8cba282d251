package com.talvetra.momo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the app shows them. */
public class DateUtils {

    /** A date and time to the minute, such as "2024-05-01 13:07". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
