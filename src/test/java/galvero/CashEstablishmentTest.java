/*
 * Checks that saving the account form writes the establishment's name and tax rate both to the
 * database and to the shared AppConfig values, and that a tax that is not a number is refused. It
 * also checks that stored currency keys map to combo labels and symbols, and that a combo choice
 * updates the preference, the symbol and the total label. All tests share the app from
 * TestApp.start() with Dialogs installed. Each test writes back what it changed in a finally
 * block, so later tests see the original values.
 */
package galvero;

import static galvero.CashDayTest.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The establishment's data and tax rate from the account tab, and the TPV's currency. */
class CashEstablishmentTest {

    /**
     * Dialogs must be installed before any save, so the message boxes that save opens are recorded
     * and answered instead of blocking the event thread.
     */
    @BeforeAll
    static void setUp() throws Exception {
        main = TestApp.start();
        Dialogs.install();
    }

    /**
     * Reads a main-window field by its field name through the reflective field helper.
     */
    static String text(String field) throws Exception {
        return ((JTextComponent) field(main, field)).getText();
    }

    /** Types name and tax in the account form and presses its save button. */
    static void save(String name, String tax) throws Exception {
        // Both texts are set and updateCompanyData is called in one event-thread task, so the
        // method reads the two new values together.
        edt(() -> {
            ((JTextComponent) field(main, "jTextFieldNombreEstaclecimiento")).setText(name);
            ((JTextComponent) field(main, "jTextFieldImpuesto")).setText(tax);
            return call(main, "updateCompanyData");
        });
    }

    @Test
    void theNewNameAndTaxRateReachTheNextTicket() throws Exception {
        // Keeps the current values so the finally block can restore them.
        String name = text("jTextFieldNombreEstaclecimiento"), tax = text("jTextFieldImpuesto");
        try {
            Dialogs.shown.clear();
            // The tax is typed with a decimal comma, and the assertions expect 7.5 in the database
            // and in AppConfig.
            save("Bar D2 Centro", "7,5");
            assertTrue(Dialogs.text().contains("Datos actualizado"), Dialogs.text());
            assertEquals("Bar D2 Centro", TestDatabase.value("SELECT nombre FROM Establecimientos WHERE id = 1"));
            assertEquals(7.5, TestDatabase.value("SELECT impuesto FROM Establecimientos WHERE id = 1"));
            // the ticket reads its header from AppConfig.company and its tax from AppConfig.taxRate
            assertEquals(7.5, AppConfig.taxRate);
            assertEquals("Bar D2 Centro", AppConfig.company.companyName);
            assertEquals(7.5, AppConfig.company.tax);

            Dialogs.shown.clear();
            // A non-numeric tax; the stored name must stay the earlier one, so the whole save is
            // refused and not only the tax.
            save("Bar D2 Otro", "siete");
            assertTrue(Dialogs.text().contains("El impuesto debe ser un número"), Dialogs.text());
            assertEquals("Bar D2 Centro", TestDatabase.value("SELECT nombre FROM Establecimientos WHERE id = 1"));
        } finally {
            save(name, tax);
        }
    }

    @Test
    void aCurrencySavedUnderItsOldNameIsReadAsItsComboLabelAndSymbol() {
        // Runs before the lookups below, which are checked against the currencies it fills.
        Interfaz.fillMoney();
        // An older stored name maps to its combo label, surrounding spaces are trimmed (the PEN
        // case), and an unknown name ("Lira") ends up as the euro label.
        assertEquals("$ (USD)", Interfaz.normalizarClaveMonedaTPV("Dolar Americano"));
        assertEquals("S/.", Interfaz.simboloMoneda(Interfaz.normalizarClaveMonedaTPV(" S/. (PEN) ")));
        assertEquals("€ (EUR)", Interfaz.normalizarClaveMonedaTPV("Lira"));
        assertTrue(java.util.Arrays.asList(Interfaz.etiquetasMonedasCombo()).contains("£ (GBP)"));
    }

    @Test
    void theCurrencyChosenInTheAccountTabIsKeptAndPrinted() throws Exception {
        // The combo has no field name to look it up by, so it is taken as the first JComboBox
        // among the form panel's direct children.
        javax.swing.JPanel form = (javax.swing.JPanel) field(main, "jPanelCuentaCenter");
        @SuppressWarnings("unchecked")
        javax.swing.JComboBox<String> combo = (javax.swing.JComboBox<String>) java.util.Arrays.stream(form.getComponents())
                .filter(c -> c instanceof javax.swing.JComboBox).findFirst().get();
        try {
            // Selecting on the event thread fires the combo's listener, which the asserts show
            // saves "MonedaTPV" and sets both the symbol and the total label format.
            edt(() -> { combo.setSelectedItem("£ (GBP)"); return null; });
            assertEquals("£ (GBP)", AppConfig.prefs.get("MonedaTPV", ""));
            assertEquals("£", AppConfig.euroSymbol);
            assertTrue(ComandaManager.totalLabelFormat.contains("£"));
        } finally {
            edt(() -> { combo.setSelectedItem("€ (EUR)"); return null; });
        }
    }
}
