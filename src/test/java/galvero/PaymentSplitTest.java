/*
 * Exercises the bill-splitting dialog. openSplit runs dividirComanda and takes the
 * PanelDividirComanda from Interfaz.jDialogDividirComanda. move selects a price's first row in the
 * main table and moves it to the current tab, and pay types into the panel's static amount field
 * before calling a payment handler. Each tab is a new Comandas row, so tests read MAX(id) straight
 * after chargeComanda or parkComandas to get it. Checks go to the database through value, and
 * after each test the dialog is disposed and the main frame enabled again.
 */
package galvero;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Splitting a table's bill into tabs (PanelDividirComanda): charging or parking each tab. */
class PaymentSplitTest {

    @BeforeAll
    static void setUp() throws Exception {
        // Reuses PaymentTest's program, zone and table counter.
        PaymentTest.setUp();
    }

    @AfterEach
    void closeSplit() throws Exception {
        // Tests set CANCEL to skip ticket printing, so the default answer is restored before the
        // next test starts.
        Dialogs.answer = JOptionPane.YES_OPTION;
        TestApp.onEdt(() -> {
            Interfaz.jDialogDividirComanda.dispose();
            // The main frame is enabled again after the dialog is disposed, so the next test can
            // use it even if this one stopped part way.
            GalveRo.mainFrame.setEnabled(true);
        });
    }

    /** "Dividir Pago" on the open order. */
    static PanelDividirComanda openSplit() throws Exception {
        PaymentTest.call("dividirComanda");
        // The panel is the first content component of the dialog, which is a static of Interfaz
        // shared by all tests.
        return (PanelDividirComanda) Interfaz.jDialogDividirComanda.getContentPane().getComponent(0);
    }

    /** Selects the main table's first row of the price and presses ">". */
    static void move(PanelDividirComanda panel, int priceId) throws Exception {
        JTable main = TestApp.widget(panel, "mainTable");
        TestApp.onEdt(() -> {
            // Only the first row with the price id is selected, so a price added twice moves one
            // unit at a time. If no row matches, nothing is selected before transferProductToNew
            // runs.
            for (int i = 0; i < main.getRowCount(); i++) {
                if ((int) main.getValueAt(i, 0) == priceId) {
                    main.setRowSelectionInterval(i, i);
                    break;
                }
            }
        });
        PaymentTest.call(panel, "transferProductToNew");
    }

    static void pay(PanelDividirComanda panel, String amount, String method) throws Exception {
        TestApp.onEdt(() -> {
            // jFormattedTextFieldCobrar is static, so it is set through the class rather than
            // through the panel.
            PanelDividirComanda.jFormattedTextFieldCobrar.setText(amount);
            TestApp.leave(PanelDividirComanda.jFormattedTextFieldCobrar); // as pressing the button does
        });
        PaymentTest.call(panel, method);
    }

    static Object value(String sql, Object... params) throws Exception {
        Object v = TestDatabase.value(sql, params);
        // Integer, long and decimal results all become doubles, so an expected 8.0 matches
        // whatever numeric type the column returns; non-numbers pass through unchanged.
        return v instanceof Number ? ((Number) v).doubleValue() : v;
    }

