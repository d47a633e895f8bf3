// Stand-in for the copy of json-smart that the Cardinal SDK carries (packaged here as
// com.solretix.dependencies.internal.minidev), which is not served under this name.
package com.solretix.dependencies.internal.minidev.asm;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;

public class ConvertDate {
    private ConvertDate() {
    }

    /**
     * A Date stays as it is, a number or a string of digits is read as epoch milliseconds and any
     * other string as an ISO-8601 date-time ("2024-05-01T10:00:00Z" or with an offset).
     */
    public static Date convertToDate(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Date) {
            return (Date) obj;
        }
        if (obj instanceof Number) {
            return new Date(((Number) obj).longValue());
        }
        if (obj instanceof String) {
            String text = ((String) obj).trim();
            if (text.matches("-?\\d+")) {
                return new Date(Long.parseLong(text));
            }
            try {
                return Date.from(OffsetDateTime.parse(text).toInstant());
            } catch (DateTimeParseException e) {
                throw new IllegalArgumentException("Not a date: " + text, e);
            }
        }
        throw new IllegalArgumentException("Not a date: " + obj.getClass().getName());
    }
}
