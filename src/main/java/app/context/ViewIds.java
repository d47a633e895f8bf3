package app.context;

/**
 * ViewId定义处
 */
public final class ViewIds {

    /**
     * ViewId
     */
    public static final int viewOne = 2131427580;
    /**
     * These and viewOne are compile-time constants inlined into callers, so changing one requires
     * recompiling them.
     */
    public static final int viewTwo = 2131428129;
    public static final int viewThree = 2131429301;
    public static final int viewFour = 2131429447;
}
