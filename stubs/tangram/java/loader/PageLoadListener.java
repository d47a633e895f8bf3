// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: loads the next page of a paged card when the list reaches its end.
package loader;

import androidx.annotation.NonNull;

import card.Card;

public interface PageLoadListener {

    /** Tells the engine that a page is in and whether more follow. */
    interface Callback {
        void finish(boolean hasMore);
    }

    void onLoadPage(int page, @NonNull Card card, @NonNull Callback callback);
}
