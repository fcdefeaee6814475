/*
 * Revalidates and then repaints the main window so that layout changes are applied before
 * painting; before the window exists it does nothing.
 */
package galvero;

/**
 * Lays out and repaints the main window again after other code changed its widgets (a new
 * tariff on the sale screen, the window coming back to the front).
 */
final class ScreenRefresher {

    private ScreenRefresher() {
    }

    static void refresh() {
        if (GalveRo.mainFrame != null) {
            GalveRo.mainFrame.revalidate();
            GalveRo.mainFrame.repaint();
        }
    }
}
