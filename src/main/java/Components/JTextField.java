/*
 * Draws a single-line text field with a rounded, background-coloured fill and an optional glyph
 * from the "Material Icons" font at its left or right edge. setMaterialIconDrop maps a DropIcons
 * constant to a four-character hex code and stores it through the private setMaterialIcon. On each
 * paint, paintComponent fills the rounded shape and lets the inherited text painting run. It then
 * wraps the code in an HTML character reference, copies the field's state onto one reused JLabel
 * and paints that label over the field. The same paint widens the empty border on the glyph's
 * side, or restores the 5 px left, 2 px right margins when the code is empty.
 */
package Components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Has the same simple name as Swing's class, so inside this package the unqualified name means
 * this subclass; that is why the superclass is written fully qualified. Glyph state lives in the
 * fields at the bottom of the class. It is read only at paint time, so setters just store values
 * and ask for a refresh.
 */
public class JTextField extends javax.swing.JTextField {

    /**
     * Starts with a 5 px left and 2 px right text margin, the left-side glyph position and the
     * initial code held in MaterialIcon. If the field is laid out at its preferred 20 px height,
     * the first paint computes a left inset of 24 px (20 × 1.2). Because that differs from the 5
     * px set here, paintComponent replaces this border during that first paint.
     */
    public JTextField() {
        //Define el fondo como transparente
        this.setOpaque(false);
        //Define el margen interior del texto
        this.setBorder(new EmptyBorder(0, 5, 0, 2));
        //Define el tamaño del control
        this.setPreferredSize(new Dimension(100, 20));
        
        // Reinstalls the look-and-feel delegate after the custom settings above. The glyph setters
        // further down call updateUI the same way after storing a value, so that a refresh follows
        // and the next paint reads the new state.
        this.updateUI();
    }

    /**
     * Creates the glyph label on the first call and reuses it afterwards. Each call copies the
     * field's current state onto it: background (only when opaque), glyph colour, size,
     * alignment and a font sized to the height. Anything changed on the field therefore shows up
     * at the next paint without any other update. paintComponent calls this twice per paint, so
     * the label is set up twice.
     */
    private JLabel getIconLabel() {
        // The label is created lazily and kept in the label field for later calls. It is not added
        // to any container here. That is why its size is set by hand below and why paintComponent
        // paints it explicitly instead of relying on Swing's child painting.
        if (label == null) {
            this.label = new JLabel();
            // Set only once, on creation. The horizontal alignment is overwritten on every call
            // further down from MaterialIconHorizontalPosition, so this LEFT is only the value the
            // label starts with.
            this.label.setHorizontalAlignment(SwingConstants.LEFT);
            this.label.setHorizontalTextPosition(SwingConstants.CENTER);
        }
        // The label is always transparent, so it paints no background and the text and the
        // rounded fill painted before it show through around the glyph.
        this.label.setOpaque(false);
        
        // Copied only when the field has been made opaque, which the constructor turns off.
        // Because the label was just made non-opaque, it does not fill this colour itself when it
        // paints.
        if (this.isOpaque()) {
            this.label.setBackground(this.getBackground());
        }
        
        // The glyph is drawn in MaterialIconColor, which is Color.BLACK unless
        // setMaterialIconColor changed it, not in the field's text foreground. JLabel's HTML
        // rendering uses the label's foreground as the default text colour, so this single call
        // decides the glyph colour.
        this.label.setForeground(MaterialIconColor);
        // The label spans the whole field and keeps its location at (0, 0). Painted on the field's
        // graphics, its left edge lines up with the field's left edge and its right edge with the
        // field's right edge. JLabel's default vertical centring then puts the glyph in the middle
        // of the height.
        this.label.setSize(new Dimension(this.getWidth(), this.getHeight()));
        
        // Any value other than LEFT puts the glyph on the right, while paintComponent tests for
        // RIGHT when picking insets. The setter stores only LEFT or RIGHT and the default is LEFT,
        // so the two tests always agree on the side.
        this.label.setHorizontalAlignment(MaterialIconHorizontalPosition == DropMaterialIconHorizontalPosition.LEFT ? SwingConstants.LEFT : SwingConstants.RIGHT);
        
        // The font size in points equals the field height in pixels, for example 20 for the 20 px
        // default, so the glyph scales with the field. A new Font object is built on every call.
        // If no font family of this name is installed, Java substitutes a default logical font and
        // the character is drawn in that font.
        this.label.setFont(new Font("Material Icons", Font.PLAIN, this.getHeight()));
       
        this.label.revalidate();
        this.label.repaint();

        // Returns the same instance on every call. The text set through the first call in
        // paintComponent is therefore still on the label when the second call paints it, because
        // this method never resets the text.
        return this.label;
    }
    int _margen = 1;

    /**
     * Paints in an order that matters: the rounded background fill, then the inherited text
     * painting on top of it, then the border check, then the glyph label last so it sits over the
     * text area. The clip and rendering hints set on g2 stay on the passed graphics for every
     * later step. Text and glyph are therefore also cut to the rounded shape and drawn with the
     * same antialiasing.
     */
    @Override
    protected void paintComponent(Graphics grphcs) {
        Graphics2D g2;
        Paint oldPaint;
        //Obtiene el contexto grafico 2D
        g2 = (Graphics2D) grphcs;
        // Saved so that the background colour set below does not remain the current paint when the
        // inherited text painting starts. setPaint is restored just before super.paintComponent.
        oldPaint = g2.getPaint();
        //Interpolacion bilineal para imagenes escaladas
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        //Activa el alisado de formas
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        //Alisado de texto segun la tabla gasp de la fuente
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        //Prioriza la velocidad del render sobre la calidad
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        //Prioriza la velocidad en el render de colores
        g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        //Desactiva las metricas fraccionarias de las fuentes
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        //Desactiva La dilución de color mejorando asi la velocidad del render
        g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        //Define el color de fondo
        g2.setColor(getBackground());
        //Recorta el area de dibujo a un rectangulo con bordes redondeados
        g2.clip(new RoundRectangle2D.Float(0, 0, this.getWidth(), getHeight(), this.arcw, this.arch));
        //Pinta el fondo 
        g2.fillRect(0, 0, this.getWidth(), getHeight());
        //Cambia el Paint al original
        g2.setPaint(oldPaint);
        // Draws the text inside the current border's insets. Because the field is non-opaque, it
        // draws no background of its own, so the rounded fill stays visible behind the text. The
        // insets used here are the ones in effect before this paint's border check below.
        super.paintComponent(grphcs);

        // MaterialIcon is never null: it starts as a literal, and setMaterialIcon is only ever
        // called with literals. The only way to hide the glyph is therefore the empty string
        // stored when setMaterialIconDrop gets null or a constant without a case.
        if (!MaterialIcon.isEmpty()) {
            //Dibuja el icono y deja espacio para el en el borde
            getIconLabel().setText(ViewIcon(MaterialIcon));
            // The border's inset keeps the text clear of the glyph, on the glyph's side, at 1.2
            // times the current height, truncated: a 20 px high field with a left glyph gets 24 px
            // on the left and 2 on the right. The border is only replaced when these insets
            // change. The text for this paint was already drawn by super.paintComponent, so new
            // insets only move the text from the next paint on.
            int iconInset = (int) (this.getHeight() * 1.2);
            // Any position other than RIGHT takes the left-side insets. The right-side form keeps
            // the constructor's 5 px on the left. For example, a 30 px high field with the glyph
            // on the right gets Insets(0, 5, 0, 36), and the same field with the glyph on the left
            // gets Insets(0, 36, 0, 2).
            java.awt.Insets wanted = MaterialIconHorizontalPosition == DropMaterialIconHorizontalPosition.RIGHT
                    ? new java.awt.Insets(0, 5, 0, iconInset) : new java.awt.Insets(0, iconInset, 0, 2);
            // Installing a new EmptyBorder object makes Swing repaint the field. Comparing first
            // limits this to once per change of height or side. Without the check, every paint
            // would install another border, schedule another paint and keep the field repainting
            // continuously.
            if (!wanted.equals(this.getInsets())) {
                setBorder(new EmptyBorder(wanted));
            }
            // The second call copies the field's state again and paints the label at the field's
            // origin, after the text, so the glyph overlaps any text under it. Only the widened
            // inset keeps the two apart, and that takes effect from the next paint.
            getIconLabel().paint(grphcs);

        } else {
            // Uses the same insets as the constructor's border. When the code has been cleared, a
            // field that had taken the wider glyph inset gets its 5 px and 2 px margins back. As
            // in the glyph branch, the comparison keeps this from replacing the border on every
            // paint.
            if (!new java.awt.Insets(0, 5, 0, 2).equals(this.getInsets())) {
                this.setBorder(new EmptyBorder(0, 5, 0, 2));
            }
        }

    }

    /**
     * Wraps the hex code in an HTML character reference so that JLabel's HTML rendering draws that
     * single character in the label's font. For example, "e190" becomes <html><span
     * class="material-icons">&#xe190;</span></html>. The code must be plain hex digits; any other
     * text ends up inside the markup as it is.
     */
    protected String ViewIcon(String code) {
        // Protected, so a subclass can change how a code becomes label text. paintComponent passes
        // MaterialIcon through it on every paint that has a non-empty code. The result is rebuilt
        // each time rather than stored.
        return "<html><span class=\"material-icons\">&#x" + code + ";</span></html>";
    }

    public int getArcw() {
        return arcw;
    }

    /**
     * The arc width is handed to RoundRectangle2D as the full horizontal diameter of each corner
     * arc, not a radius: 20 rounds each corner over 10 px horizontally. No repaint is requested
     * here, so the new shape appears at the field's next paint.
     */
    public void setArcw(int arcw) {
        this.arcw = arcw;
    }

    public int getArch() {
        return arch;
    }

