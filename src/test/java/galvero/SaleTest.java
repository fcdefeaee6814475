/*
 * Drives the point-of-sale window end to end, through its widgets and its private handlers, and
 * checks each result on screen, in ComandaManager's state and in the database rows. A single app
 * instance, zone and pair of products are made once in setUp, and every test adds its own tables,
 * so tests can run in any order without sharing orders. The helpers open a zone's tables, click a
 * table, type on the keypad, press labels and tick dialog checkboxes. Each helper runs its Swing
 * work through TestApp.onEdt, and assertions are made after it returns. Dialog answers come from
 * Dialogs.answer, which is reset after every test.
 */
package galvero;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The sale screen: a table's order, its lines from the keypad, voids, discounts, diners, moving, parking and joining tickets. */
class SaleTest {

    /**
     * Shared by every test and by the static helpers that TablesTest also calls, so it is set once
     * in setUp and never replaced.
     */
    static Interfaz main;
    static int zone;
    static int bar;
    /**
     * Counter behind newTable: each call raises it, giving a fresh table number and a new x
     * position.
     */
    static int numbers;
    /**
     * Priced at 2.50 in setUp; the expected totals below are multiples of it.
     */
    static ArticleItem beer;
    /**
     * Priced at 4.00 in setUp.
     */
    static ArticleItem wine;

    /**
     * The order matters: the app must be started before the dialog hook is installed, and the day
     * must be open before zones and products are loaded into its caches.
     */
    @BeforeAll
    static void setUp() throws Exception {
        // TestApp.start's result is the main window, which call() later invokes handlers on.
        main = TestApp.start();
        // Installs the Dialogs hook, so dialogs are answered with Dialogs.answer and their text is
        // recorded in Dialogs.shown.
        Dialogs.install();
        openDay();
        zone = newZone("SaleTest", true);
        // Parked and bar tickets are looked up in this zone by showZone(bar).
        bar = 1; // the bar the schema seeds, a zone without tables
        beer = newProduct("SaleBeer", 2.50);
        wine = newProduct("SaleWine", 4.00);
    }

    /**
     * Some tests set Dialogs.answer to NO_OPTION or 0 to take another branch; resetting it here
     * keeps the next test on YES.
     */
    @AfterEach
    void defaultAnswer() {
        Dialogs.answer = JOptionPane.YES_OPTION;
    }

    // ------------------------------------------------------------------ helpers shared with TablesTest

    /** "Iniciar día" as the session panel does, so the sale screen is enabled and a user is set. */
    static void openDay() throws Exception {
        // Runs the login handler only when no employee is set yet, so a second caller (such as
        // TablesTest) does not log in twice.
        if (AppConfig.employee == null) {
            call("protocoloInicioSesion");
        }
        // If the handler left no employee, a fallback record is set, so the sale handlers always
        // find a user.
        if (AppConfig.employee == null) {
            AppConfig.employee = new UserRecord(0, 1, "", "", "", "", "", "", new Date());
        }
    }

    /** A zone with its own tariff; with tables or a counter (no tables). */
    static int newZone(String name, boolean tables) throws Exception {
        // The tariff row is inserted first, because the zone row needs its id; MAX(id) picks the
        // newest row if the name was used before.
        TestDatabase.value("INSERT INTO Tarifas (id_establecimiento, nombre) VALUES (1, ?)", name);
        Object tariff = TestDatabase.value("SELECT MAX(id) FROM Tarifas WHERE nombre = ?", name);
        TestDatabase.value("INSERT INTO Zonas (id_establecimiento, id_tarifa, nombre, color, tiene_mesas) VALUES (1, ?, ?, '#336699', ?)", tariff, name, tables);
        int id = ((Number) TestDatabase.value("SELECT MAX(id) FROM Zonas WHERE nombre = ?", name)).intValue();
        // After the inserts the in-memory tariff and zone caches are reloaded on the Swing thread;
        // otherwise the new zone would have no menu button.
        TestApp.onEdt(() -> {
            TariffDao.loadTariffs();
            ZoneManager.loadZones();
        });
        return id;
    }

    /** A table of the zone with a number no other test uses. */
    static int newTable(int inZone) throws Exception {
        // The first call gives 8001, the second 8002, and so on, which keeps clear of numbers
        // other tests use.
        int numero = 8000 + (++numbers);
        // The x position of 110 per table, with a width of 100, places each new tile beside the
        // last one without overlap.
        TestDatabase.value("INSERT INTO Mesas (id_establecimiento, id_zona, numero, tipo_componente, pos_x, pos_y, width, height, ruta_icono_mesa) VALUES (1, ?, ?, 1, ?, 10, 100, 100, 'mesa_1_horizontal.png')",
                inZone, numero, 110 * numbers);
        // The zone and number pair is unique here, so this query returns exactly the row just
        // inserted.
        return ((Number) TestDatabase.value("SELECT id FROM Mesas WHERE id_zona = ? AND numero = ?", inZone, numero)).intValue();
    }

    static int numero(int mesa) throws Exception {
        return ((Number) TestDatabase.value("SELECT numero FROM Mesas WHERE id = ?", mesa)).intValue();
    }

