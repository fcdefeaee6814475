/*
 * Draws a password field as a rounded, non-opaque box with an optional glyph from an icon font
 * laid over its text. A caller picks a DropIcons constant through setMaterialIconDrop; the switch
 * there turns it into a short hex code string and passes it to the private setMaterialIcon, which
 * stores it and calls updateUI so the field repaints. On each paint, paintComponent fills the
 * rounded background, lets the superclass draw the masked text, then wraps the code in HTML with
 * ViewIcon, sets it on one cached JLabel from getIconLabel and paints that label on top. The same
 * paint call resets the border so the text keeps clear of the glyph, which means the glyph side
 * and the field's height decide the text insets. An empty code skips the glyph and restores a
 * narrow fixed inset.
 */
package Components;

import java.awt.Font;
import java.awt.Image;

import javax.swing.border.EmptyBorder;

/**
 * Extends the Swing password field rather than wrapping it, so echo characters, the document and
 * every inherited setter behave as usual; only painting, the border and the icon properties are
 * added. The class has the same simple name as its superclass, so inside this file the bare name
 * JPasswordField means this class, and the superclass has to be written with its full package
 * name, as in the extends clause.
 */
public class JPasswordField extends javax.swing.JPasswordField {

    /**
     * Width of the corner arc used for the rounded clip in paintComponent. As a RoundRectangle2D
     * arc width it is a diameter, so the default 20 makes each corner curve over 10 px
     * horizontally; 0 gives square corners.
     */
    private int arcw = 20;
    /**
     * Height of the same corner arc. The default 20 curves each corner over 10 px vertically, so
     * on a 20 px tall field the top and bottom curves meet at mid-height and, with the default
     * width of 20, both ends of the field are fully round.
     */
    private int arch = 20;

    private java.awt.Image image = null;

    /**
     * Hex code of the glyph to draw, placed after "&#x" by ViewIcon at paint time. An empty string
     * means no glyph: paintComponent then skips the label and uses the fixed 5 px left inset. Only
     * setMaterialIcon writes it, and that method is reached only from setMaterialIconDrop, always
     * with a string literal.
     */
    private String MaterialIcon = "e190";
    /**
     * Copied onto the label's foreground on every paint, so the HTML text of the glyph is drawn in
     * this color. The typed echo characters keep the field's own foreground, so the two can
     * differ.
     */
    private java.awt.Color MaterialIconColor = java.awt.Color.BLACK;
    /**
     * Read twice per paint: getIconLabel uses it to align the glyph to the left or right edge, and
     * paintComponent uses it to choose which side of the border gets the height-based inset. Its
     * setter accepts only LEFT or RIGHT and throws for anything else, so the setter never stores
     * null here.
     */
    private DropMaterialIconHorizontalPosition MaterialIconHorizontalPosition = DropMaterialIconHorizontalPosition.LEFT;
    /**
     * Last constant passed to setMaterialIconDrop, kept so the getter can return it; painting
     * reads MaterialIcon, not this. The setter stores it before checking it, so it can hold null
     * or a constant the switch does not list, while the drawn code is then empty.
     */
    private DropIcons MaterialIconDrop = DropIcons.class_icon;

    /**
     * Read only by the constructor, where 1 + 4 gives the starting left inset of 5 px.
     */
    private int ejeX = 1;
    /**
     * Created on first use by getIconLabel and reused for every later paint. It is never added to
     * a container; paintComponent paints it directly onto the field's Graphics, so it has no
     * parent, gets no mouse or key events and takes up no layout space.
     */
    private javax.swing.JLabel label = null;

    /**
     * Sets up a non-opaque field with a small empty border and a preferred size. The icon state
     * keeps its field defaults until a setter runs, and the first paint adjusts the border from
     * those defaults.
     */
    public JPasswordField() {

        // The superclass constructor creates the default document and installs the look-and-feel
        // delegate before any line below runs, so the opacity and border set next override what
        // that install chose.
        super();
        
        // Non-opaque tells Swing this component does not cover its whole rectangle, so the parent
        // is painted behind it; that lets the area outside the rounded clip in paintComponent show
        // the parent instead of a square background. The basic text delegate also fills the
        // background only when the field is opaque, so it does not paint over the rounded fill.
        this.setOpaque(false);
        // Insets of 0 top, 5 left, 0 bottom and 2 right, the same as the no-glyph branch of
        // paintComponent. Because MaterialIcon starts non-empty, the first paint replaces this
        // border with the height-based one, for example 24 px on the left at the 20 px preferred
        // height.
        super.setBorder(new javax.swing.border.EmptyBorder(0, ejeX + 4, 0, 2));
        
        // Only the preferred size: a layout manager may give the field a different height, and
        // both the glyph's font size and the text inset follow the actual height at paint time,
        // not this value.
        this.setPreferredSize(new java.awt.Dimension(100,20));
        // Runs the look-and-feel install again after the opacity and border are set. The basic
        // text delegate replaces a border only when it is null or a UIResource, and this
        // EmptyBorder is neither, so it survives the install.
        this.updateUI();
        
    }
    
    
    /**
     * Returns the one cached label after bringing its color, size, alignment and font up to date
     * with the field, so each paint sees the current settings without the setters having to touch
     * the label. The caller sets the label's text afterwards and then paints it.
     */
    private javax.swing.JLabel getIconLabel() {

        // Created lazily, so a field that never paints with a non-empty code never builds a label
        // at all.
        if (label == null) {

            label = new javax.swing.JLabel();
            label.setHorizontalAlignment(javax.swing.JLabel.LEFT);
            label.setHorizontalTextPosition(javax.swing.JTextField.CENTER);
        }

        // The label is always transparent, so it draws only the glyph and never covers the text
        // painted before it.
        label.setOpaque(false);
        if (isOpaque()) {
            label.setBackground(this.getBackground());
        }

        // Set on each call rather than once, so a color chosen later with setMaterialIconColor
        // shows on the next paint; HTML text without its own color is drawn in the label's
        // foreground.
        label.setForeground(MaterialIconColor);
        // The label spans the whole field, so its alignment decides where the glyph lands: with
        // LEFT the glyph starts at x = 0, with RIGHT it ends at the field's right edge, and in
        // both cases it is centered vertically. The label is painted with the field's own Graphics
        // without any translation, so its origin is the field's top-left corner.
        label.setSize(new java.awt.Dimension(this.getWidth(), this.getHeight()));

        // Any value other than LEFT takes the right-hand branch, so the label can only be left- or
        // right-aligned.
        if (MaterialIconHorizontalPosition == DropMaterialIconHorizontalPosition.LEFT) {
            label.setHorizontalAlignment(javax.swing.JLabel.LEFT);
        } else {
            label.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        }

        // A new font object on each call, sized in points to the field's height: a 20 px field
        // gets a 20-point font and a 32 px field a 32-point one, so the glyph grows with the
        // field. If no font family of this name is installed, AWT substitutes its default logical
        // font, so what the character reference shows depends on the fonts present on the machine.
        label.setFont(new Font("Material Icons", Font.PLAIN, this.getHeight()));

        label.revalidate();
        label.repaint();

        // Always the same cached instance; the text set by one paint stays on it until the next
        // paint replaces it.
        return label;

    }

    int _margen = 1;

