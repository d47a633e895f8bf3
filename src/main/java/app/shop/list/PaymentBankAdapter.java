/*
 * Shows a selectable list of banks mixed with blank spacer rows, in a single list of plain
 * Objects. getDataViewType maps PaymentMethod.Bank items to type 1 and anything else to type 2.
 * createDataViewHolder inflates the bank or spacer layout by that type, and bindDataItem casts the
 * item to the matching class. Each bank row carries its Bank as the row tag, so a click passes
 * that Bank to the registered OnBankClickListener. The adapter only draws bank.selected and never
 * changes it.
 */
package app.shop.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;
import app.recycler.footer.ItemLayoutParams;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import image.ImageLoader2;

public class PaymentBankAdapter extends BaseRecyclerAdapter<Object> {

    private Context context;
    private int spacing;
    private OnBankClickListener bankClickListener;

    public PaymentBankAdapter(Context context) {
        this.context = context;
        spacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int columnIndex, int rowCount, Rect prevItemBounds, int totalSpace) {
        final ItemLayoutParams params = super.newItemLayout(position, columnIndex, rowCount, prevItemBounds, totalSpace);

        // space rows get empty bounds
        if (position < items.size()) {
            int dataViewType = getDataViewType(position);
            if (dataViewType == 2) {
                // A spacer row reports an empty 0×0 rectangle as its bounds.
                params.bounds = new Rect(0, 0, 0, 0);
            }
        }

        return params;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BankViewHolder) {
            BankViewHolder bankViewHolder = (BankViewHolder) holder;
            PaymentMethod.Bank bank = (PaymentMethod.Bank) items.get(position);
            bankViewHolder.nameView.setText(bank.name);
            ImageLoader2.loadWithSize(context, bank.payIcon, bankViewHolder.iconView, R.drawable.bg_skeleton);
            // An unclickable checkbox does not toggle itself on a tap. Its state comes only from
            // bank.selected on each bind.
            bankViewHolder.checkBox.setClickable(false);
            bankViewHolder.checkBox.setChecked(bank.selected);

            // No divider is drawn below the row at the last index of getItems().
            if (position == getItems().size() - 1) {
                bankViewHolder.dividerView.setVisibility(View.GONE);
            } else {
                bankViewHolder.dividerView.setVisibility(View.VISIBLE);
            }

            // The tag lets onBankItemClick read the Bank back from the clicked view instead of
            // looking up a position.
            bankViewHolder.itemView.setTag(bank);
            bankViewHolder.itemView.setOnClickListener(view -> onBankItemClick(view));
        } else if (holder instanceof SpaceViewHolder) {
            SpaceViewHolder viewHolder = (SpaceViewHolder) holder;
            SpaceItem item = (SpaceItem) items.get(position);
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.white));
            // A positive SpaceItem height is used as pixels. Zero or a negative value falls back
            // to the dp_30 dimension resource.
            if (item.height > 0) {
                viewHolder.spaceView.getLayoutParams().height = item.height;
            } else {
                viewHolder.spaceView.getLayoutParams().height = (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.dp_30);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the bank row; every other type gets the shared spacer layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shopcart_payment_bank, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new BankViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_common_space, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new SpaceViewHolder(view);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataViewType(int position) {
        Object item = items.get(position);
        if (item instanceof PaymentMethod.Bank) {
            return 1;
        } else {
            return 2;
        }
    }

    class BankViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        CheckBox checkBox;
        View dividerView;

        public BankViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ivBank);
            nameView = itemView.findViewById(R.id.tvBankName);
            checkBox = itemView.findViewById(R.id.ivSelected);
            dividerView = itemView.findViewById(R.id.viewLine);
        }
    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {

        View spaceView;

        private SpaceViewHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.space);
        }
    }


    @SensorsDataInstrumented
    private void onBankItemClick(View view) {
        // The listener is optional. Without one, a click only reaches the tracker call.
        if (bankClickListener != null) {
            bankClickListener.onBankClick(view, (PaymentMethod.Bank) view.getTag());
        }
        // The click is recorded whether or not a listener is set.
        ClickTracker.trackViewClick(view);
    }

    public void setOnBankClickListener(OnBankClickListener bankClickListener) {
        this.bankClickListener = bankClickListener;
    }

    public interface OnBankClickListener {
        void onBankClick(View view, PaymentMethod.Bank bank);
    }

    /**
     * Spacer entry placed in the items list next to banks. Its height is in pixels, and 0 or less
     * means the default spacer height.
     */
    public class SpaceItem {
        int height;

        public SpaceItem(int height) {
            this.height = height;
        }
    }
}
