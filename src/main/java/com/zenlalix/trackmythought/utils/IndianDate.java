package com.zenlalix.trackmythought.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IndianDate {

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date getDateFromStrDate(String strDate, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * True when the date is later than today.
     */
    public static boolean isThisDateIsNextDateOrNot(Date date) {
        return date != null && date.after(new Date());
    }
}
