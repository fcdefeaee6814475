/*
 * Each time a combo's popup is about to open, takes the popup from the combo's first accessible
 * child and finds the scroll pane around its list. It then sets that pane's preferred and maximum
 * size, and may move the popup. Nothing is done on close or cancel, and the same listener can
 * serve many combos since it keeps no per-combo state.
 */
package galvero;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Resizes a combo box's popup as it opens: popupWider lets the list grow to its widest item when
 * that is wider than the (narrow) combo, and popupAbove places the list above the combo.
 */
class BoundsPopupMenuListener implements PopupMenuListener {

    private final boolean popupWider;
    private final boolean popupAbove;

    BoundsPopupMenuListener(boolean popupWider, boolean popupAbove) {
        this.popupWider = popupWider;
        this.popupAbove = popupAbove;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        JComboBox<?> combo = (JComboBox<?>) e.getSource();
        Object child = combo.getAccessibleContext().getAccessibleChild(0);
        // Only a BasicComboPopup is handled; any other child, or a list outside a scroll pane,
        // leaves the popup untouched.
        if (!(child instanceof BasicComboPopup)) {
            return;
        }
        BasicComboPopup popup = (BasicComboPopup) child;
        JScrollPane scroll = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, popup.getList());
        if (scroll == null) {
            return;
        }
        Dimension size = scroll.getPreferredSize();
        if (popupWider) {
            // The list's preferred width fits its widest item. When there are more items than rows
            // shown, the scroll bar takes room too: a 180 list, a 15 bar and 12 items with 8 rows
            // give 195. That width is used only if it beats the current width, so the popup never
            // narrows.
            int width = popup.getList().getPreferredSize().width;
            if (combo.getItemCount() > combo.getMaximumRowCount()) {
                width += scroll.getVerticalScrollBar().getPreferredSize().width;
            }
            size.width = Math.max(size.width, width);
        }
        scroll.setPreferredSize(size);
        scroll.setMaximumSize(size);
        if (popupAbove) {
            // Screen coordinates: the popup's bottom meets the combo's top, so a combo at y 600
            // with a 200-high popup puts the popup at y 400.
            popup.setLocation(combo.getLocationOnScreen().x, combo.getLocationOnScreen().y - popup.getPreferredSize().height);
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
