/*
 * Decides whether a local clock time falls inside a quiet-time window given as two hour:minute
 * strings, including windows that cross midnight.
 */
package com.meltarix.portal.notifications;

import android.text.format.Time;

public class QuietTime {

    private static final String COLON = ":";
    private String quietTimeStarts;
    private String quietTimeEnds;

    public QuietTime(String quietTimeStarts, String quietTimeEnds) {
        this.quietTimeStarts = quietTimeStarts;
        this.quietTimeEnds = quietTimeEnds;
    }

    @SuppressWarnings("PMD.CyclomaticComplexity")
    public boolean isActive(Time now) {
        // Each bound is split on the colon and both parts are parsed; a string without a colon, or
        // with non-numeric parts, throws.
        Integer quietTimeStartsHour = Integer.parseInt(quietTimeStarts.split(COLON)[0]);
        Integer quietTimeStartsMinute = Integer.parseInt(quietTimeStarts.split(COLON)[1]);

        Integer quietTimeTillHour = Integer.parseInt(quietTimeEnds.split(COLON)[0]);
        Integer quietTimeTillMinute = Integer.parseInt(quietTimeEnds.split(COLON)[1]);

        // Times become minutes since midnight; for example 20:00 is 1200 and 08:00 is 480.
        Integer now_minuteOfDay = now.hour * 60 + now.minute;
        Integer quietTimeStart_minuteOfDay = quietTimeStartsHour * 60 + quietTimeStartsMinute;
        Integer quietTimeTill_minuteOfDay = quietTimeTillHour * 60 + quietTimeTillMinute;

        // Equal bounds mean a zero-length window, so quiet time is never active.
        if (quietTimeStart_minuteOfDay.equals(quietTimeTill_minuteOfDay)) {
            return false;
        }

        //when it starts at 20:00 and ends at 08:00 next day
        if (quietTimeStart_minuteOfDay > quietTimeTill_minuteOfDay) {
            // The window wraps past midnight and is inclusive at both ends. With 1200 to 480,
            // 23:00 (1380) and 07:00 (420) are inside, but 12:00 (720) is not.
            if (now_minuteOfDay >= quietTimeStart_minuteOfDay || now_minuteOfDay <= quietTimeTill_minuteOfDay)
                return true;
        } else {
            // A same-day window, inclusive at both ends: from 13:00 to 14:00, both 13:00 and 14:00
            // count as quiet.
            if (now_minuteOfDay >= quietTimeStart_minuteOfDay && now_minuteOfDay <= quietTimeTill_minuteOfDay) {
                return true;
            }
        }

        return false;
    }

}
