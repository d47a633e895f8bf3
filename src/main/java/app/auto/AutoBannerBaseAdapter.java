/*
 * Shared base for the grid banner adapters. It holds the item width that subclasses compute, a
 * side spacing taken from a 4dp dimension, the banner config set through setAutoBean and the group
 * index set through setGroupPosition. Subclass holders call getItemSize, which turns each entry's
 * width and height strings into a pixel size under rules keyed on the config's type and its
 * no-horizontal-spacing flag. They then pass that size to applyTitleStyle to size and color the
 * title strip. setAutoBean must run before binding, because calculateItemSize reads
 * bannerConfig.type directly.
 */
package app.auto;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.telmetix.client.module.auto.bean.AutoBean;

import app.util.StringUtils2;
import app.logging.Logger;
import adapter.BaseListAdapter;

/**
 * 金刚位基类
 */
public abstract class AutoBannerBaseAdapter<D> extends BaseListAdapter<D> {
 /* 最外层group的index */
    protected int groupIndex = 0;
    /*上下文对象 */
    protected Context context;
    /* 元素宽度 */
    protected int itemWidth;
    /**
     * Margin in pixels put on each side of a card while horizontal spacing is enabled. It is set
     * once in the constructor.
     */
    protected int itemSpacing;
    /* 外部数据 */
    protected AutoBean bannerConfig;



    public AutoBannerBaseAdapter(Context context) {
        this.context = context;
        // getDimensionPixelOffset truncates the converted dimension to whole pixels.
        itemSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
    }

    /**
     * 解析、校验自动编辑图片比例
     *
     * @param bean 自动编辑对象
     * @param def  默认比例
     * @return 宽高数组
     */
    protected int[] calculateItemSize(AutoBannerBean bean, double def) {
        int[] size = new int[2];
        // The width always starts from itemWidth. Here the configured width only counts toward the
        // ratio, except in the no-spacing branch below.
        size[0] = itemWidth;
        // Example: width "300" and height "400" give a ratio of 0.75, so an itemWidth of 240
        // yields a height of 240 / 0.75 = 320.
        int height = StringUtils2.objectToInt(bean.height);
        int width = StringUtils2.objectToInt(bean.width);
        //获取图片比例
        double widthHeightRatio = width * 1.0f / height;
        // NaN or infinity comes when height parses to 0, so an entry with no height falls
        // back to def.
        if (Double.isNaN(widthHeightRatio) || Double.isInfinite(widthHeightRatio)) widthHeightRatio = def;
        //2012样式showType为1时比例为1:1
        int type = bannerConfig.type;
        // For type 2012 a showType of 1 forces a square, overriding both the parsed ratio and def.
        if (type == 2012) {
            if (bean.showType == 1) {
                widthHeightRatio = 1;
            }
        }
        // The cast truncates, so 325 / 0.75 = 433.33 becomes 433.
        size[1] = (int) (size[0] / widthHeightRatio);
        //2018-2019横向padding适配
        if (type == 2018 || type == 2019) {
            // Types 2018 and 2019 return here, so the raw configured size never replaces the
            // computed one. Their adapters recompute itemWidth from the display width before
            // calling this.
            return size;
        }

        //无横向间距时使用配置的原始宽高
        if (!isHorizontalSpacingEnabled()) {
            // With spacing off, a positive configured width replaces the computed size. A missing
            // height then makes the item square, e.g. width 200 and height 0 give 200x200. A width
            // of 0 keeps the computed size.
            if (width > 0) {
                size[0] = width;
                if (height > 0) {
                    size[1] = height;
                } else {
                    size[1] = width;
                }
            }
        }
        return size;
    }

    /**
     * 横向padding是否有效
     */
    protected boolean isHorizontalSpacingEnabled() {
        // Spacing counts as enabled when there is no config or when isNoHorizontalSpacing is 0;
        // any other value disables it.
        return bannerConfig == null || bannerConfig.isNoHorizontalSpacing == 0;
    }

    protected void applyTitleStyle(AutoBannerBean bean, int[] size,View textLayout, TextView tvTitle) {
        // A missing config or a bannerType of 0 hides the strip before any sizing or coloring
        // happens.
        if (bannerConfig == null || bannerConfig.bannerType == 0) {
            textLayout.setVisibility(View.GONE);
            return;
        }

        //标题
        if (!TextUtils.isEmpty(bean.title)) {
            textLayout.setVisibility(View.VISIBLE);
        } else {
            textLayout.setVisibility(View.GONE);
        }

        // A titleRatio above 1 is clamped to 1, and a positive value up to 1 is used as is. Zero
        // or negative values fall back to 0.22. Example: a height of 320 with no ratio gives 0.22
        // * 320 = 70.4, truncated to 70px.
        float textHeightRatio = 0;
        if (StringUtils2.toFloat(bean.titleRatio) > 1) {
            textHeightRatio = 1;
        } else if (StringUtils2.toFloat(bean.titleRatio) > 0) {
            textHeightRatio = StringUtils2.toFloat(bean.titleRatio);
        } else {
            textHeightRatio = 0.22f;
        }
        int textHeight = (int) (textHeightRatio * size[1]);
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) textLayout.getLayoutParams();
        layoutParams.width = size[0];
        layoutParams.height = textHeight;
        textLayout.setLayoutParams(layoutParams);

        //背景色
        try {
            // Color.parseColor throws on a malformed string. The exception is only logged, and the
            // view keeps its previous background.
            if (!TextUtils.isEmpty(bean.maskColor)) {
                textLayout.setBackgroundColor(Color.parseColor(bean.maskColor));
            }
        } catch (Exception e) {
            Logger.d(e);
        }
        tvTitle.setText(bean.title);

        int fontSize = StringUtils2.objectToInt(bean.titleSize);
        // A titleSize of 0 leaves the current text size unchanged, so a reused view keeps the size
        // set by the entry bound before it.
        if (fontSize != 0) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        try {
            if (!TextUtils.isEmpty(bean.titleColor))
                tvTitle.setTextColor(Color.parseColor(bean.titleColor));
        } catch (Exception e) {
            Logger.d(e);
        }
    }



    /**
     * 获取元素大小
     */
    protected int[] getItemSize(AutoBannerBean bean) {
        // The default ratio of 0.75 makes an entry without a usable height taller than it is wide,
        // e.g. 240px wide becomes 320px high.
        return calculateItemSize(bean,0.75d);
    }


    /**
     * Must be called before any bind, since calculateItemSize and the holders read this config.
     */
    public void setAutoBean(AutoBean bannerConfig) {
        this.bannerConfig = bannerConfig;
    }


    /**
     * Zero-based; the click listeners add one when building the section name.
     */
    public void setGroupPosition(int groupIndex) {
        this.groupIndex = groupIndex;
    }

}