    /**
     * Paint order matters: background first, then the superclass text, then the glyph, so the
     * glyph is drawn over the text and the background fill never covers either. All three steps
     * use the same Graphics object, so the rounded clip and the rendering hints set here also
     * shape the text and the glyph.
     */
    @Override
    protected void paintComponent(java.awt.Graphics grphcs) {

        java.awt.Graphics2D g2d = (java.awt.Graphics2D) grphcs;
        // Saved because setColor below changes the current paint; it is put back before the
        // superclass draws.
        java.awt.Paint oldPaint = g2d.getPaint();

        // Bilinear interpolation only matters for scaled images; the hints after it apply to the
        // fill, the text and the glyph drawn later in this method through the same Graphics.
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // Antialiasing smooths the curved edge of the rounded background fill, which would
        // otherwise show stair steps at each corner.
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        // GASP lets each font's own table decide, per point size, whether its glyphs are smoothed,
        // which affects both the echo characters and the icon glyph.
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        // This hint and the color-rendering one after it ask the renderer to favor speed over
        // quality; they are hints only, and a rendering pipeline may ignore them.
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_RENDERING, java.awt.RenderingHints.VALUE_RENDER_SPEED);
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_COLOR_RENDERING, java.awt.RenderingHints.VALUE_COLOR_RENDER_SPEED);
        // Fractional metrics off keeps character advances in whole pixels, so the echo characters
        // sit at integer positions and are spaced evenly.
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_FRACTIONALMETRICS, java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        // Dithering off means a background color the display cannot show exactly is drawn as the
        // nearest solid color rather than as a pixel pattern.
        g2d.setRenderingHint(java.awt.RenderingHints.KEY_DITHERING, java.awt.RenderingHints.VALUE_DITHER_DISABLE);

        // The fill color is the field's own background property, so setBackground changes the
        // rounded fill; the delegate does not fill it because the field is non-opaque.
        g2d.setColor(this.getBackground());

        // clip intersects with the existing clip instead of replacing it, so only the part of the
        // repaint region inside the rounded shape is touched. With the default 20 by 20 arc on a
        // 100 by 20 field, the pixels outside a shape with 10 px rounded corners stay unpainted
        // and show the parent; text and glyph drawn later in this method are cut by the same
        // shape.
        g2d.clip(new java.awt.geom.RoundRectangle2D.Float(0, 0, this.getWidth(), this.getHeight(), arcw, arch));
        // A plain rectangle fill is enough here because the clip above trims it to the rounded
        // shape.
        g2d.fillRect(0, 0, this.getWidth(), this.getHeight());

        // The caller's paint is restored before the superclass draws, so that drawing starts from
        // the paint this method was given.
        g2d.setPaint(oldPaint);

        // Draws the masked text, caret and selection inside the current border insets; those are
        // the insets installed by an earlier paint, not the ones this paint may set below.
        super.paintComponent(grphcs);

        // An empty code is how the fallback in setMaterialIconDrop turns the glyph off. A null
        // code would make this call throw, but the only writer of the field passes string
        // literals.
        if (!MaterialIcon.isEmpty()) {

            // The label's text is rebuilt from the current code on every paint, so a code changed
            // by setMaterialIconDrop appears on the very next paint with no other step.
            getIconLabel().setText(this.ViewIcon(MaterialIcon));
            
            // The border is set after the text has already been painted, so the new insets only
            // shape the text layout on the next paint. The default left inset is the height times
            // 1.2, truncated: height 20 gives 24 px and height 21 gives 25 px (25.2). This keeps
            // typed text clear of a left-side glyph. A right-side glyph gets that space on the
            // right instead. The border is replaced only when these insets change.
            int iconInset = (int)(this.getHeight() * 1.2);
            // For a 30 px tall field this gives insets (0, 36, 0, 2) with LEFT and (0, 5, 0, 36)
            // with RIGHT; the side away from the glyph keeps a small fixed margin.
            java.awt.Insets wanted = MaterialIconHorizontalPosition == DropMaterialIconHorizontalPosition.RIGHT
                    ? new java.awt.Insets(0, 5, 0, iconInset) : new java.awt.Insets(0, iconInset, 0, 2);
            // getInsets reports the current border's insets, and Insets.equals compares all four
            // sides, so this check keeps paint from installing a new border, and with it another
            // revalidate and repaint, on every paint. Any border a caller installs is replaced
            // here unless its insets happen to match.
            if (!wanted.equals(this.getInsets())) {
                // Changing the border with different insets makes Swing revalidate and schedule
                // one more repaint; that repaint finds matching insets and does not set the border
                // again, so the sequence stops after one round.
                this.setBorder(new EmptyBorder(wanted));
            }
            
            // Painted last, after the superclass text, so nothing the superclass draws covers the
            // glyph; the rounded clip still applies, so a glyph touching a corner is cut along the
            // curve.
            getIconLabel().paint(grphcs);

        }else{
            
            // Without an icon, the left inset is the fixed 5 px.
            if (!new java.awt.Insets(0, 5, 0, 2).equals(this.getInsets())) {
                // Same rule as the glyph branch: only a change of insets installs a new border, so
                // a field with no glyph settles at (0, 5, 0, 2) after at most one extra repaint.
                this.setBorder(new EmptyBorder(0, 5, 0, 2));
            }
            
        }

    }

    /**
     * Protected, so a subclass can build the label text differently; paintComponent calls it on
     * every paint with the current MaterialIcon and uses the result unchanged as the label's text.
     */
    protected String ViewIcon(String MaterialIcon) {
        // JLabel renders text starting with "<html>" as HTML. The "&#x…;" part is a hexadecimal
        // character reference, so the code becomes one character drawn in the label's font. For
        // example, "e86e" gives "<html><span class=\"material-icons\">&#xe86e;</span></html>".
        String material = "<html><span class=\"material-icons\">&#x" + MaterialIcon + ";</span></html>";
        return material;
    }

    /**
     * @return the arcw
     */
    public int getArcw() {
        return arcw;
    }

    /**
     * @param arcw the arcw to set
     */
    public void setArcw(int arcw) {
        // Read at the next paint, when paintComponent builds the clip shape; with 0 the corners
        // are square.
        this.arcw = arcw;
    }

    /**
     * @return the arch
     */
    public int getArch() {
        return arch;
    }

    /**
     * @param arch the arch to set
     */
    public void setArch(int arch) {
        // Read at the next paint like the arc width; a value equal to the field's height, such as
        // 20 on a 20 px field, makes the top and bottom curves meet at mid-height.
        this.arch = arch;
    }

    /**
     * @return the image
     */
    public Image getImage() {
        return image;
    }

    /**
     * @param image the image to set
     */
    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * @param MaterialIcon the MaterialIcon to set
     */
    private void setMaterialIcon(String MaterialIcon) {
        // Private, so the only way to change the drawn code is through a DropIcons constant. The
        // string is taken as given: an empty one turns the glyph off, and any other is placed
        // inside the HTML by ViewIcon at paint time.
        this.MaterialIcon = MaterialIcon;
        // updateUI reinstalls the look-and-feel delegate and then revalidates and repaints the
        // field, which is what brings the next paintComponent call that draws the new code.
        this.updateUI();
    }

    /**
     * @return the MaterialIconColor
     */
    public java.awt.Color getMaterialIconColor() {
        return MaterialIconColor;
    }

    /**
     * @param MaterialIconColor the MaterialIconColor to set
     */
    public void setMaterialIconColor(java.awt.Color MaterialIconColor) {
        // Stored as given; getIconLabel copies it to the label's foreground on the next paint.
        this.MaterialIconColor = MaterialIconColor;
        // Requests that next paint through a fresh delegate install, the same way the icon code
        // setter does.
        this.updateUI();
    }

    /**
     * @return the MaterialIconHorizontalPosition
     */
    public DropMaterialIconHorizontalPosition getMaterialIconHorizontalPosition() {
        return MaterialIconHorizontalPosition;
    }

    /**
     * @param MaterialIconHorizontalPosition the MaterialIconHorizontalPosition
     * to set
     */
    public void setMaterialIconHorizontalPosition(DropMaterialIconHorizontalPosition MaterialIconHorizontalPosition) {

        // A switch on a null enum throws NullPointerException, so null is filtered out here and
        // instead reaches the IllegalArgumentException below with "null" in its message.
        if (MaterialIconHorizontalPosition != null) {
            // Two explicit cases rather than a default: a constant that matches neither skips both
            // and reaches the throw below.
            switch (MaterialIconHorizontalPosition) {
                case LEFT:
                    // Only an accepted value is stored; the repaint from updateUI then changes the
                    // label alignment and the inset side together on the next paint.
                    this.MaterialIconHorizontalPosition = MaterialIconHorizontalPosition;
                    this.updateUI();
                    // Returning here is what skips the throw after the switch.
                    return;
                case RIGHT:
                    // Same steps as LEFT; paintComponent then gives the height-based inset to the
                    // right side and keeps 5 px on the left.
                    this.MaterialIconHorizontalPosition = MaterialIconHorizontalPosition;
                    this.updateUI();
                    // Returning here, like in the LEFT case, is what keeps an accepted value from
                    // reaching the throw.
                    return;

            }
        }
        // Reached for null and for any constant other than LEFT or RIGHT. The position field is
        // left unchanged when this throws.
        throw new IllegalArgumentException(MaterialIconHorizontalPosition + ": Unsupported drop mode for text");

    }

    /**
     * @return the MaterialIconDrop
     */
    public DropIcons getMaterialIconDrop() {
        return MaterialIconDrop;
    }

    /**
     * @param MaterialIconDrop the MaterialIconDrop to set
     */
    public void setMaterialIconDrop(DropIcons MaterialIconDrop) {

        // Stored before any check, so null or an unlisted constant is kept and returned by
        // getMaterialIconDrop even though the drawn code becomes empty.
        this.MaterialIconDrop = MaterialIconDrop;

        // Guards the switch against null, which would otherwise throw NullPointerException; null
        // instead falls through to the empty code at the end, which hides the glyph.
        if (MaterialIconDrop != null) {
            // Each case maps one constant to one literal and returns, so each call makes exactly
            // one setMaterialIcon call and one updateUI. The lookup is by constant only; the order
            // of the cases does not change the result.
            switch (MaterialIconDrop) {
                // First of the cases, all built the same way: one literal code is stored, updateUI
                // requests a repaint, and return skips the rest of the method. For this case the
                // next paint sets the label text to "<html><span
                // class=\"material-icons\">&#xe84d;</span></html>", drawn in the label's font and
                // color.
                case tres_d_rotation:
                    this.setMaterialIcon("e84d");
                    return;
                // The return after each call matters: without it Java would fall through into the
                // next case, so this case would store "eb3b", the next case would overwrite it
                // with "e190", and so on until some later return; the last code written would be
                // the one drawn, and updateUI would run once per call passed.
                case ac_unit:
                    this.setMaterialIcon("eb3b");
                    return;
                // "e190" is the same string MaterialIcon holds on a new field, so choosing this
                // constant leaves the drawn code as it was. setMaterialIcon still stores it and
                // calls updateUI, so a repaint happens even though the glyph does not change.
                case access_alarm:
                    this.setMaterialIcon("e190");
                    return;
                case access_alarms:
                    this.setMaterialIcon("e191");
                    return;
                case access_time:
                    this.setMaterialIcon("e192");
                    return;
                case accessibility:
                    this.setMaterialIcon("e84e");
                    return;
                case accessible:
                    this.setMaterialIcon("e914");
                    return;
                case account_balance:
                    this.setMaterialIcon("e84f");
                    return;
                case account_balance_wallet:
                    this.setMaterialIcon("e850");
                    return;
                case account_box:
                    this.setMaterialIcon("e851");
                    return;
                case account_circle:
                    this.setMaterialIcon("e853");
                    return;
                case adb:
                    this.setMaterialIcon("e60e");
                    return;
                // Worked trace for a 20 px tall field with the default LEFT position: the next
                // paint sets a 20-point label font, draws the glyph from x = 0, vertically
                // centered, and the border check asks for insets (0, 24, 0, 2), so the echo
                // characters start 24 px from the left edge.
                case add:
                    this.setMaterialIcon("e145");
                    return;
                case add_a_photo:
                    this.setMaterialIcon("e439");
                    return;
                case add_alarm:
                    this.setMaterialIcon("e193");
                    return;
                case add_alert:
                    this.setMaterialIcon("e003");
                    return;
                case add_box:
                    this.setMaterialIcon("e146");
                    return;
                case add_circle:
                    this.setMaterialIcon("e147");
                    return;
                case add_circle_outline:
                    this.setMaterialIcon("e148");
                    return;
                case add_location:
                    this.setMaterialIcon("e567");
                    return;
                case add_shopping_cart:
                    this.setMaterialIcon("e854");
                    return;
                case add_to_photos:
                    this.setMaterialIcon("e39d");
                    return;
                case add_to_queue:
                    this.setMaterialIcon("e05c");
                    return;
                case adjust:
                    this.setMaterialIcon("e39e");
                    return;
                case airline_seat_flat:
                    this.setMaterialIcon("e630");
                    return;
                case airline_seat_flat_angled:
                    this.setMaterialIcon("e631");
                    return;
                case airline_seat_individual_suite:
                    this.setMaterialIcon("e632");
                    return;
                case airline_seat_legroom_extra:
                    this.setMaterialIcon("e633");
                    return;
                case airline_seat_legroom_normal:
                    this.setMaterialIcon("e634");
                    return;
                case airline_seat_legroom_reduced:
                    this.setMaterialIcon("e635");
                    return;
                case airline_seat_recline_extra:
                    this.setMaterialIcon("e636");
                    return;
                case airline_seat_recline_normal:
                    this.setMaterialIcon("e637");
                    return;
                case airplanemode_active:
                    this.setMaterialIcon("e195");
                    return;
                case airplanemode_inactive:
                    this.setMaterialIcon("e194");
                    return;
                case airplay:
                    this.setMaterialIcon("e055");
                    return;
                case airport_shuttle:
                    this.setMaterialIcon("eb3c");
                    return;
                case alarm:
                    this.setMaterialIcon("e855");
                    return;
                case alarm_add:
                    this.setMaterialIcon("e856");
                    return;
                case alarm_off:
                    this.setMaterialIcon("e857");
                    return;
                case alarm_on:
                    this.setMaterialIcon("e858");
                    return;
                case album:
                    this.setMaterialIcon("e019");
                    return;
                case all_inclusive:
                    this.setMaterialIcon("eb3d");
                    return;
                case all_out:
                    this.setMaterialIcon("e90b");
                    return;
                // Worked trace with RIGHT and a 30 px tall field: the label is right-aligned, so
                // the glyph ends at the field's right edge in a 30-point font, and the border
                // becomes (0, 5, 0, 36), which keeps the text 36 px away from the right edge.
                case android:
                    this.setMaterialIcon("e859");
                    return;
                case announcement:
                    this.setMaterialIcon("e85a");
                    return;
                case apps:
                    this.setMaterialIcon("e5c3");
                    return;
                case archive:
                    this.setMaterialIcon("e149");
                    return;
                // The order of setter calls does not matter for the result: choosing this constant
                // and then RIGHT, or RIGHT and then this constant, leaves the same two fields set,
                // and paint reads both on each call. Each setter requests its own repaint, and
                // Swing may merge the two requests into one.
                case arrow_back:
                    this.setMaterialIcon("e5c4");
                    return;
                case arrow_downward:
                    this.setMaterialIcon("e5db");
                    return;
                case arrow_drop_down:
                    this.setMaterialIcon("e5c5");
                    return;
                case arrow_drop_down_circle:
                    this.setMaterialIcon("e5c6");
                    return;
                case arrow_drop_up:
                    this.setMaterialIcon("e5c7");
                    return;
                case arrow_forward:
                    this.setMaterialIcon("e5c8");
                    return;
                case arrow_upward:
                    this.setMaterialIcon("e5d8");
                    return;
                case art_track:
                    this.setMaterialIcon("e060");
                    return;
                case aspect_ratio:
                    this.setMaterialIcon("e85b");
                    return;
                case assessment:
                    this.setMaterialIcon("e85c");
                    return;
                case assignment:
                    this.setMaterialIcon("e85d");
                    return;
                case assignment_ind:
                    this.setMaterialIcon("e85e");
                    return;
                case assignment_late:
                    this.setMaterialIcon("e85f");
                    return;
                case assignment_return:
                    this.setMaterialIcon("e860");
                    return;
                case assignment_returned:
                    this.setMaterialIcon("e861");
                    return;
                case assignment_turned_in:
                    this.setMaterialIcon("e862");
                    return;
                case assistant:
                    this.setMaterialIcon("e39f");
                    return;
                case assistant_photo:
                    this.setMaterialIcon("e3a0");
                    return;
                case attach_file:
                    this.setMaterialIcon("e226");
                    return;
                case attach_money:
                    this.setMaterialIcon("e227");
                    return;
                case attachment:
                    this.setMaterialIcon("e2bc");
                    return;
                case audiotrack:
                    this.setMaterialIcon("e3a1");
                    return;
                case autorenew:
                    this.setMaterialIcon("e863");
                    return;
                case av_timer:
                    this.setMaterialIcon("e01b");
                    return;
                case backspace:
                    this.setMaterialIcon("e14a");
                    return;
                case backup:
                    this.setMaterialIcon("e864");
                    return;
                // Color and code are independent fields. After setMaterialIconColor(Color.RED) and
                // this case, in either order, the next paint sets the label foreground to red
                // before the HTML text for this code is drawn; the echo characters keep the
                // field's foreground.
                case battery_alert:
                    this.setMaterialIcon("e19c");
                    return;
                case battery_charging_full:
                    this.setMaterialIcon("e1a3");
                    return;
                case battery_full:
                    this.setMaterialIcon("e1a4");
                    return;
                case battery_std:
                    this.setMaterialIcon("e1a5");
                    return;
                case battery_unknown:
                    this.setMaterialIcon("e1a6");
                    return;
                case beach_access:
                    this.setMaterialIcon("eb3e");
                    return;
                case beenhere:
                    this.setMaterialIcon("e52d");
                    return;
                case block:
                    this.setMaterialIcon("e14b");
                    return;
                case bluetooth:
                    this.setMaterialIcon("e1a7");
                    return;
                case bluetooth_audio:
                    this.setMaterialIcon("e60f");
                    return;
                case bluetooth_connected:
                    this.setMaterialIcon("e1a8");
                    return;
                case bluetooth_disabled:
                    this.setMaterialIcon("e1a9");
                    return;
                case bluetooth_searching:
                    this.setMaterialIcon("e1aa");
                    return;
                case blur_circular:
                    this.setMaterialIcon("e3a2");
                    return;
                case blur_linear:
                    this.setMaterialIcon("e3a3");
                    return;
                case blur_off:
                    this.setMaterialIcon("e3a4");
                    return;
                case blur_on:
                    this.setMaterialIcon("e3a5");
                    return;
                // Choosing the same constant twice stores the same string again and runs updateUI
                // again; nothing accumulates, and because the height-based insets are unchanged,
                // the border check in paintComponent leaves the border in place.
                case book:
                    this.setMaterialIcon("e865");
                    return;
                case bookmark:
                    this.setMaterialIcon("e866");
                    return;
                case bookmark_border:
                    this.setMaterialIcon("e867");
                    return;
                case border_all:
                    this.setMaterialIcon("e228");
                    return;
                case border_bottom:
                    this.setMaterialIcon("e229");
                    return;
                case border_clear:
                    this.setMaterialIcon("e22a");
                    return;
                case border_color:
                    this.setMaterialIcon("e22b");
                    return;
                case border_horizontal:
                    this.setMaterialIcon("e22c");
                    return;
                case border_inner:
                    this.setMaterialIcon("e22d");
                    return;
                case border_left:
                    this.setMaterialIcon("e22e");
                    return;
                case border_outer:
                    this.setMaterialIcon("e22f");
                    return;
                case border_right:
                    this.setMaterialIcon("e230");
                    return;
                case border_style:
                    this.setMaterialIcon("e231");
                    return;
                case border_top:
                    this.setMaterialIcon("e232");
                    return;
                case border_vertical:
                    this.setMaterialIcon("e233");
                    return;
                case branding_watermark:
                    this.setMaterialIcon("e06b");
                    return;
                case brightness_1:
                    this.setMaterialIcon("e3a6");
                    return;
                case brightness_2:
                    this.setMaterialIcon("e3a7");
                    return;
                case brightness_3:
                    this.setMaterialIcon("e3a8");
                    return;
                case brightness_4:
                    this.setMaterialIcon("e3a9");
                    return;
                case brightness_5:
                    this.setMaterialIcon("e3aa");
                    return;
                case brightness_6:
                    this.setMaterialIcon("e3ab");
                    return;
                case brightness_7:
                    this.setMaterialIcon("e3ac");
                    return;
                case brightness_auto:
                    this.setMaterialIcon("e1ab");
                    return;
                case brightness_high:
                    this.setMaterialIcon("e1ac");
                    return;
                case brightness_low:
                    this.setMaterialIcon("e1ad");
                    return;
                case brightness_medium:
                    this.setMaterialIcon("e1ae");
                    return;
                case broken_image:
                    this.setMaterialIcon("e3ad");
                    return;
                case brush:
                    this.setMaterialIcon("e3ae");
                    return;
                case bubble_chart:
                    this.setMaterialIcon("e6dd");
                    return;
                case bug_report:
                    this.setMaterialIcon("e868");
                    return;
                case build:
                    this.setMaterialIcon("e869");
                    return;
                case burst_mode:
                    this.setMaterialIcon("e43c");
                    return;
                case business:
                    this.setMaterialIcon("e0af");
                    return;
                case business_center:
                    this.setMaterialIcon("eb3f");
                    return;
                // The glyph follows the field's current height, not the height it had when the
                // constant was chosen. If the field is resized from 20 to 40 px after this case,
                // the next paint uses a 40-point font and a left inset of 48 (40 times 1.2)
                // without any setter being called again.
                case cached:
                    this.setMaterialIcon("e86a");
                    return;
                case cake:
                    this.setMaterialIcon("e7e9");
                    return;
                case call:
                    this.setMaterialIcon("e0b0");
                    return;
                case call_end:
                    this.setMaterialIcon("e0b1");
                    return;
                case call_made:
                    this.setMaterialIcon("e0b2");
                    return;
                case call_merge:
                    this.setMaterialIcon("e0b3");
                    return;
                case call_missed:
                    this.setMaterialIcon("e0b4");
                    return;
                case call_missed_outgoing:
                    this.setMaterialIcon("e0e4");
                    return;
                case call_received:
                    this.setMaterialIcon("e0b5");
                    return;
                case call_split:
                    this.setMaterialIcon("e0b6");
                    return;
                case call_to_action:
                    this.setMaterialIcon("e06c");
                    return;
                case camera:
                    this.setMaterialIcon("e3af");
                    return;
                case camera_alt:
                    this.setMaterialIcon("e3b0");
                    return;
                case camera_enhance:
                    this.setMaterialIcon("e8fc");
                    return;
                case camera_front:
                    this.setMaterialIcon("e3b1");
                    return;
                case camera_rear:
                    this.setMaterialIcon("e3b2");
                    return;
                case camera_roll:
                    this.setMaterialIcon("e3b3");
                    return;
                // Each case ends in updateUI, a Swing call, so like other Swing calls
                // setMaterialIconDrop belongs on the event dispatch thread; the repaint it
                // requests also runs there.
                case cancel:
                    this.setMaterialIcon("e5c9");
                    return;
                case card_giftcard:
                    this.setMaterialIcon("e8f6");
                    return;
                case card_membership:
                    this.setMaterialIcon("e8f7");
                    return;
                case card_travel:
                    this.setMaterialIcon("e8f8");
                    return;
                case casino:
                    this.setMaterialIcon("eb40");
                    return;
                case cast:
                    this.setMaterialIcon("e307");
                    return;
                case cast_connected:
                    this.setMaterialIcon("e308");
                    return;
                case center_focus_strong:
                    this.setMaterialIcon("e3b4");
                    return;
                case center_focus_weak:
                    this.setMaterialIcon("e3b5");
                    return;
                case change_history:
                    this.setMaterialIcon("e86b");
                    return;
                case chat:
                    this.setMaterialIcon("e0b7");
                    return;
                case chat_bubble:
                    this.setMaterialIcon("e0ca");
                    return;
                case chat_bubble_outline:
                    this.setMaterialIcon("e0cb");
                    return;
                case check:
                    this.setMaterialIcon("e5ca");
                    return;
                case check_box:
                    this.setMaterialIcon("e834");
                    return;
                case check_box_outline_blank:
                    this.setMaterialIcon("e835");
                    return;
                case check_circle:
                    this.setMaterialIcon("e86c");
                    return;
                case chevron_left:
                    this.setMaterialIcon("e5cb");
                    return;
                case chevron_right:
                    this.setMaterialIcon("e5cc");
                    return;
                case child_care:
                    this.setMaterialIcon("eb41");
                    return;
                case child_friendly:
                    this.setMaterialIcon("eb42");
                    return;
                case chrome_reader_mode:
                    this.setMaterialIcon("e86d");
                    return;
                case class_icon:
                    this.setMaterialIcon("e86e");
                    return;
                case clear:
                    this.setMaterialIcon("e14c");
                    return;
                case clear_all:
                    this.setMaterialIcon("e0b8");
                    return;
                case close:
                    this.setMaterialIcon("e5cd");
                    return;
                case closed_caption:
                    this.setMaterialIcon("e01c");
                    return;
                case cloud:
                    this.setMaterialIcon("e2bd");
                    return;
                case cloud_circle:
                    this.setMaterialIcon("e2be");
                    return;
                case cloud_done:
                    this.setMaterialIcon("e2bf");
                    return;
                case cloud_download:
                    this.setMaterialIcon("e2c0");
                    return;
                case cloud_off:
                    this.setMaterialIcon("e2c1");
                    return;
                case cloud_queue:
                    this.setMaterialIcon("e2c2");
                    return;
                case cloud_upload:
                    this.setMaterialIcon("e2c3");
                    return;
                // The code is placed after "&#x" exactly as written, here giving "&#xe86f;".
                // Hexadecimal character references in HTML are case-insensitive, so an upper-case
                // literal would name the same character.
                case code:
                    this.setMaterialIcon("e86f");
                    return;
                case collections:
                    this.setMaterialIcon("e3b6");
                    return;
                case collections_bookmark:
                    this.setMaterialIcon("e431");
                    return;
                case color_lens:
                    this.setMaterialIcon("e3b7");
                    return;
                case colorize:
                    this.setMaterialIcon("e3b8");
                    return;
                case comment:
                    this.setMaterialIcon("e0b9");
                    return;
                case compare:
                    this.setMaterialIcon("e3b9");
                    return;
                case compare_arrows:
                    this.setMaterialIcon("e915");
                    return;
                case computer:
                    this.setMaterialIcon("e30a");
                    return;
                case confirmation_number:
                    this.setMaterialIcon("e638");
                    return;
                case contact_mail:
                    this.setMaterialIcon("e0d0");
                    return;
                case contact_phone:
                    this.setMaterialIcon("e0cf");
                    return;
                case contacts:
                    this.setMaterialIcon("e0ba");
                    return;
                case content_copy:
                    this.setMaterialIcon("e14d");
                    return;
                case content_cut:
                    this.setMaterialIcon("e14e");
                    return;
                case content_paste:
                    this.setMaterialIcon("e14f");
                    return;
                case control_point:
                    this.setMaterialIcon("e3ba");
                    return;
                case control_point_duplicate:
                    this.setMaterialIcon("e3bb");
                    return;
                case copyright:
                    this.setMaterialIcon("e90c");
                    return;
                case create:
                    this.setMaterialIcon("e150");
                    return;
                case create_new_folder:
                    this.setMaterialIcon("e2cc");
                    return;
                case credit_card:
                    this.setMaterialIcon("e870");
                    return;
                case crop:
                    this.setMaterialIcon("e3be");
                    return;
                // Coming from a null or unlisted constant, where the code was empty and the border
                // (0, 5, 0, 2), a case like this one restores a glyph: the next paint draws it and
                // sets the height-based border, and that border change causes one more repaint in
                // which the text uses the new inset.
                case crop_16_9:
                    this.setMaterialIcon("e3bc");
                    return;
                case crop_3_2:
                    this.setMaterialIcon("e3bd");
                    return;
                case crop_5_4:
                    this.setMaterialIcon("e3bf");
                    return;
                case crop_7_5:
                    this.setMaterialIcon("e3c0");
                    return;
                case crop_din:
                    this.setMaterialIcon("e3c1");
                    return;
                case crop_free:
                    this.setMaterialIcon("e3c2");
                    return;
                case crop_landscape:
                    this.setMaterialIcon("e3c3");
                    return;
                case crop_original:
                    this.setMaterialIcon("e3c4");
                    return;
                case crop_portrait:
                    this.setMaterialIcon("e3c5");
                    return;
                case crop_rotate:
                    this.setMaterialIcon("e437");
                    return;
                case crop_square:
                    this.setMaterialIcon("e3c6");
                    return;
                case dashboard:
                    this.setMaterialIcon("e871");
                    return;
                case data_usage:
                    this.setMaterialIcon("e1af");
                    return;
                case date_range:
                    this.setMaterialIcon("e916");
                    return;
                case dehaze:
                    this.setMaterialIcon("e3c7");
                    return;
                // Worked trace for a 16 px tall field: the glyph is drawn in a 16-point font and
                // the left inset is 19, since 16 times 1.2 is 19.2 and the cast to int drops the
                // fraction.
                case delete:
                    this.setMaterialIcon("e872");
                    return;
                case delete_forever:
                    this.setMaterialIcon("e92b");
                    return;
                case delete_sweep:
                    this.setMaterialIcon("e16c");
                    return;
                case description:
                    this.setMaterialIcon("e873");
                    return;
                case desktop_mac:
                    this.setMaterialIcon("e30b");
                    return;
                case desktop_windows:
                    this.setMaterialIcon("e30c");
                    return;
                case details:
                    this.setMaterialIcon("e3c8");
                    return;
                case developer_board:
                    this.setMaterialIcon("e30d");
                    return;
                case developer_mode:
                    this.setMaterialIcon("e1b0");
                    return;
                case device_hub:
                    this.setMaterialIcon("e335");
                    return;
                case devices:
                    this.setMaterialIcon("e1b1");
                    return;
                case devices_other:
                    this.setMaterialIcon("e337");
                    return;
                case dialer_sip:
                    this.setMaterialIcon("e0bb");
                    return;
                case dialpad:
                    this.setMaterialIcon("e0bc");
                    return;
                case directions:
                    this.setMaterialIcon("e52e");
                    return;
                case directions_bike:
                    this.setMaterialIcon("e52f");
                    return;
                case directions_boat:
                    this.setMaterialIcon("e532");
                    return;
                case directions_bus:
                    this.setMaterialIcon("e530");
                    return;
                case directions_car:
                    this.setMaterialIcon("e531");
                    return;
                case directions_railway:
                    this.setMaterialIcon("e534");
                    return;
                case directions_run:
                    this.setMaterialIcon("e566");
                    return;
                case directions_subway:
                    this.setMaterialIcon("e533");
                    return;
                case directions_transit:
                    this.setMaterialIcon("e535");
                    return;
                case directions_walk:
                    this.setMaterialIcon("e536");
                    return;
                case disc_full:
                    this.setMaterialIcon("e610");
                    return;
                // A left-aligned glyph starts at x = 0, inside the area where the default 20 by 20
                // arc curves. On a 20 px tall field, any part of the glyph near the top-left or
                // bottom-left corner that lies outside the rounded shape is not drawn, because the
                // label is painted through the same clip.
                case dns:
                    this.setMaterialIcon("e875");
                    return;
                case do_not_disturb:
                    this.setMaterialIcon("e612");
                    return;
                case do_not_disturb_alt:
                    this.setMaterialIcon("e611");
                    return;
                case do_not_disturb_off:
                    this.setMaterialIcon("e643");
                    return;
                case do_not_disturb_on:
                    this.setMaterialIcon("e644");
                    return;
                case dock:
                    this.setMaterialIcon("e30e");
                    return;
                case domain:
                    this.setMaterialIcon("e7ee");
                    return;
                case done:
                    this.setMaterialIcon("e876");
                    return;
                case done_all:
                    this.setMaterialIcon("e877");
                    return;
                case donut_large:
                    this.setMaterialIcon("e917");
                    return;
                case donut_small:
                    this.setMaterialIcon("e918");
                    return;
                case drafts:
                    this.setMaterialIcon("e151");
                    return;
                case drag_handle:
                    this.setMaterialIcon("e25d");
                    return;
                case drive_eta:
                    this.setMaterialIcon("e613");
                    return;
                case dvr:
                    this.setMaterialIcon("e1b2");
                    return;
                // With RIGHT, the glyph's position follows the field's width: on a 150 px wide
                // field the label is 150 px wide and the glyph ends at x = 150; after a resize to
                // 200 px the next paint moves it to end at x = 200.
                case edit:
                    this.setMaterialIcon("e3c9");
                    return;
                case edit_location:
                    this.setMaterialIcon("e568");
                    return;
                case eject:
                    this.setMaterialIcon("e8fb");
                    return;
                case email:
                    this.setMaterialIcon("e0be");
                    return;
                case enhanced_encryption:
                    this.setMaterialIcon("e63f");
                    return;
                case equalizer:
                    this.setMaterialIcon("e01d");
                    return;
                // Codes are copied as given, leading zeros included; this case yields "&#xe000;"
                // in the label text. Nothing in this class checks that a code is valid hex; the
                // HTML renderer decides what each reference becomes.
                case error:
                    this.setMaterialIcon("e000");
                    return;
                case error_outline:
                    this.setMaterialIcon("e001");
                    return;
                case euro_symbol:
                    this.setMaterialIcon("e926");
                    return;
                case ev_station:
                    this.setMaterialIcon("e56d");
                    return;
                case event:
                    this.setMaterialIcon("e878");
                    return;
                case event_available:
                    this.setMaterialIcon("e614");
                    return;
                case event_busy:
                    this.setMaterialIcon("e615");
                    return;
                case event_note:
                    this.setMaterialIcon("e616");
                    return;
                case event_seat:
                    this.setMaterialIcon("e903");
                    return;
                case exit_to_app:
                    this.setMaterialIcon("e879");
                    return;
                case expand_less:
                    this.setMaterialIcon("e5ce");
                    return;
                case expand_more:
                    this.setMaterialIcon("e5cf");
                    return;
                case explicit:
                    this.setMaterialIcon("e01e");
                    return;
                case explore:
                    this.setMaterialIcon("e87a");
                    return;
                case exposure:
                    this.setMaterialIcon("e3ca");
                    return;
                case exposure_neg_1:
                    this.setMaterialIcon("e3cb");
                    return;
                case exposure_neg_2:
                    this.setMaterialIcon("e3cc");
                    return;
                case exposure_plus_1:
                    this.setMaterialIcon("e3cd");
                    return;
                case exposure_plus_2:
                    this.setMaterialIcon("e3ce");
                    return;
                case exposure_zero:
                    this.setMaterialIcon("e3cf");
                    return;
                case extension:
                    this.setMaterialIcon("e87b");
                    return;
                case face:
                    this.setMaterialIcon("e87c");
                    return;
                // If the field is painted at height 0, for example before a layout has sized it,
                // the label font is 0-point and the inset is (int)(0 times 1.2) = 0; the first
                // paint at a real height then replaces both.
                case fast_forward:
                    this.setMaterialIcon("e01f");
                    return;
                case fast_rewind:
                    this.setMaterialIcon("e020");
                    return;
                case favorite:
                    this.setMaterialIcon("e87d");
                    return;
                case favorite_border:
                    this.setMaterialIcon("e87e");
                    return;
                case featured_play_list:
                    this.setMaterialIcon("e06d");
                    return;
                case featured_video:
                    this.setMaterialIcon("e06e");
                    return;
                case feedback:
                    this.setMaterialIcon("e87f");
                    return;
                case fiber_dvr:
                    this.setMaterialIcon("e05d");
                    return;
                case fiber_manual_record:
                    this.setMaterialIcon("e061");
                    return;
                case fiber_new:
                    this.setMaterialIcon("e05e");
                    return;
                case fiber_pin:
                    this.setMaterialIcon("e06a");
                    return;
                case fiber_smart_record:
                    this.setMaterialIcon("e062");
                    return;
                case file_download:
                    this.setMaterialIcon("e2c4");
                    return;
                case file_upload:
                    this.setMaterialIcon("e2c6");
                    return;
                case filter:
                    this.setMaterialIcon("e3d3");
                    return;
                // Worked trace for a 25 px tall field: font size 25 and left inset 30, because 25
                // times 1.2 is 30 when converted to int.
                case filter_1:
                    this.setMaterialIcon("e3d0");
                    return;
                case filter_2:
                    this.setMaterialIcon("e3d1");
                    return;
                case filter_3:
                    this.setMaterialIcon("e3d2");
                    return;
                case filter_4:
                    this.setMaterialIcon("e3d4");
                    return;
                case filter_5:
                    this.setMaterialIcon("e3d5");
                    return;
                case filter_6:
                    this.setMaterialIcon("e3d6");
                    return;
                case filter_7:
                    this.setMaterialIcon("e3d7");
                    return;
                case filter_8:
                    this.setMaterialIcon("e3d8");
                    return;
                case filter_9:
                    this.setMaterialIcon("e3d9");
                    return;
                case filter_9_plus:
                    this.setMaterialIcon("e3da");
                    return;
                case filter_b_and_w:
                    this.setMaterialIcon("e3db");
                    return;
                case filter_center_focus:
                    this.setMaterialIcon("e3dc");
                    return;
                case filter_drama:
                    this.setMaterialIcon("e3dd");
                    return;
                case filter_frames:
                    this.setMaterialIcon("e3de");
                    return;
                case filter_hdr:
                    this.setMaterialIcon("e3df");
                    return;
                case filter_list:
                    this.setMaterialIcon("e152");
                    return;
                case filter_none:
                    this.setMaterialIcon("e3e0");
                    return;
                case filter_tilt_shift:
                    this.setMaterialIcon("e3e2");
                    return;
                case filter_vintage:
                    this.setMaterialIcon("e3e3");
                    return;
                case find_in_page:
                    this.setMaterialIcon("e880");
                    return;
                case find_replace:
                    this.setMaterialIcon("e881");
                    return;
                // The glyph is drawn through the label's HTML view, which uses the label's font,
                // so its size comes only from getIconLabel's font step: a taller field gives a
                // larger glyph, and no setter here changes the size.
                case fingerprint:
                    this.setMaterialIcon("e90d");
                    return;
                case first_page:
                    this.setMaterialIcon("e5dc");
                    return;
                case fitness_center:
                    this.setMaterialIcon("eb43");
                    return;
                case flag:
                    this.setMaterialIcon("e153");
                    return;
                case flare:
                    this.setMaterialIcon("e3e4");
                    return;
                // Every call runs a full updateUI, which reinstalls the look-and-feel delegate,
                // even when the new code equals the old one. Changing the icon many times in a row
                // therefore reinstalls the delegate each time, while only the code held at the
                // next paint is drawn.
                case flash_auto:
                    this.setMaterialIcon("e3e5");
                    return;
                case flash_off:
                    this.setMaterialIcon("e3e6");
                    return;
                case flash_on:
                    this.setMaterialIcon("e3e7");
                    return;
                case flight:
                    this.setMaterialIcon("e539");
                    return;
                case flight_land:
                    this.setMaterialIcon("e904");
                    return;
                case flight_takeoff:
                    this.setMaterialIcon("e905");
                    return;
                case flip:
                    this.setMaterialIcon("e3e8");
                    return;
                case flip_to_back:
                    this.setMaterialIcon("e882");
                    return;
                case flip_to_front:
                    this.setMaterialIcon("e883");
                    return;
                case folder:
                    this.setMaterialIcon("e2c7");
                    return;
                case folder_open:
                    this.setMaterialIcon("e2c8");
                    return;
                case folder_shared:
                    this.setMaterialIcon("e2c9");
                    return;
                case folder_special:
                    this.setMaterialIcon("e617");
                    return;
                case font_download:
                    this.setMaterialIcon("e167");
                    return;
                // The glyph side and the text alignment are separate settings: the inherited
                // setHorizontalAlignment still places the echo characters inside the insets, while
                // the glyph position comes only from MaterialIconHorizontalPosition.
                case format_align_center:
                    this.setMaterialIcon("e234");
                    return;
                case format_align_justify:
                    this.setMaterialIcon("e235");
                    return;
                case format_align_left:
                    this.setMaterialIcon("e236");
                    return;
                case format_align_right:
                    this.setMaterialIcon("e237");
                    return;
                case format_bold:
                    this.setMaterialIcon("e238");
                    return;
                case format_clear:
                    this.setMaterialIcon("e239");
                    return;
                case format_color_fill:
                    this.setMaterialIcon("e23a");
                    return;
                case format_color_reset:
                    this.setMaterialIcon("e23b");
                    return;
                case format_color_text:
                    this.setMaterialIcon("e23c");
                    return;
                case format_indent_decrease:
                    this.setMaterialIcon("e23d");
                    return;
                case format_indent_increase:
                    this.setMaterialIcon("e23e");
                    return;
                case format_italic:
                    this.setMaterialIcon("e23f");
                    return;
                case format_line_spacing:
                    this.setMaterialIcon("e240");
                    return;
                case format_list_bulleted:
                    this.setMaterialIcon("e241");
                    return;
                case format_list_numbered:
                    this.setMaterialIcon("e242");
                    return;
                case format_paint:
                    this.setMaterialIcon("e243");
                    return;
                case format_quote:
                    this.setMaterialIcon("e244");
                    return;
                case format_shapes:
                    this.setMaterialIcon("e25e");
                    return;
                case format_size:
                    this.setMaterialIcon("e245");
                    return;
                case format_strikethrough:
                    this.setMaterialIcon("e246");
                    return;
                case format_textdirection_l_to_r:
                    this.setMaterialIcon("e247");
                    return;
                case format_textdirection_r_to_l:
                    this.setMaterialIcon("e248");
                    return;
                case format_underlined:
                    this.setMaterialIcon("e249");
                    return;
                case forum:
                    this.setMaterialIcon("e0bf");
                    return;
                case forward:
                    this.setMaterialIcon("e154");
                    return;
                case forward_10:
                    this.setMaterialIcon("e056");
                    return;
                case forward_30:
                    this.setMaterialIcon("e057");
                    return;
                case forward_5:
                    this.setMaterialIcon("e058");
                    return;
                case free_breakfast:
                    this.setMaterialIcon("eb44");
                    return;
                case fullscreen:
                    this.setMaterialIcon("e5d0");
                    return;
                case fullscreen_exit:
                    this.setMaterialIcon("e5d1");
                    return;
                case functions:
                    this.setMaterialIcon("e24a");
                    return;
                case g_translate:
                    this.setMaterialIcon("e927");
                    return;
                case gamepad:
                    this.setMaterialIcon("e30f");
                    return;
                case games:
                    this.setMaterialIcon("e021");
                    return;
                case gavel:
                    this.setMaterialIcon("e90e");
                    return;
                case gesture:
                    this.setMaterialIcon("e155");
                    return;
                case get_app:
                    this.setMaterialIcon("e884");
                    return;
                case gif:
                    this.setMaterialIcon("e908");
                    return;
                case golf_course:
                    this.setMaterialIcon("eb45");
                    return;
                case gps_fixed:
                    this.setMaterialIcon("e1b3");
                    return;
                case gps_not_fixed:
                    this.setMaterialIcon("e1b4");
                    return;
                case gps_off:
                    this.setMaterialIcon("e1b5");
                    return;
                // Worked trace for a 36 px tall field: a 36-point font and a left inset of 43,
                // since 36 times 1.2 is 43.2 and the fraction is dropped.
                case grade:
                    this.setMaterialIcon("e885");
                    return;
                case gradient:
                    this.setMaterialIcon("e3e9");
                    return;
                case grain:
                    this.setMaterialIcon("e3ea");
                    return;
                case graphic_eq:
                    this.setMaterialIcon("e1b8");
                    return;
                case grid_off:
                    this.setMaterialIcon("e3eb");
                    return;
                case grid_on:
                    this.setMaterialIcon("e3ec");
                    return;
                case group:
                    this.setMaterialIcon("e7ef");
                    return;
                case group_add:
                    this.setMaterialIcon("e7f0");
                    return;
                case group_work:
                    this.setMaterialIcon("e886");
                    return;
                case hd:
                    this.setMaterialIcon("e052");
                    return;
                case hdr_off:
                    this.setMaterialIcon("e3ed");
                    return;
                case hdr_on:
                    this.setMaterialIcon("e3ee");
                    return;
                case hdr_strong:
                    this.setMaterialIcon("e3f1");
                    return;
                case hdr_weak:
                    this.setMaterialIcon("e3f2");
                    return;
                case headset:
                    this.setMaterialIcon("e310");
                    return;
                case headset_mic:
                    this.setMaterialIcon("e311");
                    return;
                case healing:
                    this.setMaterialIcon("e3f3");
                    return;
                case hearing:
                    this.setMaterialIcon("e023");
                    return;
                case help:
                    this.setMaterialIcon("e887");
                    return;
                case help_outline:
                    this.setMaterialIcon("e8fd");
                    return;
                case high_quality:
                    this.setMaterialIcon("e024");
                    return;
                case highlight:
                    this.setMaterialIcon("e25f");
                    return;
                case highlight_off:
                    this.setMaterialIcon("e888");
                    return;
                case history:
                    this.setMaterialIcon("e889");
                    return;
                // Worked trace with RIGHT on a 24 px tall field: the border becomes (0, 5, 0, 28),
                // since 24 times 1.2 is 28.8 and the cast to int truncates it to 28.
                case home:
                    this.setMaterialIcon("e88a");
                    return;
                case hot_tub:
                    this.setMaterialIcon("eb46");
                    return;
                case hotel:
                    this.setMaterialIcon("e53a");
                    return;
                case hourglass_empty:
                    this.setMaterialIcon("e88b");
                    return;
                case hourglass_full:
                    this.setMaterialIcon("e88c");
                    return;
                case http:
                    this.setMaterialIcon("e902");
                    return;
                case https:
                    this.setMaterialIcon("e88d");
                    return;
                case image:
                    this.setMaterialIcon("e3f4");
                    return;
                case image_aspect_ratio:
                    this.setMaterialIcon("e3f5");
                    return;
                case import_contacts:
                    this.setMaterialIcon("e0e0");
                    return;
                case import_export:
                    this.setMaterialIcon("e0c3");
                    return;
                case important_devices:
                    this.setMaterialIcon("e912");
                    return;
                case inbox:
                    this.setMaterialIcon("e156");
                    return;
                case indeterminate_check_box:
                    this.setMaterialIcon("e909");
                    return;
                case info:
                    this.setMaterialIcon("e88e");
                    return;
                case info_outline:
                    this.setMaterialIcon("e88f");
                    return;
                case input:
                    this.setMaterialIcon("e890");
                    return;
                // The glyph is drawn over the field's background: after
                // setBackground(Color.WHITE), the next paint fills the rounded shape white, the
                // superclass draws the text, and the glyph for this code is then drawn on the
                // white fill in the icon color.
                case insert_chart:
                    this.setMaterialIcon("e24b");
                    return;
                case insert_comment:
                    this.setMaterialIcon("e24c");
                    return;
                case insert_drive_file:
                    this.setMaterialIcon("e24d");
                    return;
                case insert_emoticon:
                    this.setMaterialIcon("e24e");
                    return;
                case insert_invitation:
                    this.setMaterialIcon("e24f");
                    return;
                case insert_link:
                    this.setMaterialIcon("e250");
                    return;
                case insert_photo:
                    this.setMaterialIcon("e251");
                    return;
                case invert_colors:
                    this.setMaterialIcon("e891");
                    return;
                case invert_colors_off:
                    this.setMaterialIcon("e0c4");
                    return;
                case iso:
                    this.setMaterialIcon("e3f6");
                    return;
                case keyboard:
                    this.setMaterialIcon("e312");
                    return;
                case keyboard_arrow_down:
                    this.setMaterialIcon("e313");
                    return;
                case keyboard_arrow_left:
                    this.setMaterialIcon("e314");
                    return;
                case keyboard_arrow_right:
                    this.setMaterialIcon("e315");
                    return;
                case keyboard_arrow_up:
                    this.setMaterialIcon("e316");
                    return;
                case keyboard_backspace:
                    this.setMaterialIcon("e317");
                    return;
                case keyboard_capslock:
                    this.setMaterialIcon("e318");
                    return;
                case keyboard_hide:
                    this.setMaterialIcon("e31a");
                    return;
                case keyboard_return:
                    this.setMaterialIcon("e31b");
                    return;
                case keyboard_tab:
                    this.setMaterialIcon("e31c");
                    return;
                case keyboard_voice:
                    this.setMaterialIcon("e31d");
                    return;
                case kitchen:
                    this.setMaterialIcon("eb47");
                    return;
                case label:
                    this.setMaterialIcon("e892");
                    return;
                case label_outline:
                    this.setMaterialIcon("e893");
                    return;
                case landscape:
                    this.setMaterialIcon("e3f7");
                    return;
                case language:
                    this.setMaterialIcon("e894");
                    return;
                case laptop:
                    this.setMaterialIcon("e31e");
                    return;
                case laptop_chromebook:
                    this.setMaterialIcon("e31f");
                    return;
                case laptop_mac:
                    this.setMaterialIcon("e320");
                    return;
                case laptop_windows:
                    this.setMaterialIcon("e321");
                    return;
                case last_page:
                    this.setMaterialIcon("e5dd");
                    return;
                case launch:
                    this.setMaterialIcon("e895");
                    return;
                case layers:
                    this.setMaterialIcon("e53b");
                    return;
                case layers_clear:
                    this.setMaterialIcon("e53c");
                    return;
                case leak_add:
                    this.setMaterialIcon("e3f8");
                    return;
                case leak_remove:
                    this.setMaterialIcon("e3f9");
                    return;
                case lens:
                    this.setMaterialIcon("e3fa");
                    return;
                case library_add:
                    this.setMaterialIcon("e02e");
                    return;
                case library_books:
                    this.setMaterialIcon("e02f");
                    return;
                case library_music:
                    this.setMaterialIcon("e030");
                    return;
                case lightbulb_outline:
                    this.setMaterialIcon("e90f");
                    return;
                case line_style:
                    this.setMaterialIcon("e919");
                    return;
                case line_weight:
                    this.setMaterialIcon("e91a");
                    return;
                // The arc size does not change the glyph or the insets. After setArcw(0) and
                // setArch(0), the clip is a plain rectangle, so a glyph at x = 0 is no longer cut
                // at the corners, while the font and insets still follow the height.
                case linear_scale:
                    this.setMaterialIcon("e260");
                    return;
                case link:
                    this.setMaterialIcon("e157");
                    return;
                case linked_camera:
                    this.setMaterialIcon("e438");
                    return;
                case list:
                    this.setMaterialIcon("e896");
                    return;
                case live_help:
                    this.setMaterialIcon("e0c6");
                    return;
                case live_tv:
                    this.setMaterialIcon("e639");
                    return;
                case local_activity:
                    this.setMaterialIcon("e53f");
                    return;
                case local_airport:
                    this.setMaterialIcon("e53d");
                    return;
                case local_atm:
                    this.setMaterialIcon("e53e");
                    return;
                case local_bar:
                    this.setMaterialIcon("e540");
                    return;
                case local_cafe:
                    this.setMaterialIcon("e541");
                    return;
                case local_car_wash:
                    this.setMaterialIcon("e542");
                    return;
                case local_convenience_store:
                    this.setMaterialIcon("e543");
                    return;
                case local_dining:
                    this.setMaterialIcon("e556");
                    return;
                case local_drink:
                    this.setMaterialIcon("e544");
                    return;
                case local_florist:
                    this.setMaterialIcon("e545");
                    return;
                case local_gas_station:
                    this.setMaterialIcon("e546");
                    return;
                case local_grocery_store:
                    this.setMaterialIcon("e547");
                    return;
                case local_hospital:
                    this.setMaterialIcon("e548");
                    return;
                case local_hotel:
                    this.setMaterialIcon("e549");
                    return;
                case local_laundry_service:
                    this.setMaterialIcon("e54a");
                    return;
                case local_library:
                    this.setMaterialIcon("e54b");
                    return;
                case local_mall:
                    this.setMaterialIcon("e54c");
                    return;
                case local_movies:
                    this.setMaterialIcon("e54d");
                    return;
                case local_offer:
                    this.setMaterialIcon("e54e");
                    return;
                case local_parking:
                    this.setMaterialIcon("e54f");
                    return;
                case local_pharmacy:
                    this.setMaterialIcon("e550");
                    return;
                case local_phone:
                    this.setMaterialIcon("e551");
                    return;
                case local_pizza:
                    this.setMaterialIcon("e552");
                    return;
                case local_play:
                    this.setMaterialIcon("e553");
                    return;
                case local_post_office:
                    this.setMaterialIcon("e554");
                    return;
                case local_printshop:
                    this.setMaterialIcon("e555");
                    return;
                case local_see:
                    this.setMaterialIcon("e557");
                    return;
                case local_shipping:
                    this.setMaterialIcon("e558");
                    return;
                case local_taxi:
                    this.setMaterialIcon("e559");
                    return;
                case location_city:
                    this.setMaterialIcon("e7f1");
                    return;
                case location_disabled:
                    this.setMaterialIcon("e1b6");
                    return;
                case location_off:
                    this.setMaterialIcon("e0c7");
                    return;
                case location_on:
                    this.setMaterialIcon("e0c8");
                    return;
                case location_searching:
                    this.setMaterialIcon("e1b7");
                    return;
                // After this case getMaterialIconDrop returns lock, but the stored code string
                // itself cannot be read back: the class has no getter for MaterialIcon, so callers
                // see only the constant they passed.
                case lock:
                    this.setMaterialIcon("e897");
                    return;
                case lock_open:
                    this.setMaterialIcon("e898");
                    return;
                case lock_outline:
                    this.setMaterialIcon("e899");
                    return;
                case looks:
                    this.setMaterialIcon("e3fc");
                    return;
                case looks_3:
                    this.setMaterialIcon("e3fb");
                    return;
                case looks_4:
                    this.setMaterialIcon("e3fd");
                    return;
                case looks_5:
                    this.setMaterialIcon("e3fe");
                    return;
                case looks_6:
                    this.setMaterialIcon("e3ff");
                    return;
                case looks_one:
                    this.setMaterialIcon("e400");
                    return;
                case looks_two:
                    this.setMaterialIcon("e401");
                    return;
                case loop:
                    this.setMaterialIcon("e028");
                    return;
                case loupe:
                    this.setMaterialIcon("e402");
                    return;
                case low_priority:
                    this.setMaterialIcon("e16d");
                    return;
                case loyalty:
                    this.setMaterialIcon("e89a");
                    return;
                case mail:
                    this.setMaterialIcon("e158");
                    return;
                case mail_outline:
                    this.setMaterialIcon("e0e1");
                    return;
                case map:
                    this.setMaterialIcon("e55b");
                    return;
                case markunread:
                    this.setMaterialIcon("e159");
                    return;
                case markunread_mailbox:
                    this.setMaterialIcon("e89b");
                    return;
                case memory:
                    this.setMaterialIcon("e322");
                    return;
                case menu:
                    this.setMaterialIcon("e5d2");
                    return;
                case merge_type:
                    this.setMaterialIcon("e252");
                    return;
                case message:
                    this.setMaterialIcon("e0c9");
                    return;
                case mic:
                    this.setMaterialIcon("e029");
                    return;
                case mic_none:
                    this.setMaterialIcon("e02a");
                    return;
                case mic_off:
                    this.setMaterialIcon("e02b");
                    return;
                case mms:
                    this.setMaterialIcon("e618");
                    return;
                case mode_comment:
                    this.setMaterialIcon("e253");
                    return;
                case mode_edit:
                    this.setMaterialIcon("e254");
                    return;
                case monetization_on:
                    this.setMaterialIcon("e263");
                    return;
                case money_off:
                    this.setMaterialIcon("e25c");
                    return;
                case monochrome_photos:
                    this.setMaterialIcon("e403");
                    return;
                case mood:
                    this.setMaterialIcon("e7f2");
                    return;
                case mood_bad:
                    this.setMaterialIcon("e7f3");
                    return;
                case more:
                    this.setMaterialIcon("e619");
                    return;
                case more_horiz:
                    this.setMaterialIcon("e5d3");
                    return;
                case more_vert:
                    this.setMaterialIcon("e5d4");
                    return;
                case motorcycle:
                    this.setMaterialIcon("e91b");
                    return;
                case mouse:
                    this.setMaterialIcon("e323");
                    return;
                case move_to_inbox:
                    this.setMaterialIcon("e168");
                    return;
                case movie:
                    this.setMaterialIcon("e02c");
                    return;
                case movie_creation:
                    this.setMaterialIcon("e404");
                    return;
                case movie_filter:
                    this.setMaterialIcon("e43a");
                    return;
                case multiline_chart:
                    this.setMaterialIcon("e6df");
                    return;
                case music_note:
                    this.setMaterialIcon("e405");
                    return;
                // Worked trace for a 50 px tall field: a 50-point font and a left inset of 60,
                // since 50 times 1.2 is 60.
                case music_video:
                    this.setMaterialIcon("e063");
                    return;
                case my_location:
                    this.setMaterialIcon("e55c");
                    return;
                case nature:
                    this.setMaterialIcon("e406");
                    return;
                case nature_people:
                    this.setMaterialIcon("e407");
                    return;
                case navigate_before:
                    this.setMaterialIcon("e408");
                    return;
                case navigate_next:
                    this.setMaterialIcon("e409");
                    return;
                case navigation:
                    this.setMaterialIcon("e55d");
                    return;
                case near_me:
                    this.setMaterialIcon("e569");
                    return;
                case network_cell:
                    this.setMaterialIcon("e1b9");
                    return;
                case network_check:
                    this.setMaterialIcon("e640");
                    return;
                case network_locked:
                    this.setMaterialIcon("e61a");
                    return;
                case network_wifi:
                    this.setMaterialIcon("e1ba");
                    return;
                case new_releases:
                    this.setMaterialIcon("e031");
                    return;
                case next_week:
                    this.setMaterialIcon("e16a");
                    return;
                case nfc:
                    this.setMaterialIcon("e1bb");
                    return;
                case no_encryption:
                    this.setMaterialIcon("e641");
                    return;
                case no_sim:
                    this.setMaterialIcon("e0cc");
                    return;
                case not_interested:
                    this.setMaterialIcon("e033");
                    return;
                case note:
                    this.setMaterialIcon("e06f");
                    return;
                case note_add:
                    this.setMaterialIcon("e89c");
                    return;
                case notifications:
                    this.setMaterialIcon("e7f4");
                    return;
                case notifications_active:
                    this.setMaterialIcon("e7f7");
                    return;
                case notifications_none:
                    this.setMaterialIcon("e7f5");
                    return;
                case notifications_off:
                    this.setMaterialIcon("e7f6");
                    return;
                case notifications_paused:
                    this.setMaterialIcon("e7f8");
                    return;
                case offline_pin:
                    this.setMaterialIcon("e90a");
                    return;
                case ondemand_video:
                    this.setMaterialIcon("e63a");
                    return;
                case opacity:
                    this.setMaterialIcon("e91c");
                    return;
                case open_in_browser:
                    this.setMaterialIcon("e89d");
                    return;
                case open_in_new:
                    this.setMaterialIcon("e89e");
                    return;
                case open_with:
                    this.setMaterialIcon("e89f");
                    return;
                case pages:
                    this.setMaterialIcon("e7f9");
                    return;
                case pageview:
                    this.setMaterialIcon("e8a0");
                    return;
                case palette:
                    this.setMaterialIcon("e40a");
                    return;
                case pan_tool:
                    this.setMaterialIcon("e925");
                    return;
                case panorama:
                    this.setMaterialIcon("e40b");
                    return;
                case panorama_fish_eye:
                    this.setMaterialIcon("e40c");
                    return;
                case panorama_horizontal:
                    this.setMaterialIcon("e40d");
                    return;
                case panorama_vertical:
                    this.setMaterialIcon("e40e");
                    return;
                case panorama_wide_angle:
                    this.setMaterialIcon("e40f");
                    return;
                case party_mode:
                    this.setMaterialIcon("e7fa");
                    return;
                // The border check compares full Insets objects, so moving from LEFT to RIGHT with
                // this code on a 20 px field is a change, (0, 24, 0, 2) to (0, 5, 0, 24), and
                // installs a new border, while a repaint at the same height and side does not.
                case pause:
                    this.setMaterialIcon("e034");
                    return;
                case pause_circle_filled:
                    this.setMaterialIcon("e035");
                    return;
                case pause_circle_outline:
                    this.setMaterialIcon("e036");
                    return;
                case payment:
                    this.setMaterialIcon("e8a1");
                    return;
                case people:
                    this.setMaterialIcon("e7fb");
                    return;
                case people_outline:
                    this.setMaterialIcon("e7fc");
                    return;
                case perm_camera_mic:
                    this.setMaterialIcon("e8a2");
                    return;
                case perm_contact_calendar:
                    this.setMaterialIcon("e8a3");
                    return;
                case perm_data_setting:
                    this.setMaterialIcon("e8a4");
                    return;
                case perm_device_information:
                    this.setMaterialIcon("e8a5");
                    return;
                case perm_identity:
                    this.setMaterialIcon("e8a6");
                    return;
                case perm_media:
                    this.setMaterialIcon("e8a7");
                    return;
                case perm_phone_msg:
                    this.setMaterialIcon("e8a8");
                    return;
                case perm_scan_wifi:
                    this.setMaterialIcon("e8a9");
                    return;
                case person:
                    this.setMaterialIcon("e7fd");
                    return;
                case person_add:
                    this.setMaterialIcon("e7fe");
                    return;
                case person_outline:
                    this.setMaterialIcon("e7ff");
                    return;
                case person_pin:
                    this.setMaterialIcon("e55a");
                    return;
                case person_pin_circle:
                    this.setMaterialIcon("e56a");
                    return;
                case personal_video:
                    this.setMaterialIcon("e63b");
                    return;
                case pets:
                    this.setMaterialIcon("e91d");
                    return;
                case phone:
                    this.setMaterialIcon("e0cd");
                    return;
                case phone_android:
                    this.setMaterialIcon("e324");
                    return;
                case phone_bluetooth_speaker:
                    this.setMaterialIcon("e61b");
                    return;
                case phone_forwarded:
                    this.setMaterialIcon("e61c");
                    return;
                case phone_in_talk:
                    this.setMaterialIcon("e61d");
                    return;
                case phone_iphone:
                    this.setMaterialIcon("e325");
                    return;
                case phone_locked:
                    this.setMaterialIcon("e61e");
                    return;
                case phone_missed:
                    this.setMaterialIcon("e61f");
                    return;
                case phone_paused:
                    this.setMaterialIcon("e620");
                    return;
                case phonelink:
                    this.setMaterialIcon("e326");
                    return;
                case phonelink_erase:
                    this.setMaterialIcon("e0db");
                    return;
                case phonelink_lock:
                    this.setMaterialIcon("e0dc");
                    return;
                case phonelink_off:
                    this.setMaterialIcon("e327");
                    return;
                case phonelink_ring:
                    this.setMaterialIcon("e0dd");
                    return;
                case phonelink_setup:
                    this.setMaterialIcon("e0de");
                    return;
                case photo:
                    this.setMaterialIcon("e410");
                    return;
                case photo_album:
                    this.setMaterialIcon("e411");
                    return;
                case photo_camera:
                    this.setMaterialIcon("e412");
                    return;
                case photo_filter:
                    this.setMaterialIcon("e43b");
                    return;
                case photo_library:
                    this.setMaterialIcon("e413");
                    return;
                // Worked trace with RIGHT on an 18 px tall field: the glyph is right-aligned in an
                // 18-point font and the border becomes (0, 5, 0, 21), since 18 times 1.2 is 21.6
                // and the fraction is dropped.
                case photo_size_select_actual:
                    this.setMaterialIcon("e432");
                    return;
                case photo_size_select_large:
                    this.setMaterialIcon("e433");
                    return;
                case photo_size_select_small:
                    this.setMaterialIcon("e434");
                    return;
                case picture_as_pdf:
                    this.setMaterialIcon("e415");
                    return;
                case picture_in_picture:
                    this.setMaterialIcon("e8aa");
                    return;
                case picture_in_picture_alt:
                    this.setMaterialIcon("e911");
                    return;
                case pie_chart:
                    this.setMaterialIcon("e6c4");
                    return;
                case pie_chart_outlined:
                    this.setMaterialIcon("e6c5");
                    return;
                case pin_drop:
                    this.setMaterialIcon("e55e");
                    return;
                case place:
                    this.setMaterialIcon("e55f");
                    return;
                case play_arrow:
                    this.setMaterialIcon("e037");
                    return;
                case play_circle_filled:
                    this.setMaterialIcon("e038");
                    return;
                case play_circle_outline:
                    this.setMaterialIcon("e039");
                    return;
                case play_for_work:
                    this.setMaterialIcon("e906");
                    return;
                case playlist_add:
                    this.setMaterialIcon("e03b");
                    return;
                case playlist_add_check:
                    this.setMaterialIcon("e065");
                    return;
                case playlist_play:
                    this.setMaterialIcon("e05f");
                    return;
                case plus_one:
                    this.setMaterialIcon("e800");
                    return;
                case poll:
                    this.setMaterialIcon("e801");
                    return;
                case polymer:
                    this.setMaterialIcon("e8ab");
                    return;
                case pool:
                    this.setMaterialIcon("eb48");
                    return;
                case portable_wifi_off:
                    this.setMaterialIcon("e0ce");
                    return;
                case portrait:
                    this.setMaterialIcon("e416");
                    return;
                case power:
                    this.setMaterialIcon("e63c");
                    return;
                case power_input:
                    this.setMaterialIcon("e336");
                    return;
                case power_settings_new:
                    this.setMaterialIcon("e8ac");
                    return;
                case pregnant_woman:
                    this.setMaterialIcon("e91e");
                    return;
                case present_to_all:
                    this.setMaterialIcon("e0df");
                    return;
                case print:
                    this.setMaterialIcon("e8ad");
                    return;
                case priority_high:
                    this.setMaterialIcon("e645");
                    return;
                case public_icon:
                    this.setMaterialIcon("e80b");
                    return;
                case publish:
                    this.setMaterialIcon("e255");
                    return;
                case query_builder:
                    this.setMaterialIcon("e8ae");
                    return;
                case question_answer:
                    this.setMaterialIcon("e8af");
                    return;
                case queue:
                    this.setMaterialIcon("e03c");
                    return;
                case queue_music:
                    this.setMaterialIcon("e03d");
                    return;
                case queue_play_next:
                    this.setMaterialIcon("e066");
                    return;
                case radio:
                    this.setMaterialIcon("e03e");
                    return;
                case radio_button_checked:
                    this.setMaterialIcon("e837");
                    return;
                case radio_button_unchecked:
                    this.setMaterialIcon("e836");
                    return;
                case rate_review:
                    this.setMaterialIcon("e560");
                    return;
                case receipt:
                    this.setMaterialIcon("e8b0");
                    return;
                // Several calls before the field repaints leave only the last code in
                // MaterialIcon, and paint reads the field when it runs, so only that last glyph is
                // ever drawn; Swing's repaint manager can merge the pending repaint requests.
                case recent_actors:
                    this.setMaterialIcon("e03f");
                    return;
                case record_voice_over:
                    this.setMaterialIcon("e91f");
                    return;
                case redeem:
                    this.setMaterialIcon("e8b1");
                    return;
                case redo:
                    this.setMaterialIcon("e15a");
                    return;
                case refresh:
                    this.setMaterialIcon("e5d5");
                    return;
                case remove:
                    this.setMaterialIcon("e15b");
                    return;
                case remove_circle:
                    this.setMaterialIcon("e15c");
                    return;
                case remove_circle_outline:
                    this.setMaterialIcon("e15d");
                    return;
                case remove_from_queue:
                    this.setMaterialIcon("e067");
                    return;
                case remove_red_eye:
                    this.setMaterialIcon("e417");
                    return;
                case remove_shopping_cart:
                    this.setMaterialIcon("e928");
                    return;
                case reorder:
                    this.setMaterialIcon("e8fe");
                    return;
                case repeat:
                    this.setMaterialIcon("e040");
                    return;
                case repeat_one:
                    this.setMaterialIcon("e041");
                    return;
                case replay:
                    this.setMaterialIcon("e042");
                    return;
                case replay_10:
                    this.setMaterialIcon("e059");
                    return;
                case replay_30:
                    this.setMaterialIcon("e05a");
                    return;
                case replay_5:
                    this.setMaterialIcon("e05b");
                    return;
                case reply:
                    this.setMaterialIcon("e15e");
                    return;
                case reply_all:
                    this.setMaterialIcon("e15f");
                    return;
                case report:
                    this.setMaterialIcon("e160");
                    return;
                case report_problem:
                    this.setMaterialIcon("e8b2");
                    return;
                case restaurant:
                    this.setMaterialIcon("e56c");
                    return;
                case restaurant_menu:
                    this.setMaterialIcon("e561");
                    return;
                case restore:
                    this.setMaterialIcon("e8b3");
                    return;
                case restore_page:
                    this.setMaterialIcon("e929");
                    return;
                case ring_volume:
                    this.setMaterialIcon("e0d1");
                    return;
                case room:
                    this.setMaterialIcon("e8b4");
                    return;
                case room_service:
                    this.setMaterialIcon("eb49");
                    return;
                case rotate_90_degrees_ccw:
                    this.setMaterialIcon("e418");
                    return;
                case rotate_left:
                    this.setMaterialIcon("e419");
                    return;
                case rotate_right:
                    this.setMaterialIcon("e41a");
                    return;
                case rounded_corner:
                    this.setMaterialIcon("e920");
                    return;
                case router:
                    this.setMaterialIcon("e328");
                    return;
                case rowing:
                    this.setMaterialIcon("e921");
                    return;
                case rss_feed:
                    this.setMaterialIcon("e0e5");
                    return;
                case rv_hookup:
                    this.setMaterialIcon("e642");
                    return;
                case satellite:
                    this.setMaterialIcon("e562");
                    return;
                case save:
                    this.setMaterialIcon("e161");
                    return;
                case scanner:
                    this.setMaterialIcon("e329");
                    return;
                case schedule:
                    this.setMaterialIcon("e8b5");
                    return;
                case school:
                    this.setMaterialIcon("e80c");
                    return;
                // Worked trace for a 22 px tall field: font size 22 and left inset 26, since 22
                // times 1.2 is 26.4.
                case screen_lock_landscape:
                    this.setMaterialIcon("e1be");
                    return;
                case screen_lock_portrait:
                    this.setMaterialIcon("e1bf");
                    return;
                case screen_lock_rotation:
                    this.setMaterialIcon("e1c0");
                    return;
                case screen_rotation:
                    this.setMaterialIcon("e1c1");
                    return;
                case screen_share:
                    this.setMaterialIcon("e0e2");
                    return;
                case sd_card:
                    this.setMaterialIcon("e623");
                    return;
                case sd_storage:
                    this.setMaterialIcon("e1c2");
                    return;
                // Full paint after this case on a 20 px field with LEFT and an earlier border of
                // (0, 5, 0, 2): fill the rounded shape, draw the text at inset 5, set the label
                // text, install a border with inset 24, paint the glyph; the repaint this causes
                // then draws the text at inset 24 and leaves the border as is.
                case search:
                    this.setMaterialIcon("e8b6");
                    return;
                case security:
                    this.setMaterialIcon("e32a");
                    return;
                case select_all:
                    this.setMaterialIcon("e162");
                    return;
                case send:
                    this.setMaterialIcon("e163");
                    return;
                case sentiment_dissatisfied:
                    this.setMaterialIcon("e811");
                    return;
                case sentiment_neutral:
                    this.setMaterialIcon("e812");
                    return;
                case sentiment_satisfied:
                    this.setMaterialIcon("e813");
                    return;
                case sentiment_very_dissatisfied:
                    this.setMaterialIcon("e814");
                    return;
                case sentiment_very_satisfied:
                    this.setMaterialIcon("e815");
                    return;
                case settings:
                    this.setMaterialIcon("e8b8");
                    return;
                case settings_applications:
                    this.setMaterialIcon("e8b9");
                    return;
                case settings_backup_restore:
                    this.setMaterialIcon("e8ba");
                    return;
                case settings_bluetooth:
                    this.setMaterialIcon("e8bb");
                    return;
                case settings_brightness:
                    this.setMaterialIcon("e8bd");
                    return;
                case settings_cell:
                    this.setMaterialIcon("e8bc");
                    return;
                case settings_ethernet:
                    this.setMaterialIcon("e8be");
                    return;
                case settings_input_antenna:
                    this.setMaterialIcon("e8bf");
                    return;
                case settings_input_component:
                    this.setMaterialIcon("e8c0");
                    return;
                case settings_input_composite:
                    this.setMaterialIcon("e8c1");
                    return;
                case settings_input_hdmi:
                    this.setMaterialIcon("e8c2");
                    return;
                case settings_input_svideo:
                    this.setMaterialIcon("e8c3");
                    return;
                case settings_overscan:
                    this.setMaterialIcon("e8c4");
                    return;
                case settings_phone:
                    this.setMaterialIcon("e8c5");
                    return;
                case settings_power:
                    this.setMaterialIcon("e8c6");
                    return;
                case settings_remote:
                    this.setMaterialIcon("e8c7");
                    return;
                case settings_system_daydream:
                    this.setMaterialIcon("e1c3");
                    return;
                case settings_voice:
                    this.setMaterialIcon("e8c8");
                    return;
                case share:
                    this.setMaterialIcon("e80d");
                    return;
                case shop:
                    this.setMaterialIcon("e8c9");
                    return;
                case shop_two:
                    this.setMaterialIcon("e8ca");
                    return;
                case shopping_basket:
                    this.setMaterialIcon("e8cb");
                    return;
                case shopping_cart:
                    this.setMaterialIcon("e8cc");
                    return;
                case short_text:
                    this.setMaterialIcon("e261");
                    return;
                case show_chart:
                    this.setMaterialIcon("e6e1");
                    return;
                case shuffle:
                    this.setMaterialIcon("e043");
                    return;
                // The position setter and this setter fail differently:
                // setMaterialIconHorizontalPosition(null) throws and keeps the old position, while
                // setMaterialIconDrop(null) is accepted and clears the code. A failed position
                // change therefore leaves the code chosen here in place.
                case signal_cellular_4_bar:
                    this.setMaterialIcon("e1c8");
                    return;
                case signal_cellular_connected_no_internet_4_bar:
                    this.setMaterialIcon("e1cd");
                    return;
                case signal_cellular_no_sim:
                    this.setMaterialIcon("e1ce");
                    return;
                case signal_cellular_null:
                    this.setMaterialIcon("e1cf");
                    return;
                case signal_cellular_off:
                    this.setMaterialIcon("e1d0");
                    return;
                case signal_wifi_4_bar:
                    this.setMaterialIcon("e1d8");
                    return;
                case signal_wifi_4_bar_lock:
                    this.setMaterialIcon("e1d9");
                    return;
                case signal_wifi_off:
                    this.setMaterialIcon("e1da");
                    return;
                case sim_card:
                    this.setMaterialIcon("e32b");
                    return;
                case sim_card_alert:
                    this.setMaterialIcon("e624");
                    return;
                case skip_next:
                    this.setMaterialIcon("e044");
                    return;
                case skip_previous:
                    this.setMaterialIcon("e045");
                    return;
                case slideshow:
                    this.setMaterialIcon("e41b");
                    return;
                case slow_motion_video:
                    this.setMaterialIcon("e068");
                    return;
                case smartphone:
                    this.setMaterialIcon("e32c");
                    return;
                case smoke_free:
                    this.setMaterialIcon("eb4a");
                    return;
                case smoking_rooms:
                    this.setMaterialIcon("eb4b");
                    return;
                case sms:
                    this.setMaterialIcon("e625");
                    return;
                case sms_failed:
                    this.setMaterialIcon("e626");
                    return;
                case snooze:
                    this.setMaterialIcon("e046");
                    return;
                case sort:
                    this.setMaterialIcon("e164");
                    return;
                case sort_by_alpha:
                    this.setMaterialIcon("e053");
                    return;
                case spa:
                    this.setMaterialIcon("eb4c");
                    return;
                case space_bar:
                    this.setMaterialIcon("e256");
                    return;
                case speaker:
                    this.setMaterialIcon("e32d");
                    return;
                case speaker_group:
                    this.setMaterialIcon("e32e");
                    return;
                case speaker_notes:
                    this.setMaterialIcon("e8cd");
                    return;
                case speaker_notes_off:
                    this.setMaterialIcon("e92a");
                    return;
                case speaker_phone:
                    this.setMaterialIcon("e0d2");
                    return;
                case spellcheck:
                    this.setMaterialIcon("e8ce");
                    return;
                case star:
                    this.setMaterialIcon("e838");
                    return;
                case star_border:
                    this.setMaterialIcon("e83a");
                    return;
                case star_half:
                    this.setMaterialIcon("e839");
                    return;
                case stars:
                    this.setMaterialIcon("e8d0");
                    return;
                case stay_current_landscape:
                    this.setMaterialIcon("e0d3");
                    return;
                case stay_current_portrait:
                    this.setMaterialIcon("e0d4");
                    return;
                case stay_primary_landscape:
                    this.setMaterialIcon("e0d5");
                    return;
                case stay_primary_portrait:
                    this.setMaterialIcon("e0d6");
                    return;
                case stop:
                    this.setMaterialIcon("e047");
                    return;
                case stop_screen_share:
                    this.setMaterialIcon("e0e3");
                    return;
                case storage:
                    this.setMaterialIcon("e1db");
                    return;
                // The preferred size stays 100 by 20 whatever the glyph, so the glyph's inset
                // comes out of the text area: on a 100 px wide, 20 px tall field the insets 24 and
                // 2 leave 74 px for the echo characters.
                case store:
                    this.setMaterialIcon("e8d1");
                    return;
                case store_mall_directory:
                    this.setMaterialIcon("e563");
                    return;
                case straighten:
                    this.setMaterialIcon("e41c");
                    return;
                case streetview:
                    this.setMaterialIcon("e56e");
                    return;
                case strikethrough_s:
                    this.setMaterialIcon("e257");
                    return;
                case style:
                    this.setMaterialIcon("e41d");
                    return;
                case subdirectory_arrow_left:
                    this.setMaterialIcon("e5d9");
                    return;
                case subdirectory_arrow_right:
                    this.setMaterialIcon("e5da");
                    return;
                case subject:
                    this.setMaterialIcon("e8d2");
                    return;
                case subscriptions:
                    this.setMaterialIcon("e064");
                    return;
                case subtitles:
                    this.setMaterialIcon("e048");
                    return;
                case subway:
                    this.setMaterialIcon("e56f");
                    return;
                case supervisor_account:
                    this.setMaterialIcon("e8d3");
                    return;
                case surround_sound:
                    this.setMaterialIcon("e049");
                    return;
                case swap_calls:
                    this.setMaterialIcon("e0d7");
                    return;
                case swap_horiz:
                    this.setMaterialIcon("e8d4");
                    return;
                case swap_vert:
                    this.setMaterialIcon("e8d5");
                    return;
                case swap_vertical_circle:
                    this.setMaterialIcon("e8d6");
                    return;
                case switch_camera:
                    this.setMaterialIcon("e41e");
                    return;
                case switch_video:
                    this.setMaterialIcon("e41f");
                    return;
                case sync:
                    this.setMaterialIcon("e627");
                    return;
                case sync_disabled:
                    this.setMaterialIcon("e628");
                    return;
                case sync_problem:
                    this.setMaterialIcon("e629");
                    return;
                case system_update:
                    this.setMaterialIcon("e62a");
                    return;
                case system_update_alt:
                    this.setMaterialIcon("e8d7");
                    return;
                case tab:
                    this.setMaterialIcon("e8d8");
                    return;
                case tab_unselected:
                    this.setMaterialIcon("e8d9");
                    return;
                case tablet:
                    this.setMaterialIcon("e32f");
                    return;
                case tablet_android:
                    this.setMaterialIcon("e330");
                    return;
                case tablet_mac:
                    this.setMaterialIcon("e331");
                    return;
                case tag_faces:
                    this.setMaterialIcon("e420");
                    return;
                case tap_and_play:
                    this.setMaterialIcon("e62b");
                    return;
                case terrain:
                    this.setMaterialIcon("e564");
                    return;
                case text_fields:
                    this.setMaterialIcon("e262");
                    return;
                case text_format:
                    this.setMaterialIcon("e165");
                    return;
                case textsms:
                    this.setMaterialIcon("e0d8");
                    return;
                case texture:
                    this.setMaterialIcon("e421");
                    return;
                case theaters:
                    this.setMaterialIcon("e8da");
                    return;
                case thumb_down:
                    this.setMaterialIcon("e8db");
                    return;
                case thumb_up:
                    this.setMaterialIcon("e8dc");
                    return;
                case thumbs_up_down:
                    this.setMaterialIcon("e8dd");
                    return;
                case time_to_leave:
                    this.setMaterialIcon("e62c");
                    return;
                // Worked trace for a field 100 px wide and 45 px tall: the left inset is 54, since
                // 45 times 1.2 is 54, so with the 2 px right inset only 44 px remain for text.
                case timelapse:
                    this.setMaterialIcon("e422");
                    return;
                case timeline:
                    this.setMaterialIcon("e922");
                    return;
                case timer:
                    this.setMaterialIcon("e425");
                    return;
                case timer_10:
                    this.setMaterialIcon("e423");
                    return;
                case timer_3:
                    this.setMaterialIcon("e424");
                    return;
                case timer_off:
                    this.setMaterialIcon("e426");
                    return;
                case title:
                    this.setMaterialIcon("e264");
                    return;
                case toc:
                    this.setMaterialIcon("e8de");
                    return;
                case today:
                    this.setMaterialIcon("e8df");
                    return;
                case toll:
                    this.setMaterialIcon("e8e0");
                    return;
                case tonality:
                    this.setMaterialIcon("e427");
                    return;
                case touch_app:
                    this.setMaterialIcon("e913");
                    return;
                case toys:
                    this.setMaterialIcon("e332");
                    return;
                case track_changes:
                    this.setMaterialIcon("e8e1");
                    return;
                case traffic:
                    this.setMaterialIcon("e565");
                    return;
                case train:
                    this.setMaterialIcon("e570");
                    return;
                case tram:
                    this.setMaterialIcon("e571");
                    return;
                case transfer_within_a_station:
                    this.setMaterialIcon("e572");
                    return;
                case transform:
                    this.setMaterialIcon("e428");
                    return;
                case translate:
                    this.setMaterialIcon("e8e2");
                    return;
                case trending_down:
                    this.setMaterialIcon("e8e3");
                    return;
                case trending_flat:
                    this.setMaterialIcon("e8e4");
                    return;
                case trending_up:
                    this.setMaterialIcon("e8e5");
                    return;
                case tune:
                    this.setMaterialIcon("e429");
                    return;
                case turned_in:
                    this.setMaterialIcon("e8e6");
                    return;
                case turned_in_not:
                    this.setMaterialIcon("e8e7");
                    return;
                case tv:
                    this.setMaterialIcon("e333");
                    return;
                case unarchive:
                    this.setMaterialIcon("e169");
                    return;
                case undo:
                    this.setMaterialIcon("e166");
                    return;
                case unfold_less:
                    this.setMaterialIcon("e5d6");
                    return;
                case unfold_more:
                    this.setMaterialIcon("e5d7");
                    return;
                case update:
                    this.setMaterialIcon("e923");
                    return;
                case usb:
                    this.setMaterialIcon("e1e0");
                    return;
                case verified_user:
                    this.setMaterialIcon("e8e8");
                    return;
                case vertical_align_bottom:
                    this.setMaterialIcon("e258");
                    return;
                case vertical_align_center:
                    this.setMaterialIcon("e259");
                    return;
                case vertical_align_top:
                    this.setMaterialIcon("e25a");
                    return;
                case vibration:
                    this.setMaterialIcon("e62d");
                    return;
                case video_call:
                    this.setMaterialIcon("e070");
                    return;
                case video_label:
                    this.setMaterialIcon("e071");
                    return;
                case video_library:
                    this.setMaterialIcon("e04a");
                    return;
                case videocam:
                    this.setMaterialIcon("e04b");
                    return;
                // Worked trace for a 28 px tall field: font size 28 and left inset 33, since 28
                // times 1.2 is 33.6 and the cast to int drops the fraction.
                case videocam_off:
                    this.setMaterialIcon("e04c");
                    return;
                case videogame_asset:
                    this.setMaterialIcon("e338");
                    return;
                case view_agenda:
                    this.setMaterialIcon("e8e9");
                    return;
                case view_array:
                    this.setMaterialIcon("e8ea");
                    return;
                case view_carousel:
                    this.setMaterialIcon("e8eb");
                    return;
                case view_column:
                    this.setMaterialIcon("e8ec");
                    return;
                case view_comfy:
                    this.setMaterialIcon("e42a");
                    return;
                case view_compact:
                    this.setMaterialIcon("e42b");
                    return;
                case view_day:
                    this.setMaterialIcon("e8ed");
                    return;
                case view_headline:
                    this.setMaterialIcon("e8ee");
                    return;
                case view_list:
                    this.setMaterialIcon("e8ef");
                    return;
                case view_module:
                    this.setMaterialIcon("e8f0");
                    return;
                case view_quilt:
                    this.setMaterialIcon("e8f1");
                    return;
                case view_stream:
                    this.setMaterialIcon("e8f2");
                    return;
                case view_week:
                    this.setMaterialIcon("e8f3");
                    return;
                case vignette:
                    this.setMaterialIcon("e435");
                    return;
                // Switching between two listed constants, such as this one and the next, changes
                // only the code: both are non-empty, so the insets stay the same at a given height
                // and side, and each switch costs one updateUI and one repaint without a border
                // change.
                case visibility:
                    this.setMaterialIcon("e8f4");
                    return;
                case visibility_off:
                    this.setMaterialIcon("e8f5");
                    return;
                case voice_chat:
                    this.setMaterialIcon("e62e");
                    return;
                case voicemail:
                    this.setMaterialIcon("e0d9");
                    return;
                case volume_down:
                    this.setMaterialIcon("e04d");
                    return;
                case volume_mute:
                    this.setMaterialIcon("e04e");
                    return;
                case volume_off:
                    this.setMaterialIcon("e04f");
                    return;
                case volume_up:
                    this.setMaterialIcon("e050");
                    return;
                case vpn_key:
                    this.setMaterialIcon("e0da");
                    return;
                case vpn_lock:
                    this.setMaterialIcon("e62f");
                    return;
                case wallpaper:
                    this.setMaterialIcon("e1bc");
                    return;
                case warning:
                    this.setMaterialIcon("e002");
                    return;
                case watch:
                    this.setMaterialIcon("e334");
                    return;
                case watch_later:
                    this.setMaterialIcon("e924");
                    return;
                case wb_auto:
                    this.setMaterialIcon("e42c");
                    return;
                case wb_cloudy:
                    this.setMaterialIcon("e42d");
                    return;
                case wb_incandescent:
                    this.setMaterialIcon("e42e");
                    return;
                case wb_iridescent:
                    this.setMaterialIcon("e436");
                    return;
                case wb_sunny:
                    this.setMaterialIcon("e430");
                    return;
                case wc:
                    this.setMaterialIcon("e63d");
                    return;
                case web:
                    this.setMaterialIcon("e051");
                    return;
                case web_asset:
                    this.setMaterialIcon("e069");
                    return;
                case weekend:
                    this.setMaterialIcon("e16b");
                    return;
                case whatshot:
                    this.setMaterialIcon("e80e");
                    return;
                case widgets:
                    this.setMaterialIcon("e1bd");
                    return;
                // Worked trace for a 12 px tall field: a 12-point font and a left inset of 14,
                // since 12 times 1.2 is 14.4 and the fraction is dropped.
                case wifi:
                    this.setMaterialIcon("e63e");
                    return;
                case wifi_lock:
                    this.setMaterialIcon("e1e1");
                    return;
                case wifi_tethering:
                    this.setMaterialIcon("e1e2");
                    return;
                case work:
                    this.setMaterialIcon("e8f9");
                    return;
                case wrap_text:
                    this.setMaterialIcon("e25b");
                    return;
                case youtube_searched_for:
                    this.setMaterialIcon("e8fa");
                    return;
                case zoom_in:
                    this.setMaterialIcon("e8ff");
                    return;
                case zoom_out:
                    this.setMaterialIcon("e900");
                    return;
                // Last listed case; a constant that is not null and matches none of the cases
                // above skips the whole switch and reaches the empty code below.
                case zoom_out_map:
                    this.setMaterialIcon("e56b");
                    return;
            }
        }

        // Reached for null and for unlisted constants. The empty code makes paintComponent skip
        // the glyph and settle on the (0, 5, 0, 2) border, and updateUI still runs, so the glyph
        // disappears on the next paint while the getter returns the constant that was passed.
        this.setMaterialIcon("");

    }

}
