/*
 * Registry typed for item view creators of any holder and view type.
 */
package card;

import android.view.View;

import creator.ViewCreator;
import resolver.Registry;

public class ItemViewCreatorRegistry extends Registry<ItemViewCreator<? extends ViewCreator.ViewHolder, ? extends View>> {
}
