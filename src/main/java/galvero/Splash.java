/*
 * An undecorated, maximised window that shows a loading progress drawing. The drawing is a MiPanel
 * held in the static panel field and placed inside a message panel, and it is resized whenever
 * that message panel changes size. The constructor must run before Init, because Init reads
 * Splash.panel. Init starts a thread named loading. While next_progress is within the panel width,
 * that thread checks the static NEXT flag and, each time it is true, feeds the next 15 values to
 * the MiPanel. The static fields are shared between the constructor, that thread and the code that
 * sets NEXT.
 */
package galvero;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

class Splash extends JFrame {
    static JPanel panel;
    /**
     * Marked volatile so that writes from one thread are seen by the loading thread, and the
     * reverse.
     */
    static volatile int next_progress = 1;
    private JPanel jPanel1;
    private JPanel jPanelMensajes;
    /**
     * Set from outside this class. Nothing here resets it, so while it stays true the loop keeps
     * advancing.
     */
    static volatile boolean NEXT = false;
    static Thread hilo = null;

    public Splash() {
        Splash _this = this;

        this.jPanel1 = new JPanel();
        this.jPanelMensajes = new JPanel();
        this.setIconImage(new ImageIcon(this.getClass().getResource("/imagenes/Icono2.png")).getImage());
        this.setUndecorated(true);
        this.jPanel1.setBackground(new Color(255, 255, 255));
        this.jPanelMensajes.setBorder(new MatteBorder(null));
        this.jPanelMensajes.setOpaque(false);
        // Keeps the MiPanel size in step with the message panel, including the change made when
        // the frame is maximised.
        this.jPanelMensajes.addComponentListener(new ComponentAdapter() {
            @Override
            public final void componentResized(ComponentEvent evt) {
                _this.resizeMessagePanel();
            }
        });

        GroupLayout jPanelMensajesLayout = new GroupLayout(this.jPanelMensajes);
        this.jPanelMensajes.setLayout(jPanelMensajesLayout);
        GroupLayout.ParallelGroup parallelGroup = jPanelMensajesLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
        // The gap asks for 736 by 472 pixels (with the vertical group below), which gives the
        // message panel a non-zero size after pack.
        jPanelMensajesLayout.setHorizontalGroup(parallelGroup.addGap(0, 736, 32767));
        parallelGroup = jPanelMensajesLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
        jPanelMensajesLayout.setVerticalGroup(parallelGroup.addGap(0, 472, 32767));

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        GroupLayout.ParallelGroup parallelGroup2 = jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        // Flexible container gaps on both sides let the message panel grow or shrink with the
        // frame in either direction.
        GroupLayout.SequentialGroup sequentialGroup = jPanel1Layout.createSequentialGroup()
                .addContainerGap(-1, 32767)
                .addComponent(this.jPanelMensajes, -1, -1, 32767);
        sequentialGroup = sequentialGroup.addContainerGap(-1, 32767);
        jPanel1Layout.setHorizontalGroup(parallelGroup2.addGroup(sequentialGroup));
        parallelGroup = jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        sequentialGroup = jPanel1Layout.createSequentialGroup()
                .addContainerGap(-1, 32767)
                .addComponent(this.jPanelMensajes, -1, -1, 32767);
        sequentialGroup = sequentialGroup.addContainerGap(-1, 32767);
        jPanel1Layout.setVerticalGroup(parallelGroup.addGroup(GroupLayout.Alignment.TRAILING, sequentialGroup));

        this.getContentPane().add(this.jPanel1, "Center");

        // pack sets the sizes that are read below for the initial MiPanel. Later changes reach it
        // through the resize listener.
        this.pack();

        this.setVisible(false);

        next_progress = 1;

        // 0 is JRootPane.NONE, so no look-and-feel decoration is drawn.
        this.getRootPane().setWindowDecorationStyle(0);
        this.setLocationRelativeTo(null);
        // A colour with alpha 0 makes the frame background transparent, which the undecorated
        // frame allows.
        this.setBackground(new Color(0, 0, 0, 0));
        this.setTitle(System.getProperty("program.name.tpv"));

        this.setMaximizedBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        // 6 is Frame.MAXIMIZED_BOTH, bounded by the maximum window bounds set just above.
        this.setExtendedState(6);

        final int ancho = this.jPanelMensajes.getWidth();
        final int alto = this.jPanelMensajes.getHeight();

        panel = new MiPanel(5);
        panel.setBackground(Color.WHITE);
        panel.setSize(new Dimension(ancho, alto));
        panel.setPreferredSize(new Dimension(ancho, alto));
        ((MiPanel) panel).setAltura(alto);
        ((MiPanel) panel).setAncho(ancho);
        // The MiPanel takes its starting size from the packed message panel.
        this.jPanelMensajes.add(panel, "Center");

        this.jPanelMensajes.revalidate();
        this.jPanelMensajes.repaint();

        this.revalidate();
        this.repaint();

        // setVisible is in finally, so the window is shown even if the short sleep is interrupted.
        try {
            Thread.sleep(100L);
        } catch (Exception ignored) {
        } finally {
            this.setVisible(true);
        }
    }

    static protected void Init(final String ip) {
        Runnable rn = new Runnable() {
            @Override
            public void run() {
                int width = Splash.panel.getWidth();
                int divisor = GalveRo.progressDivisor;
                int inc = GalveRo.loadStep;

                // If progress has already reached the panel width, it only marks loading finished
                // and repaints, without starting the loop.
                if (Splash.next_progress >= Splash.panel.getWidth()) {
                    GalveRo.loadingFinished = true;
                    Splash.panel.repaint();
                    return;
                }

                // advance the progress bar in steps of 15 whenever NEXT is set
                while (Splash.next_progress <= Splash.panel.getWidth()) {
                    if (Splash.NEXT) {
                        // Each round sends 15 consecutive values with a 12 ms pause, about 180 ms
                        // in all. For example, next_progress 1 sends 1 to 15 and then becomes 16.
                        // The last round can go up to 14 past the width. An exception is printed
                        // and the round carries on.
                        for (int i = Splash.next_progress; i < Splash.next_progress + 15; ++i) {
                            try {
                                ((MiPanel) Splash.panel).setDato(i);
                                Splash.panel.repaint();
                                Thread.sleep(12L);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        Splash.next_progress += 15;
                    }
                }
            }
        };

        hilo = new Thread(rn, "loading");
        hilo.start();
    }

    /**
     * Copies the message panel's current size into the MiPanel, both as its size and as the fields
     * it stores, then repaints.
     */
    private void resizeMessagePanel() {
        final int ancho = this.jPanelMensajes.getWidth();
        final int alto = this.jPanelMensajes.getHeight();

        panel.setSize(new Dimension(ancho, alto));
        panel.setPreferredSize(new Dimension(ancho, alto));
        ((MiPanel) panel).setAltura(alto);
        ((MiPanel) panel).setAncho(ancho);

        panel.repaint();
        panel.revalidate();
    }
}
