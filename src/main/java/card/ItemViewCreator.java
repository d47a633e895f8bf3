/*
 * Creates and binds cell views for a list, building each view from one of three sources fixed by
 * the constructor: a view creator, a view class, or a named layout from the helper's view factory.
 * Binding and unbinding are handed to the shared helper, which every constructor sets.
 */
package card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cell.Cell;
import cell.ClassViewCreator;
import common.Preconditions;
import com.telmetix.client.ViewIds;
import creator.ViewCreator;
import helper.MvHelper;
import resolver.ViewBinder;

public class ItemViewCreator<T extends ViewCreator.ViewHolder,V extends View> implements ViewBinder<Cell, V> {

    private ViewCreator<T,V> viewCreator;
    private ClassViewCreator<V> classViewCreator;
    @NonNull
    private MvHelper mvHelper;
    private String layoutName;

    public ItemViewCreator(@NonNull ViewCreator<T,V> viewCreator,@NonNull MvHelper mvHelper){
        this.viewCreator = viewCreator;
        this.mvHelper = mvHelper;
    }

    public ItemViewCreator(@NonNull Class<V> viewType, @NonNull MvHelper mvHelper){
        classViewCreator = new ClassViewCreator<>(viewType);
        this.mvHelper = Preconditions.checkNotNull(mvHelper, "mvHelper should not be null");
    }

    public ItemViewCreator(String layoutName,@NonNull MvHelper mvHelper){
        this.layoutName = layoutName;
        this.mvHelper = mvHelper;
    }

    @NonNull
    @Override
    public V createView(Context context, ViewGroup parent) {
        V view = null;
        // The first configured source wins, and with neither creator set the layout name is looked
        // up in the factory and the result cast to V.
        if (viewCreator != null) {
            view = viewCreator.createView(context, parent);
        }else if(classViewCreator != null){
            view = classViewCreator.createView(context, parent);
        }else {
            view = (V) mvHelper.getViewContext().getViewFactory().getView(layoutName,true);
        }
        // Views without an id (View.NO_ID is -1) get the fixed container id, so each returned view
        // carries an id.
        if(view.getId()<= 0){
            view.setId(ViewIds.CONTAINER_ID);
        }
        return view;
    }

    @Override
    public void bindData(@NonNull Cell data, @NonNull V view) {
        // Binding and recycling both go straight to the helper, keeping this class free of
        // cell-specific logic.
        mvHelper.bindView(data, view);
    }

    @Override
    public void recycleData(@NonNull Cell data, @NonNull V view) {
        mvHelper.unbindView(data, view);
    }
}
