package galvero;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The sync pass while an order is open and after it is charged. */
class SyncTest {

    @BeforeAll
    static void setUp() throws Exception {
        PaymentTest.setUp();
    }

    /** Runs one sync pass, as the program's timer does, and waits for it. */
    static void syncPass() throws Exception {
        java.util.Date before = AppConfig.createdAt;
        SyncThread sync = new SyncThread(0, 3600000);
        for (int i = 0; i < 100 && AppConfig.createdAt == before; i++) {
            Thread.sleep(100);
        }
        sync.closeSync();
        assertNotSame(before, AppConfig.createdAt, "no sync pass ran");
        TestApp.onEdt(() -> { });
    }

    @Test
    void aPassLeavesTheOpenOrderItsScreenAndItsPaymentsAndAChargedOrderStaysClosed() throws Exception {
        PaymentTest.openTableWith(6.00);
        int comanda = ComandaManager.currentComandaId;
        PaymentTest.call("checkoutPayment");
        PaymentTest.pay("2", "jButtonCobrarEfectivo");
        String paid = Interfaz.jLabelTotalPagado.getText();
        String due = Interfaz.jLabelTotalXPagar.getText();
        Object written = TestDatabase.value("SELECT updated_at FROM Sincronizacion WHERE comanda = ?", comanda);
        Thread.sleep(1000); // a renewed sync row would get a later second
        syncPass();
        assertEquals(paid, Interfaz.jLabelTotalPagado.getText());
        assertEquals(due, Interfaz.jLabelTotalXPagar.getText());
        assertEquals(written, TestDatabase.value("SELECT updated_at FROM Sincronizacion WHERE comanda = ?", comanda));

        JPanel menu = TestApp.widget(PaymentTest.main, "jPanelMenu");
        TestApp.onEdt(() -> Interfaz.jTabbedPaneMenu.setSelectedComponent(menu));
        syncPass();
        assertSame(menu, Interfaz.jTabbedPaneMenu.getSelectedComponent());

        TestApp.onEdt(() -> Interfaz.jTabbedPaneMenu.setSelectedComponent(Interfaz.jPanelTPV));
        Dialogs.answer = JOptionPane.CANCEL_OPTION; // no ticket printed
        PaymentTest.pay("4", "jButtonCobrarEfectivo");
        Dialogs.answer = JOptionPane.YES_OPTION;
        syncPass();
        assertNotEquals(comanda, ComandaManager.currentComandaId);
        assertEquals(1, ((Number) TestDatabase.value("SELECT pagada FROM Comandas WHERE id = ?", comanda)).intValue());
    }
}
