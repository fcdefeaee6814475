/*
 * Fills one day with five tickets by SQL, then drives the Informes ticket list and checks it. The
 * tickets are paid in cash, paid by card after a cancelled cash payment, split between cash and
 * card, pending, and deleted. The checks cover search and totals, the detail tables of a clicked
 * ticket, deleting payments and tickets under a permission rule, header sorting, filters and Excel
 * export. Its static helpers open the screen, insert prices and tickets, press and click widgets
 * on the EDT, and read .xls files; ReportsSummaryTest imports them. open installs once an AWT
 * listener that answers the next file chooser with the file stored in saveAs, so an export can be
 * saved without a person. Tests that change or delete tickets build their own on separate days, so
 * the shared day keeps its five tickets.
 */
package galvero;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.toedter.calendar.JDateChooser;

/**
 * The ticket list of the reports (Informes, tab Tickets) on a day of tickets made here: cash, card,
 * split, pending and deleted. Its static helpers serve the other reports and invoice tests.
 */
class ReportsTicketsTest {

    /**
     * Every ticket of setUp falls on this day; other tests use 16 to 20 June so they do not
     * disturb these.
     */
    static final String DAY = "2021-06-15";
    static InterfazInformeTickets list;
    static JTable tickets;
    static int cana, tortilla;
    static int cash, card, split, pending, deleted;
    /**
     * Written by the test thread and read by the AWT listener on the EDT, hence volatile.
     */
    static volatile File saveAs;
    /**
     * Guards the listener so it is added only once per JVM, though open runs for each test class.
     */
    static boolean chooserAnswered;

    @BeforeAll
    static void setUp() throws Exception {
        // The returned screen is not needed here, because open also sets list and tickets.
        open();
        cana = price("Caña RT", 2.5);
        tortilla = price("Tortilla RT", 4.0);
        // Two cañas make 5.00, paid in cash (method 1).
        cash = ticket(0, DAY + " 10:00:00", 1, new double[][]{{cana, 2, 5}}, new double[][]{{1, 5}});
        card = ticket(0, DAY + " 11:00:00", 1, new double[][]{{tortilla, 1, 4}}, new double[][]{{1, 4}, {2, 4}});
        // The card ticket's first payment, in cash, was taken back.
        TestDatabase.value("UPDATE ComandasPagos SET deleted_at = NOW() WHERE id_comanda = ? AND metodo_pago = 1", card);
        // Cost 2.50 + 4.00 = 6.50, paid 3.00 in cash and 3.50 by card.
        split = ticket(0, DAY + " 12:00:00", 1, new double[][]{{cana, 1, 2.5}, {tortilla, 1, 4}}, new double[][]{{1, 3}, {2, 3.5}});
        // Price id 0, three units for 9.00, no payments and pagada 0.
        pending = ticket(0, DAY + " 13:00:00", 0, new double[][]{{0, 3, 9}}, new double[][]{});
        deleted = ticket(0, DAY + " 14:00:00", 1, new double[][]{{tortilla, 1, 4}}, new double[][]{{1, 4}});
        // Deleted through the program, so it is marked in the program's own way; no list may show
        // it.
        ComandaManager.deleteComandas(List.of(deleted));
    }

    // ---------------------------------------------------------------- helpers for the reports tests

