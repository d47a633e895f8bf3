/*
 * Binds AddressBean rows into a RecyclerView list built on BaseRecyclerAdapter's items. Each row
 * shows a name, a phone, an HTML-rendered detail address and a default badge. The selectMode flag,
 * fixed in the constructor, swaps the icons and decides which action code each button sends, while
 * addressType decides the code for a click on the row body. Clicks on the row body and on the
 * three icons all go to one OnAddressClickListener, with the bean read back from the clicked
 * view's tag. selectedAddress and addressType are read only while binding, so set them before the
 * list is bound or rebound.
 */
package address.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;
import app.recycler.footer.ItemLayoutParams;
import app.util.ScreenUtils;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.address.bean.AddressBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AddressAdapter extends BaseRecyclerAdapter<AddressBean> {

    private Context context;
    private OnAddressClickListener listener;

    /**
     * Fixed at construction; when true, the select icon is hidden and the edit and delete icons
     * get select-mode drawables.
     */
    private boolean selectMode = false;
    /**
     * The row whose address_book_id equals this bean's id is drawn with its select and edit icons
     * marked; null marks no row by id.
     */
    private AddressBean selectedAddress;
    /**
     * Only the value 1 changes behaviour: a row-body click then sends action 0 instead of 3. It
     * starts at 0.
     */
    private int addressType;

    public AddressAdapter(Context context, boolean selectMode) {
        this.context = context;
        this.selectMode = selectMode;
    }

    /**
     * Removes the first item whose non-empty address_book_id equals addressId and notifies only
     * that position, so the RecyclerView can animate the removal. A null or unmatched addressId
     * removes nothing. The break ends the scan right after the removal, so it never continues over
     * indices that have just shifted down.
     */
    public void removeByAddressBookId(String addressId) {

        for (int i = 0; i < items.size(); i++) {
            AddressBean bean = items.get(i);
            if (!TextUtils.isEmpty(bean.address_book_id) && bean.address_book_id.equals(addressId)) {
                items.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public void clearItems() {
        // The items list may be null here; the change notification is sent either way so the view
        // drops all its rows.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();

    }

    @Override
    public ItemLayoutParams newItemLayout(int pos, int lastType, int lastPos, Rect lastRect, int lastColumns) {

        // Starts from the base layout and adjusts only data positions; positions at or beyond
        // items.size() keep the base params unchanged.
        ItemLayoutParams params = super.newItemLayout(pos, lastType, lastPos, lastRect, lastColumns);

        if (pos < items.size()) {

            // 8dp, converted to pixels for this context, becomes the bottom value of bounds and
            // gives a gap under each address row.
            int pxPadding = ScreenUtils.dipToPxWithContext(context, 8.0F);
            params.bounds = new Rect(0, 0, 0, pxPadding);
            params.span = 2;

            // params.column receives the resolved ARGB int of activity_bg_color, not a count.
            params.column = ContextCompat.getColor(context, R.color.activity_bg_color);

        }
        return params;
    }


    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressViewHolder) {

            final AddressViewHolder viewHolder = (AddressViewHolder) holder;

            AddressBean info = items.get(position);

            // A null entry is skipped entirely, so nothing is bound to the holder for that
            // position.
            if (info != null) {

                viewHolder.nameText.setText(info.getFullname());
                // Forces the name view to remeasure and redraw after its text changes.
                viewHolder.nameText.requestLayout();
                viewHolder.nameText.invalidate();
                viewHolder.phoneText.setText(info.getPhone());
                String address = info.getDetailAddress(true);

                // In select mode the edit icon shows the selected-status drawable and the delete
                // icon shows the edit drawable, and their listeners below send different codes
                // than in list mode.
                if (selectMode) {
                    viewHolder.selectIcon.setVisibility(View.GONE);
                    viewHolder.editIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_address_selected_status, context.getTheme()));
                    viewHolder.deleteIcon.setImageResource(R.drawable.ic_address_edit);
                    viewHolder.defaultText.setVisibility(View.GONE);
                } else {
                    viewHolder.selectIcon.setVisibility(View.VISIBLE);
                    viewHolder.editIcon.setImageResource(R.drawable.ico_small_arrow);
                    viewHolder.deleteIcon.setImageResource(R.drawable.ic_address_delete);


                }

                // The selection flags and the default label are reset before the checks below
                // because holders are recycled; without this a row could keep the selected look of
                // an address bound to it earlier.
                viewHolder.selectIcon.setSelected(false);
                viewHolder.editIcon.setSelected(false);

                viewHolder.defaultText.setSelected(false);
                viewHolder.defaultText.setText(context.getResources().getString(R.string.address_set_as_default));

                // An id match with selectedAddress marks the select and edit icons; a null id on
                // either side never matches.
                if (selectedAddress != null && selectedAddress.address_book_id != null && selectedAddress.address_book_id.equals(info.address_book_id)) {

                    viewHolder.selectIcon.setSelected(true);
                    viewHolder.editIcon.setSelected(true);
                }


                // For the default address, select mode highlights only the badge, with its own
                // text colour and background. List mode also marks the select and edit icons, so
                // the default row looks selected there even when selectedAddress points to another
                // address.
                if (info.isDefault()) {

                    if (selectMode) {
                        viewHolder.defaultText.setSelected(true);
                        viewHolder.defaultText.setVisibility(View.VISIBLE);

                        viewHolder.defaultText.setTextColor(context.getResources().getColor(R.color.common_black_66_color));
                        viewHolder.defaultText.setBackgroundResource(R.drawable.bg_address_hint_selected_status_text);
                    } else {
                        viewHolder.selectIcon.setSelected(true);
                        viewHolder.editIcon.setSelected(true);
                        viewHolder.defaultText.setSelected(true);
                        viewHolder.defaultText.setVisibility(View.VISIBLE);
                    }

                    // Replaces the address_set_as_default string given during the reset with
                    // address_default.
                    viewHolder.defaultText.setText(context.getResources().getString(R.string.address_default));
                }

                // The detail address is parsed as HTML, so any markup in it is rendered rather
                // than shown as text.
                viewHolder.regionText.setText(Html.fromHtml(address));

                // Each clickable view carries the bean as its tag, and the listeners below read it
                // back from the clicked view rather than from the bind-time variable.
                viewHolder.selectIcon.setTag(info);
                viewHolder.editIcon.setTag(info);
                viewHolder.deleteIcon.setTag(info);
                viewHolder.layoutSelect.setTag(info);

                // A row-body click sends action 0 when addressType is 1 and action 3 for any other
                // value, e.g. the default 0.
                if (addressType == 1) {
                    viewHolder.layoutSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            AddressBean Listeninfo = (AddressBean) v.getTag();
                            if (listener != null) {
                                listener.onItemClick(v, Listeninfo, 0);
                            }

                            // Tracking runs after the callback, and also when no listener is set.
                            ClickTracker.trackClick(v);
                        }
                    });
                } else {
                    viewHolder.layoutSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            AddressBean Listeninfo = (AddressBean) v.getTag();
                            if (listener != null) {
                                listener.onItemClick(v, Listeninfo, 3);
                            }

                            ClickTracker.trackClick(v);
                        }
                    });
                }
                // The select icon sends action 1 in both modes.
                viewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        AddressBean info = (AddressBean) v.getTag();

                        if (listener != null)
                            listener.onItemClick(v, info, 1);

                        ClickTracker.trackClick(v);
                    }
                });

                // The delete icon sends 3 in select mode, where it shows the edit drawable, and 2
                // otherwise.
                viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        AddressBean info = (AddressBean) v.getTag();

                        if (listener != null) {
                            if (selectMode) {
                                listener.onItemClick(v, info, 3);
                            } else {
                                listener.onItemClick(v, info, 2);
                            }
                        }

                        ClickTracker.trackClick(v);
                    }
                });

                // The edit icon sends 0 in select mode, where it shows the selected-status
                // drawable, and 3 otherwise, so code 3 comes from a different button in each mode.
                viewHolder.editIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        AddressBean info = (AddressBean) v.getTag();
                        if (listener != null) {
                            if (selectMode) {
                                listener.onItemClick(v, info, 0);
                            } else {
                                listener.onItemClick(v, info, 3);
                            }
                        }

                        ClickTracker.trackClick(v);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching it; the layout params are then replaced
        // with full width and content height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_list, parent, false);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(lp);

        return new AddressViewHolder(view);
    }

    /**
     * Caches the row's child views, looked up by id once per inflated row.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, phoneText, regionText;
        TextView defaultText;

        AppCompatImageView selectIcon;
        View layoutSelect;
        AppCompatImageView editIcon;
        AppCompatImageView deleteIcon;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvAddressFullName);
            phoneText = (TextView) itemView.findViewById(R.id.tvAddressPhone);
            regionText = (TextView) itemView.findViewById(R.id.tvAddressRegion);
            defaultText = (TextView) itemView.findViewById(R.id.tv_selected_status);

            selectIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_address_select);
            editIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_address_edit);
            deleteIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_address_delete);
            layoutSelect = itemView.findViewById(R.id.layout_select);
        }
    }

    /**
     * Read only at bind time; call before binding or notify a change afterwards.
     */
    public void setAddressType(int type) {
        this.addressType = type;
    }


    public void setOnItemClickListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

    /**
     * Matched by address_book_id at the next bind; passing null clears the id-based selection.
     */
    public void setSelectedAddress(AddressBean address) {
        selectedAddress = address;

    }


    /**
     * Ids equal positions, so an item's id changes when an earlier item is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

}
