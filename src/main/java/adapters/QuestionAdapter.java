/*
 * Shows the user's questions grouped by product in an expandable list. Each parent row is a
 * MyQuestionProductBean, and each child row is a MyQuestionChildBean question, possibly with a
 * reply. ExpandableAdapter calls the create and bind methods for both row kinds. Inside the parent
 * holder, the arrow icon expands or collapses the group through the ExpandableWrapper kept in its
 * tag, and the ask icon opens AskQuestionActivity with extraTags. Tapping the parent row itself
 * opens the product detail screen through the shared clickListener. clearItems and resetAll both
 * empty the items and parents lists and then refresh everything.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.account.bean.MyQuestionChildBean;
import com.telmetix.client.module.account.bean.MyQuestionProductBean;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.question.activity.AskQuestionActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserPrefs;
import app.expandable.ui.ExpandableAdapter;
import app.expandable.ui.ExpandableWrapper;
import app.util.ScreenUtils;
import app.util.StringUtils2;
import exposure2.ExposureTracker;
import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends
        ExpandableAdapter<MyQuestionProductBean, MyQuestionChildBean, QuestionAdapter.ProductViewHolder,
                QuestionAdapter.ChildViewHolder> {
    /**
     * Used to inflate both row kinds and to convert the 10dp row gap to pixels.
     */
    private Context context;
    /**
     * This applies to the first created holder, not to position 0. The top margin set at creation
     * is set again on every parent bind from the position.
     */
    private boolean isFirstItem = true;
    /**
     * Passed on each ask tap; setExtraTags keeps it non-null by swapping null for a fresh empty
     * list.
     */
    private List<String> extraTags = new ArrayList<>();

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ChildViewHolder createChildViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.item_my_questions_child, parent, false);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChildViewHolder(root);
    }

    @Override
    public void bindChildViewHolder(@NonNull ChildViewHolder holder, int parentPos, int childPos,
                              @NonNull MyQuestionChildBean child) {
        // The stored user is loaded again on every child bind, and the name and avatar come from
        // that user rather than from the child bean, so all child rows show the same person.
        UserBean userBean = new UserPrefs(holder.itemView.getContext()).loadUser();
        String name = userBean.getNickname();
        holder.customerName.setText(name);
        String avatarUrl = userBean.avatar_url;
        // The same default avatar drawable is given for all three placeholder arguments.
        ImageLoader2.loadWithPlaceholders(holder.itemView.getContext(), avatarUrl, holder.userAvatar,
                R.drawable.ico_avatar_default, R.drawable.ico_avatar_default,
                R.drawable.ico_avatar_default);
        holder.time.setText(child.add_time);
        holder.questionContent.setText(child.content);
        // Hidden first because holders are recycled; without this reset, a reply shown on an
        // earlier bind would stay visible on a question with no reply.
        holder.answerLayout.setVisibility(View.GONE);
        // Only is_reply exactly "1" shows the reply; null, empty or any other value keeps it
        // hidden.
        if (!TextUtils.isEmpty(child.is_reply) && "1".equals(child.is_reply)) {
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.answerContent.setText(child.reply_content);
        }
    }

    @Override
    public ProductViewHolder createParentViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.item_my_questions_parent, parent, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first created holder gets no top margin and every later one gets 10dp, whatever
        // position it will be bound to.
        if (isFirstItem) {
            isFirstItem = false;
        } else {
            layoutParams.setMargins(0, ScreenUtils.dipToPxWithContext(context, 10.0F), 0, 0);
        }
        root.setLayoutParams(layoutParams);
        return new ProductViewHolder(root);
    }

    @Override
    public void bindParentViewHolder(@NonNull ProductViewHolder holder,
                               @NonNull ExpandableWrapper<MyQuestionProductBean, MyQuestionChildBean> parent,
                               int position,
                               @NonNull MyQuestionProductBean productBean) {
        // The cast relies on createParentViewHolder having set RecyclerView.LayoutParams on the
        // root.
        RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // For example, the first-created holder (no margin) bound at position 3 gets 10dp here,
        // and a later holder bound at position 0 loses its margin.
        layoutParams.topMargin = position == 0 ? 0 : ScreenUtils.dipToPxWithContext(context, 10.0F);
        holder.itemView.setLayoutParams(layoutParams);
        String imageUrl = productBean.image_url;
        ImageLoader2.loadWithSkeleton(holder.productImage.getContext(), imageUrl, holder.productImage);
        holder.productName.setText(productBean.products_name);
        holder.finalPrice.setText(productBean.format_final_price);
        // The count shown is questionCount, converted to text.
        holder.replyCount.setText(String.valueOf(productBean.questionCount));

        // A discount of 15 shows "15%"; zero or a negative value hides the whole discount block.
        if (productBean.discount > 0) {
            holder.discountLayout.setVisibility(View.VISIBLE);
            holder.discount
                    .setText(StringUtils2.concat(String.valueOf(productBean.discount), "%"));
        } else {
            holder.discountLayout.setVisibility(View.GONE);
        }

        // An expanded group shows the up arrow and the ask icon and hides the reply count; a
        // collapsed group shows the reverse.
        if (parent.isExpanded()) {
            holder.expandIcon.setImageResource(R.drawable.ico_my_question_up);
            holder.replyLayout.setVisibility(View.GONE);
            holder.askIcon.setVisibility(View.VISIBLE);
        } else {
            holder.expandIcon.setImageResource(R.drawable.ico_my_question_down);
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.askIcon.setVisibility(View.GONE);
        }
        // These tags let the holder's onClick and the shared listener reach the wrapper and bean
        // without looking up the position.
        holder.expandIcon.setTag(parent);
        holder.askIcon.setTag(productBean);
        holder.itemView.setTag(productBean);
        // The row click opens the detail screen; the two icon clicks are handled separately by the
        // holder.
        holder.itemView.setOnClickListener(clickListener);
        ExposureTracker.trackExposure(holder.productImage, holder.itemView, productBean.products_id,
                null);
    }

    @Override
    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
        // The parent list is cleared as well as the items, so no stale parents survive the
        // refresh.
        if (this.parents != null) {
            this.parents.clear();
        }
        notifyDataSetChanged();
    }

    class ProductViewHolder extends app.expandable.ui.ParentViewHolder {

        ImageView productImage;
        ImageView expandIcon;
        ImageView askIcon;
        TextView productName;
        TextView finalPrice;
        TextView discount;
        TextView replyCount;
        View discountLayout;
        View replyLayout;

        private ProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.ivProduct);
            expandIcon = itemView.findViewById(R.id.ivDown);
            askIcon = itemView.findViewById(R.id.ivAsk);
            productName = itemView.findViewById(R.id.tvProductName);
            finalPrice = itemView.findViewById(R.id.tvFinalPrice);
            discount = itemView.findViewById(R.id.tvDiscount);
            replyCount = itemView.findViewById(R.id.tvReplyCount);
            discountLayout = itemView.findViewById(R.id.layoutDiscount);
            replyLayout = itemView.findViewById(R.id.layoutReplyCount);
            // The icons use the holder itself as their listener, which sends them to onClick below
            // rather than to the row listener.
            expandIcon.setOnClickListener(this);
            askIcon.setOnClickListener(this);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ivAsk) {
                MyQuestionProductBean productBean = (MyQuestionProductBean) v.getTag();
                // The bean comes from the ask icon's tag, set in bindParentViewHolder.
                AskQuestionActivity.start(v.getContext(), productBean.products_id, extraTags);
            } else if (id == R.id.ivDown) {
                ExpandableWrapper wrapper = (ExpandableWrapper) v.getTag();
                if (wrapper.isExpanded()) {
                    // Header rows are subtracted from the adapter position, e.g. position 4 with
                    // one header gives 3.
                    collapseParent(wrapper, getAdapterPosition() - getHeaderCount(), false);
                } else {
                    expandParent(wrapper, getAdapterPosition() - getHeaderCount(), false);
                }
            }
            // visual analytics
            ClickTracker.trackClick(v);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // The tag holds the MyQuestionProductBean set during parent binding.
            MyQuestionProductBean ansBean = (MyQuestionProductBean) v.getTag();
            ProductHistoryBean.fromQuestionProduct(ansBean);

            ProductDetailActivity.start(v.getContext(), ansBean.products_id);

            // visual analytics
            ClickTracker.trackClick(v);
        }
    };

    class ChildViewHolder extends app.expandable.ui.ItemViewHolder {

        ImageView userAvatar;
        ImageView answerIcon;
        TextView customerName;
        TextView time;
        TextView questionContent;
        TextView answerContent;
        View answerLayout;
        View bottomLine;

        private ChildViewHolder(View itemView) {
            super(itemView);
            userAvatar = itemView.findViewById(R.id.ivUser);
            answerIcon = itemView.findViewById(R.id.ivAnswer);
            customerName = itemView.findViewById(R.id.tvCustomerName);
            time = itemView.findViewById(R.id.tvTime);
            questionContent = itemView.findViewById(R.id.tvQuestionContent);
            answerContent = itemView.findViewById(R.id.tvAnswerContent);
            answerLayout = itemView.findViewById(R.id.layoutAnswer);
            bottomLine = itemView.findViewById(R.id.bottomLine);
        }
    }

    @Override
    public void resetAll() {
        // The base class is reset first, then the local lists are emptied and the whole list is
        // redrawn.
        super.resetAll();
        if (items != null) {
            items.clear();
        }
        if (parents != null) {
            parents.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isExpandable() {
        // Always true, so the list is always treated as expandable.
        return true;
    }

    public void setExtraTags(List<String> extraDimension) {
        if (extraDimension == null) {
            extraTags = new ArrayList<>();
        } else {
            // The caller's list is stored by reference, so later changes the caller makes to it
            // are seen on the next ask tap.
            extraTags = extraDimension;
        }
    }
}
