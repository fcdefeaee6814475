/*
 * Builds a Swing panel that lists the zones held in ZoneManager.zonesById and lets the user add,
 * edit and delete them. The constructor places a table in the centre, a title above and an add
 * button below, and also builds a form (jPanel3) with a name field, a tariff combo and a colour
 * swatch. Both addZone and the table's Edit column show that form inside a JOptionPane dialog.
 * Each successful write goes through ZoneManager, then reloads the zones and redraws the table
 * with fillTable. The table's hidden first column carries each zone's id, which handleTableClick
 * reads back to find the zone to change.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.DefaultTableModel;

/**
 * PestaniaZona: panel principal para gestionar "zonas" en la aplicación.
 * <p>
 * Representa la pestaña de administración de zonas (listado, creación, edición,
 * eliminación de zonas). Contiene una tabla con las zonas, botones para añadir,
 * un panel de edición con campos nombre/tarifa/color y un selector de color.
 * <p>
 * Responsabilidades principales:
 * - Mostrar la lista de zonas cargadas en la tabla.
 * - Gestionar alta, actualización y eliminación de zonas.
 * - Modificar el aspecto (color de relleno) y guardar los cambios mediante `ZoneManager`.
 */
@SuppressWarnings ("serial")
public class PestaniaZona extends JPanel {

