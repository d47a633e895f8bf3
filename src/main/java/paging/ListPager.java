/*
 * Reorders a list for grid display by handing it to a GridReorderer built from the column size and
 * the page split per group.
 */
package paging;

import java.util.List;

import grid.GridReorderer;

/**
 * 列表分页器
 *
 * @see GridReorderer
 */
public class ListPager {

    public static <T> List<T> paginate(List<T> originalList, int columnSize, int splitPagePerGroup) {
        return new GridReorderer<T>(columnSize, splitPagePerGroup).reorderForGrid(originalList);
    }

}
