/*
 * Shows a bottom sheet of saved cards for one-click payment. The sheet is built once in the
 * constructor and refilled by bind() from a PaymentMethod's onePay data. One click listener
 * handles the close, add-card, edit and pay-now views, and a hint dialog handles closing while the
 * payable flag is set. Outcomes go to a CardPopupListener, card deletions go out on the default
 * EventBus, and each handled action also sends analytics and a timed event keyed by the payment
 * method code. bind() must run before any click, because the handlers read paymentMethod.code.
 */
package com.telmetix.client.module.shopcart.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.eventbus.DeleteCard;
import com.telmetix.client.module.shopcart.bean.CardBean;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;
import com.telmetix.client.views.PeekBottomSheetDialog;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog2.CardHintDialog;
import app.shop.list.CardListAdapter;
import app.tracking4.GaEventTracker;
import app.timing.ServerClock;
import app.util.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CardSelectPopup {

    private Context context;
    private PeekBottomSheetDialog dialog;
    private UltimateRecyclerView cardRecyclerView;
    private ImageView closeButton;
    private TextView titleView;
    private TextView editButton;
    private TextView payNowButton;
    private TextView totalAmountView;
    private View addCardView;
    private CardListAdapter cardAdapter;
    /**
     * Set by bind(). When true, the close button opens the confirm dialog instead of closing the
     * sheet at once.
     */
    private boolean payable;
    private PaymentMethod paymentMethod;
    private CardPopupListener listener;
    private View spaceView;
    private CardHintDialog confirmDialog;

    /**
     * One listener serves the four clickable views wired in initViews(). It branches on the view
     * id and then passes the view to ClickTracker.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivClose:
                    // With payable set, closing is not immediate: the hint dialog decides, and
                    // only its cancel() path dismisses this popup and notifies the listener.
                    if (payable) {
                        if (null == confirmDialog) {
                            confirmDialog = new CardHintDialog(context);
                            confirmDialog.setListener(confirmListener);
                        }
                        confirmDialog.show();
                    } else {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                    GaEventTracker.trackOneClickCloseClick();
                    // Sent on every close click, whether or not the confirm dialog was shown.
                    ServerClock.sendTimedEvent(paymentMethod.code, "1004");
                    break;
                case R.id.layoutAddCard:
                    if (listener != null) {
                        listener.onAddCard();
                    }
                    ServerClock.sendTimedEvent(paymentMethod.code, "1001");
                    GaEventTracker.trackOneClickAddNewCardClick();
                    break;
                case R.id.tvEdit:
                    // The mode is toggled first, so the check below reads the new mode. Leaving
                    // edit mode drops the card being edited and restores the choose title.
                    cardAdapter.setEditMode(!cardAdapter.isEditMode());
                    if (!cardAdapter.isEditMode()) {
                        cardAdapter.clearEditingCard();
                        titleView.setText(context.getString(R.string.shopping_cart_choose));
                        GaEventTracker.trackOneClickDoneClick();
                        ServerClock.sendTimedEvent(paymentMethod.code, "1005");
                    } else {
                        titleView.setText(context.getString(R.string.shopping_cart_edit_card));
                        GaEventTracker.trackOneClickEditCardClick();
                        ServerClock.sendTimedEvent(paymentMethod.code, "1003");
                    }
                    // A full refresh makes every row redraw for the new mode, then the edit button
                    // label is switched to match.
                    cardAdapter.notifyDataSetChanged();
                    refreshEditText();
                    break;
                case R.id.tvPayNow:
                    if (listener != null) {
                        // Passes whatever card the adapter holds as selected. bind() seeds this
                        // with the first card flagged selected, and there may be none.
                        listener.onPay(cardAdapter.getSelectedCard());

                    }
                    ServerClock.sendTimedEvent(paymentMethod.code, "1009");
                    GaEventTracker.trackOneClickPayNowClick();
                    break;
                default:
                    break;
            }
            ClickTracker.trackClick(view);
        }
    };
    /**
     * onConfirm only records analytics and leaves the popup open. cancel closes the popup and
     * reports cancel to the popup listener, the same outcome as closing when not payable.
     */
    private CardHintDialog.ActionListener confirmListener = new CardHintDialog.ActionListener() {
        @Override
        public void onConfirm() {
            GaEventTracker.trackOneClickFinishNowClick();
            ServerClock.sendTimedEvent(paymentMethod.code, "1025");
        }

        @Override
        public void cancel() {
            dialog.dismiss();
            if (listener != null) {
                listener.cancel();
            }
            GaEventTracker.trackOneClickGiveUpClick();
            ServerClock.sendTimedEvent(paymentMethod.code, "1024");
        }
    };

    public CardSelectPopup(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {

        View view = View.inflate(context, R.layout.popwindow_card, null);
        cardRecyclerView = view.findViewById(R.id.rvCard);
        closeButton = view.findViewById(R.id.ivClose);
        titleView = view.findViewById(R.id.tvTitle);
        editButton = view.findViewById(R.id.tvEdit);
        payNowButton = view.findViewById(R.id.tvPayNow);
        totalAmountView = view.findViewById(R.id.tvTotalAmount);
        spaceView = view.findViewById(R.id.layoutSpace);
        addCardView = view.findViewById(R.id.layoutAddCard);

        cardAdapter =  new CardListAdapter(context);
        cardRecyclerView.setAdapter(cardAdapter);
        closeButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        payNowButton.setOnClickListener(clickListener);
        addCardView.setOnClickListener(clickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        cardRecyclerView.setLayoutManager(layoutManager);

        dialog = new PeekBottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        // Back presses and outside touches do not close the sheet, so the close button, the
        // confirm dialog and the empty-after-delete case are the paths that dismiss it.
        dialog.setCancelable(false);

        // One dimension value is applied to the root view height, the sheet content height and the
        // peek height.
        int height = (int) context.getResources().getDimension(R.dimen.card_pop_height);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        dialog.setContentHeight(height);
        dialog.setPeekHeight(height);

        confirmDialog = new CardHintDialog(context);
        confirmDialog.setListener(confirmListener);
    }

    private void refreshEditText() {
        if (cardAdapter.isEditMode()) {
            editButton.setText(context.getString(R.string.action_finish));
        } else {
            editButton.setText(context.getString(R.string.action_edit));
        }
    }

    /**
     * Stores the flag and the payment method. Only when onePay is present does it fill the amount,
     * copy the cards, pick the selected card, size the bottom spacer and install the card
     * callbacks. With onePay null, the views keep their previous content.
     */
    public void bind(boolean payable, PaymentMethod paymentMethod) {
        this.payable = payable;
        this.paymentMethod = paymentMethod;
        if (paymentMethod.onePay != null) {
            totalAmountView.setText(paymentMethod.onePay.amount);
            refreshEditText();
            ArrayList<CardBean> cards = new ArrayList<>();
            CardBean selected = null;
            if (paymentMethod.onePay.cardList != null) {
                cards.addAll(paymentMethod.onePay.cardList);
                // The first card with selected == 1 wins. For example, flags [0, 1, 1] select the
                // second card, and no flagged card leaves the selection null.
                for (CardBean card : paymentMethod.onePay.cardList) {
                    if (card.selected == 1) {
                        selected = card;
                        break;
                    }
                }
            }
            // The spacer takes the navigation bar height so the last row stays clear of the bar.
            // When that height is 0, the spacer keeps its layout height.
            if (DisplayUtils.getNavigationBarHeight(context) > 0){
                ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
                layoutParams.height = DisplayUtils.getNavigationBarHeight(context);
                spaceView.setLayoutParams(layoutParams);
            }
            cardAdapter.setSelectedCard(selected);
            // These callbacks close over the paymentMethod passed to this call. Calling bind()
            // again replaces them.
            cardAdapter.setOnCardActionListener(new CardListAdapter.OnCardActionListener() {
                @Override
                public void onDeleteConfirmed(CardBean card) {
                    // The deletion is announced on the default EventBus with the payment method
                    // code and the card.
                    EventBus.getDefault().post(new DeleteCard(paymentMethod.code, card));
                    // If the adapter holds no items at this point, the sheet closes and the
                    // listener receives cancel, as on a plain close.
                    if (cardAdapter.getItems().size() == 0) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                    ServerClock.sendTimedEvent(paymentMethod.code, "1007");
                }

                @Override
                public void onDeleteClick(CardBean card) {
                    ServerClock.sendTimedEvent(paymentMethod.code, "1006");
                }

                @Override
                public void onCardSelected(CardBean card) {

                    ServerClock.sendTimedEvent(paymentMethod.code, "1002");
                }
            });
            // The adapter receives a fresh ArrayList rather than the onePay.cardList instance
            // itself.
            cardAdapter.setItems(cards);
        }
    }

    public void show() {
        // Shows only for an Activity context that is not finishing. Any other context makes this
        // call do nothing.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setListener(CardPopupListener listener) {
        this.listener = listener;
    }

    /**
     * Outcomes of the popup: onAddCard for the add-card row, onPay with the adapter's selected
     * card, and cancel when the sheet closes without paying.
     */
    public interface CardPopupListener {
        void onAddCard();

        void onPay(CardBean selected);

        void cancel();
    }
}
