package galvero;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Panel whose background is painted blended with what lies behind it, at the opacity held in
 * transparent.
 */
public class JPanelTransparent extends JPanel {

    /**
     * Opacity from 0 (invisible) to 1 (solid); AlphaComposite.derive throws
     * IllegalArgumentException outside that range.
     */
    private float transparent = 0.5f;  // 0 a 1

    public JPanelTransparent() {
        super();
        setOpaque(false);
    }
    
    public JPanelTransparent( float transparent) {
        super();
        this.transparent = transparent;
        setOpaque(false);
    }    

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        // Store previous Composite
        AlphaComposite savedAlphaComposite = (AlphaComposite) g2d.getComposite();
        // SrcOver = Source Over Destination
        AlphaComposite alphaComposite = AlphaComposite.SrcOver.derive(getTransparent());

        // MODIFICAR COMPOSITE DE GRAPHICS
        g2d.setComposite(alphaComposite);

        // cambiar el color de fondo actual al color de fondo
        g2d.setColor(getBackground());

        // Pintar Translúcido
        g2d.fill(new Rectangle2D.Double(
            0,
            0,
            getWidth(),
            getHeight()
        ));

        // The panel is not opaque, so this fills no background over the translucent one.
        super.paintComponent(graphics);
        
        // restore previous Composite
        g2d.setComposite(savedAlphaComposite);
    }

    public float getTransparent() {
        return transparent;
    }

    public void setTransparent(float trns) {
        this.transparent = trns;
    }
}
