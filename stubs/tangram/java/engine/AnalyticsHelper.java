// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: sets the engine up (its image loader, the view of each cell type) and builds it.
package engine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import imageloader.ImageBinder;
import imageloader.ImageLoaderAdapter;

public class AnalyticsHelper {

    /** Image cells load their pictures through this loader. */
    public static void setImageLoader(Context context, ImageLoaderAdapter loader, Class<? extends ImageView> imageClass) {
        ImageBinder.setLoader(loader);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final Map<String, Class<? extends View>> views = new LinkedHashMap<>();
        private final List<String> templateTypes = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        /** Cells of the type are shown by the view class, made with its (Context, AttributeSet) constructor. */
        public void registerView(String type, Class<? extends View> viewClass) {
            views.put(type, viewClass);
        }

        /** A type whose cells are shown by a downloaded template. */
        public void addType(String type) {
            templateTypes.add(type);
        }

        public TangramEngine build() {
            return new TangramEngine(context, views, templateTypes);
        }
    }
}
