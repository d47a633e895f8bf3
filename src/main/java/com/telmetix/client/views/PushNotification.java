/*
 * Shows an in-app banner on top of the activity's decor view. The setters fill in the title,
 * content and image URL, buildView inflates and binds the layout, and show attaches the banner
 * below the status bar, slides it in and schedules an automatic dismiss. A banner closes through
 * dismissRunnable, a tap or a horizontal swipe, and each of these paths detaches the view and
 * calls the listener's onClose. The swipe listener cancels the pending auto-dismiss when a touch
 * begins and posts it again when the banner slides back. Call the setters before buildView or
 * show, because the fields are read only while the view is built.
 */
package com.telmetix.client.views;

import android.animation.Animator;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.ScreenUtils;
import app.util.StatusBarUtils;
import app.util.StringUtils2;

import renveno.visualanalytics.ClickTracker;

import java.lang.ref.WeakReference;

import app.logging.Logger;

import app.glide.GlideAccess;

public class PushNotification {
    View rootView;
    /**
     * The field initializer calls the overridable getLayoutId, so a subclass override runs before
     * that subclass's own fields are set.
     */
    int layoutId = getLayoutId();
    String title;
    String content;
    String imageUrl;
    PushListener listener;
    /**
     * Held weakly so that a pending banner does not keep the activity reachable.
     */
    WeakReference<Activity> activityRef;
    ViewGroup parentView;
    /**
     * Auto-dismiss delay in milliseconds: 8 * 1000 gives 8 seconds after show.
     */
    long duration = 8 * 1000;

    public PushNotification(Activity activity) {
        activityRef = new WeakReference<>(activity);
        parentView = (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Posted on rootView by show and after a swipe ends; it reads rootView when it runs, so it
     * dismisses whatever view the field holds at that moment.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss(rootView);
        }
    };

    /**
     * Starts the slide-out first, then notifies the listener and records the click; onClose
     * follows later, when the animation ends.
     */
    @SensorsDataInstrumented
    private void handleClick(View view) {
        dismiss(view);
        if (listener != null) {
            listener.onClick(view);
        }
        ClickTracker.trackClick(view);
    }

    /**
     * Last step of the animated dismiss: it detaches the banner and fires onClose.
     */
    private void removeView(View view, Animator animation) {
        parentView.removeView(view);
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Build the view of the Push Notification
     *
     * @return built Push Notification
     */
    public PushNotification buildView() {
        // Inflated without a parent so that only show attaches it; if this returns null, rootView
        // stays null and show adds nothing.
        View view = View.inflate(parentView.getContext(), layoutId, null);
        if (view == null) {
            Logger.log("Push layout is Null! layoutId:%d", layoutId);
            return this;
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        // Content is parsed as HTML, so tags in it render as formatting; blank content leaves the
        // layout's default text.
        if (StringUtils2.isNotBlank(content)) {
            TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvContent.setText(Html.fromHtml(content));
        }

        // With a URL the image loads center-cropped over a skeleton placeholder; without one the
        // image view is hidden with GONE so it takes no space.
        if (StringUtils2.isNotBlank(imageUrl)) {
            ImageView ivImage = (ImageView) view.findViewById(R.id.ivImage);
            GlideAccess.with(activityRef.get()).load(imageUrl)
                    .centerCrop()
                    .placeholder(R.drawable.bg_skeleton)
                    .into(ivImage);
            ivImage.setVisibility(View.VISIBLE);
        } else {
            View ivImage = view.findViewById(R.id.ivImage);
            ivImage.setVisibility(View.GONE);
        }

        // Only the root_view element is kept; show attaches it, and every dismiss path acts on it.
        rootView = view.findViewById(R.id.root_view);
        // A swipe-away removes the view directly, with no slide-up animation, so onClose fires
        // here instead of through removeView.
        rootView.setOnTouchListener(new SwipeDismissListener() {
            @Override
            void onDismiss(View view) {
                parentView.removeView(view);
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            void onSwipeStart(View view) {
                // Stops the pending auto-dismiss as soon as a finger goes down, so the banner
                // cannot vanish in the middle of a gesture.
                rootView.removeCallbacks(dismissRunnable);
            }

            @Override
            void onSwipeEnd(View view) {
                // After snapping back, the banner gets a new 5-second timer instead of the
                // original 8-second duration.
                rootView.postDelayed(dismissRunnable, 5 * 1000);
            }
        });
        // Clicks arrive here through performClick from the swipe listener, when the finger moved
        // no more than the touch slop.
        rootView.setOnClickListener((v) -> {
            handleClick(v);
        });

        return this;
    }


    /**
     * A null view is ignored; otherwise the banner slides up for 300 ms and removeView then
     * detaches it.
     */
    void dismiss(View view) {
        if (view == null) {
            return;
        }
        YoYo.with(Techniques.SlideOutUp)
                .onEnd((a) -> {
                    removeView(view, a);
                })
                .duration(300)
                .playOn(view);
    }

    /**
     * Builds only on the first call; a later show reuses the existing rootView, whose text was
     * bound at build time.
     */
    public void show() {
        if (rootView == null) {
            buildView();
        }

        // rootView is still null here only when inflation failed.
        if (rootView == null) return;
        parentView.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // addView converted the plain params through the decor view, a FrameLayout, so this cast
        // yields the attached params, and the margins set here apply at the next layout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(parentView.getContext());
        int margin = ScreenUtils.dipToPxWithContext(parentView.getContext(), 8);
        // With status bar height s and margin m, the top margin is s + m, which keeps the banner
        // below the status bar.
        params.setMargins(margin, statusBarHeight + margin, margin, margin);

        // The timer counts from show time and runs while the slide-in animation plays.
        rootView.postDelayed(dismissRunnable, duration);
        YoYo.with(Techniques.SlideInDown)
                .duration(300)
                .playOn(rootView);
    }

    /**
     * Package-private so a subclass can supply another layout; it is called during field
     * initialization.
     */
    int getLayoutId() {
        return R.layout.layout_notification;
    }

    public PushNotification setContent(String content) {
        this.content = content;
        return this;
    }

    public PushNotification setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public PushNotification setListener(PushListener listener) {
        this.listener = listener;
        return this;
    }

    public PushNotification setTitle(String title) {
        this.title = title;
        return this;
    }
}
