package exposure2;

/**
 * Whether a list's exposure tracker reports; asked on every scroll and attach.
 */
public interface ExposureConfig {

    boolean isEnabled();
}
