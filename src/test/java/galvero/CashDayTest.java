/*
 * Drives the working day from the main window through private Interfaz handlers, then reads
 * SesionesCaja, Comandas and the coin and note rows to check the result. Fixtures go straight into
 * the tables, and ChceckSesionDia then sets the window for that state. Handlers that open a modal
 * login or cash-count window are started with later; the test thread then waits for that window
 * and fills it in. inEstablishment switches to a fresh establishment id and an empty user map, and
 * puts back the saved static state when the body ends, even if it fails.
 */
package galvero;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The working day from the main window: starting it with an employee's login, continuing it and
 * closing it with the end-of-day cash count. Each test runs as another establishment of its own,
 * so the day of establishment 1 that other tests use is left as it was.
 */
class CashDayTest {

    static Interfaz main;

    @BeforeAll
    static void setUp() throws Exception {
        main = TestApp.start();
        Dialogs.install();
    }

    @AfterEach
    void defaultAnswer() {
        // Tests may change Dialogs.answer; resetting it after each one starts the next test on
        // YES.
        Dialogs.answer = JOptionPane.YES_OPTION;
    }

    interface Body {
        void run() throws Exception;
    }

    /** Runs body as establishment tab, then puts back the day state of the program. */
    static void inEstablishment(int tab, Body body) throws Exception {
        // Every static field the day flow can change is saved first, together with whether the
        // session panel was showing.
        int oldTab = AppConfig.establishmentId, last = SesionesCaja.lastSessionId, current = SesionesCaja.currentSessionId;
        Interfaz.TypeLogin accion = Interfaz.accionLogin;
        UserRecord user = AppConfig.employee;
        TreeMap<Integer, UserRecord> users = UserRepository.users;
        boolean modal = main.jPanelModalSesion.isVisible();
        AppConfig.establishmentId = tab;
        // The body starts with no users loaded, so it sees only the employees it inserts and
        // loads.
        UserRepository.users = new TreeMap<>();
        try {
            body.run();
        } finally {
            // The establishment and users go back before the check runs, so the check looks at
            // establishment 1; the session ids, login action and employee are set after it,
            // overwriting whatever the check changed.
            AppConfig.establishmentId = oldTab;
            UserRepository.users = users;
            edt(() -> call(main, modal ? "ChceckSesionDia" : "mostrarPanelPrincipal"));
            SesionesCaja.lastSessionId = last;
            SesionesCaja.currentSessionId = current;
            Interfaz.accionLogin = accion;
            AppConfig.employee = user;
        }
    }

