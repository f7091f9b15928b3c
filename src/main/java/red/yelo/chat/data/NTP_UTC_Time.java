/*
 * A process-wide static offset that starts at zero, so getTimeDiff returns 0 until something
 * assigns it.
 */
package red.yelo.chat.data;

/**
 * The difference in milliseconds between network (UTC) time and this device's clock, added to the
 * stamps of delayed messages. The device clock is taken as right until a difference is known.
 */
public class NTP_UTC_Time {

    private static long sTimeDiff;

    public static long getTimeDiff() {
        return sTimeDiff;
    }
}
