/*
 * Hierarchical region picker made of a tab header, a ViewPager with one list page per level, an
 * optional search box and a letter side bar on each page. Data comes in through the host's
 * AreaCallback: selectTab asks for a level when its list is empty, and setLevelData stores the
 * answer in levelLists and rebuilds the grouped adapter items on a posted runnable. Picking an
 * item records it in selectedItems and clears every deeper level. It then either reports
 * completion, when the item has no next level, or grows the page count and opens the next page.
 */
package com.library.areaselectview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import renveno.visualanalytics.ClickTracker;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import data.country.Country;
import data.country.Region;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import sorting.ImageIds;
import sorting.LayoutRes;
import sorting.ResIds;
import sorting.StringRes;
import sorting.StyleableRes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class AreaSelectView extends LinearLayout {
    private Context context;

    /**
     * Read from the tabCount attribute in the constructor, but the per-level arrays below are
     * sized while fields initialize, before that read, so they hold the initial 4 entries.
     */
    private int tabCount = 4;
    private int selectedColor = Color.parseColor("#fc5050");
    private int normalColor = Color.parseColor("#333333");
    /**
     * Fallback titles, replaced by the tabTitles attribute when present; a tab shows its title
     * whenever its level has no selection.
     */
    private CharSequence[] tabTitles = new CharSequence[] {"Country", "Zone", "City", "Block"};

    // Header Views
    private LinearLayoutCompat tabContainer;
    private ViewPager viewPager;
    /**
     * Filled per page by bindSideBar when the page is created, so an entry stays null until its
     * page has been instantiated.
     */
    private QuickSideBarView[] sideBars = new QuickSideBarView[tabCount];  // 一个页面一个SideBar，内嵌于页面中

    // ViewPager Adapter
    private PagerAdapter pagerAdapter;

    // 查询层级的Adapter，一个层级一个
    private AreaSelectAdapter[] listAdapters = new AreaSelectAdapter[tabCount];

    // ViewPager的加载的页面，一个层级一个
    View[] tabViews = new View[tabCount];

    // 已选中的选项，一个层级一个
    Region[] selectedItems = new Region[tabCount];

    // Header Tab
    private List<Pair<View, TextView>> tabViewPairs = new ArrayList<>();

    // 各层级数据列表
    private List<List<? extends Region>> levelLists = new ArrayList<>();

    // 页面数，初始化为2
    private int pageCount = 2;

    // 是否显示item右边的箭头
    private boolean showArrow = false;

    /**
     * loadLevel and the image loaders check this for null, but the selection listener and
     * LevelCallback call it directly, so it must be set before the user picks an item.
     */
    AreaCallback callback;

    /**
     * 判断集合是否为null或空
     */
    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public AreaSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.AreaSelectView);
        tabCount = typedArray.getInt(StyleableRes.AreaSelectView_tabCount, 4);
        selectedColor = typedArray.getColor(StyleableRes.AreaSelectView_selectedColor, Color.parseColor("#fc5050"));
        normalColor = typedArray.getColor(StyleableRes.AreaSelectView_normalColor, Color.parseColor("#333333"));
        if (typedArray.getTextArray(StyleableRes.AreaSelectView_tabTitles) != null) {
            tabTitles = typedArray.getTextArray(StyleableRes.AreaSelectView_tabTitles);
        }
        typedArray.recycle();

        // Inflation must come before initViews, which looks up the tab container, pager and search
        // views inside the inflated layout.
        LayoutInflater.from(context).inflate(LayoutRes.areaSelectView, this);
        initViews();

    }

    private void updateHint(int index) {
        // Clearing the text fires the search watcher, if one was added, which with empty text
        // restores the full list of the newly selected page before the hint changes.
        searchEditText.setText("");
        // Index 0 and 1 each get their own hint; every deeper level shares one.
        String hint = index == 0 ? getContext().getString(StringRes.searchHintFirstLevel) :
                (index == 1 ? getContext().getString(StringRes.searchHintSecondLevel) : getContext().getString(StringRes.searchHintDeeperLevel));
        searchEditText.setHint(hint);
    }

    /**
     * Compares characters from the end back to the start, first as is, then upper-cased, then
     * lower-cased. For example, "China" with prefix "ch" checks 'h' against 'h', then 'C' against
     * 'c', which match once upper-cased, so the result is true.
     */
    private boolean startsWithIgnoreCase(String str, String prefix)
    {
        int len = prefix.length();
        if (prefix.length() > str.length())
        {
            return false;
        }

        while (len-- > 0)
        {
            char c1 = prefix.charAt(len);
            char c2 = str.charAt(len);
            if (c1 != c2)
            {
                c1 = Character.toUpperCase(c1);
                c2 = Character.toUpperCase(c2);
                if (c1 != c2)
                {
                    c1 = Character.toLowerCase(c1);
                    c2 = Character.toLowerCase(c2);
                    if (c1 != c2)
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void setSideBarLetters(int index, List<String> letters)
    {
        // With no letters, the side bar falls back to A to Z, upper-cased with the default locale.
        if (isNullOrEmpty(letters))
        {
            letters = new ArrayList<>();
            for (int i = 'a'; i <= 'z'; i++)
            {
                letters.add(((char) i + "").toUpperCase(Locale.getDefault()));
            }
        }

        // "#" always goes first, so the bar shows 27 entries in the fallback case; the passed list
        // itself is modified.
        letters.add(0, "#");
        sideBars[index].setLetters(letters);
    }

    private void initTabs() {
        // Each level gets an empty data list, an indicator image and a title view. The pair added
        // to tabViewPairs lets setTabVisible hide both together.
        for (int i = 0; i < tabCount; i++) {
            levelLists.add(new ArrayList<Region>());

            final int index = i;
            TextView tabTextView = (TextView) LayoutInflater.from(context).inflate(LayoutRes.tabItem, tabContainer, false);
            tabTextView.setText(tabTitles[index]);
            tabTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // From the third tab on, a tap only switches pages when the level above
                    // already has a selection; otherwise it is just tracked.
                    if (index > 1) {
                        if (selectedItems[index - 1] == null) {
                            ClickTracker.trackClick(v);
                            return;
                        }
                    }

                    viewPager.setCurrentItem(index);
                    ClickTracker.trackClick(v);
                }
            });

            ImageView indicator = new ImageView(context);
            // Only tabs after the first get the indicator image, so it acts as a separator in
            // front of each later title.
            if (i != 0) {
                indicator.setImageResource(ImageIds.image);
            }

            tabContainer.addView(indicator);
            tabContainer.addView(tabTextView);
            tabViewPairs.add(new Pair<>((View) indicator, tabTextView));
        }
    }

    /**
     * Matches go to the adapter through updateLevelList, leaving levelLists[0] untouched, so
     * clearing the text can restore the full list. Empty text rebuilds the full grouped list. The
     * side bar is rebuilt from the matches, falling back to A to Z when nothing matches.
     */
    private void filterFirstLevel(final String searchText) {
        if (levelLists != null && levelLists.get(0) != null && levelLists.get(0).size() > 0) {
            if (TextUtils.isEmpty(searchText)) {
                setLevelData(0, levelLists.get(0));
            } else {
                // Level 0 is filtered as Country entries, so whatever the host loads for level 0
                // is cast to that type.
                List<Country> items = (List<Country>) levelLists.get(0);
                List<Country> result = new ArrayList<>();
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    Country country = items.get(i);
                    if (country != null && !TextUtils.isEmpty(country.getName()) && startsWithIgnoreCase(country.getName(), searchText)) {
                        result.add(country);
                    }
                }
                updateLevelList(0, result);
                setSideBarLetters(0, AreaUtils.getIndexLetters(result));
            }
        }
    }

    /**
     * Same prefix filter for any level below levelLists.size(). Filtered results replace only the
     * adapter items, never the stored list, and an empty or missing level list makes this a no-op.
     */
    private void filterLevel(final String searchText, final int level) {
        if (levelLists != null && level < levelLists.size() && levelLists.get(level) != null && levelLists.get(level).size() > 0) {
            if (TextUtils.isEmpty(searchText)) {
                setLevelData(level, levelLists.get(level));
            } else {
                List<? extends Region> items = levelLists.get(level);
                List<Region> result = new ArrayList<>();
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    Region region = items.get(i);
                    if (region != null && !TextUtils.isEmpty(region.getName()) && startsWithIgnoreCase(region.getName(), searchText)) {
                        result.add(region);
                    }
                }
                updateLevelList(level, result);
                setSideBarLetters(level, AreaUtils.getIndexLetters(result));
            }
        }
    }

    private void setupPager() {
        // Pages are built lazily by createPage as the pager asks for positions below pageCount;
        // the page View is its own key, hence the identity check in isViewFromObject.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = createPage(position);
                container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                return view;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The hint reset runs first, so the search text is cleared before selectTab
                // refreshes the page and possibly asks the host for data.
                updateHint(position);
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // Keeps up to tabCount pages retained on each side of the current one, so created pages
        // and their adapters are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(tabCount);
    }

    private EditText searchEditText;
    private void initViews() {
        // Tab 头
        tabContainer = findViewById(ResIds.tabContainer);

        viewPager = findViewById(ResIds.viewPager);

        searchLayout = findViewById(ResIds.searchLayout);
        searchEditText = findViewById(ResIds.searchEditText);

        // The pager must exist before the tabs, and selectTab(0) needs tabViewPairs filled by
        // initTabs. At this point no callback is set yet, so any load request it makes is dropped.
        setupPager();
        initTabs();
        selectTab(0);
    }

    /**
     * 设置可显示的页卡数量，即深入查询的层级
     * @param pageCount
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // Makes the ViewPager re-read getCount, which lets it instantiate the newly allowed pages.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 选择特定的页（Tab）（没有数据时会发起请求获取数据）
     * @param tab
     */
    void selectTab(int tab) {
        // Highlights only the chosen tab and puts titles back on unselected levels. Tabs from
        // index 2 on are shown only if the level above has a selection with children, or the level
        // itself already has a selection.
        for (int i = 0; i < tabCount; i++) {
            // 设置选中的Tab颜色
            TextView tabText = tabViewPairs.get(i).second;
            tabText.setTextColor(tab == i ? selectedColor : normalColor);

            // 没有选中的Tab，恢复文字
            if (selectedItems[i] == null) {
                tabText.setText(tabTitles[i]);
            }

            // 三级开始的Tab只有在上一级存在子项或本级已有选中项时才能显示
            if (i > 1) {
                // Evaluates as (previous selected and has next level) or current selected. For
                // example, with a city picked at index 1 that has children and nothing at index 2,
                // tab 2 is shown.
                if (selectedItems[i - 1] != null && selectedItems[i - 1].haveNextLevel() || selectedItems[i] != null) {
                    setTabVisible(true, i);
                } else {
                    setTabVisible(false, i);
                }
            }
        }

        // levelLists holds tabCount entries after initTabs, so the else branch only runs for
        // out-of-range tabs and simply asks the host.
        if (tab < levelLists.size()) {
            // 刷新选中页的列表和SideBar
            setLevelData(tab, levelLists.get(tab));
            // 选中的页为空，通过回调加载数据
            if (isNullOrEmpty(levelLists.get(tab))) {
                loadLevel(tab);
            }
        } else {
            loadLevel(tab);
        }
    }

    /**
     * 设置选中的项
     */
    public AreaSelectView setSelectedItem(final int tab, final Region selectedItem) {
        // 设置项值
        selectedItems[tab] = selectedItem;
        // 设置Tab文字
        String defaultText = tabTitles[tab].toString();
        // Falls back to the tab's title when the item is null or has an empty name.
        String itemText = selectedItem != null && !TextUtils.isEmpty(selectedItem.getName()) ? selectedItem.getName() : defaultText;
        tabViewPairs.get(tab).second.setText(itemText);
        // 设置为可选
        setTabVisible(true, tab);
        // 刷新页面
        if (listAdapters[tab] != null) {
            // Posted so the adapter is touched on the UI thread after pending work. Only the
            // first-level adapter gets its highlighted item synced here.
            post(new Runnable() {
                @Override
                public void run() {
                    // 第一级列表同步选中项
                    if (tab == 0) {
                        listAdapters[tab].setSelectedItem(selectedItem);
                    }
                }
            });
        }

        // Grows the pager so the tab's page exists. For example, selecting at tab 2 with pageCount
        // 2 raises it to 3.
        if (tab + 1 > pageCount) {
            setPageCount(tab + 1);
        }

        return this;
    }

    /**
     * 设置索引Tab是否可选
     * @param enable
     * @param tab
     */
    void setTabVisible(boolean enable, int tab) {
        tabViewPairs.get(tab).first.setVisibility(enable ? VISIBLE : GONE);
        tabViewPairs.get(tab).second.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * 更新指定的sideBar
     * @param tab
     */
    void refreshSideBar(int tab) {
        // Skips tabs beyond the level lists; a missing side bar entry in sideBars would still be
        // dereferenced by setSideBarLetters.
        if (levelLists != null && levelLists.size() > tab) {
            setSideBarLetters(tab, AreaUtils.getIndexLetters(levelLists.get(tab)));
        }
    }

    /**
     * 创建ViewPager页面View
     * @param tab
     */
    View createPage(final int tab)
    {
        // Builds one page: an adapter whose mode is the level, a RecyclerView and a bound side
        // bar. The adapter and view are then registered in listAdapters and tabViews, which
        // setLevelData and LevelCallback rely on.
        final int nextTab = tab + 1;

        View view = LayoutInflater.from(context).inflate(LayoutRes.pageView, null);
        RecyclerView recyclerView = view.findViewById(ResIds.recyclerView);

        final AreaSelectAdapter adapter = new AreaSelectAdapter(context) {
            @Override
            protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType)
            {
                RecyclerView.ViewHolder vh = null;
                // View type 0 is a letter header, 1 a region row and 2 the search row. Level 0
                // rows use the country layout and all deeper levels use the region layout.
                switch (viewType)
                {
                    case 0:
                    {
                        View headerView = LayoutInflater.from(AreaSelectView.this.context).inflate(LayoutRes.headerItem, parent, false);
                        vh = new HeaderViewHolder(headerView);
                        break;
                    }
                    case 1:
                    {
                        int itemLayoutId = tab == 0 ? LayoutRes.countryItem : LayoutRes.regionItem;
                        View itemView = LayoutInflater.from(AreaSelectView.this.context).inflate(itemLayoutId, parent, false);
                        vh = new ItemViewHolder(itemView, AreaSelectView.this.showArrow);
                        break;
                    }
                    case 2:
                        View headerView = LayoutInflater.from(AreaSelectView.this.context).inflate(LayoutRes.searchItem, parent, false);
                        vh = new SearchViewHolder(headerView);
                        break;
                }
                return vh;
            }

            @Override
            protected void loadImage(ImageView imageView, String url) {
                if (AreaSelectView.this.callback != null) AreaSelectView.this.callback.loadImage(imageView, url);
            }

            @Override
            protected void loadAbbrImage(ImageView imageView, String url) {
                if (AreaSelectView.this.callback != null) AreaSelectView.this.callback.loadThumbnail(imageView, url);
            }
        };
        // The adapter starts with this level's current selection highlighted.
        adapter
                .setSelectedItem(selectedItems[tab])
                .setMode(tab)
                .setOnItemSelectListener(new AreaSelectAdapter.OnItemSelectListener() {
                    @Override
                    public void onSelected(Region item) {
                        // 设置选中的Item
                        setSelectedItem(tab, item);
                        callback.onItemSelected(tab, item);

                        // 如果选择的项已经没有下级了，即完成了选择操作
                        if (!item.haveNextLevel()) {
                            for (int i = tab + 1; i < selectedItems.length; i++) {
                                selectedItems[i] = null;
                            }
                            callback.onSelectionComplete(selectedItems);
                            return;
                        }

                        // Only the next tab stays visible; deeper tabs are hidden, reported to the
                        // host as cleared, and lose their selection and data. For example, with
                        // tabCount 4 and a pick on tab 0, tab 1 is shown and tabs 2 and 3 are
                        // hidden and emptied.
                        for (int i = nextTab;i < tabCount; i++) {
                            setTabVisible(i <= nextTab, i);
                            callback.onItemSelected(i, null);
                            selectedItems[i] = null;
                            levelLists.set(i, new ArrayList<Region>());
                        }

                        // A pick on the last tab that still has children has no page to open.
                        if (nextTab >= tabCount) {
                            return;
                        }

                        // Growing pageCount to nextTab + 1 must come before setCurrentItem, since
                        // the pager cannot move to a page it does not have yet.
                        setPageCount(nextTab + 1);
                        viewPager.setCurrentItem(nextTab);
                    }
                });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        bindSideBar(tab, view);
        listAdapters[tab] = adapter;
        tabViews[tab] = view;
        return view;
    }

    void bindSideBar(final int tab, final View view)
    {
        QuickSideBarView sideBar = view.findViewById(ResIds.sideBar);
        sideBars[tab] = sideBar;

        // Posted so the letters are set after the current pass, once the page has been attached.
        post(new Runnable() {
            @Override
            public void run() {
                refreshSideBar(tab);
            }
        });

        sideBar.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener()
        {
            @Override
            public void onLetterChanged(String letter, int position, float y)
            {
                QuickSideBarTipsView tipsView = view.findViewById(ResIds.sideBarTips);
                // The tip is placed using the touch y shifted by the side bar's top, putting it in
                // page coordinates.
                tipsView.setText(letter, position, y + sideBar.getTop());

                List items = listAdapters[tab].getItems();
                RecyclerView recyclerView = tabViews[tab].findViewById(ResIds.recyclerView);
                // Scrolls to the first header whose text equals the touched letter and pins it to
                // the top edge with offset 0; letters without a header do nothing.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof AreaSelectAdapter.HeaderItem) {
                        AreaSelectAdapter.HeaderItem item = (AreaSelectAdapter.HeaderItem) items.get(i);
                        if (item.text.equals(letter)) {
                            recyclerView.scrollToPosition(i);
                            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            mLayoutManager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onLetterTouching(boolean isShow) {
                QuickSideBarTipsView tipsView = view.findViewById(ResIds.sideBarTips);
                tipsView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * 发起词条数据加载请求
     * @param level
     */
    void loadLevel(int level) {
        // Without a callback, load requests are silently dropped. LevelCallback ties the host's
        // answer to this level.
        if (callback == null) return;

        callback.loadLevel(level, new LevelCallback(this, level));
    }

    private RelativeLayout searchLayout;

    public AreaSelectView enableSearch(boolean enable) {
        searchLayout.setVisibility(enable ? VISIBLE : GONE);
        if (enable) {
            // The watcher filters whichever page is current. Page 0 uses the Country filter, and
            // the trimmed text is used as a case-insensitive name prefix.
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (viewPager == null) return;

                    int index = viewPager.getCurrentItem();
                    if (index == 0) {
                        filterFirstLevel(s.toString().trim());
                    } else {
                        filterLevel(s.toString().trim(), index);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        return this;
    }

    /**
     * 更新对应层级的数据列表，页面异步刷新
     * @param level 层级（从0-n）
     * @param data 数据
     */
    public AreaSelectView setLevelData(final int level, final List<? extends Region> data) {
        // Unlike updateLevelList, this replaces the stored list, which later filters and side bar
        // refreshes read from.
        levelLists.set(level, data);

        post(new Runnable() {
            @Override
            public void run()
            {
                AreaSelectAdapter adapter = listAdapters[level];
                // The adapter list is rebuilt from scratch on every call; null or empty data
                // leaves the page with no items.
                adapter.items = new ArrayList<>();

                if (data != null && !data.isEmpty()) {
                    List items = adapter.getItems();

                    Region selectedItem = selectedItems[level];

                    HashSet<Region> popularList = new HashSet<>();
                    // Level 2 expects a selection at level 1, whose id keys a shared cache of
                    // popular entries. A missing key caches a new empty set; a cached null is
                    // replaced only locally.
                    if (level == 2) {
                        String ancestorsKey = selectedItems[level - 1].getId();
                        if (AreaUtils.groupCache.containsKey(ancestorsKey)) {
                            popularList = AreaUtils.groupCache.get(ancestorsKey);
                            if (popularList == null) {
                                popularList = new HashSet<>();
                            }
                        } else {
                            AreaUtils.groupCache.put(ancestorsKey, popularList);
                        }

                        // A selected item whose name is absent from the new data is added to the
                        // popular set so it still appears in the list.
                        boolean selectedIsInCurrentList = false;
                        if (selectedItem != null) {
                            for (int i = 0; i < data.size(); i++) {
                                Region region = data.get(i);
                                if (region.getName().equals(selectedItem.getName()))
                                    selectedIsInCurrentList = true;
                            }
                        }
                        if (!selectedIsInCurrentList && selectedItem != null && !TextUtils.isEmpty(selectedItem.getName())) {
                            popularList.add(selectedItem);
                        }
                    }

                    items.addAll(AreaUtils.buildGroupedList(level,data, popularList));

                    if (level >= 2 && !adapter.getItems().isEmpty()) {
                        for (Region item : data) {
                            if (item.haveNextLevel())
                                break;
                        }
                    }
                }
                // Notifying and refreshing the side bar happen even when data is empty, so the
                // page visibly clears.
                adapter.notifyDataSetChanged();

                refreshSideBar(level);
            }
        });

        return this;
    }

    /**
     * Shows a filtered subset without touching levelLists; items are regrouped by letter with
     * AreaUtils.groupByLetter instead of buildGroupedList.
     */
    private void updateLevelList(final int level, final List<? extends Region> data) {

        post(new Runnable() {
            @Override
            public void run() {
                AreaSelectAdapter adapter = listAdapters[level];
                adapter.items = new ArrayList<>();

                if (data != null && !data.isEmpty()) {
                    List items = adapter.getItems();
                    items.clear();
                    items.addAll(AreaUtils.groupByLetter(data));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public AreaSelectView selectPage(final int tab) {
        // Posted so it runs after runnables already queued, such as list updates; the page count
        // grows first so the target page exists.
        post(new Runnable() {
            @Override
            public void run() {
                if (tab + 1 > pageCount) {
                    setPageCount(tab + 1);
                }
                viewPager.setCurrentItem(tab);
            }
        });
        return this;
    }

    /**
     * 是否显示item右边的箭头
     * @param show 默认不显示
     */
    public AreaSelectView setShowArrow(boolean show) {
        showArrow = show;
        return this;
    }

    /**
     * 设置Callback
     * @param callback
     */
    public AreaSelectView setCallback(AreaCallback callback) {
        this.callback = callback;

        return this;
    }

    /**
     * 设置tab是否可见
     * @param visible
     */
    public AreaSelectView setTabsVisible(boolean visible) {
        tabContainer.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * 获取指定层级所选的项
     * @param level
     */
    public Region getSelectedItem(int level) {
        // Null when nothing is selected at that level; the level must be below the array length.
        return selectedItems[level];
    }

    /**
     * 数据列表监听
     */
    public interface LevelDataListener {
        /**
         * 显示空视图
         */
        void showEmptyView();

        /**
         * 数据返回
         *
         * @param data 数据
         */
        void onDataLoaded(List<Region> data);
    }

    /**
     * 加载数据回调
     */
    public interface AreaCallback {
        /**
         * 当需要显示指定的层级数据时调用此方法
         * @param level 层级，从0开始
         * @param loadListener 数据加载完成后回调
         */
        void loadLevel(int level, LevelDataListener loadListener);

        /**
         * 缩略图
         * @param imageView ImageView
         * @param path 图片地址
         */
        void loadThumbnail(ImageView imageView, String path);

        /**
         * 原图
         * @param imageView ImageView
         * @param path 图片地址
         */
        void loadImage(ImageView imageView, String path);

        /**
         *
         * @param level 层级，从0开始
         * @param listener 空视图点击后回调
         */
        View createFooterView(int level, OnClickListener listener);

        /**
         * Also called with null for each deeper level cleared after a selection that has children.
         */
        void onItemSelected(int level, Region selectedItem);

        /**
         * Receives the view's own selectedItems array, with entries after the last chosen level
         * set to null.
         */
        void onSelectionComplete(Region[] regions);
    }
}
