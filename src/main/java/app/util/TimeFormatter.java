/*
 * Formats a count of seconds as days, hours, minutes and seconds, each padded to at least two
 * digits.
 */
package app.util;

public class TimeFormatter {
    private static int SECONDS_PER_DAY = 24 * 60 * 60;
    private static int SECONDS_PER_HOUR = 60 * 60;
    private static int SECONDS_PER_MINUTE = 60;

    public static String formatDuration(long second){
        // Peels off whole days, then hours, minutes and seconds from what remains. For example,
        // 93784 seconds give 1 day, 2 hours, 3 minutes and 4 seconds, printed as "01d : 02 : 03 :
        // 04". A day count of 100 or more prints all its digits.
        int days = (int)(second / SECONDS_PER_DAY);
        int hours = (int)(second - days*SECONDS_PER_DAY) / SECONDS_PER_HOUR;
        int minutes = (int)(second- days*SECONDS_PER_DAY- hours*SECONDS_PER_HOUR)/SECONDS_PER_MINUTE;
        int sec = (int)(second- days*SECONDS_PER_DAY - hours*SECONDS_PER_HOUR - minutes*SECONDS_PER_MINUTE);
        String dayStr = "";
        String hourStr = "";
        String minuteStr = "";
        if(days<10){
            dayStr = "0" + days;
        }else{
            dayStr = days + "";
        }
        if(hours<10){
            hourStr = "0" + hours;
        }else{
            hourStr = hours + "";
        }
        if(minutes<10){
            minuteStr = "0" + minutes;
        }else{
            minuteStr = minutes + "";
        }
        String timeStr = dayStr+"d : "+hourStr+" : "+minuteStr+" : ";
        if(sec<10){
            timeStr += "0" + sec;
        }else{
            timeStr += sec + "";
        }
        return timeStr;
    }
}
