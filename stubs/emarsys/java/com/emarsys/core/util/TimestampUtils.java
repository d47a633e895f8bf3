// Stand-in for the parts of the Emarsys SDK core that the code calls, which is not served: local
// helpers only (checks, timestamps, request models); it sends nothing.
package com.emarsys.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimestampUtils {
    private TimestampUtils() {
    }

    /** Epoch milliseconds as UTC time, e.g. 0 gives "1970-01-01T00:00:00.000Z". */
    public static String formatTimestampWithUTC(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timestamp));
    }
}
