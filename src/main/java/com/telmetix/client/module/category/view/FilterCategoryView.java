/*
 * Drop-down category picker that walks a category tree up to three levels below a root. The top
 * container holds breadcrumb items, one per chosen level, and the lower container lists the
 * current level's children as chips. currentLevel, levelBeans (level to chosen bean), the
 * breadcrumb views and selectedView are kept in step. Tapping a chip descends and adds a
 * breadcrumb, tapping a breadcrumb truncates the path back to it, and the close icons step back
 * one level. Each change of chosen category goes through setCurrentFilterCategoryId to
 * FilterCategoryListener, which also receives confirm, reset and visibility events.
 */
package com.telmetix.client.module.category.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.category.bean.CatChildrenBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FilterCategoryView extends BaseFilterView {
    /**
     * Raw list from setFilterCategoryList: the entry with id "0" is the root and the rest are its
     * children.
     */
    private List<CatChildrenBean> categoryList;
    private CatChildrenBean rootBean;
    /**
     * Chip lists for levels 0, 1 and 2 respectively; childsSecond and childsThird are replaced
     * each time a chip on the level above is chosen.
     */
    private List<CatChildrenBean> childs;
    private List<CatChildrenBean> childsSecond;
    private List<CatChildrenBean> childsThird;

    /**
     * 过滤省略号
     */
    private final String ellipsis = "...";

    /**
     * Level numbers double as breadcrumb child positions and as levelBeans keys.
     */
    private final int firstLevel = 0;
    private final int secondLevel = 1;
    private final int thirdLevel = 2;
    private final int fourthLevel = 3;
    /**
     * Starts at thirdLevel; buildRootBean and the show methods move it.
     */
    private int currentLevel = thirdLevel;

    /**
     * The last id passed to setCurrentFilterCategoryId; isCategoryChanged compares it with the
     * root id.
     */
    private String currentCategoryId;
    /**
     * Maps a level to the bean chosen there. The root is stored under whichever level
     * loadRootLevel ends on.
     */
    private SparseArray<CatChildrenBean> levelBeans = new SparseArray<>();
    private FilterCategoryListener clickListener;

    public FilterCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * Build root CatChildrenBean.
     * Extract childs from categoryList to children of rootBean.
     *
     * @return a root bean
     */
    private CatChildrenBean buildRootBean() {
        CatChildrenBean rootBean = new CatChildrenBean();

        List<CatChildrenBean> childBean = new ArrayList<>();

        // The entry with id "0" only supplies the root's id and name; every other non-null entry
        // becomes a first-level child, and null entries are skipped. If several entries have id
        // "0", the last one wins.
        for (CatChildrenBean bean : categoryList) {
            if (bean != null && TextUtils.equals("0", bean.categories_id)) {
                rootBean.categories_id = bean.categories_id;
                rootBean.categories_name = bean.categories_name;
            } else if (bean != null) {
                childBean.add(bean);
            }
        }
        rootBean.childs = childBean;

        // With at least one child the view starts at level 0; otherwise currentLevel keeps its
        // previous value.
        if (childBean.size() > 0) {
            currentLevel = firstLevel;
        }
        return rootBean;
    }

    /**
     * Add a path item to a container.
     *
     * @param itemBean query a item bean
     * @param level    the view level in hierarchy
     */
    private void addPathItem(CatChildrenBean itemBean, final int level) {
        View pathItem = createPathItem(itemBean, level);
        // Appended at the end, so callers must add levels in order for the child index to equal
        // the level.
        firstCategoryContainer.addView(pathItem);
    }

    private void refreshPathLevel() {
        // Steps back one level, clamped at the root. From level 2 it reloads the second-level
        // chips of the bean under key 1; from level 1 or 0 it reloads the root; from level 3
        // nextLevel is 2 and nothing is reloaded.
        int nextLevel = currentLevel - 1 <= 0 ? firstLevel : currentLevel - 1;
        if (nextLevel == firstLevel) {
            loadRootLevel();
        } else if (nextLevel == secondLevel) {
            CatChildrenBean childrenBean = levelBeans.get(nextLevel);
            loadSecondLevel(childrenBean);
            showSecondLevel();
        }
    }

    private void loadSecondLevel(CatChildrenBean bean) {
        setCurrentFilterCategoryId(bean.categories_id);
        // Only the list is replaced; a following showSecondLevel draws the chips.
        childsSecond = bean.getChildsSecond();
    }

    /**
     * Remove a path item that was created from {@link #addPathItem(CatChildrenBean, int) addPathItem}
     *
     * @param removeLevel the view level needs to remove
     */
    private void removePathItem(int removeLevel) {
        // Acts only when the level is below both the number of stored beans and the number of
        // breadcrumbs.
        if (removeLevel >= 0 && removeLevel < levelBeans.size() && removeLevel < firstCategoryContainer.getChildCount()) {
            levelBeans.remove(removeLevel);
            firstCategoryContainer.removeViewAt(removeLevel);

            // Runs after the removal so the chips match the new end of the path. If it reloads the
            // root, the path is rebuilt and the item looked up below may be missing, which
            // updatePathItemStyle ignores.
            refreshPathLevel();
            // The breadcrumb before the removed one is restored to its full name and shown
            // selected, except the root at index 0, which is shown unselected.
            updatePathItemStyle(firstCategoryContainer.getChildAt(removeLevel - 1), !(removeLevel == 1), true);
        }
    }

    /***
     * Ellipsize a string to true view length
     *
     * @param tvText text view need to ellipsize
     * @param s      orginal string
     * @return a new string
     */
    private String ellipsize(TextView tvText, String s) {
        // Cached in the shared field on the first call, so later calls measure with the first text
        // view's paint.
        if (paint == null) {
            paint = tvText.getPaint();
        }
        int ellipsiswidth = (int) paint.measureText(ellipsis);
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.dp_80);
        // Width left for text once the ellipsis is added.
        int availWidth = maxWidth - ellipsiswidth;

        boolean useEllipsis = false;
        // Trims one char, or two when the last is a surrogate so a pair is never split, until the
        // text fits. After the first trim the limit drops to availWidth, so text plus "..." fits
        // in maxWidth. Text that already fits is returned unchanged, without "...".
        while (paint.measureText(s) > maxWidth) {
            int length = s.length();
            if (Character.isSurrogate(s.charAt(length - 1))) {
                s = s.substring(0, s.length() - Math.min(2, s.length()));
            } else {
                s = s.substring(0, s.length() - 1);
            }
            useEllipsis = true;
            maxWidth = availWidth;
        }
        if (useEllipsis) {
            s += ellipsis;
        }
        return s;
    }

    private void setCurrentFilterCategoryId(String currentCategoryId) {
        this.currentCategoryId = currentCategoryId;
        // Every call is reported, even when the id is unchanged.
        if (clickListener != null) {
            clickListener.onCategoryIdChanged(currentCategoryId);
        }
    }

    /**
     * Update selected view.
     * If selectedView is null and view is not null and then selectedView will bind view
     * If selectedView is not null and view is not null, selectedView request status change.
     *
     * @param view a click view
     */
    private void setSelectState(View view) {
        if (view == null) {
            return;
        }
        // Passing the selected view toggles it off and clears selectedView. Callers use
        // setSelectState(selectedView) to clear the selection, which does nothing when
        // selectedView is null.
        if (selectedView == view) {
            selectedView.setSelected(!selectedView.isSelected());
            updateCloseIcon(selectedView);
            selectedView = selectedView.isSelected() ? selectedView : null;
        } else {
            // Only one chip is selected at a time: the old one is deselected and its close icon
            // hidden first.
            if (selectedView != null) {
                selectedView.setSelected(false);
                updateCloseIcon(selectedView);
            }
            selectedView = view;
            selectedView.setSelected(true);
            updateCloseIcon(selectedView);
        }
    }

    /**
     * Update root data and reset secondaryCategoryContainer data
     */
    private void loadRootLevel() {
        // reset data 根节点的两层数据
        childs = rootBean.getChilds();
        childsSecond = rootBean.getChildsSecond();

        boolean hasChilds = childs != null && childs.size() > 0;
        boolean hasChildsSecond = childsSecond != null && childsSecond.size() > 0;

        //路径导航条预先只保留全部
        firstCategoryContainer.removeAllViews();
        // The breadcrumb path is reset to just the root item.
        addPathItem(rootBean, firstLevel);

        //根据条件显示条目
        if (hasChilds) {
            // First-level children take priority. Second-level ones are shown only when there are
            // none; otherwise the chip area is emptied and currentLevel keeps its value.
            showFirstLevel();
        } else if (hasChildsSecond) {
            showSecondLevel();
        } else {
            secondaryCategoryContainer.removeAllViews();
        }

        setCurrentFilterCategoryId(rootBean.categories_id);

        // levelBeans restarts with only the root, under the level just shown.
        levelBeans.clear();
        levelBeans.put(currentLevel, rootBean);
    }

    /**
     * 更新路径导航条item样式
     *
     * @param pathItem      当前节点所在路径导航条条目View
     * @param selected      true设置选中背景且显示close按钮
     *                      false清除背景并隐藏close按钮
     * @param updateNodePos true还原条目名称（去掉“ /”），false截断名称并追加“ /”
     */
    private void updatePathItemStyle(View pathItem, boolean selected, boolean updateNodePos) {

        if (pathItem == null) {
            return;
        }

        TextView tvLevel = pathItem.findViewById(R.id.tv_selected_name);
        ImageView closeIcon = pathItem.findViewById(R.id.iv_close);

        String oldText = tvLevel.getText().toString();
        String newText;
        // The full name is restored only from a " /"-suffixed text whose item carries its bean.
        // Truncation is skipped when the suffix is already present, so a name is never suffixed
        // twice.
        if (updateNodePos && oldText.endsWith(" /") && pathItem.getTag() != null) {
            CatChildrenBean pathItemBean = (CatChildrenBean) pathItem.getTag();
            newText = pathItemBean.categories_name;
            tvLevel.setText(newText);
        } else if (!updateNodePos && !oldText.endsWith(" /")) {
            newText = ellipsize(tvLevel, oldText);
            tvLevel.setText(newText);
            tvLevel.append(" /");
        }

        if (selected) {
            pathItem.setBackgroundResource(R.drawable.bg_filter_item_selected);
            closeIcon.setVisibility(VISIBLE);
        } else {
            pathItem.setBackground(null);
            closeIcon.setVisibility(GONE);
        }
    }

    /**
     * Each show method sets currentLevel before redrawing, so later chip taps are read at that
     * level.
     */
    private void showFirstLevel() {
        currentLevel = firstLevel;
        populateList(childs);
    }

    private void showSecondLevel() {
        currentLevel = secondLevel;
        populateList(childsSecond);
    }

    private void showThirdLevel() {
        currentLevel = thirdLevel;
        populateList(childsThird);
    }

    /**
     * 生成数据View
     *
     * @param childs {@link #setFilterCategoryBean(CatChildrenBean)}
     */
    private void populateList(List<CatChildrenBean> childs) {
        // Chips are always cleared first; an empty or null list leaves the area empty.
        secondaryCategoryContainer.removeAllViews();

        if (childs != null && childs.size() > 0) {
            for (int index = 0, len = childs.size(); index < len; index++) {
                CatChildrenBean child = childs.get(index);
                // A text-only chip whose tag is the child bean, read back in onFilterValueClick.
                View tvAttr = createTextItem(child.categories_name);
                tvAttr.setTag(child);
                // 添加一个值 flayout
                secondaryCategoryContainer.addView(tvAttr);
            }
        }
    }

    /**
     * 更新筛选条目的关闭按钮状态
     *
     * @param view 容器中的 筛选选中条目
     */
    private void updateCloseIcon(View view) {
        if (view == null) {
            return;
        }
        ImageView closeIcon = view.findViewById(R.id.iv_close);
        // Views without a close icon are left as they are.
        if (closeIcon != null) {
            closeIcon.setVisibility(view.isSelected() ? VISIBLE : GONE);
        }
    }

    protected View createPathItem(final CatChildrenBean bean, final int currentLevel) {
        View pathItem = LayoutInflater.from(getContext()).inflate(R.layout.cate_filter_select_path_item, firstCategoryContainer, false);
        // The bean tag lets updatePathItemStyle restore the full name and handlePathClick load
        // that level.
        pathItem.setTag(bean);

        TextView tvLevel = pathItem.findViewById(R.id.tv_selected_name);
        ImageView closeView = pathItem.findViewById(R.id.iv_close);
        tvLevel.setText(bean.categories_name);

        // Only the name text is clickable; the handler uses the pathItem and level captured when
        // the item was created.
        tvLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                handlePathClick(pathItem, currentLevel);

                if (clickListener != null) {
                    clickListener.onPathItemSelected();
                }
                ClickTracker.trackClick(v);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                removePathItem(currentLevel);
                ClickTracker.trackClick(v);
            }
        });

        // Runs before the caller adds this item, so getChildAt(currentLevel - 1) is the current
        // last breadcrumb. That item is deselected and suffixed with " /", and the new item is
        // shown selected with its close icon. Example: with path "All", choosing "Shoes" at level
        // 0 adds "Shoes" as selected and turns the first item into "All /".
        if (currentLevel > 0) {
            updatePathItemStyle(pathItem, true, true);
            updatePathItemStyle(firstCategoryContainer.getChildAt(currentLevel - 1), false, false);
        }

        return pathItem;
    }

    @Override
    protected void onDoFilterClick() {
        // 确定分类
        if (clickListener != null) {
            // Sends the id of the most recently chosen category, or the root id after a reset.
            clickListener.onConfirmCategory(currentCategoryId);

            //点击此View后隐藏自己
            clickListener.onPanelVisibilityChanged(GONE);
        }
    }

    @Override
    protected void onOtherClick() {
        if (clickListener != null) {
            clickListener.onPanelVisibilityChanged(GONE);
        }
    }

    @Override
    protected void onResetClick() {
        // Rebuilds the root path and chips, which reports the root id through
        // setCurrentFilterCategoryId before onCategoryReset.
        loadRootLevel();

        if (clickListener != null) {
            clickListener.onCategoryReset(currentCategoryId);
        }
    }

    @Override
    protected void onFilterValueClick(View newSelectedView) {
        // Because of this early return, a chip tap never reaches the toggle-off branch of
        // setSelectState.
        if (newSelectedView == selectedView) {//点击的View与之前View一样则不做处理
            return;
        }

        //更新被选中的View样式
        setSelectState(newSelectedView);

        CatChildrenBean bean = (CatChildrenBean) newSelectedView.getTag();
        setCurrentFilterCategoryId(bean.categories_id);

        // 更新分类路径 和 显示值
        if (currentLevel == secondLevel) {
            // From level 1 the chip becomes breadcrumb 2 and its third-level children are listed;
            // from level 0 it becomes breadcrumb 1 and its second-level children are listed. The
            // show methods advance currentLevel, so the put below stores the bean under the new
            // level.
            addPathItem(bean, currentLevel + 1);
            childsThird = bean.getChildsThird();
            showThirdLevel();
        } else if (currentLevel == firstLevel) {
            addPathItem(bean, currentLevel + 1);
            loadSecondLevel(bean);
            showSecondLevel();
        } else if (currentLevel == thirdLevel) {
            // At level 2 no breadcrumb is added: the level-2 breadcrumb is deselected and
            // restored, and the level moves to 3 with the chips unchanged. At level 3 no branch
            // runs, so another chip only replaces the bean under key 3.
            View pathItem = firstCategoryContainer.getChildAt(currentLevel);
            updatePathItemStyle(pathItem, false, true);
            currentLevel = fourthLevel;
        }
        levelBeans.put(currentLevel, bean);

        //通知外部 Item已点击
        if (clickListener != null) {
            clickListener.onItemSelected();
        }
    }

    @Override
    protected void onPathItemClose() {
        // Clears the chip selection first, then steps back only if the previous breadcrumb exists
        // and the current level is below the number of stored beans.
        setSelectState(selectedView);
        int previousLevel = currentLevel - 1;
        if (previousLevel >= 0 && previousLevel < firstCategoryContainer.getChildCount() && currentLevel < levelBeans.size()) {
            levelBeans.remove(currentLevel);
            // The previous breadcrumb is selected unless it is the root, and its name is restored
            // only if it is the last breadcrumb. Example: at level 3 with three breadcrumbs,
            // closing selects and restores breadcrumb 2, reports the id under key 2 and returns to
            // level 2.
            updatePathItemStyle(firstCategoryContainer.getChildAt(previousLevel), previousLevel != 0, previousLevel == firstCategoryContainer.getChildCount() - 1);
            setCurrentFilterCategoryId(levelBeans.get(previousLevel).categories_id);
            currentLevel--;
        }
    }

    protected void handlePathClick(View parentView, int currentLevel) {
        // Set even when nothing else below changes.
        this.currentLevel = currentLevel;

        int totalLevel = firstCategoryContainer.getChildCount();
        // With only the root in the path, or a level beyond it, nothing else changes, though the
        // caller still fires onPathItemSelected.
        if (totalLevel != 1 && currentLevel <= totalLevel - 1) {
            // Drops every breadcrumb after the tapped one. Example: with four items and level 1
            // tapped, removeViews(2, 2) leaves items 0 and 1.
            firstCategoryContainer.removeViews(currentLevel + 1, totalLevel - currentLevel - 1);
            updatePathItemStyle(parentView, !(currentLevel == 0), true);

            //清除选择状态避免选择非当前数据层级的View时，之前被选中的View仍被选中
            //如：在数据第三层像素位置选中某一ITEM，随后在数据第二层像素位置选择某一ITEM，第二层像素位置的ITEM被选中
            setSelectState(selectedView);

            // Level 1 reloads that bean's second-level chips, level 0 rebuilds everything from the
            // root, and level 2 only reports the id and leaves the current chips in place.
            CatChildrenBean bean = (CatChildrenBean) parentView.getTag();
            if (currentLevel == secondLevel) {
                loadSecondLevel(bean);
                showSecondLevel();
            } else if (currentLevel == firstLevel) {
                loadRootLevel();
            } else if (currentLevel == thirdLevel) {
                setCurrentFilterCategoryId(bean.categories_id);
            }

            // removeAtRange works on indexes, which match keys while the stored levels run from 0
            // without gaps; it drops the entries after the tapped level.
            if (currentLevel >= 0 && currentLevel <= levelBeans.size() - 1) {
                levelBeans.removeAtRange(currentLevel + 1, levelBeans.size() - currentLevel - 1);
            }
        }
    }

    /**
     * 设置外部 “全部” 筛选类别bean
     *
     * @param rootBean 根节点筛选类别
     */
    public void setFilterCategoryBean(CatChildrenBean rootBean) {
        if (rootBean == null) return;
        // loadRootLevel does the rendering and refetches both child lists from the bean.
        this.rootBean = rootBean;
        childs = rootBean.childs;
        childsSecond = rootBean.childsSecond;
        loadRootLevel();
    }

    public void setFilterCategoryList(List<CatChildrenBean> values) {
        // A null list keeps the previous one, and the root is rebuilt from it.
        if (values != null) {
            categoryList = values;
        }
        setFilterCategoryBean(buildRootBean());
    }

    public boolean isCategoryChanged() {
        // False before any root is set; otherwise true when the chosen id differs from the root
        // id.
        return rootBean != null && !TextUtils.equals(rootBean.categories_id, currentCategoryId);
    }

    public void setFilterCategoryClickListener(FilterCategoryListener listener) {
        this.clickListener = listener;
    }

    public interface FilterCategoryListener {

        void onPathItemSelected();

        void onItemSelected();

        void onConfirmCategory(String categoryId);

        void onPanelVisibilityChanged(int visibility);

        void onCategoryIdChanged(String categoryId);

        void onCategoryReset(String categoryId);
    }
}
