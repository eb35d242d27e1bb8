package app.ui.statusbar;

/**
 * The status-bar text style a screen asks for while it lives: light (dark text) or the default.
 * Its callers pass no window, so it only keeps the choice.
 */
public class StatusBarHelper {

    private static boolean lightStyle;

    public static void setLightStyle(boolean light) {
        lightStyle = light;
    }

    public static void reset() {
        lightStyle = false;
    }
}
