/*
 * A Swing panel that shows four captions (Turno, Fecha, Caja, Vendedor) in one row, with a value
 * label under each, placed by a GroupLayout. Both constructors call initComponents first. It
 * creates every label with sample text and fixed sizes. The constructors then give the four value
 * labels a lowered bevel border, and the four-argument constructor also replaces the sample texts
 * with its arguments. Callers reach the value labels through the getters and change their text
 * there. The setters only swap the field reference, so the panel keeps showing the labels that
 * initComponents added.
 */
package galvero;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class ShiftDateBoxVendor extends javax.swing.JPanel{
    
    /**
     * Keeps the sample texts from initComponents and adds inner padding, so the text stands clear
     * of the bevel.
     */
    public ShiftDateBoxVendor() {
        initComponents();
        Border bLOWERED2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        // createEmptyBorder takes top, left, bottom, right, so the padding is 5 pixels above and
        // below and 7 at each side, inside the bevel.
        CompoundBorder cb2 = BorderFactory.createCompoundBorder(bLOWERED2, BorderFactory.createEmptyBorder(5, 7, 5, 7));
        // One border instance is shared by all four value labels.
        shiftValueJLabel.setBorder(cb2);
        dateValueJLabel4.setBorder(cb2);
        boxValueJLabel.setBorder(cb2);
        vendorValueJLabel.setBorder(cb2);
    }
    
    /**
     * Uses the bevel without padding, so the text sits directly against the border. Each argument
     * becomes the whole text of its label, and a null argument leaves that label showing no text.
     */
    public ShiftDateBoxVendor(String shift, String date, String box, String vendor) {
        // Must come before the border and text calls, because the label fields are null until
        // initComponents assigns them.
        initComponents();
        Border bLOWERED2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        shiftValueJLabel.setBorder(bLOWERED2);
        dateValueJLabel4.setBorder(bLOWERED2);
        boxValueJLabel.setBorder(bLOWERED2);
        vendorValueJLabel.setBorder(bLOWERED2);
        
        // Overwrites the sample text that initComponents put in each value label.
        shiftValueJLabel.setText(shift); 
        dateValueJLabel4.setText(date); 
        boxValueJLabel.setText(box); 
        vendorValueJLabel.setText(vendor); 
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        shiftValueJLabel = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        dateValueJLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        boxValueJLabel = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        vendorValueJLabel = new javax.swing.JLabel();

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 15)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Turno");

        // The caption and value labels all use the same plain 15-point font.
        shiftValueJLabel.setFont(new java.awt.Font("Tahoma", 0, 15)); // NOI18N
        shiftValueJLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // This sample value is visible only when the no-argument constructor is used.
        shiftValueJLabel.setText("65");
        shiftValueJLabel.setMaximumSize(new java.awt.Dimension(15, 30));
        shiftValueJLabel.setMinimumSize(new java.awt.Dimension(15, 30));
        // This is the only label made opaque, so only the shift value paints its own background.
        shiftValueJLabel.setOpaque(true);
        // The 30-pixel height is what the vertical layout keeps for this label. The 15-pixel width
        // is only a floor, because the caption above is wider.
        shiftValueJLabel.setPreferredSize(new java.awt.Dimension(15, 30));

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 15)); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("Fecha");

        dateValueJLabel4.setFont(new java.awt.Font("Tahoma", 0, 15)); // NOI18N
        dateValueJLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Sample text that the four-argument constructor replaces.
        dateValueJLabel4.setText("3-Feb-2021");
        dateValueJLabel4.setMaximumSize(new java.awt.Dimension(67, 30));
        dateValueJLabel4.setMinimumSize(new java.awt.Dimension(67, 30));
        dateValueJLabel4.setPreferredSize(new java.awt.Dimension(67, 30));

        jLabel5.setFont(new java.awt.Font("Tahoma", 0, 15)); // NOI18N
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("Caja");

        boxValueJLabel.setFont(new java.awt.Font("Tahoma", 0, 15)); // NOI18N
        // Left aligned by default, unlike the centred date and right-aligned shift values.
        boxValueJLabel.setText("Caja PPAL");
        boxValueJLabel.setMaximumSize(new java.awt.Dimension(58, 30));
        boxValueJLabel.setMinimumSize(new java.awt.Dimension(58, 30));
        boxValueJLabel.setPreferredSize(new java.awt.Dimension(58, 30));

        jLabel7.setFont(new java.awt.Font("Tahoma", 0, 15)); // NOI18N
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("Vendedor");

        vendorValueJLabel.setFont(new java.awt.Font("Tahoma", 0, 15)); // NOI18N
        vendorValueJLabel.setText("Vendedor 1");
        vendorValueJLabel.setMaximumSize(new java.awt.Dimension(67, 30));
        vendorValueJLabel.setMinimumSize(new java.awt.Dimension(67, 30));
        vendorValueJLabel.setPreferredSize(new java.awt.Dimension(67, 30));

        // The horizontal group places four columns one after another, with a related gap between
        // them. Each column stacks a caption over its value, and both labels may stretch to the
        // column width. The first three column groups are built with resizable false, so each
        // keeps its preferred width, taken from its widest member. For example, the first column
        // is 66 pixels wide because jLabel1 asks for 66 and the shift value for only 15. The
        // vendor column group is resizable and takes any extra panel width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 66, Short.MAX_VALUE)
                    .addComponent(shiftValueJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(dateValueJLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(boxValueJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(vendorValueJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE))
                )
        );
        // Vertically there are two baseline-aligned rows, captions then values, with a related gap
        // between them. Each value label is pinned to its preferred size, which gives the 30-pixel
        // height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3)
                    .addComponent(jLabel5)
                    .addComponent(jLabel7))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(shiftValueJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(dateValueJLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(boxValueJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(vendorValueJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                )
        );
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel boxValueJLabel;
    private javax.swing.JLabel dateValueJLabel4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel shiftValueJLabel;
    private javax.swing.JLabel vendorValueJLabel;
    // End of variables declaration//GEN-END:variables

    public javax.swing.JLabel getBoxValueJLabel() {
        // Returns the label actually shown in the panel, so setText on it changes the display at
        // once.
        return boxValueJLabel;
    }

    public void setBoxValueJLabel(javax.swing.JLabel boxValueJLabel) {
        // Replaces only the field. The panel still contains the label added by initComponents, so
        // after this call the getter no longer returns the label on screen.
        this.boxValueJLabel = boxValueJLabel;
    }

    public javax.swing.JLabel getDateValueJLabel4() {
        return dateValueJLabel4;
    }

    public void setDateValueJLabel4(javax.swing.JLabel dateValueJLabel4) {
        // Same as setBoxValueJLabel, for the date label.
        this.dateValueJLabel4 = dateValueJLabel4;
    }

    public javax.swing.JLabel getShiftValueJLabel() {
        return shiftValueJLabel;
    }

    public void setShiftValueJLabel(javax.swing.JLabel shiftValueJLabel) {
        // Same as setBoxValueJLabel, for the shift label.
        this.shiftValueJLabel = shiftValueJLabel;
    }

    public javax.swing.JLabel getVendorValueJLabel() {
        return vendorValueJLabel;
    }

    public void setVendorValueJLabel(javax.swing.JLabel vendorValueJLabel) {
        // Same as setBoxValueJLabel, for the vendor label.
        this.vendorValueJLabel = vendorValueJLabel;
    }
    
    
}