    /** Calls a (private) method of target; a Class as target for a static one. */
    static Object call(Object target, String name, Object... args) throws Exception {
        // Walks up from the class through its superclasses and takes the first method whose name
        // and parameter count match, so overloads with the same count are not told apart.
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target instanceof Class ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    static Object field(Object target, String name) throws Exception {
        // Only fields declared on the object's own class are found.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** Runs on the Swing thread, waits for it and gives back the result. */
    static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // Exceptions from the task are kept and rethrown on the test thread, so a failure inside
        // fails the test.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** The first showing window of that type, waited for up to 10 s. */
    static <W extends Window> W waitForWindow(Class<W> type) throws Exception {
        // 100 tries at 100 ms each; a window that exists but is not yet showing is passed over.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName() + " did not show");
    }

    /** Starts the handler on the Swing thread without waiting: it opens a modal window. */
    static void later(Object target, String handler) {
        // invokeAndWait would block until the modal window closed, which only the test thread can
        // make happen; a failure here is thrown on the Swing thread, not in the test.
        SwingUtilities.invokeLater(() -> {
            try {
                call(target, handler);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Types e-mail and password in the employee login dialog and presses its button. */
    static void login(String email, String password) throws Exception {
        ModalLoginInterno dialog = waitForWindow(ModalLoginInterno.class);
        edt(() -> {
            Interfaz.loginEmailJTextField.setText(email);
            Interfaz.loginPasswordJPasswordField.setText(password);
            ((JButton) dialog.getRootPane().getDefaultButton()).doClick();
            return null;
        });
        // An empty task waits until the events queued by the login have run, so the assertions see
        // their effects.
        edt(() -> null);
    }

    static int insert(String table, String columns, Object... values) throws Exception {
        // One placeholder per value, e.g. three values give "?, ?, ?"; with no values repeat(-1)
        // would throw.
        TestDatabase.value("INSERT INTO " + table + " (" + columns + ") VALUES (" + "?, ".repeat(values.length - 1) + "?)", values);
        // MAX(id) is taken as the new row's id, which holds while no other insert runs in between.
        return ((Number) TestDatabase.value("SELECT MAX(id) FROM " + table)).intValue();
    }

    static int employee(int tab, int role, String email, String password) throws Exception {
        return insert("Usuarios", "id_establecimiento, id_rol, nombre, apellidos, email, contrasena", tab, role, "Ana", "Caja", email, password);
    }

    /** A paid order of the session with its cash (1) and card (2) payments. */
    static int paidOrder(int tab, int session, int pagada, double cash, double card) throws Exception {
        int comanda = insert("Comandas", "id_establecimiento, id_sesion_caja, pagada", tab, session, pagada);
        insert("ComandasPagos", "id_establecimiento, id_comanda, metodo_pago, cantidad", tab, comanda, 1, cash);
        insert("ComandasPagos", "id_establecimiento, id_comanda, metodo_pago, cantidad", tab, comanda, 2, card);
        return comanda;
    }

    @Test
    void anEmployeeStartsTheDayAndTheLastSessionsUnpaidOrdersMoveToIt() throws Exception {
        inEstablishment(9101, () -> {
            // A closed session (estado 1) from an earlier day, holding one unpaid and one paid
            // order.
            int yesterday = insert("SesionesCaja", "id_establecimiento, start_date, end_date, estado", 9101,
                    "2024-03-01 09:00:00", "2024-03-01 23:00:00", 1);
            int unpaid = insert("Comandas", "id_establecimiento, id_sesion_caja, pagada", 9101, yesterday, 0);
            int paid = insert("Comandas", "id_establecimiento, id_sesion_caja, pagada", 9101, yesterday, 1);
            employee(9101, 1, "ana.9101@galvero.example", "pw9101");
            edt(UserRepository::new);
            // With the last session closed, the check shows the start-day label.
            edt(() -> call(main, "ChceckSesionDia"));
            assertTrue(main.jLabelIniciarDia.isVisible());
            Dialogs.shown.clear();

            // Pressing the label opens the modal login, so it is posted without waiting.
            SwingUtilities.invokeLater(() -> main.jLabelIniciarDia.dispatchEvent(new MouseEvent(main.jLabelIniciarDia, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
            login("ana.9101@galvero.example", "pw9101");

            int today = SesionesCaja.lastSessionId;
            // Starting the day makes a new session row for today, open with estado 0.
            assertTrue(today > yesterday);
            assertEquals(0, TestDatabase.value("SELECT estado FROM SesionesCaja WHERE id = ? AND DATE(start_date) = CURDATE()", today));
            // Only the unpaid order moves to the new session; the paid one stays where it was.
            assertEquals(today, TestDatabase.value("SELECT id_sesion_caja FROM Comandas WHERE id = ?", unpaid));
            assertEquals(yesterday, TestDatabase.value("SELECT id_sesion_caja FROM Comandas WHERE id = ?", paid));
            assertTrue(Dialogs.text().contains("Hay 1 comandas sin pagar"), Dialogs.text());
            assertEquals("ana.9101@galvero.example", AppConfig.employee.email);
            // The current-user label joins the first name and the surname with a space.
            assertEquals("Ana Caja", Interfaz.jLabelUsuarioActual.getText());
            assertFalse(main.jPanelModalSesion.isVisible());
            assertTrue(Interfaz.jPanel55.isEnabled());
        });
    }

    @Test
    void continuingTheDayOpensItWithTheOpeningCount() throws Exception {
        inEstablishment(9102, () -> {
            // estado 2 marks a session that can be continued. Its opening count (tipo_sesion 0) is
            // 50 × 2 = 100 plus 0.5 × 3 = 1.5.
            int session = insert("SesionesCaja", "id_establecimiento, estado", 9102, 2);
            insert("SesionesMonedasBilletes", "id_sesion, id_establecimiento, valor, cantidad, subtotal, tipo_sesion", session, 9102, 50, 2, 100, 0);
            insert("SesionesMonedasBilletes", "id_sesion, id_establecimiento, valor, cantidad, subtotal, tipo_sesion", session, 9102, 0.5, 3, 1.5, 0);
            employee(9102, 1, "ana.9102@galvero.example", "pw9102");
            edt(UserRepository::new);
            edt(() -> call(main, "ChceckSesionDia"));
            assertEquals(session, SesionesCaja.lastSessionId);
            // For such a session the start-day label stays hidden.
            assertFalse(main.jLabelIniciarDia.isVisible());

            later(main, "abrirCajaSesion");
            login("ana.9102@galvero.example", "pw9102");

            assertEquals(0, TestDatabase.value("SELECT estado FROM SesionesCaja WHERE id = ?", session));
            // The continued session's opening total is the sum of its saved count: 100 + 1.5 =
            // 101.5.
            assertEquals(101.5, TestDatabase.value("SELECT start_total FROM SesionesCaja WHERE id = ?", session));
            assertFalse(main.jPanelModalSesion.isVisible());
            assertEquals(Interfaz.TypeLogin.CONTINUAR, Interfaz.accionLogin);
        });
    }

    @Test
    void theEndOfDayCountComparesCashAndCardWithTheTicketsAndClosesTheSession() throws Exception {
        inEstablishment(9103, () -> {
            int session = insert("SesionesCaja", "id_establecimiento, estado", 9103, 0);
            // Over the counted orders, cash is 20.5 + 10 = 30.50 and card is 12 + 8 = 20, 50.50 in
            // all.
            paidOrder(9103, session, 1, 20.5, 12);
            paidOrder(9103, session, 1, 10, 8);
            paidOrder(9103, session, 2, 99, 99); // moved to another order: not counted
            edt(() -> call(main, "ChceckSesionDia"));
            Dialogs.shown.clear();

            later(main, "cerrarDia");
            ModalAqueo aqueo = waitForWindow(ModalAqueo.class);
            // The totals are filled in after the window shows, so the test polls for up to 5 s
            // until 50.50 appears.
            for (int i = 0; i < 50 && !aqueo.totalTeoricoJLabel.getText().equals("50.50"); i++) {
                Thread.sleep(100);
            }
            assertEquals("30.50", aqueo.efectivoTeoricoJLabel.getText());
            assertEquals("20.00", aqueo.tarjetaTeoricoJLabel.getText());
            // Nothing is counted yet, so the difference is 0 − 30.50.
            assertEquals("-30.50", aqueo.diferenciaEfectivoJLabel.getText());
            edt(() -> {
                // 1 note of 20, 1 of 10 and 2 coins of 50 céntimos: 31.00 counted
                count(aqueo, 4, "1");
                count(aqueo, 5, "1");
                count(aqueo, 9, "2");
                return null;
            });
            // 20 + 10 + 2 × 0.5 = 31.00 counted, and 31.00 − 30.50 = 0.50 over.
            assertEquals("31.00", aqueo.efectivoArqueoJLabel.getText());
            assertEquals("0.50", aqueo.diferenciaEfectivoJLabel.getText());
            assertEquals("0.00", aqueo.diferenciaTarjetaJLabel.getText());
            // Card is counted at its theoretical 20.00, so 31.00 + 20.00 = 51.00, and the only
            // difference is the 0.50 in cash.
            assertEquals("51.00", aqueo.totalArqueoJLabel.getText());
            assertEquals("0.50", aqueo.totalDiferenciaJLabel.getText());

            edt(() -> {
                ((JButton) field(aqueo, "jButton1")).doClick();
                return null;
            });
            // A non-zero difference shows the mismatch message, and the session still closes.
            assertTrue(Dialogs.text().contains("Hay descuadre de caja"), Dialogs.text());
            assertFalse(aqueo.isDisplayable());
            assertEquals(1, TestDatabase.value("SELECT estado FROM SesionesCaja WHERE id = ?", session));
            assertEquals(51.0, TestDatabase.value("SELECT end_total FROM SesionesCaja WHERE id = ?", session));
            // The end count is saved as rows with tipo_sesion 1 whose subtotals add up to the
            // counted cash.
            assertEquals(31.0, TestDatabase.value("SELECT SUM(subtotal) FROM SesionesMonedasBilletes WHERE id_sesion = ? AND tipo_sesion = 1", session));
            assertEquals(2.0, TestDatabase.value("SELECT cantidad FROM SesionesMonedasBilletes WHERE id_sesion = ? AND valor = 0.5", session));
            // After closing, the window goes back to its start-day state.
            assertTrue(main.jPanelModalSesion.isVisible());
            assertTrue(main.jLabelIniciarDia.isVisible());
        });
    }

    @Test
    void countingAgainAReopenedDayStartsFromTheSavedCountAndUpdatesIt() throws Exception {
        inEstablishment(9104, () -> {
            int session = insert("SesionesCaja", "id_establecimiento, estado", 9104, 2);
            // A reopened session with a saved end count of 20 × 1 + 0.5 × 2 = 21, which the dialog
            // loads.
            int note = insert("SesionesMonedasBilletes", "id_sesion, id_establecimiento, valor, cantidad, subtotal, tipo_sesion", session, 9104, 20, 1, 20, 1);
            insert("SesionesMonedasBilletes", "id_sesion, id_establecimiento, valor, cantidad, subtotal, tipo_sesion", session, 9104, 0.5, 2, 1, 1);
            edt(() -> call(main, "ChceckSesionDia"));

            later(main, "cerrarDia");
            ModalAqueo aqueo = waitForWindow(ModalAqueo.class);
            for (int i = 0; i < 50 && !aqueo.efectivoArqueoJLabel.getText().equals("21.00"); i++) {
                Thread.sleep(100);
            }
            assertEquals("21.00", aqueo.efectivoArqueoJLabel.getText());
            edt(() -> {
                // Two notes of 20 now, so 40 + 1 = 41.
                count(aqueo, 4, "2");
                ((JButton) field(aqueo, "jButton1")).doClick();
                return null;
            });
            assertEquals(41.0, TestDatabase.value("SELECT end_total FROM SesionesCaja WHERE id = ? AND estado = 1", session));
            // The existing note row is updated in place and keeps its id; no second row of 20 is
            // added.
            assertEquals(40.0, TestDatabase.value("SELECT subtotal FROM SesionesMonedasBilletes WHERE id = ?", note));
            assertEquals(1L, TestDatabase.value("SELECT COUNT(*) FROM SesionesMonedasBilletes WHERE id_sesion = ? AND valor = 20", session));
            assertEquals(41.0, TestDatabase.value("SELECT SUM(subtotal) FROM SesionesMonedasBilletes WHERE id_sesion = ?", session));
        });
    }

    /** Types a count in row i of the cash count, as a digit key does. */
    static void count(ModalAqueo aqueo, int row, String text) throws Exception {
        // row is a child index inside cantidadValorJPanel; the new text counts only once
        // updateJLabel has recalculated that row.
        JLabelEditableJPanel fila = (JLabelEditableJPanel) ((javax.swing.JPanel) field(aqueo, "cantidadValorJPanel")).getComponent(row);
        fila.editarJFormattedTextField.setText(text);
        fila.updateJLabel(false);
    }
}
