/*
 * Shows a farewell notice whose HTML-formatted text offers after-sales contact by phone and email
 * before a fixed cutoff instant, and by email only from then on. The choice is made once in
 * onCreate from the device clock.
 */
package com.telmetix.client.module.home.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;

public class GoodbyeActivity extends BaseActivity {

    /**
     * The cutoff is in milliseconds since the Unix epoch, so it can be compared directly with
     * System.currentTimeMillis().
     */
    public final long cutoffMillis = 1722441600000L;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or tv_tips would be null and setText would
        // throw.
        setContentView(R.layout.layout_goodbye_activity);

        TextView tv_tips = findViewById(R.id.tv_tips);
        // HTML rendering treats the embedded newlines as spaces, so only the br tags break lines,
        // and the font tags color the contact details.
        String content = "Dear valued customer, thank you very much for your continued support.<br><br>\n" +
                "We are currently undergoing internal upgrades, and we sincerely apologize\n" +
                "for any inconvenience this may cause you.<br><br>\n" +
                "If you have any after-sales issues that require assistance, please call us at\n" +
                "<font color='#E30043'>12345678900</font> or email us at <font color='#E30043'>service@store.example</font>.<br>\n" +
                "We wil address your concerns as promptly as possible.";
        String emailOnlyContent = "Dear valued customer, thank you very much for your continued support.<br><br>\n" +
                "We are currently undergoing internal upgrades, and we sincerely apologize\n" +
                "for any inconvenience this may cause you.<br><br>\n" +
                "If you have any after-sales issues that require assistance, please email us\n" +
                "at <font color='#E30043'>service@store.example</font>.<br>\n" +
                "We will address your concerns as promptly as possible.";

        // The phone number is only offered before the cutoff time.
        if (System.currentTimeMillis() < cutoffMillis) {
            // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY. The clock is read only when the activity
            // is created, so an open screen keeps its text past the cutoff.
            tv_tips.setText(HtmlCompat.fromHtml(content, 0));
        } else {
            // This branch also covers the exact cutoff millisecond, because the test above is
            // strict.
            tv_tips.setText(HtmlCompat.fromHtml(emailOnlyContent, 0));
        }
    }
}
