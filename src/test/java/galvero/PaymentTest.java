/*
 * Holds the shared harness for the payment tests and tests the payment screen itself. setUp starts
 * the program, installs dialog capture, opens the day and creates one test zone. openTableWith
 * then builds a fresh table with its own products and prices and opens it, while call and pay
 * drive handlers and buttons on the Swing thread. The statics main, zone and tables are shared
 * with PaymentSplitTest and PaymentPmsTest, which call setUp and openTableWith too, so setUp is
 * synchronized and creates the zone only once. syncPass runs one pass of the sync thread, so tests
 * can check what survives it.
 */
package galvero;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.lang.reflect.Method;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Charging an order at its table: cash and card payments, the change, cancelling a payment. */
class PaymentTest {

    /**
     * The program's main window, set by setUp and used by call(String) and pay.
     */
    static Interfaz main;
    /**
     * Id of the test zone; it is 0 until setUp has inserted the zone.
     */
    static int zone;
    /**
     * Counter behind the table numbers. It is never reset, so each table in a run gets a new
     * number from 9001 on.
     */
    static int tables;

    @BeforeAll
    static synchronized void setUp() throws Exception {
        main = TestApp.start();
        // Installed before any handler runs, so the messages shown can be read and answered
        // through Dialogs.
        Dialogs.install();
        // "Iniciar día" with no employee: the program then works as a placeholder user of role 1.
        if (AppConfig.employee == null) {
            call("protocoloInicioSesion");
        }
        // With employees made by other tests, the day opens to a login: act as the role-1 placeholder then.
        if (AppConfig.employee == null) {
            // A role-1 employee record with id 0 and empty fields. The main window's widgets are
            // then enabled so that buttons can be pressed.
            AppConfig.employee = new UserRecord(0, 1, "", "", "", "", "", "", new java.util.Date());
            UiUtils.setContainerEnabled(main, true);
        }
        // Runs once per JVM: later setUp calls from other test classes reuse the same zone.
        if (zone == 0) {
            TestDatabase.value("INSERT INTO Zonas (id_establecimiento, nombre) VALUES (1, 'PaymentTest')");
            zone = ((Number) TestDatabase.value("SELECT MAX(id) FROM Zonas WHERE nombre = 'PaymentTest'")).intValue();
            // Reloads the zones so that the new zone is available to openTable.
            TestApp.onEdt(ZoneManager::loadZones);
        }
    }

    @AfterEach
    void noDialogAnswer() {
        Dialogs.answer = JOptionPane.YES_OPTION;
    }

    /** A new table of the test zone, opened as a click does, with one unit of each price added as a product tile does. */
    static int openTableWith(double... prices) throws Exception {
        // The rising counter keeps each number unique within the zone, so the lookup below finds
        // exactly this table.
        int numero = 9000 + (++tables);
        TestDatabase.value("INSERT INTO Mesas (id_establecimiento, id_zona, numero, tipo_componente, width, height, ruta_icono_mesa) VALUES (1, ?, ?, 1, 80, 80, 'mesa_1_horizontal.png')", zone, numero);
        int mesa = ((Number) TestDatabase.value("SELECT id FROM Mesas WHERE id_zona = ? AND numero = ?", zone, numero)).intValue();
        int[] priceIds = new int[prices.length];
        String[] names = new String[prices.length];
        for (int i = 0; i < prices.length; i++) {
            // Names carry the table number and the index, so the lookups by name and by product id
            // return only the rows just inserted.
            String name = names[i] = "Pay" + numero + "_" + i;
            TestDatabase.value("INSERT INTO Productos (id_establecimiento, nombre) VALUES (1, ?)", name);
            Object product = TestDatabase.value("SELECT id FROM Productos WHERE nombre = ?", name);
            TestDatabase.value("INSERT INTO Precios (id_establecimiento, id_producto, precio) VALUES (1, ?, ?)", product, prices[i]);
            priceIds[i] = ((Number) TestDatabase.value("SELECT id FROM Precios WHERE id_producto = ?", product)).intValue();
        }
        // Prices are added in the given order, which is why tests read ComandaManager.productIds
        // in the same order as prices.
        TestApp.openTable(zone, mesa, priceIds, names, prices);
        // Fails early if the new table did not become the selected one.
        assertEquals(mesa, AppConfig.selectedTableId);
        return mesa;
    }

    static void call(String method) throws Exception {
        call(main, method);
    }

    /** Runs a widget's handler, as its button does, on the Swing thread. */
    static void call(Object owner, String method) throws Exception {
        // getDeclaredMethod finds only a no-argument method declared on the owner's own class;
        // private methods are included once setAccessible makes them callable.
        Method m = owner.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        TestApp.onEdt(() -> {
            try {
                m.invoke(owner);
            } catch (Exception e) {
                // Wraps the checked reflection failure so that it can leave the Runnable.
                throw new RuntimeException(e);
            }
        });
    }

