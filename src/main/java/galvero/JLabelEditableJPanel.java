/*
 * Shows one row of a cash count: a denomination label, an editable whole-number quantity and the
 * resulting amount. Changes reach updateJLabel from the Enter key, digit keys, focus loss, or a
 * click on a ModalAqueo parent. updateJLabel recomputes this row and stores it in
 * SesionesCaja.sessionCache under the denomination text. It then re-sums the whole cache into
 * SesionesCaja.defaultTotal and rewrites the parent's cash, card and difference labels. Every row
 * shares that cache, so the totals cover all rows updated so far, not just this one. The parent
 * labels are reached only when miPadre was set by one of the parameterised constructors.
 */
package galvero;

import java.awt.CardLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class JLabelEditableJPanel extends JPanel {

    // Declaracion de variables
    protected String quantityValueJlabel;
    protected JFormattedTextField editarJFormattedTextField;
    /**
     * Shows the row amount, quantity times denomination, rounded to two decimals.
     */
    public JLabel valueJLabel;
    /**
     * Its text must start with the numeric denomination and a space, e.g. '50 Céntimos Euro'.
     * updateJLabel parses that first token and also uses the whole text as the cache key.
     */
    public JLabel amountCoinsJLabel;
    /**
     * Either a PanelArqueo or a ModalAqueo. updateJLabel tells them apart with instanceof JPanel,
     * treating a JPanel as PanelArqueo and anything else as ModalAqueo.
     */
    Object miPadre;
    private CardLayout CARD_LAYAOUT= null;
    /**
     * When true the denomination is in cents, so the row amount is divided by 100.
     */
    private boolean isCentimo=false;
    
    /**
     * Implementar Constructor
     */
    JLabelEditableJPanel (){
       // Builds the widgets only: no focus listener is added and miPadre stays null.
       initComponents(); 
       
    }

    /**
     *  Inicializar componentes graficos y variables
     * @param aAmountCoinsJLabel
     * @param aQuantityValueJlabel
     * @param aValueJLabel
     */
    @SuppressWarnings("Convert2Lambda")
    JLabelEditableJPanel (String aAmountCoinsJLabel, 
            String aQuantityValueJlabel, 
            String aValueJLabel, boolean iscentimo,ModalAqueo padre){
        // Must run first, because it creates the field and labels that the listener and setters
        // below use.
        initComponents();
        isCentimo=iscentimo;
         
        this.editarJFormattedTextField.addFocusListener(new FocusListener() {

                @Override
                public void focusGained(FocusEvent fe) {
                }

                @Override
                public void focusLost(FocusEvent fe) {
                    // Leaving the field commits the value with error dialogs enabled, as Enter
                    // does.
                    updateJLabel();
                }
            });
       
        this.amountCoinsJLabel.setText(aAmountCoinsJLabel);
        this.valueJLabel.setText(aValueJLabel);
        this.quantityValueJlabel = aQuantityValueJlabel;
        // Only this variant registers a click listener on the parent; the PanelArqueo variant
        // below just stores it.
        initTPVAvirato(padre);
    }

    
    JLabelEditableJPanel (String aAmountCoinsJLabel, 
            String aQuantityValueJlabel, 
            String aValueJLabel, boolean iscentimo,PanelArqueo padre){
        initComponents();
        isCentimo=iscentimo;
         
        this.editarJFormattedTextField.addFocusListener(new FocusListener() {

                @Override
                public void focusGained(FocusEvent fe) {
                }

                @Override
                public void focusLost(FocusEvent fe) {
                    updateJLabel();
                }
            });
       
        this.amountCoinsJLabel.setText(aAmountCoinsJLabel);
        this.valueJLabel.setText(aValueJLabel);
        this.quantityValueJlabel = aQuantityValueJlabel;
       // No click listener is added here, so with a PanelArqueo parent only keys and focus loss
       // recalculate the row.
       miPadre=padre;
    }
    
    
    /**
     * @param miPadre
     */
    @SuppressWarnings("Convert2Lambda")
    protected void initTPVAvirato (ModalAqueo miPadre) {
        this.miPadre=miPadre;
        // Each row built with the same ModalAqueo adds its own listener, so one click on the
        // parent recalculates every such row.
        miPadre.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() > 0) {
                    // An empty field is refilled with the last stored quantity; non-empty text is
                    // kept as typed.
                    editarJFormattedTextField.setText(
                            !editarJFormattedTextField.getText().equals("")
                            ? editarJFormattedTextField.getText()
                            : quantityValueJlabel
                    );
                    updateJLabel();
                }
            }
        });
        
    }
    
    protected void updateJLabel () {
        // Reporting variant, used by Enter, focus loss and parent clicks: failures open an error
        // dialog.
        updateJLabel (true);
    }


    /**
     * Si el campo editable esta vacio o no es numerico, el texto sera '0'.
     * Actualiza el valor de la fila (cantidad x valor de la moneda) y los
     * totales de efectivo, tarjeta y diferencias del panel padre.
     */
    protected void updateJLabel (boolean isReportable) {
        // The stored quantity is overwritten before validation, so Escape later restores this
        // text, or 0 if it is rejected below.
        quantityValueJlabel = editarJFormattedTextField.getText();
        // Blank text, or text with any non-digit such as '-3', '2.5' or '3a', becomes 0 in both
        // the field and the stored quantity. The row then falls back to zero instead of failing.
        if ( (quantityValueJlabel == null || quantityValueJlabel.trim().isEmpty())
            || (quantityValueJlabel != null && !quantityValueJlabel.trim().isEmpty() && !quantityValueJlabel.chars().allMatch(Character::isDigit) ) ) {
            editarJFormattedTextField.setText("0");
            quantityValueJlabel = "0";
        }

        // Worked example: label '50 Céntimos Euro', quantity 3 and isCentimo true give 50 * 3 =
        // 150, and 150 / 100 = 1.5. That shows as 1.50 and is cached under '50 Céntimos Euro'. A
        // label whose first token is not a number throws and lands in the catch.
        try{
            //** JLabel -> quantity
            // valor del codigo
            double value_code = Double.valueOf(amountCoinsJLabel.getText().split(" ")[0]);
            double value_amount = Double.valueOf(quantityValueJlabel);
            //** Multiplicar el amount update por valor  */
            double result_value = value_amount * value_code;
            result_value = isCentimo?result_value/100:result_value; // los centimos se dividen entre 100
            // Rounded to two places with HALF_UP; this same rounded value feeds the cache and the
            // sum below.
            BigDecimal bigDecimal = new BigDecimal(result_value).setScale(2, RoundingMode.HALF_UP);
            valueJLabel.setText( String.valueOf(result_value).equals("0") ? "0.00" : String.valueOf(bigDecimal) );
            // ** Monitorear todos los cambios 
            SesionesCaja.sessionCache.put(amountCoinsJLabel.getText(), String.valueOf(bigDecimal));
           
            // ** Obtener el total del valor de todas las filas **
            double total = 0.00;
            // Sums every row held in the shared cache. Rows with identical denomination text share
            // one key, so a later write replaces the earlier one.
            for (Map.Entry<String,String> entry : SesionesCaja.sessionCache.entrySet()) {
                        String str = entry.getValue();
                total += Double.valueOf(str);
            }
            BigDecimal bigDecimal1 = new BigDecimal(total).setScale(2, RoundingMode.HALF_UP);
            // Counted cash total, published both in SesionesCaja and on the parent's efectivo
            // label.
            SesionesCaja.defaultTotal=String.valueOf(bigDecimal1);
            //** Total del update -- panel superior efectivo 
            if(miPadre  instanceof JPanel){ ((PanelArqueo) miPadre).efectivoArqueoJLabel.setText(SesionesCaja.defaultTotal);
            }
            else{
                ((ModalAqueo) miPadre).efectivoArqueoJLabel.setText(SesionesCaja.defaultTotal);
            }
            // ** Obtener la diferencia**
            BigDecimal efectivoTeorico;
            // Expected cash is read back from the parent's label text. Text that Double.valueOf
            // cannot parse throws and skips every later label update.
            if(miPadre  instanceof JPanel){ 
                efectivoTeorico =new BigDecimal( Double.valueOf( ((PanelArqueo) miPadre).efectivoTeoricoJLabel.getText() ) );
            }
            else{
                efectivoTeorico = new BigDecimal( Double.valueOf( ((ModalAqueo) miPadre).efectivoTeoricoJLabel.getText() ) );
            }
            // Cash difference is counted minus expected, e.g. 120.00 counted against 100.00
            // expected gives 20.00.
            BigDecimal reustado = bigDecimal1.subtract(efectivoTeorico);
            if(miPadre  instanceof JPanel){  ((PanelArqueo) miPadre).diferenciaEfectivoJLabel.setText(String.valueOf(reustado.setScale(2, RoundingMode.HALF_UP)));
            
            }
            else{ ((ModalAqueo) miPadre).diferenciaEfectivoJLabel.setText(String.valueOf(reustado.setScale(2, RoundingMode.HALF_UP)));}
            // ** Obtener la diferencia**
            BigDecimal tarjetaTeorico;
            BigDecimal tarjetaArqueo;
            // Card amounts are not computed here; both are read from the parent's labels as they
            // currently stand.
            if(miPadre  instanceof JPanel){ 
                tarjetaTeorico = new BigDecimal( Double.valueOf( ((PanelArqueo) miPadre).tarjetaTeoricoJLabel.getText() ) );
                tarjetaArqueo = new BigDecimal( Double.valueOf( ((PanelArqueo) miPadre).tarjetaArqueoJLabel.getText() ) );
            }
            else{
                 tarjetaTeorico = new BigDecimal( Double.valueOf( ((ModalAqueo) miPadre).tarjetaTeoricoJLabel.getText() ) );
                 tarjetaArqueo = new BigDecimal( Double.valueOf( ((ModalAqueo) miPadre).tarjetaArqueoJLabel.getText() ) );
                
            }
               

            // Card difference uses the same sign as cash: counted minus expected.
            BigDecimal reustado2 = tarjetaArqueo.subtract(tarjetaTeorico);
            if(miPadre  instanceof JPanel){  ((PanelArqueo) miPadre).diferenciaTarjetaJLabel.setText(String.valueOf(reustado2.setScale(2, RoundingMode.HALF_UP)));
            }
            else{ ((ModalAqueo) miPadre).diferenciaTarjetaJLabel.setText(String.valueOf(reustado2.setScale(2, RoundingMode.HALF_UP)));}
            // ** Obtener los totales**
            BigDecimal totalArqueo=bigDecimal1.add(tarjetaArqueo);
            // Grand totals: counted cash plus counted card, expected cash plus expected card, and
            // the sum of both differences.
            if(miPadre  instanceof JPanel){ ((PanelArqueo) miPadre).totalArqueoJLabel.setText(String.valueOf(totalArqueo.setScale(2, RoundingMode.HALF_UP)));}
            else{((ModalAqueo) miPadre).totalArqueoJLabel.setText(String.valueOf(totalArqueo.setScale(2, RoundingMode.HALF_UP)));}
            BigDecimal totalTeorico=efectivoTeorico.add(tarjetaTeorico);
            if(miPadre  instanceof JPanel){((PanelArqueo) miPadre).totalTeoricoJLabel.setText(String.valueOf(totalTeorico.setScale(2, RoundingMode.HALF_UP)));}
            else{((ModalAqueo) miPadre).totalTeoricoJLabel.setText(String.valueOf(totalTeorico.setScale(2, RoundingMode.HALF_UP)));}
            BigDecimal totalDiferencia=reustado.add(reustado2);
            if(miPadre  instanceof JPanel){((PanelArqueo) miPadre).totalDiferenciaJLabel.setText(String.valueOf(totalDiferencia.setScale(2, RoundingMode.HALF_UP)));}
            else{((ModalAqueo) miPadre).totalDiferenciaJLabel.setText(String.valueOf(totalDiferencia.setScale(2, RoundingMode.HALF_UP)));}
            }
        catch (Exception e) {
            // Any exception is logged. Labels already written before the failure keep their new
            // values.
            e.printStackTrace();
            // Digit keystrokes pass false, so typing never raises a dialog; only the committing
            // paths report.
            if (isReportable) {
                // dar un mensaje de error por valor no esperado
                JOptionPane.showMessageDialog(editarJFormattedTextField,
                AppConfig.translate("Dlg_NumeroErrado", "Numero errado, por favor corrija y vuelva a intentarlo"),
                AppConfig.translate("Titulo_Error", "Error") + " " + e.getMessage(),
                JOptionPane.ERROR_MESSAGE
                );
            }
            
        }
        
         
    }
    /**
     * Init Componente
     */
    private void initComponents() {

        /** Crear componentes de Swing **/
        editarJFormattedTextField = new  javax.swing.JFormattedTextField();
        amountCoinsJLabel = new javax.swing.JLabel();
        valueJLabel = new javax.swing.JLabel();

        // Whole-number pattern #0, in line with the digits-only check in updateJLabel.
        editarJFormattedTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0"))));
        editarJFormattedTextField.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        editarJFormattedTextField.setText("0");
        editarJFormattedTextField.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        
        // Acts on key release, once the typed character is already in the field's text.
        editarJFormattedTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                handleKeyReleased(evt);
            }
        });
        

        amountCoinsJLabel.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        amountCoinsJLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        // Default text; the parameterised constructors replace it.
        amountCoinsJLabel.setText("50 C\u00e9ntimos Euro");
        amountCoinsJLabel.setOpaque(true);

        valueJLabel.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        valueJLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        valueJLabel.setText("0.00");
        valueJLabel.setAlignmentX(0.5F);
        valueJLabel.setMaximumSize(new java.awt.Dimension(33, 30));
        valueJLabel.setMinimumSize(new java.awt.Dimension(33, 30));
        valueJLabel.setOpaque(true);

        // One horizontal row: the denomination label stretches, while the field and the value
        // label stay at 80 pixels each.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(amountCoinsJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(editarJFormattedTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(valueJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(amountCoinsJLabel)
                    .addComponent(editarJFormattedTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(valueJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(1, 1, 1))
        );
    }

    /**
     * @param evt - evento clave codigo de evento
     * ** Despues de la liberacion de una tecla en editar campo
     *  ** Si la tecla presionada es ENTER - confirmar; ESCAPE - restaurar el valor anterior
     */
    private void handleKeyReleased(java.awt.event.KeyEvent evt) {
        // Enter commits with error reporting.
        if ( evt.getKeyCode() == KeyEvent.VK_ENTER ) {
            updateJLabel();
            return;
        }
        else if ( evt.getKeyCode() == KeyEvent.VK_ESCAPE ) {
            // Escape puts back the quantity last read by updateJLabel, or the constructor's value
            // if none has run yet.
            editarJFormattedTextField.setText(quantityValueJlabel);
            return;
        }
        // 0 - 9
        else if ((Character.isDigit(evt.getKeyChar()))) {
            // Digits recalculate live but silently. Other keys, such as Backspace, leave the
            // totals as they are until the next commit.
            updateJLabel(false);
        }
    }

}
