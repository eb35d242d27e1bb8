package app.callback;

/**
 * Told when a share has gone through.
 */
public interface ClickListener {

    void onClick2();
}
