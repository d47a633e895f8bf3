/*
 * Hands back the layout helper a card already holds, ignoring the key and returning null for a
 * null card.
 */
package card;

import com.alibaba.android.vlayout.LayoutHelper;

import resolver.LayoutCreator;

public class LayoutHelperCreator implements LayoutCreator<Card> {

    @Override
    public LayoutHelper createLayoutHelper(String key, Card layoutSupport) {
        if(layoutSupport == null){
            return null;
        }
        return layoutSupport.getLayoutHelper();
    }
}
