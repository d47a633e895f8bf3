package app.resources3;

import com.telmetix.client.R;

/**
 * The attribute sets of the app's custom views (values/attrs_core.xml). The views read the
 * attributes by index, in the order the set declares them.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final int[] LikeLoadingButton = R.styleable.LikeLoadingButton;
    public static final int[] likeLoadingSquarButtonAttrs = R.styleable.LikeLoadingSquarButton;
    public static final int[] LoadMoreView = R.styleable.LoadMoreView;
    public static final int[] ResScroller = R.styleable.ResScroller;
    public static final int[] SurroundView = R.styleable.SurroundView;
    public static final int[] autoImageFitLayoutAttrs = R.styleable.AutoImageFitLayout;
    public static final int[] expandImageView = R.styleable.ExpandImageView;
    public static final int[] tickViewAttrs = R.styleable.TickView;
}
