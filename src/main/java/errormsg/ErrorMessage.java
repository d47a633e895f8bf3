/*
 * Message held either as literal text or as a string resource id; a nonzero id wins and is
 * resolved through the given Context.
 */
package errormsg;

import android.content.Context;

public class ErrorMessage {

    private String text;
    private int resId;

    public ErrorMessage(String text) {
        this.text = text;
    }

    public ErrorMessage(int resId) {
        this.resId = resId;
    }

    public String resolve(Context context) {
        if (resId != 0) {
            return context.getString(resId);
        } else {
            return text;
        }
    }
}
