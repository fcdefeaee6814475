/*
 * Sets a component's titled border, with the title looked up by key and defaultTitle as fallback.
 */
package galvero;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Titled borders with translated titles.
 */
final class BorderUtil {

    private BorderUtil() {
    }

    static void setBorderTitle(JComponent component, String key, String defaultTitle) {
        // Replaces whatever border the component had before.
        component.setBorder(BorderFactory.createTitledBorder(AppConfig.translate(key, defaultTitle)));
    }
}
