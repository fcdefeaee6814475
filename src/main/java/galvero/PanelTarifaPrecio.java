/*
 * Shows one Tariff as a row: a narrow swatch in the tariff's colour, a check box labelled with its
 * name and a price field. The constructor builds the components, then fills in the tariff's id,
 * colour and name. Each key released in the price field passes that field to
 * Interfaz.ComprobarImporte. The check box and the field are public, so other code reads the
 * choice and the price from them directly.
 */
package galvero;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Muestra la información del precio en función de la tarifa
 */
class PanelTarifaPrecio extends javax.swing.JPanel {

    /**
     * The component name holds the tariff id as text, so id 3 gives "3".
     */
    public PanelTarifaPrecio(Tariff u) {
        initComponents();
        this.setName(u.id+"");   
        jPanelColorTarifa.setBackground(u.color);
        jCheckBoxNombreTarifa.setText(u.name);
     
    }
    
    /**
     * Runs after every key release in the price field, so the check sees the text as it stands
     * after each keystroke.
     */
    private void checkAmount(){
        Interfaz.ComprobarImporte(jFormattedTextFieldPrecio);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLayeredPane1 = new JLayeredPane();
        jPanelColorTarifa = new JPanel();
        jCheckBoxNombreTarifa = new JCheckBox();
        jFormattedTextFieldPrecio = new JFormattedTextField();

        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UiStyles.gridColor));

        // The swatch is a 10 by 26 box with a dark one-pixel border; its fill is the tariff colour
        // set in the constructor.
        jPanelColorTarifa.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(51, 51, 51)));
        jPanelColorTarifa.setPreferredSize(new Dimension(10, 26));

        GroupLayout jPanelColorTarifaLayout = new GroupLayout(jPanelColorTarifa);
        jPanelColorTarifa.setLayout(jPanelColorTarifaLayout);
        jPanelColorTarifaLayout.setHorizontalGroup(
            jPanelColorTarifaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 8, Short.MAX_VALUE)
        );
        jPanelColorTarifaLayout.setVerticalGroup(
            jPanelColorTarifaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );

        jCheckBoxNombreTarifa.setText("Nombre Tarifa"); // NOI18N
        jCheckBoxNombreTarifa.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));

        // Both children share the default layer, so only the layered pane's GroupLayout places
        // them, side by side.
        jLayeredPane1.setLayer(jPanelColorTarifa, JLayeredPane.DEFAULT_LAYER);
        jLayeredPane1.setLayer(jCheckBoxNombreTarifa, JLayeredPane.DEFAULT_LAYER);

        GroupLayout jLayeredPane1Layout = new GroupLayout(jLayeredPane1);
        jLayeredPane1.setLayout(jLayeredPane1Layout);
        // Horizontally the swatch keeps its preferred width and the check box takes the rest,
        // preferring 112 pixels and free to grow.
        jLayeredPane1Layout.setHorizontalGroup(
            jLayeredPane1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jLayeredPane1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanelColorTarifa, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxNombreTarifa, -1, 112, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        // Vertically the swatch is centred by flexible gaps above and below, while the check box
        // fills the full height.
        jLayeredPane1Layout.setVerticalGroup(
            jLayeredPane1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jLayeredPane1Layout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .addComponent(jPanelColorTarifa, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
            .addComponent(jCheckBoxNombreTarifa, -1, -1, Short.MAX_VALUE)
        );

        jCheckBoxNombreTarifa.setFont(UiStyles.getRobotoFont(2, jCheckBoxNombreTarifa));

        // DecimalFormat without a locale uses the default locale's separators; the pattern always
        // shows two decimals and no grouping, so 5 formats as 5.00 or 5,00 depending on that
        // locale.
        jFormattedTextFieldPrecio.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("###0.00"))));
        // The starting text is written with a comma as the decimal separator.
        jFormattedTextFieldPrecio.setText("0,00"); // NOI18N
        jFormattedTextFieldPrecio.addKeyListener(new KeyAdapter() {
            public final void keyReleased(KeyEvent evt) {
                checkAmount();
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The price field has a fixed width of 69 pixels; the layered pane takes the remaining
        // width between the container gaps.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLayeredPane1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jFormattedTextFieldPrecio, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jFormattedTextFieldPrecio, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
        );

        jFormattedTextFieldPrecio.setFont(UiStyles.getRobotoFont(2, jFormattedTextFieldPrecio));
    }// </editor-fold>//GEN-END:initComponents
    
 
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public JCheckBox jCheckBoxNombreTarifa;
    /**
     * Public, so code outside this class can read the entered price directly.
     */
    public JFormattedTextField jFormattedTextFieldPrecio;
    private JLayeredPane jLayeredPane1;
    private JPanel jPanelColorTarifa;
    // End of variables declaration//GEN-END:variables
    
}