    /**
     * Every product gets its own "Copa" format and a single price in it, which is why ticket lines
     * read "SaleBeer Copa" and why priceId can take the first price.
     */
    static ArticleItem newProduct(String name, double price) throws Exception {
        TestDatabase.value("INSERT INTO Formatos (id_establecimiento, nombre) VALUES (1, 'Copa')");
        Object format = TestDatabase.value("SELECT MAX(id) FROM Formatos");
        TestDatabase.value("INSERT INTO Productos (id_establecimiento, nombre) VALUES (1, ?)", name);
        Object product = TestDatabase.value("SELECT id FROM Productos WHERE nombre = ?", name);
        TestDatabase.value("INSERT INTO Precios (id_establecimiento, id_producto, id_formato, precio) VALUES (1, ?, ?, ?)", product, format, price);
        // Prices, formats and products are reloaded in that order before the product is read back
        // from ProductDao.products by its id.
        TestApp.onEdt(() -> {
            PriceDao.loadPrices();
            FormatoStore.loadFormatos();
            ProductDao.loadProducts();
        });
        return ProductDao.products.get(((Number) product).intValue());
    }

    /** Runs a (private) handler of the main window on the Swing thread. */
    static void call(String method) throws Exception {
        // getDeclaredMethod with no parameter types reaches only no-argument handlers, private
        // ones included once setAccessible is called.
        Method m = Interfaz.class.getDeclaredMethod(method);
        m.setAccessible(true);
        TestApp.onEdt(() -> {
            try {
                m.invoke(main);
            } catch (Exception e) {
                // A reflective call wraps the handler's exception in InvocationTargetException;
                // unwrapping its cause makes the test report the handler's own failure.
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            }
        });
    }

