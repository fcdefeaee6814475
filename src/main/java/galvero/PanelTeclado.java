/*
 * The constructor builds a title chosen by the mode, an adults or children toggle used only for
 * diners, a number field, a 4 by 3 keypad, and Aceptar and Cancelar. pulsar edits the field text,
 * and aceptar parses it, validates it and dispatches on the mode. The dialog is hidden only when
 * the chosen action did not stop early, so a refused table number keeps it open for another try.
 * The actions read and write shared static state in ComandaManager, AppConfig, MesaDao and the
 * floor panel, and the renumber mode relies on idMesaOld.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Numeric keypad shown in Interfaz.jDialogCalculadora by Interfaz.ModalTecladoNumerico. The mode
 * decides what the typed number is: the price of a miscellaneous product, the table an order moves
 * to, the number of diners, the number of a new table, or a table's new number (idMesaOld).
 */
class PanelTeclado extends JPanel {

    /**
     * These values index titulos, so they must stay 1 to 5; index 0 is a blank title.
     */
    static final int OPC_PRECIO = 1, OPC_PASAR_MESA = 2, OPC_CAMBIAR_NUMERO_COMENSALES = 3,
            OPC_CREAR_NUEVA_MESA = 4, OPC_CAMBIAR_NUMERO_MESA = 5;

    /** Id of the table being renumbered in OPC_CAMBIAR_NUMERO_MESA. */
    static int idMesaOld;

    private final JDialog dialogo;
    private final int opcion;
    private final JTextField jTextFieldValor = new JTextField();
    /**
     * Selected by default, so the diners mode changes adults unless Niños is pressed; in other
     * modes it is never shown and stays selected.
     */
    private final JToggleButton jToggleAdultos = new JToggleButton(AppConfig.translate("Col_Adultos", "Adultos"), true);

    PanelTeclado(JDialog dialogo, int opcion) {
        this.dialogo = dialogo;
        this.opcion = opcion;
        setLayout(new BorderLayout(5, 5));

        // Any opcion outside 0 to 5 throws here when the title is picked.
        String[] titulos = {"", AppConfig.translate("Ui_ProductoVarios", "PRODUCTO VARIOS"),
            AppConfig.translate("Ui_TraspasarMesa1", "Traspasar") + " " + AppConfig.translate("Ui_TraspasarMesa2", "Mesa"),
            AppConfig.translate("Ui_Comensales", "Comensales"), AppConfig.translate("Ui_NuevaMesa", "Nueva mesa"),
            AppConfig.translate("Ui_CambiarNumeroMesa", "Cambiar número")};
        JPanel norte = new JPanel(new GridLayout(0, 1, 2, 2));
        norte.add(new JLabel(titulos[opcion], JLabel.CENTER));
        if (opcion == OPC_CAMBIAR_NUMERO_COMENSALES) {
            JPanel tipo = new JPanel(new GridLayout(1, 2));
            JToggleButton jToggleNinos = new JToggleButton(AppConfig.translate("Col_Ninos", "Niños"));
            ButtonGroup grupo = new ButtonGroup();
            grupo.add(jToggleAdultos);
            grupo.add(jToggleNinos);
            tipo.add(jToggleAdultos);
            tipo.add(jToggleNinos);
            norte.add(tipo);
        }
        jTextFieldValor.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldValor.setFont(jTextFieldValor.getFont().deriveFont(Font.BOLD, 20f));
        // Enter in the field accepts, just like Aceptar.
        jTextFieldValor.addActionListener(e -> aceptar());
        norte.add(jTextFieldValor);
        add(norte, BorderLayout.NORTH);

        JPanel teclas = new JPanel(new GridLayout(4, 3, 3, 3));
        // Only a price takes decimals.
        String[] textos = {"7", "8", "9", "4", "5", "6", "1", "2", "3", opcion == OPC_PRECIO ? "," : "", "0", "C"};
        for (String texto : textos) {
            JButton tecla = new JButton(texto);
            tecla.setEnabled(!texto.isEmpty());
            // Each lambda captures its own key text from this iteration.
            tecla.addActionListener(e -> pulsar(texto));
            teclas.add(tecla);
        }
        add(teclas, BorderLayout.CENTER);

        JPanel sur = new JPanel(new GridLayout(1, 2, 3, 3));
        JButton jButtonAceptar = new JButton(AppConfig.translate("Btn_Aceptar", "Aceptar"));
        jButtonAceptar.addActionListener(e -> aceptar());
        JButton jButtonCancelar = new JButton(AppConfig.translate("Btn_Cancelar", "Cancelar"));
        // Cancelar only hides the dialog; nothing is changed.
        jButtonCancelar.addActionListener(e -> dialogo.setVisible(false));
        sur.add(jButtonAceptar);
        sur.add(jButtonCancelar);
        add(sur, BorderLayout.SOUTH);
    }

