/*
 * Dialog that shows accepted payment methods as a wrapping grid of card icons, plus optional HTML
 * notes. setupContent inflates the body and an OK button that dismisses the dialog; setAcceptData
 * then picks between the icon list and a fallback layout and fills or hides the notes.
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

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.telmetix.client.R;
import com.telmetix.client.module.detail.bean.ProductDiscountBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import java.util.List;

import app.dialog3.BaseDialog;

import app.product.adapter.CreditCardAdapter;

/**
 * 支付方式
 */
public class PaymentAcceptDialog extends BaseDialog {

    private UltimateRecyclerView iconsRecycler;
    private LinearLayout iconsLayout;

    private TextView noteView;
    private List<ProductDiscountBean.AcceptIcon> acceptIcons;

    /**
     * Package-private, so only classes in this package can create it.
     */
    PaymentAcceptDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupContent(LinearLayout parentView) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_payment_accept, parentView, false);
        iconsLayout = (LinearLayout) view.findViewById(R.id.layout_icons);
        iconsRecycler = (UltimateRecyclerView) view.findViewById(R.id.rv_icons);
        noteView = (TextView) view.findViewById(R.id.note_tv);
        setupDialog(context.getString(R.string.shopping_cart_pay_accept), "", context.getString(R.string.dialog_ok), new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
        parentView.addView(view);
    }

    /**
     * Builds a new adapter and flexbox layout manager on each call, so repeated calls replace the
     * icons shown instead of adding to them.
     */
    public void setAcceptData(List<ProductDiscountBean.AcceptIcon> acceptIcons, String notes) {
        this.acceptIcons = acceptIcons;
        if (acceptIcons != null && acceptIcons.size() > 0) {
            CreditCardAdapter mCreditCardAdapter = new CreditCardAdapter(context);
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            // Icons flow left to right and wrap onto a new row when a row is full; items in a row
            // stretch to the row's height.
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            iconsRecycler.setLayoutManager(flexboxLayoutManager);
            iconsRecycler.setAdapter(mCreditCardAdapter);
            mCreditCardAdapter.setItems(this.acceptIcons);

            iconsRecycler.setVisibility(View.VISIBLE);
            iconsLayout.setVisibility(View.GONE);
        } else {
            iconsRecycler.setVisibility(View.GONE);
            iconsLayout.setVisibility(View.VISIBLE);
        }

        // Notes are HTML whose links become tappable through LinkMovementMethod; empty or null
        // notes hide the view.
        if (TextUtils.isEmpty(notes)){
            noteView.setVisibility(View.GONE);
        }else {
            noteView.setVisibility(View.VISIBLE);
            noteView.setText(Html.fromHtml(notes));
            noteView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
