/*
 * Shows the user's saved cards in a list with two modes chosen by editMode. In normal mode,
 * tapping a row makes that card the only selected one and reports it through OnCardActionListener.
 * In edit mode, each row shows a delete icon; tapping it puts that row into a confirm state held
 * in editingCard, and confirming sends the unbind request. On success the card is removed locally,
 * and if the selection was lost the first remaining card becomes selected. Binding, clicks and the
 * request callback all read and write the same state: the selected flag on each CardBean and the
 * selectedCard field.
 */
package app.shop.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.shopcart.bean.CardBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.ToastUtils;
import app.api.ApiRequests;
import apiresult.ApiResult;
import app.recycler.footer.BaseRecyclerAdapter;
import app.recycler.footer.ItemLayoutParams;
import app.tracking4.GaEventTracker;
import callback.RequestCallback;
import image.ImageLoader2;
import renveno.visualanalytics.ClickTracker;

/**
 * 信用卡列表
 */
public class CardListAdapter extends BaseRecyclerAdapter<CardBean> {

    private Context context;
    private OnCardActionListener listener;
    /**
     * When true, rows show delete controls instead of the selection icon and ignore row taps. It
     * is read only while binding, so a change appears after the next redraw.
     */
    private boolean editMode = false;
    /**
     * This reference is separate from the selected flags on the items. Row taps and the delete
     * callback update both, but setSelectedCard updates only this field.
     */
    private CardBean selectedCard;
    /**
     * Card whose delete confirmation is showing. Because it is a single reference, at most one row
     * is in the confirm state, matched by card_id.
     */
    private CardBean editingCard;

