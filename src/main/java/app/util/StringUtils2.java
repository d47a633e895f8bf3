/*
 * String parsing, checking and formatting helpers. Most parsing helpers catch failures, log them
 * through Logger and return 0, false, a default or the input instead of throwing. isNullOrEmpty
 * and isBlank both treat the literal text "null" as empty, and isValidEmail uses isNullOrEmpty
 * before its pattern checks.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import app.logging.Logger;

public class StringUtils2 {

    public static boolean isNullOrEmpty(String value)
    {
        // "null" is matched ignoring case, so "NULL" also counts as empty.
        if (value == null || "".equals(value) || "null".equalsIgnoreCase(value)){
            return true;
        }

        return false;
    }

    /**
     * 字符串不为空
     */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isBlank(String text) {
        // Unlike isNullOrEmpty, "null" is matched case-sensitively but after trimming, so " null "
        // is blank while "NULL" is not. Only space, tab, CR and LF count as whitespace in the
        // loop.
        if (text == null || "".equals(text) || "null".equals(text.trim())) return true;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }

        return true;
    }

    /**
     * 去除短横线
     */
    public static String removeDashes(String inputString) {
        if (!inputString.contains("-")) {
            return inputString;
        }
        return inputString.replace("-", "");
    }

    /**
     * Null or unparseable input is logged and gives 0, so a 0 result is ambiguous.
     */
    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
        return 0;
    }

    public static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
        return 0;
    }

    public static int objectToInt(Object value) {
        if (value == null) {
            return 0;
        }

        // Works through toString, so a Double 3.9 gives 3 and "abc" gives 0.
        return parseIntOrDefault(value.toString(), 0);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            // The text is parsed as a double and truncated toward zero, so "7.8" gives 7 and
            // "-2.5" gives -2; values outside int range clamp to Integer.MAX_VALUE or MIN_VALUE.
            return Double.valueOf(value).intValue();
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }

        return defaultValue;
    }

    /**
     * Null elements are appended as the text "null".
     */
    public static String concat(String...strings) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : strings) {
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }

    /**
     * Sums the first count entries in groups of step, giving one result per group; a trailing
     * partial group keeps its partial sum. Entries past the array's end and values that are not
     * positive count as 1. Example with count 5, step 2 and array {"3","x","2"}: sums[0]=3+1=4,
     * sums[1]=2+1=3, sums[2]=1, giving {4,3,1}.
     */
    public static double[] cumulativeSums(int count, int step, String[] array){
        double[] sums = new double[(int)Math.ceil(count*1.0/step)];
        int n=0;
        double sum=0;
        try {
            for (int i = 0; i < count; i++) {

                if(i < array.length && toDouble(array[i])>0) {
                    sum += toDouble(array[i]);
                }else {
                    sum+=1;
                }
                sums[n] = sum;
                if((i+1)% step==0){
                    n++;
                    sum=0;
                }
            }
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
        return sums;
    }

    /**
     * 去除字符串的末2位
     */
    public static String removeLastTwoChars(String str) {
        // Strings of two characters or fewer come back unchanged rather than empty: "ab" stays
        // "ab", while "abc" becomes "a".
        if (str.length() > 2) {
            return str.substring(0, str.length() - 2);
        }
        return str;
    }

    /**
     * A null iterator gives null and an empty one gives "". Null elements add nothing, but their
     * separators are kept, so [a, null, b] joined with "," gives "a,,b".
     */
    public static String joinIterator(Iterator<?> iterator, String separator) {
        if (iterator == null) {
            return null;
        }
        if (!iterator.hasNext()) {
            return "";
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return first == null ? "" : first.toString();
        }

        StringBuilder buf = new StringBuilder(256);
        if (first != null) {
            buf.append(first);
        }

        while (iterator.hasNext()) {
            buf.append(separator);
            Object obj = iterator.next();
            if (obj != null) {
                buf.append(obj);
            }
        }
        return buf.toString();
    }

    /**
     * Compares the first three dot-separated numeric parts and returns true only if myVersion is
     * strictly lower: 1.2.3 against 1.3.0 is true, and equal versions are false. A parse or index
     * failure reached during the comparison is logged and gives false, so "1.2" against "1.2.1" is
     * false.
     */
    public static boolean isVersionLower(String myVersion, String newVersion){

        boolean isLower = false;

        try {
            String[] myVersionString = myVersion.split("\\.");
            String[] newVersionString = newVersion.split("\\.");
            if (Integer.parseInt(myVersionString[0]) < Integer.parseInt(newVersionString[0]) ||
                    (Integer.parseInt(myVersionString[0]) == Integer.parseInt(newVersionString[0]) &&
                            (Integer.parseInt(myVersionString[1]) < Integer.parseInt(newVersionString[1]) ||
                                    (Integer.parseInt(myVersionString[1]) == Integer.parseInt(newVersionString[1]) && Integer.parseInt(myVersionString[2]) < Integer.parseInt(newVersionString[2])))))
            {
                isLower = true;
            }
        } catch (Exception e) {
            Logger.logMessage(e.getMessage());
        }
        return isLower;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case; null and any other text give
     * false.
     */
    public static boolean toBoolean(String str) {
        try {
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
            Logger.logMessage(e.toString());
        }
        return false;
    }

    /**
     * Spaces become '+' as in form encoding; if the charset is unsupported, the input is returned
     * unencoded.
     */
    public static String urlEncode(String data) {
        try {
            return URLEncoder.encode(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.logMessage(e.toString());
        }
        return data;
    }

    /**
     * 格式电子邮箱是否合法
     */
    public static boolean isValidEmail(String email) {
        if (isNullOrEmpty(email)) return false;

        // The local part is runs of word characters, hyphens and apostrophes joined by '.' or '+'.
        // The domain is dotted labels ending in a 2 to 13 letter label, or four 1 to 3 digit
        // groups whose values are not range-checked.
        String emailRegExp = "^[\\w-']+([\\.\\+][\\w-']+)*@([a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*?\\.[a-zA-Z]{2,13}|(\\d{1,3}\\.){3}\\d{1,3})$";
        if (!email.matches(emailRegExp)) return false;

        // A separate length rule: 1 to 64 characters before the '@' and 1 to 255 after it.
        String emailLenRegExp = "^.{1,64}@.{1,255}$";
        if (!email.matches(emailLenRegExp)) return false;

        return true;
    }

}
