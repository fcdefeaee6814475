/*
 * Shows a report of orders (tickets) that can be filtered by id, date range, payment state,
 * payment method, invoice status and client, and lets the user preview, pay, print, delete, export
 * and invoice them. A search starts in onSearchClicked or in a filter handler and runs
 * loadTicketsTable, which asks SaleLine for orders with payments and keeps only those passing
 * matchesSearch and matchesPaymentFilter. Clicking a row in onTicketRowClicked loads that order's
 * lines into ComandaManager's shared lists, builds the preview and the current invoice in
 * InvoiceManager, and fills the article and payment tables; later actions read those tables back
 * by selected row and column index. Many widgets and flags are static, so the client dialog, the
 * export dialog, isModificandoCliente and idComanda are shared state. The constructor must run
 * initComponents before it translates texts, builds the radio arrays and fills the predictive
 * combos, because those steps use the components that initComponents creates.
 */
package galvero;

import Components.DropIcons;
import Components.MaterialIcon;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JTextFieldDateEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * A JPanel with the filters and ticket list on the west and, in the centre, tabs for the ticket's
 * articles and payments, the ticket preview and the invoice preview. It also owns three separate
 * JFrame windows: client data, export options and change NIF.
 */
class InterfazInformeTickets
extends JPanel {
    /**
     * Rebuilds the ticket list for the current id, date range and filters. The flags are the two
     * invoice checkboxes. With only the first set, only invoiced tickets are kept; with only the
     * second set, only tickets without an invoice are kept; with both or neither set, the invoice
     * map is ignored. On a null result an error dialog shows, and on an empty list a no-results
     * dialog shows. In both cases the method returns before touching the table, so the previous
     * rows, total and count stay on screen.
     */
    private void loadTicketsTable(boolean withInvoice, boolean withoutInvoice) {
        String fechaInicio = "";
        String fechaFinal = "";
        // Each unset date chooser leaves its bound as an empty string, and findOrdersWithPayments
        // receives it that way.
        if (this.jDateChooserFechaInicial.getDate() != null) {
            fechaInicio = UiUtils.formatDate(this.jDateChooserFechaInicial.getDate());
        }
        if (this.jDateChooserFechaFinal.getDate() != null) {
            fechaFinal = UiUtils.formatDate(this.jDateChooserFechaFinal.getDate());
        }
        List<Comanda> tickets;
        // The id text is passed as typed. Every caller either checks that it is empty or all
        // digits (onSearchClicked, the payment delete refresh) or clears it first (the filter
        // handlers).
        if ((tickets = SaleLine.findOrdersWithPayments(this.jTextFieldIdComanda.getText(), fechaInicio, fechaFinal)) == null) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_OopsError", "Oops ha ocurrido un error"));
            return;
        }
        if (tickets.isEmpty()) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_SinResultadosBusqueda", "Sin resultados de b\u00fasqueda"));
            return;
        }
        // The model is emptied before it is refilled, so rows from earlier searches never
        // accumulate.
        DefaultTableModel m = (DefaultTableModel)this.jTableComandas.getModel();
        UiUtils.clearTable(this.jTableComandas);
        // Running sum of the cost of each ticket that is shown. It is added through
        // UiUtils.calculateRounded on every row and ends up in the total label.
        double e = 0.0;
        for (int i = 0; i < tickets.size(); ++i) {
            Comanda t = tickets.get(i);
            // Invoice-only mode keeps a ticket when InvoiceManager.invoices has its id and
            // matchesSearch accepts it with its invoice's client looked up.
            if (withInvoice && !withoutInvoice) {
                if (!InvoiceManager.invoices.containsKey(tickets.get(i).id) || !this.matchesSearch(t, true)) continue;
                InterfazInformeTickets.addTicketRow(m, tickets, i);
                e = UiUtils.calculateRounded(e, tickets.get(i).cost, "suma");
                continue;
            }
            if (withoutInvoice && !withInvoice) {
                // A ticket without an invoice has no client to look up.
                if (InvoiceManager.invoices.containsKey(tickets.get(i).id) || !this.matchesSearch(t, false)) continue;
                InterfazInformeTickets.addTicketRow(m, tickets, i);
                e = UiUtils.calculateRounded(e, tickets.get(i).cost, "suma");
                continue;
            }
            // With both or neither checkbox set, no client is looked up. A non-empty NIF or name
            // filter therefore rejects every ticket in this mode, and only the payment filter
            // decides when both are blank.
            if (!this.matchesSearch(t, false)) continue;
            InterfazInformeTickets.addTicketRow(m, tickets, i);
            e = UiUtils.calculateRounded(e, tickets.get(i).cost, "suma");
        }
        // The count is read from the model after filling, so it counts only the rows that passed
        // the filters.
        int registros = m.getRowCount();
        this.jLabelTotal.setText(AppConfig.format2(ComandaManager.totalLabelFormat, e));
        this.jTableComandas.setModel(m);
        registrosJLabel.setText(String.format(AppConfig.translate("Fmt_RegistrosEncontrados", "Registros encontrados: %d"), registros));
        // The export and delete icons show only when at least one row was found. The early returns
        // above leave them as they were.
        materialIcon1.setVisible(registros > 0);
        materialIconBorrar.setVisible(registros > 0);
        // The preferred height grows by 21 pixels per row so the scroll pane can reach every row;
        // for example, 30 rows give 630 pixels.
        this.jTableComandas.setPreferredSize(new Dimension(800, m.getRowCount() * 21));
    }

    /**
     * Applies the client NIF and name filters from the two predictive combos, then the payment
     * filter. When both combo texts are blank, only matchesPaymentFilter decides. Otherwise the
     * ticket needs a client, which exists only when withInvoice is true. That client's NIF or full
     * name must contain the trimmed text, compared in upper case; a match on either field is
     * enough.
     */
    private boolean matchesSearch(Comanda t, boolean withInvoice) {
        boolean result = false;
        // The editor item is read rather than the selected item, so text typed in the combo
        // filters even when it was not picked from the list.
        String dnifString = this.nifComboPredictivo.getEditor().getItem().toString();
        String dNombreString = this.nombreComboPredictivo.getEditor().getItem().toString();
        int dnizErrones = dnifString.trim().length();
        int dNombreErrones = dNombreString.trim().length();
        InvoiceManager.Client dCliente = null;
        if (withInvoice) {
            // The client is looked up by the NIF stored on the ticket's invoice. Callers pass true
            // only after checking that invoices contains the id. When no client is found for that
            // NIF, the client stays null and any NIF or name filter then rejects the ticket.
            dCliente = (InvoiceManager.Client) InvoiceManager.getClients().get(InvoiceManager.invoices.get(t.id).nif);
        }
        // Example: a NIF text of ' b12 ' matches a client NIF 'XB123', because both are trimmed or
        // upper-cased before the contains test.
        if (dnizErrones + dNombreErrones > 0) {
            if (dCliente != null && dnifString.trim().length() > 0 && dCliente.nif.toUpperCase().contains(dnifString.trim().toUpperCase()) || dCliente != null && dNombreString.trim().length() > 0 && dCliente.getFullName().toUpperCase().contains(dNombreString.trim().toUpperCase())) {
                result = this.matchesPaymentFilter(t);
            }
        } else {
            result = this.matchesPaymentFilter(t);
        }
        return result;
    }

    /**
     * Decides whether a ticket passes the payment state and payment method radio buttons. The
     * costs of the ticket's lines are summed first. The paid state means paid == 1 with a positive
     * sum. In the paid or all-states branch, the method filters look for a line with a given
     * tariffId. Otherwise the pending state accepts paid == 0, or paid == 1 with a sum of zero or
     * less, and the transferred state accepts paid == 2.
     */
    private boolean matchesPaymentFilter(Comanda t) {
        List<ComandaProducto> lis = t.lines;
        double totalComanda = lis.stream().collect(Collectors.summingDouble(c -> c.cost));
        // The state test comes first. For example, with Pagado selected, a ticket with paid == 0
        // goes to the else branch; there neither Pendiente nor Traspasado is selected, so the
        // ticket is rejected.
        if (this.radioButtonPagado.isSelected() && t.paid == 1 && totalComanda > 0.0 || this.radioButtonEstadoTodos.isSelected()) {
            if (radioButtonMetodoPagoEfectivo.isSelected()) {
                // Passes when any line has tariffId 1, the value the payment tabs label Efectivo.
                // A ticket with lines of both tariffs passes both the cash and the card filter.
                return lis.stream().filter(c -> {
                    switch (c.tariffId) {
                        case 1: {
                            return true;
                        }
                    }
                    return false;
                }).findFirst().isPresent();
            }
            if (radioButtonMetodoPagoTarjeta.isSelected()) {
                // Same test for tariffId 2, the value the payment tabs label Tarjeta.
                return lis.stream().filter(c -> {
                    switch (c.tariffId) {
                        case 2: {
                            return true;
                        }
                    }
                    return false;
                }).findFirst().isPresent();
            }
            // Mixto is decided only by the ticket having exactly two lines, whatever their tariffs
            // are.
            if (radioButtonMetodoPagoMixto.isSelected() && t.lines.size() == 2) {
                return true;
            }
            if (this.radioButtonMetodoPagoTodos.isSelected()) {
                return true;
            }
        } else {
            // A paid flag with a line sum of zero or less counts as pending. Example: paid 1 with
            // lines summing 0.0 fails the paid test above and is accepted here.
            if (this.radioButtonPendiente.isSelected() && (t.paid == 0 || t.paid == 1 && totalComanda <= 0.0)) {
                return true;
            }
            if (this.radioButtonTraspasado.isSelected() && t.paid == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends one row in the column order that the rest of the class reads back by index: 0 id, 1
     * formatted date, 2 cost with the euro symbol, 3 table id (hidden column), 4 HTML status cell.
     * The status is built from the sum of line costs, not from t.cost.
     */
    private static void addTicketRow(DefaultTableModel m, List<Comanda> tickets, int i) {
        Comanda t = tickets.get(i);
        double totalComanda = t.lines.stream().collect(Collectors.summingDouble(c -> c.cost));
        // A new formatter per row. The minute-level date text it produces is what the preview and
        // print later pass to ImprimirTicket as the ticket date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String pagado = UiUtils.paymentStatusHtml(t, totalComanda);
        m.addRow(new Object[]{t.id, sdf.format(t.date), AppConfig.format2("%s " + AppConfig.euroSymbol, t.cost), t.tableId, pagado});
    }

    /**
     * Handles a press on the ticket list. It reads the pressed row's cells back, loads that
     * order's lines into ComandaManager's shared lists, shows the ticket preview, prepares the
     * current invoice, and fills the article, payment summary and payment detail tables. A double
     * click on the status column of an unpaid or partly paid ticket then offers payment through
     * MetodosPago. Any exception, such as a press below the last row where rowAtPoint gives -1, is
     * caught and only logged.
     */
    private void onTicketRowClicked(MouseEvent evt) {
        try {
            int fila = this.jTableComandas.rowAtPoint(evt.getPoint());
            int idComanda = Integer.valueOf(this.jTableComandas.getValueAt(fila, 0).toString());
            String fecha = this.jTableComandas.getValueAt(fila, 1).toString();
            // The static idComanda is set here. generateInvoice and the refresh after a payment
            // delete read it later.
            InterfazInformeTickets.idComanda = idComanda;
            int idMesa = Integer.valueOf(this.jTableComandas.getValueAt(fila, 3).toString());
            // The amount cell becomes a number by switching the decimal comma to a dot and
            // stripping the euro symbol; '12,50' plus the symbol gives 12.5.
            double totalTicket = Double.valueOf(this.jTableComandas.getValueAt(fila, 2).toString().replace(",", ".").replace(AppConfig.euroSymbol, "").trim());
            // This must run before the ImprimirTicket call and the article loop, because both read
            // the lists it fills in ComandaManager.
            ComandaManager.loadComandaLines(idComanda);
            // A table id of 0 means the ticket has no table; the preview then shows the
            // parked-ticket label instead of a table number.
            Mesa m = idMesa == 0 ? null : MesaDao.mesasById.get(idMesa);
            this.jTableComandas.getValueAt(fila, 4).toString().contains("data-pago-estado='si'");
            ImprimirTicket it = new ImprimirTicket("" + idComanda, String.format("%s", m != null ? String.format(AppConfig.translate("Fmt_MesaNumero", "Mesa %s"), m.numero) : AppConfig.translate("Ui_TicketAparcado", "Ticket aparcado")), "" + totalTicket, fecha, ComandaManager.lineNames, ComandaManager.quantities, ComandaManager.discounts, ComandaManager.lineTotals, ComandaManager.unitPrices, "", ComandaManager.comensales);
            ImprimirTicket.MostrarTicket(it, this.jPanelPreviewTicket);
            // Builds the current invoice for this order and amount. The client lookup and the
            // printInvoice call below work on it, as do the invoice buttons afterwards.
            facturas.createCurrentInvoice(idComanda, totalTicket);
            // The modify-client button is shown only for orders that already have an invoice.
            this.cambiarDatosClienteButton.setVisible(InvoiceManager.invoices.containsKey(idComanda));
            if (InvoiceManager.invoices.containsKey(idComanda)) {
                // Clients are looked up by the upper-cased NIF, which matches how
                // setClienteDesdeTextField stores new clients in the map.
                InvoiceManager.currentInvoice.setClient(InvoiceManager.clients.get(InvoiceManager.invoices.get(idComanda).nif.toUpperCase()));
            }
            InvoiceManager.getCurrentInvoice().printInvoice();
            // Row i takes index i from each parallel list in ComandaManager, so those lists must
            // be at least as long as productIds. The last column is the line total after that
            // line's discount.
            DefaultTableModel model = (DefaultTableModel)this.jTableComandaArticulos.getModel();
            UiUtils.clearTable(this.jTableComandaArticulos);
            for (int i = 0; i < ComandaManager.productIds.size(); ++i) {
                model.addRow(new Object[]{ComandaManager.productIds.get(i), ComandaManager.lineNames.get(i), ComandaManager.quantities.get(i), ComandaManager.unitPrices.get(i), ComandaManager.discounts.get(i), ComandaManager.discountedPrice(ComandaManager.lineTotals.get(i), ComandaManager.discounts.get(i))});
            }
            this.jTableComandaArticulos.setModel(model);
            // Both payment tables are cleared first, because loadPaymentsTable and
            // setComandaPagosTable2 only add rows.
            UiUtils.clearTable(jTableComandasPagos);
            UiUtils.clearTable(this.jTableComandasPagos2);
            this.loadPaymentsTable(jTableComandasPagos, idComanda);
            this.setComandaPagosTable2(this.jTableComandasPagos2, idComanda);
            String pES = "";
            // Payment is offered only when all of these hold: the status column is selected, the
            // press is a double click, and the status HTML carries the 'no' or 'falta' payment
            // marker. The user must also answer yes. pES is assigned inside the first marker test,
            // so the 'falta' test reads the same cell.
            if (this.jTableComandas.getSelectedColumn() == 4 && evt.getClickCount() == 2 && ((pES = this.jTableComandas.getValueAt(this.jTableComandas.getSelectedRow(), 4).toString()).contains("data-pago-estado='no'") || pES.contains("data-pago-estado='falta'")) && JOptionPane.showConfirmDialog(this, AppConfig.translate("Dlg_DeseaPagar", "\u00bfDesea pagar?"), AppConfig.translate("Titulo_Generico", "Titulo"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                // The ComandaProducto serves as the template handed to MetodosPago. It holds the
                // order id, the establishment, and the employee's user key in priceId, the same
                // field the payment tables later use to look up the employee name.
                ComandaProducto comanda = new ComandaProducto();
                comanda.comandaId = Integer.valueOf("" + this.jTableComandas.getValueAt(this.jTableComandas.getSelectedRow(), 0));
                comanda.establishmentId = AppConfig.establishmentId;
                comanda.priceId = AppConfig.employee.userKey;
                comanda.notes = "";
                // The amount is the text before the first space of the amount cell, with the comma
                // turned into a dot; '12,50' plus the symbol gives 12.5.
                Double cost = Double.valueOf(("" + this.jTableComandas.getValueAt(this.jTableComandas.getSelectedRow(), 2)).split(" ")[0].replace(",", "."));
                new MetodosPago(this, comanda, cost.doubleValue(), jTableComandasPagos, this.jTableComandasPagos2).setVisible(true);
                // This panel is passed to MetodosPago as its first argument and is disabled once
                // that window is shown.
                this.setEnabled(false);
            }
        }
        catch (Exception e) {
            System.err.println("ARRAY OUT OF BOUNDS CONTROLADO");
        }
    }

    /**
     * Gates both delete actions. When the logged-in employee lacks access 5, a no-permission
     * message naming that permission is shown and false is returned.
     */
    private static boolean checkAccessAllowed() {
        if (!AppConfig.employee.hasAccess(5)) {
            UiUtils.showNoPermissionMessage(PermissionManager.permissionName(5));
            return false;
        }
        return true;
    }

    /**
     * Loads the payment table for a given order
     * @param table The JTable to load the payments into
     * @param comandaID The ID of the order to load payments for
     */
    void loadPaymentsTable(JTable table, int comandaID) {
        // Builds one summary row for the order. Each undated payment counts only up to the amount
        // still pending, so the counted sum never exceeds the ticket total. The total comes from
        // the amount cell of the selected ticket row, so a ticket row must be selected. With no
        // payments, a row of dashes is added with the full total under Importe.
        DefaultTableModel model = (DefaultTableModel)jTableComandasPagos.getModel();
        ArrayList<ComandaProducto> pagos = ComandaManager.listPayments(comandaID);
        // The amount cell is cut at its first space, and commas become dots through split and
        // join; '12,50' plus the symbol gives 12.50.
        double total = Double.parseDouble(String.join(".", this.jTableComandas.getValueAt(this.jTableComandas.getSelectedRow(), 2).toString().split(" ")[0].split(",")));

        double importePendiente = total;
        if (pagos.isEmpty()) {
            model.addRow(new Object[]{comandaID, "---", "---", importePendiente, "---", "---", "---", "---", "---"});
        } else {
            double efectivo = 0;
            double tarjeta = 0;
            double otros = 0;
            double sumatotal = 0;
            Timestamp fechaPago = null;
            String nombreCamarero = "---";
            for (ComandaProducto pay : pagos) {
                // Payments with a non-null date are left out of every sum and of the date and
                // employee shown.
                if (pay.date != null) continue;
                double importePago;
                // When a payment is at least the pending amount, only the pending amount counts.
                // Example: total 20 with payments of 15 and 10; the first counts 15 and leaves 5,
                // and the second counts 5 and leaves 0, so Total pago is 20, not 25.
                if (UiUtils.calculate(pay.cost, importePendiente, "resta") >= 0) {
                    importePago = importePendiente;
                } else {
                    importePago = pay.cost;
                }
                // Pending never drops below zero.
                importePendiente = UiUtils.calculate(importePendiente, importePago, "resta") > 0 ? UiUtils.calculate(importePendiente, importePago, "resta") : 0;

                // tariffId 1 adds to Efectivo, 2 adds to Tarjeta, and any other value adds to
                // Otros.
                switch (pay.tariffId) {
                    case 1: {
                        efectivo = UiUtils.calculateRounded(efectivo, importePago, "suma");
                        break;
                    }
                    case 2: {
                        tarjeta = UiUtils.calculateRounded(tarjeta, importePago, "suma");
                        break;
                    }
                    default: {
                        otros = UiUtils.calculateRounded(otros, importePago, "suma");
                        break;
                    }
                }
                sumatotal = UiUtils.calculateRounded(sumatotal, importePago, "suma");
                // The date shown comes from the last counted payment in list order; the employee
                // name below does too.
                fechaPago = pay.createdAt;
                // A user id missing from UserRepository.users shows the translated "Desconocido"
                // instead of failing.
                nombreCamarero = UserRepository.users.containsKey(pay.priceId) ? UserRepository.users.get(pay.priceId).fullName() : AppConfig.translate("Pago_Desconocido", "Desconocido");
            }
            // Pending is the total minus the counted sum, floored at zero. Because of the capping,
            // it reaches zero once the payments cover the total.
            double pendiente = UiUtils.calculateRounded(total, sumatotal, "resta") <= 0.0 ? 0.0 : UiUtils.calculateRounded(total, sumatotal, "resta");
            // The id in the row is read from the selected ticket row rather than taken from
            // comandaID.
            model.addRow(new Object[]{this.jTableComandas.getValueAt(this.jTableComandas.getSelectedRow(), 0), fechaPago, nombreCamarero, total, efectivo, tarjeta, otros, sumatotal, pendiente});
        }
        table.setModel(model);
    }

    /**
     * Loads the individual payments of a given order
     * @param table The JTable to load the payments into
     * @param comandaID The ID of the order to load payments for
     */
    public void setComandaPagosTable2(JTable table, int comandaID) {
        // Lists each undated payment on its own row: order id, method label from tariffId, amount
        // as paid without capping, creation time, payment id in column 4, and a dash in the Borrar
        // column. onPaymentsTableClicked reads the payment id from column 4 when it deletes a
        // payment.
        DefaultTableModel model = (DefaultTableModel)this.jTableComandasPagos2.getModel();
        // The Borrar column is drawn with a button renderer. The drawn button does nothing itself;
        // the table's mouse listener handles the double click.
        this.jTableComandasPagos2.getColumnModel().getColumn(5).setCellRenderer(new JTableButtonRenderer(AppConfig.translate("Ui_Eliminar", "Eliminar")));
        ArrayList<ComandaProducto> pagos = ComandaManager.listPayments(comandaID);
        // The total is parsed as in loadPaymentsTable and used only for the row added when there
        // are no payments.
        double total = Double.parseDouble(String.join(".", this.jTableComandas.getValueAt(this.jTableComandas.getSelectedRow(), 2).toString().split(" ")[0].split(",")));
        if (pagos.isEmpty()) {
            String sinPagos = "---";
            // With no payments, one row shows the ticket total under Cantidad and dashes in the
            // other columns.
            model.addRow(new Object[]{comandaID, sinPagos, total, "---", "---", "---"});
        } else {

            for (ComandaProducto pay : pagos) {
                String pasarelas = "";
                if (pay.date != null) continue;
                switch (pay.tariffId) {
                    case 1: {
                        pasarelas = AppConfig.translate("Pago_Efectivo", "Efectivo");
                        break;
                    }
                    case 2: {
                        pasarelas = AppConfig.translate("Pago_Tarjeta", "Tarjeta");
                        break;
                    }
                    default: {
                        pasarelas = AppConfig.translate("Pago_Otros", "Otros");
                        break;
                    }
                }
                Timestamp fechaPago = pay.createdAt;
                double precio_actual = pay.cost;
                model.addRow(new Object[]{this.jTableComandas.getValueAt(this.jTableComandas.getSelectedRow(), 0), pasarelas, precio_actual, fechaPago, pay.id, "---"});
            }
        }
        table.setModel(model);
    }

    /**
     * Prints the selected ticket
     */
    private void printSelectedTicket() {
        // Prints the selected ticket with its own lines, table and date, as the preview shows it.
        // Nothing happens when no row is selected.
        int fila = this.jTableComandas.getSelectedRow();
        if (fila != -1) {
            // The amount is parsed from the cell as in the click handler: comma to dot, euro
            // symbol removed.
            double totalTicket = Double.valueOf(this.jTableComandas.getValueAt(fila, 2).toString().replace(",", ".").replace(AppConfig.euroSymbol, "").trim());
            int idComanda = (Integer)this.jTableComandas.getValueAt(this.jTableComandas.getSelectedRow(), 0);
            // The lines are reloaded into ComandaManager's lists for this id, so the printout
            // follows the selected row even when another ticket was clicked last.
            ComandaManager.loadComandaLines(idComanda);
            int idMesa = Integer.valueOf(this.jTableComandas.getValueAt(fila, 3).toString());
            Mesa m = idMesa == 0 ? null : MesaDao.mesasById.get(idMesa);
            // Built with the same arguments as the preview in onTicketRowClicked, but print()
            // sends it out instead of drawing it in the preview panel.
            ImprimirTicket t = new ImprimirTicket("" + idComanda, String.format("%s", m != null ? String.format(AppConfig.translate("Fmt_MesaNumero", "Mesa %s"), m.numero) : AppConfig.translate("Ui_TicketAparcado", "Ticket aparcado")), "" + totalTicket, this.jTableComandas.getValueAt(fila, 1).toString(), ComandaManager.lineNames, ComandaManager.quantities, ComandaManager.discounts, ComandaManager.lineTotals, ComandaManager.unitPrices, "", ComandaManager.comensales);
            t.print();
        }
    }

    /**
     * Prints the invoice for the current selected ticket
     */
    private static void printInvoice() {
        // The current invoice counts as generated only when invoices has its id. Otherwise a
        // dialog says the invoice must be generated first.
        if (InvoiceManager.invoices.containsKey(InvoiceManager.currentInvoice.getInvoiceId())) {
            InvoiceManager.getCurrentInvoice().view.print();
        } else {
            String message = AppConfig.translate("Dlg_NoImprimirFacturaSinGenerar", "<html><body>No puedes imprimir la factura.<br>Primero hay que generarla.</body></html>");
            String title = AppConfig.translate("Titulo_Factura", "Factura");
            JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Generar factura para el ticket seleccionado
     */
    private void generateInvoice() {
        int fila = this.jTableComandas.getSelectedRow();
        // With no row selected there is no status to read; the check below then asks for one.
        String pagado = fila == -1 ? "" : this.jTableComandas.getValueAt(fila, 4).toString();
        // A status cell containing 'Traspaso' blocks invoicing with a message. This test runs
        // before the row-selection test.
        if (pagado.contains("Traspaso")) {
            String errorMessage = AppConfig.translate("Dlg_NoFacturaTraspasoPms", "Lo sentimos no se puede generar una factura de una comanda traspasada al PMS");
            JOptionPane.showMessageDialog(null, errorMessage);
            return;
        }
        // This is a new invoice, not a client edit, so the edit flag and the form are reset before
        // the dialog may open.
        InterfazInformeTickets.isModificandoCliente = false;
        this.clearClientForm("");
        // The dialog opens only when a row is selected, the current invoice id is not -1, and that
        // id is not yet in invoices. An id already present shows the existing invoice's number and
        // client instead.
        if (fila != -1 && InvoiceManager.currentInvoice.getInvoiceId() != -1) {
            if (!InvoiceManager.invoices.containsKey(InvoiceManager.currentInvoice.getInvoiceId())) {
                this.jLabelCabeceraDatosCliente.setText(AppConfig.translate("Titulo_GenerandoFactura", "Generando factura"));
                modalDatosCliente.setVisible(true);
            } else {
                // The invoice number is read with the static idComanda from the last row click,
                // and the NIF is read from the current invoice's client.
                int idFactura = InvoiceManager.invoices.get(idComanda).number;
                String nifCliente = InvoiceManager.currentInvoice.getClient().nif.toUpperCase();
                String zMessage1 = AppConfig.translate("Dlg_FacturaYaGenerada", "<html><body>No puedes generar la factura.<br>La factura N\u00ba %d ya ha sido generada para el cliente %s.</body></html>");
                String message = String.format(zMessage1, idFactura, nifCliente);
                String zTitle = AppConfig.translate("Titulo_Factura", "Factura");
                JOptionPane.showMessageDialog(null, message, zTitle, JOptionPane.INFORMATION_MESSAGE);
            }
        } else {
            String zMessage1 = AppConfig.translate("Dlg_SeleccionarTicketFactura", "<html><body>Para generar factura debes seleccionar un ticket primero</body></html>");
            String zError = AppConfig.translate("Titulo_Factura", "Factura");
            JOptionPane.showMessageDialog(null, zMessage1, zError, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Action when "Confirmar" is clicked in the client dialog
     */
    private void confirmClientForm() {
        // Runs when Confirmar is pressed in the client dialog. It checks that the required fields
        // for the chosen client type are filled, plus country and state for companies, then calls
        // setClienteDesdeTextField and acts on its code. Code 0 saves the invoice, 1 shows the
        // invalid-client message, and 2 shows operation cancelled; other codes end here with
        // nothing more shown.
        int clienteEmpresa = clienteEmpresaNoRadio.isSelected() ? 0 : 1;
        // Individuals need NIF, name and surnames. Companies need NIF, name, address, city and
        // postal code.
        Component[] parametrosCliente = clienteEmpresa == 0 ? new Component[]{InterfazInformeTickets.nifClienteTextField, InterfazInformeTickets.nombreClienteTextField, InterfazInformeTickets.apellidosClienteTextField} : new Component[]{InterfazInformeTickets.nifClienteTextField, InterfazInformeTickets.nombreClienteTextField, InterfazInformeTickets.direccionClienteTextField, InterfazInformeTickets.ciudadClienteTextField, InterfazInformeTickets.cpClienteTextField};
        int fieldsValid = 0;
        // Both arrays above have entries, so fieldsValid starts at 1.
        if (parametrosCliente.length > 0) {
            fieldsValid = 1;
        }
        if (clienteEmpresa == 1 && fieldsValid != 0) {
            // For a company, the selected country and the selected state must both give non-empty
            // text.
            fieldsValid = String.valueOf(paisesComboBox.getSelectedItem()).length() > 0 && String.valueOf(estadosComboBox.getSelectedItem()).length() > 0 ? 1 : 0;
        }
        // The loop stops at the first blank text field; text made only of spaces counts as blank.
        for (int i = 0; i < parametrosCliente.length && fieldsValid != 0; ++i) {
            if (!(parametrosCliente[i] instanceof JTextField) || ((JTextField)parametrosCliente[i]).getText().trim().length() != 0) continue;
            fieldsValid = 0;
        }
        if (fieldsValid != 0) {
            // The NIF is trimmed and upper-cased once here, then used both for saveInvoice and for
            // the invoice record.
            String nif = InterfazInformeTickets.nifClienteTextField.getText().trim().toUpperCase();
            switch (this.setClienteDesdeTextField()) {
                case 0: {
                    String message;
                    if (isModificandoCliente) {
                        message = AppConfig.translate("Dlg_ClienteModificadoOk", "<html><body>Cliente modificado con \u00e9xito.</body></html>");
                        this.clearClientForm("");
                        modalDatosCliente.setVisible(false);
                        this.cambiarDatosClienteButton.setVisible(true);
                        isModificandoCliente = false;
                        InvoiceManager.currentInvoice.view.repaint();
                        JOptionPane.showMessageDialog(null, message, AppConfig.translate("Titulo_Factura", "Factura"), JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    // saveInvoice returns a pair. result[0] is the outcome: 1 saved, 2 an invoice
                    // already exists for the order, 3 or any other value an error. result[1] is
                    // passed on to addInvoiceRecord when the save succeeds.
                    int[] result = InvoiceManager.getCurrentInvoice().saveInvoice(nif);
                    int facturaId = InvoiceManager.getCurrentInvoice().getInvoiceId();
                    switch (result[0]) {
                        case 1: {
                            message = AppConfig.translate("Dlg_FacturaGeneradaOk", "<html><body>Factura generada con \u00e9xito.<br>Ahora es posible imprimir factura.</body></html>");
                            // Only a successful save records the invoice, hides the dialog and
                            // shows the modify-client button.
                            facturas.addInvoiceRecord(nif, new Date(), result[1]);
                            this.clearClientForm("");
                            modalDatosCliente.setVisible(false);
                            this.cambiarDatosClienteButton.setVisible(true);
                            isModificandoCliente = false;
                            break;
                        }
                        case 2: {
                            message = String.format(AppConfig.translate("Dlg_FacturaYaEmitidaComanda", "<html><body>Ya existe una factura para esta comanda.<br>Utiliza el filtro de facturas emitidas (N\u00ba Ticket: %d).</body></html>"), facturaId);
                            break;
                        }
                        case 3: {
                            message = AppConfig.translate("Dlg_ErrorGuardarFactura", "<html><body>Ha ocurrido un error inesperado.<br>No ha sido posible guardar la factura.</body></html>");
                            break;
                        }
                        default: {
                            message = AppConfig.translate("Dlg_ErrorGuardarFactura", "<html><body>Ha ocurrido un error inesperado.<br>No ha sido posible guardar la factura.</body></html>");
                        }
                    }
                    // The invoice view is repainted for every save outcome, so it shows the client
                    // attached by setClienteDesdeTextField.
                    InvoiceManager.currentInvoice.view.repaint();
                    JOptionPane.showMessageDialog(null, message, AppConfig.translate("Titulo_Factura", "Factura"), JOptionPane.INFORMATION_MESSAGE);
                    break;
                }
                case 1: {
                    UiUtils.showInvalidClientMessage();
                    break;
                }
                case 2: {
                    JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_OperacionCancelada", "Operaci\u00f3n cancelada"), AppConfig.translate("Titulo_Factura", "Factura"), JOptionPane.INFORMATION_MESSAGE);
                }
            }
        } else {
            UiUtils.showMissingParamsMessage(AppConfig.translate("Ent_paraCrearUna", "crear una"), AppConfig.translate("Ent_Factura", "Factura"));
        }
    }

    /**
     * Cancel client dialog
     */
    private void cancelClientDialog() {
        // isModificandoCliente is left as it is here. generateInvoice and modifyClientData each
        // set it before they reopen the dialog.
        modalDatosCliente.setVisible(false);
        this.clearClientForm("");
    }

    /**
     * Search client by NIF field
     */
    private void searchClientByNif() {
        // Looks up the trimmed NIF in upper case. On a hit, the form is filled from the stored
        // client. On a miss, a message shows and the form is cleared, keeping the typed NIF in
        // upper case so the rest can be filled in for a new client. An empty field shows the
        // missing-parameter message.
        String nifValue = InterfazInformeTickets.nifClienteTextField.getText().trim();
        if (nifValue.length() > 0) {
            if (InvoiceManager.getClients().containsKey(nifValue.toUpperCase())) {
                this.loadClientIntoForm(nifValue.toUpperCase());
            } else {
                String message = String.format(AppConfig.translate("Dlg_ClienteNifNoExiste", "<html><body>No existe ning\u00fan cliente con NIF: %s.<br><br>Completa los campos del cliente para generar factura.</body></html>"), nifValue.toUpperCase());
                String zTitle = AppConfig.translate("Titulo_DatosCliente", "Datos del cliente");
                JOptionPane.showMessageDialog(null, message, zTitle, JOptionPane.INFORMATION_MESSAGE);
                this.clearClientForm(nifValue.toUpperCase());
            }
        } else {
            UiUtils.showMissingParamsMessage(AppConfig.translate("Ent_paraBuscarClientePor", "buscar un cliente por"), AppConfig.translate("Ent_NIF_corto", "NIF"));
        }
    }

    /**
     * Validates the email in the client form
     */
    private static void formatEmailField() {
        // Runs on Enter in the email field and applies the same email validator as the key
        // handlers.
        UiUtils.validateField(InterfazInformeTickets.emailClienteTextField1, UiUtils.emailValidator);
    }

    /**
     * Select client as individual
     */
    private void selectIndividualClient() {
        // Switches the form to individual mode. The two radios are set by hand so that only one is
        // selected, the address labels lose the red required mark, and the name label and search
        // button switch to person wording with surnames visible.
        clienteEmpresaNoRadio.setSelected(true);
        clienteEmpresaSiRadio.setSelected(false);
        String[] labels = new String[]{
                AppConfig.translate("Lbl_Direccion", "Direcci\u00f3n"),
                AppConfig.translate("Lbl_Ciudad", "Ciudad"),
                AppConfig.translate("Lbl_Pais", "Pa\u00eds"),
                AppConfig.translate("Lbl_Estado", "Estado"),
                AppConfig.translate("Lbl_CP", "CP")
        };
        InterfazInformeTickets.setAddressLabels(new JLabel[]{this.direccionClienteJLabel, this.ciudadClienteJLabel, this.paisClienteJLabel, this.estadoClienteJLabel, this.cpClienteJLabel}, labels, false);
        InterfazInformeTickets.setNameLabelMode(InterfazInformeTickets.nombreClienteJLabel, clienteEmpresaSiRadio.isSelected());
    }

    /**
     * Select client as company
     */
    private void selectCompanyClient() {
        // Switches the form to company mode. The address, city, country, state and postal code
        // labels get a red asterisk, matching the extra fields confirmClientForm requires for
        // companies, and the surnames field is hidden.
        clienteEmpresaSiRadio.setSelected(true);
        clienteEmpresaNoRadio.setSelected(false);
        String[] labels = new String[]{
                AppConfig.translate("Lbl_Direccion", "Direcci\u00f3n"),
                AppConfig.translate("Lbl_Ciudad", "Ciudad"),
                AppConfig.translate("Lbl_Pais", "Pa\u00eds"),
                AppConfig.translate("Lbl_Estado", "Estado"),
                AppConfig.translate("Lbl_CP", "CP")
        };
        InterfazInformeTickets.setAddressLabels(new JLabel[]{this.direccionClienteJLabel, this.ciudadClienteJLabel, this.paisClienteJLabel, this.estadoClienteJLabel, this.cpClienteJLabel}, labels, true);
        InterfazInformeTickets.setNameLabelMode(InterfazInformeTickets.nombreClienteJLabel, clienteEmpresaSiRadio.isSelected());
    }

    /**
     * Country combo listener
     */
    private static void onCountryChanged() {
        // Rebuilds the state combo from the selected country's states in InvoiceManager.countries;
        // an empty selection leaves a single empty state. It runs on every action of the country
        // combo, including the setSelectedItem calls in loadClientIntoForm and clearClientForm, so
        // the states are in place before a state is selected.
        String pais = String.valueOf(paisesComboBox.getSelectedItem());
        InterfazInformeTickets.estadosComboBox.removeAllItems();
        if (pais.length() > 0) {
            for (Paises.State estado : InvoiceManager.countries.paises.get(pais).states) {
                InterfazInformeTickets.estadosComboBox.addItem(estado.name);
            }
        } else {
            InterfazInformeTickets.estadosComboBox.addItem("");
        }
    }

    /**
     * Searches clients by name (or company name) and loads the chosen one into the form
     */
    private void searchClientByName() {
        // Searches the stored clients by the name field: for companies the name alone, for
        // individuals name plus a space plus surnames, case-insensitively. No match shows a
        // message, and one match loads that client. Several matches open a small window with a
        // combo of 'name [surnames] NIF' entries; choosing one loads that client and hides the
        // window.
        boolean clienteEmpresa = clienteEmpresaSiRadio.isSelected();
        String nombreCliente = InterfazInformeTickets.nombreClienteTextField.getText().trim();
        String apellidoCliente = InterfazInformeTickets.apellidosClienteTextField.getText().trim();
        ArrayList<String> nombresCoincidentes = new ArrayList<String>();
        int camposError = 0;
        if (clienteEmpresa && nombreCliente.length() == 0) {
            UiUtils.showMissingParamsMessage(AppConfig.translate("Ent_paraBuscarClientePor", "buscar un cliente por"), AppConfig.translate("Ent_Sociedad", "Sociedad"));
            camposError = 1;
        } else if (!clienteEmpresa && (nombreCliente = nombreCliente + " " + apellidoCliente).trim().length() == 0) {
            UiUtils.showMissingParamsMessage(AppConfig.translate("Ent_paraBuscarClientePor", "buscar un cliente por"), AppConfig.translate("Ent_NombreYApellido", "Nombre y Apellido"));
            camposError = 1;
        }
        if (camposError == 0) {
            for (Map.Entry p : InvoiceManager.clients.entrySet()) {
                InvoiceManager.Client c2 = (InvoiceManager.Client)p.getValue();
                if (clienteEmpresa) {
                    if (!c2.name.toUpperCase().contains(nombreCliente.toUpperCase())) continue;
                    nombresCoincidentes.add(c2.name + " " + c2.nif);
                    continue;
                }
                if (!(c2.name + " " + c2.surnames).toUpperCase().contains(nombreCliente.toUpperCase())) continue;
                nombresCoincidentes.add(c2.name + " " + c2.surnames + " " + c2.nif);
            }
            switch (nombresCoincidentes.size()) {
                case 0: {
                    String message = String.format(AppConfig.translate("Dlg_NoClientesNombre", "<html><body>No existen clientes con el nombre:<br>%s</body></html>"), nombreCliente);
                    String zTitle = AppConfig.translate("Titulo_Factura", "Factura");
                    JOptionPane.showMessageDialog(null, message, zTitle, JOptionPane.INFORMATION_MESSAGE);
                    break;
                }
                case 1: {
                    // The NIF is taken as the last space-separated token of the match text, so
                    // names with spaces still resolve, as long as the NIF has none.
                    String[] clienteName = nombresCoincidentes.get(0).split(" ");
                    this.loadClientIntoForm(clienteName[clienteName.length - 1]);
                    break;
                }
                default: {
                    JComboBox clientesCombo = new JComboBox<>(nombresCoincidentes.toArray());
                    clientesCombo.addActionListener(e -> {
                        JComboBox source = (JComboBox)e.getSource();
                        // Climbs from the combo through the option pane, the content pane, the
                        // layered pane and the root pane to reach the JDialog built below. Any
                        // change to how that window is built breaks this cast.
                        JDialog zDialog = (JDialog)source.getParent().getParent().getParent().getParent().getParent();
                        String[] zClienteNombre = ("" + source.getSelectedItem()).split(" ");
                        loadClientIntoForm(zClienteNombre[zClienteNombre.length - 1]);
                        zDialog.setVisible(false);
                    });
                    String p = String.format(AppConfig.translate("Dlg_ClientesEncontradosSeleccione", "<html>Se han encontrado %d 'Clientes'. <br>Seleccione uno...</html>"), nombresCoincidentes.size());
                    // The empty options array gives an option pane with no buttons; it only
                    // carries the message, and the combo is added under it. Choosing a client is
                    // therefore the only action inside this window.
                    JOptionPane clienteNombres = new JOptionPane(p, 3, -1, null, new Object[0], null);
                    clienteNombres.add(clientesCombo);
                    JDialog ventana = new JDialog();
                    ventana.getContentPane().add(clienteNombres);
                    ventana.pack();
                    ventana.setLocationRelativeTo(GalveRo.mainFrame);
                    ventana.setVisible(true);
                }
            }
        }
    }

    /**
     * Resets the search filters unless the invoice filter is active
     */
    private void resetFilters(boolean b) {
        if (!b) {
            this.fillPredictiveCombos();
            this.setRadioSelection(metodosPago, new boolean[]{false, false, false, true}, false);
            this.setRadioSelection(estadosPago, new boolean[]{false, false, false, true}, false);
            InterfazInformeTickets.setRadioEnabled(metodosPago, true);
            facturasGeneradasCheckBox.setSelected(false);
            this.setPredictiveEnabled(false);
        }
    }

    /**
     * Enables or disables every button of a group. It is used to lock the method buttons while
     * Pendiente or Traspasado is chosen and to unlock them again.
     */
    private static void setRadioEnabled(JRadioButton[] investment, boolean isEnabled) {
        for (JRadioButton validValue : investment) {
            validValue.setEnabled(isEnabled);
        }
    }

    /**
     * Prepares and shows the export dialog. The 'all' option's text includes the number of listed
     * tickets. The 'selected' option is shown only when the article table has rows, which happens
     * after a ticket has been clicked.
     */
    protected void expTickettoExcel() {
        boolean b = this.jTableComandaArticulos.getRowCount() > 0;
        this.exportarTodoRadio.setText(String.format(AppConfig.translate("Fmt_ExportarResultadoBusquedaN", "Exportar el resultado de la b\u00fasqueda (%d)"), this.jTableComandas.getRowCount()));
        this.exportarTodoRadio.setSelected(true);
        this.exportarSeleccionRadio.setVisible(b);
        this.exportarSeleccionRadio.setSelected(false);
        modalExportarExcel.setVisible(true);
        modalExportarExcel.setLocationRelativeTo(GalveRo.mainFrame);
    }
    private void onExportIconClicked() {
        this.expTickettoExcel();
    }
    private void selectExportAll() {
        // The two export radios are set by hand through tipoExportExcel, in the order all then
        // selected, without reloading the ticket list.
        this.setRadioSelection(tipoExportExcel, new boolean[]{true, false}, false);
    }
    private static void closeExportDialog() {
        modalExportarExcel.setVisible(false);
    }
    private void selectExportSelected() {
        this.setRadioSelection(tipoExportExcel, new boolean[]{false, true}, false);
    }
    /**
     * Runs the chosen export. For the selected ticket, it asks whether to add the articles, builds
     * a workbook from the payment summary table, and may append the article rows below it. For all
     * results, it delegates to exportAllToExcel. The dialog is hidden afterwards in every case.
     */
    private void confirmExport() {
        int column;
        int paraExportar = this.exportarTodoRadio.isSelected() ? 0 : 1;
        Object[] doc;
        ImageIcon imicono = new ImageIcon(this.getClass().getResource("/imagenes/icono_excel.png"));
        switch (paraExportar) {
            case 1: {
                // The question is asked before any data check. The switch below reads the answer
                // as 0 to add the articles, 1 to export without them and 2 to cancel.
                int exportarArticulo = UiUtils.askYesNo(AppConfig.translate("Dlg_ExportarArticulosExcel", "\u00bfDesea adem\u00e1s exportar art\u00edculos?"), imicono, AppConfig.translate("Titulo_ExportandoTicketExcel", "Exportando el ticket a Excel"));
                // With no article rows, nothing is exported; the outer switch is left and the
                // dialog is hidden.
                if (this.jTableComandaArticulos.getRowCount() == 0) {
                    JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_NoHayDatos", "No hay datos"));
                    break;
                }
                // The column set passed to the workbook builder depends on whether the Otros cell
                // of the first summary row is a dash, which is the case when the ticket has no
                // payments.
                int[] noCols = jTableComandasPagos.getValueAt(0, 6).toString().compareTo("---") != 0 ? new int[]{7, 8} : new int[]{16, 17};
                doc = InterfazInformeTickets.createWorkbookForTable(jTableComandasPagos, noCols);
                switch (exportarArticulo) {
                    case 0: {
                        HSSFWorkbook document = (HSSFWorkbook)doc[0];
                        HSSFSheet hojaExcel = (HSSFSheet)doc[1];
                        String[][] dataExportar = SaleLine.tableToStrings(this.jTableComandaArticulos, true, true);
                        String[] columnas = SaleLine.getColumnNames(this.jTableComandaArticulos);
                        // The offset handed to fillSheet is the summary row count plus two, so 3
                        // for a single summary row.
                        column = jTableComandasPagos.getRowCount() + 2;
                        // The Total column of the article table (the sixth, as the sum columns
                        // count from 1) is summed.
                        int[] columasEuros = new int[]{6};
                        SaleLine.fillSheet(document, hojaExcel, dataExportar, columnas, null, columasEuros, null, null, column);
                        // Only the workbook at index 0 is exported; index 1 is the sheet that
                        // fillSheet wrote the articles into.
                        SaleLine.exportWorkbook((HSSFWorkbook)doc[0], false, null);
                        break;
                    }
                    case 1: {
                        SaleLine.exportWorkbook((HSSFWorkbook)doc[0], false, null);
                        break;
                    }
                    case 2: {
                        JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_OperacionCancelada", "Operaci\u00f3n cancelada"));
                        break;
                    }
                }
                break;
            }
            default: {
                this.exportAllToExcel();
            }
        }
        modalExportarExcel.setVisible(false);
    }
    /**
     * Builds one summary row per listed ticket in the shared payments model. Each payment is
     * capped at the pending amount, as in loadPaymentsTable, but the sums use plain
     * UiUtils.calculate. Deleted (dated) payments are skipped. A ticket without payments gets 0.0 in
     * every method column and its full amount as pending, so the amount columns stay numeric.
     */
    private void exportAllToExcel() {
        // The throwaway JTable only wraps the shared summary model so the workbook builder can
        // read it. Rows are added to jTableComandasPagos's own model, so that table also holds
        // them until it is cleared at the end.
        JTable decreasePayTable = new JTable();
        UiUtils.clearTable(jTableComandasPagos);
        DefaultTableModel model2 = (DefaultTableModel)jTableComandasPagos.getModel();
        for (int i = 0; i < this.jTableComandas.getModel().getRowCount(); ++i) {
            double importePendiente;
            // Ids and amounts are read from the model rather than the view, so rows go out in
            // insertion order even after a header sort.
            int id = Integer.parseInt(this.jTableComandas.getModel().getValueAt(i, 0).toString());
            ArrayList<ComandaProducto> pagos = ComandaManager.listPayments(id);
            // The total and the pending amount start equal; '8,40' plus the symbol gives 8.4 for
            // both.
            double total = importePendiente = Double.parseDouble(String.join(".", this.jTableComandas.getModel().getValueAt(i, 2).toString().split(" ")[0].split(",")));
            if (pagos.isEmpty()) {
                model2.addRow(new Object[]{id, "---", "---", total, 0.0, 0.0, 0.0, 0.0, total});
                continue;
            }
            double efectivo = 0.0;
            double tarjeta = 0.0;
            double otros = 0.0;
            double sumatotal = 0.0;
            Timestamp fechaPago = null;
            String nombreCamarero = "";
            for (ComandaProducto pay : pagos) {
                if (pay.date != null) continue;
                double payAmount = UiUtils.calculate(pay.cost, importePendiente, "resta") >= 0.0 ? importePendiente : pay.cost;
                importePendiente = UiUtils.calculate(importePendiente, payAmount, "resta") > 0.0 ? UiUtils.calculate(importePendiente, payAmount, "resta") : 0.0;
                if (pay.tariffId == 1) {
                    efectivo = UiUtils.calculate(efectivo, payAmount, "suma");
                } else if (pay.tariffId == 2) {
                    tarjeta = UiUtils.calculate(tarjeta, payAmount, "suma");
                } else {
                    otros = UiUtils.calculate(otros, payAmount, "suma");
                }
                sumatotal = UiUtils.calculate(sumatotal, payAmount, "suma");
                fechaPago = pay.createdAt;
                nombreCamarero = UserRepository.users.containsKey(pay.priceId) ? UserRepository.users.get(pay.priceId).fullName() : AppConfig.translate("Pago_Desconocido", "Desconocido");
            }
            double pendiente = UiUtils.calculate(total, sumatotal, "resta") <= 0.0 ? 0.0 : UiUtils.calculate(total, sumatotal, "resta");
            model2.addRow(new Object[]{this.jTableComandas.getModel().getValueAt(i, 0), fechaPago, nombreCamarero, total, efectivo, tarjeta, otros, sumatotal, pendiente});
        }
        decreasePayTable.setModel(model2);
        decreasePayTable.setEnabled(true);
        // The workbook is built from the temporary table with its own set of columns, not the set
        // used for a single ticket.
        Object[] document = InterfazInformeTickets.createWorkbookForTable(decreasePayTable, new int[]{4, 5, 6, 7, 8, 9});
        SaleLine.exportWorkbook((HSSFWorkbook)document[0], false, null);
        // The shared summary table is cleared at the end, so the payment summary tab stays empty
        // until a ticket is clicked again.
        UiUtils.clearTable(jTableComandasPagos);
    }
    /**
     * Opens the client dialog in edit mode for the current invoice's client. The form is cleared
     * first so leftover values do not show, isModificandoCliente makes setClienteDesdeTextField
     * update rather than create, and the fields are filled from the stored client by upper-cased
     * NIF.
     */
    private void modifyClientData() {
        this.clearClientForm("");
        isModificandoCliente = true;
        this.jLabelCabeceraDatosCliente.setText(AppConfig.translate("Titulo_ModificandoClienteDialog", "Modificando cliente"));
        this.loadClientIntoForm(InvoiceManager.currentInvoice.getClient().nif.toUpperCase());
        modalDatosCliente.setVisible(true);
    }
    /**
     * Empties the client-name label and hides the change-NIF window.
     */
    private void cancelNewNif() {
        this.jLabelNombreClienteNuevoNif.setText("");
        this.modalCambiarDatosCliente.setVisible(false);
    }
    private void validateNewNifField() {
        // The new NIF passes when its trimmed length is 2 to 14 characters; '1234567890' passes
        // and 'A' fails.
        UiUtils.validateField(this.jTextFieldNuevoNif, (Predicate<String>) dat -> {
            if (dat.trim().length() > 1 && dat.trim().length() < 15) {
                return true;
            }
            return false;
        });
    }

    /**
     * The validate and revalidate helpers below run on key press and on key release. They apply
     * the same check both times, so the field's state follows the text both before and after the
     * keystroke lands. The text each helper gets from validateField is discarded.
     */
    private static void validateNifField() {
        UiUtils.validateField(InterfazInformeTickets.nifClienteTextField, UiUtils.alphanumericNameValidator);
    }

    private static void validateNombreField() {
        UiUtils.validateField(InterfazInformeTickets.nombreClienteTextField, UiUtils.alphanumericNameValidator);
    }

    private static void validateApellidosField() {
        UiUtils.validateField(InterfazInformeTickets.apellidosClienteTextField, UiUtils.alphanumericNameValidator);
    }

    private static void validateTelefonoField() {
        // The phone counts as valid when it has more than 8 characters after trimming; 9 digits
        // pass and 8 fail.
        UiUtils.validateField(InterfazInformeTickets.telefonoClienteTextField, (Predicate<String>) dat -> {
            if (dat.trim().length() > 8) {
                return true;
            }
            return false;
        });
    }

    private static void validateDireccionField() {
        // Address uses the length-based validator with 4 as its length argument; city uses 3.
        UiUtils.validateFieldWithLength(InterfazInformeTickets.direccionClienteTextField, 4, UiUtils.textLengthValidator);
    }

    private static void validateCiudadField() {
        UiUtils.validateFieldWithLength(InterfazInformeTickets.ciudadClienteTextField, 3, UiUtils.textLengthValidator);
    }

    private static void validateCpField() {
        UiUtils.validateField(InterfazInformeTickets.cpClienteTextField, UiUtils.alphanumericNameValidator);
    }

    private static void revalidateNifField() {
        UiUtils.validateField(InterfazInformeTickets.nifClienteTextField, UiUtils.alphanumericNameValidator);
    }

    private static void revalidateNombreField() {
        UiUtils.validateField(InterfazInformeTickets.nombreClienteTextField, UiUtils.alphanumericNameValidator);
    }

    private static void revalidateApellidosField() {
        UiUtils.validateField(InterfazInformeTickets.apellidosClienteTextField, UiUtils.alphanumericNameValidator);
    }

    private static void revalidateTelefonoField() {
        UiUtils.validateField(InterfazInformeTickets.telefonoClienteTextField, (Predicate<String>) dat -> {
            if (dat.trim().length() > 8) {
                return true;
            }
            return false;
        });
    }

    private static void validateEmailField() {
        UiUtils.validateField(InterfazInformeTickets.emailClienteTextField1, UiUtils.emailValidator);
    }

    private static void revalidateEmailField() {
        UiUtils.validateField(InterfazInformeTickets.emailClienteTextField1, UiUtils.emailValidator);
    }

    private static void revalidateDireccionField() {
        UiUtils.validateFieldWithLength(InterfazInformeTickets.direccionClienteTextField, 4, UiUtils.textLengthValidator);
    }

    private static void revalidateCiudadField() {
        UiUtils.validateFieldWithLength(InterfazInformeTickets.ciudadClienteTextField, 3, UiUtils.textLengthValidator);
    }

    private static void revalidateCpField() {
        UiUtils.validateField(InterfazInformeTickets.cpClienteTextField, UiUtils.alphanumericNameValidator);
    }
    private void onExportLabelClicked() {
        this.expTickettoExcel();
    }
    /**
     * The label and the icon go through the same permission check before deleting, so neither path
     * can skip it.
     */
    private void onDeleteLabelClicked() {
        if (!InterfazInformeTickets.checkAccessAllowed()) {
            return;
        }
        this.deleteSelectedTickets();
    }
    private void onDeleteIconClicked() {
        if (!InterfazInformeTickets.checkAccessAllowed()) {
            return;
        }
        this.deleteSelectedTickets();
    }
    /**
     * Builds one InvoiceDocument per chosen ticket, either the selected rows or every listed row
     * depending on the export radio. It then builds one combined document from that list and
     * exports its view to PDF with its page count. With the selection option and no row selected,
     * it shows a message and returns, leaving the dialog open.
     */
    private void exportInvoicesToPdf() {
        List<InvoiceManager.InvoiceDocument> invoiceDocuments = new ArrayList<InvoiceManager.InvoiceDocument>();
        if (this.exportarSeleccionRadio.isSelected()) {
            if (this.jTableComandas.getSelectedRows().length == 0) {
                JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_SeleccionarMinimoUnTicket", "Tiene que seleccionar al menos un Ticket"));
                return;
            }
            // Selected view indices are used with the view's getValueAt, so after a sort each
            // index still points at the row the user sees.
            for (int s = 0; s < this.jTableComandas.getSelectedRows().length; ++s) {
                int idFacturacion = Integer.valueOf(this.jTableComandas.getValueAt(this.jTableComandas.getSelectedRows()[s], 0).toString());
                // The amount text has the space and euro symbol removed and its comma turned into
                // a dot before parsing.
                double precio = Double.valueOf(this.jTableComandas.getValueAt(this.jTableComandas.getSelectedRows()[s], 2).toString().replace(" " + AppConfig.euroSymbol, "").replace(",", "."));
                InvoiceManager.InvoiceDocument ds = facturas.new InvoiceDocument(facturas.establishmentData, idFacturacion, precio);
                invoiceDocuments.add(ds);
            }
        } else {
            for (int j = 0; j < this.jTableComandas.getRowCount(); ++j) {
                int idComandaFact = Integer.valueOf(this.jTableComandas.getValueAt(j, 0).toString());
                double totalComandaFact = Double.valueOf(this.jTableComandas.getValueAt(j, 2).toString().replace(" " + AppConfig.euroSymbol, "").replace(",", "."));
                InvoiceManager.InvoiceDocument df = facturas.new InvoiceDocument(facturas.establishmentData, idComandaFact, totalComandaFact);
                invoiceDocuments.add(df);
            }
        }
        // The combined document is built from all the collected documents, and its view and pages
        // feed the PDF export.
        InvoiceManager.InvoiceDocument df = facturas.new InvoiceDocument(facturas.establishmentData, invoiceDocuments);
        ViewFactura.exportarAPDF(df.view, df.getPages().size());
        // The export dialog is disposed after a PDF export, while confirmExport and Cancelar only
        // hide it.
        modalExportarExcel.dispose();
    }
    /**
     * Handles a double click on the Borrar column of the payment detail table. After a yes and a
     * second warning confirmation, deletePayment receives the payment id from column 4, and the
     * row is removed when the result is non-zero. After the first yes, whatever happens next, the
     * summary is rebuilt for the static idComanda and the ticket list reloads as in
     * onSearchClicked, so the paid status and total reflect the deletion.
     */
    private void onPaymentsTableClicked(MouseEvent evt) {
        if (this.jTableComandasPagos2.getSelectedColumn() == 5 && evt.getClickCount() == 2) {
            if (JOptionPane.showConfirmDialog(this, AppConfig.translate("Dlg_DeseaBorrar", "\u00bfDesea borrar?"), AppConfig.translate("Titulo_Generico", "Titulo"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                // The column test comes first, so this message appears only when the double click
                // left no row selected.
                if (this.jTableComandasPagos2.getSelectedRowCount() == 0) {
                    String message = AppConfig.translate("Dlg_SeleccioneTicket", "Por favor, seleccione un ticket");
                    String zTitle = AppConfig.translate("Titulo_NoTicketSeleccionado", "No ha seleccionado un Ticket");
                    JOptionPane.showMessageDialog(this, message, zTitle, JOptionPane.ERROR_MESSAGE);
                } else {
                    String title;
                    String message;
                    int confirmModal = JOptionPane.showConfirmDialog(this, AppConfig.translate("Dlg_BorrarUnTicket", "\u00bfEst\u00e1s seguro de querer borrar el ticket?"), AppConfig.translate("Titulo_BorradoTickets", "Borrado de Tickets"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if (confirmModal == JOptionPane.YES_OPTION) {
                        // The payment id is parsed from the cell's text. A row added for a ticket
                        // without payments holds a dash there instead.
                        if (ComandaManager.deletePayment(Integer.parseInt(String.valueOf(this.jTableComandasPagos2.getValueAt(this.jTableComandasPagos2.getSelectedRow(), 4)))) != 0) {
                            DefaultTableModel modelo = (DefaultTableModel)this.jTableComandasPagos2.getModel();
                            modelo.removeRow(this.jTableComandasPagos2.getSelectedRow());
                            message = AppConfig.translate("Dlg_TicketBorrado", "Ticket borrado");
                            title = AppConfig.translate("Titulo_InfoBorrado", "Informacion de Borrado");
                            JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            message = AppConfig.translate("Dlg_TicketsNoBorrados", "No se han borrado los Tickets seleccionados");
                            title = AppConfig.translate("Titulo_InfoBorrado", "Informacion de Borrado");
                            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
                // The refresh runs after the first confirmation even when the second is declined
                // or nothing was deleted.
                UiUtils.clearTable(jTableComandasPagos);
                this.loadPaymentsTable(jTableComandasPagos, idComanda);
                boolean idVacio = this.jTextFieldIdComanda.getText().trim().length() == 0;
                this.resetFilters(idVacio);
                if (!idVacio) {
                    facturasNoGeneradasCheckBox.setSelected(false);
                }
                if (this.jTextFieldIdComanda.getText().trim().matches("[0-9]*")) {
                    this.loadTicketsTable(facturasGeneradasCheckBox.isSelected(), facturasNoGeneradasCheckBox.isSelected());
                } else {
                    JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_NumeroTicketInvalido", "Introduzca un n\u00famero de ticket v\u00e1lido. \nN\u00ba de ticket formado \u00fanicamente por n\u00fameros."));
                }
            }
        }
    }
    /**
     * A non-empty id resets the other filters through resetFilters and unticks Facturas no
     * emitidas, so an id search is not narrowed by them. Only an empty or all-digit id reaches the
     * query; '12a' shows the invalid-number message, while an empty field searches by dates and
     * filters alone.
     */
    private void onSearchClicked() {
        boolean idVacio = this.jTextFieldIdComanda.getText().trim().length() == 0;
        this.resetFilters(idVacio);
        if (!idVacio) {
            facturasNoGeneradasCheckBox.setSelected(false);
        }
        if (this.jTextFieldIdComanda.getText().trim().matches("[0-9]*")) {
            this.loadTicketsTable(facturasGeneradasCheckBox.isSelected(), facturasNoGeneradasCheckBox.isSelected());
        } else {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_NumeroTicketInvalido", "Introduzca un n\u00famero de ticket v\u00e1lido. \nN\u00ba de ticket formado \u00fanicamente por n\u00fameros."));
        }
    }
    /**
     * Clears the id field so the checkbox applies across the date range, then reloads with both
     * checkbox states.
     */
    private void onFacturasNoEmitidasChanged() {
        this.jTextFieldIdComanda.setText("");
        this.loadTicketsTable(facturasGeneradasCheckBox.isSelected(), facturasNoGeneradasCheckBox.isSelected());
    }
    /**
     * Unticking resets the other filters. The NIF and name combos are enabled only while the box
     * is ticked, since only invoiced tickets have a client to match against.
     */
    private void onFacturasEmitidasChanged() {
        this.jTextFieldIdComanda.setText("");
        this.resetFilters(facturasGeneradasCheckBox.isSelected());
        this.setPredictiveEnabled(facturasGeneradasCheckBox.isSelected());
        this.loadTicketsTable(facturasGeneradasCheckBox.isSelected(), facturasNoGeneradasCheckBox.isSelected());
    }
    private void onEfectivoSelected() {
        this.jTextFieldIdComanda.setText("");
        this.setRadioSelection(metodosPago, new boolean[]{true, false, false, false}, true);
    }
    private void onTarjetaSelected() {
        this.jTextFieldIdComanda.setText("");
        this.setRadioSelection(metodosPago, new boolean[]{false, true, false, false}, true);
    }
    private void onMixtoSelected() {
        this.jTextFieldIdComanda.setText("");
        this.setRadioSelection(metodosPago, new boolean[]{false, false, true, false}, true);
    }
    private void onMetodoTodosSelected() {
        this.jTextFieldIdComanda.setText("");
        this.setRadioSelection(metodosPago, new boolean[]{false, false, false, true}, true);
        InterfazInformeTickets.setRadioEnabled(metodosPago, true);
    }
    private void onEstadoTodosSelected() {
        this.jTextFieldIdComanda.setText("");
        this.setRadioSelection(estadosPago, new boolean[]{false, false, false, true}, true);
        // Selecting all states re-enables the method buttons but keeps whichever method is
        // selected.
        InterfazInformeTickets.setRadioEnabled(metodosPago, true);
    }
    private void onPendienteSelected() {
        this.jTextFieldIdComanda.setText("");
        this.setRadioSelection(estadosPago, new boolean[]{false, true, false, false}, false);
        this.setRadioSelection(metodosPago, new boolean[]{false, false, false, true}, true);
        InterfazInformeTickets.setRadioEnabled(metodosPago, false);
    }
    private void onPagadoSelected() {
        this.jTextFieldIdComanda.setText("");
        this.setRadioSelection(estadosPago, new boolean[]{true, false, false, false}, true);
        this.setRadioSelection(metodosPago, new boolean[]{false, false, false, true}, true);
        InterfazInformeTickets.setRadioEnabled(metodosPago, true);
    }
    private void onTraspasadoSelected() {
        this.jTextFieldIdComanda.setText("");
        this.setRadioSelection(estadosPago, new boolean[]{false, false, true, false}, true);
        this.setRadioSelection(metodosPago, new boolean[]{false, false, false, true}, true);
        InterfazInformeTickets.setRadioEnabled(metodosPago, false);
    }
    private static Object[] createWorkbookForTable(JTable table, int[] columns) {
        // Returns SaleLine's array; callers read index 0 as the workbook and index 1 as the sheet.
        return SaleLine.buildWorkbook(table, true, null, columns, null);
    }

    /**
     * Sets the selection of a radio button group and optionally reloads the tickets table.
     */
    private void setRadioSelection(JRadioButton[] rbuttons, boolean[] bools, boolean reload) {
        // The arrays are matched by index, so bools needs at least as many entries as rbuttons.
        // Without a reload the list is left as it is, which lets a caller set several groups and
        // load once.
        for (int i = 0; i < rbuttons.length; ++i) {
            rbuttons[i].setSelected(bools[i]);
        }
        if (reload) {
            this.loadTicketsTable(facturasGeneradasCheckBox.isSelected(), facturasNoGeneradasCheckBox.isSelected());
        }
    }

    /**
     * Validates the client form and attaches a client to the current invoice. It returns 0 when a
     * new client, or an existing one as it is or updated from the form, is attached, and 1 on
     * invalid fields or a ticket id that is not positive. It returns 2 when the user declines to
     * update an existing client and 3 on an exception or when the new client cannot be saved. It
     * returns 10 when the client was modified in edit mode, when that was cancelled, or when an
     * update failed; the caller then does nothing more.
     */
    public int setClienteDesdeTextField() {
        int resultado = 0;
        String mensajeError = AppConfig.translate("Msg_ErrorParametrosGenerico", "Error en los par\u00e1metros");
        // Each validateField call checks a field with its validator and returns the text used
        // below. The phone is validated only when filled, so an empty phone stays ''.
        String nifCliente = UiUtils.validateField(InterfazInformeTickets.nifClienteTextField, UiUtils.alphanumericNameValidator);
        String nombreCliente = UiUtils.validateField(InterfazInformeTickets.nombreClienteTextField, UiUtils.alphanumericNameValidator);
        String apellidosCliente = UiUtils.validateField(InterfazInformeTickets.apellidosClienteTextField, UiUtils.alphanumericNameValidator);
        String telefonoCliente = InterfazInformeTickets.telefonoClienteTextField.getText().trim().length() > 0 ?
                UiUtils.validateField(InterfazInformeTickets.telefonoClienteTextField, (Predicate<String>) dat -> {
                    if (dat.trim().length() > 8) {
                        return true;
                    }
                    return false;
                }) : "";
        String email = UiUtils.validateField(InterfazInformeTickets.emailClienteTextField1, UiUtils.emailValidator);
        String direccion = UiUtils.validateFieldWithLength(InterfazInformeTickets.direccionClienteTextField, 4, UiUtils.textLengthValidator);
        String ciudad = UiUtils.validateFieldWithLength(InterfazInformeTickets.ciudadClienteTextField, 3, UiUtils.textLengthValidator);
        String estado = String.valueOf(InterfazInformeTickets.estadosComboBox.getSelectedItem());
        String pais = String.valueOf(InterfazInformeTickets.paisesComboBox.getSelectedItem());
        String cpCliente = UiUtils.validateField(InterfazInformeTickets.cpClienteTextField, UiUtils.alphanumericNameValidator);
        String notasCliente = InterfazInformeTickets.observacionesClientejTextArea1.getText().trim();
        Date cumpleanos = InterfazInformeTickets.cumpleanosClienteDateChooser.getDate();
        int clienteEmpresa = clienteEmpresaNoRadio.isSelected() ? 0 : 1;
        try {
            new SimpleDateFormat("yyyy-MM-dd").format(cumpleanos);
        }
        catch (Exception evt) {
        }
        // Only the fields required for the client type, plus phone and email when filled, take
        // part in the length check.
        Object[] parametrosCliente = InterfazInformeTickets.collectClientFields(clienteEmpresa, nifCliente, nombreCliente, apellidosCliente, direccion, ciudad, estado, pais, cpCliente);
        boolean validParams = InterfazInformeTickets.allFieldsValid(parametrosCliente);
        // The ticket id comes from the selected row of the list, so a row must be selected;
        // generateInvoice opens the dialog only when one is.
        int idComanda = (Integer)this.jTableComandas.getValueAt(this.jTableComandas.getSelectedRow(), 0);
        if (validParams && idComanda > 0) {
            try {
                int setClienteResult;
                if (isModificandoCliente) {
                    String message = AppConfig.translate("Dlg_ModificarClienteConfirm", "\u00bfEst\u00e1 seguro que desea modificar el 'Cliente'?");
                    // In edit mode, the current invoice's client is updated after an OK/Cancel
                    // question; this test reads an answer of 0 as OK.
                    if (UiUtils.askOkCancel(message, null, AppConfig.translate("Titulo_ModificandoCliente", "Modificando cliente")) == 0) {
                        setClienteResult = InvoiceManager.currentInvoice.getClient().update(nifCliente, nombreCliente, apellidosCliente, email, telefonoCliente, direccion, ciudad, estado, pais, cpCliente, clienteEmpresa, cumpleanos, notasCliente, idComanda);
                        // An update result of 1 shows the saved message and closes the dialog. A
                        // result of 2 shows the message that another client already has that NIF.
                        // Every result in edit mode ends with 10.
                        if (setClienteResult == 1) {
                            UiUtils.showSavedMessage(AppConfig.translate("Ent_ElCliente", "El Cliente"), (nombreCliente + " " + apellidosCliente).trim());
                            this.clearClientForm("");
                            isModificandoCliente = false;
                            modalDatosCliente.setVisible(false);
                            InvoiceManager.currentInvoice.view.repaint();
                            return 10;
                        }
                        if (setClienteResult == 2) {
                            UiUtils.showInfoMessage(String.format(AppConfig.translate("Fmt_ClienteNifExisteNoCambiar", "Ya existe un cliente con NIF %s.<br>No es posible modificar el NIF."), nifCliente));
                        }
                        return 10;
                    }
                    UiUtils.showInfoMessage(AppConfig.translate("Msg_OperacionCancelada", "Operaci\u00f3n cancelada"));
                    return 10;
                }
                // Unknown NIF: the form data is set on the current invoice's client and inserted.
                // When the insert returns 1, the client is added to clients under the upper-cased
                // NIF, so later lookups by upper-cased key find it.
                if (!InvoiceManager.getClients().containsKey(nifCliente.toUpperCase())) {
                    InvoiceManager.currentInvoice.setClientData(nifCliente.toUpperCase(), nombreCliente, apellidosCliente, email, telefonoCliente, direccion, ciudad, estado, pais, cpCliente, clienteEmpresa, cumpleanos, notasCliente);
                    if (InvoiceManager.currentInvoice.getClient().insert() == 1) {
                        InvoiceManager.clients.put(nifCliente.toUpperCase(), InvoiceManager.currentInvoice.getClient());
                        return 0;
                    }
                    InvoiceManager.currentInvoice.setClient(null);
                    UiUtils.showCreateFailMessage(AppConfig.translate("Ent_elCliente", "el cliente"), nifCliente);
                    // Without the client row no invoice is saved.
                    return 3;
                } else {
                    // For a known NIF, the stored client is compared with the form. If anything
                    // differs, the user is asked with OK/Cancel whether to update it; Cancel
                    // returns 2 and leaves the client unchanged.
                    if (!((InvoiceManager.Client) InvoiceManager.getClients().get(nifCliente.toUpperCase())).matches(nifCliente, nombreCliente, apellidosCliente, email, telefonoCliente, direccion, estado, pais, cpCliente, clienteEmpresa, notasCliente) || !ciudad.equalsIgnoreCase(((InvoiceManager.Client) InvoiceManager.getClients().get(nifCliente.toUpperCase())).city)) {
                        // The answer is compared with OK_OPTION; closing the question without
                        // choosing OK counts as declining.
                        setClienteResult = JOptionPane.showConfirmDialog(null, AppConfig.translate("Dlg_CambiosClienteModificar", "<html>Se han detectado cambios en el cliente<br>\u00bfDesea modificarlo?</html>"), AppConfig.translate("Titulo_CambiosDetectados", "Cambios detectados"), JOptionPane.OK_CANCEL_OPTION);
                        if (setClienteResult == JOptionPane.OK_OPTION) {
                            int modificarResult;
                            // The client found by the NIF is updated, and the invoice is then
                            // saved for it below.
                            if ((modificarResult = ((InvoiceManager.Client) InvoiceManager.getClients().get(nifCliente.toUpperCase())).update(nifCliente, nombreCliente, apellidosCliente, email, telefonoCliente, direccion, ciudad, estado, pais, cpCliente, clienteEmpresa, cumpleanos, notasCliente, idComanda)) != 1) {
                                if (modificarResult == 2) {
                                    UiUtils.showInfoMessage(String.format(AppConfig.translate("Fmt_ClienteNifExisteNoCambiar", "Ya existe un cliente con NIF %s.<br>No es posible modificar el NIF."), nifCliente));
                                }
                                return 10;
                            }
                            UiUtils.showSavedMessage(AppConfig.translate("Ent_ElCliente", "El Cliente"), (nombreCliente + " " + apellidosCliente).trim());
                        } else {
                            return 2;
                        }
                    }
                    // The stored client, as it is or just updated, is attached.
                    InvoiceManager.currentInvoice.setClient((InvoiceManager.Client) InvoiceManager.getClients().get(nifCliente.toUpperCase()));
                }
                // Reached for a known or newly inserted client; resultado is still 0 here.
                InvoiceManager.currentInvoice.view.repaint();
                return resultado;
            }
            catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ErrorInesperado", "Ha ocurrido un error inesperado"));
                return 3;
            }
        }
        // Invalid fields or a ticket id of 0 or less end here with the generic parameter error and
        // code 1.
        JOptionPane.showMessageDialog(null, mensajeError);
        resultado = 1;
        return resultado;
    }

    /**
     * Gathers the values that allFieldsValid must check. Individuals give NIF, name and surnames,
     * plus address, city or postal code only when typed. Companies give NIF, name, address, city,
     * state, country and postal code. Phone and email are added only when filled.
     */
    private static Object[] collectClientFields(int tipoCliente, String nifCliente, String nombreCliente, String apellidosCliente, String direccionCliente, String ciudadCliente, String estadoCliente, String paisCliente, String cpCliente) {
        ArrayList<String> parametros = new ArrayList<String>();
        if (tipoCliente == 0) {
            parametros.addAll(Arrays.asList(nifCliente, nombreCliente, apellidosCliente));
            JTextField[] camposComprobar = new JTextField[]{InterfazInformeTickets.direccionClienteTextField, InterfazInformeTickets.ciudadClienteTextField, InterfazInformeTickets.cpClienteTextField};
            // The count of 3 matches the three optional address fields listed above.
            for (int o = 0; o < 3; ++o) {
                JTextField jTF = camposComprobar[o];
                if (jTF.getText().trim().length() <= 0) continue;
                String arrparametro = UiUtils.validateField(jTF, UiUtils.alphanumericNameValidator);
                parametros.add(arrparametro);
            }
        } else {
            parametros.addAll(Arrays.asList(nifCliente, nombreCliente, direccionCliente, ciudadCliente, estadoCliente, paisCliente, cpCliente));
        }
        if (InterfazInformeTickets.telefonoClienteTextField.getText().trim().length() > 0) {
            String telefonoCliente = UiUtils.validateField(InterfazInformeTickets.telefonoClienteTextField, (Predicate<String>) dat -> {
                if (dat.trim().length() > 8) {
                    return true;
                }
                return false;
            });
            parametros.add(telefonoCliente);
        }
        if (InterfazInformeTickets.emailClienteTextField1.getText().trim().length() > 0) {
            String emailCliente = UiUtils.validateField(InterfazInformeTickets.emailClienteTextField1, UiUtils.emailValidator);
            parametros.add(emailCliente);
        }
        return parametros.toArray();
    }
    /**
     * Every collected value needs at least 2 characters after trimming: 'AB' passes and ' A '
     * fails. An empty array passes, though collectClientFields always returns at least three
     * values.
     */
    private static boolean allFieldsValid(Object[] fields) {
        for (Object f : fields) {
            if (f.toString().trim().length() >= 2) continue;
            return false;
        }
        return true;
    }
    /**
     * Both arrays need at least five entries. Company mode prefixes each label with a red asterisk
     * in HTML to mark it required; individual mode shows the plain text.
     */
    private static void setAddressLabels(JLabel[] labels, String[] labelTexts, boolean isCompany) {
        for (int i = 0; i < 5; ++i) {
            if (isCompany) {
                labels[i].setText("<html><span style='color: red;'>*</span><span>" + labelTexts[i] + "</span></html>");
                continue;
            }
            labels[i].setText(labelTexts[i]);
        }
    }
    /**
     * Also switches the search-by-name button text and hides surnames for companies, matching
     * searchClientByName, which searches companies by the name field alone.
     */
    private static void setNameLabelMode(JLabel label, boolean isCompany) {
        if (isCompany) {
            label.setText(AppConfig.translate("Ui_HtmlSociedadReq", "<html><span style='color: red'>*</span>Sociedad</html>"));
            InterfazInformeTickets.buscadorClienteNombre.setText(AppConfig.translate("Ui_BuscarSociedad", "Buscar Sociedad"));
        } else {
            label.setText(AppConfig.translate("Ui_HtmlNombreReq", "<html><span style='color: red'>*</span>Nombre</html>"));
            InterfazInformeTickets.buscadorClienteNombre.setText(AppConfig.translate("Ui_BuscarNombre", "Buscar nombre"));
        }
        InterfazInformeTickets.apellidosJLabel.setVisible(!isCompany);
        InterfazInformeTickets.apellidosClienteTextField.setVisible(!isCompany);
    }

    /**
     * Fills every dialog field from the stored client with the upper-cased key. Callers pass keys
     * they found in getClients, took from a search match, or read from the current invoice's
     * client.
     */
    private void loadClientIntoForm(String clientKey) {
        InvoiceManager.Client c = (InvoiceManager.Client) InvoiceManager.getClients().get(clientKey.toUpperCase());
        InterfazInformeTickets.nifClienteTextField.setText(c.nif);
        InterfazInformeTickets.nombreClienteTextField.setText(c.name);
        InterfazInformeTickets.apellidosClienteTextField.setText(c.surnames);
        InterfazInformeTickets.telefonoClienteTextField.setText(c.phone);
        InterfazInformeTickets.emailClienteTextField1.setText(c.email);
        InterfazInformeTickets.direccionClienteTextField.setText(c.address);
        InterfazInformeTickets.ciudadClienteTextField.setText(c.city);
        // The country is selected and its states loaded before the province is selected, so the
        // province is in the state list when it is chosen.
        InterfazInformeTickets.paisesComboBox.setSelectedItem(c.country);
        InvoiceManager.loadStatesForCountry(String.valueOf(InterfazInformeTickets.paisesComboBox.getSelectedItem()));
        InterfazInformeTickets.estadosComboBox.setSelectedItem(c.province);
        InterfazInformeTickets.cpClienteTextField.setText("" + c.postalCode);
        InterfazInformeTickets.cumpleanosClienteDateChooser.setDate(c.birthday);
        // Both company radios are set from companyId, 1 for company and 0 for individual.
        clienteEmpresaSiRadio.setSelected(c.companyId == 1);
        clienteEmpresaNoRadio.setSelected(c.companyId == 0);
        // Notes are cleared, then the client's notes are appended, replacing any earlier text.
        InterfazInformeTickets.observacionesClientejTextArea1.setText("");
        InterfazInformeTickets.observacionesClientejTextArea1.append(c.notes);
        String[] labels = new String[]{AppConfig.translate("Lbl_Direccion", "Direcci\u00f3n"), AppConfig.translate("Lbl_Ciudad", "Ciudad"), AppConfig.translate("Lbl_Pais", "Pa\u00eds"), AppConfig.translate("Lbl_Estado", "Estado"), AppConfig.translate("Lbl_CP", "CP")};
        InterfazInformeTickets.setAddressLabels(new JLabel[]{this.direccionClienteJLabel, this.ciudadClienteJLabel, this.paisClienteJLabel, this.estadoClienteJLabel, this.cpClienteJLabel}, labels, c.companyId == 1);
        InterfazInformeTickets.setNameLabelMode(InterfazInformeTickets.nombreClienteJLabel, clienteEmpresaSiRadio.isSelected());
    }

    /**
     * Empties the text fields directly inside jPanel8 and sets their text colour back to black. It
     * then resets the notes, individual mode, country, birthday and state list, puts the given NIF
     * in the NIF field, and restores the individual-mode labels. Pass '' for a fully empty form.
     */
    private void clearClientForm(String nif) {
        // Only direct children of jPanel8 are checked; the notes area sits inside a scroll pane
        // and is cleared separately.
        for (Component comp : this.jPanel8.getComponents()) {
            if (!(comp instanceof JTextField)) continue;
            ((JTextField) comp).setText("");
            ((JTextField) comp).setForeground(Color.BLACK);
        }
        InterfazInformeTickets.observacionesClientejTextArea1.setText("");
        clienteEmpresaNoRadio.setSelected(true);
        clienteEmpresaSiRadio.setSelected(false);
        InterfazInformeTickets.nifClienteTextField.setText(nif);
        InterfazInformeTickets.paisesComboBox.setSelectedItem("");
        InterfazInformeTickets.cumpleanosClienteDateChooser.setDate(null);
        InvoiceManager.loadStatesForCountry("");
        String[] labels = new String[]{AppConfig.translate("Lbl_Direccion", "Direcci\u00f3n"), AppConfig.translate("Lbl_Ciudad", "Ciudad"), AppConfig.translate("Lbl_Pais", "Pa\u00eds"), AppConfig.translate("Lbl_Estado", "Estado"), AppConfig.translate("Lbl_CP", "CP")};
        InterfazInformeTickets.setAddressLabels(new JLabel[]{this.direccionClienteJLabel, this.ciudadClienteJLabel, this.paisClienteJLabel, this.estadoClienteJLabel, this.cpClienteJLabel}, labels, false);
        InterfazInformeTickets.setNameLabelMode(InterfazInformeTickets.nombreClienteJLabel, clienteEmpresaSiRadio.isSelected());
    }

    /**
     * Fills the predictive combos with the clients' NIFs and names
     */
    private void fillPredictiveCombos() {
        // Both models start with an empty entry so that nothing is chosen at first. NIFs come from
        // the client map keys, and names come as name plus a space plus surnames, in the map's
        // iteration order.
        DefaultComboBoxModel<String> modelNif = new DefaultComboBoxModel<>();
        modelNif.addElement("");
        DefaultComboBoxModel<String> modelNombre = new DefaultComboBoxModel<>();
        modelNombre.addElement("");

        for (Map.Entry c : InvoiceManager.clients.entrySet()) {
            modelNif.addElement((String) c.getKey());
            modelNombre.addElement(((InvoiceManager.Client) c.getValue()).name + " " + ((InvoiceManager.Client) c.getValue()).surnames);
        }

        this.nifComboPredictivo.setModel(modelNif);
        this.nombreComboPredictivo.setModel(modelNombre);
    }

    /**
     * On each key release, rebuilds the combo's list from every client whose NIF (or full name)
     * contains the typed text, compared in upper case. The typed text is put back into the editor,
     * because setModel replaces it with the new model's selected entry, and the popup is opened.
     */
    private void addPredictiveKeyListener(JComboBox combo, boolean isNif) {
        combo.getEditor().getEditorComponent().addKeyListener(new KeyAdapter(){

            @Override
            public void keyReleased(KeyEvent e) {
                String typedValue = ((JTextField)e.getSource()).getText();
                DefaultComboBoxModel<String> filteredModel = new DefaultComboBoxModel<String>();
                filteredModel.addElement("");
                for (Map.Entry entry : InvoiceManager.clients.entrySet()) {
                    InvoiceManager.Client client = (InvoiceManager.Client) entry.getValue();
                    String value = isNif ? (String) entry.getKey() : client.name + " " + client.surnames;
                    if (value.toUpperCase().contains(typedValue.trim().toUpperCase())) {
                        filteredModel.addElement(value);
                    }
                }
                combo.setModel(filteredModel);
                ((JTextField)combo.getEditor().getEditorComponent()).setText(typedValue);
                combo.showPopup();
            }

        });
    }

    /**
     * The NIF and name labels and their combos are toggled together.
     */
    private void setPredictiveEnabled(boolean enabled) {
        informeNifLabel.setEnabled(enabled);
        InterfazInformeTickets.informeNombreLabel.setEnabled(enabled);
        this.nifComboPredictivo.setEnabled(enabled);
        this.nombreComboPredictivo.setEnabled(enabled);
    }

    /**
     * Deletes every selected ticket after a warning confirmation. Ids are collected from the view
     * rows first, and deleteComandas is called once for all of them. The rows leave the model only
     * when the result is non-zero; otherwise an error message shows and the list is left as it
     * was.
     */
    private void deleteSelectedTickets() {
        if (this.jTableComandas.getSelectedRowCount() == 0) {
            String message = AppConfig.translate("Dlg_SeleccioneTicket", "Por favor, seleccione un ticket");
            String zTitle = AppConfig.translate("Titulo_NoTicketSeleccionado", "No ha seleccionado un Ticket");
            JOptionPane.showMessageDialog(this, message, zTitle, JOptionPane.ERROR_MESSAGE);
        } else {
            int pagoBorrado;
            String title;
            String message;
            int confirmModal = JOptionPane.showConfirmDialog(this, AppConfig.translate("Dlg_BorrarTicketsMultiples", "\u00bfEst\u00e1s seguro de querer borrar estos tickets?"), AppConfig.translate("Titulo_BorradoTickets", "Borrado de Tickets"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (confirmModal == JOptionPane.YES_OPTION) {
                int i;
                ArrayList<Integer> ticketAeliminar = new ArrayList<Integer>();
                int[] filasEliminar = this.jTableComandas.getSelectedRows();
                for (i = 0; i < filasEliminar.length; ++i) {
                    int puntero = filasEliminar[i];
                    int ticketABorrar = Integer.valueOf("" + this.jTableComandas.getValueAt(puntero, 0));
                    ticketAeliminar.add(ticketABorrar);
                }
                if ((pagoBorrado = ComandaManager.deleteComandas(ticketAeliminar)) != 0) {
                    DefaultTableModel modelo = (DefaultTableModel)this.jTableComandas.getModel();
                    // The selected view rows are turned into model rows, which differ after a
                    // sort, and sorted so they are removed from the highest index down to keep the
                    // remaining indices valid. With rows 2 and 5 selected, removing row 2 first
                    // would shift row 5 to index 4.
                    for (i = 0; i < filasEliminar.length; ++i) {
                        filasEliminar[i] = this.jTableComandas.convertRowIndexToModel(filasEliminar[i]);
                    }
                    Arrays.sort(filasEliminar);
                    for (i = filasEliminar.length - 1; i >= 0; --i) {
                        modelo.removeRow(filasEliminar[i]);
                    }
                    message = AppConfig.translate("Dlg_TicketsBorrados", "Tickets borrados");
                    title = AppConfig.translate("Titulo_InfoBorrado", "Informacion de Borrado");
                    JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
                } else {
                    message = AppConfig.translate("Dlg_TicketsNoBorrados", "No se han borrado los Tickets seleccionados");
                    title = AppConfig.translate("Titulo_InfoBorrado", "Informacion de Borrado");
                    JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * The shared InvoiceManager created in the constructor; exportInvoicesToPdf creates its inner
     * InvoiceDocument objects through it.
     */
    static InvoiceManager facturas;
    static JRadioButton[] metodosPago;
    static JRadioButton[] estadosPago;
    static JRadioButton[] tipoExportExcel;
    /**
     * True while the client dialog edits the current invoice's client rather than creating one;
     * setClienteDesdeTextField branches on it.
     */
    static boolean isModificandoCliente = false;
    /**
     * Order id of the last clicked ticket row, read by generateInvoice and by the refresh after a
     * payment delete.
     */
    static int idComanda = 0;
    /**
     * Header click counters: an even count sorts ascending and an odd count descending. The number
     * and date columns each have their own counter, and every other column shares clicksColImp.
     */
    int clicksColNum;
    int clicksColFech;
    int clicksColImp;
    public static JTextField apellidosClienteTextField;
    protected static JLabel apellidosJLabel;
    private JButton buscadorCliente;
    protected static JButton buscadorClienteNombre;
    private JButton cambiarDatosClienteButton;
    private JButton cancelarExportarButton;
    private JButton cancelarNuevoNifJButton;
    private JLabel ciudadClienteJLabel;
    public static JTextField ciudadClienteTextField;
    public static JRadioButton clienteEmpresaNoRadio;
    public static JRadioButton clienteEmpresaSiRadio;
    private JButton confirmarExportarButton;
    private JButton confirmarNuevoNifJButton;
    private JLabel cpClienteJLabel;
    public static JTextField cpClienteTextField;
    public static JDateChooser cumpleanosClienteDateChooser;
    private JLabel direccionClienteJLabel;
    public static JTextField direccionClienteTextField;
    public static JTextField emailClienteTextField1;
    private JLabel estadoClienteJLabel;
    public static JComboBox<String> estadosComboBox;
    private JRadioButton exportarSeleccionRadio;
    private JRadioButton exportarTodoRadio;
    private JButton facturaExportarButton;
    protected static JCheckBox facturasGeneradasCheckBox;
    protected static JCheckBox facturasNoGeneradasCheckBox;
    private JButton generarFacturaJButton;
    private JButton imprimirButton;
    private JButton imprimirFacturaJButton;
    protected static JLabel informeNifLabel;
    protected static JLabel informeNombreLabel;
    private JButton jButton4;
    private JButton jButtonBuscarTickets;
    private JDateChooser jDateChooserFechaFinal;
    private JDateChooser jDateChooserFechaInicial;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabelCabeceraDatosCliente;
    private JLabel jLabelIdTicket;
    private JLabel jLabelNombreClienteNuevoNif;
    private JLabel jLabelTotal;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    protected static JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    public static JPanel jPanelFacturaContainer;
    private JPanel jPanelPreviewTicket;
    public static JScrollPane jScrollFacturas;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private JTabbedPane jTabbedPane1;
    private JTabbedPane jTabbedPane2;
    private JTable jTableComandaArticulos;
    protected JTable jTableComandas;
    /**
     * Static so that loadPaymentsTable, the export code and confirmExport all share one summary
     * model with the nine columns set in the constructor.
     */
    protected static JTable jTableComandasPagos;
    private JTable jTableComandasPagos2;
    private JTextField jTextFieldIdComanda;
    private JTextField jTextFieldNuevoNif;
    protected static MaterialIcon materialIcon1;
    protected static MaterialIcon materialIcon2;
    protected static MaterialIcon materialIcon3;
    protected static MaterialIcon materialIconBorrar;
    private JFrame modalCambiarDatosCliente;
    /**
     * The client dialog window, static so the static form fields and the invoice code share a
     * single instance.
     */
    public static JFrame modalDatosCliente;
    protected static JFrame modalExportarExcel;
    public static JTextField nifClienteTextField;
    private JComboBox<String> nifComboPredictivo;
    protected static JLabel nombreClienteJLabel;
    public static JTextField nombreClienteTextField;
    private JComboBox<String> nombreComboPredictivo;
    private JButton nuevoCliente;
    public static JTextArea observacionesClientejTextArea1;
    private JLabel paisClienteJLabel;
    public static JComboBox<String> paisesComboBox;
    private JRadioButton radioButtonEstadoTodos;
    protected static JRadioButton radioButtonMetodoPagoEfectivo;
    protected static JRadioButton radioButtonMetodoPagoMixto;
    protected static JRadioButton radioButtonMetodoPagoTarjeta;
    private JRadioButton radioButtonMetodoPagoTodos;
    private JRadioButton radioButtonPagado;
    private JRadioButton radioButtonPendiente;
    private JRadioButton radioButtonTraspasado;
    protected static JLabel registrosJLabel;
    public static JTextField telefonoClienteTextField;
    private JLabel telfonoJLabel;

    /**
     * Builds the components, then adds header sorting, translates every visible text, sets
     * translated column headers, hides the table id column, creates the InvoiceManager, fills the
     * predictive combos, builds the radio arrays, sets the date choosers through
     * UiUtils.setCurrentWeekRange and adds the predictive key listeners.
     */
    InterfazInformeTickets() {
        // Set before the components exist. The other counters start at 0, so a first click on the
        // number or date header sorts ascending, while a first click on any other header sorts
        // descending.
        this.clicksColImp = 1;
        this.initComponents();
        this.jTableComandas.getTableHeader().addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent e) {
                int col = InterfazInformeTickets.this.jTableComandas.columnAtPoint(e.getPoint());
                // A new sorter with a single key is installed on every header click, so only the
                // last clicked column orders the rows.
                TableRowSorter zData = new TableRowSorter<>(InterfazInformeTickets.this.jTableComandas.getModel());
                List<RowSorter.SortKey> zLista = new ArrayList<RowSorter.SortKey>(25);
                if (col == 0) {
                    if (InterfazInformeTickets.this.clicksColNum % 2 == 0) {
                        zLista.add(new RowSorter.SortKey(col, SortOrder.ASCENDING));
                    } else {
                        zLista.add(new RowSorter.SortKey(col, SortOrder.DESCENDING));
                    }
                    ++InterfazInformeTickets.this.clicksColNum;
                } else if (col == 1) {
                    if (InterfazInformeTickets.this.clicksColFech % 2 == 0) {
                        zLista.add(new RowSorter.SortKey(col, SortOrder.ASCENDING));
                    } else {
                        zLista.add(new RowSorter.SortKey(col, SortOrder.DESCENDING));
                    }
                    ++InterfazInformeTickets.this.clicksColFech;
                } else {
                    if (InterfazInformeTickets.this.clicksColImp % 2 == 0) {
                        zLista.add(new RowSorter.SortKey(col, SortOrder.ASCENDING));
                    } else {
                        zLista.add(new RowSorter.SortKey(col, SortOrder.DESCENDING));
                    }
                    ++InterfazInformeTickets.this.clicksColImp;
                }
                // Once a sorter is set, view and model indices differ. Code that reads the list by
                // selected row uses view indices, while deleteSelectedTickets converts them to
                // model rows before removing.
                InterfazInformeTickets.this.jTableComandas.setRowSorter(zData);
                zData.setSortKeys(zLista);
            }
        });
        modalDatosCliente.setTitle(AppConfig.translate("Titulo_DatosCliente", "Datos del cliente"));
        modalExportarExcel.setTitle(AppConfig.translate("Titulo_ExportandoExcel", "Exportando a Excel"));
        this.jTabbedPane1.setTitleAt(0, AppConfig.translate("Ui_Tab_ArticulosTicket", "Art\u00edculos ticket"));
        this.jTabbedPane1.setTitleAt(1, AppConfig.translate("Ui_Tab_PreviewTicket", "Preview ticket"));
        this.jTabbedPane1.setTitleAt(2, AppConfig.translate("Ui_Tab_PreviewFactura", "Preview factura"));
        this.jTabbedPane2.setTitleAt(0, AppConfig.translate("Ui_Tab_PagoTotal", "Pago total"));
        this.jTabbedPane2.setTitleAt(1, AppConfig.translate("Ui_Tab_Pagos", "Pagos"));
        DefaultTableModel modelTableDetalles = (DefaultTableModel)this.jTableComandaArticulos.getModel();
        // Translated headers replace the placeholders from initComponents. Their order must match
        // how addTicketRow, loadPaymentsTable and setComandaPagosTable2 fill their rows.
        modelTableDetalles.setColumnIdentifiers(new Object[]{AppConfig.translate("Col_Codigo", "C\u00f3digo"), AppConfig.translate("Col_Articulo", "Art\u00edculo"), AppConfig.translate("Col_Cantidad", "Cantidad"), AppConfig.translate("Col_Precio", "Precio"), AppConfig.translate("Col_DescuentoPct", "Descuento (%)"), AppConfig.translate("Col_Total", "Total")});
        DefaultTableModel modeltablePagos = (DefaultTableModel)jTableComandasPagos.getModel();
        modeltablePagos.setColumnIdentifiers(new Object[]{AppConfig.translate("Col_NumTicket", "N\u00ba Ticket"), AppConfig.translate("Col_Fecha", "Fecha"), AppConfig.translate("Col_Empleado", "Empleado"), AppConfig.translate("Col_Importe", "Importe"), AppConfig.translate("CajaEfectivo", "Efectivo"), AppConfig.translate("CajaTarjeta", "Tarjeta"), AppConfig.translate("Col_Otros", "Otros"), AppConfig.translate("Col_TotalPago", "Total pago"), AppConfig.translate("Ui_EstadoPendiente", "Pendiente")});
        DefaultTableModel modeltablePagos2 = (DefaultTableModel)this.jTableComandasPagos2.getModel();
        modeltablePagos2.setColumnIdentifiers(new Object[]{AppConfig.translate("Col_NumTicket", "N\u00ba Ticket"), AppConfig.translate("Col_MetodoPago", "M\u00e9todo de pago"), AppConfig.translate("Col_Cantidad", "Cantidad"), AppConfig.translate("Col_Fecha", "Fecha"), AppConfig.translate("Col_NumPago", "N\u00ba Pago"), AppConfig.translate("Ui_Borrar", "Borrar")});
        DefaultTableModel modelTable = (DefaultTableModel)this.jTableComandas.getModel();
        modelTable.setColumnIdentifiers(new Object[]{AppConfig.translate("Col_NumTicket", "N\u00ba Ticket"), AppConfig.translate("Col_Fecha", "Fecha"), AppConfig.translate("Col_Importe", "Importe"), "idMesa", AppConfig.translate("Col_Pagada", "Pagada")});
        // Column 3 holds the table id used for the preview. Its width is fixed at 0 again here
        // because setting the column identifiers rebuilds the table's columns and drops the zero
        // widths set in initComponents.
        this.jTableComandas.getColumnModel().getColumn(3).setMinWidth(0);
        this.jTableComandas.getColumnModel().getColumn(3).setPreferredWidth(0);
        this.jTableComandas.getColumnModel().getColumn(3).setMaxWidth(0);
        this.jLabelIdTicket.setText(AppConfig.translate("Col_NumTicket", "N\u00ba Ticket"));
        this.jLabel4.setText(AppConfig.translate("Ui_Fechas", "Fechas:"));
        this.jLabel3.setText(AppConfig.translate("Ui_FechaInicial", "Inicial"));
        this.jLabel2.setText(AppConfig.translate("Ui_FechaFinal", "Final"));
        this.radioButtonPagado.setText(AppConfig.translate("Ui_EstadoPagado", "Pagado"));
        this.radioButtonPendiente.setText(AppConfig.translate("Ui_EstadoPendiente", "Pendiente"));
        this.radioButtonTraspasado.setText(AppConfig.translate("Ui_EstadoTraspasado", "Traspasado"));
        this.radioButtonEstadoTodos.setText(AppConfig.translate("Ui_Todos", "Todos"));
        radioButtonMetodoPagoEfectivo.setText(AppConfig.translate("CajaEfectivo", "Efectivo"));
        radioButtonMetodoPagoTarjeta.setText(AppConfig.translate("CajaTarjeta", "Tarjeta"));
        radioButtonMetodoPagoMixto.setText(AppConfig.translate("Ui_MetodoMixto", "Mixto"));
        this.radioButtonMetodoPagoTodos.setText(AppConfig.translate("Ui_Todos", "Todos"));
        facturasGeneradasCheckBox.setText(AppConfig.translate("Ui_FacturasEmitidas", "Facturas emitidas"));
        facturasNoGeneradasCheckBox.setText(AppConfig.translate("Ui_FacturasNoEmitidas", "Facturas no emitidas"));
        informeNifLabel.setText(AppConfig.translate("Ui_NifLabelInforme", "NIF"));
        informeNombreLabel.setText(AppConfig.translate("Ui_Nombre", "Nombre"));
        this.jButtonBuscarTickets.setText(AppConfig.translate("Ui_Buscar", "Buscar"));
        this.jLabelTotal.setText(AppConfig.format2(ComandaManager.totalLabelFormat, 0));
        registrosJLabel.setText(String.format(AppConfig.translate("Fmt_RegistrosEncontrados", "Registros encontrados: %d"), 0));
        this.jLabel9.setText(" " + AppConfig.translate("Exportar", "Exportar"));
        this.jLabel10.setText("  " + AppConfig.translate("Ui_Borrar", "Borrar"));
        this.jTableComandas.setToolTipText(AppConfig.translate("Tip_DobleClickPagado", "Doble clic en Pagada para pagar"));
        this.imprimirButton.setText(AppConfig.translate("Ui_imprimir", "Imprimir"));
        this.imprimirFacturaJButton.setText(AppConfig.translate("Ui_imprimir", "Imprimir"));
        this.generarFacturaJButton.setText(AppConfig.translate("Ui_Generar", "Generar"));
        this.cambiarDatosClienteButton.setText(AppConfig.translate("Ui_ModificarDatos", "Modificar datos"));
        InterfazInformeTickets.nombreClienteJLabel.setText(AppConfig.translate("Ui_HtmlNombreReq", "<html><span style='color:red'>*</span>Nombre </html>"));
        InterfazInformeTickets.apellidosJLabel.setText(AppConfig.translate("Ui_HtmlApellidosCliente", "<html><span style='color:red'>*</span>Apellidos</html>"));
        this.jLabel5.setText(AppConfig.translate("Ui_HtmlNifReq", "<html><span style='color:red'>*</span>NIF</html>"));
        this.direccionClienteJLabel.setText(AppConfig.translate("Direccion", "Direcci\u00f3n"));
        this.ciudadClienteJLabel.setText(AppConfig.translate("Ui_Ciudad", "Ciudad"));
        this.estadoClienteJLabel.setText(AppConfig.translate("Ui_EstadoRegion", "Estado"));
        this.paisClienteJLabel.setText(AppConfig.translate("Pais", "Pa\u00eds"));
        this.cpClienteJLabel.setText(AppConfig.translate("CodigoPostal", "CP"));
        this.buscadorCliente.setText(AppConfig.translate("Ui_BuscarNif", "Buscar NIF"));
        this.jLabel11.setText(AppConfig.translate("Email", "Email"));
        this.jLabel12.setText(AppConfig.translate("Ui_Cumpleanos", "Cumplea\u00f1os"));
        clienteEmpresaNoRadio.setText(AppConfig.translate("Ui_No", "No"));
        clienteEmpresaSiRadio.setText(AppConfig.translate("Ui_Si", "S\u00ed"));
        this.jLabel13.setText(AppConfig.translate("Ui_Empresa", "Empresa"));
        this.jLabel17.setText(AppConfig.translate("Ui_Observaciones", "Observaciones"));
        this.telfonoJLabel.setText(AppConfig.translate("Telefono", "Tel\u00e9fono"));
        buscadorClienteNombre.setText(AppConfig.translate("Ui_BuscarNombre", "Buscar nombre"));
        this.nuevoCliente.setText(AppConfig.translate("Confirmar", "Confirmar"));
        this.jButton4.setText(AppConfig.translate("Ui_Cancelar", "Cancelar"));
        this.jLabelCabeceraDatosCliente.setText(AppConfig.translate("Ui_DatosCliente", "Datos del cliente"));
        this.jLabel1.setText(AppConfig.translate("Dlg_QueExportar", "\u00bfQu\u00e9 desea exportar?"));
        this.exportarSeleccionRadio.setText(AppConfig.translate("Ui_ExportarTicketSel", "Exportar ticket seleccionado"));
        this.exportarTodoRadio.setText(AppConfig.translate("Ui_ExportarResultadoBusqueda", "Exportar el resultado de b\u00fasqueda"));
        this.confirmarExportarButton.setText(AppConfig.translate("Confirmar", "Confirmar"));
        this.cancelarExportarButton.setText(AppConfig.translate("Ui_Cancelar", "Cancelar"));
        this.facturaExportarButton.setText(AppConfig.translate("Ui_Factura", "Factura"));
        this.jLabel6.setText(AppConfig.translate("Ui_CambiarNifCliente", "Cambiar NIF a cliente"));
        this.jLabel7.setText(AppConfig.translate("Ui_NuevoNif", "Nuevo NIF"));
        this.confirmarNuevoNifJButton.setText(AppConfig.translate("Confirmar", "Confirmar"));
        this.cancelarNuevoNifJButton.setText(AppConfig.translate("Ui_Cancelar", "Cancelar"));
        this.jLabel8.setText(AppConfig.translate("Ui_Cliente", "Cliente"));
        // The manager must exist before any row click, since onTicketRowClicked calls
        // createCurrentInvoice on it.
        facturas = new InvoiceManager();
        this.fillPredictiveCombos();
        modalDatosCliente.setLocationRelativeTo(GalveRo.mainFrame);
        // Built after initComponents has created the buttons; setRadioSelection, resetFilters and
        // setRadioEnabled index these arrays in this order.
        estadosPago = new JRadioButton[]{this.radioButtonPagado, this.radioButtonPendiente, this.radioButtonTraspasado, this.radioButtonEstadoTodos};
        metodosPago = new JRadioButton[]{InterfazInformeTickets.radioButtonMetodoPagoEfectivo, InterfazInformeTickets.radioButtonMetodoPagoTarjeta, InterfazInformeTickets.radioButtonMetodoPagoMixto, this.radioButtonMetodoPagoTodos};
        tipoExportExcel = new JRadioButton[]{this.exportarTodoRadio, this.exportarSeleccionRadio};
        UiUtils.setCurrentWeekRange(this.jDateChooserFechaInicial, this.jDateChooserFechaFinal);
        // The name combo filters by full name and the NIF combo by NIF key, both from
        // InvoiceManager.clients.
        this.addPredictiveKeyListener(this.nombreComboPredictivo, false);
        this.addPredictiveKeyListener(this.nifComboPredictivo, true);
    }

    /**
     * Creates every component, the three windows, and their layouts and listeners. Static fields
     * are assigned here, so each new panel replaces the components that all static references
     * share.
     */
    private void initComponents() {
        modalDatosCliente = new JFrame();
        this.jScrollPane5 = new JScrollPane();
        this.jPanel8 = new JPanel();
        InterfazInformeTickets.nombreClienteJLabel = new JLabel();
        InterfazInformeTickets.nombreClienteTextField = new JTextField();
        InterfazInformeTickets.apellidosClienteTextField = new JTextField();
        InterfazInformeTickets.apellidosJLabel = new JLabel();
        InterfazInformeTickets.nifClienteTextField = new JTextField();
        this.jLabel5 = new JLabel();
        InterfazInformeTickets.direccionClienteTextField = new JTextField();
        this.direccionClienteJLabel = new JLabel();
        InterfazInformeTickets.ciudadClienteTextField = new JTextField();
        this.ciudadClienteJLabel = new JLabel();
        this.estadoClienteJLabel = new JLabel();
        this.paisClienteJLabel = new JLabel();
        this.cpClienteJLabel = new JLabel();
        InterfazInformeTickets.cpClienteTextField = new JTextField();
        this.buscadorCliente = new JButton();
        this.jLabel11 = new JLabel();
        InterfazInformeTickets.emailClienteTextField1 = new JTextField();
        this.jLabel12 = new JLabel();
        InterfazInformeTickets.clienteEmpresaNoRadio = new JRadioButton();
        InterfazInformeTickets.clienteEmpresaSiRadio = new JRadioButton();
        this.jLabel13 = new JLabel();
        this.jLabel17 = new JLabel();
        this.jScrollPane6 = new JScrollPane();
        InterfazInformeTickets.observacionesClientejTextArea1 = new JTextArea();
        InterfazInformeTickets.cumpleanosClienteDateChooser = new JDateChooser();
        InterfazInformeTickets.paisesComboBox = new JComboBox<String>();
        InterfazInformeTickets.estadosComboBox = new JComboBox<String>();
        this.telfonoJLabel = new JLabel();
        InterfazInformeTickets.telefonoClienteTextField = new JTextField();
        buscadorClienteNombre = new JButton();
        this.jPanel9 = new JPanel();
        this.nuevoCliente = new JButton();
        this.jButton4 = new JButton();
        this.jPanel15 = new JPanel();
        InterfazInformeTickets.materialIcon3 = new MaterialIcon();
        this.jLabelCabeceraDatosCliente = new JLabel();
        InterfazInformeTickets.modalExportarExcel = new JFrame();
        this.jLabel1 = new JLabel();
        this.exportarSeleccionRadio = new JRadioButton();
        this.exportarTodoRadio = new JRadioButton();
        this.confirmarExportarButton = new JButton();
        this.cancelarExportarButton = new JButton();
        this.facturaExportarButton = new JButton();
        this.modalCambiarDatosCliente = new JFrame();
        this.jPanel12 = new JPanel();
        this.jPanel13 = new JPanel();
        this.jLabel6 = new JLabel();
        InterfazInformeTickets.materialIcon2 = new MaterialIcon();
        this.jPanel14 = new JPanel();
        this.jLabelNombreClienteNuevoNif = new JLabel();
        this.jTextFieldNuevoNif = new JTextField();
        this.jLabel7 = new JLabel();
        this.confirmarNuevoNifJButton = new JButton();
        this.cancelarNuevoNifJButton = new JButton();
        this.jLabel8 = new JLabel();
        this.jPanel1 = new JPanel();
        this.jTabbedPane1 = new JTabbedPane();
        this.jPanel3 = new JPanel();
        this.jScrollPane4 = new JScrollPane();
        this.jTableComandaArticulos = new JTable();
        this.jTabbedPane2 = new JTabbedPane();
        this.jScrollPane7 = new JScrollPane();
        InterfazInformeTickets.jTableComandasPagos = new JTable();
        this.jScrollPane2 = new JScrollPane();
        this.jTableComandasPagos2 = new JTable();
        this.jPanel4 = new JPanel();
        this.jScrollPane1 = new JScrollPane();
        this.jPanelPreviewTicket = new JPanel();
        this.jPanel5 = new JPanel();
        this.imprimirButton = new JButton();
        InterfazInformeTickets.jPanelFacturaContainer = new JPanel();
        InterfazInformeTickets.jScrollFacturas = new JScrollPane();
        InterfazInformeTickets.jPanel7 = new JPanel();
        this.jPanel6 = new JPanel();
        this.imprimirFacturaJButton = new JButton();
        this.generarFacturaJButton = new JButton();
        this.cambiarDatosClienteButton = new JButton();
        this.jPanel2 = new JPanel();
        this.jScrollPane3 = new JScrollPane();
        this.jTableComandas = new JTable();
        this.jPanel10 = new JPanel();
        this.jLabelTotal = new JLabel();
        InterfazInformeTickets.registrosJLabel = new JLabel();
        InterfazInformeTickets.materialIcon1 = new MaterialIcon();
        this.jLabel9 = new JLabel();
        this.jLabel10 = new JLabel();
        InterfazInformeTickets.materialIconBorrar = new MaterialIcon();
        this.jPanel16 = new JPanel();
        this.jLabelIdTicket = new JLabel();
        this.jTextFieldIdComanda = new JTextField();
        this.jLabel3 = new JLabel();
        this.jDateChooserFechaInicial = new JDateChooser();
        this.jLabel4 = new JLabel();
        this.jLabel2 = new JLabel();
        this.jDateChooserFechaFinal = new JDateChooser();
        this.radioButtonPagado = new JRadioButton();
        this.radioButtonPendiente = new JRadioButton();
        this.radioButtonEstadoTodos = new JRadioButton();
        this.radioButtonMetodoPagoTodos = new JRadioButton();
        InterfazInformeTickets.radioButtonMetodoPagoMixto = new JRadioButton();
        InterfazInformeTickets.radioButtonMetodoPagoTarjeta = new JRadioButton();
        InterfazInformeTickets.radioButtonMetodoPagoEfectivo = new JRadioButton();
        InterfazInformeTickets.facturasGeneradasCheckBox = new JCheckBox();
        InterfazInformeTickets.facturasNoGeneradasCheckBox = new JCheckBox();
        InterfazInformeTickets.informeNombreLabel = new JLabel();
        this.nifComboPredictivo = new JComboBox<String>();
        InterfazInformeTickets.informeNifLabel = new JLabel();
        this.nombreComboPredictivo = new JComboBox<String>();
        this.jButtonBuscarTickets = new JButton();
        this.radioButtonTraspasado = new JRadioButton();
        modalDatosCliente.setTitle("Datos del cliente");

        modalDatosCliente.setResizable(false);
        modalDatosCliente.setSize(new Dimension(555, 455));
        this.jScrollPane5.setBorder(null);
        this.jScrollPane5.setHorizontalScrollBarPolicy(31);
        this.jScrollPane5.setMinimumSize(new Dimension(0, 0));
        this.jScrollPane5.setPreferredSize(new Dimension(553, 505));
        this.jPanel8.setBackground(new Color(246, 246, 246));
        this.jPanel8.setOpaque(false);
        InterfazInformeTickets.nombreClienteJLabel.setText("<html><span style='color:red'>*</span><span>Nombre</span></html>");
        InterfazInformeTickets.nombreClienteTextField.setBackground(new Color(226, 224, 222));
        // Enter in the name field does nothing; its checks run on key press and release through
        // the helpers.
        InterfazInformeTickets.nombreClienteTextField.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });
        // The client text fields each get this pair of key handlers: validate on press and
        // revalidate on release.
        InterfazInformeTickets.nombreClienteTextField.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt) {
                InterfazInformeTickets.validateNombreField();
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                InterfazInformeTickets.revalidateNombreField();
            }
        });
        InterfazInformeTickets.apellidosClienteTextField.setBackground(new Color(226, 224, 222));
        InterfazInformeTickets.apellidosClienteTextField.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });
        InterfazInformeTickets.apellidosClienteTextField.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt) {
                InterfazInformeTickets.validateApellidosField();
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                InterfazInformeTickets.revalidateApellidosField();
            }
        });
        InterfazInformeTickets.apellidosJLabel.setText("<html><span style='color:red'>*</span><span>Apellidos</span></html>");
        InterfazInformeTickets.nifClienteTextField.setBackground(new Color(226, 224, 222));
        InterfazInformeTickets.nifClienteTextField.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });
        InterfazInformeTickets.nifClienteTextField.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt) {
                InterfazInformeTickets.validateNifField();
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                InterfazInformeTickets.revalidateNifField();
            }
        });
        this.jLabel5.setText("<html><span style='color:red'>*</span><span>NIF</span></html>");
        InterfazInformeTickets.direccionClienteTextField.setBackground(new Color(226, 224, 222));
        InterfazInformeTickets.direccionClienteTextField.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });
        InterfazInformeTickets.direccionClienteTextField.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt) {
                InterfazInformeTickets.validateDireccionField();
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                InterfazInformeTickets.revalidateDireccionField();
            }
        });
        this.direccionClienteJLabel.setText("Direcci\u00f3n");
        InterfazInformeTickets.ciudadClienteTextField.setBackground(new Color(226, 224, 222));
        InterfazInformeTickets.ciudadClienteTextField.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });
        InterfazInformeTickets.ciudadClienteTextField.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt) {
                InterfazInformeTickets.validateCiudadField();
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                InterfazInformeTickets.revalidateCiudadField();
            }
        });
        this.ciudadClienteJLabel.setText("Ciudad");
        this.estadoClienteJLabel.setText("Estado");
        this.paisClienteJLabel.setText("Pa\u00eds");
        this.cpClienteJLabel.setText("CP");
        InterfazInformeTickets.cpClienteTextField.setBackground(new Color(226, 224, 222));
        InterfazInformeTickets.cpClienteTextField.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });
        InterfazInformeTickets.cpClienteTextField.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt) {
                InterfazInformeTickets.validateCpField();
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                InterfazInformeTickets.revalidateCpField();
            }
        });
        this.buscadorCliente.setText("Buscar  NIF");
        // Buscar NIF fills the form from the stored client or prepares it for a new one.
        this.buscadorCliente.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.searchClientByNif();
            }
        });
        this.jLabel11.setText("Email");
        InterfazInformeTickets.emailClienteTextField1.setBackground(new Color(226, 224, 222));
        // Enter in the email field runs the email check; other text fields ignore Enter.
        InterfazInformeTickets.emailClienteTextField1.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.formatEmailField();
            }
        });
        InterfazInformeTickets.emailClienteTextField1.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt) {
                InterfazInformeTickets.validateEmailField();
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                InterfazInformeTickets.revalidateEmailField();
            }
        });
        this.jLabel12.setText("Cumplea\u00f1os");
        // The form starts in individual mode, as clearClientForm also restores.
        clienteEmpresaNoRadio.setSelected(true);
        clienteEmpresaNoRadio.setText("No");
        clienteEmpresaNoRadio.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.selectIndividualClient();
            }
        });
        clienteEmpresaSiRadio.setText("Si");
        clienteEmpresaSiRadio.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.selectCompanyClient();
            }
        });
        this.jLabel13.setText("Empresa");
        this.jLabel17.setText("Observaciones");
        InterfazInformeTickets.observacionesClientejTextArea1.setBackground(new Color(226, 224, 222));
        InterfazInformeTickets.observacionesClientejTextArea1.setColumns(20);
        InterfazInformeTickets.observacionesClientejTextArea1.setRows(5);
        this.jScrollPane6.setViewportView(InterfazInformeTickets.observacionesClientejTextArea1);
        InterfazInformeTickets.cumpleanosClienteDateChooser.setBackground(new Color(226, 224, 222));
        InterfazInformeTickets.paisesComboBox.setBackground(new Color(226, 224, 222));
        // Every country change rebuilds the state list through onCountryChanged.
        InterfazInformeTickets.paisesComboBox.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.onCountryChanged();
            }
        });
        InterfazInformeTickets.estadosComboBox.setBackground(new Color(226, 224, 222));
        InterfazInformeTickets.estadosComboBox.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });
        this.telfonoJLabel.setText("Tel\u00e9fono");
        InterfazInformeTickets.telefonoClienteTextField.setBackground(new Color(226, 224, 222));
        InterfazInformeTickets.telefonoClienteTextField.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });
        InterfazInformeTickets.telefonoClienteTextField.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt) {
                InterfazInformeTickets.validateTelefonoField();
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                InterfazInformeTickets.revalidateTelefonoField();
            }
        });
        buscadorClienteNombre.setText("Buscar Nombre");
        buscadorClienteNombre.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.searchClientByName();
            }
        });
        // GroupLayout for the client form: labels in one column, fields to their right, and the
        // search buttons beside NIF and name. The numeric arguments are the minimum, preferred and
        // maximum sizes.
        GroupLayout jPanel8Layout = new GroupLayout(this.jPanel8);
        this.jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel8Layout.createSequentialGroup().addGap(20, 20, 20)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel17, -1, -1, 32767).addComponent(jScrollPane6)
                .addGroup(jPanel8Layout.createSequentialGroup()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(direccionClienteJLabel, -1, 69, 32767)
                .addComponent(ciudadClienteJLabel, GroupLayout.Alignment.LEADING, -1, -1, 32767)
                .addComponent(paisClienteJLabel, GroupLayout.Alignment.LEADING, -1, -1, 32767)
                .addComponent(cpClienteJLabel, GroupLayout.Alignment.LEADING, -1, -1, 32767))
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel8Layout.createSequentialGroup().addGap(18, 18, 18)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(ciudadClienteTextField)
                .addGroup(jPanel8Layout.createSequentialGroup()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(paisesComboBox, 0, 128, 32767).addComponent(cpClienteTextField)).addGap(18, 18, 18)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(estadoClienteJLabel)
                .addComponent(jLabel12, -2, 74, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cumpleanosClienteDateChooser, -1, 192, 32767).addComponent(estadosComboBox, 0, -1, 32767)))))
                .addGroup(jPanel8Layout.createSequentialGroup().addGap(18, 18, 18).addComponent(direccionClienteTextField))))
                .addGroup(jPanel8Layout.createSequentialGroup()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jLabel13, -1, -1, 32767).addComponent(jLabel5).addComponent(nombreClienteJLabel)
                .addComponent(apellidosJLabel, GroupLayout.Alignment.LEADING, -1, 69, 32767))
                .addComponent(telfonoJLabel, -2, 69, -2).addComponent(jLabel11, -2, 60, -2)).addGap(18, 18, 18)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel8Layout.createSequentialGroup().addComponent(clienteEmpresaSiRadio)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(clienteEmpresaNoRadio)
                .addGap(0, 0, 32767)).addComponent(emailClienteTextField1)
                .addGroup(jPanel8Layout.createSequentialGroup()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(nifClienteTextField)
                .addComponent(nombreClienteTextField)).addGap(18, 18, 18)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(buscadorClienteNombre, -1, 114, 32767).addComponent(buscadorCliente, -1, -1, 32767)))
                .addComponent(apellidosClienteTextField).addComponent(telefonoClienteTextField)))).addGap(30, 30, 30)));
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel8Layout.createSequentialGroup().addContainerGap()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(clienteEmpresaSiRadio)
                .addComponent(clienteEmpresaNoRadio).addComponent(jLabel13, -2, 24, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5, -2, 20, -2)
                .addComponent(nifClienteTextField, -2, -1, -2).addComponent(buscadorCliente))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(nombreClienteJLabel, -2, -1, -2).addComponent(nombreClienteTextField, -2, 23, -2)
                .addComponent(buscadorClienteNombre)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(apellidosClienteTextField, -2, -1, -2).addComponent(apellidosJLabel, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(telefonoClienteTextField).addComponent(telfonoJLabel, -1, -1, 32767))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel11)
                .addComponent(emailClienteTextField1, -2, -1, -2)).addGap(18, 18, 18)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                jPanel8Layout.createSequentialGroup()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(direccionClienteTextField, -2, -1, -2).addComponent(direccionClienteJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(ciudadClienteJLabel)
                .addComponent(ciudadClienteTextField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(paisesComboBox, -2, -1, -2).addComponent(estadoClienteJLabel)
                .addComponent(paisClienteJLabel).addComponent(estadosComboBox, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cumpleanosClienteDateChooser, -2, -1, -2).addComponent(cpClienteJLabel)))
                .addGroup(GroupLayout.Alignment.TRAILING,
                jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel12)
                .addComponent(cpClienteTextField, -2, -1, -2)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel17).addGap(11, 11, 11)
                .addComponent(jScrollPane6, -2, 133, -2).addContainerGap()));
        // The start date's text editor is made read-only, so the start date can only be picked
        // from the calendar.
        this.jDateChooserFechaInicial.setFont(UiStyles.getRobotoFont(2, this.jDateChooserFechaInicial));
        ((JTextFieldDateEditor) this.jDateChooserFechaInicial.getDateEditor()).setEditable(false);
        this.jScrollPane5.setViewportView(this.jPanel8);
        // The form sits in a scroll pane in the centre, with the confirm and cancel buttons to the
        // south and the header to the north.
        modalDatosCliente.getContentPane().add(this.jScrollPane5, "Center");
        this.jPanel9.setPreferredSize(new Dimension(450, 53));
        this.nuevoCliente.setIcon(new ImageIcon(this.getClass().getResource("/imagenes/icono_save.png")));
        this.nuevoCliente.setText("Confirmar");
        // Confirmar in the client dialog runs confirmClientForm.
        this.nuevoCliente.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.confirmClientForm();
            }
        });
        this.jButton4.setText("Cancelar");
        this.jButton4.setPreferredSize(new Dimension(98, 31));
        this.jButton4.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.cancelClientDialog();
            }
        });
        GroupLayout jPanel9Layout = new GroupLayout(this.jPanel9);
        this.jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel9Layout.createSequentialGroup().addContainerGap(-1, 32767)
                .addComponent(nuevoCliente, -2, 168, -2).addGap(43, 43, 43).addComponent(jButton4, -2, 165, -2)
                .addContainerGap(-1, 32767)));
        jPanel9Layout.setVerticalGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel9Layout.createSequentialGroup().addContainerGap(-1, 32767)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jButton4, -1, -1, 32767).addComponent(nuevoCliente, -2, 0, 32767))
                .addContainerGap(-1, 32767)));
        modalDatosCliente.getContentPane().add(this.jPanel9, "South");
        this.jPanel15.setPreferredSize(new Dimension(555, 70));
        InterfazInformeTickets.materialIcon3.setBackground(new Color(76, 76, 76));
        InterfazInformeTickets.materialIcon3.setMaterialIconBackground(new Color(76, 76, 76));
        InterfazInformeTickets.materialIcon3.setMaterialIconColor(new Color(204, 204, 0));
        InterfazInformeTickets.materialIcon3.setMaterialIconDrop(DropIcons.perm_identity);
        InterfazInformeTickets.materialIcon3.setMaximumSize(new Dimension(25, 25));
        InterfazInformeTickets.materialIcon3.setMinimumSize(new Dimension(25, 25));
        InterfazInformeTickets.materialIcon3.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent evt) {
            }
        });
        InterfazInformeTickets.materialIcon1.setVisible(false);
        this.jLabelCabeceraDatosCliente.setFont(new Font("DejaVu Sans Condensed", 1, 18));
        this.jLabelCabeceraDatosCliente.setHorizontalAlignment(0);
        this.jLabelCabeceraDatosCliente.setText("Datos del cliente");
        GroupLayout jPanel15Layout = new GroupLayout(this.jPanel15);
        this.jPanel15.setLayout(jPanel15Layout);
        jPanel15Layout.setHorizontalGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel15Layout.createSequentialGroup().addContainerGap(-1, 32767)
                .addComponent(materialIcon3, -2, 40, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelCabeceraDatosCliente, -2, 233, -2).addContainerGap(-1, 32767)));
        jPanel15Layout.setVerticalGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel15Layout.createSequentialGroup().addContainerGap()
                .addGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabelCabeceraDatosCliente, -1, 48, 32767).addComponent(materialIcon3, -1, -1, 32767))
                .addContainerGap()));
        modalDatosCliente.getContentPane().add(this.jPanel15, "North");
        InterfazInformeTickets.modalExportarExcel.setTitle("Exportando a Excel");
        InterfazInformeTickets.modalExportarExcel.setMinimumSize(new Dimension(485, 220));
        // The export window has no title bar, so it is closed through its Cancelar, Confirmar or
        // Factura buttons.
        InterfazInformeTickets.modalExportarExcel.setUndecorated(true);
        InterfazInformeTickets.modalExportarExcel.setResizable(false);
        InterfazInformeTickets.modalExportarExcel.setLocationRelativeTo(GalveRo.mainFrame);
        this.jLabel1.setHorizontalAlignment(0);
        this.jLabel1.setIcon(new ImageIcon(this.getClass().getResource("/imagenes/icono_excel.png")));
        this.jLabel1.setText("\u00bfQu\u00e9 desea exportar?");
        this.exportarSeleccionRadio.setText("Exportar ticket seleccionado");
        this.exportarSeleccionRadio.setCursor(new Cursor(12));
        this.exportarSeleccionRadio.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.selectExportSelected();
            }
        });
        this.exportarTodoRadio.setSelected(true);
        this.exportarTodoRadio.setText("Exportar el resultado de b\u00fasqueda");
        this.exportarTodoRadio.setCursor(new Cursor(12));
        this.exportarTodoRadio.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.selectExportAll();
            }
        });
        this.confirmarExportarButton.setText("Confirmar");
        this.confirmarExportarButton.setCursor(new Cursor(12));
        this.confirmarExportarButton.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.confirmExport();
            }
        });
        this.cancelarExportarButton.setText("Cancelar");
        this.cancelarExportarButton.setCursor(new Cursor(12));
        this.cancelarExportarButton.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.closeExportDialog();
            }
        });
        this.facturaExportarButton.setText("Factura");
        this.facturaExportarButton.setCursor(new Cursor(12));
        // Factura exports invoices for the chosen tickets as PDF instead of Excel.
        this.facturaExportarButton.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.exportInvoicesToPdf();
            }
        });
        GroupLayout modalExportarExcelLayout = new GroupLayout(modalExportarExcel.getContentPane());
        modalExportarExcel.getContentPane().setLayout(modalExportarExcelLayout);
        modalExportarExcelLayout.setHorizontalGroup(modalExportarExcelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1, -1, -1, 32767)
                .addGroup(GroupLayout.Alignment.TRAILING,
                modalExportarExcelLayout.createSequentialGroup().addContainerGap(-1, 32767)
                .addGroup(modalExportarExcelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(exportarSeleccionRadio, -2, 262, -2).addComponent(exportarTodoRadio)).addGap(90, 90, 90))
                .addGroup(modalExportarExcelLayout.createSequentialGroup().addGap(19, 19, 19)
                .addComponent(facturaExportarButton, -2, 115, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 27, 32767)
                .addComponent(confirmarExportarButton, -2, 115, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 27, 32767)
                .addComponent(cancelarExportarButton, -2, 115, -2).addGap(19, 19, 19)));
        modalExportarExcelLayout.setVerticalGroup(modalExportarExcelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(modalExportarExcelLayout.createSequentialGroup().addComponent(jLabel1, -2, 67, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(exportarTodoRadio)
                .addGap(18, 18, 18).addComponent(exportarSeleccionRadio).addGap(18, 18, 18)
                .addGroup(modalExportarExcelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(confirmarExportarButton).addComponent(cancelarExportarButton)
                .addComponent(facturaExportarButton)).addGap(10, 10, 10)));
        // The change-NIF window starts hidden and is centred on the main frame.
        this.modalCambiarDatosCliente.setMinimumSize(new Dimension(400, 300));
        this.modalCambiarDatosCliente.setResizable(false);
        this.modalCambiarDatosCliente.setVisible(false);
        this.modalCambiarDatosCliente.setLocationRelativeTo(GalveRo.mainFrame);
        this.jPanel12.setLayout(new BorderLayout());
        this.jPanel13.setBorder(BorderFactory.createEtchedBorder());
        this.jPanel13.setPreferredSize(new Dimension(400, 80));
        this.jLabel6.setFont(new Font("DejaVu Sans Condensed", 1, 18));
        this.jLabel6.setHorizontalAlignment(0);
        this.jLabel6.setText("Cambiar NIF a cliente");
        InterfazInformeTickets.materialIcon2.setBackground(new Color(76, 76, 76));
        InterfazInformeTickets.materialIcon2.setMaterialIconBackground(new Color(76, 76, 76));
        InterfazInformeTickets.materialIcon2.setMaterialIconColor(new Color(204, 204, 0));
        InterfazInformeTickets.materialIcon2.setMaterialIconDrop(DropIcons.perm_identity);
        InterfazInformeTickets.materialIcon2.setMaximumSize(new Dimension(25, 25));
        InterfazInformeTickets.materialIcon2.setMinimumSize(new Dimension(25, 25));
        InterfazInformeTickets.materialIcon2.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent evt) {
            }
        });
        InterfazInformeTickets.materialIcon1.setVisible(false);
        GroupLayout jPanel13Layout = new GroupLayout(this.jPanel13);
        this.jPanel13.setLayout(jPanel13Layout);
        jPanel13Layout.setHorizontalGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel13Layout.createSequentialGroup().addGap(23, 23, 23).addComponent(materialIcon2, -2, 40, -2)
                .addContainerGap(333, 32767))
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                jPanel13Layout.createSequentialGroup().addContainerGap(87, 32767).addComponent(jLabel6, -2, 231, -2)
                .addContainerGap(78, 32767))));
        jPanel13Layout.setVerticalGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                jPanel13Layout.createSequentialGroup().addContainerGap(19, 32767).addComponent(materialIcon2, -2, 40, -2)
                .addGap(17, 17, 17))
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                jPanel13Layout.createSequentialGroup().addContainerGap(17, 32767).addComponent(jLabel6, -2, 43, -2)
                .addContainerGap(16, 32767))));
        this.jPanel12.add(this.jPanel13, "North");
        this.jPanel14.setBorder(BorderFactory.createEtchedBorder());
        this.jLabelNombreClienteNuevoNif.setHorizontalAlignment(0);
        // The new NIF field is checked on key press only.
        this.jTextFieldNuevoNif.addKeyListener(new KeyAdapter(){

            @Override
            public void keyPressed(KeyEvent evt) {
                InterfazInformeTickets.this.validateNewNifField();
            }
        });
        this.jLabel7.setText("Nuevo NIF");
        this.confirmarNuevoNifJButton.setText("Confirmar");
        this.confirmarNuevoNifJButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });
        this.cancelarNuevoNifJButton.setText("Cancelar");
        this.cancelarNuevoNifJButton.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.cancelNewNif();
            }
        });
        this.jLabel8.setText("Cliente");
        GroupLayout jPanel14Layout = new GroupLayout(this.jPanel14);
        this.jPanel14.setLayout(jPanel14Layout);
        jPanel14Layout.setHorizontalGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel14Layout.createSequentialGroup().addGap(37, 37, 37)
                .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                jPanel14Layout.createSequentialGroup().addComponent(confirmarNuevoNifJButton, -2, 155, -2).addGap(18, 18, 18)
                .addComponent(cancelarNuevoNifJButton, -2, 155, -2))
                .addGroup(jPanel14Layout.createSequentialGroup()
                .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel7, -2, 87, -2)
                .addComponent(jLabel8, -2, 87, -2)).addGap(18, 18, 18)
                .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabelNombreClienteNuevoNif, -1, -1, 32767)
                .addComponent(jTextFieldNuevoNif, -1, 223, 32767)))).addContainerGap(31, 32767)));
        jPanel14Layout.setVerticalGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel14Layout.createSequentialGroup().addGap(41, 41, 41)
                .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabel8, -1, 23, 32767).addComponent(jLabelNombreClienteNuevoNif, -1, -1, 32767))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jTextFieldNuevoNif, -2, -1, -2).addComponent(jLabel7, -2, 23, -2)).addGap(46, 46, 46)
                .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(confirmarNuevoNifJButton).addComponent(cancelarNuevoNifJButton))
                .addContainerGap(46, 32767)));
        this.jPanel12.add(this.jPanel14, "Center");
        GroupLayout modalCambiarDatosClienteLayout = new GroupLayout(this.modalCambiarDatosCliente.getContentPane());
        this.modalCambiarDatosCliente.getContentPane().setLayout(modalCambiarDatosClienteLayout);
        modalCambiarDatosClienteLayout.setHorizontalGroup(modalCambiarDatosClienteLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 400, 32767)
                .addGroup(modalCambiarDatosClienteLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel12, -1, -1, 32767)));
        modalCambiarDatosClienteLayout.setVerticalGroup(modalCambiarDatosClienteLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 300, 32767)
                .addGroup(modalCambiarDatosClienteLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel12, -1, -1, 32767)));
        this.setMinimumSize(new Dimension(430, 517));
        this.setLayout(new BorderLayout());
        this.jPanel1.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(204, 204, 204)));
        this.jPanel1.setMinimumSize(new Dimension(659, 0));
        this.jPanel1.setLayout(new BorderLayout());
        this.jTabbedPane1.setMinimumSize(new Dimension(0, 0));
        this.jTabbedPane1.setPreferredSize(new Dimension(600, 500));
        this.jPanel3.setPreferredSize(new Dimension(452, 400));
        this.jPanel3.setLayout(new BorderLayout());
        this.jScrollPane4.setPreferredSize(new Dimension(452, 250));
        // Read-only article table; canEdit has one entry per column, and isCellEditable indexes it
        // directly.
        this.jTableComandaArticulos.setModel(new DefaultTableModel(new Object[0][], new String[]{"Codigo", "Articulo", "Cantidad", "Precio", "Descuento (%)", "Total"}){
            boolean[] canEdit = {false, false, false, false, false, false};

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return this.canEdit[columnIndex];
            }
        });
        this.jTableComandaArticulos.getTableHeader().setReorderingAllowed(false);
        this.jScrollPane4.setViewportView(this.jTableComandaArticulos);
        this.jTableComandaArticulos.setFont(UiStyles.getRobotoFont(2, this.jTableComandaArticulos));
        this.jPanel3.add(this.jScrollPane4, "North");
        // The summary table is read-only too; its nine columns match the rows loadPaymentsTable
        // adds.
        InterfazInformeTickets.jTableComandasPagos.setModel(new DefaultTableModel(new Object[0][], new String[]{"N\u00ba Ticket", "Fecha", "Empleado", "Importe", "Efectivo", "Tarjeta", "Otros", "Total pago", "Pendiente"}){
            boolean[] canEdit = {false, false, false, false, false, false, false, false, false};

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return this.canEdit[columnIndex];
            }
        });
        InterfazInformeTickets.jTableComandasPagos.getTableHeader().setReorderingAllowed(false);
        this.jScrollPane7.setViewportView(InterfazInformeTickets.jTableComandasPagos);
        if (InterfazInformeTickets.jTableComandasPagos.getColumnModel().getColumnCount() > 0) {
            InterfazInformeTickets.jTableComandasPagos.getColumnModel().getColumn(3).setResizable(false);
        }
        this.jTabbedPane2.addTab("Pago total", this.jScrollPane7);
        this.jTableComandasPagos2.setModel(new DefaultTableModel(new Object[0][], new String[]{"N\u00ba Ticket", "Metodo de pago", "Cantidad", "Fecha", "N\u00ba Pago", "Borrar"}){
            boolean[] canEdit = {false, false, false, false, false, false};

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return this.canEdit[columnIndex];
            }
        });
        // Presses on the payment detail table go to onPaymentsTableClicked, which acts only on
        // double clicks in the Borrar column.
        this.jTableComandasPagos2.addMouseListener(new MouseAdapter(){
            @Override
            public void mousePressed(MouseEvent evt) {
                InterfazInformeTickets.this.onPaymentsTableClicked(evt);
            }
        });
        this.jScrollPane2.setViewportView(this.jTableComandasPagos2);
        if (this.jTableComandasPagos2.getColumnModel().getColumnCount() > 0) {
            this.jTableComandasPagos2.getColumnModel().getColumn(4).setMinWidth(0);
            this.jTableComandasPagos2.getColumnModel().getColumn(4).setPreferredWidth(0);
            this.jTableComandasPagos2.getColumnModel().getColumn(4).setMaxWidth(0);
        }
        this.jTabbedPane2.addTab("Pagos", this.jScrollPane2);
        this.jPanel3.add(this.jTabbedPane2, "Center");
        this.jTabbedPane1.addTab("Articulos ticket", this.jPanel3);
        this.jPanel4.setPreferredSize(new Dimension(600, 400));
        this.jPanel4.setLayout(new BorderLayout());
        this.jPanelPreviewTicket.setBackground(UiStyles.borderColor);
        GroupLayout jPanelPreviewTicketLayout = new GroupLayout(this.jPanelPreviewTicket);
        this.jPanelPreviewTicket.setLayout(jPanelPreviewTicketLayout);
        jPanelPreviewTicketLayout.setHorizontalGroup(jPanelPreviewTicketLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 1597, 32767));
        jPanelPreviewTicketLayout.setVerticalGroup(jPanelPreviewTicketLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 923, 32767));
        this.jScrollPane1.setViewportView(this.jPanelPreviewTicket);
        this.jPanel4.add(this.jScrollPane1, "Center");
        this.jPanel5.setPreferredSize(new Dimension(1178, 52));
        this.imprimirButton.setText("Imprimir");
        this.imprimirButton.setMaximumSize(new Dimension(164, 48));
        this.imprimirButton.setMinimumSize(new Dimension(164, 48));
        this.imprimirButton.setPreferredSize(new Dimension(164, 30));
        // The ticket is printed from this mouse listener; the button's action listener is empty.
        this.imprimirButton.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent evt) {
                InterfazInformeTickets.this.printSelectedTicket();
            }
        });
        this.imprimirButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });
        GroupLayout jPanel5Layout = new GroupLayout(this.jPanel5);
        this.jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup().addContainerGap().addComponent(imprimirButton, -2, -1, -2)
                .addContainerGap(421, 32767)));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup().addContainerGap(-1, 32767)
                .addComponent(imprimirButton, -2, -1, -2).addContainerGap(-1, 32767)));
        this.jPanel4.add(this.jPanel5, "South");
        this.jTabbedPane1.addTab("Preview ticket", this.jPanel4);
        InterfazInformeTickets.jPanelFacturaContainer.setMinimumSize(new Dimension(0, 0));
        InterfazInformeTickets.jPanelFacturaContainer.setPreferredSize(new Dimension(669, 400));
        InterfazInformeTickets.jPanelFacturaContainer.setLayout(new BorderLayout());
        InterfazInformeTickets.jScrollFacturas.setMaximumSize(new Dimension(3333, 600));
        InterfazInformeTickets.jScrollFacturas.setMinimumSize(new Dimension(0, 0));
        InterfazInformeTickets.jScrollFacturas.setPreferredSize(new Dimension(650, 400));
        InterfazInformeTickets.jPanel7.setPreferredSize(new Dimension(600, 400));
        GroupLayout jPanel7Layout = new GroupLayout(InterfazInformeTickets.jPanel7);
        InterfazInformeTickets.jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 600, 32767));
        jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 418, 32767));
        InterfazInformeTickets.jScrollFacturas.setViewportView(InterfazInformeTickets.jPanel7);
        InterfazInformeTickets.jPanelFacturaContainer.add(InterfazInformeTickets.jScrollFacturas, "Center");
        this.jPanel6.setMaximumSize(new Dimension(32767, 30));
        this.jPanel6.setPreferredSize(new Dimension(669, 52));
        this.imprimirFacturaJButton.setText("Imprimir");
        this.imprimirFacturaJButton.setMaximumSize(new Dimension(164, 48));
        this.imprimirFacturaJButton.setMinimumSize(new Dimension(164, 48));
        this.imprimirFacturaJButton.setPreferredSize(new Dimension(164, 30));
        this.imprimirFacturaJButton.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.printInvoice();
            }
        });
        // Generar starts generateInvoice, which may open the client dialog.
        this.generarFacturaJButton.setIcon(new ImageIcon(this.getClass().getResource("/imagenes/icono_add.png")));
        this.generarFacturaJButton.setText("Generar");
        this.generarFacturaJButton.setMaximumSize(new Dimension(164, 48));
        this.generarFacturaJButton.setMinimumSize(new Dimension(164, 48));
        this.generarFacturaJButton.setPreferredSize(new Dimension(164, 48));
        this.generarFacturaJButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.generateInvoice();
            }
        });
        this.cambiarDatosClienteButton.setIcon(new ImageIcon(this.getClass().getResource("/imagenes/icono_design.png")));
        this.cambiarDatosClienteButton.setText("Modificar datos");
        this.cambiarDatosClienteButton.setMaximumSize(new Dimension(164, 48));
        this.cambiarDatosClienteButton.setMinimumSize(new Dimension(164, 48));
        this.cambiarDatosClienteButton.setPreferredSize(new Dimension(164, 48));
        this.cambiarDatosClienteButton.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.modifyClientData();
            }
        });
        // Hidden until a clicked ticket turns out to have an invoice.
        this.cambiarDatosClienteButton.setVisible(false);
        GroupLayout jPanel6Layout = new GroupLayout(this.jPanel6);
        this.jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup().addContainerGap()
                .addComponent(imprimirFacturaJButton, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(generarFacturaJButton, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cambiarDatosClienteButton, -2, -1, -2).addContainerGap(73, 32767)));
        jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup().addContainerGap(-1, 32767)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(imprimirFacturaJButton, -2, -1, -2).addComponent(generarFacturaJButton, -2, 30, -2))
                .addComponent(cambiarDatosClienteButton, -2, 0, 32767)).addContainerGap(-1, 32767)));
        InterfazInformeTickets.jPanelFacturaContainer.add(this.jPanel6, "South");
        this.jTabbedPane1.addTab("Preview factura", null, InterfazInformeTickets.jPanelFacturaContainer, "");
        this.jTabbedPane1.setToolTipText(null);
        this.jPanel1.add(this.jTabbedPane1, "Center");
        this.add(this.jPanel1, "Center");
        this.jPanel2.setMinimumSize(new Dimension(430, 517));
        this.jPanel2.setPreferredSize(new Dimension(430, 517));
        this.jPanel2.setLayout(new BorderLayout());
        // Large preferred height for the ticket scroll pane; loadTicketsTable sets the table's own
        // height from its row count.
        this.jScrollPane3.setPreferredSize(new Dimension(550, 8000));
        this.jTableComandas.setModel(new DefaultTableModel(new Object[0][], new String[]{"N\u00ba Ticket", "Fecha", "Importe", "idMesa", "Pagada"}){
            boolean[] canEdit = {false, false, false, false, false};

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return this.canEdit[columnIndex];
            }
        });
        this.jTableComandas.setToolTipText("Doble click en Pagado para pagar");
        this.jTableComandas.setMaximumSize(new Dimension(800, 500));
        this.jTableComandas.setPreferredSize(new Dimension(800, 500));
        this.jTableComandas.getTableHeader().setReorderingAllowed(false);
        // Presses on ticket rows go to onTicketRowClicked, which also detects the double click
        // that offers payment.
        this.jTableComandas.addMouseListener(new MouseAdapter(){
            @Override
            public void mousePressed(MouseEvent evt) {
                InterfazInformeTickets.this.onTicketRowClicked(evt);
            }
        });
        this.jScrollPane3.setViewportView(this.jTableComandas);
        if (this.jTableComandas.getColumnModel().getColumnCount() > 0) {
            this.jTableComandas.getColumnModel().getColumn(3).setMinWidth(0);
            this.jTableComandas.getColumnModel().getColumn(3).setPreferredWidth(0);
            this.jTableComandas.getColumnModel().getColumn(3).setMaxWidth(0);
        }
        this.jTableComandas.setFont(UiStyles.getRobotoFont(2, this.jTableComandas));
        this.jPanel2.add(this.jScrollPane3, "Center");
        this.jPanel10.setPreferredSize(new Dimension(430, 86));
        this.jLabelTotal.setText("Total: 0");
        InterfazInformeTickets.registrosJLabel.setText("Registros encontrados: 0");
        InterfazInformeTickets.materialIcon1.setBackground(new Color(76, 76, 76));
        InterfazInformeTickets.materialIcon1.setCursor(new Cursor(12));
        InterfazInformeTickets.materialIcon1.setMaterialIconBackground(new Color(76, 76, 76));
        InterfazInformeTickets.materialIcon1.setMaterialIconColor(new Color(64, 182, 77));
        InterfazInformeTickets.materialIcon1.setMaterialIconDrop(DropIcons.description);
        InterfazInformeTickets.materialIcon1.setMaximumSize(new Dimension(25, 25));
        InterfazInformeTickets.materialIcon1.setMinimumSize(new Dimension(25, 25));
        InterfazInformeTickets.materialIcon1.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent evt) {
                InterfazInformeTickets.this.onExportIconClicked();
            }
        });
        // The export and delete icons start hidden and appear once a search finds rows.
        InterfazInformeTickets.materialIcon1.setVisible(false);
        this.jLabel9.setText(" Export");
        this.jLabel9.setCursor(new Cursor(12));
        this.jLabel9.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent evt) {
                InterfazInformeTickets.this.onExportLabelClicked();
            }
        });
        this.jLabel10.setText("  Borrar");
        this.jLabel10.setCursor(new Cursor(12));
        this.jLabel10.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent evt) {
                InterfazInformeTickets.this.onDeleteLabelClicked();
            }
        });
        InterfazInformeTickets.materialIconBorrar.setBackground(new Color(76, 76, 76));
        InterfazInformeTickets.materialIconBorrar.setCursor(new Cursor(12));
        InterfazInformeTickets.materialIconBorrar.setMaterialIconBackground(new Color(76, 76, 76));
        InterfazInformeTickets.materialIconBorrar.setMaterialIconColor(new Color(102, 102, 102));
        InterfazInformeTickets.materialIconBorrar.setMaterialIconDrop(DropIcons.delete);
        InterfazInformeTickets.materialIconBorrar.setMaximumSize(new Dimension(25, 25));
        InterfazInformeTickets.materialIconBorrar.setMinimumSize(new Dimension(25, 25));
        InterfazInformeTickets.materialIconBorrar.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent evt) {
                InterfazInformeTickets.this.onDeleteIconClicked();
            }
        });
        InterfazInformeTickets.materialIconBorrar.setVisible(false);
        GroupLayout jPanel10Layout = new GroupLayout(this.jPanel10);
        this.jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel10Layout.createSequentialGroup().addContainerGap()
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel10Layout.createSequentialGroup().addComponent(jLabelTotal).addContainerGap(383, 32767))
                .addGroup(jPanel10Layout.createSequentialGroup().addComponent(registrosJLabel, -2, 168, -2).addGap(12, 12, 12)
                .addComponent(materialIconBorrar, -2, 31, -2).addGap(0, 0, 0).addComponent(jLabel10, -2, 63, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 54, 32767)
                .addComponent(materialIcon1, -2, 34, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel9, -2, 46, -2).addGap(10, 10, 10)))));
        jPanel10Layout.setVerticalGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel10Layout.createSequentialGroup().addContainerGap().addComponent(jLabelTotal)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(materialIcon1, -1, -1, 32767).addComponent(jLabel10, -1, 31, 32767)
                .addComponent(registrosJLabel, -1, -1, 32767).addComponent(materialIconBorrar, -1, -1, 32767)
                .addComponent(jLabel9, -1, 31, 32767)).addContainerGap(21, 32767)));
        this.jLabelTotal.setFont(UiStyles.getRobotoFont(2, this.jLabelTotal));
        this.jPanel2.add(this.jPanel10, "South");
        this.jLabelIdTicket.setText(" N\u00ba Ticket");
        this.jLabel3.setText("Inicial");
        this.jLabel4.setText(" Fechas:");
        this.jLabel2.setText("Final");
        this.radioButtonPagado.setText("Pagado");
        this.radioButtonPagado.setCursor(new Cursor(12));
        this.radioButtonPagado.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.onPagadoSelected();
            }
        });
        this.radioButtonPendiente.setText("Pendiente");
        this.radioButtonPendiente.setCursor(new Cursor(12));
        this.radioButtonPendiente.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.onPendienteSelected();
            }
        });
        this.radioButtonEstadoTodos.setSelected(true);
        this.radioButtonEstadoTodos.setText("Todos");
        this.radioButtonEstadoTodos.setCursor(new Cursor(12));
        this.radioButtonMetodoPagoTodos.setVisible(true);
        this.radioButtonEstadoTodos.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.onEstadoTodosSelected();
            }
        });
        this.radioButtonMetodoPagoTodos.setSelected(true);
        this.radioButtonMetodoPagoTodos.setText("Todos");
        this.radioButtonMetodoPagoTodos.setCursor(new Cursor(12));
        this.radioButtonMetodoPagoTodos.setVisible(true);
        this.radioButtonMetodoPagoTodos.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.onMetodoTodosSelected();
            }
        });
        InterfazInformeTickets.radioButtonMetodoPagoMixto.setText("Mixto");
        InterfazInformeTickets.radioButtonMetodoPagoMixto.setCursor(new Cursor(12));
        InterfazInformeTickets.radioButtonMetodoPagoTarjeta.setVisible(true);
        InterfazInformeTickets.radioButtonMetodoPagoMixto.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.onMixtoSelected();
            }
        });
        InterfazInformeTickets.radioButtonMetodoPagoTarjeta.setText("Tarjeta");
        InterfazInformeTickets.radioButtonMetodoPagoTarjeta.setCursor(new Cursor(12));
        InterfazInformeTickets.radioButtonMetodoPagoTarjeta.setVisible(true);
        InterfazInformeTickets.radioButtonMetodoPagoTarjeta.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.onTarjetaSelected();
            }
        });
        InterfazInformeTickets.radioButtonMetodoPagoEfectivo.setText("Efectivo");
        InterfazInformeTickets.radioButtonMetodoPagoEfectivo.setCursor(new Cursor(12));
        InterfazInformeTickets.radioButtonMetodoPagoEfectivo.setVisible(true);
        InterfazInformeTickets.radioButtonMetodoPagoEfectivo.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.onEfectivoSelected();
            }
        });
        InterfazInformeTickets.facturasGeneradasCheckBox.setText("Facturas emitidas");
        InterfazInformeTickets.facturasGeneradasCheckBox.setCursor(new Cursor(12));
        InterfazInformeTickets.facturasGeneradasCheckBox.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.onFacturasEmitidasChanged();
            }
        });
        InterfazInformeTickets.facturasNoGeneradasCheckBox.setText("Facturas no emitidas");
        InterfazInformeTickets.facturasNoGeneradasCheckBox.setCursor(new Cursor(12));
        InterfazInformeTickets.facturasNoGeneradasCheckBox.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.onFacturasNoEmitidasChanged();
            }
        });
        InterfazInformeTickets.informeNombreLabel.setText("Nombre");
        InterfazInformeTickets.informeNombreLabel.setVisible(true);
        // The predictive combos are editable so partial NIFs or names can be typed, and they stay
        // disabled until Facturas emitidas is ticked.
        this.nifComboPredictivo.setEditable(true);
        this.nifComboPredictivo.setVisible(true);
        this.nifComboPredictivo.setEnabled(false);
        InterfazInformeTickets.informeNifLabel.setText(" NIF");
        InterfazInformeTickets.informeNifLabel.setVisible(true);
        this.nombreComboPredictivo.setEditable(true);
        this.nombreComboPredictivo.setEnabled(false);
        this.jButtonBuscarTickets.setText("Buscar");
        this.jButtonBuscarTickets.setCursor(new Cursor(12));
        // Buscar runs onSearchClicked, which checks the id text before loading.
        this.jButtonBuscarTickets.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.onSearchClicked();
            }
        });
        this.radioButtonTraspasado.setText("Traspasado");
        this.radioButtonTraspasado.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt) {
                InterfazInformeTickets.this.onTraspasadoSelected();
            }
        });
        GroupLayout jPanel16Layout = new GroupLayout(this.jPanel16);
        this.jPanel16.setLayout(jPanel16Layout);
        jPanel16Layout.setHorizontalGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel16Layout.createSequentialGroup().addContainerGap()
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jButtonBuscarTickets, -1, -1, 32767)
                .addGroup(GroupLayout.Alignment.LEADING,
                jPanel16Layout.createSequentialGroup()
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(radioButtonMetodoPagoEfectivo).addComponent(radioButtonPagado))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(radioButtonMetodoPagoTarjeta).addComponent(radioButtonPendiente))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel16Layout.createSequentialGroup().addComponent(radioButtonTraspasado)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767).addComponent(radioButtonEstadoTodos))
                .addGroup(jPanel16Layout.createSequentialGroup().addComponent(radioButtonMetodoPagoMixto)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                .addComponent(radioButtonMetodoPagoTodos))))
                .addGroup(GroupLayout.Alignment.LEADING,
                jPanel16Layout.createSequentialGroup().addComponent(jLabelIdTicket, -2, 94, -2).addGap(4, 4, 4)
                .addComponent(jTextFieldIdComanda))
                .addGroup(jPanel16Layout.createSequentialGroup().addComponent(jLabel4, -1, -1, 32767)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3, -2, 44, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jDateChooserFechaInicial, -2, 119, -2).addGap(18, 18, 18)
                .addComponent(jLabel2, -2, 48, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jDateChooserFechaFinal, -2, 122, -2))
                .addGroup(GroupLayout.Alignment.LEADING,
                jPanel16Layout.createSequentialGroup()
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(GroupLayout.Alignment.LEADING,
                jPanel16Layout.createSequentialGroup().addComponent(facturasGeneradasCheckBox).addGap(66, 66, 66)
                .addComponent(facturasNoGeneradasCheckBox))
                .addGroup(GroupLayout.Alignment.LEADING,
                jPanel16Layout.createSequentialGroup().addComponent(informeNifLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(nifComboPredictivo, -2, 118, -2)
                .addGap(30, 30, 30).addComponent(informeNombreLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(nombreComboPredictivo, -2, 180, -2))).addGap(0, 0, 32767))).addGap(20, 20, 20)));
        jPanel16Layout.setVerticalGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel16Layout.createSequentialGroup().addGap(11, 11, 11)
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel16Layout.createSequentialGroup().addGap(3, 3, 3).addComponent(jLabelIdTicket))
                .addComponent(jTextFieldIdComanda, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jDateChooserFechaInicial, -1, -1, 32767)
                .addComponent(jDateChooserFechaFinal, -1, -1, 32767)
                .addGroup(jPanel16Layout.createSequentialGroup().addGap(2, 2, 2)
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jLabel4, -1, 18, 32767).addComponent(jLabel3, -1, -1, 32767)))
                .addComponent(jLabel2, -1, -1, 32767)).addGap(11, 11, 11)
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(radioButtonPagado)
                .addComponent(radioButtonPendiente, -2, 24, -2).addComponent(radioButtonEstadoTodos)
                .addComponent(radioButtonTraspasado)).addGap(14, 14, 14)
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(radioButtonMetodoPagoTarjeta).addComponent(radioButtonMetodoPagoEfectivo))
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(radioButtonMetodoPagoMixto).addComponent(radioButtonMetodoPagoTodos)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(facturasGeneradasCheckBox).addComponent(facturasNoGeneradasCheckBox)).addGap(10, 10, 10)
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(informeNombreLabel)
                .addComponent(nombreComboPredictivo, -2, -1, -2).addComponent(nifComboPredictivo, -2, -1, -2)
                .addComponent(informeNifLabel)).addGap(10, 10, 10).addComponent(jButtonBuscarTickets, -2, 22, -2)
                .addGap(10, 10, 10)));
        this.jLabelIdTicket.setFont(UiStyles.getRobotoFont(2, this.jLabelIdTicket));
        this.jTextFieldIdComanda.setFont(UiStyles.getRobotoFont(2, this.jTextFieldIdComanda));
        this.jLabel3.setFont(UiStyles.getRobotoFont(2, this.jLabel3));
        this.jDateChooserFechaInicial.setFont(UiStyles.getRobotoFont(2, this.jDateChooserFechaInicial));
        this.jDateChooserFechaInicial.getCalendarButton().addMouseListener(new MouseAdapter(){
            @Override
            public void mousePressed(MouseEvent e) {
                InterfazInformeTickets.this.jDateChooserFechaInicial.getParent().setBounds(e.getXOnScreen() + 200, e.getYOnScreen(), 100, 100);
                InterfazInformeTickets.this.jDateChooserFechaInicial.repaint();
                InterfazInformeTickets.this.jDateChooserFechaInicial.revalidate();
                System.out.println("Entro en mouseClicked");
            }
        });
        this.jLabel2.setFont(UiStyles.getRobotoFont(2, this.jLabel2));
        this.jDateChooserFechaFinal.setFont(UiStyles.getRobotoFont(2, this.jDateChooserFechaFinal));
        this.jLabelIdTicket.setFont(UiStyles.getRobotoFont(2, this.jLabelIdTicket));
        this.jLabelIdTicket.setFont(UiStyles.getRobotoFont(2, this.jLabelIdTicket));
        this.jButtonBuscarTickets.setFont(UiStyles.getRobotoFont(0, this.jButtonBuscarTickets));
        this.jPanel2.add(this.jPanel16, "North");
        this.add(this.jPanel2, "West");
    }

    /**
     * Renders every cell of its column as the same button with fixed text, ignoring value and
     * selection. It only draws; clicks arrive through the table's mouse listener.
     */
    class JTableButtonRenderer extends JButton implements TableCellRenderer {
        public JTableButtonRenderer(String text) {
            setText(text);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            return this;
        }
    }
}
