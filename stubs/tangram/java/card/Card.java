// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: a card, i.e. a container of cells laid out in one or more columns.
package card;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import adapter.CardAdapter;
import cell.BaseCell;

public class Card {

    /** The container that the last tab click filled. */
    public static class ContainerInfo {
        public String containerId;
    }

    public static final ContainerInfo containerInfo = new ContainerInfo();

    public String id = "";
    /** Shown in logs; the card's id, else its type. */
    public String name = "";
    public String type = "";
    /** The card's "loadType": how its cells are loaded (0 when they come with the page). */
    public int loadState;
    /** True when the card asks for pages of cells as the list reaches it ("loadMore"). */
    public boolean loadMore;
    public boolean hasMore = true;
    public boolean loading;
    public int page = 1;

    private JSONObject params = new JSONObject();
    private final List<BaseCell> cells = new ArrayList<>();
    private CardAdapter<?, ?> adapter;
    private boolean updating;

    public Card() {
    }

    /** A card from its JSON: id, type, loadType, loadMore, hasMore; the rest stays as params. */
    public Card(JSONObject json) {
        params = json;
        id = json.optString("id");
        type = json.optString("type");
        name = id.isEmpty() ? type : id;
        loadState = json.optInt("loadType");
        loadMore = json.optBoolean("loadMore");
        hasMore = json.optBoolean("hasMore", true);
    }

    public String getStringParam(String key) {
        return params.optString(key);
    }

    public JSONObject getParams() {
        return params;
    }

    public List<BaseCell> getCells() {
        return cells;
    }

    public void setCells(List<BaseCell> list) {
        cells.clear();
        addCells(list);
    }

    public void addCells(List<BaseCell> list) {
        for (BaseCell cell : list) {
            cell.card = this;
            cells.add(cell);
        }
    }

    /** Holds back the list's refresh until endUpdate. */
    public void beginUpdate() {
        updating = true;
    }

    /** Shows the cells as they are now. */
    public void endUpdate() {
        updating = false;
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void attach(CardAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }
}
