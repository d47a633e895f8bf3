package productlist;

import android.view.View;

/**
 * The tap on one sort option: tells the listener the option's sort id.
 */
public class SortItemListener implements View.OnClickListener {

    public interface Listener {
        void onSortSelected(String sortId);
    }

    private final String sortId;
    private final Listener listener;

    public SortItemListener(String sortId, Listener listener) {
        this.sortId = sortId;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onSortSelected(sortId);
        }
    }
}
