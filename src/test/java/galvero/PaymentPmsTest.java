/*
 * Drives the payment screen's room-charge flow from start to finish. openRooms presses the export
 * button, finds the visible ListaReservaPMS window and polls until its list has filled. Each test
 * then presses a room's charge button and checks the database, the charges log or the ticket
 * reports. The class reuses PaymentTest's running program, test zone and table counter through
 * PaymentTest.setUp, and ReportsTicketsTest's helpers for the reports. Every test opens its own
 * table, so the tests depend on each other only through the shared charges log.
 */
package galvero;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The hotel's checked-in rooms (ListaReservaPMS, from the stand-in's stubs/reservations.json) and charging an order to a room. */
class PaymentPmsTest {

    /**
     * Earlier charges in the same run also append to this log, so tests compare line counts before
     * and after a charge instead of expecting it to be empty.
     */
    static final Path CHARGES = Path.of("stubs/data/pms-charges.log");

    @BeforeAll
    static void setUp() throws Exception {
        // Must run first: it starts the program, the dialog capture and the test zone that
        // openTableWith needs.
        PaymentTest.setUp();
        // The sign-in hands the establishment's web code to the program, as the login does.
        AppConfig.webCode = Conexion.ObtenerDatosConexionBBDD("test@galvero.example", "test1234").data.webCode;
    }

    /** "Exportar cargos al PMS" on the payment screen, then the rooms listed once the stand-in answered. */
    static List<PanelPMSCliente> openRooms() throws Exception {
        JButton pms = TestApp.widget(PaymentTest.main, "jButtonExportarCargosPMS");
        TestApp.onEdt(pms::doClick);
        ListaReservaPMS lista = null;
        // Keeps the last visible ListaReservaPMS found; if none is open, lista stays null.
        for (Window w : Window.getWindows()) {
            if (w instanceof ListaReservaPMS && w.isVisible()) {
                lista = (ListaReservaPMS) w;
            }
        }
        JPanel rooms = TestApp.widget(lista, "jPanelLista");
        javax.swing.JProgressBar loading = TestApp.widget(lista, "jProgressBarCargando");
        JPanel top = TestApp.widget(lista, "jPanelTop");
        // Polls every 100 ms for at most about ten seconds (100 × 100 ms), while both the progress
        // bar and the top bar show or while the list is still empty; it stops once rooms or the
        // empty-list label have been added.
        for (int i = 0; i < 100 && (loading.isVisible() && top.isVisible() || rooms.getComponentCount() == 0); i++) { // the rooms or the message
            Thread.sleep(100);
        }
        List<PanelPMSCliente> found = new ArrayList<>();
        // Only PanelPMSCliente children count as rooms, so the label of an empty list is skipped
        // and an empty hotel gives an empty result.
        for (Component c : rooms.getComponents()) {
            if (c instanceof PanelPMSCliente) {
                found.add((PanelPMSCliente) c);
            }
        }
        return found;
    }

