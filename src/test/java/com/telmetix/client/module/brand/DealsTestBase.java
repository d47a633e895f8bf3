package com.telmetix.client.module.brand;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmetix.client.StandInTestBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the deal screens' tests: each test has a stand-in of its own. Screens are opened from
 * links as the app routes them.
 */
public abstract class DealsTestBase extends StandInTestBase {

    @Override
    protected boolean freshServerEachTest() {
        return true;
    }

    /** The shown texts under the view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the shown view with the text, or the nearest clickable view around it. */
    public static void tapText(View root, String text) {
        tap(await("a view showing \"" + text + "\"", () -> find(root, text)));
    }
}
