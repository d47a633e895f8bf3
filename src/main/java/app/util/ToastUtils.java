/*
 * Shows centered toasts after converting HTML in the message to plain text with
 * HtmlTextUtils.fromHtmlSafe. Null or empty messages show nothing. The variants that take no
 * Context use the application context from App.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.telmetix.client.App;

public class ToastUtils {

    public static void showShortToast(String message) {
        if (TextUtils.isEmpty(message)) return;
        message = HtmlTextUtils.fromHtmlSafe(message).toString();
        Toast toast = Toast.makeText(App.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT);
        // CENTER with zero offsets places the toast in the middle of the screen instead of the
        // default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    public static void showLongToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast toast = Toast.makeText(context, HtmlTextUtils.fromHtmlSafe(msg).toString(), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * duration goes straight to Toast.makeText, as LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showToast(String message, int duration) {
        if (TextUtils.isEmpty(message)) return;
        message = HtmlTextUtils.fromHtmlSafe(message).toString();
        Toast toast = Toast.makeText(App.getInstance().getApplicationContext(), message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongToastApp(String msg) {
        showLongToast(App.getInstance().getApplicationContext(), msg);
    }

}
