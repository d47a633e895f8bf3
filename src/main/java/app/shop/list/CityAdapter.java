/*
 * Shows a plain list of city names, one string per row in the item_cod_support_city layout;
 * binding only sets the name text.
 */
package app.shop.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;

import app.recycler.footer.BaseRecyclerAdapter;

public class CityAdapter extends BaseRecyclerAdapter<String> {

    private Context context;

    public CityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CityViewHolder) {
            CityViewHolder viewHolder = (CityViewHolder) holder;
            String city = items.get(position);
            viewHolder.name.setText(city);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cod_support_city, parent, false);
        // Replaces the inflated params so every row spans the list width and wraps its height,
        // whatever the layout file's root declares.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CityViewHolder(view);
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public View itemLayout;

        public CityViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(com.telmetix.client.R.id.tvName);
            itemLayout = itemView.findViewById(com.telmetix.client.R.id.layoutItem);
        }
    }
}
