/*
 * Listens for resizes of the preloaded photo modal. The event source must be an
 * Interfaz.ModalPrecargadoFotos, or the cast throws ClassCastException. The other three callbacks
 * do nothing.
 */
package galvero;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * This listener resets the vertical scroll position when the panel is resized.
 */
final class PhotoPanelResizeListener implements ComponentListener {

    @Override
    public final void componentResized(ComponentEvent ce) {
        ((Interfaz.ModalPrecargadoFotos) (ce.getSource())).scrollPane.getVerticalScrollBar().setValue(0);
    }

    @Override
    public final void componentMoved(ComponentEvent ce) {
    }

    @Override
    public final void componentShown(ComponentEvent ce) {
    }

    @Override
    public final void componentHidden(ComponentEvent ce) {
    }
}
