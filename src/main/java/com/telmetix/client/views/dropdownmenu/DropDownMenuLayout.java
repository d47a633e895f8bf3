package com.telmetix.client.views.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import dropdown.CloseMenuListener;

/**
 * Drop-down menus over a page: one menu view per tab, shown one at a time under the tab bar, on a
 * dim mask that closes the menu when tapped. Child 0 is the mask and child 1 holds the menu views.
 */
public class DropDownMenuLayout extends FrameLayout {

    private final View maskView;
    private final FrameLayout menuContainer;
    private int shownIndex = -1;
    private CloseMenuListener closeMenuListener;

    public DropDownMenuLayout(Context context) {
        this(context, null);
    }

    public DropDownMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskView = new View(context);
        maskView.setBackgroundColor(Color.parseColor("#88000000"));
        maskView.setOnClickListener(v -> closeMenu());
        maskView.setVisibility(GONE);
        addView(maskView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        menuContainer = new FrameLayout(context);
        menuContainer.setVisibility(GONE);
        addView(menuContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The menus, one per tab, in tab order. */
    public void setViewList(List<View> views) {
        closeMenu();
        menuContainer.removeAllViews();
        if (views == null) {
            return;
        }
        for (View view : views) {
            addMenu(view, menuContainer.getChildCount());
        }
    }

    /** Puts a menu in place of the one at the index, or after the last one. */
    public void setMenuView(View view, int index) {
        if (index < menuContainer.getChildCount()) {
            menuContainer.removeViewAt(index);
        }
        addMenu(view, Math.min(index, menuContainer.getChildCount()));
        if (index == shownIndex) {
            view.setVisibility(VISIBLE);
        }
    }

    private void addMenu(View view, int index) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setVisibility(GONE);
        menuContainer.addView(view, index);
    }

    /** Shows the menu of the tab at the index; a negative index closes the menu. */
    public void switchMenu(int index) {
        if (index < 0 || index >= menuContainer.getChildCount()) {
            closeMenu();
            return;
        }
        for (int i = 0; i < menuContainer.getChildCount(); i++) {
            menuContainer.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        shownIndex = index;
        maskView.setVisibility(VISIBLE);
        menuContainer.setVisibility(VISIBLE);
    }

    public void closeMenu() {
        if (shownIndex < 0) {
            return;
        }
        shownIndex = -1;
        menuContainer.setVisibility(GONE);
        maskView.setVisibility(GONE);
        if (closeMenuListener != null) {
            closeMenuListener.onClose();
        }
    }

    public boolean isMenuShowing() {
        return shownIndex >= 0;
    }

    public void setCloseMenuListener(CloseMenuListener listener) {
        this.closeMenuListener = listener;
    }
}
