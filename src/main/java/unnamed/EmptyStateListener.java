package unnamed;

/**
 * Told whether a list has rows to show, so the screen can show its empty view instead.
 */
public interface EmptyStateListener {

    void onEmpty();

    void onNotEmpty();
}