    /** A press on a widget, as the mouse gives it. */
    static void press(Component c) throws Exception {
        // A single MOUSE_PRESSED at (2, 2) with a click count of 1, dispatched straight to the
        // component, so it reaches the same listeners a real press would.
        TestApp.onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 2, 2, 1, false)));
    }

    /** The zone's button of the left menu, pressed; waits for the tables to be painted. */
    static void showZone(int id) throws Exception {
        // Without this flag, pressing the button of a zone that is already shown might not repaint
        // it, and a tile's total could be stale.
        AppConfig.repaintZone = true; // set after any sale; makes the button repaint its zone
        for (Component c : Interfaz.jPanelMenuZonas.getComponents()) {
            // The menu buttons are named with the zone id, and the press goes to the first child,
            // which carries the mouse listener.
            if (String.valueOf(id).equals(c.getName())) {
                press(((Container) c).getComponent(0));
            }
        }
        // Painting runs on ZoneManager.renderThread; the join waits up to 10 seconds, and then the
        // empty onEdt lets queued Swing events finish, so tile() sees the new tiles.
        if (ZoneManager.renderThread != null) {
            ZoneManager.renderThread.join(10000);
        }
        TestApp.onEdt(() -> { });
    }

    /**
     * Returns null when no tile of that table is shown, for example before showZone has painted
     * the zone.
     */
    static CustomComponent tile(int mesa) {
        for (Component c : InterfazMesas.jPanelA4.getComponents()) {
            if (c instanceof CustomComponent && ((CustomComponent) c).Datos.id == mesa) {
                return (CustomComponent) c;
            }
        }
        return null;
    }

    /** The zone's tables shown, then a click on the table. */
    static void openTable(int mesa) throws Exception {
        showZone(zone);
        // DatosComandaMesa is what a click on the tile calls; calling it directly skips the mouse
        // but loads the same order.
        TestApp.onEdt(() -> tile(mesa).DatosComandaMesa());
    }

    /** Keypad keys, then a product tile. */
    static void sell(ArticleItem article, String... keys) throws Exception {
        TestApp.onEdt(() -> {
            // The keypad is cleared first, so keys from an earlier step cannot change this sale's
            // quantity or operator.
            Calculator.clear();
            for (String k : keys) {
                Calculator.pressKey(k);
            }
            // The product tile is built on the fly and clicked, so it takes whatever quantity and
            // operator the keys left, for example "3" adds three units and "*","2" doubles the
            // line.
            new PanelProducto(article, null).Click();
        });
    }

    /** Types on the keypad dialog that is open (PanelTeclado) and accepts. */
    static void keypad(String keys, String... toggle) throws Exception {
        TestApp.onEdt(() -> {
            // The keypad dialog's first content component is the panel whose buttons are searched,
            // so this only works while jDialogCalculadora is built and open.
            Container panel = (Container) Interfaz.jDialogCalculadora.getContentPane().getComponent(0);
            // Toggle buttons such as "Niños" are clicked before the digits, so the typed value
            // goes to the mode they select.
            for (String t : toggle) {
                button(panel, t).doClick();
            }
            for (char k : keys.toCharArray()) {
                button(panel, String.valueOf(k)).doClick();
            }
            // Each key is a doClick on the button with that text; a key with no button would give
            // null here and throw.
            button(panel, "Aceptar").doClick();
        });
    }

    /**
     * Searches depth first through nested containers and returns the first button whose text
     * matches exactly, or null.
     */
    static AbstractButton button(Container in, String text) {
        for (Component c : in.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Runs once on the next dialog that opens, before it is answered. */
    static void onNextDialog(Consumer<Container> action) {
        // The listener removes itself on the first WINDOW_OPENED of a JDialog, so it acts once; it
        // must be added before the press that opens the dialog.
        Toolkit.getDefaultToolkit().addAWTEventListener(new java.awt.event.AWTEventListener() {
            @Override
            public void eventDispatched(AWTEvent e) {
                if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
                    // The action runs while the dialog is open, before it is closed, so the
                    // checkboxes it ticks are read when the dialog is accepted.
                    action.accept((Container) e.getSource());
                }
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    static Object db(String sql, Object... params) throws Exception {
        return TestDatabase.value(sql, params);
    }

    static double dbDouble(String sql, Object... params) throws Exception {
        return ((Number) db(sql, params)).doubleValue();
    }

    static int dbInt(String sql, Object... params) throws Exception {
        return ((Number) db(sql, params)).intValue();
    }

    /**
     * Tests expect 1 for a free table and 2 for a table with an open order; the code's own
     * comments use 2 for occupied and 3 for paid.
     */
    static int estado(int mesa) throws Exception {
        return dbInt("SELECT estado FROM Mesas WHERE id = ?", mesa);
    }

    /**
     * Counts only the lines not soft-deleted, so voided lines drop out of the count.
     */
    static int lines(int comanda) throws Exception {
        return dbInt("SELECT COUNT(*) FROM ComandasProductos WHERE id_comanda = ? AND deleted_at IS NULL", comanda);
    }

    /**
     * Takes the first price of the product, which is its only price as newProduct builds it.
     */
    static int priceId(ArticleItem article) {
        return PriceDao.findByProduct(article.id).get(0).id;
    }

    /**
     * Ticket lines are the children of jPanelComanda, in the same order as
     * ComandaManager.lineNames.
     */
    static PanelLineaComanda line(int i) {
        return (PanelLineaComanda) Interfaz.jPanelComanda.getComponent(i);
    }

    static javax.swing.JLabel label(String field) throws Exception {
        return TestApp.widget(main, field);
    }

    static void clickCard(Component c) throws Exception {
        TestApp.onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
    }

    /**
     * Ticks every checkbox whose text contains any of the labels, at any depth; a label of "nº 12
     * " with its trailing space does not match "nº 123".
     */
    static void tick(Container in, String... labels) {
        for (Component c : in.getComponents()) {
            if (c instanceof javax.swing.JCheckBox) {
                for (String l : labels) {
                    if (((javax.swing.JCheckBox) c).getText().contains(l)) {
                        ((javax.swing.JCheckBox) c).setSelected(true);
                    }
                }
            } else if (c instanceof Container) {
                tick((Container) c, labels);
            }
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    void productsFromTheKeypadOccupyTheTableWithItsTotalAndComeBackOnce() throws Exception {
        // Beers: 1 + 3 = 4, doubled to 8; wines: 2 - 1 = 1. The total is 8 × 2.50 + 1 × 4.00 =
        // 24.0.
        int mesa = newTable(zone);
        openTable(mesa);
        assertEquals(mesa, AppConfig.selectedTableId);
        assertEquals(String.format(MesaDao.labelTableFormat, numero(mesa)), Interfaz.jLabelNumMesa.getText());
        sell(beer);
        sell(beer, "3");          // three more
        sell(wine, "2");
        sell(beer, "*", "2");     // doubles the beers
        sell(wine, "-", "1");     // one wine less
        // Read after the sales, because the first sale creates the order.
        int comanda = ComandaManager.currentComandaId;
        assertTrue(comanda > 0);
        assertEquals(2, Interfaz.jPanelComanda.getComponentCount());
        assertEquals("[8.0, 1.0]", ComandaManager.quantities.toString());
        assertEquals(24.0, ComandaManager.currentTotal, 0.001);
        assertEquals(mesa, dbInt("SELECT id_mesa FROM Comandas WHERE id = ?", comanda));
        assertEquals(24.0, dbDouble("SELECT coste FROM Comandas WHERE id = ?", comanda), 0.001);
        assertEquals(8.0, dbDouble("SELECT cantidad FROM ComandasProductos WHERE id_comanda = ? AND id_precio = ? AND deleted_at IS NULL", comanda, priceId(beer)), 0.001);
        assertEquals(2, estado(mesa));
        // Showing the zone again repaints the tile from the stored order, with its total and
        // state.
        showZone(zone);
        assertEquals(24.0, tile(mesa).total_comanda, 0.001);
        assertEquals(2, (int) TestApp.<Integer>widget(tile(mesa), "estado"));
        // Reopening reads the lines back from the database; the assertions check that the name is
        // "SaleBeer Copa" with the format once, and that the total is unchanged.
        openTable(mesa); // read back from the database: the format is shown once
        assertEquals(comanda, ComandaManager.currentComandaId);
        assertTrue(ComandaManager.lineNames.contains("SaleBeer Copa"), ComandaManager.lineNames.toString());
        assertEquals("SaleBeer Copa", TestApp.<javax.swing.JLabel>widget(line(ComandaManager.lineNames.indexOf("SaleBeer Copa")), "jLabelProducto").getText());
        assertEquals(24.0, ComandaManager.currentTotal, 0.001);
    }

    @Test
    void voidedLinesLeaveTicketTotalAndDatabaseAndTheLastOneFreesTheTable() throws Exception {
        // Lines: beer 2.50, wine 4.00 and water 3 × 1.00 = 3.00.
        ArticleItem water = newProduct("SaleWater", 1.00);
        int mesa = newTable(zone);
        openTable(mesa);
        sell(beer);
        sell(wine);
        sell(water, "3");
        int comanda = ComandaManager.currentComandaId;
        Dialogs.shown.clear();
        // Pressed with no line selected, void only shows the "Seleccione un producto" message.
        press(Interfaz.jLabelAnularLinea);
        assertTrue(Dialogs.text().contains("Seleccione un producto"), Dialogs.text());
        TestApp.onEdt(() -> {
            line(0).Click();
            line(2).Click();
        });
        // With lines selected, the void label takes UiStyles.okColor.
        assertEquals(UiStyles.okColor, Interfaz.jLabelAnularLinea.getBackground());
        // A NO answer to the confirmation leaves all three lines stored.
        Dialogs.answer = JOptionPane.NO_OPTION;
        press(Interfaz.jLabelAnularLinea);
        assertEquals(3, lines(comanda));
        Dialogs.answer = JOptionPane.YES_OPTION;
        // After YES, beer and water are voided, which leaves the wine alone at 4.00, on screen and
        // in Comandas.coste; the table stays occupied because a line is left.
        press(Interfaz.jLabelAnularLinea);
        assertTrue(Dialogs.text().contains("SaleBeer Copa") && Dialogs.text().contains("SaleWater Copa"), Dialogs.text());
        assertEquals("[SaleWine Copa]", ComandaManager.lineNames.toString());
        assertEquals(1, Interfaz.jPanelComanda.getComponentCount());
        assertEquals(4.0, ComandaManager.currentTotal, 0.001);
        assertEquals(4.0, dbDouble("SELECT coste FROM Comandas WHERE id = ?", comanda), 0.001);
        assertEquals(1, lines(comanda));
        assertEquals(2, estado(mesa));

        // Voiding the last line brings the cost to 0 and the table state back to 1, which the tile
        // shows after a repaint.
        TestApp.onEdt(() -> line(0).Click());
        press(Interfaz.jLabelAnularLinea);
        assertEquals(0, Interfaz.jPanelComanda.getComponentCount());
        assertEquals(0.0, dbDouble("SELECT coste FROM Comandas WHERE id = ?", comanda), 0.001);
        assertEquals(1, estado(mesa));
        showZone(zone);
        assertEquals(1, (int) TestApp.<Integer>widget(tile(mesa), "estado"));
    }

    @Test
    void discountsOnTheTicketAndOnSelectedLinesAreStored() throws Exception {
        int mesa = newTable(zone);
        openTable(mesa);
        // Beer 4 × 2.50 = 10.00 plus wine 4.00 gives 14.00.
        sell(beer, "4");
        sell(wine);
        int comanda = ComandaManager.currentComandaId;
        // The order is reopened so the lines carry their database ids, which the discount updates
        // need.
        openTable(mesa); // line ids read back from the database
        TestApp.onEdt(() -> {
            Calculator.pressKey("1");
            Calculator.pressKey("0");
        });
        press(Interfaz.jLabelDescTotal);
        assertEquals(12.6, ComandaManager.currentTotal, 0.001);
        assertEquals(12.6, dbDouble("SELECT coste FROM Comandas WHERE id = ?", comanda), 0.001);
        assertEquals(2, dbInt("SELECT COUNT(*) FROM ComandasProductos WHERE id_comanda = ? AND descuento = 10 AND deleted_at IS NULL", comanda));

        // With the wine line selected, 50 then the line discount sets the wine to 50 %: beer 10.00
        // × 0.9 = 9.00, wine 4.00 × 0.5 = 2.00, total 11.0.
        TestApp.onEdt(() -> {
            line(ComandaManager.lineNames.indexOf("SaleWine Copa")).Click();
            Calculator.pressKey("5");
            Calculator.pressKey("0");
        });
        press(Interfaz.jLabelDescLinea1);
        assertEquals(11.0, ComandaManager.currentTotal, 0.001);
        assertTrue(Interfaz.jLabelTotal.getText().contains("11"), Interfaz.jLabelTotal.getText());
        assertEquals(11.0, dbDouble("SELECT coste FROM Comandas WHERE id = ?", comanda), 0.001);
        assertEquals(50.0, dbDouble("SELECT descuento FROM ComandasProductos WHERE id_comanda = ? AND id_precio = ? AND deleted_at IS NULL", comanda, priceId(wine)), 0.001);
        showZone(zone);
        assertEquals(11.0, tile(mesa).total_comanda, 0.001);
    }

    /** The table's order, read back, with 20 % off every line. */
    static int discounted(int mesa) throws Exception {
        // Reopens the table first, so the 20 typed next goes to the discount of every line read
        // back.
        openTable(mesa);
        TestApp.onEdt(() -> {
            Calculator.pressKey("2");
            Calculator.pressKey("0");
        });
        press(Interfaz.jLabelDescTotal);
        return ComandaManager.currentComandaId;
    }

    @Test
    void voidingALineOfADiscountedTicketStoresWhatTheScreenCharges() throws Exception {
        int mesa = newTable(zone);
        // Beer 2 × 2.50 = 5.00 plus wine 4.00 gives 9.00, which becomes 7.20 at 20 % off.
        openTable(mesa);
        sell(beer, "2");
        sell(wine);
        int comanda = discounted(mesa);
        assertEquals("[SaleBeer Copa, SaleWine Copa]", ComandaManager.lineNames.toString()); // as a sync pass reloads them
        TestApp.onEdt(() -> line(ComandaManager.lineNames.indexOf("SaleWine Copa")).Click());
        // Voiding the wine leaves the beer at 5.00 × 0.8 = 4.0; the stored cost must match that
        // discounted figure.
        press(Interfaz.jLabelAnularLinea);
        assertEquals(4.0, ComandaManager.currentTotal, 0.001);
        assertEquals(4.0, dbDouble("SELECT coste FROM Comandas WHERE id = ?", comanda), 0.001);
    }

    @Test
    void joiningADiscountedTicketStoresItsDiscountedTotal() throws Exception {
        int a = newTable(zone);
        int b = newTable(zone);
        openTable(a);
        sell(beer, "2");
        // Table a: 2 beers = 5.00, which becomes 4.00 at 20 % off; table b: one wine at 4.00.
        int ca = discounted(a);
        openTable(b);
        sell(wine);
        int cb = ComandaManager.currentComandaId;
        // The two tickets are ticked by id in the join dialog; the trailing space keeps each id
        // from matching a longer one.
        onNextDialog(d -> tick(d, "nº " + ca + " ", "nº " + cb + " "));
        press(Interfaz.jLabelUnirComandas);
        // The merged ticket is the only one with live lines and an id above cb, and its cost must
        // be 4.00 + 4.00 = 8.0.
        int merged = dbInt("SELECT DISTINCT id_comanda FROM ComandasProductos WHERE id_comanda > ? AND deleted_at IS NULL", cb);
        assertEquals(8.0, dbDouble("SELECT coste FROM Comandas WHERE id = ?", merged), 0.001);
    }

    @Test
    void aMiscellaneousProductTakesTheTypedPrice() throws Exception {
        int mesa = newTable(zone);
        openTable(mesa);
        // This label opens the keypad for a product with a typed price; "4,5" with a decimal comma
        // gives 4.50.
        press(Interfaz.jLabelDesocuparMesa1);
        keypad("4,5");
        assertFalse(Interfaz.jDialogCalculadora.isVisible());
        int comanda = ComandaManager.currentComandaId;
        assertEquals(4.5, ComandaManager.currentTotal, 0.001);
        // The line is stored with id_precio 0 and the typed price as its cost, and the table
        // becomes occupied.
        assertEquals(4.5, dbDouble("SELECT coste FROM ComandasProductos WHERE id_comanda = ? AND id_precio = 0 AND deleted_at IS NULL", comanda), 0.001);
        assertEquals(2, estado(mesa));
        openTable(mesa);
        assertEquals("PRODUCTO VARIOS", TestApp.<javax.swing.JLabel>widget(line(0), "jLabelProducto").getText());
        assertEquals(4.5, ComandaManager.unitPrices.get(0), 0.001);

        Dialogs.shown.clear();
        // Accepting an empty keypad shows "Introduce un valor correcto" and adds no line; the
        // dialog stays open, so the test hides it.
        press(Interfaz.jLabelDesocuparMesa1);
        keypad("");
        assertTrue(Dialogs.text().contains("Introduce un valor correcto"), Dialogs.text());
        TestApp.onEdt(() -> Interfaz.jDialogCalculadora.setVisible(false));
        assertEquals(1, lines(comanda));
    }

    @Test
    void dinersAreStoredShownInTheHeaderAndOnTheTable() throws Exception {
        int mesa = newTable(zone);
        openTable(mesa);
        Dialogs.shown.clear();
        // With no order on the table yet, changing diners only shows a message.
        press(Interfaz.jLabelCambiarComensales);
        assertTrue(Dialogs.text().contains("seleccionado ninguna comanda"), Dialogs.text());
        sell(beer);
        int comanda = ComandaManager.currentComandaId;
        press(Interfaz.jLabelCambiarComensales);
        // The first entry sets adults to 4; the second, with the "Niños" toggle, sets children to
        // 2. The header labels and the tile show both.
        keypad("4");
        press(Interfaz.jLabelCambiarComensales);
        keypad("2", "Niños");
        assertEquals(4, dbInt("SELECT comensales FROM Comandas WHERE id = ?", comanda));
        assertEquals(2, dbInt("SELECT comensales_ninios FROM Comandas WHERE id = ?", comanda));
        assertEquals(String.format(MesaDao.labelAdultsFormat, 4), Interfaz.jLabelComensales.getText());
        assertEquals(String.format(MesaDao.labelChildrenFormat, 2), Interfaz.jLabelComensalesNiños.getText());
        showZone(zone);
        assertEquals(4, tile(mesa).comensales);
        assertEquals(2, tile(mesa).comensales_niños);
    }

    @Test
    void aNewTicketStartsWithoutTheDinersOfTheOrderBefore() throws Exception {
        openTable(newTable(zone));
        sell(beer);
        press(Interfaz.jLabelCambiarComensales);
        keypad("4");
        // jLabelViewTPV starts a new ticket with no table, and that ticket must not carry over the
        // 4 diners just set.
        press(label("jLabelViewTPV"));
        sell(beer);
        assertEquals(0, dbInt("SELECT comensales FROM Comandas WHERE id = ?", ComandaManager.currentComandaId));
    }

    @Test
    void aDecimalQuantityShowsAsTyped() throws Exception {
        openTable(newTable(zone));
        // The keys give 1,06 units, and the line shows it with a comma as typed.
        sell(beer, "1", ",", "0", "6");
        String units = TestApp.<javax.swing.JLabel>widget(line(0), "jLabelUnidades").getText();
        assertTrue(units.startsWith("1,06 unidad"), units);
    }

    @Test
    void anOrderMovesToAFreeTableOnly() throws Exception {
        int from = newTable(zone);
        int to = newTable(zone);
        int busy = newTable(zone);
        // The busy table is given an order first, so it is occupied when the move targets it.
        openTable(busy);
        sell(wine);
        openTable(from);
        sell(beer, "2");
        int comanda = ComandaManager.currentComandaId;
        Dialogs.shown.clear();
        press(label("jLabelElegirMesa"));
        // Typing the busy table's number is refused with "ocupada", and "C9999" with "No existe";
        // neither changes the order's id_mesa.
        keypad(String.valueOf(numero(busy)));
        assertTrue(Dialogs.text().contains("ocupada"), Dialogs.text());
        keypad("C9999");
        assertTrue(Dialogs.text().contains("No existe"), Dialogs.text());
        assertEquals(from, dbInt("SELECT id_mesa FROM Comandas WHERE id = ?", comanda));

        // Only the free table takes the order: the old table goes back to state 1, the new one to
        // 2, and the header shows the new number.
        keypad("C" + numero(to));
        assertEquals(to, dbInt("SELECT id_mesa FROM Comandas WHERE id = ?", comanda));
        assertEquals(1, estado(from));
        assertEquals(2, estado(to));
        assertEquals(String.format(MesaDao.labelTableFormat, numero(to)), Interfaz.jLabelNumMesa.getText());
        openTable(to);
        assertEquals(comanda, ComandaManager.currentComandaId);
        assertEquals(5.0, ComandaManager.currentTotal, 0.001);
        // The total of 2 × 2.50 = 5.0 moves with the order, and the old table's tile shows 0.
        assertEquals(5.0, tile(to).total_comanda, 0.001);
        assertEquals(0.0, tile(from).total_comanda, 0.001);
    }

    @Test
    void aTableIsFreedOnlyWithoutLinesToCharge() throws Exception {
        int mesa = newTable(zone);
        openTable(mesa);
        sell(beer);
        Dialogs.shown.clear();
        // A table with an unpaid line is refused with "falta por cobrar" and stays occupied.
        press(Interfaz.jLabelDesocuparMesa);
        assertTrue(Dialogs.text().contains("falta por cobrar"), Dialogs.text());
        assertEquals(2, estado(mesa));

        int seated = newTable(zone);
        // A table marked occupied with no order of its own is freed at once.
        db("UPDATE Mesas SET estado = 2 WHERE id = ?", seated); // occupied on another terminal
        openTable(seated);
        press(Interfaz.jLabelDesocuparMesa);
        assertEquals(1, estado(seated));
        // Once freed, the table is no longer selected, so a second press reports "seleccionado
        // ninguna mesa".
        Dialogs.shown.clear();
        press(Interfaz.jLabelDesocuparMesa);
        assertTrue(Dialogs.text().contains("seleccionado ninguna mesa"), Dialogs.text());

        // a paid table, opened, offers to free it
        db("UPDATE Comandas SET pagada = 1 WHERE id_mesa = ?", mesa);
        db("UPDATE Mesas SET estado = 3 WHERE id = ?", mesa);
        // With the order marked paid and the table in state 3, opening it asks a question;
        // answering 0 frees the table and empties the ticket.
        Dialogs.answer = 0; // "Desocupar mesa"
        openTable(mesa);
        assertEquals(1, estado(mesa));
        assertEquals(0, Interfaz.jPanelComanda.getComponentCount());
    }

    @Test
    void aParkedTicketComesBackWithItsLinesAndMovesOntoATable() throws Exception {
        // A ticket started from here has no table, so its id_mesa is stored as 0.
        press(label("jLabelViewTPV"));
        assertEquals(0, AppConfig.selectedTableId);
        sell(beer, "2");
        sell(wine);
        int comanda = ComandaManager.currentComandaId;
        assertEquals(0, dbInt("SELECT id_mesa FROM Comandas WHERE id = ?", comanda));
        // Parking clears the ticket panel; the parked ticket then shows as a card in the bar zone,
        // found by its comandaId field.
        press(label("jLabel24")); // "Aparcar ticket"
        assertEquals(0, Interfaz.jPanelComanda.getComponentCount());
        showZone(bar);
        Component card = null;
        for (Component c : InterfazMesas.jPanelA4.getComponents()) {
            if (TestApp.<Integer>widget(c, "comandaId") == comanda) {
                card = c;
            }
        }
        // Clicking the card reloads the ticket's two lines; one more beer gives 5.00 + 4.00 + 2.50
        // = 11.5 on the same order.
        clickCard(card);
        assertEquals(comanda, ComandaManager.currentComandaId);
        assertEquals("[SaleBeer Copa, SaleWine Copa]", ComandaManager.lineNames.toString());
        assertEquals(2, Interfaz.jPanelComanda.getComponentCount());
        sell(beer);
        assertEquals(comanda, ComandaManager.currentComandaId);
        assertEquals(11.5, dbDouble("SELECT coste FROM Comandas WHERE id = ?", comanda), 0.001);

        int mesa = newTable(zone);
        press(label("jLabelElegirMesa"));
        // A plain table number with no "C" key moves the parked ticket onto the new table and
        // closes the keypad.
        keypad(String.valueOf(numero(mesa)));
        assertFalse(Interfaz.jDialogCalculadora.isVisible());
        assertEquals(mesa, dbInt("SELECT id_mesa FROM Comandas WHERE id = ?", comanda));
        assertEquals(2, estado(mesa));
        assertEquals(String.format(MesaDao.labelTableFormat, numero(mesa)), Interfaz.jLabelNumMesa.getText());
    }

    @Test
    void barTicketsAreSoldAtTheBarsTariffAndJoined() throws Exception {
        // Loading zones again must leave AppConfig.tariffId equal to the bar zone's count field.
        TestApp.onEdt(ZoneManager::loadZones); // the loading step: the bar's tariff is the ticket's
        assertEquals(ZoneManager.zonesById.get(bar).count, AppConfig.tariffId);
        press(label("jLabelViewTPV"));
        sell(beer);
        int first = ComandaManager.currentComandaId;
        // Each ticket is parked before the next sale, so the two sales make two separate orders.
        press(label("jLabel24"));
        sell(wine);
        int second = ComandaManager.currentComandaId;
        press(label("jLabel24"));
        showZone(bar);
        onNextDialog(d -> tick(d, "nº " + first + " ", "nº " + second + " "));
        press(Interfaz.jLabelUnirComandas);
        // After the join, both source tickets are soft-deleted through deleted_at.
        assertNotNull(db("SELECT deleted_at FROM Comandas WHERE id = ?", first));
        assertNotNull(db("SELECT deleted_at FROM Comandas WHERE id = ?", second));
    }

    @Test
    void ticketsOfTwoTablesAreJoinedIntoOneUnlessPaidOrAlone() throws Exception {
        // Table a: 2 beers = 5.00; b: beer 2.50 plus wine 4.00 = 6.50; c: one wine, to which a
        // payment row is added.
        int a = newTable(zone);
        int b = newTable(zone);
        int c = newTable(zone);
        openTable(a);
        sell(beer, "2");
        int ca = ComandaManager.currentComandaId;
        openTable(b);
        sell(beer);
        sell(wine);
        int cb = ComandaManager.currentComandaId;
        openTable(c);
        sell(wine);
        int cc = ComandaManager.currentComandaId;
        db("INSERT INTO ComandasPagos (id_establecimiento, id_comanda, metodo_pago, cantidad, fecha) VALUES (1, ?, 1, 1, NOW())", cc);
        Dialogs.shown.clear();
        // A join that includes c, which has a payment, is refused with "pagos registrados".
        onNextDialog(d -> tick(d, "nº " + cb + " ", "nº " + cc + " "));
        press(Interfaz.jLabelUnirComandas);
        assertTrue(Dialogs.text().contains("pagos registrados"), Dialogs.text());
        // One ticket on its own is refused with "al menos dos", and b stays live.
        onNextDialog(d -> tick(d, "nº " + ca + " "));
        press(Interfaz.jLabelUnirComandas);
        assertTrue(Dialogs.text().contains("al menos dos"), Dialogs.text());
        assertNull(db("SELECT deleted_at FROM Comandas WHERE id = ?", cb));

        onNextDialog(d -> tick(d, "nº " + ca + " ", "nº " + cb + " "));
        press(Interfaz.jLabelUnirComandas);
        assertNotNull(db("SELECT deleted_at FROM Comandas WHERE id = ?", ca));
        assertNotNull(db("SELECT deleted_at FROM Comandas WHERE id = ?", cb));
        // The merged ticket has an id above cc and carries the wine; it has no table, costs 5.00 +
        // 6.50 = 11.5 and holds 2 + 1 = 3 beers on one line.
        int merged = dbInt("SELECT DISTINCT id_comanda FROM ComandasProductos WHERE id_comanda > ? AND id_precio = ? AND deleted_at IS NULL", cc, priceId(wine));
        assertEquals(0, dbInt("SELECT id_mesa FROM Comandas WHERE id = ?", merged));
        assertEquals(11.5, dbDouble("SELECT coste FROM Comandas WHERE id = ?", merged), 0.001);
        assertEquals(3.0, dbDouble("SELECT cantidad FROM ComandasProductos WHERE id_comanda = ? AND id_precio = ? AND deleted_at IS NULL", merged, priceId(beer)), 0.001);
    }

    @Test
    void theKeypadScreenGivesQuantityAndOperator() throws Exception {
        TestApp.onEdt(() -> {
            Calculator.clear();
            // The second comma is ignored, and "-" replaces "*"; the display reads "2,5-4", the
            // operator is "-", and the balance is the 4 after it.
            for (String k : new String[] {"2", ",", ",", "5", "*", "-", "4"}) { // one comma; "-" replaces "*"
                Calculator.pressKey(k);
            }
            assertEquals("2,5-4", Interfaz.jTextFieldPantallaCalculo.getText());
            assertEquals("-", Calculator.operator);
            assertEquals(4.0, ComandaManager.balance, 0.001);
            Calculator.clear();
            // Pressing "+" works out 3 × 4 = 12 first, and calculate then gives 12 + 2 = 14,
            // keeping "+" as the operator and 14 as the balance.
            for (String k : new String[] {"3", "*", "4", "+", "2"}) { // the "+" works out 3*4 first
                Calculator.pressKey(k);
            }
            assertEquals("12+2", Interfaz.jTextFieldPantallaCalculo.getText());
            Calculator.calculate();
            assertEquals("14", Interfaz.jTextFieldPantallaCalculo.getText());
            assertEquals("+", Calculator.operator);
            assertEquals(14.0, ComandaManager.balance, 0.001);
            Calculator.clear();
            // 5 - 8 = -3 is carried as a number, and -3 × 2 gives -6; clear then resets the
            // balance to 0.
            for (String k : new String[] {"5", "-", "8", "*", "2"}) { // the result -3 goes on as a number
                Calculator.pressKey(k);
            }
            Calculator.calculate();
            assertEquals("-6", Interfaz.jTextFieldPantallaCalculo.getText());
            Calculator.clear();
            assertEquals(0.0, ComandaManager.balance, 0.001);
        });
    }

    @Test
    void anOrderChangedOnAnotherTerminalIsRefreshed() throws Exception {
        int mesa = newTable(zone);
        openTable(mesa);
        sell(beer);
        // The beer at 10 % off costs 2.25 on this terminal.
        TestApp.onEdt(() -> {
            Calculator.pressKey("1");
            Calculator.pressKey("0");
        });
        press(Interfaz.jLabelDescTotal);
        int comanda = ComandaManager.currentComandaId;
        // the other terminal adds a wine at 10 % and records the change
        db("INSERT INTO ComandasProductos (id_establecimiento, id_comanda, id_precio, cantidad, coste, descuento) VALUES (1, ?, ?, 1, 4, 10)", comanda, priceId(wine));
        db("INSERT INTO Sincronizacion (id_establecimiento, comanda, created_at) VALUES (1, ?, NOW()) ON DUPLICATE KEY UPDATE updated_at = NOW()", comanda);
        // Polls every 100 ms for up to 15 seconds until the second line arrives, and then flushes
        // the Swing queue before asserting.
        for (int i = 0; i < 150 && ComandaManager.quantities.size() < 2; i++) {
            Thread.sleep(100);
        }
        TestApp.onEdt(() -> { });
        assertEquals(2, ComandaManager.quantities.size());
        assertEquals(5.85, ComandaManager.currentTotal, 0.001);

        // with the tables on screen, the other terminal's new total shows on the table
        showZone(zone);
        // With the tables on screen, a new cost of 9.45 and 2 diners written by the other terminal
        // must reach the tile; the loop waits until it shows 9.45.
        db("UPDATE Comandas SET coste = 9.45, comensales = 2 WHERE id = ?", comanda);
        db("INSERT INTO ComandasProductos (id_establecimiento, id_comanda, id_precio, cantidad, coste, descuento) VALUES (1, ?, ?, 1, 4, 10)", comanda, priceId(wine));
        db("UPDATE Sincronizacion SET updated_at = NOW() WHERE comanda = ?", comanda);
        for (int i = 0; i < 150 && (tile(mesa) == null || tile(mesa).total_comanda != 9.45); i++) {
            Thread.sleep(100);
        }
        assertEquals(9.45, tile(mesa).total_comanda, 0.001);
        assertEquals(2, tile(mesa).comensales);
    }
}
