/*
 * Builds a small window that shows the ticket number and what is still pending, prefills the
 * amount field with that figure, and offers cash, card or cancel. pagar parses the amount, writes
 * the method and amount into the shared pago object, and inserts it as a payment. It then reads
 * the paid sum again to decide whether the ticket is settled before queueing the ticket for sync.
 * Every way out goes through cerrar: a payment, Cancelar or the window's close box.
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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Payment window of the ticket list: pays what is left of a pending ticket in cash or by card.
 * pago carries the ticket's comandaId, establishmentId and notes; the method (1 cash, 2 card) and
 * the amount are added here. When the payments reach the ticket's total the ticket is marked
 * paid. Closing the window re-enables the ticket list and refreshes both its payments tables.
 */
class MetodosPago extends JFrame {

    private final InterfazInformeTickets padre;
    private final ComandaProducto pago;
    private final double total;
    private final JTable tablaPagos;
    private final JTable tablaPagos2;
    private final JTextField jTextFieldImporte = new JTextField();

    MetodosPago(InterfazInformeTickets padre, ComandaProducto pago, double total, JTable tablaPagos, JTable tablaPagos2) {
        this.padre = padre;
        this.pago = pago;
        this.total = total;
        this.tablaPagos = tablaPagos;
        this.tablaPagos2 = tablaPagos2;
        setTitle(AppConfig.translate("Titulo_MetodosPago", "Métodos de pago"));
        // The close box does nothing by itself, so the listener below routes it through cerrar
        // like Cancelar does.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                cerrar();
            }
        });

        // For example, a total of 30 with 12.5 already paid leaves 17.5 pending.
        double pendiente = total - ComandaManager.getPaidAmount(pago.comandaId);
        // Rounds to cents first: 17.499 gives 17.5, which is then written with a decimal comma.
        jTextFieldImporte.setText(UiUtils.formatDecimalComma(Math.round(pendiente * 100) / 100.0));
        JPanel contenido = new JPanel(new BorderLayout(5, 5));
        contenido.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel importe = new JPanel(new GridLayout(0, 1, 3, 3));
        importe.add(new JLabel(String.format(AppConfig.translate("Fmt_NumComanda", "Nº Comanda %s"), pago.comandaId)));
        // This label uses the unrounded pending value, formatted with AppConfig.decimalFormat.
        importe.add(new JLabel(AppConfig.format2(ComandaManager.remainingLabelFormat, String.format(AppConfig.decimalFormat, pendiente))));
        importe.add(jTextFieldImporte);
        contenido.add(importe, BorderLayout.CENTER);
        JPanel botones = new JPanel(new GridLayout(1, 3, 3, 3));
        JButton jButtonEfectivo = new JButton(AppConfig.translate("Pago_Efectivo", "Efectivo"));
        jButtonEfectivo.addActionListener(e -> pagar(1));
        JButton jButtonTarjeta = new JButton(AppConfig.translate("Pago_Tarjeta", "Tarjeta"));
        jButtonTarjeta.addActionListener(e -> pagar(2));
        JButton jButtonCancelar = new JButton(AppConfig.translate("Btn_Cancelar", "Cancelar"));
        jButtonCancelar.addActionListener(e -> cerrar());
        botones.add(jButtonEfectivo);
        botones.add(jButtonTarjeta);
        botones.add(jButtonCancelar);
        contenido.add(botones, BorderLayout.SOUTH);
        setContentPane(contenido);
        pack();
        setLocationRelativeTo(padre);
    }

    /** Same amount rules as the TPV charge: a lone comma is the decimal point, both separators are refused. */
    private void pagar(int metodoPago) {
        String texto = jTextFieldImporte.getText().trim();
        double cantidad;
        try {
            // "1.234,5" is refused here, while "12.5" passes untouched to the parse below.
            if (texto.contains(".") && texto.contains(",")) {
                throw new NumberFormatException(texto);
            }
            // "12,5" becomes "12.5" and parses to 12.5.
            cantidad = Double.valueOf(texto.replace(",", "."));
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, String.format(AppConfig.translate("Dlg_ValorIncorrectoHtml",
                    "<html>Esto no es un valor correcto <b>%s</b> </html>"), texto));
            return;
        }
        // tariffId carries the payment method here: 1 for cash, 2 for card.
        pago.tariffId = metodoPago;
        pago.cost = cantidad;
        // If the insert fails the window stays open so the amount can be retried.
        if (!ComandaManager.insertPayment(pago)) {
            JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_ErrorInsertarPago", "Error al insertar pago"));
            return;
        }
        // The paid sum is read again, so it includes this payment; paying 20 against 17.5 pending
        // gives 32.5, which is at least 30, and the ticket is marked paid.
        if (ComandaManager.getPaidAmount(pago.comandaId) >= total) {
            ComandaManager.markPaid(pago.comandaId, pago.establishmentId);
        }
        // The ticket is queued for sync after every payment, whether or not it is now fully paid.
        SyncThread.insertSincronizacion(pago.comandaId);
        cerrar();
    }

    /**
     * Each table is emptied before it is reloaded, so the rows are not added twice.
     */
    private void cerrar() {
        UiUtils.clearTable(tablaPagos);
        padre.loadPaymentsTable(tablaPagos, pago.comandaId);
        UiUtils.clearTable(tablaPagos2);
        padre.setComandaPagosTable2(tablaPagos2, pago.comandaId);
        padre.setEnabled(true);
        dispose();
    }
}
