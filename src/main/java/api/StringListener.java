package api;

/**
 * Receives text values from LibKit (LibKit.getScheduler()).
 */
public interface StringListener {

    void onValue(String s);
}