    private void pulsar(String tecla) {
        // "C" clears the field, and a second comma is ignored, so "12," stays "12,".
        if (tecla.equals("C")) {
            jTextFieldValor.setText("");
        } else if (!(tecla.equals(",") && jTextFieldValor.getText().contains(","))) {
            jTextFieldValor.setText(jTextFieldValor.getText() + tecla);
        }
    }

    private void aceptar() {
        String texto = jTextFieldValor.getText().trim();
        double valor;
        try {
            // A price "12,5" parses to 12.5; other modes need a whole number, so "3,5", an empty
            // field or a value beyond int range all fail.
            valor = opcion == OPC_PRECIO ? Double.parseDouble(texto.replace(",", ".")) : Integer.parseInt(texto);
        } catch (NumberFormatException e) {
            // -1 makes any unparsable text fail the check below.
            valor = -1;
        }
        // Table numbers start at 1; diners and prices may be 0.
        boolean esMesa = opcion == OPC_PASAR_MESA || opcion == OPC_CREAR_NUEVA_MESA || opcion == OPC_CAMBIAR_NUMERO_MESA;
        // Table 0 is refused, while 0 diners or a price of 0 are accepted; a negative value typed
        // from the keyboard is refused.
        if (valor < 0 || (esMesa && valor == 0)) {
            JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_IntroduceValorCorrecto", "Introduce un valor correcto"));
            return;
        }
        // For a price, numero is not used.
        int numero = (int) valor;
        switch (opcion) {
            case OPC_PRECIO:
                anadirProductoVarios(valor);
                break;
            case OPC_PASAR_MESA:
                // Returning before setVisible keeps the dialog open, so another number can be
                // typed.
                if (!pasarMesa(numero)) {
                    return;
                }
                break;
            case OPC_CAMBIAR_NUMERO_COMENSALES:
                cambiarComensales(numero);
                break;
            case OPC_CREAR_NUEVA_MESA:
                if (numeroOcupado(numero)) {
                    return;
                }
                if (InterfazMesas.AniadirMesa(numero, true, MesaDao.TYPE_TABLE, MesaDao.currentName)) {
                    // The alert icon marks positions not yet saved, as addTableFromSpinner does.
                    InterfazMesas.jLabelGuardarTodo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagenes/icono_save_alert.png")));
                }
                break;
            case OPC_CAMBIAR_NUMERO_MESA:
                if (numeroOcupado(numero)) {
                    return;
                }
                cambiarNumeroMesa(numero);
                break;
        }
        // Reached unless a branch returned early; the diners and renumber branches never keep the
        // dialog open.
        dialogo.setVisible(false);
    }

    /** A product with price id 0 at the typed price, added like PanelProducto adds a product. */
    private static void anadirProductoVarios(double precio) {
        // The first product on an empty order marks the table occupied and shows the free-table
        // panel.
        if (ComandaManager.quantities == null || ComandaManager.quantities.isEmpty()) {
            Interfaz.PonerMesaComoOcupada(AppConfig.selectedTableId);
            Interfaz.jPanelDesocuparMesa.setVisible(true);
        }
        // A pending balance acts as the quantity: 3 adds three units, and 0 adds one.
        double cantidad = ComandaManager.balance == 0 ? 1d : ComandaManager.balance;
        ComandaManager.addProduct(0, AppConfig.translate("Ui_ProductoVarios", "PRODUCTO VARIOS"), cantidad, precio);
        // Both are reset after use, so the next product starts again from one unit.
        ComandaManager.balance = 0d;
        Calculator.operator = "+";
    }