    @Test
    void theCheckedInRoomsAreListedAndChargingToOneClosesTheOrderAsATransfer() throws Exception {
        int mesa = PaymentTest.openTableWith(8.40);
        int comanda = ComandaManager.currentComandaId;
        PaymentTest.call("checkoutPayment");
        List<PanelPMSCliente> rooms = openRooms();
        List<String> names = new ArrayList<>();
        for (PanelPMSCliente room : rooms) {
            names.add(TestApp.<PMSROOM>widget(room, "room").roomName);
        }
        // The rooms are listed in this order, so index 1 below is room 102.
        assertEquals(List.of("101", "102", "203"), names);

        // The log may not exist before the first charge; zero lines is then the baseline.
        long before = Files.exists(CHARGES) ? Files.readAllLines(CHARGES).size() : 0;
        // Component 1 of a room panel is used as its charge button.
        JButton cargar = (JButton) rooms.get(1).getComponent(1);
        TestApp.onEdt(cargar::doClick);
        // After a room charge the test expects pagada 2 on the order and estado 3 on the table.
        assertEquals(2, ((Number) TestDatabase.value("SELECT pagada FROM Comandas WHERE id = ?", comanda)).intValue());
        assertEquals(3, ((Number) TestDatabase.value("SELECT estado FROM Mesas WHERE id = ?", mesa)).intValue());
        List<String> charges = Files.readAllLines(CHARGES);
        assertEquals(before + 1, charges.size());
        String last = charges.get(charges.size() - 1);
        // The new line must name room 102's web code and booking, the order's 8.40 with two
        // decimals, and the order id; the line itself is printed on failure.
        assertTrue(last.contains("webCode=1001") && last.contains("masterBookingId=2001") && last.contains("roomName=102")
                && last.contains("amount=8.40") && last.contains("comandaId=" + comanda), last);
        // Charging must close the room list window.
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof ListaReservaPMS && w.isVisible());
        }
    }

    @Test
    void aRoomChargeIsListedAsATransferThatCannotBeChargedOrInvoicedAgain() throws Exception {
        PaymentTest.openTableWith(6.00);
        int comanda = ComandaManager.currentComandaId;
        PaymentTest.call("checkoutPayment");
        JButton cargar = (JButton) openRooms().get(0).getComponent(1);
        TestApp.onEdt(cargar::doClick);
        // The reports are opened after the charge, so today's search includes the new order.
        ReportsTicketsTest.open();
        try {
            String today = java.time.LocalDate.now().toString();
            ReportsTicketsTest.search(today, today);
            // Index 1 of amountAndState is the state, which reads traspaso for a room charge.
            assertEquals("traspaso", ReportsTicketsTest.amountAndState(comanda).get(1));
            // The pending filter must leave the order out, and the transferred filter must keep
            // it.
            assertFalse(ReportsTicketsTest.filter("radioButtonPendiente").contains(comanda));
            assertTrue(ReportsTicketsTest.filter("radioButtonTraspasado").contains(comanda));
            Dialogs.shown.clear();
            // Clicking the order's row must not bring up a MetodosPago window for an order already
            // charged to a room.
            ReportsTicketsTest.click(ReportsTicketsTest.tickets, ReportsTicketsTest.rowOf(ReportsTicketsTest.tickets, comanda), 4, 2);
            for (Window w : Window.getWindows()) {
                assertFalse(w instanceof MetodosPago && w.isVisible());
            }
            // A request for an invoice is refused with a message naming the PMS transfer.
            ReportsTicketsTest.press(ReportsTicketsTest.list, "generarFacturaJButton");
            assertTrue(Dialogs.text().contains("traspasada al PMS"), Dialogs.text());
        } finally {
            // Resets the state filter and closes the reports even when a check fails, so later
            // report tests start from all states.
            ReportsTicketsTest.filter("radioButtonEstadoTodos");
            ReportsTicketsTest.close();
        }
    }

    @Test
    void aRoomChargeAfterAPartPaymentStoresTheRestInTwoDecimals() throws Exception {
        PaymentTest.openTableWith(8.55);
        int comanda = ComandaManager.currentComandaId;
        PaymentTest.call("checkoutPayment");
        PaymentTest.pay("2", "jButtonCobrarEfectivo");
        JButton cargar = (JButton) openRooms().get(1).getComponent(1);
        TestApp.onEdt(cargar::doClick);
        // 8.55 less the 2 paid in cash leaves 6.55, and the room charge is stored with metodo_pago
        // 3. The exact comparison requires the rest to be held in two decimals.
        assertEquals(6.55, ((Number) TestDatabase.value("SELECT cantidad FROM ComandasPagos WHERE id_comanda = ? AND metodo_pago = 3", comanda)).doubleValue());
    }

    @Test
    void theSearchKeepsTheMatchingRoomsAndAHotelWithoutReservationsSaysSo() throws Exception {
        List<PanelPMSCliente> rooms = openRooms();
        ListaReservaPMS lista = (ListaReservaPMS) javax.swing.SwingUtilities.getWindowAncestor(rooms.get(0));
        javax.swing.JTextField search = TestApp.widget(lista, "jTextField1");
        // The surrounding spaces must not stop the match, and only room 203 matches.
        TestApp.onEdt(() -> search.setText(" SMITH "));
        PaymentTest.call(lista, "onSearch");
        JPanel listed = TestApp.widget(lista, "jPanelLista");
        assertEquals(1, listed.getComponentCount());
        assertEquals("203", TestApp.<PMSROOM>widget(listed.getComponent(0), "room").roomName);
        // The list is disposed so that the next openRooms finds only the new window.
        TestApp.onEdt(lista::dispose);

        int webCode = AppConfig.webCode;
        // A web code with no reservations; the signed-in value is restored in finally, so later
        // tests keep it.
        AppConfig.webCode = 4242;
        try {
            openRooms();
        } finally {
            AppConfig.webCode = webCode;
        }
        // openRooms returns no rooms here, so the still-open window is looked up again to read its
        // message and close it.
        for (Window w : Window.getWindows()) {
            if (w instanceof ListaReservaPMS && w.isVisible()) {
                JPanel empty = TestApp.widget(w, "jPanelLista");
                assertTrue(((javax.swing.JLabel) empty.getComponent(0)).getText().contains("No existen reservas"));
                TestApp.onEdt(w::dispose);
            }
        }
    }
}
