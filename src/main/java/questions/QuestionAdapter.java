/*
 * Lists a product's questions from QuestionBean items. Each row shows the asker's avatar, name,
 * time and text, plus a reply block that appears only for answered questions.
 */
package questions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.question.bean.QuestionBean;

import app.recycler.footer.BaseRecyclerAdapter;
import image.ImageLoader2;

/**
 * The questions asked about one product: who asked, when and what, and the shop's reply when
 * there is one (is_reply "1").
 */
public class QuestionAdapter extends BaseRecyclerAdapter<QuestionBean> {
    private final Context context;

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new QuestionHolder(LayoutInflater.from(context).inflate(R.layout.item_question, parent, false));
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, int position) {
        QuestionHolder holder = (QuestionHolder) viewHolder;
        QuestionBean question = items.get(position);
        // The same small avatar drawable is passed for all three image arguments, so every state
        // without a loaded picture looks alike.
        ImageLoader2.loadWithPlaceholders(context, question.avatar_url, holder.avatar,
                R.drawable.ico_avatar_small, R.drawable.ico_avatar_small, R.drawable.ico_avatar_small);
        holder.name.setText(question.customers_name);
        holder.time.setText(question.add_time);
        holder.content.setText(question.content);
        // Only the exact string "1" counts as replied; null, "0" or any other value hides the
        // reply block.
        boolean replied = "1".equals(question.is_reply);
        // Visibility is set on every bind because holders are recycled, and a row that showed a
        // reply before must hide its block now.
        holder.replyLayout.setVisibility(replied ? View.VISIBLE : View.GONE);
        // Reply texts are written only when shown, so a hidden block may still hold an earlier
        // row's text while it stays invisible.
        if (replied) {
            holder.replyName.setText(question.admin_name);
            holder.replyTime.setText(question.reply_time);
            holder.replyContent.setText(question.reply_content);
        }
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name, time, content, replyName, replyTime, replyContent;
        final View replyLayout;

        QuestionHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.ivQuestionAvatar);
            name = itemView.findViewById(R.id.tvQuestionName);
            time = itemView.findViewById(R.id.tvQuestionTime);
            content = itemView.findViewById(R.id.tvQuestionContent);
            replyLayout = itemView.findViewById(R.id.layoutQuestionReply);
            replyName = itemView.findViewById(R.id.tvQuestionReplyName);
            replyTime = itemView.findViewById(R.id.tvQuestionReplyTime);
            replyContent = itemView.findViewById(R.id.tvQuestionReplyContent);
        }
    }
}
