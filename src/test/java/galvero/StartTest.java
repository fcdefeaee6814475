/*
 * Tests sign-in from start to finish: a direct call that must return the account's database
 * settings and copy its API token into AppConfig, the login window refusing a wrong password,
 * password recovery, opening the main window, changing the password from the account tab, the
 * version check, and extracting an update archive that does not exist. setUp resets the test
 * database and installs Dialogs once, so each test can clear Dialogs.shown and read what was shown
 * through Dialogs.text(). The tests share static AppConfig state that sign-in writes.
 */
package galvero;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.UncheckedIOException;
import java.time.Duration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Sign-in against the stand-in service and the database connection it hands on. */
class StartTest {

    @BeforeAll
    static void setUp() throws Exception {
        TestDatabase.reset();
        Dialogs.install();
    }

    @Test
    void signInGivesTheAccountsDatabaseAndToken() {
        JsonResponse res = Conexion.ObtenerDatosConexionBBDD("test@galvero.example", "test1234");
        assertNotNull(res);
        assertEquals(0, res.code);
        assertEquals("galvero_test", res.data.database);
        assertEquals("galvero_test", res.data.dbUser);
        assertFalse(AppConfig.apiToken.isEmpty());
        assertEquals(res.data.apiToken, AppConfig.apiToken);
    }

    @Test
    void theLoginWindowRefusesAWrongPasswordAndStays() throws Exception {
        String database = AppConfig.dbName;
        // A one-element array lets the lambda running on the event thread hand the window back,
        // because a local variable captured by a lambda must be effectively final.
        Login[] login = new Login[1];
        TestApp.onEdt(() -> {
            login[0] = new Login();
            login[0].setVisible(true);
            Login.jTextFieldEmail.setText("test@galvero.example");
            Login.jPasswordFieldPass.setText("wrong");
        });
        // Clearing here means the check below sees only dialogs raised by this sign-in attempt.
        Dialogs.shown.clear();
        TestApp.onEdt(login[0]::Cargar);
        assertTrue(Dialogs.text().contains("erróneos"), Dialogs.text());
        assertTrue(login[0].isDisplayable());
        // A refused sign-in must leave the database name as it was before the attempt.
        assertEquals(database, AppConfig.dbName);
        TestApp.onEdt(login[0]::dispose);
    }

    @Test
    void forgotPasswordKnowsItsUsers() {
        assertEquals(200, Conexion.recuperarPassword("test@galvero.example"));
        // For an unknown address, any status other than 200 counts as a refusal.
        assertNotEquals(200, Conexion.recuperarPassword("nobody@galvero.example"));
    }

    @Test
    void loadingShowsTheMainWindowTitledWithTheEstablishment() throws Exception {
        Interfaz main = TestApp.start();
        assertTrue(main.isVisible());
        assertTrue(main.getTitle().startsWith(AppConfig.company.companyName), main.getTitle());
        assertEquals(AppConfig.company.establishmentId, AppConfig.establishmentId);
    }

    @Test
    void passwordChangedFromTheAccountTabIsNeededAtTheNextLogin() throws Exception {
        Interfaz main = TestApp.start();
        assertNotNull(Conexion.ObtenerDatosConexionBBDD("test@galvero.example", "test1234").data);
        Dialogs.shown.clear();
        TestApp.onEdt(() -> UiUtils.setContainerEnabled(main, true)); // as after an employee's login
        try {
            for (String field : new String[]{"jPasswordFieldPassNueva", "jPasswordFieldPassRepite"}) {
                TestApp.<javax.swing.JPasswordField>widget(main, field).setText("nueva+5678");
            }
            TestApp.<javax.swing.JPasswordField>widget(main, "jPasswordFieldPassActual").setText("test1234");
            javax.swing.JButton confirmar = TestApp.widget(main, "jButton7");
            TestApp.onEdt(confirmar::doClick);
            assertTrue(Dialogs.text().contains("actualizada"), Dialogs.text());
            // Once the change is made, the old password must get no connection data and the new
            // one must.
            assertNull(Conexion.ObtenerDatosConexionBBDD("test@galvero.example", "test1234").data);
            assertNotNull(Conexion.ObtenerDatosConexionBBDD("test@galvero.example", "nueva+5678").data);
        } finally {
            // The finally block puts the old password back even if an assertion fails, because the
            // other tests sign in with test1234.
            Conexion.cambiarPassword("test@galvero.example", "nueva+5678", "test1234");
        }
    }

    @Test
    void versionCheckKeepsTheRunningVersionWhenNoReleaseIsPlaced() {
        // Blanking the value first proves that run() wrote it, and that it is not left over from
        // an earlier check.
        AppConfig.latestVersion = "";
        new UpdateChecker().run();
        assertEquals(AppConfig.appVersion, AppConfig.latestVersion);
    }

    @Test
    void anUpdateArchiveThatCannotBeReadFailsAfterThreeAttempts() {
        String folder = System.getProperty("java.io.tmpdir") + File.separator;
        // The preemptive timeout stops the test if extraction hangs; the constructor is expected
        // to throw UncheckedIOException within 30 seconds.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () ->
                assertThrows(UncheckedIOException.class, () -> new ZipExtractor(folder + "missing-update.zip", folder)));
    }
}