    /**
     * Constructor: inicializa la interfaz gráfica (Swing) y traduce textos.
     * <p>
     * Aquí se configuran las tablas, paneles de entrada y actions listeners.
     * No contiene lógica de negocio, solo construcción de la UI y delegación
     * a métodos dedicados.
     */
    public PestaniaZona() {
        // All components are created before any layout call or listener below refers to these
        // fields.
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        jTextFieldNombreZona = new JTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jComboBoxTarifa = new JComboBox<>();
        jLabel5 = new JLabel();
        jTextFieldColor = new JTextField();
        jLabelcolorRelleno = new JLabel();
        jButton2 = new JButton();
        jScrollPane1 = new JScrollPane();
        TablaZonas = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        BtnAdd = new JButton();
        jLabel2.setText("nombre");

        // The name, tariff and colour field listeners lead to empty handlers, so pressing Enter or
        // picking a tariff changes nothing until the dialog is confirmed with OK.
        jTextFieldNombreZona.addActionListener((ActionEvent evt) -> {
            onNameAction(evt);
        });

        jLabel4.setText("Tarifa");

        jComboBoxTarifa.addActionListener((ActionEvent evt) -> {
            onTariffAction(evt);
        });

        jLabel5.setText("Color");

        // The colour field is read-only; its text changes only through chooseColor or the edit
        // path, both of which write a hex value into it.
        jTextFieldColor.setEditable(false);
        jTextFieldColor.addActionListener((ActionEvent evt) -> {
            onColorAction(evt);
        });

        // The swatch's background is the colour that addZone and the edit dialog save; it starts
        // at (102, 51, 255), and setOpaque(true) is needed for a JLabel to paint its background at
        // all.
        jLabelcolorRelleno.setBackground(new Color(102, 51, 255));
        jLabelcolorRelleno.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelcolorRelleno.setText(" ");
        jLabelcolorRelleno.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabelcolorRelleno.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelcolorRelleno.setOpaque(true);
        // Clicking the swatch opens the colour chooser, which updates both the swatch and the hex
        // text.
        jLabelcolorRelleno.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent arg0) {
                chooseColor();
            }



        });

        // jPanel3 is never added to this panel; it is passed as the message of the add and edit
        // dialogs, so both reuse the same fields, which keep their last values between dialogs.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(jTextFieldNombreZona, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addGap(18, 18, 18)
                        .addComponent(jComboBoxTarifa, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addGap(18, 18, 18)
                        .addComponent(jTextFieldColor)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelcolorRelleno, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldNombreZona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addGap(15, 15, 15)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(jComboBoxTarifa, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jTextFieldColor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelcolorRelleno))
                .addGap(49, 49, 49))
        );

        jButton2.setText("jButton2");

        setLayout(new BorderLayout());

        // Each time the scroll pane or one of its ancestors is added or shown, the table is
        // rebuilt from ZoneManager, so zones loaded elsewhere appear without an explicit refresh.
        jScrollPane1.addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorAdded(final AncestorEvent evt) {
                refreshTable();
            }

            @Override
            public void ancestorMoved(final AncestorEvent evt) {
            }

            @Override
            public void ancestorRemoved(final AncestorEvent evt) {
            }
        });

        // The four blank rows are placeholders; fillTable clears them with setRowCount(0) before
        // adding the real zones.
        TablaZonas.setModel(new DefaultTableModel(
        	new Object[][] {
        		{null, null, null, null, null, null},
        		{null, null, null, null, null, null},
        		{null, null, null, null, null, null},
        		{null, null, null, null, null, null},
        	},
        	new String[] {
        		"Id", "", "Zonas", "Tarifa", "", ""
        	}
    	) {
			// Column 0 is declared Integer because it holds the zone id that handleTableClick
			// casts back to int; the other columns hold plain or HTML text.
			Class[] types = new Class[] {
				Integer.class, String.class, String.class, String.class, String.class, String.class
			};

			// No cell is editable, so presses on the Edit and Delete columns reach the mouse
			// listener instead of starting a cell editor.
			boolean[] canEdit = new boolean[] {
				false, false, false, false, false, false
			};

			// Both lookups index the arrays by column, so each array needs one entry per column,
			// six here.
			@Override
			public Class getColumnClass(final int columnIndex) {
				return this.types[columnIndex];
			}

			@Override
			public boolean isCellEditable(final int rowIndex, final int columnIndex) {
				return this.canEdit[columnIndex];
			}
		}
        );

        // Reordering is disabled because handleTableClick treats the view column positions 4 and 5
        // from columnAtPoint as Edit and Delete.
        TablaZonas.getTableHeader().setReorderingAllowed(false);
        // The action runs on mousePressed, so it fires on the press even if the mouse moves before
        // release.
        TablaZonas.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent arg0) {
				handleTableClick(arg0);
			}
        });
        jScrollPane1.setViewportView(TablaZonas);
        // Column 0 is squeezed to zero width to hide the id while keeping it in the model; column
        // 1 holds the 25-pixel colour swatch, and the Edit and Delete columns are fixed at 70
        // pixels.
        if (TablaZonas.getColumnModel().getColumnCount() > 0) {
            TablaZonas.getColumnModel().getColumn(0).setMinWidth(0);
            TablaZonas.getColumnModel().getColumn(0).setPreferredWidth(0);
            TablaZonas.getColumnModel().getColumn(0).setMaxWidth(0);
            TablaZonas.getColumnModel().getColumn(1).setMinWidth(25);
            TablaZonas.getColumnModel().getColumn(1).setPreferredWidth(25);
            TablaZonas.getColumnModel().getColumn(1).setMaxWidth(25);
            TablaZonas.getColumnModel().getColumn(4).setMinWidth(70);
            TablaZonas.getColumnModel().getColumn(4).setPreferredWidth(70);
            TablaZonas.getColumnModel().getColumn(4).setMaxWidth(70);
            TablaZonas.getColumnModel().getColumn(5).setMinWidth(70);
            TablaZonas.getColumnModel().getColumn(5).setPreferredWidth(70);
            TablaZonas.getColumnModel().getColumn(5).setMaxWidth(70);
        }

        add(jScrollPane1, BorderLayout.CENTER);

        jLabel1.setFont(new Font("Segoe UI", Font.PLAIN, 18)); // NOI18N
        jLabel1.setText("Gestion de zonas ");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addContainerGap(463, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addContainerGap())
        );

        add(jPanel1, BorderLayout.NORTH);

        BtnAdd.setText("Añadir zona");
        BtnAdd.addActionListener((ActionEvent evt) -> {

            addZone(evt);

        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap(511, Short.MAX_VALUE)
                .addComponent(BtnAdd)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(BtnAdd)
                .addContainerGap())
        );

        add(jPanel2, BorderLayout.SOUTH);

        // Aplicar traducciones a los componentes UI generados
        jLabel1.setText(AppConfig.translate("Ui_GestionZonasTitulo", "Gestión de zonas"));
        // Each translate call receives a key and a fallback text, the second argument being the
        // text to show when the key yields nothing else.
        BtnAdd.setText(AppConfig.translate("Ui_AnadirZona", "Añadir zona"));
        jLabel2.setText(AppConfig.translate("Ui_Nombre", "Nombre"));
        jLabel4.setText(AppConfig.translate("Col_Tarifa", "Tarifa"));
        jLabel5.setText(AppConfig.translate("Ui_Color", "Color"));

        // Actualizar identificadores de columnas de la tabla
        ((DefaultTableModel) TablaZonas.getModel())
            .setColumnIdentifiers(new Object[] {
                "Id", "",
                AppConfig.translate("Col_Zonas", "Zonas"),
                AppConfig.translate("Col_Tarifa", "Tarifa"),
                "",
                ""
            });

        // Re-aplicar anchos de columna
        TablaZonas.getColumnModel().getColumn(0).setMinWidth(0);
        // Replacing the column identifiers makes the table rebuild its column model, which drops
        // the widths set earlier, so they are applied again after it.
        TablaZonas.getColumnModel().getColumn(0).setMaxWidth(0);
        TablaZonas.getColumnModel().getColumn(0).setPreferredWidth(0);
        TablaZonas.getColumnModel().getColumn(1).setMinWidth(25);
        TablaZonas.getColumnModel().getColumn(1).setPreferredWidth(25);
        TablaZonas.getColumnModel().getColumn(1).setMaxWidth(25);
        TablaZonas.getColumnModel().getColumn(4).setMinWidth(70);
        TablaZonas.getColumnModel().getColumn(4).setPreferredWidth(70);
        TablaZonas.getColumnModel().getColumn(4).setMaxWidth(70);
        TablaZonas.getColumnModel().getColumn(5).setMinWidth(70);
        TablaZonas.getColumnModel().getColumn(5).setPreferredWidth(70);
        TablaZonas.getColumnModel().getColumn(5).setMaxWidth(70);
    }

    /*                      INTERFAZ GRAFICA                       */

    /**
     * Rellena la tabla `TablaZonas` con el contenido de `ZoneManager.zonesById`.
     * <p>
     * Para cada zona muestra el ID, el color (html), el nombre resuelto y la
     * tarifa asociada (si existe). Las primeras 3 filas son consideradas zonas
     * fijas (no permite editar/eliminar desde aquí).
     */
    private void fillTable() {
        // Rows follow the iteration order of ZoneManager.zonesById, and handleTableClick depends
        // on that same order: the first three entries become rows 0 to 2, which get no Edit or
        // Delete text and ignore clicks.
        final DefaultTableModel dtm = (DefaultTableModel) TablaZonas.getModel();

        // Clearing first keeps repeated calls, such as after each insert or delete, from piling up
        // rows; an empty map leaves an empty table.
        dtm.setRowCount(0);
        int iter = 0;
        for (final Map.Entry<Integer, StatusLabel> entry : ZoneManager.zonesById.entrySet()) {
            final StatusLabel statusLabel = entry.getValue();
            // iter counts entries, not ids, so which zones are fixed depends only on position;
            // with four entries, iter values 0, 1 and 2 are fixed and the entry at 3 gets the
            // links.
            final boolean fixed = iter <= 2;

            final String deleteText = fixed ? "" :
                    "<html><span style='color:red;'>" + AppConfig.translate("Ui_Eliminar", "Eliminar") + "</span></html>";
            final String editText = fixed ? "" :
                    "<html><span style='color:#237bff;'>" + AppConfig.translate("Ui_Editar", "Editar") + "</span></html>";

            // StatusLabel.count is read as the tariff id here; an id missing from
            // TariffDao.tariffs shows as a dash.
            final Tariff tariff = TariffDao.tariffs.get(statusLabel.count);
            final String tariffName = tariff != null ? ZoneManager.resolveZoneName(tariff.name) : "-";

            // The same hex value is used as both background and text colour, so the block glyph
            // renders as a solid swatch in the HTML cell.
            final String hex = UiUtils.toHexColor(statusLabel.color);
            final String colorHtml =
                    "<html><p style='background-color:" + hex + "; color:" + hex + ";'>&#9604;</p></html>";

            // Values must follow the model's column order: id, swatch, name, tariff, Edit, Delete.
            dtm.addRow(new Object[] {
                    statusLabel.index,
                    colorHtml,
                    ZoneManager.resolveZoneName(statusLabel.label),
                    tariffName,
                    editText,
                    deleteText
            });
            iter++;
        }

    }

    /**
     * Manejador del botón "Añadir zona".
     * <p>
     * Muestra un diálogo para introducir nombre, seleccionar tarifa y color.
     * Valida entradas y guarda la nueva zona usando `ZoneManager`.
     */
    private void addZone(final ActionEvent evt) {
        // Only the name is cleared; the swatch keeps whatever colour the last add or edit dialog
        // left on it, and that colour is what gets saved if the user does not pick another.
        jTextFieldNombreZona.setText("");

        // Refilling the combo picks up tariffs changed elsewhere; when at least one tariff exists,
        // the new model preselects the first one.
        fillTariffCombo();

        // jPanel3 is the dialog's message, so the form fields are read only after the dialog
        // returns.
        final int ok = JOptionPane.showConfirmDialog(
                this,
                jPanel3,
                AppConfig.translate("Titulo_AnadirZona", "Añadir nueva zona"),
                JOptionPane.OK_CANCEL_OPTION
        );

        // Cancel or closing the dialog returns something other than OK_OPTION, and nothing is
        // saved.
        if (ok != JOptionPane.OK_OPTION) return;

        final String label = jTextFieldNombreZona.getText().trim();
        if (label.isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    AppConfig.translate("Dlg_NombreZonaVacio", "El nombre no puede estar vacío"),
                    AppConfig.translate("Titulo_Error", "Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The index is -1 only when the combo is empty, that is, when no tariff without deletedAt
        // was loaded.
        if (jComboBoxTarifa.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this,
                    AppConfig.translate("Dlg_SeleccionarTarifa", "Debe seleccionar una tarifa"),
                    AppConfig.translate("Titulo_Error", "Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        final StatusLabel statusLabel = new StatusLabel();
        statusLabel.label = label;
        // The chosen tariff's id goes into count, the same field that fillTable and the edit path
        // read as the tariff id.
        statusLabel.count = ((Tariff) jComboBoxTarifa.getSelectedItem()).id;
        statusLabel.color = this.jLabelcolorRelleno.getBackground();

        // Only a positive result from insertZone counts as success; zero or a negative value
        // leaves the table as it was.
        final int res = ZoneManager.insertZone(statusLabel);
        if (res <= 0) return;

        // Zones are reloaded before redrawing because fillTable reads ZoneManager.zonesById, not
        // the object inserted here.
        ZoneManager.loadZones();
        fillTable();
    }

    /** Manejador cuando el usuario pulsa Enter en el campo nombre (no usado aquí). */
    private void onNameAction(final ActionEvent evt) {
    }


    /** Refresca la tabla desde `ZoneManager` (usado en listener de la UI). */
    private void refreshTable() {
        // Delegates to fillTable, so the listener and the action handlers redraw the table in the
        // same way.
        fillTable();
    }

    /* ===========================
       Acciones de edición / eliminación en la tabla
       =========================== */

    /**
     * Maneja clicks en la tabla: editar zona o eliminar zona.
     * <p>
     * Si se pulsa "Eliminar" verifica que no haya mesas asociadas antes de
     * eliminar. Si se pulsa "Editar" muestra el diálogo con la información
     * de la zona seleccionada y permite guardar cambios.
     */
    private void handleTableClick(final MouseEvent me) {
        // columnAtPoint and rowAtPoint return -1 for a press outside any cell, for example below
        // the last row, hence the early return.
        final int col = TablaZonas.columnAtPoint(me.getPoint());
        final int row = TablaZonas.rowAtPoint(me.getPoint());

        if (row < 0 || col < 0) return;

        // Eliminar (columna 5 = "Eliminar")
        if (col == 5 && row > 2) {
            // row > 2 skips the three fixed rows that fillTable left without a Delete link; the id
            // comes from the hidden column 0.
            final int zoneId = (int) TablaZonas.getValueAt(row, 0);

            // A zone that still has tables is refused before the confirmation appears, so the user
            // is not asked to confirm a delete that would be blocked.
            if (ZoneManager.hasTables(zoneId)) {
                JOptionPane.showMessageDialog(this,
                        AppConfig.translate("Dlg_ZonaTieneMesas", "No se puede eliminar esta zona porque tiene mesas asociadas."),
                        AppConfig.translate("Titulo_ErrorEliminacion", "Error de eliminación"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            final int confirm = JOptionPane.showConfirmDialog(this,
                    AppConfig.translate("Dlg_ConfirmarEliminarZona", "¿Estás seguro de que deseas eliminar esta zona?"),
                    AppConfig.translate("Titulo_ConfirmarEliminacion", "Confirmar eliminación"), JOptionPane.YES_NO_OPTION);

            if (confirm == JOptionPane.YES_OPTION) {
                // The table is rebuilt only when deleteZone reports a result above zero; otherwise
                // the row stays.
                final int result = ZoneManager.deleteZone(zoneId);
                if (result > 0) {
                    ZoneManager.loadZones();
                    fillTable();
                }
            }
            return;
        }

        // Editar (columna 4 = "Editar")
        if (col == 4 && row > 2) {
            // The zone is looked up again by id; if it is no longer in the map since the table was
            // drawn, the press does nothing.
            final int zoneId = (int) TablaZonas.getValueAt(row, 0);
            final StatusLabel statusLabel = ZoneManager.zonesById.get(zoneId);
            if (statusLabel == null) return;

            // The combo is refilled before the loop below selects the zone's tariff; if that
            // tariff is deleted or missing, no entry matches and the combo keeps its preselected
            // first entry.
            fillTariffCombo();
            jTextFieldNombreZona.setText(statusLabel.label);

            // A linear search by id: a zone whose count is 4 selects the combo entry whose tariff
            // id is 4.
            for (int i = 0; i < jComboBoxTarifa.getItemCount(); i++) {
                final Tariff tariff = jComboBoxTarifa.getItemAt(i);
                if (tariff != null && tariff.id == statusLabel.count) {
                    jComboBoxTarifa.setSelectedIndex(i);
                    break;
                }
            }

            jLabelcolorRelleno.setOpaque(true);
            // A zone without a colour opens as white, and the hex field is set from the same value
            // so the swatch and the text agree.
            final Color initialColor = statusLabel.color != null ? statusLabel.color : Color.WHITE;
            jLabelcolorRelleno.setBackground(initialColor);
            jTextFieldColor.setText(UiUtils.toHexColor(initialColor));

            final int option = JOptionPane.showConfirmDialog(this, jPanel3,
                    AppConfig.translate("Titulo_ActualizarZona", "Actualizar zona"),
                    JOptionPane.OK_CANCEL_OPTION);

            if (option == JOptionPane.OK_OPTION) {
                final String label = jTextFieldNombreZona.getText().trim();
                final Tariff selectedTariff = (Tariff) jComboBoxTarifa.getSelectedItem();
                final Color color = jLabelcolorRelleno.getBackground();

                // Validation runs after OK, so an empty name discards every change made in this
                // dialog and the user must click Edit again.
                if (label.isEmpty()) {
                    JOptionPane.showMessageDialog(this,
                            AppConfig.translate("Dlg_NombreZonaVacioPunto", "El nombre de la zona no puede estar vacío."),
                            AppConfig.translate("Titulo_Error", "Error"), JOptionPane.WARNING_MESSAGE);
                    return;
                }

                // selectedTariff is null only when the combo has no entries.
                if (selectedTariff == null) {
                    JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_SeleccionarTarifaValida", "Debe seleccionar una tarifa válida."));
                    return;
                }

                // Only the id is set on zoneToUpdate; the new tariff id, name and colour travel to
                // updateZone as separate arguments.
                final StatusLabel zoneToUpdate = new StatusLabel();
                zoneToUpdate.index = zoneId;

                final int res = ZoneManager.updateZone(zoneToUpdate, selectedTariff.id, label, color);
                // Unlike the insert and delete paths, a result of zero also leads to a reload
                // here.
                if (res >= 0) {
                    ZoneManager.loadZones();
                    fillTable();
                }
            }
        }
    }

    /** Manejador cuando se pulsa Enter en el campo color (no usado). */
    private void onColorAction(final ActionEvent evt) {
    }

    /**
     * Rellena `jComboBoxTarifa` con las tarifas cargadas desde `TariffDao`.
     * Recarga `TariffDao.tariffs` y añade cada tarifa no borrada al modelo
     * del combo box.
     */
    private void fillTariffCombo() {
        // Tariffs are reloaded from TariffDao on each call, and those with deletedAt set are left
        // out of the combo.
        TariffDao.loadTariffs();
        final DefaultComboBoxModel<Tariff> model = new DefaultComboBoxModel<>();
        // A null map gives an empty model, which leaves the selected index at -1 for the check in
        // addZone.
        if (TariffDao.tariffs != null) {
            for (final Tariff tariff : TariffDao.tariffs.values()) {
                if (tariff.deletedAt == null) {
                    model.addElement(tariff);
                }
            }
        }
        // Installing a new model replaces any earlier selection.
        jComboBoxTarifa.setModel(model);
    }

    /** Manejador cuando se selecciona una tarifa en el combo (sin acción extra). */
    private void onTariffAction(final ActionEvent evt) {
    }

    /** Muestra un selector de color y aplica el color elegido al campo de texto y a la etiqueta de relleno. */
    private void chooseColor() {
        // A new chooser is built on each call, so it opens at its own default colour, not at the
        // swatch's current colour.
        final JColorChooser jColorChooser = new JColorChooser();

        // The final -1 is the plain message type, so the dialog shows no icon.
        final int result = JOptionPane.showConfirmDialog(this, jColorChooser,
                AppConfig.translate("Titulo_SeleccionarColor", "Selecciona un color"), JOptionPane.OK_CANCEL_OPTION, -1);

        if (result == JOptionPane.OK_OPTION) {
            final Color selectedColor = jColorChooser.getColor();
            // Each channel becomes two hex digits and the result is upper-cased; Color(255, 128,
            // 0) gives #ff8000 and then #FF8000.
            final String hex = String.format("#%02x%02x%02x",
                    selectedColor.getRed(),
                    selectedColor.getGreen(),
                    selectedColor.getBlue()).toUpperCase();
            // The hex text is for display only; addZone and the edit path save the swatch's
            // background colour.
            jTextFieldColor.setText(hex);
            jLabelcolorRelleno.setBackground(selectedColor);
        }
    }
    // All these fields are assigned in the constructor before any listener can run.
    private JButton BtnAdd;
    private JButton jButton2;
    // The combo holds Tariff objects directly, so the default renderer shows the text of each
    // Tariff's toString.
    private JComboBox<Tariff> jComboBoxTarifa;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabelcolorRelleno;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JTextField jTextFieldColor;
    private JTextField jTextFieldNombreZona;
    private JTable TablaZonas;

}
