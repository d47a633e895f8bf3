/*
 * Shows accepted payment card icons in a RecyclerView, one image per AcceptIcon. Each row is sized
 * from the icon's own width and height before its image is loaded from image_url.
 */
package app.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;
import image.ImageLoader2;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.bean.ProductDiscountBean;

public class CreditCardAdapter extends BaseRecyclerAdapter<ProductDiscountBean.AcceptIcon> {
    private Context context;

    class CreditCardViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public CreditCardViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_credit_card);
        }
    }

    public CreditCardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof CreditCardViewHolder) {
            CreditCardViewHolder viewHolder = (CreditCardViewHolder) holder;
            ProductDiscountBean.AcceptIcon acceptIcon = items.get(position);
            ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
            // Applied as raw pixel values with no dp conversion, so they must already suit the
            // screen density; -1 and -2 would act as MATCH_PARENT and WRAP_CONTENT.
            params.width = acceptIcon.image_width;
            params.height = acceptIcon.image_height;
            viewHolder.image.setLayoutParams(params);
            ImageLoader2.load(context, acceptIcon.image_url, viewHolder.image);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_credit_cart, parent, false);
        return new CreditCardViewHolder(view);
    }
}
