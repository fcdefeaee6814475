/*
 * Renders one line of an order as a clickable row: the product name and the line price on top, and
 * the units with a per-unit amount and a discount percentage below. The constructor turns the raw
 * numbers into display text. It uses special names for an advance payment and a miscellaneous
 * product, and paints the line red when the units or the price are out of range. Any press on the
 * row toggles its position in the shared ComandaManager.selectedLines collection. It then
 * recolours the line buttons on Interfaz to reflect whether any line at all is selected.
 */
package galvero;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

class PanelLineaComanda extends JPanel {

    private int idPrecio;
    private int idTarifa;
    private int idFormato;
    private int posicionComanda; //indice que ocupa esta linea en la comanda

    /**
     * Background used while the line is selected; deselecting restores the look-and-feel default
     * panel background.
     */
    Color ColorLineaMarcada = UiStyles.borderColor;

    final int LIMITE_TEXT_PRODUCTO = 25;

    /**
     * total is shown as a percentage in jLabelDescuento and also goes, with precio, into
     * ComandaManager.discountedPrice; peso is the per-unit amount shown after "a" in the units
     * text.
     */
    public PanelLineaComanda(int idPrecio, int posicionComanda, double unidades, String producto, double precio, double peso, double total) {
        InitComponents();

        PanelLineaComanda panel = this;
        // Presses on the panel itself and on each label all end in Click, so the whole row acts as
        // one toggle.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                panel.clickLinea();
            }
        });

        // jLabelEvento sits on the drag layer above the labels (see InitComponents), so presses
        // within its area reach this listener rather than the listeners of the labels underneath.
        jLabelEvento.setText(" ");
        jLabelEvento.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                panel.clickEvento();
            }
        });
        this.idPrecio = idPrecio;
        this.posicionComanda = posicionComanda;

        // Turns the units into text and back: a trailing ".0" and any leading zeros are stripped,
        // an empty result becomes "0", and a comma would become a point. Examples: 3.0 gives "3"
        // and then 3; 0.5 gives ".5" and then 0.5; 0.0 gives "", then "0", then 0.
        double numeroUnidades = Double.valueOf(("" + unidades).replaceFirst("\\.0$", "").replaceFirst("^0*", "").isEmpty() ? "0" : ("" + unidades).replaceFirst("\\.0$", "").replaceFirst("^0*", "").contains(",") ? ("" + unidades).replaceFirst("\\.0$", "").replaceFirst("^0*", "").replace(",", ".") : ("" + unidades).replaceFirst("\\.0$", "").replaceFirst("^0*", ""));
        // Every later amount uses this value rather than precio: the price text, the red check,
        // and the per-unit amount for the advance and miscellaneous cases.
        double precioUnitario = ComandaManager.discountedPrice(precio, total);

        // idPrecio -1 marks an advance payment and 0 a miscellaneous product. Any other value is a
        // price record, whose name already carries the format (ComandaManager stores "product format").
        if (idPrecio == -1) {
            producto = AppConfig.translate("Ui_Anticipo", "ANTICIPO");
            peso = precioUnitario;
        } else if (idPrecio == 0) {
            producto = "PRODUCTO VARIOS";
            // The guard avoids dividing by zero units; with zero or negative units peso keeps the
            // value passed in. Example: a price of 12 over 3 units shows 4 per unit.
            if (numeroUnidades > 0) {
                peso = precioUnitario / numeroUnidades;
            }
        }

        // Both numbers are formatted with AppConfig.decimalFormat as the String.format pattern and
        // are followed by the euro symbol.
        String textoUnidades = String.format(AppConfig.translate("Fmt_UnidadesAPrecio", "%s unidad(es) a %s %s /unidad"), String.format(AppConfig.decimalFormat, numeroUnidades), String.format(AppConfig.decimalFormat, peso), AppConfig.euroSymbol);
        // The name already carries its format name, so a long product may lose its
        // format. For example, a 30-character text shows 25 characters plus "...".
        String textoProducto = producto.length() > LIMITE_TEXT_PRODUCTO ? producto.substring(0, LIMITE_TEXT_PRODUCTO) + "..." : producto;
        // The price label shows precioUnitario, not the precio argument.
        String textoPrecio = String.format(AppConfig.decimalFormat, precioUnitario) + " " + AppConfig.euroSymbol;

        // Zero or negative units, or a negative price, paint all four labels red; with valid
        // values the labels keep their default colour.
        if (numeroUnidades <= 0 || precioUnitario < 0) {
            Color marcaRojo = new Color(255, 0, 0);

            jLabelUnidades.setForeground(marcaRojo);
            jLabelProducto.setForeground(marcaRojo);
            jLabelPrecio.setForeground(marcaRojo);
            jLabelDescuento.setForeground(marcaRojo);
        }
        
        
        //pinta los valores
        jLabelUnidades.setText(textoUnidades);
        jLabelProducto.setText(textoProducto);
        jLabelPrecio.setText(textoPrecio);
        
        // The percentage text is always set, but the label is shown only when total is non-zero.
        jLabelDescuento.setVisible(total != 0);
        jLabelDescuento.setText( String.format(AppConfig.decimalFormat, total) + "%" );
    }

    private void clickUnidades() {
        Click();
    }

    private void clickProducto() {
        Click();
    }

    private void clickPrecio() {
        Click();
    }

    private void clickLinea() {
        Click();
    }

    private void clickEvento() {
        Click();
    }

    /**
     * Every press handler ends here; Click only delegates to MarcarODesmarcar.
     */
    protected void Click() {
        MarcarODesmarcar();
    }

    /**
     * Toggles this line's position in ComandaManager.selectedLines, which every row shares. If the
     * position is present it is removed and the default background is restored; otherwise it is
     * added and the row is painted with ColorLineaMarcada. The font colour is white in both cases.
     */
    protected void MarcarODesmarcar() {

        Color colorFuente;
        Color colorFondoBotones;
        if (ComandaManager.selectedLines.contains(posicionComanda)) {
            ComandaManager.selectedLines.remove(posicionComanda);
            setBackground(UIManager.getDefaults().getColor("jPanel.background"));
            colorFuente = Color.WHITE;

        } else {
            ComandaManager.selectedLines.add(posicionComanda);
            setBackground(ColorLineaMarcada);
            colorFuente = Color.WHITE;

        }


        //COLOR Y TEXTO DE LOS BOTONES
        colorFondoBotones = ComandaManager.selectedLines.isEmpty() ? UiStyles.tableColor : UiStyles.okColor;

        Interfaz.jLabelAnularLinea.setBackground(colorFondoBotones);
        Interfaz.jLabelAnularLinea.setForeground(colorFuente);
        Interfaz.jLabelDescLinea1.setBackground(colorFondoBotones);
        Interfaz.jLabelDescLinea1.setForeground(colorFuente);

        // Revalidates and repaints the whole order panel so the changed background and button
        // colours show.
        Interfaz.jPanelComanda.revalidate();
        Interfaz.jPanelComanda.repaint();

    }

    private javax.swing.JLabel jLabelDescuento;
    private javax.swing.JLabel jLabelPrecio;
    private javax.swing.JLabel jLabelProducto;
    private javax.swing.JLabel jLabelUnidades;
    private javax.swing.JLayeredPane jLayeredPane1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jLabelEvento;

    private void InitComponents() {

        jLayeredPane1 = new javax.swing.JLayeredPane();
        jLabelEvento = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabelUnidades = new javax.swing.JLabel();
        jLabelProducto = new javax.swing.JLabel();
        jLabelPrecio = new javax.swing.JLabel();
        jLabelDescuento = new javax.swing.JLabel();

        jPanel1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(204, 204, 204)));
        jPanel1.setOpaque(false);

        // Placeholder texts and Tahoma fonts; the constructor overwrites the texts, and the Roboto
        // calls further down replace the fonts.
        jLabelUnidades.setFont(new java.awt.Font("Tahoma", 0, 16)); // NOI18N
        jLabelUnidades.setText("15");
        jLabelUnidades.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                clickUnidades();
            }
        });

        jLabelProducto.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabelProducto.setText("Producto");
        jLabelProducto.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                clickProducto();
            }
        });

        jLabelPrecio.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabelPrecio.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelPrecio.setText("199€");
        jLabelPrecio.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                clickPrecio();
            }
        });

        jLabelDescuento.setFont(new java.awt.Font("Tahoma", 0, 16)); // NOI18N
        jLabelDescuento.setText("0%");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabelUnidades, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabelDescuento))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabelProducto, javax.swing.GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabelPrecio, javax.swing.GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabelProducto)
                                .addComponent(jLabelPrecio))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabelUnidades)
                                .addComponent(jLabelDescuento))
                        .addContainerGap())
        );

        jLabelUnidades.setFont(UiStyles.getRobotoFont(Font.ITALIC, jLabelUnidades));
        jLabelProducto.setFont(UiStyles.getRobotoFont(Font.ITALIC, jLabelProducto));
        jLabelPrecio.setFont(UiStyles.getRobotoFont(Font.ITALIC, jLabelPrecio));
        jLabelDescuento.setFont(UiStyles.getRobotoFont(Font.ITALIC, jLabelDescuento));

        // jLabelEvento on DRAG_LAYER is stacked above jPanel1 on DEFAULT_LAYER, and both span the
        // full width of the pane.
        jLayeredPane1.setLayer(jLabelEvento, javax.swing.JLayeredPane.DRAG_LAYER);
        jLayeredPane1.setLayer(jPanel1, javax.swing.JLayeredPane.DEFAULT_LAYER);

        javax.swing.GroupLayout jLayeredPane1Layout = new javax.swing.GroupLayout(jLayeredPane1);
        jLayeredPane1.setLayout(jLayeredPane1Layout);
        jLayeredPane1Layout.setHorizontalGroup(
                jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabelEvento, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // jLabelEvento is fixed at 70 pixels high, independent of jPanel1, which keeps its
        // preferred height.
        jLayeredPane1Layout.setVerticalGroup(
                jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabelEvento, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // Zero gaps on every side, so the layered pane fills the row from edge to edge
        // horizontally and sits at its preferred height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(jLayeredPane1)
                        .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(jLayeredPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0))
        );
    }

}
