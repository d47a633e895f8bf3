/*
 * Child row holder whose adapter field ExpandableAdapter sets at creation and whose data field it
 * sets on each bind.
 */
package app.expandable.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder<C> extends RecyclerView.ViewHolder {

    /**
     * The ExpandableAdapter to which this ItemViewHolder belongs
     */
    ExpandableAdapter adapter;

    C data;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);

    }

}
