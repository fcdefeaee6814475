/*
 * Shows one guest's name, room and room type above a button. cargarHabitacion works on
 * ComandaManager's current order and checks that one is selected. It computes the amount still due
 * and asks for confirmation. Only after the PMS accepts the charge does it record a local payment
 * and close the order with state 2. It then leaves the table as after a full payment, closes the
 * reservation list, re-enables the originating window and switches to the table tab.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * One checked-in room in ListaReservaPMS. "Cargar a habitación" sends what is left to pay of the
 * open order to the PMS and closes the order as a room transfer (Comandas.pagada = 2, shown as
 * "Traspaso").
 */
class PanelPMSCliente extends JPanel {

    private final PMSROOM room;
    private final int masterBookingId;
    private final JFrame origen;
    private final ListaReservaPMS lista;

    PanelPMSCliente(PMSROOM room, int masterBookingId, JFrame origen, ListaReservaPMS lista) {
        this.room = room;
        this.masterBookingId = masterBookingId;
        this.origen = origen;
        this.lista = lista;
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UiStyles.hoverColor),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        JPanel datos = new JPanel(new GridLayout(0, 1));
        datos.setOpaque(false);
        datos.add(new JLabel("<html><b>" + room.guestName + "</b></html>"));
        datos.add(new JLabel(String.format(AppConfig.translate("Fmt_Habitacion", "Habitación %s"), room.roomName)));
        datos.add(new JLabel(room.roomTypeName));
        add(datos, BorderLayout.CENTER);
        JButton jButtonCargar = new JButton(AppConfig.translate("Ui_CargarHabitacion", "Cargar a habitación"));
        jButtonCargar.addActionListener(e -> cargarHabitacion());
        add(jButtonCargar, BorderLayout.SOUTH);
    }

    private void cargarHabitacion() {
        // An id of 0 or less means no order is open.
        int comandaId = ComandaManager.currentComandaId;
        if (comandaId <= 0) {
            JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_SinComandaSeleccionada", "A\u00fan no has seleccionado ninguna comanda"));
            return;
        }
        // Total minus what is already paid, rounded: 45.80 with 20 paid gives 25.80.
        double importe = UiUtils.calculateRounded(ComandaManager.currentTotal, ComandaManager.getPaidAmount(comandaId), "resta");
        // Any answer other than Yes, including closing the dialog, cancels the charge.
        if (JOptionPane.showConfirmDialog(this,
                String.format(AppConfig.translate("Dlg_CargarHabitacion", "¿Cargar %s a la habitación %s (%s)?"),
                        AppConfig.formatCurrency(importe), room.roomName, room.guestName),
                AppConfig.translate("Titulo_Traspaso", "Traspaso"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // The PMS is called first, so a refused charge leaves the local order untouched.
        if (!PmsApi.sendCharge(PmsApi.webCode(), masterBookingId, room.roomName, importe, comandaId)) {
            JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_ErrorCargoPMS", "No se ha podido enviar el cargo al PMS"));
            return;
        }
        // A payment row ("Otros", method 3) makes pagada = 2 read as "Traspaso".
        ComandaProducto cargo = new ComandaProducto();
        cargo.comandaId = comandaId;
        cargo.establishmentId = AppConfig.establishmentId;
        // Method 3 is the "Otros" payment that, together with pagada = 2, reads as a transfer.
        cargo.tariffId = 3;
        cargo.cost = importe;
        // The order is updated only if the payment row was inserted, because || stops at the first
        // failure.
        if (!ComandaManager.insertPayment(cargo) || !ComandaManager.updateComanda(comandaId, AppConfig.selectedTableId, ComandaManager.currentTotal, 2)) {
            JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_ErrorActualizarPago", "Error al actualizar el pago"));
            return;
        }
        // The table is left as after a full payment: paid and waiting for the next client.
        if (AppConfig.selectedTableId == 0) {
            // With no table selected (id 0), table 0 is reloaded instead of repainting the floor.
            ComandaManager.loadTable(0);
        } else {
            Interfaz.PonerMesaComoOcupadaPagada(AppConfig.selectedTableId);
            InterfazMesas.PintarMesas(true, AppConfig.selectedZoneId);
            ComandaManager.clearComanda();
        }
        ComandaManager.updateCobrarButton(true);
        lista.dispose();
        // The originating window is enabled again only on success, and the early returns above
        // leave the list open.
        origen.setEnabled(true);
        Interfaz.jTabbedPaneMenu.setSelectedComponent(Interfaz.jPanelMesa);
    }
}
