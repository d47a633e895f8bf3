package tracking;

/**
 * Remembers the model of the product last opened for adding to the bag, for the analytics of
 * that add.
 */
public class AnalyticsHelper {

    private static volatile String lastProductModel;

    public static void setLastProductModel(String model) {
        lastProductModel = model;
    }
}
