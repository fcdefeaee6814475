/*
 * Holds one status entry's position, count, colour and highlight flag, and renders its label for
 * display, preferring a name that ZoneManager resolves for it.
 */
package galvero;

import java.awt.Color;

class StatusLabel {

    int index;
    int count;
    String label;
    Color color;
    boolean highlighted;

    public StatusLabel() {
    }

    public StatusLabel(int index, int count, String label, Color color, boolean highlighted) {
        this.index = index;
        this.count = count;
        this.label = label;
        this.color = color;
        this.highlighted = highlighted;
    }

    @Override
    public String toString() {
        String resolved = ZoneManager.resolveZoneName(label);
        if (!resolved.equals(label)) return resolved;
        // Used only when ZoneManager returns the label unchanged; the first letter is upper-cased
        // and the rest lower-cased, so "pENDING" becomes "Pending".
        return label.substring(0, 1).toUpperCase() + label.substring(1).toLowerCase();
    }
}
