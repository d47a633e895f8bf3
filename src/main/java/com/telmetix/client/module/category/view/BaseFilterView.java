/*
 * Shared base for the drop-down filter panels. It inflates one panel layout into itself, wires the
 * reset, confirm and background clicks, and builds the tappable filter chips that subclasses add.
 * Clicks are routed to empty protected hooks (onResetClick, onDoFilterClick, onOtherClick,
 * onFilterValueClick, onPathItemClose) for subclasses to override, and each handled click is then
 * reported to ClickTracker. initViews fills the container fields once, and subclasses read them
 * afterwards, along with the shared paint and selectedView state.
 */
package com.telmetix.client.module.category.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import image.ImageLoader2;

import renveno.visualanalytics.ClickTracker;

import com.google.android.flexbox.FlexboxLayout;
import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BaseFilterView extends LinearLayout implements View.OnClickListener {
    protected LinearLayout rootLayout;
    protected FlexboxLayout firstCategoryContainer;
    protected LinearLayout pathContainer;
    protected FlexboxLayout secondaryCategoryContainer;
    protected TextView productNumText;
    protected Button resetButton;
    protected Button doFilterButton;

    /**
     * Measuring paint, cached by a subclass on first use; it is null until then.
     */
    protected Paint paint;

    private int productNum;
    /**
     * The chip currently shown as selected, or null; only subclasses assign it.
     */
    protected View selectedView;

    public BaseFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews runs from this constructor, before any subclass field initializers, so an
        // override must not rely on subclass fields being set yet.
        initViews();
    }

    public BaseFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews() {
        // Inflated with attachToRoot false and then added explicitly, so rootLayout is the inner
        // panel rather than this view, and setVisibility can animate the two separately.
        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.filter_category_view_layout, this, false);
        addView(rootLayout);
        pathContainer = rootLayout.findViewById(R.id.path_container_layout);
        firstCategoryContainer = rootLayout.findViewById(R.id.first_category_container_layout);
        secondaryCategoryContainer = rootLayout.findViewById(R.id.secondary_category_container_layout);
        productNumText = rootLayout.findViewById(R.id.product_num_tv);
        resetButton = rootLayout.findViewById(R.id.reset_filter_btn);
        doFilterButton = rootLayout.findViewById(R.id.do_filter_btn);

        // Setting a listener makes the path container clickable, so taps on it are consumed and
        // ignored in onClick instead of reaching this view's own listener and onOtherClick.
        pathContainer.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        doFilterButton.setOnClickListener(this);
        // Taps on this view that no clickable child consumes end up in onOtherClick.
        setOnClickListener(this);
    }

    protected View createTextItem(String text) {
        // An empty icon URL makes createFilterItem hide the chip's icon.
        return createFilterItem(text, "");
    }

    protected View createFilterItem(String text, String iconUrl) {
        // Inflated against the secondary container for its layout params but not attached; the
        // caller must add the chip.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.cate_filter_style_color, secondaryCategoryContainer, false);
        TextView textView = view.findViewById(R.id.tv_attr);
        ImageView imageView = view.findViewById(R.id.ivFilterIcon);
        ImageView closeIcon = view.findViewById(R.id.iv_close);

        textView.setText(text);
        // The icon is shown and loaded only when a URL is given; otherwise it is GONE so the text
        // takes the space.
        if (!TextUtils.isEmpty(iconUrl)) {
            imageView.setVisibility(VISIBLE);
            ImageLoader2.load(getContext(), iconUrl, imageView);
        } else {
            imageView.setVisibility(GONE);
        }

        // The chip body and its close icon go to separate hooks through the shared listeners
        // below.
        view.setOnClickListener(itemClickListener);
        closeIcon.setOnClickListener(closeClickListener);

        return view;
    }

    /**
     * Shared by every chip; the hook runs before the click is tracked.
     */
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            onFilterValueClick(v);
            ClickTracker.trackClick(v);
        }
    };

    /**
     * Shared by every chip's close icon; the hook is not told which chip was tapped.
     */
    protected View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            onPathItemClose();
            ClickTracker.trackClick(v);
        }
    };

    protected void onPathItemClose() {

    }

    protected void onFilterValueClick(View v) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches by view id; any unmatched id, including this view's own, goes to
        // onOtherClick.
        int id = v.getId();
        if (id == R.id.path_container_layout) {
            // 路径容器的点击不做处理
        } else if (id == R.id.reset_filter_btn) {
            onResetClick();
        } else if (id == R.id.do_filter_btn) {
            onDoFilterClick();
        } else {
            onOtherClick();
        }
        ClickTracker.trackClick(v);
    }

    protected void onResetClick() {

    }

    protected void onDoFilterClick() {

    }

    protected void onOtherClick() {

    }

    /**
     * 设置筛选条目（和显示）商品个数
     *
     * @param productNum 分类商品个数
     */
    public void setProductNum(int productNum) {
        // Stored and shown as plain decimal text, with no cap.
        this.productNum = productNum;
        productNumText.setText(String.valueOf(this.productNum));
    }

    /**
     * 控制View的显示隐藏
     *
     * @param visibility {@link #GONE}, {@link #VISIBLE} or {@link #INVISIBLE}
     */
    @Override
    public void setVisibility(int visibility) {
        // Visibility is applied first, then the matching in or out animations are set on the inner
        // panel and on this view; INVISIBLE gets no animation.
        super.setVisibility(visibility);
        if (visibility == GONE) {
            rootLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drogdown_menu_out));
            setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drogdown_mask_out));
        } else if (visibility == VISIBLE) {
            rootLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drogdown_menu_in));
            setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drogdown_mask_in));
        }
    }

}
