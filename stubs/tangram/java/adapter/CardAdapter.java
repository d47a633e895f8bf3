// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: the list adapter that shows the cells of all cards, card after card. Each cell type
// is shown by the view class registered for it; a template type by a plain text view.
package adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import card.Card;
import cell.BaseCell;
import common.IndexResult;
import component.ComponentRegistry;
import renderer.CellRenderer;
import service.ServiceManager;

/**
 * Flattens the cells of every card into one list on each refresh, stamping each cell with its
 * card, its flat position and the service manager. Cell types become view types by their index in
 * a list that grows as new types are first met, so onCreateViewHolder maps that index back to a
 * type. Each type's registered view class is built through its (Context, AttributeSet)
 * constructor; a type with no view class gets a padded TextView showing the cell's title, or its
 * text when the title is empty.
 */
public class CardAdapter<C extends Card, V extends View> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final Map<String, Class<? extends View>> views;
    private final ServiceManager services;
    private ComponentRegistry registry = new ComponentRegistry();
    private final List<C> cards = new ArrayList<>();
    private final List<BaseCell> cells = new ArrayList<>();
    private final List<String> types = new ArrayList<>();

    public CardAdapter(Context context, Map<String, Class<? extends View>> views, ServiceManager services) {
        this.context = context;
        this.views = views;
        this.services = services;
    }

    public void setRegistry(ComponentRegistry registry) {
        this.registry = registry;
    }

    public void setCards(List<C> list) {
        cards.clear();
        cards.addAll(list);
        refresh();
    }

    public List<C> getCards() {
        return cards;
    }

    /** The card with the id, or null. */
    public C findCard(String id) {
        for (C card : cards) {
            if (card.id.equals(id)) {
                return card;
            }
        }
        return null;
    }

    /** Lays the cells of all cards out again and redraws the list. */
    public void refresh() {
        cells.clear();
        for (C card : cards) {
            card.attach(this);
            for (BaseCell cell : card.getCells()) {
                cell.card = card;
                cell.index = cells.size();
                cell.serviceManager = services;
                cells.add(cell);
            }
        }
        notifyDataSetChanged();
    }

    /** The list position of the card's first cell, or -1 when the card is not in the list. */
    public IndexResult<Integer> getCardPosition(Card card) {
        int position = 0;
        for (C c : cards) {
            if (c == card) {
                return new IndexResult<>(position);
            }
            position += c.getCells().size();
        }
        return new IndexResult<>(-1);
    }

    public BaseCell getCell(int position) {
        return cells.get(position);
    }

    /** How many of the grid's ComponentRegistry.SPAN columns the cell takes. */
    public int getSpanSize(int position) {
        Card card = cells.get(position).card;
        return ComponentRegistry.SPAN / registry.columns(card == null ? "" : card.type);
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = cells.get(position).cellType;
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Class<? extends View> viewClass = views.get(types.get(viewType));
        View view = null;
        if (viewClass != null) {
            try {
                Constructor<? extends View> constructor = viewClass.getConstructor(Context.class, AttributeSet.class);
                view = constructor.newInstance(context, null);
            } catch (Exception e) {
                throw new IllegalStateException("cannot make the view of cell type " + types.get(viewType), e);
            }
        }
        if (view == null) {
            TextView text = new TextView(context);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            view = text;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseCell cell = cells.get(position);
        holder.itemView.setTag(cell);
        if (holder.itemView instanceof CellRenderer) {
            CellRenderer renderer = (CellRenderer) holder.itemView;
            renderer.bindEvent(cell);
            renderer.bindData(cell);
        } else if (holder.itemView instanceof TextView) {
            String title = cell.getString("title");
            ((TextView) holder.itemView).setText(title.isEmpty() ? cell.getString("text") : title);
            holder.itemView.setOnClickListener(cell);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        Object tag = holder.itemView.getTag();
        if (holder.itemView instanceof CellRenderer && tag instanceof BaseCell) {
            ((CellRenderer) holder.itemView).unbindData((BaseCell) tag);
        }
    }
}