    /** Moves the open order to the free table with that number. */
    private boolean pasarMesa(int numero) {
        // Read again: the table may have been added since (editor, another terminal).
        MesaDao.reloadTables(AppConfig.establishmentId);
        // A null map counts the same as a missing number.
        Mesa destino = MesaDao.mesasByNumero == null ? null : MesaDao.mesasByNumero.get(numero);
        // The number must belong to a table component; other component types with that number are
        // refused.
        if (destino == null || destino.tipoComponente != MesaDao.TYPE_TABLE) {
            JOptionPane.showMessageDialog(this, String.format(AppConfig.translate("Dlg_MesaNoExiste", "No existe la mesa %s"), numero));
            return false;
        }
        // Any state other than 1 is reported as occupied.
        if (MesaDao.getTableState(destino.id) != 1) {
            JOptionPane.showMessageDialog(this, String.format(AppConfig.translate("Dlg_MesaOcupada", "La mesa %s está ocupada"), numero));
            return false;
        }
        if (ComandaManager.moveComandaToTable(ComandaManager.currentComandaId, destino.id)) {
            // The old table is freed and its diner count cleared before the selection moves.
            Interfaz.PonerMesaComoLibre(AppConfig.selectedTableId);
            CustomComponent.limpiarComensalesCustomComponent(AppConfig.selectedTableId);
            // The selected id changes before the repaint, so the floor and the header below refer
            // to the new table.
            AppConfig.selectedTableId = destino.id;
            // Tables are repainted first: a reopened parked ticket leaves ticket cards on the
            // panel, which PonerMesaComoOcupada would take for tables.
            MesaDao.loadOpenOrders();
            if (Interfaz.interfazMesas != null) {
                InterfazMesas.PintarMesas(true, AppConfig.selectedZoneId);
            }
            Interfaz.PonerMesaComoOcupada(destino.id);
            // The header shows the table's number, not its id.
            ComandaManager.showComandaHeader(ComandaManager.currentComandaId, destino.numero, ComandaManager.comensales, ComandaManager.comensalesNinios);
        }
        return true;
    }

    private void cambiarComensales(int numero) {
        // The toggle decides whether adults or children are changed.
        boolean adultos = jToggleAdultos.isSelected();
        // The in-memory counts change only after the database update succeeds.
        if (ComandaManager.updateComensales(ComandaManager.currentComandaId, numero, adultos)) {
            if (adultos) {
                ComandaManager.comensales = numero;
            } else {
                ComandaManager.comensalesNinios = numero;
            }
            CustomComponent.actualizarComensalesCustomComponent(AppConfig.selectedTableId, ComandaManager.comensales, ComandaManager.comensalesNinios);
            // If the table map is missing or has no entry, the header shows table 0.
            Mesa mesa = MesaDao.mesasById == null ? null : MesaDao.mesasById.get(AppConfig.selectedTableId);
            ComandaManager.showComandaHeader(ComandaManager.currentComandaId, mesa != null ? mesa.numero : 0, ComandaManager.comensales, ComandaManager.comensalesNinios);
        }
    }

    /** True, after telling the user, when a live table already has that number. */
    private boolean numeroOcupado(int numero) {
        if (MesaDao.tableNumberExists(numero, AppConfig.establishmentId)) {
            JOptionPane.showMessageDialog(this, String.format(AppConfig.translate("Dlg_NumeroMesaExiste", "Ya existe una mesa con el número %s"), numero));
            return true;
        }
        return false;
    }

    /** Renumbers table idMesaOld and its component on the floor, as guardarNumeroMesa does. */
    private static void cambiarNumeroMesa(int numero) {
        // The floor's components are searched for the one with id idMesaOld; the first match is
        // used, and with no match nothing happens.
        for (Component c : InterfazMesas.jPanelA4.getComponents()) {
            if (c instanceof CustomComponent && ((CustomComponent) c).Datos.id == idMesaOld) {
                CustomComponent mesa = (CustomComponent) c;
                Mesa datos = mesa.DameDatos();
                datos.numero = numero;
                if (MesaDao.updateNumber(datos)) {
                    // The visible label changes only after updateNumber succeeds.
                    mesa.textoMesa = numero + "";
                    mesa.updateUI();
                    InterfazMesas.jPanelA4.repaint();
                }
                return;
            }
        }
    }
}
