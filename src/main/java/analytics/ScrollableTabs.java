package analytics;

import java.util.List;

/**
 * Names the scrolling container classes whose children view tracking attributes to their parent.
 */
public interface ScrollableTabs {
    List<String> getSignature();
}