    @Test
    void eachTabIsChargedForItsOwnLinesAndTheRestStaysOnTheMainOrder() throws Exception {
        int mesa = PaymentTest.openTableWith(3.00, 4.00, 5.00);
        int a = (int) ComandaManager.productIds.get(0), b = (int) ComandaManager.productIds.get(1), c = (int) ComandaManager.productIds.get(2);
        // A second unit of A brings the total to 3 + 4 + 5 + 3 = 15.
        TestApp.onEdt(() -> ComandaManager.addProduct(a, "A", 1, 3.00));
        int principal = ComandaManager.currentComandaId;
        Dialogs.answer = JOptionPane.CANCEL_OPTION; // no ticket printed
        PanelDividirComanda panel = openSplit();
        assertEquals("Total: 15,00 € ", PanelDividirComanda.jLabelTotalComandaPrincipal.getText());

        // The tab gets one A and B, 3 + 4 = 7, which leaves A and C, 3 + 5 = 8, on the main order.
        move(panel, a);
        move(panel, b);
        PaymentTest.call(panel, "chargeComanda");
        int first = ((Number) TestDatabase.value("SELECT MAX(id) FROM Comandas")).intValue();
        assertEquals(7.0, value("SELECT coste FROM Comandas WHERE id = ?", first));
        assertEquals(8.0, value("SELECT coste FROM Comandas WHERE id = ?", principal));
        // Handing over 10,50 for the 7 tab gives 3,50 change, shown in a dialog.
        pay(panel, "10,50", "payCash");
        assertTrue(Dialogs.text().contains("3,50"), Dialogs.text());
        assertEquals(1.0, value("SELECT pagada FROM Comandas WHERE id = ?", first));

        // A new tab for C; charging it takes 5 off the main order, which keeps the second A at 3.
        PaymentTest.call(panel, "addNewComanda");
        move(panel, c);
        PaymentTest.call(panel, "chargeComanda");
        int second = ((Number) TestDatabase.value("SELECT MAX(id) FROM Comandas")).intValue();
        pay(panel, "5", "payCard");
        assertEquals(1.0, value("SELECT pagada FROM Comandas WHERE id = ?", second));

        // Both tabs stay on the table, and the cost of each equals the sum of its live lines.
        for (int id : new int[]{first, second}) {
            assertEquals((double) mesa, value("SELECT id_mesa FROM Comandas WHERE id = ?", id));
            assertEquals(value("SELECT coste FROM Comandas WHERE id = ?", id),
                    value("SELECT SUM(coste) FROM ComandasProductos WHERE id_comanda = ? AND deleted_at IS NULL", id));
        }
        // Payments stay with their own tab: the 10.50 cash under metodo_pago 1 on the first tab,
        // and the 5 card under metodo_pago 2 on the second.
        assertEquals(10.5, value("SELECT SUM(cantidad) FROM ComandasPagos WHERE id_comanda = ? AND metodo_pago = 1", first));
        assertEquals(5.0, value("SELECT SUM(cantidad) FROM ComandasPagos WHERE id_comanda = ? AND metodo_pago = 2", second));
        assertEquals(5.0, value("SELECT coste FROM ComandasProductos WHERE id_comanda = ? AND id_precio = ?", second, c));
        assertEquals(3.0, value("SELECT coste FROM Comandas WHERE id = ?", principal));
        // The main order stays unpaid, with a single live line holding one unit of A.
        assertEquals(0.0, value("SELECT pagada FROM Comandas WHERE id = ?", principal));
        assertEquals(1.0, value("SELECT cantidad FROM ComandasProductos WHERE id_comanda = ? AND id_precio = ? AND deleted_at IS NULL", principal, a));
        assertEquals(1.0, value("SELECT COUNT(*) FROM ComandasProductos WHERE id_comanda = ? AND deleted_at IS NULL", principal));
    }

    @Test
    void aTabOfADiscountedOrderLeavesTheRestDiscountedOnTheMainOrder() throws Exception {
        PaymentTest.openTableWith(3.00, 5.00);
        int a = (int) ComandaManager.productIds.get(0);
        // Adds a second A and types 10 on the calculator, so that pressing the total-discount
        // label applies 10 % to the whole order of 3 + 5 + 3.
        TestApp.onEdt(() -> {
            ComandaManager.addProduct(a, "A", 1, 3.00);
            Calculator.pressKey("1");
            Calculator.pressKey("0");
        });
        SaleTest.press(Interfaz.jLabelDescTotal);
        int principal = ComandaManager.currentComandaId;
        Dialogs.answer = JOptionPane.CANCEL_OPTION; // no ticket printed
        PanelDividirComanda panel = openSplit();
        move(panel, a);
        PaymentTest.call(panel, "chargeComanda");
        assertEquals(7.2, value("SELECT coste FROM Comandas WHERE id = ?", principal)); // 3 + 5, less 10 %
    }

    @Test
    void aTabIsChargedInTwoDecimals() throws Exception {
        PaymentTest.openTableWith(1.10, 2.20, 1.00); // a tab of the first two: 3.3000000000000003 as a sum of doubles
        int a = (int) ComandaManager.productIds.get(0), b = (int) ComandaManager.productIds.get(1);
        Dialogs.answer = JOptionPane.CANCEL_OPTION; // no ticket printed
        PanelDividirComanda panel = openSplit();
        move(panel, a);
        move(panel, b);
        PaymentTest.call(panel, "chargeComanda");
        int tab = ((Number) TestDatabase.value("SELECT MAX(id) FROM Comandas")).intValue();
        pay(panel, "3,30", "payCash");
        // CONCAT_WS returns the stored values as text. 3.3 shows that the sum was rounded to two
        // decimals, and 1 shows that 3,30 paid the tab in full.
        assertEquals("3.3|1", TestDatabase.value("SELECT CONCAT_WS('|', coste, pagada) FROM Comandas WHERE id = ?", tab));
    }

