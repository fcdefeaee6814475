/*
 * Drives the cash-session screen through its handler methods on the event thread and checks the
 * results. The flow covers creating the day's session, counting coins and notes into the opening
 * and closing panels, then starting, closing, cancelling and reopening. Each step checks the
 * SesionesCaja row, the count rows and the totals in the labels. Every test runs in its own
 * establishment id through inEstablishment, so sessions of one test are never picked up by
 * another. The last test inserts a closed session with orders and counts, then reads the labels of
 * the reports panel.
 */
package galvero;

import static galvero.CashDayTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The cash-session screen (InterfazSesionCaja) and a closed session's count in the reports. */
class CashScreenTest {

    /**
     * The screen is built once in setUp and shared; its panels and total labels are static fields
     * of InterfazSesionCaja.
     */
    static InterfazSesionCaja caja;

    @BeforeAll
    static void setUp() throws Exception {
        main = TestApp.start();
        Dialogs.install();
        // The screen is built on the event thread, and Interfaz.interfazSesionCaja is read only
        // after that task returns.
        edt(() -> {
            Interfaz.CargarInterfazSesionCaja();
            return null;
        });
        caja = Interfaz.interfazSesionCaja;
    }

    /**
     * Restores the default answer after every test, so an answer set by one test never reaches the
     * next.
     */
    @AfterEach
    void defaultAnswer() {
        Dialogs.answer = JOptionPane.YES_OPTION;
    }

    /**
     * The expected tail of a total label: the amount in the app's decimal format, a space, then
     * the currency symbol. Labels are checked with endsWith, so any prefix is ignored.
     */
    static String money(double amount) {
        return String.format(AppConfig.decimalFormat, amount) + " " + AppConfig.euroSymbol;
    }

    /** Types denomination and count in the empty row on top of the panel and presses its add button. */
    static void addRow(JPanel panel, String value, String count) throws Exception {
        edt(() -> {
            // The first child of a count panel is the empty input row; the saved rows come after
            // it.
            PanelMoneda row = (PanelMoneda) panel.getComponent(0);
            JFormattedTextField coin = (JFormattedTextField) field(row, "jFormattedTextFieldMoneda");
            coin.setText(value);
            TestApp.leave(coin); // as moving on to the count does
            ((JFormattedTextField) field(row, "jFormattedTextFieldCantidad")).setText(count);
            call(row, "anadirMoneda");
            return null;
        });
    }

    /** The saved row of that denomination, its delete button pressed. */
    static void deleteRow(JPanel panel, String value) throws Exception {
        edt(() -> {
            for (Component c : panel.getComponents()) {
                // The first component whose denomination text starts with the value and whose name
                // is non-empty is deleted; later matches are left alone.
                if (((JFormattedTextField) field(c, "jFormattedTextFieldMoneda")).getText().startsWith(value) && !c.getName().isEmpty()) {
                    call(c, "eliminarMoneda");
                    return null;
                }
            }
            // Thrown inside edt, so the test fails when no row matches.
            throw new AssertionError("no row " + value);
        });
    }

    /**
     * The tests trace estado going to 0 on startSession, 2 on closeSession, back to 0 on
     * cancelCashClosing and 1 on closeCash.
     */
    static Object estado(int session) throws Exception {
        return TestDatabase.value("SELECT estado FROM SesionesCaja WHERE id = ?", session);
    }

