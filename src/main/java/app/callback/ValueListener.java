package app.callback;

/**
 * Hands a value (e.g. a section title) from a fragment to its host.
 */
public interface ValueListener {

    void onValue(String value);
}
