/*
 * Restricts an EditText to a price-like number of at most seven integer digits and two decimals by
 * editing the text in afterTextChanged. It reports the empty, non-empty and zero states to a
 * listener.
 */
package app.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

public class NumberInputUtils {

    /**
     * Replaces every existing input filter on the field with a single length filter.
     */
    public static void limitLength(EditText editText, int max) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(max);
        editText.setFilters(filters);
    }

    /**
     * 小数点后保留俩位小数的过滤
     * 回调返回
     */
    public static void addDecimalFilter(EditText easyEt, TextChangeListener listener) {
        easyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // onNotEmpty fires before any correction is made. Each edit to editable below
                // re-enters afterTextChanged with the corrected text.
                if (editable.length() != 0) {
                    listener.onNotEmpty();
                    String tempStr = editable.toString();
                    tempStr = tempStr.trim();
                    if (tempStr.contains(".")) {
                        // 含有 .
                        // 第一个字符就是 .
                        if (tempStr.startsWith(".")) {
                            tempStr = "0" + tempStr;
                            // Example: typing "." on its own turns the text into "0.".
                            editable.replace(0, 1, "0.");
                        }
                        // 总长度最多十位
                        NumberInputUtils.limitLength(easyEt, 10);
                        String[] dotArray = tempStr.split("\\.");
                        if (dotArray.length > 1) {
                            // 前七位整数后自动删除
                            if (dotArray[0].length() > 7) {
                                // Example: "12345678.5" deletes index 7 up to 8 and becomes
                                // "1234567.5".
                                editable.delete(7, dotArray[0].length());
                            }
                            // 两位小数后自动删除
                            if (editable.length() - editable.toString().indexOf('.') - 1 > 2) {
                                // Counts the digits after the dot: "1.234" has length 5 and its
                                // dot at index 1, so 3 > 2 and the last character is dropped,
                                // leaving "1.23".
                                editable.delete(editable.length() - 1, editable.length());
                            }
                        }
                    } else {
                        // 最多七位整数
                        if (tempStr.length() == 2 && tempStr.startsWith("0")) {
                            // Drops a leading zero once a second digit is typed, so "05" becomes
                            // "5".
                            editable.delete(0, 1);
                        }
                        NumberInputUtils.limitLength(easyEt, 8);
                        // The filter allows 8 characters so that an eighth digit can arrive here
                        // and be cut back to the first seven, e.g. "12345678" becomes "1234567".
                        if (tempStr.length() == 8) {
                            String num8 = tempStr.substring(0, 7);
                            editable.delete(0, tempStr.length());
                            editable.append(num8);
                        }
                    }
                    // Compares the trimmed text read before the corrections, so only an exact "0"
                    // triggers onZero.
                    if ("0".equals(tempStr)) {
                        listener.onZero();
                    }
                } else {
                    listener.onEmpty();
                }
            }
        });
    }


    public interface TextChangeListener{
        /**
         * 为0时的监听
         */
        void onZero();

        /**
         * 不为空的监听
         */
        void onNotEmpty();

        /**
         * 为空的监听
         */
        void onEmpty();
    }
}
