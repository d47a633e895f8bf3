/*
 * Holds the shimmer placeholder layout and its image view for a RecyclerView row, both looked up
 * once from the row view when the holder is built.
 */
package app.category.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class ShimmerViewHolder extends RecyclerView.ViewHolder {

    public ShimmerLayout shimmerLayout;
    public ImageView image;

    public ShimmerViewHolder(View itemView) {
        super(itemView);
        shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
        image = itemView.findViewById(R.id.ivItem);
    }

}
