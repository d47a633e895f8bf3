package apiresult;

/**
 * The paging of one list page as the server reports it: result.{page, pageSize, total,
 * totalPage}, the number of items on the page, and an order list's unpaid count.
 */
public class PageInfo {

    private int page;
    private int pageSize;
    private int pageCount;
    private int totalCount;
    private int itemCount;
    private int unpaidCount;

    public PageInfo(int page, int pageSize, int pageCount, int totalCount, int itemCount, int unpaidCount) {
        this.page = page;
        this.pageSize = pageSize;
        this.pageCount = pageCount;
        this.totalCount = totalCount;
        this.itemCount = itemCount;
        this.unpaidCount = unpaidCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * The number of pages (totalPage).
     */
    public int getPageCount() {
        return pageCount;
    }

    public int getTotalPage() {
        return pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getUnpaidCount() {
        return unpaidCount;
    }

    /**
     * The number of this page, from 1.
     */
    public int getCurrentPage() {
        return page;
    }

    public int getTotalPages() {
        return pageCount;
    }

    /**
     * The number of items on this page.
     */
    public int getCount() {
        return itemCount;
    }
}
