/*
 * Shows one ArticleItem as a selectable row: a radio button and the item name inside a
 * bottom-bordered panel. Every selection change goes through Seleccionar, whether it comes from a
 * click on the radio button, through its item listener and refreshSelection, or from a caller.
 * Seleccionar stores the state, flags the row as nuevo unless YaExiste marked it as already
 * present, and swaps the background and text colours. YaExiste clears nuevo and Seleccionar reads
 * yaExistia when it runs, so the order of these two calls decides nuevo.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;

class PanelSeleccionProducto  extends javax.swing.JPanel {
    /**
     * Row height in pixels, used as the maximum height set in the constructor.
     */
    int height=45;
    public JLabel jLabelNombre;
    int idProdcuto;

    String nombre="";
    /**
     * nuevo turns true whenever Seleccionar runs on a row whose yaExistia is false; seleccionado
     * mirrors the radio button.
     */
    boolean nuevo=false;
    boolean seleccionado=false;
    boolean yaExistia=false;
    private JRadioButton jRadioButtonSeleccionado;


    private JPanel jPanel1;
    private JButton jButton1;
    private JScrollPane jScrollPane1;
    private JPanel jPanel2;
    
    /**
     * Copies the item's id and name; the component name holds the id as text, so id 42 gives "42".
     */
    public PanelSeleccionProducto(ArticleItem i) {
        initComponents();
        
        this.setName(i.id+"");   
        idProdcuto=i.id;
        nombre=i.name;
        this.seleccionado=false;

        this.jLabelNombre.setText(i.name);
        this.jRadioButtonSeleccionado.setSelected(false);
        // Width is unbounded but height is capped at 45, so layouts that honour the maximum size
        // stretch the row sideways only.
        this.setMaximumSize(new Dimension( Integer.MAX_VALUE, height));
    }
    
    /**
     * Records whether the item was already present and clears nuevo, so a row marked true here
     * turns nuevo again only after YaExiste(false) and then a Seleccionar call.
     */
    public void YaExiste(boolean existia){
        this.yaExistia=existia;
        this.nuevo=false;
    }
    
    /**
     * Runs on both select and deselect, so any call on a row whose yaExistia is false sets nuevo.
     * If the radio button's state differs from seleccionar, setSelected fires the item listener,
     * which calls this method again with the same value. That second run changes nothing and fires
     * no further event.
     */
    public void Seleccionar(boolean seleccionar){
        seleccionado=seleccionar;
        if (!yaExistia)
            nuevo=true;
        jRadioButtonSeleccionado.setSelected(seleccionar);
        // Selected rows get a gray background and white text; deselected rows take their colours
        // from the UIManager defaults.
        jPanel1.setBackground((seleccionar) ? Color.GRAY : UIManager.getDefaults().getColor("jPanel.background"));
        jLabelNombre.setForeground((seleccionar) ? Color.WHITE : UIManager.getDefaults().getColor("jLabel.foreground"));
    }
  
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
         jLabelNombre = new JLabel();
        this.jRadioButtonSeleccionado = new JRadioButton();
        this.jButton1 = new JButton();
        jScrollPane1 = new JScrollPane();
        jPanel2 = new JPanel();

        // A one-pixel light grey line along the bottom separates stacked rows.
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(204, 204, 204)));
        setMinimumSize(new Dimension(100, 45));
        setPreferredSize(new Dimension(247, 45));
        setLayout(new BorderLayout());

        jPanel1.setMinimumSize(new Dimension(100, 45));
        jPanel1.setPreferredSize(new Dimension(223, 45));

        jLabelNombre.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabelNombre.setText(AppConfig.translate("Ui_NombreProducto", "Nombre del Producto")); // NOI18N
        jLabelNombre.setPreferredSize(new Dimension(131, 20));

        // A click on the radio button reaches Seleccionar through refreshSelection.
        jRadioButtonSeleccionado.addItemListener(new ItemListener() {
            public final void itemStateChanged(ItemEvent evt) {
                refreshSelection();
            }
        });

        jButton1.setText("[+]"); // NOI18N
        jButton1.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonSeleccionado)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelNombre, -1, -1, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelNombre, -1, -1, -2)
                    .addComponent(jButton1)
                    .addComponent(jRadioButtonSeleccionado))
                .addContainerGap())
        );

        // Replaces the Tahoma font set above with the one UiStyles returns.
        jLabelNombre.setFont(UiStyles.getRobotoFont(2, jLabelNombre));

        add(jPanel1, BorderLayout.CENTER);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));
        jScrollPane1.setViewportView(jPanel2);

        add(jScrollPane1, BorderLayout.SOUTH);
        // The scroll pane with its vertical box panel and the [+] button are built but start
        // hidden, leaving only the radio button and the name visible.
        jScrollPane1.setVisible(false);
        jButton1.setVisible(false);
    }// </editor-fold>//GEN-END:initComponents

    private void refreshSelection() {
        Seleccionar(this.jRadioButtonSeleccionado.isSelected());
    }
                                        
}
