/*
 * Installs one AWT window listener per JVM. Whenever a JDialog opens, the listener looks for a
 * JOptionPane in it and records the pane's message in shown. On a later event-queue turn it sets
 * the pane's value from answer and disposes the window, so modal message boxes return without a
 * user. Tests clear shown before an action and read text() after it.
 */
package galvero;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the program's message boxes in tests: each JOptionPane dialog that opens is recorded
 * (its message text) and answered with {@link #answer} (default: the first option, "Yes"/"OK").
 */
final class Dialogs {

    /**
     * Copy-on-write because the listener appends on the event thread while tests read and clear it
     * from their own thread.
     */
    static final List<String> shown = new CopyOnWriteArrayList<>();
    static volatile Object answer = JOptionPane.YES_OPTION;
    /**
     * Guarded by the synchronized install: the listener is added once, and later calls only reset
     * shown and answer.
     */
    private static boolean installed;

    private Dialogs() {
    }

    static synchronized void install() {
        shown.clear();
        answer = JOptionPane.YES_OPTION;
        if (installed) {
            return;
        }
        installed = true;
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                // The pane is nested inside the dialog's content, so it is searched for
                // recursively; dialogs without one are ignored.
                JOptionPane pane = find((Container) e.getSource());
                if (pane != null) {
                    shown.add(String.valueOf(pane.getMessage()));
                    // The value is set and the window disposed in a later event-thread task, after
                    // the opening event has been handled.
                    SwingUtilities.invokeLater(() -> {
                        // With an options array, an Integer answer is an index into it
                        // (YES_OPTION, 0, picks the first option); otherwise answer itself becomes
                        // the value.
                        pane.setValue(pane.getOptions() != null && answer instanceof Integer ? pane.getOptions()[(Integer) answer] : answer);
                        ((Window) e.getSource()).dispose();
                    });
                }
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    /** The text of every dialog shown since {@link #install()}, joined. */
    static String text() {
        return String.join("\n", shown);
    }

    private static JOptionPane find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                return (JOptionPane) child;
            }
            if (child instanceof Container) {
                JOptionPane p = find((Container) child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
