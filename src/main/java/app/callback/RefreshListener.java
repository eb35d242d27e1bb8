package app.callback;

/**
 * Told when a payment has finished, so the screen reloads what it shows.
 */
public interface RefreshListener {

    void onRefresh();
}