    static void pay(String amount, String button) throws Exception {
        // The amount is typed as text, with a comma as the decimal point, and the pressed button
        // reads it from the field.
        TestApp.onEdt(() -> Interfaz.jFormattedTextFieldCobrar.setText(amount));
        JButton b = TestApp.widget(main, button);
        TestApp.onEdt(b::doClick);
    }

    static int tableState(int mesa) throws Exception {
        for (Component c : InterfazMesas.jPanelA4.getComponents()) {
            // Each child of the tables panel is cast to CustomComponent and matched by its table
            // id; -1 means no tile has that id.
            if (((CustomComponent) c).Datos.id == mesa) {
                return TestApp.<Integer>widget(c, "estado");
            }
        }
        return -1;
    }

    @Test
    void cashThenCardPaysTheOrderAndShowsTheTableAsPaid() throws Exception {
        int mesa = openTableWith(7.50, 5.00);
        int comanda = ComandaManager.currentComandaId;
        assertTrue(comanda > 0);
        Dialogs.answer = JOptionPane.CANCEL_OPTION; // no ticket printed
        call("checkoutPayment");
        // 7.50 + 5.00 = 12.5, proposed with a comma and without a trailing zero.
        assertEquals("12,5", Interfaz.jFormattedTextFieldCobrar.getText());
        pay("10", "jButtonCobrarEfectivo");
        // 10 of the 12.50 paid in cash leaves the order unpaid, with 2,50 shown as due.
        assertEquals(0, ((Number) TestDatabase.value("SELECT pagada FROM Comandas WHERE id = ?", comanda)).intValue());
        assertTrue(Interfaz.jLabelTotalXPagar.getText().contains("-2,50 "), Interfaz.jLabelTotalXPagar.getText());
        // A card payment of 5 against 2,50 due closes the order, and the 2,50 change is shown in a
        // dialog, accepted with either decimal mark.
        pay("5", "jButtonCobrarTarjeta");
        assertEquals(1, ((Number) TestDatabase.value("SELECT pagada FROM Comandas WHERE id = ?", comanda)).intValue());
        assertEquals(2L, ((Number) TestDatabase.value("SELECT COUNT(*) FROM ComandasPagos WHERE id_comanda = ? AND metodo_pago IN (1, 2) AND deleted_at IS NULL", comanda)).longValue());
        assertTrue(Dialogs.text().contains("2,50") || Dialogs.text().contains("2.50"), Dialogs.text());
        // Once fully paid, the table has estado 3 both in the database and on its tile.
        assertEquals(3, ((Number) TestDatabase.value("SELECT estado FROM Mesas WHERE id = ?", mesa)).intValue());
        assertEquals(3, tableState(mesa));
    }

    @Test
    void amountsShowTwoDecimalsAndTheChargeStoresTheTicketsAmount() throws Exception {
        openTableWith(1.10, 2.20); // 3.3000000000000003 as a sum of doubles
        int comanda = ComandaManager.currentComandaId;
        assertEquals("Total: 3,30 € ", Interfaz.jLabelTotal.getText());
        Dialogs.answer = JOptionPane.CANCEL_OPTION; // no ticket printed
        call("checkoutPayment");
        // 3,3 rather than 3,3000000000000003, so the proposed amount is rounded before it is
        // shown.
        assertEquals("3,3", Interfaz.jFormattedTextFieldCobrar.getText());
        pay(Interfaz.jFormattedTextFieldCobrar.getText(), "jButtonCobrarEfectivo");
        // The payment amount, the order cost and pagada are read as one string, so both amounts
        // must be stored as 3.3.
        assertEquals("3.3|3.3|1", TestDatabase.value("SELECT CONCAT_WS('|', p.cantidad, c.coste, c.pagada) FROM Comandas c JOIN ComandasPagos p ON p.id_comanda = c.id WHERE c.id = ?", comanda));
    }

