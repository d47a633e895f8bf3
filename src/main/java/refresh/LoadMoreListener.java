package refresh;

/** Told when a paged list has scrolled to its end and wants its next page. */
public interface LoadMoreListener {
    void onLoadMore();
}
