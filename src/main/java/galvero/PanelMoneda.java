/*
 * Each instance is one row of a cash count in a Swing form, with fields for a note or coin value,
 * a quantity and a read-only subtotal, plus add and delete buttons. Key releases in the value or
 * quantity field recompute the subtotal as quantity times value. The add button checks the row,
 * stores it through SesionesCaja.insertCashCount, locks it, keeps the returned id in the component
 * name and puts a new empty row at the top of the parent panel. Delete sends that id to
 * SesionesCaja.deleteCashCount and removes the row. After either action the balance label is
 * rebuilt by summing every row field named "total". sesionTipo 0 selects the opening panel, label
 * and caption, and any other value selects the closing ones.
 */
package galvero;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class PanelMoneda extends javax.swing.JPanel {
	/**
	 * Chooses the opening (0) or closing (any other value) panel, label and caption in
	 * anadirMoneda and eliminarMoneda; it is also stored with each saved record.
	 */
	int sesionTipo = -1;
   private javax.swing.JButton jButtonAdd;
   private javax.swing.JButton jButtonDelete;
   private javax.swing.JFormattedTextField jFormattedTextFieldCantidad;
   private javax.swing.JFormattedTextField jFormattedTextFieldMoneda;
   private javax.swing.JFormattedTextField jFormattedTextFieldSubtotal;
   
   /**
    * Builds an empty editable row. Its name stays "" and delete stays hidden until anadirMoneda
    * saves it and stores the record id.
    */
   public PanelMoneda(  int sesionTipo ) {
       initComponents();
       this.jButtonDelete.setVisible(false);
       this.setName("");
       this.sesionTipo = sesionTipo;
   }
   
   /**
    * Rebuilds a saved row from a record: the name takes rec.productId, which eliminarMoneda later
    * parses as the id to delete, and the fields show value, quantity and total.
    */
   public PanelMoneda( DailyTotals rec) {
       initComponents();
       this.setName(""+rec.productId);
       this.jFormattedTextFieldMoneda.setText(""+rec.price);
       this.jFormattedTextFieldCantidad.setText(""+rec.discount);
       this.jFormattedTextFieldSubtotal.setText(""+rec.total);
       // The stored type picks the panel and total that a delete updates (0 opening, else closing).
       this.sesionTipo = rec.taxType;
       bloquearCampos();
       // bloquearCampos has just hidden both buttons, so delete comes back only for these
       // session/type pairs. For example, currentSessionId 2 with a type-0 row leaves the row with
       // no buttons.
       if (SesionesCaja.currentSessionId == 0 && rec.taxType == 0){
		   this.jButtonDelete.setVisible(true);
		   this.jButtonAdd.setVisible(false);
		}else if (SesionesCaja.currentSessionId == 1 && rec.taxType == 1){
		   this.jButtonDelete.setVisible(true);
		   this.jButtonAdd.setVisible(false);
		}else if (SesionesCaja.currentSessionId == 2 && rec.taxType == 1){
		   this.jButtonDelete.setVisible(true);
		   this.jButtonAdd.setVisible(false);
		}
           
   }

   
   /**
    * Reads both fields and writes quantity times value to the subtotal. For example, "0,50" and
    * "4" become 0.5 * 4 = 2.0, shown as "2.0".
    */
   private void recalcularSubtotal() {
       String moneda = this.jFormattedTextFieldMoneda.getText();
       // Converts a decimal comma to a dot so Double.valueOf accepts it.
       if (moneda.contains(",")) moneda = moneda.replace(",", ".");
       double preciom = 0;
       int cantidad = 0;
       // Text that cannot be parsed, including an empty value field, counts as 0 and clears the
       // field.
       try {preciom = Double.valueOf(moneda);} catch ( Exception e ) {
           preciom = 0;
           this.jFormattedTextFieldMoneda.setText("");
       }
       moneda = this.jFormattedTextFieldCantidad.getText();
       // Treats an empty quantity as 0 instead of sending it through the failing parse. A
       // non-integer such as "2.5" still goes to the catch, which sets it to 0 and clears the
       // field.
       if (moneda.isEmpty() ) moneda = "0";
       try {cantidad = Integer.valueOf(moneda);} catch ( Exception e ) {
           cantidad = 0;
           this.jFormattedTextFieldCantidad.setText("");
       }
       double subtotalm = (double) cantidad * preciom;
       this.jFormattedTextFieldSubtotal.setText(""+subtotalm);
   }
   
   /**
    * Sums the subtotals of every row in the panel. Each child of the panel must be a JPanel
    * because of the cast. Inside each row, only JFormattedTextFields named "total" are counted,
    * and empty ones count as 0. For example, rows showing 2.0 and 5.0 produce the caption followed
    * by 7.0, formatted with AppConfig.decimalFormat, and the euro symbol.
    */
   private static void actualizarTotal(JPanel panel, JLabel label, String caption) {
       double total = 0;
       Component[] components = panel.getComponents();
       for ( int i = 0;  i < components.length; i++ ) {
           Component[] mcomp = ((JPanel) components[i]).getComponents();
           for (int j = 0; j < mcomp.length; j++) {
               // Concatenating with "" turns a null component name into the text "null", so the
               // comparison never runs on a null.
               String name = "" + mcomp[j].getName();
               if (mcomp[j] instanceof JFormattedTextField && name.equalsIgnoreCase("total") ) {
                   String num = ((JFormattedTextField) mcomp[j]).getText().trim();
                   if (num.isEmpty()) { num = "0"; }
                   double tot = Double.valueOf(num);
                   total = total + tot;
               }
           }
       }
       label.setText(caption + String.format(AppConfig.decimalFormat, total) + " " + AppConfig.euroSymbol);
   }

   /**
    * Trims the text, treats empty as 0 and swaps a comma for a dot, so " 2,5 " gives 2.5. Any
    * other text Double.valueOf rejects raises NumberFormatException to the caller.
    */
   private static double parsearImporte(String text) {
       text = text.trim();
       if (text.isEmpty())
           text = "0";
       if (text.contains(","))
           text = text.replace(",", ".");
       return Double.valueOf(text);
   }
      
   /**
    * Makes the row read-only and hides both buttons. Callers that need delete show it again
    * afterwards.
    */
   private void bloquearCampos(){
       this.jFormattedTextFieldMoneda.setEditable(false);
       this.jFormattedTextFieldCantidad.setEditable(false);
       this.jFormattedTextFieldSubtotal.setEditable(false);
       this.jButtonDelete.setVisible(false);
       this.jButtonAdd.setVisible(false);
   }
  
   /**
    * Creates the three fields and two buttons, attaches the listeners and lays them out in one
    * horizontal line.
    */
   private void initComponents() {

      this.jFormattedTextFieldMoneda = new javax.swing.JFormattedTextField();
      this.jFormattedTextFieldSubtotal = new javax.swing.JFormattedTextField();
      this.jFormattedTextFieldCantidad = new javax.swing.JFormattedTextField();
      this.jButtonDelete = new javax.swing.JButton();
      this.jButtonAdd = new javax.swing.JButton();

      // The value field uses a two-decimal pattern. The quantity field below uses a pattern with
      // no decimals.
      this.jFormattedTextFieldMoneda.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("####.00"))));
      this.jFormattedTextFieldMoneda.setHorizontalAlignment(javax.swing.JFormattedTextField.RIGHT);
      this.jFormattedTextFieldMoneda.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
      this.jFormattedTextFieldMoneda.setPreferredSize(new java.awt.Dimension(150, 30));
      // keyReleased is used so the field already contains the typed character when the subtotal is
      // recomputed.
      this.jFormattedTextFieldMoneda.addKeyListener(new KeyAdapter(){
         public final void keyReleased( KeyEvent evt){
            alCambiarMoneda();
         }
         public final void keyTyped( KeyEvent evt){
         }
      });

      this.jFormattedTextFieldSubtotal.setEditable(false);
      this.jFormattedTextFieldSubtotal.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("####.00"))));
      this.jFormattedTextFieldSubtotal.setHorizontalAlignment(javax.swing.JFormattedTextField.RIGHT);
      this.jFormattedTextFieldSubtotal.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
      // This name is what actualizarTotal looks for when it adds up the rows.
      this.jFormattedTextFieldSubtotal.setName("total"); // NOI18N
      this.jFormattedTextFieldSubtotal.setPreferredSize(new java.awt.Dimension(150, 30));

      this.jFormattedTextFieldCantidad.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("####"))));
      this.jFormattedTextFieldCantidad.setHorizontalAlignment(javax.swing.JFormattedTextField.RIGHT);
      this.jFormattedTextFieldCantidad.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
      this.jFormattedTextFieldCantidad.setPreferredSize(new java.awt.Dimension(150, 30));
      this.jFormattedTextFieldCantidad.addKeyListener(new KeyAdapter(){
         public final void keyReleased( KeyEvent evt){
             alCambiarCantidad();
          }
          public final void keyTyped( KeyEvent evt){
          }
      });

      this.jButtonDelete.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_delete_red.png")));
      this.jButtonDelete.setContentAreaFilled(false);
      this.jButtonDelete.setPreferredSize(new java.awt.Dimension(57, 30));
      this.jButtonDelete.addActionListener(new ActionListener() {
         public final void actionPerformed( ActionEvent evt) {
             eliminarMoneda();
         }
      });

      this.jButtonAdd.setIcon(new ImageIcon(getClass().getResource("/imagenes/icono_add_green.png")));
      this.jButtonAdd.setContentAreaFilled(false);
      this.jButtonAdd.setPreferredSize(new java.awt.Dimension(57, 30));
      this.jButtonAdd.addActionListener(new ActionListener() {
          public final void actionPerformed( java.awt.event.ActionEvent evt) {
              anadirMoneda();
          }
      });

      // Horizontal order is value, quantity, subtotal, delete, add. The three fields can stretch,
      // and the buttons keep their preferred size.
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup().addContainerGap()
          .addComponent(this.jFormattedTextFieldMoneda, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
          .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
          .addComponent(this.jFormattedTextFieldCantidad, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
          .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
          .addComponent(this.jFormattedTextFieldSubtotal, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
          .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jButtonDelete, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jButtonAdd, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addContainerGap()));
      // All five components share one baseline row.
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup().addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(this.jFormattedTextFieldMoneda, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(this.jFormattedTextFieldSubtotal, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(this.jFormattedTextFieldCantidad, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(this.jButtonDelete, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(this.jButtonAdd, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
      
      // Shows hint text in each field while it is empty.
      TextPrompt.PlaceHolder("Billete / Moneda", this.jFormattedTextFieldMoneda);
      TextPrompt.PlaceHolder("Subtotal", this.jFormattedTextFieldSubtotal);
      TextPrompt.PlaceHolder("Cantidad", this.jFormattedTextFieldCantidad);
   }
   
   /**
    * Saves the row when both value and quantity are filled in. If either is empty, the value field
    * is checked first; the empty field gets the focus and is named in the message.
    */
   private void anadirMoneda(){
       if ( this.jFormattedTextFieldMoneda.getText().trim().isEmpty() || 
                this.jFormattedTextFieldCantidad.getText().trim().isEmpty()) {
            String field;
            if ( this.jFormattedTextFieldMoneda.getText().trim().isEmpty() ) {
                this.jFormattedTextFieldMoneda.grabFocus();
                field = "El campo Billete/Mondea";
            }
            else {
                this.jFormattedTextFieldCantidad.grabFocus();
                field = "La cantidad";
            }
            JOptionPane.showMessageDialog(null, String.format(
                    AppConfig.translate("Fmt_CampoNoVacio", "%s no puede estar vacío"), field));
       } else { // Ha pasado la validación
          // Guardar los datos
          final DailyTotals rec = new DailyTotals();
          // This record field is loaded with the last session id, and the value and count go into
          // price and discount.
          rec.quantity =  SesionesCaja.lastSessionId;
          rec.price = parsearImporte(this.jFormattedTextFieldMoneda.getText());
          rec.discount = parsearImporte(this.jFormattedTextFieldCantidad.getText());
          // Computes the stored total from the parsed inputs, for example 10.0 * 3 = 30.0, and
          // writes it back to the subtotal field so the panel sum below includes it.
          rec.total = rec.price * rec.discount;
          this.jFormattedTextFieldSubtotal.setText("" + rec.total);
          rec.count = AppConfig.establishmentId;
          // Stores the row type so a rebuilt row picks the same panel.
          rec.taxType = sesionTipo;
          // A return of -1 means the insert failed. Any other value is the new record id.
          int ok = SesionesCaja.insertCashCount( rec );
          if ( ok != -1 ) { // No ha habido errores al insertar el dato, añadir una nueva fila vacía
             // Recalcular el total
             actualizarTotal( (sesionTipo == 0 ? InterfazSesionCaja.jPanelCajaInicio : InterfazSesionCaja.jPanelCajaCierre) , 
                      (sesionTipo == 0 ? InterfazSesionCaja.jLabelSaldoInicio : InterfazSesionCaja.jLabelSaldoRealCierre) , 
                               (sesionTipo == 0 ? "Saldo de apertura: " : "Saldo real de cierre: ")  );
             // Grabamos el identificador de la inserción
             this.bloquearCampos();
             // bloquearCampos just hid every button, so delete is shown again for the saved row.
             this.jButtonDelete.setVisible(true);
             // Keeps the id in the component name for eliminarMoneda. The empty row added next
             // goes in at index 0, so it appears at the top.
             this.setName( "" + ok );
             (sesionTipo == 0 ? InterfazSesionCaja.jPanelCajaInicio : InterfazSesionCaja.jPanelCajaCierre).add(new PanelMoneda(sesionTipo), 0 );
          }
          else { // Ha habido error al insertar el registro.
              JOptionPane.showMessageDialog(null, AppConfig.translate("Msg_ErrorInsertarCampo", 
                      "Ooops ocurrio un error al insertar el campo" ));
          }
       }
   }
   
   /**
    * Parses the component name as the record id. Only saved or rebuilt rows can show delete, and
    * both set a numeric name. The row is hidden and removed before the total is recomputed, so its
    * subtotal is no longer counted.
    */
   private void eliminarMoneda(){
	   if ( SesionesCaja.deleteCashCount(Integer.valueOf(this.getName())) ) { 	       
       // Eliminación correcta del registro
       this.setVisible(false);
       (sesionTipo == 0 ? InterfazSesionCaja.jPanelCajaInicio : InterfazSesionCaja.jPanelCajaCierre).remove(this);
       // Recalcular el total
       actualizarTotal( (sesionTipo == 0 ? InterfazSesionCaja.jPanelCajaInicio : InterfazSesionCaja.jPanelCajaCierre) , 
                      (sesionTipo == 0 ? InterfazSesionCaja.jLabelSaldoInicio : InterfazSesionCaja.jLabelSaldoRealCierre) , 
                               (sesionTipo == 0 ? "Saldo de apertura: " : "Saldo real de cierre: ")  );
      }
      else {
           // When the delete fails, the row stays in place and the total is unchanged.
           JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_OoopsEliminarCampo", 
                   "Ooops ocurrio un error al eliminar el campo" ));
      }
   }
   
   /**
    * Runs Interfaz.ComprobarImporte on the value field before recomputing, so the subtotal uses
    * the text as that call leaves it.
    */
   private void alCambiarMoneda(){
       Interfaz.ComprobarImporte(this.jFormattedTextFieldMoneda);
       this.recalcularSubtotal();
   }
       
   private void alCambiarCantidad(){
       this.recalcularSubtotal();
   }
}
