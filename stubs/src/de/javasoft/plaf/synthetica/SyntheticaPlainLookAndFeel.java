/*
 * STAND-IN: the Synthetica "Plain" look and feel is not served by any registry. This class only
 * keeps the name GalveRo installs and gives Swing's own Metal look and feel under it. It reads
 * none of the Synthetica UIManager keys (licence or other).
 */
package de.javasoft.plaf.synthetica;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Gives Swing's Metal look and feel under this name, and reads no Synthetica keys.
 */
public class SyntheticaPlainLookAndFeel extends MetalLookAndFeel {

    @Override
    public String getName() {
        return "SyntheticaPlain (stand-in on Metal)";
    }

    @Override
    public String getID() {
        return "SyntheticaPlain";
    }
}
