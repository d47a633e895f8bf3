// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: the app's image loader, which the engine's image cells use.
package imageloader;

import android.widget.ImageView;

import androidx.annotation.NonNull;

public abstract class ImageLoaderAdapter {
    public abstract <IMAGE extends ImageView> void load(@NonNull IMAGE view, String url);
}
