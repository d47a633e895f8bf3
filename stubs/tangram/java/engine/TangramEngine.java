// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: turns the page's JSON (a list of cards, each with its "items") into cells and shows
// them in a RecyclerView, on a grid where each card takes its own number of columns. It loads
// lazy cards and, with load-more on, the next page of a paged card when the list reaches its end.
// Downloaded templates are kept by type; their cells show their title as plain text.
package engine;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tmall.wireless.tangram.support.TimerSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import action.ActionHub;
import adapter.CardAdapter;
import card.Card;
import cell.BaseCell;
import click.ComponentClickSupport;
import component.ComponentRegistry;
import data.ComponentData;
import loader.CardLoader;
import model.ComponentInfo;

public class TangramEngine extends ComponentEngine {
    /** A card with this "loadType" gets its cells from the app's CardLoadListener. */
    public static final int LOAD_ASYNC = -1;

    private final Context context;
    private final CardAdapter<Card, View> adapter;
    private final Map<String, String> templates = new HashMap<>();
    private CardLoader loader;
    private boolean loadMoreEnabled;
    private RecyclerView recyclerView;

    TangramEngine(Context context, Map<String, Class<? extends View>> views, List<String> templateTypes) {
        this.context = context;
        for (Map.Entry<String, Class<? extends View>> view : views.entrySet()) {
            componentManager.register(new ComponentInfo(view.getKey(), view.getValue().getSimpleName()));
        }
        for (String type : templateTypes) {
            componentManager.register(new ComponentInfo(type, "template"));
        }
        register(TimerSupport.class, new TimerSupport());
        register(ActionHub.class, new ActionHub());
        adapter = new CardAdapter<>(context, views, this);
    }

    /** Tapped cells go to this click support. */
    public void setToastListener(ComponentClickSupport clickSupport) {
        register(ComponentClickSupport.class, clickSupport);
    }

    public void setComponents(ComponentRegistry registry) {
        register(ComponentRegistry.class, registry);
        adapter.setRegistry(registry);
    }

    public void setLoader(CardLoader cardLoader) {
        loader = cardLoader;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void bindRecyclerView(RecyclerView view) {
        recyclerView = view;
        GridLayoutManager layoutManager = new GridLayoutManager(context, ComponentRegistry.SPAN);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
    }

    /** With load-more on, asks for the next page of each paged card whose end is in sight. */
    public void onScrollChanged() {
        if (!loadMoreEnabled || loader == null || recyclerView == null
                || !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int last = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        for (Card card : new ArrayList<>(adapter.getCards())) {
            int end = adapter.getCardPosition(card).getIndex() + card.getCells().size();
            if (card.loadMore && last + 3 >= end) {
                loader.loadPage(card);
            }
        }
    }

    public CardAdapter<Card, View> getAdapter() {
        return adapter;
    }

    /** Cells of the types the engine knows; cells of other types are left out. */
    public List<BaseCell> parseCells(JSONArray array) {
        List<BaseCell> cells = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null || !componentManager.hasType(item.optString("type"))) {
                continue;
            }
            try {
                BaseCell cell = new BaseCell();
                cell.componentData = new ComponentData(item.toString());
                cell.cellType = item.optString("type");
                cell.tag = item.optString("id");
                cell.serviceManager = this;
                cells.add(cell);
            } catch (JSONException e) {
                // JSON that came out of a JSONObject always parses again.
            }
        }
        return cells;
    }

    /** Shows the cards of the page, replacing what was shown; lazy cards are loaded next. */
    public void setData(JSONArray cardsJson) {
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < cardsJson.length(); i++) {
            JSONObject json = cardsJson.optJSONObject(i);
            if (json == null) {
                continue;
            }
            Card card = new Card(json);
            card.addCells(parseCells(json.optJSONArray("items")));
            cards.add(card);
        }
        adapter.setCards(cards);
        for (Card card : cards) {
            if (card.loadState == LOAD_ASYNC && loader != null) {
                loader.loadCard(card);
            }
        }
    }

    /** Adds a downloaded template ({"type": ..., ...}); its cells are shown from now on. */
    public void addLayout(String template) {
        try {
            String type = new JSONObject(template).optString("type");
            if (!type.isEmpty()) {
                templates.put(type, template);
                componentManager.register(new ComponentInfo(type, "template"));
            }
        } catch (JSONException e) {
            // Not a template: nothing to add.
        }
    }
}
