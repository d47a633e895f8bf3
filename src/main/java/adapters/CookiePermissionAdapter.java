/*
 * Shows the cookie choices through data-binding rows and lets the user flip them in place.
 * setItems copies the references, not the models, into the adapter's own list. A tap therefore
 * changes the choice on the caller's own model object, and anyone reading that list afterwards
 * sees the user's choices. setItems redraws every row, while a tap redraws only the row it
 * changed.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.CookiePermissionModel;

import java.util.ArrayList;
import java.util.List;

import app.databinding.CookieBannerBinding;
import renveno.visualanalytics.ClickTracker;

/**
 * The kinds of cookies in the consent dialog, each with its name, description and a check mark.
 * Tapping a row switches its choice; a cookie the user can't refuse stays chosen.
 */
public class CookiePermissionAdapter extends RecyclerView.Adapter<CookiePermissionAdapter.ViewHolder> {

    private final Context context;
    private final List<CookiePermissionModel> items = new ArrayList<>();

    public CookiePermissionAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CookiePermissionModel> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CookieBannerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_cookie_permission_detail, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CookiePermissionModel item = items.get(position);
        holder.binding.cookieName.setText(item.getPermissionName());
        holder.binding.cookieDesc.setText(item.getPermissionDesc());
        // A forced cookie shows as chosen whatever its own flag says, and its box is disabled. The
        // row itself stays clickable, so the tap handler checks the flag again.
        holder.binding.checkBox.setSelected(item.isChoose() || item.getForceChoose());
        holder.binding.checkBox.setEnabled(!item.getForceChoose());
        // The model rides on the row's tag, so the one shared click handler can tell which item
        // was tapped without capturing a position at bind time.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View view) {
        CookiePermissionModel item = (CookiePermissionModel) view.getTag();
        // A forced cookie ignores the tap, but the click is still reported to ClickTracker below.
        if (!item.getForceChoose()) {
            item.setChoose(!item.isChoose());
            // The position is looked up at tap time rather than kept from binding, so the row
            // redrawn is the one the item sits in now.
            notifyItemChanged(items.indexOf(item));
        }
        ClickTracker.trackClick(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CookieBannerBinding binding;

        ViewHolder(CookieBannerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
