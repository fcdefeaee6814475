/*
 * Tests paying the rest of a partly paid ticket from the ticket list of the reports window. The
 * setup runs PaymentTest's setup, opens the reports through a reflected static method and waits
 * for InterfazInformes to publish its ticket-list frame. The test then inserts an unpaid order
 * with part of it paid, searches the list on that order's day, double-clicks the row to open the
 * MetodosPago dialog, pays by card, and checks both the database and the list's tables.
 */
package galvero;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Paying a pending ticket from the ticket list of the reports (MetodosPago). */
class PaymentTicketListTest {

    /**
     * The ticket-list frame that every test shares; it is taken from InterfazInformes only after
     * the reports window has built it.
     */
    static InterfazInformeTickets list;

    @BeforeAll
    static void setUp() throws Exception {
        PaymentTest.setUp();
        // The method is looked up by its declared name and made accessible so that a non-public
        // method can be run; it is invoked with a null target because it is static.
        Method show = Interfaz.class.getDeclaredMethod("showReports");
        show.setAccessible(true);
        TestApp.onEdt(() -> {
            try {
                show.invoke(null);
            } catch (Exception e) {
                // Wrapped because the Runnable given to onEdt cannot throw checked exceptions.
                throw new RuntimeException(e);
            }
        });
        // Polls up to 100 times at 100 ms, about 10 seconds; if the frame never appears, list
        // stays null and the tests fail when they use it.
        for (int i = 0; i < 100 && InterfazInformes.interfazInformeTikects == null; i++) {
            Thread.sleep(100);
        }
        list = InterfazInformes.interfazInformeTikects;
    }

    /** A ticket of a day of its own, 10.00, with 3.00 paid in cash; the list searched on that day and the ticket's status cell double-clicked. */
    static MetodosPago openPaymentOfPendingTicket(String day) throws Exception {
        int id = ((Number) TestDatabase.value("INSERT INTO Comandas (id_establecimiento, id_sesion_caja, fecha, id_mesa, coste, pagada) VALUES (1, 0, ?, 0, 10, 0) RETURNING id", day + " 12:00:00")).intValue();
        TestDatabase.value("INSERT INTO ComandasProductos (id_establecimiento, id_comanda, id_precio, cantidad, coste, created_at) VALUES (1, ?, 0, 1, 10, ?)", id, day + " 12:00:00");
        // The order costs 10 and has 3 paid with method 1, which leaves 10 − 3 = 7 for the dialog
        // to offer.
        TestDatabase.value("INSERT INTO ComandasPagos (id_establecimiento, id_comanda, metodo_pago, cantidad, fecha, created_at) VALUES (1, ?, 1, 3, ?, ?)", id, day + " 12:00:00", day + " 12:00:00");
        // Parsed at midnight of the day, which is enough for date choosers that only pick a day.
        java.util.Date d = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(day);
        JTable tickets = TestApp.widget(list, "jTableComandas");
        TestApp.onEdt(() -> {
            try {
                // Start and end are set to the same day, so the search returns only this order as
                // long as no other test uses that day.
                TestApp.<com.toedter.calendar.JDateChooser>widget(list, "jDateChooserFechaInicial").setDate(d);
                TestApp.<com.toedter.calendar.JDateChooser>widget(list, "jDateChooserFechaFinal").setDate(d);
                TestApp.<JButton>widget(list, "jButtonBuscarTickets").doClick();
                assertEquals(1, tickets.getRowCount());
                // Selects the cell first, then sends a single MOUSE_PRESSED with a click count of
                // 2, two pixels inside column 4.
                tickets.changeSelection(0, 4, false, false);
                Rectangle cell = tickets.getCellRect(0, 4, true);
                tickets.dispatchEvent(new MouseEvent(tickets, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                        cell.x + 2, cell.y + 2, 2, false));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Runs after onEdt returns; returns the first visible MetodosPago window, or null when
        // none opened.
        for (Window w : Window.getWindows()) {
            if (w instanceof MetodosPago && w.isVisible()) {
                return (MetodosPago) w;
            }
        }
        return null;
    }

    @Test
    void theRestOfAPendingTicketIsPaidByCard() throws Exception {
        MetodosPago pago = openPaymentOfPendingTicket("2020-02-29");
        assertNotNull(pago, Dialogs.text());
        // The order id is found again by its exact timestamp; MAX picks the newest row if earlier
        // runs left others.
        int id = ((Number) TestDatabase.value("SELECT MAX(id) FROM Comandas WHERE fecha = '2020-02-29 12:00:00'")).intValue();
        JTextField importe = TestApp.widget(pago, "jTextFieldImporte");
        // The remaining 7 is shown with a decimal comma.
        assertEquals("7,0", importe.getText());
        TestApp.onEdt(() -> find(pago, "Tarjeta").doClick());
        assertEquals(1, ((Number) TestDatabase.value("SELECT pagada FROM Comandas WHERE id = ?", id)).intValue());
        // The card payment (method 2) records exactly the 7 that was left.
        assertEquals(7.0, ((Number) TestDatabase.value("SELECT cantidad FROM ComandasPagos WHERE id_comanda = ? AND metodo_pago = 2", id)).doubleValue());
        assertFalse(pago.isDisplayable());
        assertTrue(list.isEnabled());
        // The payments table now holds two rows, the earlier 3 and the new 7 by card.
        assertEquals(2, TestApp.<JTable>widget(list, "jTableComandasPagos2").getRowCount());
        JTable resumen = TestApp.widget(list, "jTableComandasPagos");
        assertEquals(1, resumen.getRowCount());
        // The single summary row has 0.0 in column 8 once the order is fully paid.
        assertEquals(0.0, ((Number) resumen.getValueAt(0, 8)).doubleValue());
    }

    /**
     * Depth-first search that returns the first JButton whose text matches exactly, or null when
     * there is none.
     */
    static JButton find(java.awt.Container c, String text) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                return (JButton) child;
            }
            if (child instanceof java.awt.Container) {
                JButton b = find((java.awt.Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