    @Test
    void theScreenCreatesCountsOpensAndClosesTheDaysSessionKeepingItsRows() throws Exception {
        inEstablishment(9111, () -> {
            // createDailySession sets SesionesCaja.lastSessionId, which is used below as the
            // session id.
            edt(() -> call(caja, "createDailySession"));
            int session = SesionesCaja.lastSessionId;
            // The new session must belong to the current establishment and start today.
            assertEquals(9111, TestDatabase.value("SELECT id_establecimiento FROM SesionesCaja WHERE id = ? AND DATE(start_date) = CURDATE()", session));
            edt(() -> call(caja, "onCashTabShown"));

            // Opening count 50×2 + 0,5×3 = 101.5; deleting the 50 row leaves 1.5.
            addRow(InterfazSesionCaja.jPanelCajaInicio, "50", "2");
            addRow(InterfazSesionCaja.jPanelCajaInicio, "0,5", "3");
            assertTrue(InterfazSesionCaja.jLabelSaldoInicio.getText().endsWith(money(101.5)), InterfazSesionCaja.jLabelSaldoInicio.getText());
            deleteRow(InterfazSesionCaja.jPanelCajaInicio, "50");
            assertTrue(InterfazSesionCaja.jLabelSaldoInicio.getText().endsWith(money(1.5)));

            edt(() -> call(caja, "startSession"));
            assertEquals(0, estado(session));
            // startSession stores the opening count as start_total: 1.5.
            assertEquals(1.5, TestDatabase.value("SELECT start_total FROM SesionesCaja WHERE id = ?", session));

            edt(() -> call(caja, "closeSession"));
            assertEquals(2, estado(session));
            // The closing count is entered after closeSession: 20×1 = 20.
            addRow(InterfazSesionCaja.jPanelCajaCierre, "20", "1");
            assertTrue(InterfazSesionCaja.jLabelSaldoRealCierre.getText().endsWith(money(20)));

            // Cancelling the closing sets estado back to 0 and currentSessionId to 0, but keeps
            // the 20 row already entered.
            edt(() -> call(caja, "cancelCashClosing"));
            assertEquals(0, estado(session));
            assertEquals(0, SesionesCaja.currentSessionId);

            edt(() -> call(caja, "closeSession"));
            // closeCash sets estado 1 and stores end_total 20 with an end_date. The live rows sum
            // to 1.5 opening + 20 closing = 21.5, so the deleted 50 row only got deleted_at set.
            edt(() -> call(caja, "closeCash"));
            assertEquals(1, estado(session));
            assertEquals(20.0, TestDatabase.value("SELECT end_total FROM SesionesCaja WHERE id = ? AND end_date IS NOT NULL", session));
            assertEquals(21.5, TestDatabase.value("SELECT SUM(subtotal) FROM SesionesMonedasBilletes WHERE id_sesion = ? AND deleted_at IS NULL", session));
            assertTrue(Dialogs.text().contains("Caja Cerrada"));
        });
    }

    @Test
    void reopeningTheDaysSessionShowsItsRowsAndDeletingOneOpeningRowKeepsTheClosingTotal() throws Exception {
        inEstablishment(9112, () -> {
            // A session already open today (start_total 25), with opening rows 10×2 and 5×1
            // (tipo_sesion 0) and one closing row 50×1 (tipo_sesion 1).
            int session = insert("SesionesCaja", "id_establecimiento, estado, start_total", 9112, 0, 25);
            insert("SesionesMonedasBilletes", "id_sesion, id_establecimiento, valor, cantidad, subtotal, tipo_sesion", session, 9112, 10, 2, 20, 0);
            insert("SesionesMonedasBilletes", "id_sesion, id_establecimiento, valor, cantidad, subtotal, tipo_sesion", session, 9112, 5, 1, 5, 0);
            insert("SesionesMonedasBilletes", "id_sesion, id_establecimiento, valor, cantidad, subtotal, tipo_sesion", session, 9112, 50, 1, 50, 1);
            Dialogs.shown.clear();

            edt(() -> call(caja, "createDailySession"));
            edt(() -> call(caja, "onCashTabShown"));
            // createDailySession reuses this session instead of making a new one. The opening
            // panel holds the input row plus its two saved rows, and both totals are loaded from
            // the rows.
            assertTrue(Dialogs.text().contains("Ya existe un inicio de caja"), Dialogs.text());
            assertEquals(session, SesionesCaja.lastSessionId);
            assertEquals(3, InterfazSesionCaja.jPanelCajaInicio.getComponentCount());
            assertTrue(InterfazSesionCaja.jLabelSaldoInicio.getText().endsWith(money(25)));
            assertTrue(InterfazSesionCaja.jLabelSaldoRealCierre.getText().endsWith(money(50)));

            // Deleting the 10 row brings the opening total from 25 to 5 and leaves the closing 50.
            // getBalance(session, 0) gives 5, the sum of the tipo_sesion 0 rows still live.
            deleteRow(InterfazSesionCaja.jPanelCajaInicio, "10");
            assertTrue(InterfazSesionCaja.jLabelSaldoInicio.getText().endsWith(money(5)), InterfazSesionCaja.jLabelSaldoInicio.getText());
            assertTrue(InterfazSesionCaja.jLabelSaldoRealCierre.getText().endsWith(money(50)), InterfazSesionCaja.jLabelSaldoRealCierre.getText());
            assertEquals(5.0, SesionesCaja.getBalance(session, 0));
        });
    }

