/*
 * Holds four views as public final fields, assigned once in the protected constructor: a
 * FrameLayout, a progress wheel, a SurfaceView and a toolbar.
 */
package app.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.views.ProgressWheel;

public abstract class VideoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final ProgressWheel loadingWheel;

  @NonNull
  public final SurfaceView videoSurface;

  @NonNull
  public final Toolbar toolbar;

  protected VideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout surfaceContainer, ProgressWheel loadingWheel, SurfaceView videoSurface,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surfaceContainer = surfaceContainer;
    this.loadingWheel = loadingWheel;
    this.videoSurface = videoSurface;
    this.toolbar = toolbar;
  }
}
