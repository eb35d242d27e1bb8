package app.callback;

/**
 * The payment way the user picked.
 */
public interface StateListener {

    void onWeChatPay();

    void onAliPay();
}
