// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: asks the app for the cells of lazy cards and for the pages of paged cards.
package loader;

import java.util.List;

import card.Card;
import cell.BaseCell;

public class CardLoader {
    private final CardLoadListener cardListener;
    private final PageLoadListener pageListener;

    public CardLoader(CardLoadListener cardListener, PageLoadListener pageListener) {
        this.cardListener = cardListener;
        this.pageListener = pageListener;
    }

    /** Asks for a lazy card's cells once; they replace the card's cells when they come. */
    public void loadCard(final Card card) {
        if (cardListener == null || card.loading) {
            return;
        }
        card.loading = true;
        cardListener.onCardLoaded(card, new CardLoadListener.LoadInfo() {
            @Override
            public void finish(List<BaseCell> cells) {
                card.loading = false;
                card.setCells(cells);
                card.endUpdate();
            }

            @Override
            public void fail() {
                card.loading = false;
            }
        });
    }

    /** Asks for the card's next page unless one is on its way or the card has no more. */
    public void loadPage(final Card card) {
        if (pageListener == null || card.loading || !card.hasMore) {
            return;
        }
        card.loading = true;
        pageListener.onLoadPage(card.page, card, new PageLoadListener.Callback() {
            @Override
            public void finish(boolean hasMore) {
                card.loading = false;
                card.hasMore = hasMore;
                card.page++;
            }
        });
    }
}
