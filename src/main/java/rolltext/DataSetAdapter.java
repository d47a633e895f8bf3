package rolltext;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines a rolling text view shows, in turn: one item each, as the text that getText makes.
 */
public abstract class DataSetAdapter<T> {

    private final List<T> data;

    public DataSetAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract CharSequence getText(T model);

    public int getItemCount() {
        return data.size();
    }

    /** The text of the item at the position, counted round the list. */
    public CharSequence getTextAt(int position) {
        return data.isEmpty() ? "" : getText(data.get(Math.floorMod(position, data.size())));
    }
}