    public CardListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            CardViewHolder viewHolder = (CardViewHolder) holder;
            CardBean cardBean = getItems().get(position);
            viewHolder.cardNumber.setText(cardBean.card_number);
            ImageLoader2.load(context, cardBean.icon, viewHolder.icon);
            if (editMode) {
                viewHolder.selectedView.setVisibility(View.GONE);
                viewHolder.deleteView.setVisibility(View.VISIBLE);
                if (editingCard != null && editingCard.card_id.equals(cardBean.card_id)) {
                    viewHolder.deleteConfirm.setVisibility(View.VISIBLE);
                    viewHolder.deleteView.setVisibility(View.GONE);
                } else {
                    viewHolder.deleteConfirm.setVisibility(View.GONE);
                }
                // Holders are recycled, so a holder last bound in normal mode would otherwise keep
                // a listener that selects a card while editing.
                viewHolder.itemView.setOnClickListener(null);
            } else {
                viewHolder.selectedView.setVisibility(View.VISIBLE);
                viewHolder.deleteView.setVisibility(View.GONE);
                viewHolder.deleteConfirm.setVisibility(View.GONE);
                // The card is stored as the row's tag so the click handler reads whichever card is
                // bound at click time.
                viewHolder.itemView.setTag(cardBean);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof CardBean) {
                            selectedCard = (CardBean) v.getTag();
                            // Tapping the already selected card only records the click. Otherwise
                            // every item is reset to 0 first, so exactly one card has selected ==
                            // 1 after the redraw.
                            if(selectedCard.selected != 1) {
                                for (CardBean bean : getItems()) {
                                    bean.selected = 0;
                                }
                                selectedCard.selected = 1;
                                notifyDataSetChanged();
                                if(listener != null){
                                    listener.onCardSelected(selectedCard);
                                }
                                GaEventTracker.trackOneClickChooseCardClick();
                            }
                        }
                        ClickTracker.trackViewClick(v);
                    }
                });
            }
            // The icon is set in both modes, even while hidden in edit mode, so it is already
            // correct when edit mode is switched off.
            if (cardBean.selected == 1) {
                viewHolder.selectedView.setImageResource(R.drawable.ico_shopcart_selected);
            } else {
                viewHolder.selectedView.setImageResource(R.drawable.ico_shopcart_unselected);
            }
            viewHolder.deleteConfirm.setTag(cardBean);
            viewHolder.deleteConfirm.setOnClickListener(deleteClickListener);
            viewHolder.deleteView.setTag(cardBean);
            viewHolder.deleteView.setOnClickListener(deleteClickListener);
        }
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof CardBean) {
                CardBean cardBean = (CardBean) v.getTag();
                int id = v.getId();
                // The first tap only records the card and redraws, so that row swaps its delete
                // icon for the confirm text. No request is sent until the confirm view is tapped.
                if (id == R.id.ivDelete) {
                    editingCard = cardBean;
                    notifyDataSetChanged();
                    if(listener != null){
                        listener.onDeleteClick(cardBean);
                    }
                    GaEventTracker.trackOneClickDeleteCardClick();
                } else if (id == R.id.tvDeleteConfirm) {
                    deleteCard(cardBean);
                    GaEventTracker.trackOneClickConfirmDeleteClick();
                }
            }
            ClickTracker.trackViewClick(v);
        }
    };

    /**
     * Asks the server to unbind the card. The list changes only in onSuccess, and onFailure keeps
     * the cards but closes the delete confirmation.
     */
    private void deleteCard(final CardBean cardBean) {
        // The progress dialog is used only when the context is a BaseActivity; with any other
        // context the request runs without one.
        if(context instanceof BaseActivity){
            ((BaseActivity) context).mDialogHelper.show();
        }
        // The dialog shown above is dismissed in onStart, not when the result arrives.
        ApiRequests.unbindCard(context, cardBean.card_id, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult gsonObject) {
                if(context instanceof BaseActivity){
                    ((BaseActivity) context).mDialogHelper.dismiss();
                }
            }

            @Override
            public void onSuccess(String result, ApiResult apiResult) {
                ToastUtils.showLongToastApp(context.getString(R.string.shopping_cart_delete_card));
                // Example: with cards A (selected), B and C, deleting A clears selectedCard,
                // removeCard leaves B and C, and the check below marks B selected. Deleting B
                // instead keeps A selected.
                if(selectedCard != null && cardBean.card_id.equals(selectedCard.card_id)) {
                    selectedCard = null;
                }
                removeCard(cardBean);
                // This also runs when no card was selected before the delete, so a successful
                // delete always leaves the first remaining card selected if any card is left.
                if(selectedCard == null && getItems().size() > 0) {
                    selectedCard = getItems().get(0);
                    selectedCard.selected = 1;
                }
                editingCard = null;
                if(listener != null){
                    listener.onDeleteConfirmed(cardBean);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {
                ToastUtils.showLongToastApp(apiResult.extraInfo);
                // The card stays in the list, and clearing editingCard turns its row back from the
                // confirm text to the delete icon.
                editingCard = null;
                notifyDataSetChanged();
            }
        });
    }

    public void removeCard(CardBean card) {
        // The loop runs from the last index down so a removal does not shift entries still to be
        // checked. Every entry with the given card_id is removed, not only the first.
        for (int i = getItems().size() - 1; i >= 0; i--) {
            if (getItems().get(i).card_id.equals(card.card_id)) {
                removeItem(i);
            }
        }
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int layoutWidth, int itemSpan, Rect padding, int vSpan) {
        ItemLayoutParams params = super.newItemLayout(position, layoutWidth, itemSpan, padding, vSpan);
        // Positions at or past the data count, such as a footer, keep the base layout unchanged.
        if (position >= items.size()) {
            return params;
        }
        int viewType = getDataViewType(position);
        switch (viewType) {
            case 2:
                // items of view type 2 get empty bounds
                params.bounds = new Rect(0, 0, 0, 0);
                break;
        }
        return params;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopcart_card, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CardViewHolder(view);
    }

    public CardBean getSelectedCard() {
        return selectedCard;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only drops the reference; rows keep the confirm state until the adapter is redrawn.
     */
    public void clearEditingCard() {
        editingCard = null;
    }

    public interface OnCardActionListener {
        void onDeleteClick(CardBean bean1);
        void onDeleteConfirmed(CardBean bean1);
        void onCardSelected(CardBean bean1);
    }

    public void setOnCardActionListener(OnCardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the flag without a redraw, so the caller must refresh the list for rows to switch
     * mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Changes only what getSelectedCard returns; the selected flags on the items, which drive the
     * icons, stay as they were.
     */
    public void setSelectedCard(CardBean card) {
        this.selectedCard = card;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so a row's id changes when an earlier item is removed.
        return position;
    }

    @Override
    public int getDataCount() {

        return items.size();
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView cardNumber;
        public TextView deleteConfirm;
        public ImageView icon;
        public ImageView selectedView;
        public ImageView deleteView;
        public View rootView;

        public CardViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(com.telmetix.client.R.id.viewRoot);
            cardNumber = itemView.findViewById(com.telmetix.client.R.id.tvCardNumber);
            deleteConfirm = itemView.findViewById(com.telmetix.client.R.id.tvDeleteConfirm);
            icon = itemView.findViewById(com.telmetix.client.R.id.ivIcon);
            selectedView = itemView.findViewById(com.telmetix.client.R.id.ivSelected);
            deleteView = itemView.findViewById(com.telmetix.client.R.id.ivDelete);
        }
    }
}