    @Test
    void cancellingAPaymentPutsItsAmountBackToPay() throws Exception {
        openTableWith(10.00);
        int comanda = ComandaManager.currentComandaId;
        call("checkoutPayment");
        pay("4", "jButtonCobrarEfectivo");
        // 4 of 10 paid leaves 6,00 due.
        assertTrue(Interfaz.jLabelTotalXPagar.getText().contains("-6,00 "), Interfaz.jLabelTotalXPagar.getText());
        JButton cancelar = TestApp.widget(main, "jButtonCancelarPago");
        TestApp.onEdt(cancelar::doClick);
        CancelarPago window = null;
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof CancelarPago && w.isVisible()) {
                window = (CancelarPago) w;
            }
        }
        javax.swing.JTable payments = TestApp.widget(window, "jTableCancelarPagos");
        assertEquals(1, payments.getRowCount());
        TestApp.onEdt(() -> {
            // Selects column 4 of the only payment and sends a press with click count 2 at (5, 5),
            // which cancels the payment in this window.
            payments.changeSelection(0, 4, false, false);
            payments.dispatchEvent(new java.awt.event.MouseEvent(payments, java.awt.event.MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), 0, 5, 5, 2, false));
        });
        // The payment disappears from the table, is soft-deleted, and the full 10,00 is due again.
        assertEquals(0, payments.getRowCount());
        assertNotNull(TestDatabase.value("SELECT deleted_at FROM ComandasPagos WHERE id_comanda = ?", comanda));
        assertTrue(Interfaz.jLabelTotalXPagar.getText().contains("-10,00 "), Interfaz.jLabelTotalXPagar.getText());
        assertEquals(0, ComandaManager.getPaidAmount(comanda));
        CancelarPago shown = window;
        TestApp.onEdt(shown::dispose);
    }

    @Test
    void anAmountThatIsNoNumberIsRefusedAndACommaIsTheDecimalPoint() throws Exception {
        openTableWith(6.00);
        int comanda = ComandaManager.currentComandaId;
        call("checkoutPayment");
        // An empty amount, text, and a dot used as a thousands separator are each refused, and no
        // payment row is written.
        for (String amount : new String[]{"", "abc", "1.000,5"}) {
            Dialogs.shown.clear();
            pay(amount, "jButtonCobrarEfectivo");
            assertTrue(Dialogs.text().contains("no es un valor correcto"), amount + ": " + Dialogs.text());
        }
        assertEquals(0L, ((Number) TestDatabase.value("SELECT COUNT(*) FROM ComandasPagos WHERE id_comanda = ?", comanda)).longValue());
        // With a comma as the decimal point, 2,5 is read as 2.5.
        pay("2,5", "jButtonCobrarEfectivo");
        assertEquals(2.5, ComandaManager.getPaidAmount(comanda));
        Dialogs.shown.clear();
        Dialogs.answer = JOptionPane.CANCEL_OPTION;
        // 3,5 by card is exactly the 6 − 2.5 still due, so the order becomes paid and no change
        // message appears.
        pay("3,5", "jButtonCobrarTarjeta");
        assertEquals(1, ((Number) TestDatabase.value("SELECT pagada FROM Comandas WHERE id = ?", comanda)).intValue());
        assertFalse(Dialogs.text().contains("devolver"), Dialogs.text());
    }

    /** One sync pass, as the timer runs it. */
    static void syncPass() throws Exception {
        // lastSync is compared by reference, so any new Date written by the pass marks the pass as
        // finished.
        java.util.Date before = AppConfig.lastSync;
        SyncThread sync = new SyncThread(0, 3600000);
        // Waits up to about ten seconds (100 × 100 ms) for the pass started by the new SyncThread.
        for (int i = 0; i < 100 && AppConfig.lastSync == before; i++) {
            Thread.sleep(100);
        }
        // Stops the thread before any test continues.
        sync.closeSync();
        assertNotSame(before, AppConfig.lastSync);
        // An empty task run through onEdt lets screen updates queued by the pass run before the
        // checks.
        TestApp.onEdt(() -> { });
    }

    @Test
    void aSyncPassLeavesTheOpenOrderItsScreenAndItsPaymentsAndAChargedOrderStaysClosed() throws Exception {
        openTableWith(6.00);
        int comanda = ComandaManager.currentComandaId;
        call("checkoutPayment");
        pay("2", "jButtonCobrarEfectivo");
        // The paid and due labels are saved to show that the pass does not reload the open order.
        String paid = Interfaz.jLabelTotalPagado.getText(), due = Interfaz.jLabelTotalXPagar.getText();
        Object written = TestDatabase.value("SELECT updated_at FROM Sincronizacion WHERE comanda = ?", comanda);
        Thread.sleep(1000); // a renewed sync row would get a later second
        syncPass();
        assertEquals(paid + due, Interfaz.jLabelTotalPagado.getText() + Interfaz.jLabelTotalXPagar.getText());
        // The order's Sincronizacion row keeps its updated_at, so the pass did not rewrite it.
        assertEquals(written, TestDatabase.value("SELECT updated_at FROM Sincronizacion WHERE comanda = ?", comanda));

        javax.swing.JPanel menu = TestApp.widget(main, "jPanelMenu");
        TestApp.onEdt(() -> Interfaz.jTabbedPaneMenu.setSelectedComponent(menu));
        syncPass();
        // A pass must not switch the tabbed pane away from the menu.
        assertSame(menu, Interfaz.jTabbedPaneMenu.getSelectedComponent());

        TestApp.onEdt(() -> Interfaz.jTabbedPaneMenu.setSelectedComponent(Interfaz.jPanelTPV));
        Dialogs.answer = JOptionPane.CANCEL_OPTION; // no ticket printed
        // Paying the remaining 4 of the 6 closes the order.
        pay("4", "jButtonCobrarEfectivo");
        syncPass();
        // After the pass, the paid order is no longer the current one, and it stays paid.
        assertNotEquals(comanda, ComandaManager.currentComandaId);
        assertEquals(1, ((Number) TestDatabase.value("SELECT pagada FROM Comandas WHERE id = ?", comanda)).intValue());
    }
}
