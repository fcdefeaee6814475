/*
 * Swing component that paints one icon character, chosen by a DropIcons value and scaled to the
 * component's height. On each paint it loads a TrueType font from the classpath, picked by the
 * value's typeFont, and sizes it to getHeight(). It then draws the value's codeIcon in
 * MaterialIconColor, or in the look and feel's label foreground when that color is null. The
 * setters store their value and call repaint, so a change shows on the next paint. The cursor is
 * kept in a field of its own and is also handed to JComponent.
 */
package Components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class MaterialIcon extends JComponent {

    /**
     * Icon to draw: its typeFont selects the font file and its codeIcon is the single character
     * painted.
     */
    private DropIcons MaterialIconDrop = DropIcons.class_icon;
    /**
     * May be set to null, in which case paint takes UIManager's Label.foreground instead.
     */
    private Color MaterialIconColor = Color.BLACK;
    private Color MaterialIconBackground = Color.WHITE;
    private boolean MaterialIconOpaque = false;

    /**
     * Copy of the cursor last given to setCursor, returned by getCursor in place of JComponent's
     * own value.
     */
    private Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);

    /**
     * Rebuilt from the font file on every paint, so it only ever holds the font of the latest
     * paint.
     */
    private Font font;

    /**
     * Goes through the overridden setCursor so the cursor field and JComponent's cursor start out
     * the same.
     */
    public MaterialIcon() {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        updateUI();

    }

    @Override
    protected void paintComponent(Graphics g) {

        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        g2.setRenderingHint(
                RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        g2.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);

        g2.setRenderingHint(
                RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);

        g2.setRenderingHint(
                RenderingHints.KEY_COLOR_RENDERING,
                RenderingHints.VALUE_COLOR_RENDER_QUALITY);

        g2.setRenderingHint(
                RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_OFF);

        g2.setRenderingHint(RenderingHints.KEY_DITHERING,
                RenderingHints.VALUE_DITHER_DISABLE);

        // createFont throws when the resource cannot be read or parsed, and the catch then builds
        // the fallback font by family name.
        try {

            // A typeFont of 1 selects the boxicons file; any other value selects the Material
            // Icons file.
            if (MaterialIconDrop.typeFont == 1) {
                font = Font.createFont(
                        Font.TRUETYPE_FONT,
                        MaterialIcon.class.getResourceAsStream(
                                "/FontsPMS/boxicons.ttf"));
            } else {
                font = Font.createFont(
                        Font.TRUETYPE_FONT,
                        MaterialIcon.class.getResourceAsStream(
                                "/FontsTPV/MaterialIcons-Regular.ttf"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // This fallback only finds a glyph if a font named "Material Icons" is registered,
            // which GalveRo.main does at startup.
            font = new Font("Material Icons", Font.PLAIN, getHeight());
        }

        // The point size equals the component height, so a component 24 pixels tall gets a
        // 24-point glyph.
        font = font.deriveFont(Font.PLAIN, getHeight());
        // Measuring context with an identity transform and with antialiasing and fractional
        // metrics on, independent of the hints set on g2 above.
        FontRenderContext frc = new FontRenderContext(
                new AffineTransform(),
                true,
                true);
        GlyphVector gv = font.createGlyphVector(
                frc,
                new char[]{MaterialIconDrop.codeIcon});
        // Bounds of the one character in that context give the image size and the baseline height
        // used when drawing.
        Rectangle r = font.getStringBounds(
                String.valueOf(MaterialIconDrop.codeIcon),
                frc).getBounds();

        BufferedImage image = new BufferedImage(
                r.width,
                r.height,
                BufferedImage.TYPE_INT_ARGB);

        g2.setColor(MaterialIconColor == null
                ?
                UIManager.getDefaults().getColor("Label.foreground")
                :
                MaterialIconColor);

        // x = width/2 - height/2 centres a box as wide as the component is tall: width 40 and
        // height 24 give 20 - 12 = 8. y puts the baseline one descent above the bottom of the
        // measured bounds.
        g2.drawGlyphVector(
                gv,
                (getWidth() / 2) - (getHeight() / 2),
                r.height - g2.getFontMetrics(font).getDescent());

        g2.drawImage(image, 0, 0, null);

    }

    @Override
    public Cursor getCursor() {
        return this.cursor;
    }

    @Override
    public void setCursor(Cursor cursor) {
        // Stored before being passed on, so getCursor returns exactly what was last set.
        this.cursor = cursor;
        super.setCursor(cursor);
    }

    /**
     * @return the MaterialIconColor
     */
    public Color getMaterialIconColor() {
        return MaterialIconColor;
    }

    /**
     * @param MaterialIconColor the MaterialIconColor to set
     */
    public void setMaterialIconColor(Color MaterialIconColor) {
        this.MaterialIconColor = MaterialIconColor;
        repaint();
    }

    /**
     * @return the MaterialIconBackground
     */
    public Color getMaterialIconBackground() {
        return MaterialIconBackground;
    }

    /**
     * @param MaterialIconBackground the MaterialIconBackground to set
     */
    public void setMaterialIconBackground(Color MaterialIconBackground) {
        this.MaterialIconBackground = MaterialIconBackground;
        repaint();
    }

    /**
     * @return the MaterialIconOpaque
     */
    public boolean isMaterialIconOpaque() {
        return MaterialIconOpaque;
    }

    /**
     * @param MaterialIconOpaque the MaterialIconOpaque to set
     */
    public void setMaterialIconOpaque(boolean MaterialIconOpaque) {
        this.MaterialIconOpaque = MaterialIconOpaque;
        repaint();
    }

    public DropIcons getMaterialIconDrop() {
        return MaterialIconDrop;
    }

    public void setMaterialIconDrop(DropIcons MaterialIconDrop) {
        // A new icon can also switch the font file, because paint reloads the font from its
        // typeFont every time.
        this.MaterialIconDrop = MaterialIconDrop;
        repaint();
    }

}
