/*
 * Produces a layout-helper creator for a card type key only when the wrapped resolver knows that
 * type, and yields null for unknown keys.
 */
package card;

import androidx.annotation.NonNull;

import common.Preconditions;
import resolver.DelegateCreator;

public class DelegateLayoutHelperCreator extends DelegateCreator<Card,LayoutHelperCreator> {

    @NonNull
    private CardTypeResolver resolver;

    public DelegateLayoutHelperCreator(@NonNull CardTypeResolver delegateResolver){
        resolver = Preconditions.checkNotNull(delegateResolver, "delegate resolver should not be null");
    }

    @Override
    public LayoutHelperCreator create(String key) {
        // Each call for a known key returns a fresh creator, while null tells the caller that no
        // creator exists.
        if(resolver.hasType(key)){
            return new LayoutHelperCreator();
        }
        return null;
    }
}
