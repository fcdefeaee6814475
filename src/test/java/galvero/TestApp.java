/*
 * Gives tests one running program and a few helpers for driving Swing from the test thread. start
 * loads the main window only while GalveRo.mainFrame is null; it is synchronized, so concurrent
 * callers wait instead of loading twice, and every call polls until the window is visible. Widget
 * changes and events go through onEdt, which blocks until the Swing thread has run them, so the
 * asserts after it see their effects. widget reads fields by reflection, which ties the tests to
 * the windows' field names.
 */
package galvero;

import java.io.File;
import javax.swing.SwingUtilities;

/**
 * Starts the program once a test run, as the login does after a good sign-in: the test database,
 * then GalveRo.CargarDatosInterfaz with its splash and loading steps, until the main window shows.
 */
final class TestApp {

    private TestApp() {
    }

    static synchronized Interfaz start() throws Exception {
        if (GalveRo.mainFrame == null) {
            // The database is reset and Dialogs installed before loading starts, so loading runs
            // against the fresh schema.
            TestDatabase.reset();
            Dialogs.install();
            // the jar's folder: the build folder
            GalveRo.appDirectory = new File(GalveRo.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent() + File.separator;
            GalveRo.CargarDatosInterfaz();
        }
        // Polls every 100 ms for at most 600 rounds, which is about 60 seconds.
        for (int i = 0; i < 600 && (GalveRo.mainFrame == null || !GalveRo.mainFrame.isVisible()); i++) {
            Thread.sleep(100);
        }
        if (GalveRo.mainFrame == null || !GalveRo.mainFrame.isVisible()) {
            throw new IllegalStateException("the main window did not show");
        }
        return (Interfaz) GalveRo.mainFrame;
    }

    /** Runs on the Swing thread and waits for it. */
    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** What leaving a formatted field does: its text committed, or reverted, and shown again. */
    static void leave(javax.swing.JFormattedTextField f) {
        try {
            // commitEdit parses the text into the value, and a parse failure leaves the old value
            // in place; setValue then shows the value again, so invalid text is reverted.
            f.commitEdit();
        } catch (java.text.ParseException e) {
        }
        f.setValue(f.getValue());
    }

    /** A widget of a window by its field name, private ones too. */
    @SuppressWarnings("unchecked")
    static <T> T widget(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the owner's own class, not inherited ones,
        // and a wrong name throws NoSuchFieldException.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /**
     * Opens a table of a zone as a click on it does, then adds one unit of each price as a product
     * tile does.
     */
    static void openTable(int zone, int mesa, int[] priceIds, String[] names, double[] prices) throws Exception {
        onEdt(() -> {
            // Prices, products and zones are reloaded first, so rows the test has just inserted
            // are known.
            PriceDao.loadPrices();
            ProductDao.loadProducts();
            ZoneManager.loadZones();
            UiUtils.selectZone(zone);
            InterfazMesas.PintarMesas(true, zone);
            for (java.awt.Component c : InterfazMesas.jPanelA4.getComponents()) {
                // Every component of the panel is cast to CustomComponent, and the tile whose id
                // matches is opened.
                if (((CustomComponent) c).Datos.id == mesa) {
                    ((CustomComponent) c).DatosComandaMesa();
                }
            }
            for (int i = 0; i < priceIds.length; i++) {
                // While the order has no quantities, the selected table is marked occupied before
                // the first product is added.
                if (ComandaManager.quantities.isEmpty()) {
                    Interfaz.PonerMesaComoOcupada(AppConfig.selectedTableId);
                }
                ComandaManager.addProduct(priceIds[i], names[i], 1, prices[i]);
            }
        });
    }
}
