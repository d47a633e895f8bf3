/*
 * Single lazily created instance of the config request base. It is built when getInstance first
 * loads the nested holder class.
 */
package track;

import v1.BaseConfigRequest;

public class TrackerHolder extends BaseConfigRequest
{

    private TrackerHolder()
    { }

    public static TrackerHolder getInstance()
    {
        return Holder.instance;
    }

    private static class Holder
    {
        private static final TrackerHolder instance = new TrackerHolder();
    }
}