    @Test
    void anEmptyOpeningCountIsRefusedButLessThanOneEuroIsEnough() throws Exception {
        inEstablishment(9113, () -> {
            // A session with no count rows. Setting lastSessionId directly makes startSession act
            // on it without createDailySession.
            int session = insert("SesionesCaja", "id_establecimiento, estado", 9113, 2);
            SesionesCaja.lastSessionId = session;
            Dialogs.shown.clear();
            edt(() -> call(caja, "startSession"));
            // With no rows the start is refused and estado stays 2.
            assertTrue(Dialogs.text().contains("No puedes empezar con"), Dialogs.text());
            assertEquals(2, estado(session));

            // A single 0.5 row is enough: the start succeeds with start_total 0.5.
            insert("SesionesMonedasBilletes", "id_sesion, id_establecimiento, valor, cantidad, subtotal, tipo_sesion", session, 9113, 0.5, 1, 0.5, 0);
            edt(() -> call(caja, "startSession"));
            assertEquals(0, estado(session));
            assertEquals(0.5, TestDatabase.value("SELECT start_total FROM SesionesCaja WHERE id = ?", session));
        });
    }

    @Test
    void aClosedSessionsCountShowsInTheReports() throws Exception {
        inEstablishment(9114, () -> {
            // A closed session whose stored end_total is 60.0; the report below shows the counted
            // 60.03 from the rows instead.
            int session = insert("SesionesCaja", "id_establecimiento, start_date, end_date, estado, end_total", 9114,
                    "2024-05-02 08:00:00", "2024-05-02 22:30:00", 1, 60.0);
            paidOrder(9114, session, 1, 40.25, 20);
            ComandaManager.deleteComandas(java.util.List.of(paidOrder(9114, session, 1, 1.5, 0))); // deleted in Informes: not counted
            insert("SesionesMonedasBilletes", "id_sesion, id_establecimiento, valor, cantidad, subtotal, tipo_sesion", session, 9114, 20, 2, 40, 1);
            insert("SesionesMonedasBilletes", "id_sesion, id_establecimiento, valor, cantidad, subtotal, tipo_sesion", session, 9114, 0.01, 3, 0.03, 1);

            // The reports panel is loaded, then its cash sessions; jPanel9's labels are gathered
            // on the event thread, each text followed by '|', so one report row reads "|a|b|c|".
            String text = edt(() -> {
                call(main, "loadReportsPanel");
                call(Interfaz.interfazInformes, "cargarSesionesCaja");
                return labels((Container) field(Interfaz.interfazInformes, "jPanel9"), new StringBuilder()).toString();
            });
            assertTrue(text.contains("02/05/2024 8:00  -  02/05/2024 22:30"), text);
            // counted cash, theoretical cash, difference; card; totals
            assertTrue(text.contains("|40.03|40.25|-0.22|"), text);
            assertTrue(text.contains("|20.00|20.00|0.00|"), text);
            assertTrue(text.contains("|60.03|60.25|-0.22|"), text);
            // The 0.01×3 row appears as its subtotal, 0.03.
            assertTrue(text.contains("|0.03|"), text);
        });
    }

    /**
     * Depth-first walk in component order. JLabel is itself a Container, so the label test must
     * come first, or labels would be descended into instead of read.
     */
    static StringBuilder labels(Container c, StringBuilder out) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                out.append(((JLabel) child).getText()).append('|');
            } else if (child instanceof Container) {
                labels((Container) child, out);
            }
        }
        return out;
    }
}
