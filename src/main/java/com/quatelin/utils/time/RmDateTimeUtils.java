package com.quatelin.utils.time;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Date and time utilities.
 */

@SuppressWarnings("unused")
public class RmDateTimeUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private static final String TIME_FORMAT_24_HOUR = "HH:mm";

    private static final String TIME_FORMAT_12_HOUR = "hh:mm a";

    private static final String TIMESTAMP_FORMAT_TIMEZONE = "yyyy-MM-dd'T'HH:mm:ssZZ";

    private static final String TIMESTAMP_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public static final String TIMESTAMP_FORMAT_REST = "yyyyMMdd'T'HHmmss";

    /**
     * Convert String into {@link DateTime}.
     */
    public static DateTime getDateFromStr(String dateAsString)
            throws IllegalArgumentException {

        // Null is rejected here, ahead of the empty check, so the two cases throw different
        // exceptions. Text that does not match DATE_FORMAT makes the parser throw
        // IllegalArgumentException.
        if (dateAsString == null) {
            throw new NullPointerException();
        }
        // TODO Fix validation to reject string "null".
        if (dateAsString.length() == 0) {
            throw new IllegalArgumentException(
                    "Invalid String passed to formatter.");
        }

        DateTimeFormatter dateStringFormat = DateTimeFormat
                .forPattern(DATE_FORMAT);

        return dateStringFormat.parseDateTime(dateAsString);
    }

    /**
     * Convert String into {@link DateTime}.
     */
    public static DateTime getDateTime(String dateAsString, String dateFormat)
            throws IllegalArgumentException {

        if (dateAsString == null) {
            throw new NullPointerException();
        }
        // TODO Fix validation to reject string "null"
        if (dateAsString.length() == 0) {
            throw new IllegalArgumentException(
                    "Invalid String passed to formatter.");
        }

        DateTimeFormatter dateStringFormat = DateTimeFormat
                .forPattern(dateFormat);

        return dateStringFormat.parseDateTime(dateAsString);
    }

    /**
     * Convert String into {@link DateTime} with time zone.
     */
    public static DateTime getDateFromTzStr(String dateAsString) {

        if (dateAsString == null) {
            throw new NullPointerException();
        }
        // TODO Fix validation to reject string "null"
        if (dateAsString.length() == 0) {
            throw new IllegalArgumentException(
                    "Invalid String passed to formatter.");
        }

        DateTimeFormatter dateStringFormat = DateTimeFormat
                .forPattern(TIMESTAMP_FORMAT_TIMEZONE);

        return dateStringFormat.parseDateTime(dateAsString);
    }

    /**
     * Convert String into UTC formatted {@link DateTime}.
     */
    public static DateTime getDateFromUtcStr(String dateAsString) {

        if (dateAsString == null) {
            throw new NullPointerException();
        }
        // TODO Fix validation to reject string "null"
        if (dateAsString.length() == 0) {
            throw new IllegalArgumentException(
                    "Invalid String passed to formatter.");
        }

        DateTimeFormatter dateStringFormat = DateTimeFormat
                .forPattern(TIMESTAMP_FORMAT_UTC);

        // Parse as UTC, leaving the process-wide default zone alone.
        return dateStringFormat.withZoneUTC().parseDateTime(dateAsString);
    }

    /**
     * Convert String into UTC formatted {@link DateTime}.
     *
     * @see {@link RmDateTimeUtils#TIMESTAMP_FORMAT_REST}
     */
    public static DateTime getDateFromRestStr(String dateAsString) {

        if (dateAsString == null) {
            throw new NullPointerException();
        }
        // TODO Fix validation to reject string "null"
        if (dateAsString.length() == 0) {
            throw new IllegalArgumentException(
                    "Invalid String passed to formatter.");
        }

        DateTimeFormatter dateStringFormat = DateTimeFormat
                .forPattern(TIMESTAMP_FORMAT_REST);

        // Parse as UTC, leaving the process-wide default zone alone.
        return dateStringFormat.withZoneUTC().parseDateTime(dateAsString);
    }

    /**
     * Convert {@link DateTime} into default string.
     */
    public static String formatDate(DateTime date) {

        if (date == null) {
            throw new NullPointerException();
        }

        DateTimeFormatter fmt = DateTimeFormat.forPattern(DATE_FORMAT);

        return date.toString(fmt);
    }

    /**
     * Convert {@link DateTime} into string parsable by backend.
     */
    public static String formatDate(DateTime date, String dateFormat) {

        if (date == null) {
            throw new NullPointerException();
        }

        DateTimeFormatter fmt = DateTimeFormat.forPattern(dateFormat);

        return date.toString(fmt);
    }

    /**
     * Convert {@link DateTime} into string that has time zone.
     */
    public static String formatTimeZone(DateTime date) {

        DateTimeFormatter fmt = DateTimeFormat
                .forPattern(TIMESTAMP_FORMAT_TIMEZONE);

        return date.toString(fmt);
    }

    /**
     * Convert {@link DateTime} into string parsable by backend.
     */
    public static String formatUtc(DateTime date) {

        if (date == null) {
            throw new NullPointerException();
        }

        DateTimeFormatter dateStringFormat = DateTimeFormat
                .forPattern(TIMESTAMP_FORMAT_UTC);
        // The literal 'Z' in the pattern only holds if the fields are printed in UTC, so the zone
        // is moved first; the instant itself is unchanged.
        date = date.withZone(DateTimeZone.UTC);

        return date.toString(dateStringFormat);
    }

    /**
     *  Convert {@link DateTime} into string parsable by Rest
     * @param date the DateTime to format
     * @return the formatted data time
     * @see {@link RmDateTimeUtils#TIMESTAMP_FORMAT_REST}
     */
    public static String formatRestTime(DateTime date) {

        if (date == null) {
            throw new NullPointerException();
        }

        DateTimeFormatter dateStringFormat = DateTimeFormat
                .forPattern(TIMESTAMP_FORMAT_REST);
        // The REST pattern carries no offset, so printing in UTC keeps it readable by
        // getDateFromRestStr.
        date = date.withZone(DateTimeZone.UTC);

        return date.toString(dateStringFormat);
    }

    /**
     * Convert {@link DateTime} object into localized short date string,
     * ie 1/20/2015.
     */
    @SuppressWarnings("deprecation")
    public static String formatDisplay(DateTime date, Context context) {

        if (date == null || context == null) {
            throw new NullPointerException();
        }

        java.text.DateFormat f = DateFormat.getDateFormat(context);
        // This cast assumes the platform returns a SimpleDateFormat, and throws ClassCastException
        // otherwise. The java.text pattern is reused as a Joda pattern.
        String shortDateFormat = ((SimpleDateFormat) f).toPattern();
        DateTimeFormatter dateStringFormat = DateTimeFormat
                .forPattern(shortDateFormat);
        return date.toString(dateStringFormat);
    }

    /**
     * Convert time into string with local time.
     *
     * @param date    DateTime to format in the local timezone
     * @param context application context for 24 hour format
     * @return {@link #TIME_FORMAT_24_HOUR} or
     * {@link #TIME_FORMAT_12_HOUR}
     */
    public static String formatTime(DateTime date, Context context) {

        if (date == null || context == null) {
            throw new NullPointerException();
        }

        DateTimeFormatter fmt;
        // The device's 12/24-hour setting picks the pattern, for example "14:05" or "02:05 PM".
        if (DateFormat.is24HourFormat(context)) {
            fmt = DateTimeFormat.forPattern(TIME_FORMAT_24_HOUR);
        } else {
            fmt = DateTimeFormat.forPattern(TIME_FORMAT_12_HOUR);
        }

        // The value is shown in the device's default zone whatever zone it carries.
        return date.withZone(DateTimeZone.getDefault()).toString(fmt);
    }

    /**
     * Minutes between the two dates, both taken in the given time zone.
     */
    public static int getTimeDifferenceInMinutes(Date aDate, Date bDate,
                                                 String timeZone) {
        // Changing the zone does not move the instants, so the result is the same in any zone. It
        // is negative when bDate is before aDate.
        DateTime aDateTime = new DateTime(aDate)
                .withZone(DateTimeZone.forID(timeZone));
        DateTime bDateTime = new DateTime(bDate)
                .withZone(DateTimeZone.forID(timeZone));
        Minutes diff = Minutes.minutesBetween(aDateTime, bDateTime);

        return diff.getMinutes();
    }

    /*
     *
     * @param originalDate date whose wall-clock fields are placed in the time zone
     * @param string time zone id to convert date to
     * @return the DateTime object with the time zone conversion applied
     */
    public static DateTime convertDateToTimeZone(Date originalDate,
                                                 String timeZoneId) {

        DateTimeZone zone = DateTimeZone.forID(timeZoneId);
        // Only the zone of this value is used, because its date and time fields are all
        // overwritten below.
        DateTime zonedDate = new DateTime(zone);
        // The fields are read in the default zone, so the same wall-clock time is placed in
        // timeZoneId. The result is then shown in the default zone, which shifts it by the gap
        // between the two zones.
        DateTime curDate = new DateTime(originalDate);
        int hourOfDay = curDate.getHourOfDay();
        int minuteOfHour = curDate.getMinuteOfHour();
        int secondOfMinute = curDate.getSecondOfMinute();
        int millisOfSecond = curDate.getMillisOfSecond();
        int year = curDate.getYear();
        int month = curDate.getMonthOfYear();
        int dayOfMonth = curDate.getDayOfMonth();

        zonedDate = zonedDate.withTime(hourOfDay, minuteOfHour, secondOfMinute,
                millisOfSecond);
        zonedDate = zonedDate.withDate(year, month, dayOfMonth).withZone(
                DateTimeZone.getDefault());

        return zonedDate;
    }

    /*
     * @param Time zone ID
     *
     * @return Date time with time zone
     */
    public static DateTime getCurrentDateTimeWithTimeZone(String timeZoneId) {
        DateTimeZone dataTimeZone = DateTimeZone.forID(timeZoneId);
        return new DateTime(dataTimeZone);
    }

    /**
     * Convert a date to a {@link DateTime} with a specific {@link DateTimeZone}.
     * @param originalDate The date to convert.
     */
    public static DateTime convertDateTimeWithTimeZone(@NonNull DateTime originalDate, @NonNull String timeZoneId) {

        DateTimeZone zone = DateTimeZone.forID(timeZoneId);

        return originalDate.toDateTime(zone);
    }

    /*
     * @param date1 is a which previously occurs than date2
     * @param date2 is a date which occurs after date1
     *
     * @return difference in minutes and hours. hours+minutes
     */
    public static int[] getTimeDifferenceInHoursAndMinutes(@NonNull Date date1, @NonNull Date date2) {

        // When date2 is before date1 the difference is negative, and integer division truncates
        // toward zero, so both parts come out zero or negative.
        long difference = date2.getTime() - date1.getTime();
        // Whole days are folded into hours, so the result is not capped at 23 hours. For example,
        // 90,061,000 ms (1 day, 1 h, 1 min, 1 s) gives totalDays 1 and hours 1 + 24 = 25. Leftover
        // seconds are dropped, so the result here is {25, 1}.
        int totalDays = (int) (difference / (24 * 60 * 60 * 1000));
        int hours = (int) (difference / (60 * 60 * 1000) % 24);
        hours = hours+ (24*totalDays);
        int minutes = (int) (difference / (60 * 1000) % 60);

        return new int[]{hours, minutes};
    }

    /**
     * @param d check if date/time is the current date
     * @return true if date is with the current day
     */
    public static boolean isDateToday(DateTime d) {

        boolean isSameDate = false;
        // Comparing the day starts only: d's day start is after one minute before today's start
        // and before tomorrow's start, which holds only when it equals today's start.
        if (d.withTimeAtStartOfDay().isBefore(
                DateTime.now().withTimeAtStartOfDay().plusDays(1))
                && d.withTimeAtStartOfDay().isAfter(
                DateTime.now().withTimeAtStartOfDay().minusMinutes(1))) {
            isSameDate = true;
        }
        return isSameDate;
    }

    public static Boolean isTomorrow(DateTime date) {
        if (date == null) {
            throw new NullPointerException();
        }

        // Both bounds are strict, so a time of exactly midnight at the start of tomorrow does not
        // count.
        return date.isAfter(
                DateTime.now().plusDays(1).withTimeAtStartOfDay()) &&
                date.isBefore(
                        DateTime.now().plusDays(2).withTimeAtStartOfDay());
    }

    /*
    * @param d DateTime
    *
    * @return MM.dd.yy h:mm a
    */
    public static String formatDateToString(@NonNull Date d) {
        // The date and the time are printed with separate patterns and joined by a space, for
        // example "02.18.15 3:07 PM".
        return d != null ? DateFormat.format("MM.dd.yy", d).toString() + " "
                + DateFormat.format("h:mm a", d).toString() : "";
    }

    public static String formatDateTimeToString(@NonNull DateTime d, String format) {
        return d != null ? DateTimeFormat.forPattern(format).print(d) : "";
    }

    /*
    * @return Day Month day - WED, FEB 18 abbreviated display
    */
    public static String getCurrentDateInString() {
        Locale l = Locale.getDefault();
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        // Day and month names are short forms in the default locale, for example "Wed, Feb 18".
        String s = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, l);
        s = s.concat(", " + c.getDisplayName(Calendar.MONTH, Calendar.SHORT, l) + " " + c.get(Calendar.DAY_OF_MONTH));
        return s;
    }

    /*
    * @param passExpiryTime is used to pull out the hours, minutes, and seconds
    * @param timeZoneId the time zone of the expiry time
    *
    * @return Date of the expiry with the date incremented by one day
    */
    public static Date getPassExpiryDateTime(String passExpiryTime, String timeZoneId) {
        DateTimeZone tzone = DateTimeZone.forID(timeZoneId);
        // The expiry time must have the form H:m:s, with at least three colon-separated parts.
        // Fewer parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException.
        String[] time = passExpiryTime.split(":");
        // an expiry time of 2am is considered to be 2am the next day
        return new DateTime(tzone).withTime(Integer.valueOf(time[0]), Integer.valueOf(time[1]), Integer.valueOf(time[2]), 0).plusDays(1).toDate();
    }


    /*
    * @param date is the pass expiry date/time
    * @param timeZoneId is used to display the expiry time in the timezone of interest
    *
    * @return the hours and minutes left until the pass expires. will only be truly accurate on the day of expiry
    */

    public static String getPassExpiryCountDownTime(Date date, String timeZoneId) {
        DateTime tzTime = new DateTime(date).withZone(DateTimeZone.forID(timeZoneId));
        // The countdown is measured from now in the given zone, in whole hours and minutes. It
        // goes negative once the expiry has passed.
        int[] diff = getTimeDifferenceInHoursAndMinutes(RmDateTimeUtils
                .getCurrentDateTimeWithTimeZone(timeZoneId).toDate(), tzTime
                .toDate());
        String text = diff[0] + "h " + diff[1] + "m";
        return text;

    }

    public static String daySuffix(int numberDay) {
        String daySuffix = String.valueOf(numberDay);
        // Zero and negative numbers are returned without a suffix.
        if (numberDay > 0) {
            int numberDayLastDigit = numberDay % 10;

            boolean isFirstDigitCorrect;
            boolean isSecondDigitCorrect;
            boolean isThirdDigitCorrect;

            // The teens take "th" regardless of their last digit: 11 gives "11th", 21 gives
            // "21st", 112 gives "112th", 113 gives "113th".
            isFirstDigitCorrect = (numberDayLastDigit == 1) && (numberDay % 100 != 11);
            isSecondDigitCorrect = (numberDayLastDigit == 2) && (numberDay % 100 != 12);
            isThirdDigitCorrect = (numberDayLastDigit == 3) && (numberDay % 100 != 13);

            if(isFirstDigitCorrect) {
                daySuffix = daySuffix.concat("st");
            }else if(isSecondDigitCorrect){
                daySuffix = daySuffix.concat("nd");
            }else if(isThirdDigitCorrect){
                daySuffix = daySuffix.concat("rd");
            }else{
                daySuffix = daySuffix.concat("th");
            }
        }

        return daySuffix;
    }


}
