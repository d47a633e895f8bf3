package m2;

/**
 * The product-option (POA) details that exposure tracking reports with a product: its option set,
 * its detail level and its POA id.
 */
public interface AppsFlyerTracker {
    String getPoaSet();

    String getDetailLevel();

    String getPoa();
}