    /** The program started, the day begun (as by its first user) and the reports opened from the menu. */
    static InterfazInformes open() throws Exception {
        // Dialogs are installed before the first action that may show one.
        Interfaz main = TestApp.start();
        Dialogs.install();
        if (AppConfig.employee == null) {
            // "Iniciar día", as with no employee yet (SaleTest.openDay).
            Method start = Interfaz.class.getDeclaredMethod("protocoloInicioSesion");
            start.setAccessible(true);
            TestApp.onEdt(() -> {
                try {
                    start.invoke(main);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }
        // If no employee exists even after the start of day, a UserRecord built here is used so
        // the screens find one.
        if (AppConfig.employee == null) {
            AppConfig.employee = new UserRecord(0, 1, "", "", "", "", "", "", new java.util.Date());
        }
        TestApp.onEdt(() -> {
            // The tabs are recorded only on the first open, so a later open cannot overwrite them
            // with the reports' own tab.
            if (menuTab < 0) {
                menuTab = Interfaz.jTabbedPaneMenu.getSelectedIndex();
                managementTab = Interfaz.jTabbedPaneMenuGestion.getSelectedIndex();
            }
            showReports();
        });
        // Waits up to 100 × 100 ms, about 10 seconds, for the ticket list to show, and then goes
        // on without failing.
        for (int i = 0; i < 100 && (InterfazInformes.interfazInformeTikects == null || !InterfazInformes.interfazInformeTikects.isShowing()); i++) {
            Thread.sleep(100);
        }
        list = InterfazInformes.interfazInformeTikects;
        tickets = TestApp.widget(list, "jTableComandas");
        if (!chooserAnswered) {
            chooserAnswered = true;
            // The next file chooser is answered with saveAs, once.
            Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
                File file = saveAs;
                if (file != null && e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                    JFileChooser fc = find((Container) e.getSource(), JFileChooser.class);
                    if (fc != null) {
                        saveAs = null;
                        SwingUtilities.invokeLater(() -> {
                            fc.setSelectedFile(file);
                            fc.approveSelection();
                        });
                    }
                }
            }, AWTEvent.WINDOW_EVENT_MASK);
        }
        // The screen that showReports brought to the front.
        return Interfaz.interfazInformes;
    }

    /** The screens in front before the reports were opened, given back after each test class. */
    static int menuTab = -1, managementTab;

    @AfterAll
    static void close() throws Exception {
        // Sets the management tab back first, then the main menu tab.
        TestApp.onEdt(() -> {
            Interfaz.jTabbedPaneMenuGestion.setSelectedIndex(managementTab);
            Interfaz.jTabbedPaneMenu.setSelectedIndex(menuTab);
        });
    }

    /** The reports brought to the front from the menu, as its tile does. */
    static void showReports() {
        try {
            // The method is static and private, so it is called by reflection with a null
            // receiver.
            Method show = Interfaz.class.getDeclaredMethod("showReports");
            show.setAccessible(true);
            show.invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A product of format "Ud" with one price; the program's caches reloaded. Gives the price id. */
    static int price(String name, double price) throws Exception {
        Object format = TestDatabase.value("SELECT MIN(id) FROM Formatos WHERE nombre = 'Ud' AND id_establecimiento = 1");
        if (format == null) {
            format = TestDatabase.value("INSERT INTO Formatos (id_establecimiento, nombre) VALUES (1, 'Ud') RETURNING id");
        }
        Object product = TestDatabase.value("INSERT INTO Productos (id_establecimiento, nombre) VALUES (1, ?) RETURNING id", name);
        int id = ((Number) TestDatabase.value("INSERT INTO Precios (id_establecimiento, id_producto, id_formato, id_tarifa, precio) VALUES (1, ?, ?, 1, ?) RETURNING id", product, format, price)).intValue();
        // The caches are reloaded on the EDT, so the screens can resolve the new price id.
        TestApp.onEdt(() -> {
            FormatoStore.loadFormatos();
            PriceDao.loadPrices();
            ProductDao.loadProducts();
        });
        return id;
    }

    /** A ticket of the session at that time: lines {price id, quantity, total}, payments {method, amount}. */
    static int ticket(int session, String when, int pagada, double[][] lines, double[][] payments) throws Exception {
        // The ticket's cost is the sum of its line totals, whatever the payments are. Worked for
        // split: 2.5 + 4 = 6.5.
        double cost = Arrays.stream(lines).mapToDouble(l -> l[2]).sum();
        // Every ticket gets table 0 and 2 diners, which the session report shows as Barra and 2.
        int id = ((Number) TestDatabase.value("INSERT INTO Comandas (id_establecimiento, id_sesion_caja, fecha, id_mesa, coste, pagada, comensales) VALUES (1, ?, ?, 0, ?, ?, 2) RETURNING id", session, when, cost, pagada)).intValue();
        for (double[] l : lines) {
            // The price id is cast to int; created_at is the ticket's own time.
            TestDatabase.value("INSERT INTO ComandasProductos (id_establecimiento, id_comanda, id_precio, cantidad, coste, created_at) VALUES (1, ?, ?, ?, ?, ?)", id, (int) l[0], l[1], l[2], when);
        }
        for (double[] p : payments) {
            // The method is cast to int, and both fecha and created_at take the ticket's time.
            TestDatabase.value("INSERT INTO ComandasPagos (id_establecimiento, id_comanda, metodo_pago, cantidad, fecha, created_at) VALUES (1, ?, ?, ?, ?, ?)", id, (int) p[0], p[1], when, when);
        }
        return id;
    }

    /**
     * Parses the day as local midnight.
     */
    static java.util.Date date(String day) throws Exception {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(day);
    }

    /** The ticket list searched from day to day (to null: no end day). */
    static void search(String from, String to) throws Exception {
        // The end chooser is set to null when there is no end day, which clears it.
        java.util.Date f = date(from), t = to == null ? null : date(to);
        TestApp.onEdt(() -> {
            try {
                TestApp.<JDateChooser>widget(list, "jDateChooserFechaInicial").setDate(f);
                TestApp.<JDateChooser>widget(list, "jDateChooserFechaFinal").setDate(t);
                TestApp.<AbstractButton>widget(list, "jButtonBuscarTickets").doClick();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Clicks the button that the field name finds inside c, on the EDT.
     */
    static void press(JComponent c, String field) throws Exception {
        TestApp.onEdt(() -> {
            try {
                TestApp.<AbstractButton>widget(c, field).doClick();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** A click (count 1) or double click (count 2) with the mouse on a cell of the table. */
    static void click(JTable t, int row, int col, int count) throws Exception {
        TestApp.onEdt(() -> {
            Rectangle r = t.getCellRect(row, col, true);
            long now = System.currentTimeMillis();
            for (int i = 1; i <= count; i++) {
                t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, i, false, MouseEvent.BUTTON1));
                t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, now, 0, r.x + 2, r.y + 2, i, false, MouseEvent.BUTTON1));
                t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, now, 0, r.x + 2, r.y + 2, i, false, MouseEvent.BUTTON1));
            }
        });
    }

    static void clickTicket(int id) throws Exception {
        // A single click on column 1 of the ticket's row.
        click(tickets, rowOf(tickets, id), 1, 1);
    }

    /** The view row whose first column holds id, or -1. */
    static int rowOf(JTable t, int id) {
        for (int r = 0; r < t.getRowCount(); r++) {
            if (String.valueOf(id).equals(String.valueOf(t.getValueAt(r, 0)))) {
                return r;
            }
        }
        return -1;
    }

    /** The ids listed, in order. */
    static List<Integer> ids(JTable t) {
        List<Integer> ids = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++) {
            ids.add(Integer.valueOf(String.valueOf(t.getValueAt(r, 0))));
        }
        return ids;
    }

    /**
     * Sorts the given ids upwards for comparison with sortedIds.
     */
    static List<Integer> sorted(Integer... ids) {
        List<Integer> l = new ArrayList<>(Arrays.asList(ids));
        l.sort(null);
        return l;
    }

    /**
     * The listed ids sorted upwards, so the table's order does not matter.
     */
    static List<Integer> sortedIds(JTable t) {
        List<Integer> l = ids(t);
        l.sort(null);
        return l;
    }

    /** The cells of a table row, as text. */
    static List<String> cells(JTable t, int row) {
        // Cells become text through String.valueOf, so null shows as "null".
        List<String> l = new ArrayList<>();
        for (int c = 0; c < t.getColumnCount(); c++) {
            l.add(String.valueOf(t.getValueAt(row, c)));
        }
        return l;
    }

    /** A fresh file in a new folder, which the next file chooser picks. */
    static File saveAs(String name) throws Exception {
        File file = new File(Files.createTempDirectory("reports").toFile(), name);
        saveAs = file;
        return file;
    }

    /** The rows of an .xls file's first sheet, each as its non-blank cells joined by " | ". */
    static List<String> xls(File f) throws Exception {
        List<String> rows = new ArrayList<>();
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(f))) {
            for (Row r : wb.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                for (Cell c : r) {
                    if (!c.toString().isEmpty()) {
                        cells.add(c.toString());
                    }
                }
                rows.add(String.join(" | ", cells));
            }
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return (T) child;
            }
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    void theMenuOpensTheReportsOnTheTicketList() throws Exception {
        // A second open must still work; the guard on menuTab keeps the original tabs intact.
        InterfazInformes reports = open();
        assertTrue(reports.isShowing());
        assertTrue(list.isShowing());
        assertSame(Interfaz.jPanelInformes, reports.getParent());
    }

    @Test
    void theDayListsItsTicketsWithTheirTotalsAndStatesButNotTheDeletedOne() throws Exception {
        search(DAY, DAY);
        // The deleted ticket is not listed.
        assertEquals(sorted(cash, card, split, pending), sortedIds(tickets));
        assertEquals(List.of("5,00 €", "si"), amountAndState(cash));
        assertEquals(List.of("4,00 €", "si"), amountAndState(card));
        assertEquals(List.of("6,50 €", "si"), amountAndState(split));
        assertEquals(List.of("9,00 €", "no"), amountAndState(pending));
        // Worked: 5 + 4 + 6.5 + 9 = 24.50, which includes the pending ticket.
        assertEquals("Total: 24,50 € ", TestApp.<JLabel>widget(list, "jLabelTotal").getText());
        assertEquals("Registros encontrados: 4", InterfazInformeTickets.registrosJLabel.getText());
    }

    @Test
    void aSearchWithoutAnEndDayListsTheTicketsFromTheFirstDayOn() throws Exception {
        int later = ticket(0, "2021-06-20 10:00:00", 1, new double[][]{{cana, 1, 2.5}}, new double[][]{{1, 2.5}});
        search(DAY, DAY);
        search("2021-06-20", null);
        assertTrue(sortedIds(tickets).contains(later));
        assertFalse(sortedIds(tickets).contains(cash));
    }

    static List<String> amountAndState(int id) {
        int r = rowOf(tickets, id);
        // Column 4 holds HTML; the state is the value of its data-pago-estado attribute, for
        // example "si", "no" or "falta".
        String state = String.valueOf(tickets.getValueAt(r, 4)).replaceAll("(?s).*data-pago-estado='([a-z]+)'.*", "$1");
        return List.of(String.valueOf(tickets.getValueAt(r, 2)), state);
    }

    @Test
    void aClickedTicketShowsItsLinesPaymentsAndInvoicePreview() throws Exception {
        search(DAY, DAY);
        clickTicket(split);
        JTable lines = TestApp.widget(list, "jTableComandaArticulos");
        assertEquals(2, lines.getRowCount());
        // A line row reads price id, description, quantity, price, discount and total.
        assertEquals(List.of(String.valueOf(cana), "Caña RT Ud", "1.0", "2.5", "0.0", "2.5"), cells(lines, 0));
        assertEquals(List.of(String.valueOf(tortilla), "Tortilla RT Ud", "1.0", "4.0", "0.0", "4.0"), cells(lines, 1));
        // Summary: amount, cash, card, other, paid, pending.
        JTable summary = InterfazInformeTickets.jTableComandasPagos;
        assertEquals(1, summary.getRowCount());
        // Columns 3 to 8 of the one summary row.
        assertEquals(List.of("6.5", "3.0", "3.5", "0.0", "6.5", "0.0"), cells(summary, 0).subList(3, 9));
        JTable payments = TestApp.widget(list, "jTableComandasPagos2");
        // Columns 1 and 2 of each payment row: method name and amount.
        assertEquals(List.of("Efectivo", "3.0"), cells(payments, 0).subList(1, 3));
        assertEquals(List.of("Tarjeta", "3.5"), cells(payments, 1).subList(1, 3));
        // The invoice preview is the ticket's invoice, not issued.
        assertEquals(split, InvoiceManager.getCurrentInvoice().getInvoiceId());
        assertEquals(6.5, InvoiceManager.getCurrentInvoice().total);
        assertNull(InvoiceManager.getCurrentInvoice().getClient());
        // The preview shown in jPanel7 is the current invoice's view.
        assertSame(InvoiceManager.getCurrentInvoice().view, InterfazInformeTickets.jPanel7.getComponent(0));
        // A payment taken back is in neither table.
        clickTicket(card);
        // Only the card payment of 4.0 is left, so cash shows 0.0.
        assertEquals(List.of("4.0", "0.0", "4.0", "0.0", "4.0", "0.0"), cells(summary, 0).subList(3, 9));
        assertEquals(1, payments.getRowCount());
    }

    @Test
    void deletingAPaymentLeavesTheTicketShortOfIt() throws Exception {
        String day = "2021-06-16";
        int id = ticket(0, day + " 12:00:00", 1, new double[][]{{cana, 1, 2.5}, {tortilla, 1, 4}}, new double[][]{{1, 3}, {2, 3.5}});
        search(day, day);
        clickTicket(id);
        JTable payments = TestApp.widget(list, "jTableComandasPagos2");
        // The cash row is found by its text, because the payments' order is not assumed.
        int cashRow = "Efectivo".equals(payments.getValueAt(0, 1)) ? 0 : 1;
        // Column 4 holds the payment's id, which is then looked up in the database.
        int payment = ((Number) payments.getValueAt(cashRow, 4)).intValue();
        // A double click on column 5 of the cash row deletes that payment.
        click(payments, cashRow, 5, 2);
        assertNotNull(TestDatabase.value("SELECT deleted_at FROM ComandasPagos WHERE id = ?", payment));
        assertTrue(Dialogs.text().contains("Ticket borrado"), Dialogs.text());
        // With 3.50 of 6.50 still paid, the state becomes "falta" and 3.00 is left pending.
        assertEquals(List.of("6,50 €", "falta"), amountAndState(id));
        assertEquals(List.of("6.5", "0.0", "3.5", "0.0", "3.5", "3.0"), cells(InterfazInformeTickets.jTableComandasPagos, 0).subList(3, 9));
    }

    @Test
    void deletingTicketsTakesPermissionFiveAndRemovesTheOnesSelectedEvenSorted() throws Exception {
        String day = "2021-06-17";
        int first = ticket(0, day + " 10:00:00", 1, new double[][]{{cana, 1, 2.5}}, new double[][]{{1, 2.5}});
        // Tickets without lines: they are deleted all the same.
        int second = ticket(0, day + " 11:00:00", 1, new double[][]{}, new double[][]{{2, 4}});
        int third = ticket(0, day + " 12:00:00", 0, new double[][]{}, new double[][]{});
        search(day, day);
        UserRecord admin = AppConfig.employee;
        // Role 9005 has an empty list, so it grants nothing; the finally block puts the
        // administrator and the role table back.
        RoleDao.rolesById.put(9005, new RoleData(9005, "Sin anular", new ArrayList<>()));
        AppConfig.employee = new UserRecord(9005, 9005, "Sin", "Permiso", "", "", "", "", new java.util.Date());
        try {
            // Only the first ticket is selected, and it must survive the refused delete.
            TestApp.onEdt(() -> tickets.setRowSelectionInterval(rowOf(tickets, first), rowOf(tickets, first)));
            delete();
        } finally {
            AppConfig.employee = admin;
            RoleDao.rolesById.remove(9005);
        }
        assertTrue(Dialogs.text().contains("no tienes permisos"), Dialogs.text());
        assertNull(TestDatabase.value("SELECT deleted_at FROM Comandas WHERE id = ?", first));
        // Sorted by number downwards, the rows shown are no longer the rows of the list's model.
        header(0);
        header(0);
        assertEquals(List.of(third, second, first), ids(tickets));
        TestApp.onEdt(() -> tickets.setRowSelectionInterval(0, 1));
        delete();
        assertTrue(Dialogs.text().contains("Tickets borrados"), Dialogs.text());
        assertEquals(List.of(first), ids(tickets));
        assertNull(TestDatabase.value("SELECT deleted_at FROM Comandas WHERE id = ?", first));
        assertNotNull(TestDatabase.value("SELECT deleted_at FROM Comandas WHERE id = ?", second));
        assertNotNull(TestDatabase.value("SELECT deleted_at FROM Comandas WHERE id = ?", third));
        // A new search from the database must agree with the list left on screen.
        search(day, day);
        assertEquals(List.of(first), ids(tickets));
        // The sorter is removed so later tests see the model's order.
        TestApp.onEdt(() -> tickets.setRowSorter(null));
    }

    /**
     * Clears the recorded dialogs, then clicks the delete icon, which acts on the rows selected.
     */
    static void delete() throws Exception {
        Dialogs.shown.clear();
        JComponent icon = InterfazInformeTickets.materialIconBorrar;
        TestApp.onEdt(() -> icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
    }

    /** A click on the header of the ticket list's column. */
    static void header(int col) throws Exception {
        TestApp.onEdt(() -> {
            JComponent h = tickets.getTableHeader();
            Rectangle r = tickets.getTableHeader().getHeaderRect(col);
            h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** "Exportar a Excel" of every listed ticket, saved as that file: its rows. */
    static List<String> exportAll(File file) throws Exception {
        // Opens the export options and confirms them as they are, and the listener answers the
        // chooser with the file given.
        TestApp.onEdt(() -> {
            list.expTickettoExcel();
            try {
                TestApp.<AbstractButton>widget(list, "confirmarExportarButton").doClick();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return xls(file);
    }

    @Test
    void ticketsGoToExcelWithTheirPaymentsAndTheChosenOneWithItsLines() throws Exception {
        search(DAY, DAY);
        List<String> rows = exportAll(saveAs("tickets.xls"));
        assertEquals("Nº Ticket | Fecha | Empleado | Importe | Efectivo | Tarjeta | Otros | Total pago | Pendiente", rows.get(0));
        assertTrue(rows.contains(cash + " | 15/06/2021 | Desconocido | 5.0 | 5.0 | 0.0 | 0.0 | 5.0 | 0.0"), rows.toString());
        assertTrue(rows.contains(card + " | 15/06/2021 | Desconocido | 4.0 | 0.0 | 4.0 | 0.0 | 4.0 | 0.0"), rows.toString());
        assertTrue(rows.contains(split + " | 15/06/2021 | Desconocido | 6.5 | 3.0 | 3.5 | 0.0 | 6.5 | 0.0"), rows.toString());
        // The pending ticket has "---" in place of date and employee, and all 9.0 of it shows as
        // pending.
        assertTrue(rows.contains(pending + " | --- | --- | 9.0 | 0.0 | 0.0 | 0.0 | 0.0 | 9.0"), rows.toString());
        // Sheet row 5 comes after the header and the four tickets. Worked: amount 24.5, cash 5 + 3
        // = 8, card 4 + 3.5 = 7.5, paid 15.5 and pending 9.
        assertEquals("24.5 | 8.0 | 7.5 | 0.0 | 15.5 | 9.0", rows.get(5));

        clickTicket(split);
        File chosen = saveAs("ticket.xls");
        Dialogs.answer = 0; // the articles too
        TestApp.onEdt(() -> {
            list.expTickettoExcel();
            try {
                // Only the clicked ticket is exported; its lines follow its payment row.
                TestApp.<AbstractButton>widget(list, "exportarSeleccionRadio").doClick();
                TestApp.<AbstractButton>widget(list, "confirmarExportarButton").doClick();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        rows = xls(chosen);
        assertEquals(split + " | 15/06/2021 | Desconocido | 6.5 | 3.0 | 3.5 | 0.0 | 6.5 | 0.0", rows.get(1));
        int articles = rows.indexOf("Código | Artículo | Cantidad | Precio | Descuento (%) | Total");
        assertEquals(cana + " | Caña RT Ud | 1.0 | 2.5 | 0.0 | 2.5", rows.get(articles + 1));
        assertEquals(tortilla + " | Tortilla RT Ud | 1.0 | 4.0 | 0.0 | 4.0", rows.get(articles + 2));
        // The lines' total is summed under Total (sheet row 6: payments, their sum, then the lines).
        assertEquals(6.5, xlsRow(chosen, 6).getCell(5).getNumericCellValue());
    }

    @Test
    void theExcelOfAllTicketsAddsPaymentsToTheCent() throws Exception {
        String day = "2021-06-18";
        // 1.15 + 22.85 must add up to exactly 24.0, with 0.0 pending.
        int id = ticket(0, day + " 10:00:00", 1, new double[][]{{0, 1, 24}}, new double[][]{{1, 1.15}, {2, 22.85}});
        search(day, day);
        List<String> rows = exportAll(saveAs("cents.xls"));
        assertTrue(rows.contains(id + " | 18/06/2021 | Desconocido | 24.0 | 1.15 | 22.85 | 0.0 | 24.0 | 0.0"), rows.toString());
    }

    static Row xlsRow(File f, int index) throws Exception {
        // Opens the workbook and gives back row index of its first sheet.
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(f))) {
            return wb.getSheetAt(0).getRow(index);
        }
    }

    // ---------------------------------------------------------------- rules

    @Test
    void headerClicksSortTheListUpAndDownAndAClickOpensTheTicketShown() throws Exception {
        search(DAY, DAY);
        // The same search is run twice before the header is clicked.
        search(DAY, DAY);
        header(0);
        assertEquals(sorted(cash, card, split, pending), ids(tickets));
        header(0);
        List<Integer> down = sorted(cash, card, split, pending);
        java.util.Collections.reverse(down);
        assertEquals(down, ids(tickets));
        // View row 0 after sorting downwards is pending, the highest id, so the click must open
        // that ticket and not the model's first row.
        click(tickets, 0, 1, 1);
        assertEquals(pending, InvoiceManager.getCurrentInvoice().getInvoiceId());
        assertEquals(pending, ((Number) InterfazInformeTickets.jTableComandasPagos.getValueAt(0, 0)).intValue());
        assertEquals(9.0, ((Number) InterfazInformeTickets.jTableComandasPagos.getValueAt(0, 3)).doubleValue());
        TestApp.onEdt(() -> tickets.setRowSorter(null));
    }

    @Test
    void filtersKeepTheTicketsOfTheirStateMethodAndInvoice() throws Exception {
        search(DAY, DAY);
        // Split counts under cash, under card and under mixed.
        assertEquals(sorted(cash, split), filter("radioButtonMetodoPagoEfectivo"));
        assertEquals(sorted(card, split), filter("radioButtonMetodoPagoTarjeta"));
        assertEquals(sorted(split), filter("radioButtonMetodoPagoMixto"));
        assertEquals(sorted(cash, card, split, pending), filter("radioButtonMetodoPagoTodos"));
        assertEquals(sorted(pending), filter("radioButtonPendiente"));
        assertEquals(sorted(cash, card, split), filter("radioButtonPagado"));
        // No ticket of the day is marked as transferred.
        assertEquals(sorted(), filter("radioButtonTraspasado"));
        assertEquals(sorted(cash, card, split, pending), filter("radioButtonEstadoTodos"));
        // None of them has an invoice.
        assertEquals(sorted(cash, card, split, pending), filter("facturasNoGeneradasCheckBox"));
        filter("facturasNoGeneradasCheckBox");
        assertEquals(sorted(), filter("facturasGeneradasCheckBox"));
        filter("facturasGeneradasCheckBox");
    }

    /**
     * Presses the filter and gives back the ids that remain, sorted.
     */
    static List<Integer> filter(String button) throws Exception {
        press(list, button);
        return sortedIds(tickets);
    }
}