    @Test
    void aParkedTabBecomesAnOrderOfItsOwnAndLeavesTheMainOrder() throws Exception {
        PaymentTest.openTableWith(2.00, 6.00);
        int b = (int) ComandaManager.productIds.get(1);
        int principal = ComandaManager.currentComandaId;
        PanelDividirComanda panel = openSplit();
        move(panel, b);
        // Parking moves the selected B into an order of its own, with no payment.
        PaymentTest.call(panel, "parkComandas");
        int parked = ((Number) TestDatabase.value("SELECT MAX(id) FROM Comandas")).intValue();
        assertNotEquals(principal, parked);
        assertEquals(6.0, value("SELECT coste FROM Comandas WHERE id = ?", parked));
        assertEquals(0.0, value("SELECT pagada FROM Comandas WHERE id = ?", parked));
        assertEquals(6.0, value("SELECT SUM(coste) FROM ComandasProductos WHERE id_comanda = ? AND id_precio = ?", parked, b));
        assertEquals(2.0, value("SELECT coste FROM Comandas WHERE id = ?", principal));
        // No live B line remains on the main order, which keeps only the 2.
        assertEquals(0.0, value("SELECT COUNT(*) FROM ComandasProductos WHERE id_comanda = ? AND id_precio = ? AND deleted_at IS NULL", principal, b));
    }

    @Test
    void deletingAChargedTabGivesItsLinesBackToTheMainOrder() throws Exception {
        PaymentTest.openTableWith(3.00, 4.00, 5.00);
        int b = (int) ComandaManager.productIds.get(1);
        int principal = ComandaManager.currentComandaId;
        PanelDividirComanda panel = openSplit();
        move(panel, b);
        PaymentTest.call(panel, "chargeComanda");
        int tab = ((Number) TestDatabase.value("SELECT MAX(id) FROM Comandas")).intValue();
        // A part payment of 1 in cash on the 4 tab, so deleting the tab must also drop that
        // payment.
        pay(panel, "1", "payCash");
        PaymentTest.call(panel, "showMainCard");
        // Run from the main card, this soft-deletes the tab, leaves it with no paid amount and
        // brings B back, restoring 3 + 4 + 5 = 12.
        PaymentTest.call(panel, "deleteNewComanda");
        assertNotNull(TestDatabase.value("SELECT deleted_at FROM Comandas WHERE id = ?", tab));
        assertEquals(0.0, ComandaManager.getPaidAmount(tab));
        assertEquals(12.0, value("SELECT coste FROM Comandas WHERE id = ?", principal));
        assertEquals(12.0, value("SELECT SUM(coste) FROM ComandasProductos WHERE id_comanda = ? AND deleted_at IS NULL", principal));
        // The in-memory order and the main table both hold three lines again.
        assertEquals(3, ComandaManager.productIds.size());
        assertEquals(3, TestApp.<JTable>widget(panel, "mainTable").getRowCount());
    }

    @Test
    void aChargedTabIsLockedAndKeepsTheScreenOpenUntilPaid() throws Exception {
        PaymentTest.openTableWith(3.00, 4.00, 5.00);
        int a = (int) ComandaManager.productIds.get(0), b = (int) ComandaManager.productIds.get(1);
        PanelDividirComanda panel = openSplit();
        move(panel, a);
        // The tab holding A is charged but not paid, which locks it.
        PaymentTest.call(panel, "chargeComanda");
        PaymentTest.call(panel, "showMainCard");
        Dialogs.shown.clear();
        move(panel, b);
        PaymentTest.call(panel, "returnProductToMain");
        // Moving B into the locked tab is refused, so the main table still holds B and C.
        assertTrue(Dialogs.text().contains("no pueden modificarse"), Dialogs.text());
        assertEquals(2, TestApp.<JTable>widget(panel, "mainTable").getRowCount());
        // Leaving the split screen is refused while the charged tab is unpaid.
        PaymentTest.call(panel, "returnToMainWindow");
        assertTrue(Dialogs.text().contains("completar el pago"), Dialogs.text());
        assertTrue(Interfaz.jDialogDividirComanda.isVisible());
    }

    @Test
    void noProductLeavesTheMainOrderBelowWhatIsAlreadyPaidOnIt() throws Exception {
        PaymentTest.openTableWith(3.00, 4.00, 5.00);
        int c = (int) ComandaManager.productIds.get(2);
        PaymentTest.call("checkoutPayment");
        // 9 of the 12 is paid before the split.
        PaymentTest.pay("9", "jButtonCobrarEfectivo");
        PanelDividirComanda panel = openSplit();
        Dialogs.shown.clear();
        // Moving C (5) would leave 7 on the main order, below the 9 already paid, so the move is
        // refused and all three rows stay.
        move(panel, c);
        assertTrue(Dialogs.text().contains("No se puede transferir"), Dialogs.text());
        assertEquals(3, TestApp.<JTable>widget(panel, "mainTable").getRowCount());
    }
}
