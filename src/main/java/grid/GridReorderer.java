/*
 * Reorders a list page by page so that items placed column by column in a rows × columns grid come
 * out in row-by-row order. The output is padded with nulls to a whole number of pages.
 */
package grid;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格状重排
 */
public class GridReorderer<T> {

    private int columns;
    private int rows;

    public GridReorderer(int rows, int columns) {
        // Both dimensions must be positive; a zero or negative value throws, which also keeps
        // count above zero for the division and modulo below.
        if (columns <= 0 || rows <= 0) throw new IllegalArgumentException("row or column must be not null");
        this.columns = columns;
        this.rows = rows;

    }

    public List<T> reorderForGrid(List<T> originData) {
        List<T> fillData = new ArrayList<>();

        final int count = columns * rows;
        int size = originData.size();
        // Rounds the output length up to whole pages: an empty list still yields one page of
        // nulls, and 7 items with count 6 yield 12 slots.
        if (size < count) {
            size = count;
        } else {
            if (size % count != 0) {
                size = (size / count + 1) * count;
            }
        }
        for (int i = 0; i < size; i++) {
            // Within a page, output slot i takes the source item at column × rows + row. With rows
            // 2 and columns 3, a page becomes items 0, 2, 4, 1, 3, 5.
            int index = (((i / count) * count) + ((i - ((i / count) * count)) % columns) * rows + (i - ((i / count) * count)) / columns);
            Log.e("FillEmptyData", "index:" + index + " i:" + i);
            // Slots beyond the source list become null placeholders, so the result keeps its full
            // page length.
            if (index < 0 || index >= originData.size()) {
                fillData.add(null);
            } else {
                fillData.add(originData.get(index));
            }

        }

        return fillData;
    }

}
