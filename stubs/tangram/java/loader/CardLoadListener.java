// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: loads the cells of a card whose cells don't come with the page.
package loader;

import androidx.annotation.NonNull;

import java.util.List;

import card.Card;
import cell.BaseCell;

public interface CardLoadListener {

    /** Tells the engine what came of a card's load. */
    interface LoadInfo {
        void finish(List<BaseCell> cells);

        void fail();
    }

    void onCardLoaded(Card card, @NonNull LoadInfo loadInfo);
}
