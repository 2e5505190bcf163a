package com.pelviza.module.util;

import java.util.Date;

/**
 * Date helpers of the device drivers.
 */
public class DateUtil {
    /**
     * @return the time from start to end, as a Date that many milliseconds after the epoch
     */
    public static Date getTimeDiff(Date start, Date end) {
        // A start after end gives a Date before the epoch; format the result in UTC to read it as
        // a duration.
        return new Date(end.getTime() - start.getTime());
    }
}