    /**
     * The arc height is the full vertical diameter of each corner arc. With the default 20 and a
     * 20 px high field, each end of the fill becomes a half circle of radius 10. RoundRectangle2D
     * limits the arc to the rectangle's height, so larger values give the same shape. As with
     * arcw, the change shows at the next paint.
     */
    public void setArch(int arch) {
        this.arch = arch;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * Private: it is reached only from setMaterialIconDrop, with a hex literal or the empty
     * string. Storing the code changes nothing on screen by itself; paintComponent reads it on its
     * next run, and the updateUI call that follows brings that run about.
     */
    private void setMaterialIcon(String DropIcon) {
        MaterialIcon = DropIcon;
        this.updateUI();
    }

    public Color getMaterialIconColor() {
        return MaterialIconColor;
    }

    public void setMaterialIconColor(Color MaterialIconColor) {
        // getIconLabel reads this colour at every paint, so it only has to be stored. updateUI
        // then reinstalls the delegate, which leads to the repaint that shows the new colour.
        this.MaterialIconColor = MaterialIconColor;
        this.updateUI();
    }

    public DropMaterialIconHorizontalPosition getMaterialIconHorizontalPosition() {
        return MaterialIconHorizontalPosition;
    }

    /**
     * Stores the side on which paintComponent puts the glyph and its inset (1.2 times the height,
     * truncated: a 30 px high field gets 36 px on that side).
     */
    public void setMaterialIconHorizontalPosition(DropMaterialIconHorizontalPosition MaterialIconHorizontalPosition) {
         // Null skips the switch and falls through to the exception below. Both valid cases store
         // the value and return before reaching it.
         if (MaterialIconHorizontalPosition != null) {
            // A switch on an enum constant jumps straight to the matching case. The two cases
            // differ only in their labels because the stored value is the argument itself.
            switch (MaterialIconHorizontalPosition) {
                case LEFT:
                    this.MaterialIconHorizontalPosition = MaterialIconHorizontalPosition;
                    updateUI();
                    return;
                case RIGHT:
                    this.MaterialIconHorizontalPosition = MaterialIconHorizontalPosition;
                    updateUI();
                    return;
            }
        }
       // Reached for null or for any constant other than LEFT and RIGHT. Nothing has been stored
       // at that point, so the field keeps painting the glyph on its previous side. With null the
       // message reads "null: Unsupported drop mode for text".
       throw new IllegalArgumentException(MaterialIconHorizontalPosition
               + ": Unsupported drop mode for text");
              
    }

    public DropIcons getMaterialIconDrop() {
        return MaterialIconDrop;
    }

    /**
     * Maps the chosen constant to the hex code that paintComponent later wraps into a character
     * reference. It always ends in exactly one setMaterialIcon call: either one of the case
     * literals or the empty string at the end.
     */
    public void setMaterialIconDrop(DropIcons MaterialIconDrop) {
        // Stored before the lookup, so getMaterialIconDrop returns exactly what was passed, null
        // included, even when the glyph ends up cleared below.
        this.MaterialIconDrop = MaterialIconDrop;
        // Null bypasses the switch and reaches the clearing call after it, which hides the glyph
        // and lets the next paint restore the 5 px and 2 px margins.
        if (MaterialIconDrop != null) {
            // Every case passes its own literal and returns at once, so a later case is never
            // reached by fall-through. A DropIcons constant that has no case here also reaches the
            // clearing call after the switch rather than keeping the previous glyph.
            switch (MaterialIconDrop) {
                // Stores "e190", the same string MaterialIcon starts with. Choosing this constant
                // after construction therefore leaves the drawn glyph as it was, but still calls
                // updateUI and brings MaterialIconDrop in line with the code.
                case access_alarm:
                    setMaterialIcon("e190");
                    return;
                case access_alarms:
                    setMaterialIcon("e191");
                    return;
                case access_time:
                    setMaterialIcon("e192");
                    return;
                case accessibility:
                    setMaterialIcon("e84e");
                    return;
                case accessible:
                    setMaterialIcon("e914");
                    return;
                case account_balance:
                    setMaterialIcon("e84f");
                    return;
                case account_balance_wallet:
                    setMaterialIcon("e850");
                    return;
                case account_box:
                    setMaterialIcon("e851");
                    return;
                case account_circle:
                    setMaterialIcon("e853");
                    return;
                case adb:
                    setMaterialIcon("e60e");
                    return;
                // Trace: setMaterialIconDrop(add) stores "e145", and updateUI leads to a repaint.
                // That paint calls ViewIcon("e145"), which returns <html><span
                // class="material-icons">&#xe145;</span></html>. The label then draws that single
                // character in the "Material Icons" font at the field's height.
                case add:
                    setMaterialIcon("e145");
                    return;
                case add_a_photo:
                    setMaterialIcon("e439");
                    return;
                case add_alarm:
                    setMaterialIcon("e193");
                    return;
                case add_alert:
                    setMaterialIcon("e003");
                    return;
                case add_box:
                    setMaterialIcon("e146");
                    return;
                case add_circle:
                    setMaterialIcon("e147");
                    return;
                case add_circle_outline:
                    setMaterialIcon("e148");
                    return;
                case add_location:
                    setMaterialIcon("e567");
                    return;
                case add_shopping_cart:
                    setMaterialIcon("e854");
                    return;
                case add_to_photos:
                    setMaterialIcon("e39d");
                    return;
                case add_to_queue:
                    setMaterialIcon("e05c");
                    return;
                case adjust:
                    setMaterialIcon("e39e");
                    return;
                case airline_seat_flat:
                    setMaterialIcon("e630");
                    return;
                case airline_seat_flat_angled:
                    setMaterialIcon("e631");
                    return;
                case airline_seat_individual_suite:
                    setMaterialIcon("e632");
                    return;
                case airline_seat_legroom_extra:
                    setMaterialIcon("e633");
                    return;
                case airline_seat_legroom_normal:
                    setMaterialIcon("e634");
                    return;
                case airline_seat_legroom_reduced:
                    setMaterialIcon("e635");
                    return;
                case airline_seat_recline_extra:
                    setMaterialIcon("e636");
                    return;
                case airline_seat_recline_normal:
                    setMaterialIcon("e637");
                    return;
                case airplanemode_active:
                    setMaterialIcon("e195");
                    return;
                case airplanemode_inactive:
                    setMaterialIcon("e194");
                    return;
                case airplay:
                    setMaterialIcon("e055");
                    return;
                case airport_shuttle:
                    setMaterialIcon("eb3c");
                    return;
                case alarm:
                    setMaterialIcon("e855");
                    return;
                case alarm_add:
                    setMaterialIcon("e856");
                    return;
                case alarm_off:
                    setMaterialIcon("e857");
                    return;
                case alarm_on:
                    setMaterialIcon("e858");
                    return;
                case album:
                    setMaterialIcon("e019");
                    return;
                case all_inclusive:
                    setMaterialIcon("eb3d");
                    return;
                case all_out:
                    setMaterialIcon("e90b");
                    return;
                case android:
                    setMaterialIcon("e859");
                    return;
                case announcement:
                    setMaterialIcon("e85a");
                    return;
                case apps:
                    setMaterialIcon("e5c3");
                    return;
                case archive:
                    setMaterialIcon("e149");
                    return;
                // With the glyph set to RIGHT on a 20 px high field, this code is drawn at the
                // right edge. The next paint changes the border to Insets(0, 5, 0, 24), so the
                // text stops 24 px short of the right edge.
                case arrow_back:
                    setMaterialIcon("e5c4");
                    return;
                case arrow_downward:
                    setMaterialIcon("e5db");
                    return;
                case arrow_drop_down:
                    setMaterialIcon("e5c5");
                    return;
                case arrow_drop_down_circle:
                    setMaterialIcon("e5c6");
                    return;
                case arrow_drop_up:
                    setMaterialIcon("e5c7");
                    return;
                case arrow_forward:
                    setMaterialIcon("e5c8");
                    return;
                case arrow_upward:
                    setMaterialIcon("e5d8");
                    return;
                case art_track:
                    setMaterialIcon("e060");
                    return;
                case aspect_ratio:
                    setMaterialIcon("e85b");
                    return;
                case assessment:
                    setMaterialIcon("e85c");
                    return;
                case assignment:
                    setMaterialIcon("e85d");
                    return;
                case assignment_ind:
                    setMaterialIcon("e85e");
                    return;
                case assignment_late:
                    setMaterialIcon("e85f");
                    return;
                case assignment_return:
                    setMaterialIcon("e860");
                    return;
                case assignment_returned:
                    setMaterialIcon("e861");
                    return;
                case assignment_turned_in:
                    setMaterialIcon("e862");
                    return;
                case assistant:
                    setMaterialIcon("e39f");
                    return;
                case assistant_photo:
                    setMaterialIcon("e3a0");
                    return;
                case attach_file:
                    setMaterialIcon("e226");
                    return;
                case attach_money:
                    setMaterialIcon("e227");
                    return;
                case attachment:
                    setMaterialIcon("e2bc");
                    return;
                case audiotrack:
                    setMaterialIcon("e3a1");
                    return;
                case autorenew:
                    setMaterialIcon("e863");
                    return;
                case av_timer:
                    setMaterialIcon("e01b");
                    return;
                case backspace:
                    setMaterialIcon("e14a");
                    return;
                case backup:
                    setMaterialIcon("e864");
                    return;
                case battery_alert:
                    setMaterialIcon("e19c");
                    return;
                case battery_charging_full:
                    setMaterialIcon("e1a3");
                    return;
                case battery_full:
                    setMaterialIcon("e1a4");
                    return;
                case battery_std:
                    setMaterialIcon("e1a5");
                    return;
                case battery_unknown:
                    setMaterialIcon("e1a6");
                    return;
                case beach_access:
                    setMaterialIcon("eb3e");
                    return;
                case beenhere:
                    setMaterialIcon("e52d");
                    return;
                case block:
                    setMaterialIcon("e14b");
                    return;
                case bluetooth:
                    setMaterialIcon("e1a7");
                    return;
                case bluetooth_audio:
                    setMaterialIcon("e60f");
                    return;
                case bluetooth_connected:
                    setMaterialIcon("e1a8");
                    return;
                case bluetooth_disabled:
                    setMaterialIcon("e1a9");
                    return;
                case bluetooth_searching:
                    setMaterialIcon("e1aa");
                    return;
                case blur_circular:
                    setMaterialIcon("e3a2");
                    return;
                case blur_linear:
                    setMaterialIcon("e3a3");
                    return;
                case blur_off:
                    setMaterialIcon("e3a4");
                    return;
                case blur_on:
                    setMaterialIcon("e3a5");
                    return;
                case book:
                    setMaterialIcon("e865");
                    return;
                case bookmark:
                    setMaterialIcon("e866");
                    return;
                case bookmark_border:
                    setMaterialIcon("e867");
                    return;
                case border_all:
                    setMaterialIcon("e228");
                    return;
                case border_bottom:
                    setMaterialIcon("e229");
                    return;
                case border_clear:
                    setMaterialIcon("e22a");
                    return;
                case border_color:
                    setMaterialIcon("e22b");
                    return;
                case border_horizontal:
                    setMaterialIcon("e22c");
                    return;
                case border_inner:
                    setMaterialIcon("e22d");
                    return;
                case border_left:
                    setMaterialIcon("e22e");
                    return;
                case border_outer:
                    setMaterialIcon("e22f");
                    return;
                case border_right:
                    setMaterialIcon("e230");
                    return;
                case border_style:
                    setMaterialIcon("e231");
                    return;
                case border_top:
                    setMaterialIcon("e232");
                    return;
                case border_vertical:
                    setMaterialIcon("e233");
                    return;
                case branding_watermark:
                    setMaterialIcon("e06b");
                    return;
                case brightness_1:
                    setMaterialIcon("e3a6");
                    return;
                case brightness_2:
                    setMaterialIcon("e3a7");
                    return;
                case brightness_3:
                    setMaterialIcon("e3a8");
                    return;
                case brightness_4:
                    setMaterialIcon("e3a9");
                    return;
                case brightness_5:
                    setMaterialIcon("e3aa");
                    return;
                case brightness_6:
                    setMaterialIcon("e3ab");
                    return;
                case brightness_7:
                    setMaterialIcon("e3ac");
                    return;
                case brightness_auto:
                    setMaterialIcon("e1ab");
                    return;
                case brightness_high:
                    setMaterialIcon("e1ac");
                    return;
                case brightness_low:
                    setMaterialIcon("e1ad");
                    return;
                case brightness_medium:
                    setMaterialIcon("e1ae");
                    return;
                case broken_image:
                    setMaterialIcon("e3ad");
                    return;
                case brush:
                    setMaterialIcon("e3ae");
                    return;
                case bubble_chart:
                    setMaterialIcon("e6dd");
                    return;
                case bug_report:
                    setMaterialIcon("e868");
                    return;
                case build:
                    setMaterialIcon("e869");
                    return;
                case burst_mode:
                    setMaterialIcon("e43c");
                    return;
                case business:
                    setMaterialIcon("e0af");
                    return;
                case business_center:
                    setMaterialIcon("eb3f");
                    return;
                case cached:
                    setMaterialIcon("e86a");
                    return;
                case cake:
                    setMaterialIcon("e7e9");
                    return;
                case call:
                    setMaterialIcon("e0b0");
                    return;
                case call_end:
                    setMaterialIcon("e0b1");
                    return;
                case call_made:
                    setMaterialIcon("e0b2");
                    return;
                case call_merge:
                    setMaterialIcon("e0b3");
                    return;
                case call_missed:
                    setMaterialIcon("e0b4");
                    return;
                case call_missed_outgoing:
                    setMaterialIcon("e0e4");
                    return;
                case call_received:
                    setMaterialIcon("e0b5");
                    return;
                case call_split:
                    setMaterialIcon("e0b6");
                    return;
                case call_to_action:
                    setMaterialIcon("e06c");
                    return;
                case camera:
                    setMaterialIcon("e3af");
                    return;
                case camera_alt:
                    setMaterialIcon("e3b0");
                    return;
                case camera_enhance:
                    setMaterialIcon("e8fc");
                    return;
                case camera_front:
                    setMaterialIcon("e3b1");
                    return;
                case camera_rear:
                    setMaterialIcon("e3b2");
                    return;
                case camera_roll:
                    setMaterialIcon("e3b3");
                    return;
                case cancel:
                    setMaterialIcon("e5c9");
                    return;
                case card_giftcard:
                    setMaterialIcon("e8f6");
                    return;
                case card_membership:
                    setMaterialIcon("e8f7");
                    return;
                case card_travel:
                    setMaterialIcon("e8f8");
                    return;
                case casino:
                    setMaterialIcon("eb40");
                    return;
                case cast:
                    setMaterialIcon("e307");
                    return;
                case cast_connected:
                    setMaterialIcon("e308");
                    return;
                case center_focus_strong:
                    setMaterialIcon("e3b4");
                    return;
                case center_focus_weak:
                    setMaterialIcon("e3b5");
                    return;
                case change_history:
                    setMaterialIcon("e86b");
                    return;
                case chat:
                    setMaterialIcon("e0b7");
                    return;
                case chat_bubble:
                    setMaterialIcon("e0ca");
                    return;
                case chat_bubble_outline:
                    setMaterialIcon("e0cb");
                    return;
                case check:
                    setMaterialIcon("e5ca");
                    return;
                case check_box:
                    setMaterialIcon("e834");
                    return;
                case check_box_outline_blank:
                    setMaterialIcon("e835");
                    return;
                case check_circle:
                    setMaterialIcon("e86c");
                    return;
                case chevron_left:
                    setMaterialIcon("e5cb");
                    return;
                case chevron_right:
                    setMaterialIcon("e5cc");
                    return;
                case child_care:
                    setMaterialIcon("eb41");
                    return;
                case child_friendly:
                    setMaterialIcon("eb42");
                    return;
                case chrome_reader_mode:
                    setMaterialIcon("e86d");
                    return;
                // The field's initial DropIcons value, although MaterialIcon starts as "e190"
                // rather than this case's "e86e". Calling setMaterialIconDrop(class_icon)
                // explicitly switches the stored code to "e86e", and the getter returns the same
                // constant before and after.
                case class_icon:
                    setMaterialIcon("e86e");
                    return;
                case clear:
                    setMaterialIcon("e14c");
                    return;
                case clear_all:
                    setMaterialIcon("e0b8");
                    return;
                case close:
                    setMaterialIcon("e5cd");
                    return;
                case closed_caption:
                    setMaterialIcon("e01c");
                    return;
                case cloud:
                    setMaterialIcon("e2bd");
                    return;
                case cloud_circle:
                    setMaterialIcon("e2be");
                    return;
                case cloud_done:
                    setMaterialIcon("e2bf");
                    return;
                case cloud_download:
                    setMaterialIcon("e2c0");
                    return;
                case cloud_off:
                    setMaterialIcon("e2c1");
                    return;
                case cloud_queue:
                    setMaterialIcon("e2c2");
                    return;
                case cloud_upload:
                    setMaterialIcon("e2c3");
                    return;
                case code:
                    setMaterialIcon("e86f");
                    return;
                case collections:
                    setMaterialIcon("e3b6");
                    return;
                case collections_bookmark:
                    setMaterialIcon("e431");
                    return;
                case color_lens:
                    setMaterialIcon("e3b7");
                    return;
                case colorize:
                    setMaterialIcon("e3b8");
                    return;
                case comment:
                    setMaterialIcon("e0b9");
                    return;
                case compare:
                    setMaterialIcon("e3b9");
                    return;
                case compare_arrows:
                    setMaterialIcon("e915");
                    return;
                case computer:
                    setMaterialIcon("e30a");
                    return;
                case confirmation_number:
                    setMaterialIcon("e638");
                    return;
                case contact_mail:
                    setMaterialIcon("e0d0");
                    return;
                case contact_phone:
                    setMaterialIcon("e0cf");
                    return;
                case contacts:
                    setMaterialIcon("e0ba");
                    return;
                case content_copy:
                    setMaterialIcon("e14d");
                    return;
                case content_cut:
                    setMaterialIcon("e14e");
                    return;
                case content_paste:
                    setMaterialIcon("e14f");
                    return;
                case control_point:
                    setMaterialIcon("e3ba");
                    return;
                case control_point_duplicate:
                    setMaterialIcon("e3bb");
                    return;
                case copyright:
                    setMaterialIcon("e90c");
                    return;
                case create:
                    setMaterialIcon("e150");
                    return;
                case create_new_folder:
                    setMaterialIcon("e2cc");
                    return;
                case credit_card:
                    setMaterialIcon("e870");
                    return;
                case crop:
                    setMaterialIcon("e3be");
                    return;
                case crop_16_9:
                    setMaterialIcon("e3bc");
                    return;
                case crop_3_2:
                    setMaterialIcon("e3bd");
                    return;
                case crop_5_4:
                    setMaterialIcon("e3bf");
                    return;
                case crop_7_5:
                    setMaterialIcon("e3c0");
                    return;
                case crop_din:
                    setMaterialIcon("e3c1");
                    return;
                case crop_free:
                    setMaterialIcon("e3c2");
                    return;
                case crop_landscape:
                    setMaterialIcon("e3c3");
                    return;
                case crop_original:
                    setMaterialIcon("e3c4");
                    return;
                case crop_portrait:
                    setMaterialIcon("e3c5");
                    return;
                case crop_rotate:
                    setMaterialIcon("e437");
                    return;
                case crop_square:
                    setMaterialIcon("e3c6");
                    // Trace on a 16 px high field with the glyph on the left: the next paint sets
                    // the font to 16 points and computes 16 × 1.2 = 19.2, truncated by the int
                    // cast to a 19 px left inset.
                    return;
                case dashboard:
                    setMaterialIcon("e871");
                    return;
                case data_usage:
                    setMaterialIcon("e1af");
                    return;
                case date_range:
                    setMaterialIcon("e916");
                    return;
                case dehaze:
                    setMaterialIcon("e3c7");
                    return;
                case delete:
                    setMaterialIcon("e872");
                    return;
                case delete_forever:
                    setMaterialIcon("e92b");
                    return;
                case delete_sweep:
                    setMaterialIcon("e16c");
                    return;
                case description:
                    setMaterialIcon("e873");
                    return;
                case desktop_mac:
                    setMaterialIcon("e30b");
                    return;
                case desktop_windows:
                    setMaterialIcon("e30c");
                    return;
                case details:
                    setMaterialIcon("e3c8");
                    return;
                case developer_board:
                    setMaterialIcon("e30d");
                    return;
                case developer_mode:
                    setMaterialIcon("e1b0");
                    return;
                case device_hub:
                    setMaterialIcon("e335");
                    return;
                case devices:
                    setMaterialIcon("e1b1");
                    return;
                case devices_other:
                    setMaterialIcon("e337");
                    return;
                case dialer_sip:
                    setMaterialIcon("e0bb");
                    return;
                case dialpad:
                    setMaterialIcon("e0bc");
                    return;
                case directions:
                    setMaterialIcon("e52e");
                    return;
                case directions_bike:
                    setMaterialIcon("e52f");
                    return;
                case directions_boat:
                    setMaterialIcon("e532");
                    return;
                case directions_bus:
                    setMaterialIcon("e530");
                    return;
                case directions_car:
                    setMaterialIcon("e531");
                    return;
                case directions_railway:
                    setMaterialIcon("e534");
                    return;
                case directions_run:
                    setMaterialIcon("e566");
                    return;
                case directions_subway:
                    setMaterialIcon("e533");
                    return;
                case directions_transit:
                    setMaterialIcon("e535");
                    return;
                case directions_walk:
                    setMaterialIcon("e536");
                    return;
                case disc_full:
                    setMaterialIcon("e610");
                    return;
                case dns:
                    setMaterialIcon("e875");
                    return;
                case do_not_disturb:
                    setMaterialIcon("e612");
                    return;
                case do_not_disturb_alt:
                    setMaterialIcon("e611");
                    return;
                case do_not_disturb_off:
                    setMaterialIcon("e643");
                    return;
                case do_not_disturb_on:
                    setMaterialIcon("e644");
                    return;
                case dock:
                    setMaterialIcon("e30e");
                    return;
                case domain:
                    setMaterialIcon("e7ee");
                    return;
                case done:
                    setMaterialIcon("e876");
                    return;
                case done_all:
                    setMaterialIcon("e877");
                    return;
                case donut_large:
                    setMaterialIcon("e917");
                    return;
                case donut_small:
                    setMaterialIcon("e918");
                    return;
                case drafts:
                    setMaterialIcon("e151");
                    return;
                case drag_handle:
                    setMaterialIcon("e25d");
                    return;
                case drive_eta:
                    setMaterialIcon("e613");
                    return;
                case dvr:
                    setMaterialIcon("e1b2");
                    return;
                // Switching from one constant to another replaces only MaterialIcon. The border
                // insets depend on height and side, not on the code, so the comparison in
                // paintComponent finds them unchanged and keeps the current border.
                case edit:
                    setMaterialIcon("e3c9");
                    return;
                case edit_location:
                    setMaterialIcon("e568");
                    return;
                case eject:
                    setMaterialIcon("e8fb");
                    return;
                case email:
                    setMaterialIcon("e0be");
                    return;
                case enhanced_encryption:
                    setMaterialIcon("e63f");
                    return;
                case equalizer:
                    setMaterialIcon("e01d");
                    return;
                // The literal keeps its leading zeros, "e000". ViewIcon produces &#xe000;, and the
                // HTML reference reads all four hex digits as one number, so zeros inside the code
                // matter.
                case error:
                    setMaterialIcon("e000");
                    return;
                case error_outline:
                    setMaterialIcon("e001");
                    return;
                case euro_symbol:
                    setMaterialIcon("e926");
                    return;
                case ev_station:
                    setMaterialIcon("e56d");
                    return;
                case event:
                    setMaterialIcon("e878");
                    return;
                case event_available:
                    setMaterialIcon("e614");
                    return;
                case event_busy:
                    setMaterialIcon("e615");
                    return;
                case event_note:
                    setMaterialIcon("e616");
                    return;
                case event_seat:
                    setMaterialIcon("e903");
                    return;
                case exit_to_app:
                    setMaterialIcon("e879");
                    return;
                case expand_less:
                    setMaterialIcon("e5ce");
                    return;
                case expand_more:
                    setMaterialIcon("e5cf");
                    return;
                case explicit:
                    setMaterialIcon("e01e");
                    return;
                case explore:
                    setMaterialIcon("e87a");
                    return;
                case exposure:
                    setMaterialIcon("e3ca");
                    return;
                case exposure_neg_1:
                    setMaterialIcon("e3cb");
                    return;
                case exposure_neg_2:
                    setMaterialIcon("e3cc");
                    return;
                case exposure_plus_1:
                    setMaterialIcon("e3cd");
                    return;
                case exposure_plus_2:
                    setMaterialIcon("e3ce");
                    return;
                case exposure_zero:
                    setMaterialIcon("e3cf");
                    return;
                case extension:
                    setMaterialIcon("e87b");
                    return;
                case face:
                    setMaterialIcon("e87c");
                    return;
                case fast_forward:
                    setMaterialIcon("e01f");
                    return;
                case fast_rewind:
                    setMaterialIcon("e020");
                    return;
                case favorite:
                    setMaterialIcon("e87d");
                    return;
                case favorite_border:
                    setMaterialIcon("e87e");
                    return;
                case featured_play_list:
                    setMaterialIcon("e06d");
                    return;
                case featured_video:
                    setMaterialIcon("e06e");
                    return;
                case feedback:
                    setMaterialIcon("e87f");
                    return;
                case fiber_dvr:
                    setMaterialIcon("e05d");
                    return;
                case fiber_manual_record:
                    setMaterialIcon("e061");
                    return;
                case fiber_new:
                    setMaterialIcon("e05e");
                    return;
                case fiber_pin:
                    setMaterialIcon("e06a");
                    return;
                case fiber_smart_record:
                    setMaterialIcon("e062");
                    return;
                case file_download:
                    setMaterialIcon("e2c4");
                    return;
                case file_upload:
                    setMaterialIcon("e2c6");
                    return;
                case filter:
                    setMaterialIcon("e3d3");
                    return;
                case filter_1:
                    setMaterialIcon("e3d0");
                    return;
                case filter_2:
                    setMaterialIcon("e3d1");
                    return;
                case filter_3:
                    setMaterialIcon("e3d2");
                    return;
                case filter_4:
                    setMaterialIcon("e3d4");
                    return;
                case filter_5:
                    setMaterialIcon("e3d5");
                    return;
                case filter_6:
                    setMaterialIcon("e3d6");
                    return;
                case filter_7:
                    setMaterialIcon("e3d7");
                    return;
                case filter_8:
                    setMaterialIcon("e3d8");
                    return;
                case filter_9:
                    setMaterialIcon("e3d9");
                    return;
                case filter_9_plus:
                    setMaterialIcon("e3da");
                    return;
                case filter_b_and_w:
                    setMaterialIcon("e3db");
                    return;
                case filter_center_focus:
                    setMaterialIcon("e3dc");
                    return;
                case filter_drama:
                    setMaterialIcon("e3dd");
                    return;
                case filter_frames:
                    setMaterialIcon("e3de");
                    return;
                case filter_hdr:
                    setMaterialIcon("e3df");
                    return;
                case filter_list:
                    setMaterialIcon("e152");
                    return;
                case filter_none:
                    setMaterialIcon("e3e0");
                    return;
                case filter_tilt_shift:
                    setMaterialIcon("e3e2");
                    return;
                case filter_vintage:
                    setMaterialIcon("e3e3");
                    return;
                case find_in_page:
                    setMaterialIcon("e880");
                    return;
                case find_replace:
                    setMaterialIcon("e881");
                    return;
                // Calling setMaterialIconDrop twice with the same constant stores the same string
                // again and calls updateUI again. No comparison with the previous value is made
                // anywhere on this path.
                case fingerprint:
                    setMaterialIcon("e90d");
                    return;
                case first_page:
                    setMaterialIcon("e5dc");
                    return;
                case fitness_center:
                    setMaterialIcon("eb43");
                    return;
                case flag:
                    setMaterialIcon("e153");
                    return;
                case flare:
                    setMaterialIcon("e3e4");
                    return;
                case flash_auto:
                    setMaterialIcon("e3e5");
                    return;
                case flash_off:
                    setMaterialIcon("e3e6");
                    return;
                case flash_on:
                    setMaterialIcon("e3e7");
                    return;
                case flight:
                    setMaterialIcon("e539");
                    return;
                case flight_land:
                    setMaterialIcon("e904");
                    return;
                case flight_takeoff:
                    setMaterialIcon("e905");
                    return;
                case flip:
                    setMaterialIcon("e3e8");
                    return;
                case flip_to_back:
                    setMaterialIcon("e882");
                    return;
                case flip_to_front:
                    setMaterialIcon("e883");
                    return;
                case folder:
                    setMaterialIcon("e2c7");
                    return;
                case folder_open:
                    setMaterialIcon("e2c8");
                    return;
                case folder_shared:
                    setMaterialIcon("e2c9");
                    return;
                case folder_special:
                    setMaterialIcon("e617");
                    return;
                case font_download:
                    setMaterialIcon("e167");
                    return;
                case format_align_center:
                    setMaterialIcon("e234");
                    return;
                case format_align_justify:
                    setMaterialIcon("e235");
                    return;
                case format_align_left:
                    setMaterialIcon("e236");
                    return;
                case format_align_right:
                    setMaterialIcon("e237");
                    return;
                case format_bold:
                    setMaterialIcon("e238");
                    return;
                case format_clear:
                    setMaterialIcon("e239");
                    return;
                case format_color_fill:
                    setMaterialIcon("e23a");
                    return;
                case format_color_reset:
                    setMaterialIcon("e23b");
                    return;
                case format_color_text:
                    setMaterialIcon("e23c");
                    return;
                case format_indent_decrease:
                    setMaterialIcon("e23d");
                    return;
                case format_indent_increase:
                    setMaterialIcon("e23e");
                    return;
                case format_italic:
                    setMaterialIcon("e23f");
                    return;
                case format_line_spacing:
                    setMaterialIcon("e240");
                    return;
                case format_list_bulleted:
                    setMaterialIcon("e241");
                    return;
                case format_list_numbered:
                    setMaterialIcon("e242");
                    return;
                case format_paint:
                    setMaterialIcon("e243");
                    return;
                case format_quote:
                    setMaterialIcon("e244");
                    return;
                case format_shapes:
                    setMaterialIcon("e25e");
                    return;
                case format_size:
                    setMaterialIcon("e245");
                    return;
                case format_strikethrough:
                    setMaterialIcon("e246");
                    return;
                case format_textdirection_l_to_r:
                    setMaterialIcon("e247");
                    return;
                case format_textdirection_r_to_l:
                    setMaterialIcon("e248");
                    return;
                case format_underlined:
                    setMaterialIcon("e249");
                    return;
                case forum:
                    setMaterialIcon("e0bf");
                    return;
                case forward:
                    setMaterialIcon("e154");
                    return;
                case forward_10:
                    setMaterialIcon("e056");
                    return;
                case forward_30:
                    setMaterialIcon("e057");
                    return;
                case forward_5:
                    setMaterialIcon("e058");
                    return;
                case free_breakfast:
                    setMaterialIcon("eb44");
                    return;
                // Trace on a 21 px high field: 21 × 1.2 = 25.2, truncated to a 25 px inset on the
                // glyph's side, with the glyph drawn in a 21-point font.
                case fullscreen:
                    setMaterialIcon("e5d0");
                    return;
                case fullscreen_exit:
                    setMaterialIcon("e5d1");
                    return;
                case functions:
                    setMaterialIcon("e24a");
                    return;
                case g_translate:
                    setMaterialIcon("e927");
                    return;
                case gamepad:
                    setMaterialIcon("e30f");
                    return;
                case games:
                    setMaterialIcon("e021");
                    return;
                case gavel:
                    setMaterialIcon("e90e");
                    return;
                case gesture:
                    setMaterialIcon("e155");
                    return;
                case get_app:
                    setMaterialIcon("e884");
                    return;
                case gif:
                    setMaterialIcon("e908");
                    return;
                case golf_course:
                    setMaterialIcon("eb45");
                    return;
                case gps_fixed:
                    setMaterialIcon("e1b3");
                    return;
                case gps_not_fixed:
                    setMaterialIcon("e1b4");
                    return;
                case gps_off:
                    setMaterialIcon("e1b5");
                    return;
                case grade:
                    setMaterialIcon("e885");
                    return;
                case gradient:
                    setMaterialIcon("e3e9");
                    return;
                case grain:
                    setMaterialIcon("e3ea");
                    return;
                case graphic_eq:
                    setMaterialIcon("e1b8");
                    return;
                case grid_off:
                    setMaterialIcon("e3eb");
                    return;
                case grid_on:
                    setMaterialIcon("e3ec");
                    return;
                case group:
                    setMaterialIcon("e7ef");
                    return;
                case group_add:
                    setMaterialIcon("e7f0");
                    return;
                case group_work:
                    setMaterialIcon("e886");
                    return;
                case hd:
                    setMaterialIcon("e052");
                    return;
                case hdr_off:
                    setMaterialIcon("e3ed");
                    return;
                case hdr_on:
                    setMaterialIcon("e3ee");
                    return;
                case hdr_strong:
                    setMaterialIcon("e3f1");
                    return;
                case hdr_weak:
                    setMaterialIcon("e3f2");
                    return;
                case headset:
                    setMaterialIcon("e310");
                    return;
                case headset_mic:
                    setMaterialIcon("e311");
                    return;
                case healing:
                    setMaterialIcon("e3f3");
                    return;
                case hearing:
                    setMaterialIcon("e023");
                    return;
                case help:
                    setMaterialIcon("e887");
                    return;
                case help_outline:
                    setMaterialIcon("e8fd");
                    return;
                case high_quality:
                    setMaterialIcon("e024");
                    return;
                case highlight:
                    setMaterialIcon("e25f");
                    return;
                case highlight_off:
                    setMaterialIcon("e888");
                    return;
                case history:
                    setMaterialIcon("e889");
                    return;
                case home:
                    setMaterialIcon("e88a");
                    return;
                case hot_tub:
                    setMaterialIcon("eb46");
                    return;
                case hotel:
                    setMaterialIcon("e53a");
                    return;
                case hourglass_empty:
                    setMaterialIcon("e88b");
                    return;
                case hourglass_full:
                    setMaterialIcon("e88c");
                    return;
                case http:
                    setMaterialIcon("e902");
                    return;
                case https:
                    setMaterialIcon("e88d");
                    return;
                // The constant named image only selects the code "e3f4". It does not touch the
                // image field or its getter and setter.
                case image:
                    setMaterialIcon("e3f4");
                    return;
                case image_aspect_ratio:
                    setMaterialIcon("e3f5");
                    return;
                case import_contacts:
                    setMaterialIcon("e0e0");
                    return;
                case import_export:
                    setMaterialIcon("e0c3");
                    return;
                case important_devices:
                    setMaterialIcon("e912");
                    return;
                case inbox:
                    setMaterialIcon("e156");
                    return;
                case indeterminate_check_box:
                    setMaterialIcon("e909");
                    return;
                case info:
                    setMaterialIcon("e88e");
                    return;
                case info_outline:
                    setMaterialIcon("e88f");
                    return;
                case input:
                    setMaterialIcon("e890");
                    return;
                case insert_chart:
                    setMaterialIcon("e24b");
                    return;
                case insert_comment:
                    setMaterialIcon("e24c");
                    return;
                case insert_drive_file:
                    setMaterialIcon("e24d");
                    return;
                case insert_emoticon:
                    setMaterialIcon("e24e");
                    return;
                case insert_invitation:
                    setMaterialIcon("e24f");
                    return;
                case insert_link:
                    setMaterialIcon("e250");
                    return;
                case insert_photo:
                    setMaterialIcon("e251");
                    return;
                case invert_colors:
                    setMaterialIcon("e891");
                    return;
                case invert_colors_off:
                    setMaterialIcon("e0c4");
                    return;
                case iso:
                    setMaterialIcon("e3f6");
                    return;
                case keyboard:
                    setMaterialIcon("e312");
                    return;
                case keyboard_arrow_down:
                    setMaterialIcon("e313");
                    return;
                case keyboard_arrow_left:
                    setMaterialIcon("e314");
                    return;
                case keyboard_arrow_right:
                    setMaterialIcon("e315");
                    return;
                case keyboard_arrow_up:
                    setMaterialIcon("e316");
                    return;
                case keyboard_backspace:
                    setMaterialIcon("e317");
                    return;
                case keyboard_capslock:
                    setMaterialIcon("e318");
                    return;
                case keyboard_hide:
                    setMaterialIcon("e31a");
                    return;
                case keyboard_return:
                    setMaterialIcon("e31b");
                    return;
                case keyboard_tab:
                    setMaterialIcon("e31c");
                    return;
                case keyboard_voice:
                    setMaterialIcon("e31d");
                    return;
                case kitchen:
                    setMaterialIcon("eb47");
                    return;
                // The constant named label only selects the code "e892". It has nothing to do with
                // the label field that getIconLabel creates and reuses to draw whichever glyph is
                // chosen.
                case label:
                    setMaterialIcon("e892");
                    return;
                case label_outline:
                    setMaterialIcon("e893");
                    return;
                case landscape:
                    setMaterialIcon("e3f7");
                    return;
                case language:
                    setMaterialIcon("e894");
                    return;
                case laptop:
                    setMaterialIcon("e31e");
                    return;
                case laptop_chromebook:
                    setMaterialIcon("e31f");
                    return;
                case laptop_mac:
                    setMaterialIcon("e320");
                    return;
                case laptop_windows:
                    setMaterialIcon("e321");
                    return;
                case last_page:
                    setMaterialIcon("e5dd");
                    return;
                case launch:
                    setMaterialIcon("e895");
                    return;
                case layers:
                    setMaterialIcon("e53b");
                    return;
                case layers_clear:
                    setMaterialIcon("e53c");
                    return;
                case leak_add:
                    setMaterialIcon("e3f8");
                    return;
                case leak_remove:
                    setMaterialIcon("e3f9");
                    return;
                case lens:
                    setMaterialIcon("e3fa");
                    return;
                case library_add:
                    setMaterialIcon("e02e");
                    return;
                case library_books:
                    setMaterialIcon("e02f");
                    return;
                case library_music:
                    setMaterialIcon("e030");
                    return;
                case lightbulb_outline:
                    setMaterialIcon("e90f");
                    return;
                case line_style:
                    setMaterialIcon("e919");
                    return;
                case line_weight:
                    setMaterialIcon("e91a");
                    return;
                case linear_scale:
                    setMaterialIcon("e260");
                    return;
                case link:
                    setMaterialIcon("e157");
                    return;
                case linked_camera:
                    setMaterialIcon("e438");
                    return;
                case list:
                    setMaterialIcon("e896");
                    return;
                case live_help:
                    setMaterialIcon("e0c6");
                    return;
                case live_tv:
                    setMaterialIcon("e639");
                    return;
                case local_activity:
                    setMaterialIcon("e53f");
                    return;
                case local_airport:
                    setMaterialIcon("e53d");
                    return;
                case local_atm:
                    setMaterialIcon("e53e");
                    return;
                case local_bar:
                    setMaterialIcon("e540");
                    return;
                case local_cafe:
                    setMaterialIcon("e541");
                    return;
                case local_car_wash:
                    setMaterialIcon("e542");
                    return;
                case local_convenience_store:
                    setMaterialIcon("e543");
                    return;
                case local_dining:
                    setMaterialIcon("e556");
                    return;
                case local_drink:
                    setMaterialIcon("e544");
                    return;
                case local_florist:
                    setMaterialIcon("e545");
                    return;
                case local_gas_station:
                    setMaterialIcon("e546");
                    return;
                case local_grocery_store:
                    setMaterialIcon("e547");
                    return;
                case local_hospital:
                    setMaterialIcon("e548");
                    return;
                case local_hotel:
                    setMaterialIcon("e549");
                    return;
                case local_laundry_service:
                    setMaterialIcon("e54a");
                    return;
                case local_library:
                    setMaterialIcon("e54b");
                    return;
                case local_mall:
                    setMaterialIcon("e54c");
                    return;
                case local_movies:
                    setMaterialIcon("e54d");
                    return;
                case local_offer:
                    setMaterialIcon("e54e");
                    return;
                case local_parking:
                    setMaterialIcon("e54f");
                    return;
                case local_pharmacy:
                    setMaterialIcon("e550");
                    return;
                case local_phone:
                    setMaterialIcon("e551");
                    return;
                case local_pizza:
                    setMaterialIcon("e552");
                    return;
                case local_play:
                    setMaterialIcon("e553");
                    return;
                case local_post_office:
                    setMaterialIcon("e554");
                    return;
                case local_printshop:
                    setMaterialIcon("e555");
                    return;
                case local_see:
                    setMaterialIcon("e557");
                    return;
                case local_shipping:
                    setMaterialIcon("e558");
                    return;
                case local_taxi:
                    setMaterialIcon("e559");
                    return;
                case location_city:
                    setMaterialIcon("e7f1");
                    return;
                case location_disabled:
                    setMaterialIcon("e1b6");
                    return;
                case location_off:
                    setMaterialIcon("e0c7");
                    return;
                case location_on:
                    setMaterialIcon("e0c8");
                    return;
                case location_searching:
                    setMaterialIcon("e1b7");
                    return;
                // Trace on a 40 px high field with the glyph on the left: the font is 40 points
                // and the left inset becomes 48 px (40 × 1.2). The border is replaced once, on the
                // first paint at that height.
                case lock:
                    setMaterialIcon("e897");
                    return;
                case lock_open:
                    setMaterialIcon("e898");
                    return;
                case lock_outline:
                    setMaterialIcon("e899");
                    return;
                case looks:
                    setMaterialIcon("e3fc");
                    return;
                case looks_3:
                    setMaterialIcon("e3fb");
                    return;
                case looks_4:
                    setMaterialIcon("e3fd");
                    return;
                case looks_5:
                    setMaterialIcon("e3fe");
                    return;
                case looks_6:
                    setMaterialIcon("e3ff");
                    return;
                case looks_one:
                    setMaterialIcon("e400");
                    return;
                case looks_two:
                    setMaterialIcon("e401");
                    return;
                case loop:
                    setMaterialIcon("e028");
                    return;
                case loupe:
                    setMaterialIcon("e402");
                    return;
                case low_priority:
                    setMaterialIcon("e16d");
                    return;
                case loyalty:
                    setMaterialIcon("e89a");
                    return;
                case mail:
                    setMaterialIcon("e158");
                    return;
                case mail_outline:
                    setMaterialIcon("e0e1");
                    return;
                case map:
                    setMaterialIcon("e55b");
                    return;
                case markunread:
                    setMaterialIcon("e159");
                    return;
                case markunread_mailbox:
                    setMaterialIcon("e89b");
                    return;
                case memory:
                    setMaterialIcon("e322");
                    return;
                case menu:
                    setMaterialIcon("e5d2");
                    return;
                case merge_type:
                    setMaterialIcon("e252");
                    return;
                case message:
                    setMaterialIcon("e0c9");
                    return;
                case mic:
                    setMaterialIcon("e029");
                    return;
                case mic_none:
                    setMaterialIcon("e02a");
                    return;
                case mic_off:
                    setMaterialIcon("e02b");
                    return;
                case mms:
                    setMaterialIcon("e618");
                    return;
                case mode_comment:
                    setMaterialIcon("e253");
                    return;
                case mode_edit:
                    setMaterialIcon("e254");
                    return;
                case monetization_on:
                    setMaterialIcon("e263");
                    return;
                case money_off:
                    setMaterialIcon("e25c");
                    return;
                case monochrome_photos:
                    setMaterialIcon("e403");
                    return;
                case mood:
                    setMaterialIcon("e7f2");
                    return;
                case mood_bad:
                    setMaterialIcon("e7f3");
                    return;
                case more:
                    setMaterialIcon("e619");
                    return;
                case more_horiz:
                    setMaterialIcon("e5d3");
                    return;
                case more_vert:
                    setMaterialIcon("e5d4");
                    return;
                case motorcycle:
                    setMaterialIcon("e91b");
                    return;
                case mouse:
                    setMaterialIcon("e323");
                    return;
                case move_to_inbox:
                    setMaterialIcon("e168");
                    return;
                case movie:
                    setMaterialIcon("e02c");
                    return;
                case movie_creation:
                    setMaterialIcon("e404");
                    return;
                case movie_filter:
                    setMaterialIcon("e43a");
                    return;
                case multiline_chart:
                    setMaterialIcon("e6df");
                    return;
                case music_note:
                    setMaterialIcon("e405");
                    return;
                case music_video:
                    setMaterialIcon("e063");
                    return;
                case my_location:
                    setMaterialIcon("e55c");
                    return;
                case nature:
                    setMaterialIcon("e406");
                    return;
                case nature_people:
                    setMaterialIcon("e407");
                    return;
                case navigate_before:
                    setMaterialIcon("e408");
                    return;
                case navigate_next:
                    setMaterialIcon("e409");
                    return;
                case navigation:
                    setMaterialIcon("e55d");
                    return;
                case near_me:
                    setMaterialIcon("e569");
                    return;
                case network_cell:
                    setMaterialIcon("e1b9");
                    return;
                case network_check:
                    setMaterialIcon("e640");
                    return;
                case network_locked:
                    setMaterialIcon("e61a");
                    return;
                case network_wifi:
                    setMaterialIcon("e1ba");
                    return;
                case new_releases:
                    setMaterialIcon("e031");
                    return;
                case next_week:
                    setMaterialIcon("e16a");
                    return;
                case nfc:
                    setMaterialIcon("e1bb");
                    return;
                case no_encryption:
                    setMaterialIcon("e641");
                    return;
                case no_sim:
                    setMaterialIcon("e0cc");
                    return;
                case not_interested:
                    setMaterialIcon("e033");
                    return;
                case note:
                    setMaterialIcon("e06f");
                    return;
                case note_add:
                    setMaterialIcon("e89c");
                    return;
                // Glyph colour and constant are independent. setMaterialIconColor and
                // setMaterialIconDrop can be called in either order, because both values are read
                // at paint time and the next paint combines them.
                case notifications:
                    setMaterialIcon("e7f4");
                    return;
                case notifications_active:
                    setMaterialIcon("e7f7");
                    return;
                case notifications_none:
                    setMaterialIcon("e7f5");
                    return;
                case notifications_off:
                    setMaterialIcon("e7f6");
                    return;
                case notifications_paused:
                    setMaterialIcon("e7f8");
                    return;
                case offline_pin:
                    setMaterialIcon("e90a");
                    return;
                case ondemand_video:
                    setMaterialIcon("e63a");
                    return;
                case opacity:
                    setMaterialIcon("e91c");
                    return;
                case open_in_browser:
                    setMaterialIcon("e89d");
                    return;
                case open_in_new:
                    setMaterialIcon("e89e");
                    return;
                case open_with:
                    setMaterialIcon("e89f");
                    return;
                case pages:
                    setMaterialIcon("e7f9");
                    return;
                case pageview:
                    setMaterialIcon("e8a0");
                    return;
                case palette:
                    setMaterialIcon("e40a");
                    return;
                case pan_tool:
                    setMaterialIcon("e925");
                    return;
                case panorama:
                    setMaterialIcon("e40b");
                    return;
                case panorama_fish_eye:
                    setMaterialIcon("e40c");
                    return;
                case panorama_horizontal:
                    setMaterialIcon("e40d");
                    return;
                case panorama_vertical:
                    setMaterialIcon("e40e");
                    return;
                case panorama_wide_angle:
                    setMaterialIcon("e40f");
                    return;
                case party_mode:
                    setMaterialIcon("e7fa");
                    return;
                case pause:
                    setMaterialIcon("e034");
                    return;
                case pause_circle_filled:
                    setMaterialIcon("e035");
                    return;
                case pause_circle_outline:
                    setMaterialIcon("e036");
                    return;
                case payment:
                    setMaterialIcon("e8a1");
                    return;
                case people:
                    setMaterialIcon("e7fb");
                    return;
                case people_outline:
                    setMaterialIcon("e7fc");
                    return;
                case perm_camera_mic:
                    setMaterialIcon("e8a2");
                    return;
                case perm_contact_calendar:
                    setMaterialIcon("e8a3");
                    return;
                case perm_data_setting:
                    setMaterialIcon("e8a4");
                    return;
                case perm_device_information:
                    setMaterialIcon("e8a5");
                    return;
                case perm_identity:
                    setMaterialIcon("e8a6");
                    return;
                case perm_media:
                    setMaterialIcon("e8a7");
                    return;
                case perm_phone_msg:
                    setMaterialIcon("e8a8");
                    return;
                case perm_scan_wifi:
                    setMaterialIcon("e8a9");
                    return;
                case person:
                    setMaterialIcon("e7fd");
                    return;
                case person_add:
                    setMaterialIcon("e7fe");
                    return;
                case person_outline:
                    setMaterialIcon("e7ff");
                    return;
                case person_pin:
                    setMaterialIcon("e55a");
                    return;
                case person_pin_circle:
                    setMaterialIcon("e56a");
                    return;
                case personal_video:
                    setMaterialIcon("e63b");
                    return;
                case pets:
                    setMaterialIcon("e91d");
                    return;
                case phone:
                    setMaterialIcon("e0cd");
                    return;
                case phone_android:
                    setMaterialIcon("e324");
                    return;
                case phone_bluetooth_speaker:
                    setMaterialIcon("e61b");
                    return;
                case phone_forwarded:
                    setMaterialIcon("e61c");
                    return;
                case phone_in_talk:
                    setMaterialIcon("e61d");
                    return;
                case phone_iphone:
                    setMaterialIcon("e325");
                    return;
                case phone_locked:
                    setMaterialIcon("e61e");
                    return;
                case phone_missed:
                    setMaterialIcon("e61f");
                    return;
                case phone_paused:
                    setMaterialIcon("e620");
                    return;
                case phonelink:
                    setMaterialIcon("e326");
                    return;
                case phonelink_erase:
                    setMaterialIcon("e0db");
                    return;
                case phonelink_lock:
                    setMaterialIcon("e0dc");
                    return;
                case phonelink_off:
                    setMaterialIcon("e327");
                    return;
                case phonelink_ring:
                    setMaterialIcon("e0dd");
                    return;
                case phonelink_setup:
                    setMaterialIcon("e0de");
                    return;
                case photo:
                    setMaterialIcon("e410");
                    return;
                case photo_album:
                    setMaterialIcon("e411");
                    return;
                case photo_camera:
                    setMaterialIcon("e412");
                    return;
                case photo_filter:
                    setMaterialIcon("e43b");
                    return;
                case photo_library:
                    setMaterialIcon("e413");
                    return;
                case photo_size_select_actual:
                    setMaterialIcon("e432");
                    return;
                case photo_size_select_large:
                    setMaterialIcon("e433");
                    return;
                case photo_size_select_small:
                    setMaterialIcon("e434");
                    return;
                case picture_as_pdf:
                    setMaterialIcon("e415");
                    return;
                case picture_in_picture:
                    setMaterialIcon("e8aa");
                    return;
                case picture_in_picture_alt:
                    setMaterialIcon("e911");
                    return;
                case pie_chart:
                    setMaterialIcon("e6c4");
                    return;
                case pie_chart_outlined:
                    setMaterialIcon("e6c5");
                    return;
                case pin_drop:
                    setMaterialIcon("e55e");
                    return;
                case place:
                    setMaterialIcon("e55f");
                    return;
                case play_arrow:
                    setMaterialIcon("e037");
                    return;
                case play_circle_filled:
                    setMaterialIcon("e038");
                    return;
                case play_circle_outline:
                    setMaterialIcon("e039");
                    return;
                case play_for_work:
                    setMaterialIcon("e906");
                    return;
                case playlist_add:
                    setMaterialIcon("e03b");
                    return;
                case playlist_add_check:
                    setMaterialIcon("e065");
                    return;
                case playlist_play:
                    setMaterialIcon("e05f");
                    return;
                case plus_one:
                    setMaterialIcon("e800");
                    return;
                case poll:
                    setMaterialIcon("e801");
                    return;
                case polymer:
                    setMaterialIcon("e8ab");
                    return;
                case pool:
                    setMaterialIcon("eb48");
                    return;
                case portable_wifi_off:
                    setMaterialIcon("e0ce");
                    return;
                case portrait:
                    setMaterialIcon("e416");
                    return;
                case power:
                    setMaterialIcon("e63c");
                    return;
                case power_input:
                    setMaterialIcon("e336");
                    return;
                case power_settings_new:
                    setMaterialIcon("e8ac");
                    return;
                case pregnant_woman:
                    setMaterialIcon("e91e");
                    return;
                case present_to_all:
                    setMaterialIcon("e0df");
                    return;
                case print:
                    setMaterialIcon("e8ad");
                    return;
                case priority_high:
                    setMaterialIcon("e645");
                    return;
                // The constant name is used as it stands. Like every other case it stores one
                // literal, here "e80b", and returns.
                case public_icon:
                    setMaterialIcon("e80b");
                    return;
                case publish:
                    setMaterialIcon("e255");
                    return;
                case query_builder:
                    setMaterialIcon("e8ae");
                    return;
                case question_answer:
                    setMaterialIcon("e8af");
                    return;
                case queue:
                    setMaterialIcon("e03c");
                    return;
                case queue_music:
                    setMaterialIcon("e03d");
                    return;
                case queue_play_next:
                    setMaterialIcon("e066");
                    return;
                case radio:
                    setMaterialIcon("e03e");
                    return;
                case radio_button_checked:
                    setMaterialIcon("e837");
                    return;
                case radio_button_unchecked:
                    setMaterialIcon("e836");
                    return;
                case rate_review:
                    setMaterialIcon("e560");
                    return;
                case receipt:
                    setMaterialIcon("e8b0");
                    return;
                case recent_actors:
                    setMaterialIcon("e03f");
                    return;
                case record_voice_over:
                    setMaterialIcon("e91f");
                    return;
                case redeem:
                    setMaterialIcon("e8b1");
                    return;
                case redo:
                    setMaterialIcon("e15a");
                    return;
                case refresh:
                    setMaterialIcon("e5d5");
                    return;
                case remove:
                    setMaterialIcon("e15b");
                    return;
                case remove_circle:
                    setMaterialIcon("e15c");
                    return;
                case remove_circle_outline:
                    setMaterialIcon("e15d");
                    return;
                case remove_from_queue:
                    setMaterialIcon("e067");
                    return;
                case remove_red_eye:
                    setMaterialIcon("e417");
                    return;
                case remove_shopping_cart:
                    setMaterialIcon("e928");
                    return;
                case reorder:
                    setMaterialIcon("e8fe");
                    return;
                case repeat:
                    setMaterialIcon("e040");
                    return;
                case repeat_one:
                    setMaterialIcon("e041");
                    return;
                case replay:
                    setMaterialIcon("e042");
                    return;
                case replay_10:
                    setMaterialIcon("e059");
                    return;
                case replay_30:
                    setMaterialIcon("e05a");
                    return;
                case replay_5:
                    setMaterialIcon("e05b");
                    return;
                case reply:
                    setMaterialIcon("e15e");
                    return;
                case reply_all:
                    setMaterialIcon("e15f");
                    return;
                case report:
                    setMaterialIcon("e160");
                    return;
                case report_problem:
                    setMaterialIcon("e8b2");
                    return;
                case restaurant:
                    setMaterialIcon("e56c");
                    return;
                case restaurant_menu:
                    setMaterialIcon("e561");
                    return;
                case restore:
                    setMaterialIcon("e8b3");
                    return;
                case restore_page:
                    setMaterialIcon("e929");
                    return;
                case ring_volume:
                    setMaterialIcon("e0d1");
                    return;
                case room:
                    setMaterialIcon("e8b4");
                    return;
                case room_service:
                    setMaterialIcon("eb49");
                    return;
                case rotate_90_degrees_ccw:
                    setMaterialIcon("e418");
                    return;
                case rotate_left:
                    setMaterialIcon("e419");
                    return;
                case rotate_right:
                    setMaterialIcon("e41a");
                    return;
                case rounded_corner:
                    setMaterialIcon("e920");
                    return;
                case router:
                    setMaterialIcon("e328");
                    return;
                case rowing:
                    setMaterialIcon("e921");
                    return;
                case rss_feed:
                    setMaterialIcon("e0e5");
                    return;
                case rv_hookup:
                    setMaterialIcon("e642");
                    return;
                case satellite:
                    setMaterialIcon("e562");
                    return;
                // The glyph's position depends only on MaterialIconHorizontalPosition and the
                // field size, never on which code is chosen here. Every case therefore shares the
                // same inset rules.
                case save:
                    setMaterialIcon("e161");
                    return;
                case scanner:
                    setMaterialIcon("e329");
                    return;
                case schedule:
                    setMaterialIcon("e8b5");
                    return;
                case school:
                    setMaterialIcon("e80c");
                    return;
                case screen_lock_landscape:
                    setMaterialIcon("e1be");
                    return;
                case screen_lock_portrait:
                    setMaterialIcon("e1bf");
                    return;
                case screen_lock_rotation:
                    setMaterialIcon("e1c0");
                    return;
                case screen_rotation:
                    setMaterialIcon("e1c1");
                    return;
                case screen_share:
                    setMaterialIcon("e0e2");
                    return;
                case sd_card:
                    setMaterialIcon("e623");
                    return;
                case sd_storage:
                    setMaterialIcon("e1c2");
                    return;
                // Trace on a 24 px high field: the next paint draws &#xe8b6; in a 24-point font.
                // It also sets a 28 px inset on the glyph's side (24 × 1.2 = 28.8, truncated).
                case search:
                    setMaterialIcon("e8b6");
                    return;
                case security:
                    setMaterialIcon("e32a");
                    return;
                case select_all:
                    setMaterialIcon("e162");
                    return;
                case send:
                    setMaterialIcon("e163");
                    return;
                case sentiment_dissatisfied:
                    setMaterialIcon("e811");
                    return;
                case sentiment_neutral:
                    setMaterialIcon("e812");
                    return;
                case sentiment_satisfied:
                    setMaterialIcon("e813");
                    return;
                case sentiment_very_dissatisfied:
                    setMaterialIcon("e814");
                    return;
                case sentiment_very_satisfied:
                    setMaterialIcon("e815");
                    return;
                case settings:
                    setMaterialIcon("e8b8");
                    return;
                case settings_applications:
                    setMaterialIcon("e8b9");
                    return;
                case settings_backup_restore:
                    setMaterialIcon("e8ba");
                    return;
                case settings_bluetooth:
                    setMaterialIcon("e8bb");
                    return;
                case settings_brightness:
                    setMaterialIcon("e8bd");
                    return;
                case settings_cell:
                    setMaterialIcon("e8bc");
                    return;
                case settings_ethernet:
                    setMaterialIcon("e8be");
                    return;
                case settings_input_antenna:
                    setMaterialIcon("e8bf");
                    return;
                case settings_input_component:
                    setMaterialIcon("e8c0");
                    return;
                case settings_input_composite:
                    setMaterialIcon("e8c1");
                    return;
                case settings_input_hdmi:
                    setMaterialIcon("e8c2");
                    return;
                case settings_input_svideo:
                    setMaterialIcon("e8c3");
                    return;
                case settings_overscan:
                    setMaterialIcon("e8c4");
                    return;
                case settings_phone:
                    setMaterialIcon("e8c5");
                    return;
                case settings_power:
                    setMaterialIcon("e8c6");
                    return;
                case settings_remote:
                    setMaterialIcon("e8c7");
                    return;
                case settings_system_daydream:
                    setMaterialIcon("e1c3");
                    return;
                case settings_voice:
                    setMaterialIcon("e8c8");
                    return;
                case share:
                    setMaterialIcon("e80d");
                    return;
                case shop:
                    setMaterialIcon("e8c9");
                    return;
                case shop_two:
                    setMaterialIcon("e8ca");
                    return;
                case shopping_basket:
                    setMaterialIcon("e8cb");
                    return;
                case shopping_cart:
                    setMaterialIcon("e8cc");
                    return;
                case short_text:
                    setMaterialIcon("e261");
                    return;
                case show_chart:
                    setMaterialIcon("e6e1");
                    return;
                case shuffle:
                    setMaterialIcon("e043");
                    return;
                case signal_cellular_4_bar:
                    setMaterialIcon("e1c8");
                    return;
                case signal_cellular_connected_no_internet_4_bar:
                    setMaterialIcon("e1cd");
                    return;
                case signal_cellular_no_sim:
                    setMaterialIcon("e1ce");
                    return;
                case signal_cellular_null:
                    setMaterialIcon("e1cf");
                    return;
                case signal_cellular_off:
                    setMaterialIcon("e1d0");
                    return;
                case signal_wifi_4_bar:
                    setMaterialIcon("e1d8");
                    return;
                case signal_wifi_4_bar_lock:
                    setMaterialIcon("e1d9");
                    return;
                case signal_wifi_off:
                    setMaterialIcon("e1da");
                    return;
                case sim_card:
                    setMaterialIcon("e32b");
                    return;
                case sim_card_alert:
                    setMaterialIcon("e624");
                    return;
                case skip_next:
                    setMaterialIcon("e044");
                    return;
                case skip_previous:
                    setMaterialIcon("e045");
                    return;
                case slideshow:
                    setMaterialIcon("e41b");
                    return;
                case slow_motion_video:
                    setMaterialIcon("e068");
                    return;
                case smartphone:
                    setMaterialIcon("e32c");
                    return;
                case smoke_free:
                    setMaterialIcon("eb4a");
                    return;
                case smoking_rooms:
                    setMaterialIcon("eb4b");
                    return;
                case sms:
                    setMaterialIcon("e625");
                    return;
                case sms_failed:
                    setMaterialIcon("e626");
                    return;
                case snooze:
                    setMaterialIcon("e046");
                    return;
                case sort:
                    setMaterialIcon("e164");
                    return;
                case sort_by_alpha:
                    setMaterialIcon("e053");
                    return;
                case spa:
                    setMaterialIcon("eb4c");
                    return;
                case space_bar:
                    setMaterialIcon("e256");
                    return;
                case speaker:
                    setMaterialIcon("e32d");
                    return;
                case speaker_group:
                    setMaterialIcon("e32e");
                    return;
                case speaker_notes:
                    setMaterialIcon("e8cd");
                    return;
                case speaker_notes_off:
                    setMaterialIcon("e92a");
                    return;
                case speaker_phone:
                    setMaterialIcon("e0d2");
                    return;
                case spellcheck:
                    setMaterialIcon("e8ce");
                    return;
                case star:
                    setMaterialIcon("e838");
                    return;
                case star_border:
                    setMaterialIcon("e83a");
                    return;
                case star_half:
                    setMaterialIcon("e839");
                    return;
                case stars:
                    setMaterialIcon("e8d0");
                    return;
                case stay_current_landscape:
                    setMaterialIcon("e0d3");
                    return;
                case stay_current_portrait:
                    setMaterialIcon("e0d4");
                    return;
                case stay_primary_landscape:
                    setMaterialIcon("e0d5");
                    return;
                case stay_primary_portrait:
                    setMaterialIcon("e0d6");
                    return;
                case stop:
                    setMaterialIcon("e047");
                    return;
                case stop_screen_share:
                    setMaterialIcon("e0e3");
                    return;
                case storage:
                    setMaterialIcon("e1db");
                    return;
                case store:
                    setMaterialIcon("e8d1");
                    return;
                case store_mall_directory:
                    setMaterialIcon("e563");
                    return;
                case straighten:
                    setMaterialIcon("e41c");
                    return;
                case streetview:
                    setMaterialIcon("e56e");
                    return;
                case strikethrough_s:
                    setMaterialIcon("e257");
                    return;
                case style:
                    setMaterialIcon("e41d");
                    return;
                case subdirectory_arrow_left:
                    setMaterialIcon("e5d9");
                    return;
                case subdirectory_arrow_right:
                    setMaterialIcon("e5da");
                    return;
                case subject:
                    setMaterialIcon("e8d2");
                    return;
                case subscriptions:
                    setMaterialIcon("e064");
                    return;
                case subtitles:
                    setMaterialIcon("e048");
                    return;
                case subway:
                    setMaterialIcon("e56f");
                    return;
                case supervisor_account:
                    setMaterialIcon("e8d3");
                    return;
                case surround_sound:
                    setMaterialIcon("e049");
                    return;
                case swap_calls:
                    setMaterialIcon("e0d7");
                    return;
                case swap_horiz:
                    setMaterialIcon("e8d4");
                    return;
                case swap_vert:
                    setMaterialIcon("e8d5");
                    return;
                case swap_vertical_circle:
                    setMaterialIcon("e8d6");
                    return;
                case switch_camera:
                    setMaterialIcon("e41e");
                    return;
                case switch_video:
                    setMaterialIcon("e41f");
                    return;
                case sync:
                    setMaterialIcon("e627");
                    return;
                case sync_disabled:
                    setMaterialIcon("e628");
                    return;
                case sync_problem:
                    setMaterialIcon("e629");
                    return;
                case system_update:
                    setMaterialIcon("e62a");
                    return;
                case system_update_alt:
                    setMaterialIcon("e8d7");
                    return;
                case tab:
                    setMaterialIcon("e8d8");
                    return;
                case tab_unselected:
                    setMaterialIcon("e8d9");
                    return;
                case tablet:
                    setMaterialIcon("e32f");
                    return;
                case tablet_android:
                    setMaterialIcon("e330");
                    return;
                case tablet_mac:
                    setMaterialIcon("e331");
                    return;
                case tag_faces:
                    setMaterialIcon("e420");
                    return;
                case tap_and_play:
                    setMaterialIcon("e62b");
                    return;
                case terrain:
                    setMaterialIcon("e564");
                    return;
                case text_fields:
                    setMaterialIcon("e262");
                    return;
                case text_format:
                    setMaterialIcon("e165");
                    return;
                case textsms:
                    setMaterialIcon("e0d8");
                    return;
                case texture:
                    setMaterialIcon("e421");
                    return;
                case theaters:
                    setMaterialIcon("e8da");
                    return;
                case thumb_down:
                    setMaterialIcon("e8db");
                    return;
                case thumb_up:
                    setMaterialIcon("e8dc");
                    return;
                case thumbs_up_down:
                    setMaterialIcon("e8dd");
                    return;
                case time_to_leave:
                    setMaterialIcon("e62c");
                    return;
                case timelapse:
                    setMaterialIcon("e422");
                    return;
                case timeline:
                    setMaterialIcon("e922");
                    return;
                case timer:
                    setMaterialIcon("e425");
                    return;
                case timer_10:
                    setMaterialIcon("e423");
                    return;
                case timer_3:
                    setMaterialIcon("e424");
                    return;
                case timer_off:
                    setMaterialIcon("e426");
                    return;
                case title:
                    setMaterialIcon("e264");
                    return;
                case toc:
                    setMaterialIcon("e8de");
                    return;
                case today:
                    setMaterialIcon("e8df");
                    return;
                case toll:
                    setMaterialIcon("e8e0");
                    return;
                case tonality:
                    setMaterialIcon("e427");
                    return;
                case touch_app:
                    setMaterialIcon("e913");
                    return;
                case toys:
                    setMaterialIcon("e332");
                    return;
                case track_changes:
                    setMaterialIcon("e8e1");
                    return;
                case traffic:
                    setMaterialIcon("e565");
                    return;
                case train:
                    setMaterialIcon("e570");
                    return;
                case tram:
                    setMaterialIcon("e571");
                    return;
                case transfer_within_a_station:
                    setMaterialIcon("e572");
                    return;
                case transform:
                    setMaterialIcon("e428");
                    return;
                case translate:
                    setMaterialIcon("e8e2");
                    return;
                case trending_down:
                    setMaterialIcon("e8e3");
                    return;
                case trending_flat:
                    setMaterialIcon("e8e4");
                    return;
                case trending_up:
                    setMaterialIcon("e8e5");
                    return;
                case tune:
                    setMaterialIcon("e429");
                    return;
                case turned_in:
                    setMaterialIcon("e8e6");
                    return;
                case turned_in_not:
                    setMaterialIcon("e8e7");
                    return;
                case tv:
                    setMaterialIcon("e333");
                    return;
                case unarchive:
                    setMaterialIcon("e169");
                    return;
                case undo:
                    setMaterialIcon("e166");
                    return;
                case unfold_less:
                    setMaterialIcon("e5d6");
                    return;
                case unfold_more:
                    setMaterialIcon("e5d7");
                    return;
                case update:
                    setMaterialIcon("e923");
                    return;
                case usb:
                    setMaterialIcon("e1e0");
                    return;
                case verified_user:
                    setMaterialIcon("e8e8");
                    return;
                case vertical_align_bottom:
                    setMaterialIcon("e258");
                    return;
                case vertical_align_center:
                    setMaterialIcon("e259");
                    return;
                case vertical_align_top:
                    setMaterialIcon("e25a");
                    return;
                case vibration:
                    setMaterialIcon("e62d");
                    return;
                case video_call:
                    setMaterialIcon("e070");
                    return;
                case video_label:
                    setMaterialIcon("e071");
                    return;
                case video_library:
                    setMaterialIcon("e04a");
                    return;
                case videocam:
                    setMaterialIcon("e04b");
                    return;
                case videocam_off:
                    setMaterialIcon("e04c");
                    return;
                case videogame_asset:
                    setMaterialIcon("e338");
                    return;
                case view_agenda:
                    setMaterialIcon("e8e9");
                    return;
                case view_array:
                    setMaterialIcon("e8ea");
                    return;
                case view_carousel:
                    setMaterialIcon("e8eb");
                    return;
                case view_column:
                    setMaterialIcon("e8ec");
                    return;
                case view_comfy:
                    setMaterialIcon("e42a");
                    return;
                case view_compact:
                    setMaterialIcon("e42b");
                    return;
                case view_day:
                    setMaterialIcon("e8ed");
                    return;
                case view_headline:
                    setMaterialIcon("e8ee");
                    return;
                case view_list:
                    setMaterialIcon("e8ef");
                    return;
                case view_module:
                    setMaterialIcon("e8f0");
                    return;
                case view_quilt:
                    setMaterialIcon("e8f1");
                    return;
                case view_stream:
                    setMaterialIcon("e8f2");
                    return;
                case view_week:
                    setMaterialIcon("e8f3");
                    return;
                case vignette:
                    setMaterialIcon("e435");
                    return;
                case visibility:
                    setMaterialIcon("e8f4");
                    return;
                case visibility_off:
                    setMaterialIcon("e8f5");
                    return;
                case voice_chat:
                    setMaterialIcon("e62e");
                    return;
                case voicemail:
                    setMaterialIcon("e0d9");
                    return;
                case volume_down:
                    setMaterialIcon("e04d");
                    return;
                case volume_mute:
                    setMaterialIcon("e04e");
                    return;
                case volume_off:
                    setMaterialIcon("e04f");
                    return;
                case volume_up:
                    setMaterialIcon("e050");
                    return;
                case vpn_key:
                    setMaterialIcon("e0da");
                    return;
                case vpn_lock:
                    setMaterialIcon("e62f");
                    return;
                case wallpaper:
                    setMaterialIcon("e1bc");
                    return;
                // Stores "e002". Like "e000" above, the leading zeros are kept in the literal and
                // passed unchanged into the character reference.
                case warning:
                    setMaterialIcon("e002");
                    return;
                case watch:
                    setMaterialIcon("e334");
                    return;
                case watch_later:
                    setMaterialIcon("e924");
                    return;
                case wb_auto:
                    setMaterialIcon("e42c");
                    return;
                case wb_cloudy:
                    setMaterialIcon("e42d");
                    return;
                case wb_incandescent:
                    setMaterialIcon("e42e");
                    return;
                case wb_iridescent:
                    setMaterialIcon("e436");
                    return;
                case wb_sunny:
                    setMaterialIcon("e430");
                    return;
                case wc:
                    setMaterialIcon("e63d");
                    return;
                case web:
                    setMaterialIcon("e051");
                    return;
                case web_asset:
                    setMaterialIcon("e069");
                    return;
                case weekend:
                    setMaterialIcon("e16b");
                    return;
                case whatshot:
                    setMaterialIcon("e80e");
                    return;
                case widgets:
                    setMaterialIcon("e1bd");
                    return;
                case wifi:
                    setMaterialIcon("e63e");
                    return;
                case wifi_lock:
                    setMaterialIcon("e1e1");
                    return;
                case wifi_tethering:
                    setMaterialIcon("e1e2");
                    return;
                case work:
                    setMaterialIcon("e8f9");
                    return;
                case wrap_text:
                    setMaterialIcon("e25b");
                    return;
                case youtube_searched_for:
                    setMaterialIcon("e8fa");
                    return;
                case zoom_in:
                    setMaterialIcon("e8ff");
                    return;
                case zoom_out:
                    setMaterialIcon("e900");
                    return;
                case zoom_out_map:
                    setMaterialIcon("e56b");
                    return;
                // Sits after the alphabetical run of cases. Since the switch jumps directly to the
                // matching constant, the order of cases has no effect on which code is chosen.
                case tres_d_rotation:
                    setMaterialIcon("e84d");
                    return;
                // The last case. After the switch only the clearing call remains, which runs for
                // null and for any constant without a case.
                case ac_unit:
                    setMaterialIcon("eb3b");
                    return;
            }
        }
        // The empty string clears the glyph. paintComponent's isEmpty check then skips the label
        // entirely and restores the 5 px and 2 px border. getMaterialIconDrop still returns the
        // value passed in, even though nothing is drawn for it.
        setMaterialIcon("");
    }
    //Determina el camvio radial de las esquinas
    private int arcw = 20, arch = 20;
    private Image image = null;
    /**
     * Starts as "e190", the code the access_alarm case uses, while MaterialIconDrop starts as
     * class_icon. The two are only brought into line when setMaterialIconDrop is called. Until
     * then the first paints draw the "e190" glyph.
     */
    private String MaterialIcon = "e190";
    /**
     * Read on every paint by getIconLabel and changed only through setMaterialIconColor.
     */
    private Color MaterialIconColor = Color.BLACK;
    /** LEFT by default. */
    private DropMaterialIconHorizontalPosition MaterialIconHorizontalPosition
            = DropMaterialIconHorizontalPosition.LEFT;
    /**
     * Returned by getMaterialIconDrop; paintComponent never reads it. The drawn glyph comes from
     * MaterialIcon alone, which only setMaterialIconDrop updates.
     */
    private DropIcons MaterialIconDrop = DropIcons.class_icon;

    private int ejeX = 1;
    /**
     * Created on the first getIconLabel call and reused for every later paint of this field, one
     * label per field instance. It is touched only from the paint path.
     */
    private JLabel label = null;
}
