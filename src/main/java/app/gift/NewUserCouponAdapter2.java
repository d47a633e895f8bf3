/*
 * Shows new-user coupon cards with a title, optional discount text, a status button, HTML tips
 * whose links call a rule handler, an order icon and an optional countdown. A java.util.Timer
 * thread adds 1000 to elapsedMillis every second, and setItems resets that count and restarts the
 * task. Each countdown therefore runs from left_time seconds minus the time since the list was
 * last set, and both binding and attaching a holder restart its CountdownView from that
 * difference. User actions go to a CouponActionListener, and stopTimer cancels the timer until the
 * next setItems.
 */
package app.gift;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.ItemLayoutParams;
import app.recycler.footer.BaseRecyclerAdapter;

import cn.iwgang.countdownview.CountdownView;

import com.telmetix.client.R;
import com.telmetix.client.module.order.bean.NewUserGiftBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.HtmlTextUtils;
import app.util.CollectionUtils2;
import app.util.ScreenUtils;

import renveno.visualanalytics.ClickTracker;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewUserCouponAdapter2 extends BaseRecyclerAdapter<NewUserGiftBean.NewUserCoupon> {

    private final Context context;
    private final int itemSpacing;
    private CouponActionListener actionListener;
    /**
     * Milliseconds since the last setItems. The timer thread writes it under the adapter lock, the
     * UI thread reads it, and volatile makes each write visible to that read.
     */
    private volatile long elapsedMillis = 0;
    /**
     * Created lazily by startTimer and set back to null by stopTimer.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;

    public NewUserCouponAdapter2(Context context) {
        this.context = context;
        // 8 dp in pixels. The first and last items get twice this as their outer margin.
        this.itemSpacing = ScreenUtils.dipToPxWithContext(context, 8f);
    }

    private void startTimer() {
        // Reuses an existing timer, so repeated setItems calls share one timer thread.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        // A TimerTask can only be scheduled once, so a running one is replaced
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (NewUserCouponAdapter2.this) {
                    // A replaced task that is already running adds nothing after the reset
                    if (countdownTask == this) {
                        elapsedMillis += 1000;
                    }
                }
            }
        };
        // With zero delay the first tick adds 1000 at once, then one more each second.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Cancels the Timer and its thread, which hold this adapter and its context; the next setItems
     * starts a new one.
     */
    public synchronized void stopTimer() {
        // Synchronized on the adapter, the same lock setItems and the task use, so a stop cannot
        // interleave with a restart.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void setItems(List<NewUserGiftBean.NewUserCoupon> items) {
        super.setItems(items);

        synchronized (this) {
            // Resetting and restarting in one locked block means an old task that is waiting for
            // the lock sees it has been replaced and adds nothing.
            elapsedMillis = 0;
            startTimer();
        }
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int itemType, int column, Rect defaultRect, int offsetSize) {
        ItemLayoutParams params = super.newItemLayout(position, itemType, column, defaultRect, offsetSize);
        // Fresh zero bounds on each call, so margins set for one position never carry over to
        // another.
        params.bounds = new Rect(0, 0, 0, 0);
        params.span = 2;

        // Positions at or past the data list keep zero bounds and no column color.
        if (position < items.size()) {
            if (position == 0) {
                // Example: with itemSpacing at 24 px the first item gets 48 px on the left, and a
                // single-item list gets 48 on both sides.
                params.bounds.left = itemSpacing * 2;
            }
            if (position == items.size() - 1) {
                params.bounds.right = itemSpacing * 2;
            }

            params.column = ContextCompat.getColor(context, android.R.color.transparent);
        }

        return params;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Restarting on attach makes a card scrolled back into view show time measured from the
        // shared elapsed count, not from where its view stopped.
        NewUserCouponViewHolder couponViewHolder = (NewUserCouponViewHolder) holder;
        couponViewHolder.refreshCountdown();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // With an empty list nothing is bound.
        if (!CollectionUtils2.isEmpty(items)) {
            ((NewUserCouponViewHolder) holder).bind(items.get(position), position);
        }
    }

    public void setActionListener(CouponActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new NewUserCouponViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_user_gift_coupon, parent, false));
    }

    public interface CouponActionListener {
        void onRuleClick();
        void onButtonClick(View view, int position);
        void onHelpClick();
    }

    public class NewUserCouponViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView discountText;
        private TextView statusButton;
        private TextView descText;
        private TextView tipsText;
        private CountdownView countdownView;
        private ImageView questionIcon;
        private ImageView orderIcon;

        /**
         * Seconds left for the last bound item with a positive left_time, kept for
         * refreshCountdown. It is not cleared for items without a countdown, but refreshCountdown
         * then skips because the view is hidden.
         */
        private long leftTime;

        public NewUserCouponViewHolder(@NonNull View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_title);
            discountText = view.findViewById(R.id.tv_discount_text);
            statusButton = view.findViewById(R.id.btn_status);
            descText = view.findViewById(R.id.tv_description);
            tipsText = view.findViewById(R.id.tv_tips);
            questionIcon = view.findViewById(R.id.iv_question);
            countdownView = view.findViewById(R.id.cv_time);
            orderIcon = view.findViewById(R.id.iv_order);
        }

        private void setLinkedText(TextView tv, String html) {

            // Null or empty html returns early without touching the view.
            if (TextUtils.isEmpty(html)) {
                return;
            }

            Spanned htmlText = HtmlTextUtils.fromHtmlSafe(html);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(htmlText);

            // Each link in the parsed HTML keeps its range and flags and gets an extra clickable
            // span over it that calls onRuleClick and draws an underline.
            URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, html.length(), URLSpan.class);

            for (URLSpan span : urlSpans) {
                int start = spannableStringBuilder.getSpanStart(span);
                int end = spannableStringBuilder.getSpanEnd(span);
                int flags = spannableStringBuilder.getSpanFlags(span);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(@NonNull View view) {
                        if (actionListener != null) {
                            actionListener.onRuleClick();
                        }
                        ClickTracker.trackViewClick(view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(true);
                    }
                };

                spannableStringBuilder.setSpan(clickableSpan, start, end, flags);
            }

            tv.setAutoLinkMask(Linkify.WEB_URLS);
            tv.setText(spannableStringBuilder);
            // This movement method lets taps reach the clickable spans.
            tv.setMovementMethod(LinkMovementMethod.getInstance());

        }

        public void bindClickListeners(int position) {
            // Listeners are recreated on each bind, so the position they report matches the item
            // now in this holder.
            statusButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onButtonClick(view, position);
                    }
                    ClickTracker.trackViewClick(view);
                }
            });

            questionIcon.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onHelpClick();
                    }
                    ClickTracker.trackViewClick(view);
                }
            });
        }

        public void refreshCountdown() {
            // Only a visible countdown with time left is restarted.
            if (countdownView.getVisibility() == View.VISIBLE && leftTime > 0) {
                // Example: left_time 120 and elapsedMillis 5000 start the view at 115000 ms.
                countdownView.start((leftTime * 1000) - elapsedMillis);
            }
        }

        public void bind(NewUserGiftBean.NewUserCoupon item, int position) {
            titleText.setText(item.title);

            // With a discount line the title goes back to normal weight and free height, undoing
            // the fixed 46 dp that the other branch sets on a recycled holder.
            if (!TextUtils.isEmpty(item.discount_text)) {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText(item.discount_text);
                titleText.setTypeface(Typeface.DEFAULT);
                titleText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                titleText.setMinHeight(0);
                titleText.setMaxHeight(Integer.MAX_VALUE);
            } else {
                discountText.setVisibility(View.GONE);
                titleText.setTypeface(Typeface.DEFAULT_BOLD);
                // setHeight fixes both the minimum and maximum height, which is why the branch
                // above resets both.
                titleText.setHeight(ScreenUtils.dipToPxWithContext(context, 46f));
            }

            statusButton.setText(item.button_name);
            statusButton.setTag(item);
            descText.setText(item.desc);
            setLinkedText(tipsText, item.tips);


            // left_time is in seconds and is multiplied by 1000 for the view.
            if (item.left_time > 0) {
                leftTime = item.left_time;
                countdownView.setVisibility(View.VISIBLE);
                countdownView.start((item.left_time * 1000) - elapsedMillis);
            } else {
                // Stopped before hiding, so an old countdown on a recycled holder does not keep
                // running.
                countdownView.stop();
                countdownView.setVisibility(View.GONE);
            }
            // The same status drives the background here and the alpha below, through separate
            // rules.
            itemView.setBackgroundResource(getBackgroundRes(item.status));

            questionIcon.setVisibility(item.show_rule ? View.VISIBLE : View.GONE);

            orderIcon.setImageResource(getOrderIconRes(position));

            setItemAlpha(item.status);

            bindClickListeners(position);
        }

        public void setItemAlpha(int status) {
            // Statuses 4, 5 and 6 dim every direct child to 60% opacity, and every other status
            // restores full opacity, which recycled holders need.
            boolean isActive = status == 4 || status == 5 || status == 6;

            // Only direct children change, so the root's own background stays opaque.
            ViewGroup group = (ViewGroup) itemView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                child.setAlpha(isActive ? 0.6f : 1f);
            }
        }

        public int getBackgroundRes(int status) {
            // Statuses 1, 2, 3 and 7 get one background, and every other value, unknown ones
            // included, gets the other.
            if(status == 1 || status == 2 || status == 3 || status == 7) {
                return R.drawable.bg_new_user_gift_coupon_active;
            } else {
                return R.drawable.bg_new_user_gift_coupon_inactive;
            }
        }

        public int getOrderIconRes(int position) {
            switch (position) {
                case 0:
                    return R.drawable.ico_new_user_gift_coupon_order_1;
                case 1:
                    return R.drawable.ico_new_user_gift_coupon_order_2;
                case 2:
                    return R.drawable.ico_new_user_gift_coupon_order_3;
                default:
                    // Positions past the third return 0, which leaves the order icon without an
                    // image.
                    return 0;
            }
        }
    }
}
