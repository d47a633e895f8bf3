/*
 * Holds integer view ids: four fixed numbers and four copied from the generated R class for the
 * crash screen's toolbar, restart button, error image and details view.
 */
package app.context;

/**
 * ViewId定义处
 */
public final class ViewIds {

    /**
     * ViewId
     */
    public static final int viewOne = 2131427580;
    public static final int viewTwo = 2131428129;
    public static final int viewThree = 2131429301;
    public static final int viewFour = 2131429447;

    /** Views of the default crash screen (layout activity_default_crash). */
    public static final int toolbar = com.telmetix.client.R.id.crashToolbar;
    public static final int restartButton = com.telmetix.client.R.id.crashRestartButton;
    public static final int errorImage = com.telmetix.client.R.id.crashErrorImage;
    public static final int errorDetails = com.telmetix.client.R.id.crashErrorDetails;
}
