package dropdown;

/**
 * Told when a drop-down menu closes, whoever closed it.
 */
public interface CloseMenuListener {
    void onClose();
}
