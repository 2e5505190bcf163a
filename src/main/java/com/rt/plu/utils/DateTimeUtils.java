/*
 * Static date and time helpers that use the default locale and time zone. Two Android picker
 * dialogs write the chosen value into a Button, and SimpleDateFormat conversions link strings,
 * Date and epoch milliseconds. Further helpers build the BCD timestamp that UDPClient.connectScale
 * sends and reformat "MMddHHmmssyy" strings for display or sorting. Parse failures are not thrown
 * to callers; they yield null, 0 or the input string.
 */
package com.rt.plu.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

    /**
     * 显示日期选择器
     *
     */
    public static void showDatePickerDialog(Activity activity, final Button button, Calendar c) {
        DatePickerDialog datePickerDialog=new DatePickerDialog(
                activity,
                new DatePickerDialog.OnDateSetListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The picker's month is 0-based, hence the +1; month and day are
                        // zero-padded by numForm.
                        button.setText(String.valueOf(year)+ "-" + numForm(monthOfYear+1) + "-" + numForm(dayOfMonth));
                    }
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DATE)
        );
        datePickerDialog.show();

    }

    /**
     * 显示时间选择器
     */
    public static void showTimePickerDialog(Activity activity, final Button button,Calendar c) {
        new TimePickerDialog(
                activity,
                new TimePickerDialog.OnTimeSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Hour 9 and minute 5 become "09:05:00"; seconds are always 00 because the
                        // picker has no seconds field.
                        button.setText(numForm(hourOfDay) + ":" + numForm(minute)+ ":00");
                    }
                },
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                true
        ).show();
    }

    /**
     * Any value below 10 gets one leading zero: 7 gives "07", and 12 stays "12".
     */
    static String numForm(int num) {
        if (num < 10) {
            return "0"+num;
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * Creates a new SimpleDateFormat per call, because that class is not thread-safe. A string
     * that does not match fmt returns null, and lenient parsing lets out-of-range fields roll over
     * instead of failing.
     */
    public static Date stringToDate(String str, String fmt) {
        SimpleDateFormat sdf = null;
        Date date = null;

        sdf = new SimpleDateFormat(fmt);
        // 将字符串转换成时间类对象
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * ParseException is declared but cannot arise, because stringToDate catches it; an unparseable
     * string returns 0, the same as the epoch instant.
     */
    public static long stringToLong(String str, String fmt) throws ParseException {
        Date date=stringToDate(str, fmt);
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date);
        }
    }

    public static String dateToString(Date date, String fmt) {
        return new SimpleDateFormat(fmt).format(date);
    }

    /**
     * The two arguments are parsed with different patterns: bf as "yyyy-MM-dd HH:mm", af as
     * "MMddHHmmssyy". Only the sign of the result is meaningful: negative, zero or positive as bf
     * is before, equal to or after af.
     */
    public static int compareDatetime(String bf,String af){
        int result = 0;
        try {
            // Because a failed parse maps to 0, an unparseable side compares as the epoch instead
            // of causing an error.
            result = Long.compare(stringToLong(bf,"yyyy-MM-dd HH:mm"), stringToLong(af,"MMddHHmmssyy"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only the sign of the result is meaningful: negative, zero or positive as bf is before, equal
     * to or after af.
     */
    public static int compareDatetime(Date bf, Date af){
        return Long.compare(bf.getTime(), af.getTime());
    }

    public static String getDateTimeStr() {
        return DateFormat.format("yy-MM-dd HH:mm:ss",System.currentTimeMillis()).toString();
    }

    public static byte[] getDateTimeBCD() {
        // Twelve date-time digits plus two literal zeros, 14 characters in all, which str2Bcd then
        // converts.
        String strDate = DateFormat.format("yyMMddHHmmss00",System.currentTimeMillis()).toString();
        Log.e("Fuuu", "strDate:"+strDate);
        byte[] byteDate = TonyUtils.str2Bcd(strDate);
        Log.e("Fuuu", "BCD:"+FuncUtils.ByteArrToHex(byteDate));
        return byteDate;
    }

    public static String dateTimeFormat(String dtstr){
        Date date=stringToDate(dtstr, "MMddHHmmssyy");
        // On success, the time goes on the first line and the date on the second; an unparseable
        // input is returned unchanged.
        if(date!=null)
            return dateToString(date, "HH:mm:ss\nyy-MM-dd");
        else
            return dtstr;
    }

    public static String timeFormatForSort(String t) {
        Date date=stringToDate(t, "MMddHHmmssyy");
        // Putting the year first makes string order follow time order for dates within one
        // two-digit-year century.
        if(date!=null)
            return dateToString(date, "yyMMddHHmmss");
        else
            return t;
    }
}
