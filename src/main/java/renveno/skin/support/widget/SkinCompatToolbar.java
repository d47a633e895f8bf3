/*
 * A Toolbar that records resource ids for its navigation icon, collapse icon and logo, reading
 * them from styled attributes at construction and passing each through SkinResourceResolver;
 * setNavigationIcon stores and resolves the navigation id again.
 */
package renveno.skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import app.context.AttrIds;
import app.context.StyleableAttrs;
import skinresource.SkinResourceResolver;

/**
 * <p>Toolbar  支持皮肤替换代理</p>
 */
public class SkinCompatToolbar extends Toolbar {

    /**
     * Each id is 0 when its attribute is missing, and afterwards holds whatever the resolver
     * returned for it.
     */
    private int collapseIconResId = 0;

    private int logoResId = 0;

    private int navigationIconResId = 0;

    public SkinCompatToolbar(Context context, AttributeSet attrs) {
        // AttrIds.TOOLBAR_STYLE serves as the default style attribute, so theme-level toolbar
        // styling supplies values the XML omits.
        this(context, attrs, AttrIds.TOOLBAR_STYLE);
    }

    @Override
    public void setNavigationIcon(int resId) {
        super.setNavigationIcon(resId);
        // Only the stored field is resolved; super has already received the caller's id unchanged.
        this.navigationIconResId = resId;
        refreshNavigationIcon();
    }


    public SkinCompatToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TOOLBAR_STYLEABLE, defStyleAttr, 0);
        navigationIconResId = a.getResourceId(StyleableAttrs.TOOLBAR_NAVIGATION_ICON, 0);
        collapseIconResId = a.getResourceId(StyleableAttrs.TOOLBAR_COLLAPSE_ICON, 0);
        logoResId = a.getResourceId(StyleableAttrs.TOOLBAR_LOGO, 0);
        a.recycle();
        refreshCollapseIcon();
        refreshLogo();
        refreshNavigationIcon();
    }


    private void refreshNavigationIcon() {
        navigationIconResId = SkinResourceResolver.resolve(navigationIconResId);
    }

    private void refreshLogo() {
        logoResId = SkinResourceResolver.resolve(logoResId);
    }

    private void refreshCollapseIcon() {
        collapseIconResId = SkinResourceResolver.resolve(collapseIconResId);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }

}
