/*
 * Shows a dialog whose body is an HTML string, rendered into a single text view with tappable
 * links, under a title the caller supplies. setupContent inflates the body and wires one OK button
 * that dismisses the dialog; setContent then sets the title and fills or hides the body.
 */
package com.telmetix.client.module.shopcart.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmetix.client.R;

import app.dialog3.BaseDialog;

/**
 * 支付方式
 */
public class HtmlContentDialog extends BaseDialog {

    /**
     * Assigned in setupContent; setContent relies on it already being set.
     */
    private TextView contentView;

    public HtmlContentDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupContent(LinearLayout parentView) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_html_content_info, parentView, false);
        contentView = (TextView) view.findViewById(R.id.content_tv);

        setupDialog(context.getString(R.string.shopping_cart_pay_accept), "", context.getString(R.string.dialog_ok), new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
        parentView.addView(view);
    }

    public void setContent(String title, String content) {
        setTitle(title);
        // Null or empty content hides the text view entirely rather than leaving a blank area.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(Html.fromHtml(content));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
