/*
 * Exercises the Artículos configuration end to end: widgets are pressed on the Swing thread, then
 * the database is read with SQL. Fixtures are built in order: formats and tariffs first, then
 * products whose price rows point at them, then categories that link products. Each helper returns
 * the new id by looking up its name among undeleted rows. Every name carries the run suffix u, so
 * rows left by earlier runs in the same database never clash. Private widgets and handlers are
 * reached by reflection through w and call.
 */
package galvero;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Artículos: formats, tariffs, products with their prices, categories, zone tariffs and the sale grid. */
class ArticlesTest {

    /**
     * Set once in setUp; most widgets the tests touch are static on its class, while w reads its
     * private instance fields through this reference.
     */
    static InterfazConfiguracionArticulos ica;
    /**
     * nanoTime modulo 1,000,000 in base 36 has at most four characters, since 36^4 = 1,679,616;
     * 999,999 gives "lflr", and a negative nanoTime gives a leading minus.
     */
    static final String u = Long.toString(System.nanoTime() % 1000000, 36);

    @BeforeAll
    static void setUp() throws Exception {
        Interfaz main = TestApp.start();
        Dialogs.install();
        ica = Interfaz.interfazConfiguracionArticulos;
        // The window's opening clears the order and checks the day session; wait for it.
        for (int i = 0; i < 100 && ComandaManager.currentComandaId == 0; i++) {
            Thread.sleep(100);
        }
        // An open order would bring the sale screen to the front when it is synchronised.
        TestApp.onEdt(ComandaManager::clearComanda);
        // Which private Interfaz method is used depends on whether any user is loaded.
        if (!ica.isEnabled()) {
            // The window stays disabled until the day is started, as its own button does.
            TestApp.onEdt(() -> call(main, UserRepository.users.isEmpty() ? "protocoloInicioSesion" : "mostrarPanelPrincipal"));
        }
    }

    /** A field of the Artículos panel or of a row (most widgets are private). */
    @SuppressWarnings("unchecked")
    static <T> T w(Object owner, String name) {
        try {
            // Only fields declared on the owner's own class are found, not inherited ones; a wrong
            // name or a failed access becomes an IllegalStateException that fails the test.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void call(Object target, String method) {
        try {
            // Always looked up on Interfaz with no parameters, so target must be an Interfaz, or
            // null for a static method.
            Method m = Interfaz.class.getDeclaredMethod(method);
            m.setAccessible(true);
            m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object db(String sql, Object... args) throws Exception {
        return TestDatabase.value(sql, args);
    }

    /** The first column as a number, -1 when there is no row. */
    static int id(String sql, Object... args) throws Exception {
        Object v = db(sql, args);
        // A lookup by name that finds nothing gives -1 instead of throwing; a non-numeric value
        // would fail the cast.
        return v == null ? -1 : ((Number) v).intValue();
    }

    /** Opens Config › Artículos on a page: 0 categories/products, 1 tariffs, 2 formats; inner 0 categories, 1 products. */
    static void page(int outer, int inner) throws Exception {
        TestApp.onEdt(() -> {
            // Makes sure the configuration exists and shows the product editor, then sets the
            // outer and inner tabs, all in one Swing task.
            call(null, "showConfigurationIfMissing");
            call(GalveRo.mainFrame, "showProductEditor");
            ((JTabbedPane) w(ica, "jTabbedPane3")).setSelectedIndex(outer);
            ((JTabbedPane) w(ica, "jTabbedPane1")).setSelectedIndex(inner);
        });
    }

    static void click(String button) throws Exception {
        TestApp.onEdt(() -> ((AbstractButton) w(ica, button)).doClick());
    }

    static int newFormat(String name) throws Exception {
        // Page 2 holds formats; jButton11 opens a blank form and jButton12 saves it.
        page(2, 0);
        click("jButton11");
        TestApp.onEdt(() -> InterfazConfiguracionArticulos.jTextFieldNombreFormato.setText(name));
        click("jButton12");
        // Soft-deleted rows are skipped. After a refused duplicate this returns the older row of
        // that name, or -1 if there is none.
        return id("SELECT id FROM Formatos WHERE nombre = ? AND deleted_at IS NULL", name);
    }

    static int newTariff(String name) throws Exception {
        page(1, 0);
        click("jButtonCrearTarifa");
        TestApp.onEdt(() -> InterfazConfiguracionArticulos.jTextFieldNombreTarifa.setText(name));
        click("jButtonGuardarTarifa");
        return id("SELECT id FROM Tarifas WHERE nombre = ? AND deleted_at IS NULL", name);
    }

    /** Adds price rows through the "add article" dialog: one format, one tariff, one price each. */
    static void addRows(double[][] rows) throws Exception {
        for (double[] r : rows) {
            TestApp.onEdt(() -> {
                // Only the checkbox named after the format id stays checked; the id comes from the
                // double array, so r[0] = 12.0 gives "12".
                for (Component c : InterfazConfiguracionArticulos.jPanelListaFormatos.getComponents()) {
                    ((JCheckBox) c).setSelected(c.getName().equals("" + (int) r[0]));
                }
                for (Component c : InterfazConfiguracionArticulos.jPanelListaTarifas.getComponents()) {
                    PanelTarifaPrecio p = (PanelTarifaPrecio) c;
                    p.jCheckBoxNombreTarifa.setSelected(p.getName().equals("" + (int) r[1]));
                    // Every tariff panel gets the price with a comma decimal, e.g. 1.75 becomes
                    // "1,75" and 2 becomes "2,0".
                    p.jFormattedTextFieldPrecio.setText(String.valueOf(r[2]).replace('.', ','));
                    TestApp.leave(p.jFormattedTextFieldPrecio); // as pressing OK does
                }
            });
            // One OK per row, so {{f,t,1},{f,t,2}} submits the same format and tariff twice, which
            // the last test expects to be refused.
            click("jButtonOk");
        }
    }

    /** Makes a product through the form; stock < 0 leaves stock control off. */
    static int newProduct(String name, int stock, double[][] rows) throws Exception {
        page(0, 1);
        click("jButtonAniadirProductoCategoria");
        TestApp.onEdt(() -> {
            InterfazConfiguracionArticulos.jTextFieldNombreProductoCategoria.setText(name);
            // The click toggles the checkbox, so this relies on a blank form starting with stock
            // control off.
            if (stock >= 0) {
                InterfazConfiguracionArticulos.jCheckBoxControlStock.doClick();
                InterfazConfiguracionArticulos.jSpinnerStockCantidad.setValue(stock);
                InterfazConfiguracionArticulos.jSpinnerStockMinimo.setValue(0);
            }
        });
        addRows(rows);
        click("jButtonGuardarProductoCategoria");
        return id("SELECT id FROM Productos WHERE nombre = ? AND deleted_at IS NULL", name);
    }

    static void link(int... products) {
        for (Component c : InterfazConfiguracionArticulos.jPanelProductosAsociados.getComponents()) {
            PanelSeleccionProducto p = (PanelSeleccionProducto) c;
            boolean pick = false;
            // pick is true when the panel's idProdcuto is in products; an empty list clears every
            // selection.
            for (int id : products) {
                pick |= p.idProdcuto == id;
            }
            // Seleccionar runs only on a change, so a panel that is already right is not toggled.
            if (pick != p.seleccionado) {
                p.Seleccionar(pick);
            }
        }
    }

    static int newCategory(String name, int... products) throws Exception {
        // The same add and save buttons as for products are pressed, but on the categories page.
        page(0, 0);
        click("jButtonAniadirProductoCategoria");
        TestApp.onEdt(() -> {
            InterfazConfiguracionArticulos.jTextFieldNombreProductoCategoria.setText(name);
            link(products);
        });
        click("jButtonGuardarProductoCategoria");
        return id("SELECT id FROM Categorias WHERE nombre = ? AND deleted_at IS NULL", name);
    }

    static PanelArticulo row(Container list, String name) {
        for (Component c : list.getComponents()) {
            // Matches nombre exactly; the tests use null to show that a deleted or renamed row has
            // left the list.
            if (c instanceof PanelArticulo && name.equals(((PanelArticulo) c).nombre)) {
                return (PanelArticulo) c;
            }
        }
        return null;
    }

    /** Presses a row's name (opens it in the form) or its "Eliminar" button. */
    static void press(PanelArticulo row, boolean delete) throws Exception {
        TestApp.onEdt(() -> {
            if (delete) {
                ((AbstractButton) w(row, "jButtonElimnar")).doClick();
            } else {
                Component c = w(row, "jLabelNombreArticulo");
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            }
        });
    }

    /** Rows of the price table as "format/tariff/price;", sorted. */
    static String priceRows() {
        JTable t = InterfazConfiguracionArticulos.jTableListaProductosHijos;
        java.util.TreeSet<String> rows = new java.util.TreeSet<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            // Columns 0, 4 and 1 give format, tariff and price. The TreeSet sorts the lines so the
            // table's order does not matter, and it would fold two identical rows into one.
            rows.add(t.getValueAt(i, 0) + "/" + t.getValueAt(i, 4) + "/" + t.getValueAt(i, 1) + ";");
        }
        return String.join("", rows);
    }

    static boolean offered(Container list, int id) {
        for (Component c : list.getComponents()) {
            // Children are matched by a component name holding the id as text.
            if (("" + id).equals(c.getName())) {
                return true;
            }
        }
        return false;
    }

    static boolean inTable(JTable t, int id) {
        for (int i = 0; i < t.getRowCount(); i++) {
            // The id is boxed to Integer, so column 0 must hold Integer values for a match.
            if (t.getValueAt(i, 0).equals(id)) {
                return true;
            }
        }
        return false;
    }

    static PanelProducto tile(Container grid, String name) {
        for (Component c : grid.getComponents()) {
            PanelProducto p = (PanelProducto) c;
            // Category tiles match on the category's name, product tiles on the product's; every
            // child must be a PanelProducto or the cast throws.
            if (name.equals(p.EsCategoria ? p.categoria.name : p.Product.name)) {
                return p;
            }
        }
        return null;
    }

    static JComboBox<?> zoneCombo(String zone) {
        for (Component c : InterfazConfiguracionArticulos.jPanel27.getComponents()) {
            // Each zone row is a container with its name label at index 0 and its tariff combo at
            // index 1.
            if (((JLabel) ((Container) c).getComponent(0)).getText().equals(zone)) {
                return (JComboBox<?>) ((Container) c).getComponent(1);
            }
        }
        return null;
    }

    @Test
    void productWithTwoFormatsAndTwoTariffsShowsItsFourPrices() throws Exception {
        int f1 = newFormat("Caña" + u), f2 = newFormat("Jarra" + u);
        int t1 = newTariff("Barra" + u), t2 = newTariff("Terraza" + u);
        // Two formats times two tariffs give four Precios rows, one per pair.
        int id = newProduct("Cerveza" + u, -1, new double[][] {{f1, t1, 1.5}, {f1, t2, 1.75}, {f2, t1, 2.5}, {f2, t2, 2.75}});
        assertEquals(4, id("SELECT COUNT(*) FROM Precios WHERE id_producto = ? AND deleted_at IS NULL", id));
        press(row(InterfazConfiguracionArticulos.jPanel28, "Cerveza" + u), false);
        // Sorted lines: Caña before Jarra and Barra before Terraza, with prices as Java prints
        // doubles.
        assertEquals("Caña" + u + "/Barra" + u + "/1.5;Caña" + u + "/Terraza" + u + "/1.75;Jarra" + u + "/Barra" + u + "/2.5;Jarra" + u + "/Terraza" + u + "/2.75;", priceRows());
    }

    @Test
    void editingAProductSavesItsFieldsPricesAndStockAndDeletingItHidesIt() throws Exception {
        int f1 = newFormat("Taza" + u), f2 = newFormat("Tazon" + u), t = newTariff("Diario" + u);
        int id = newProduct("Cafe" + u, -1, new double[][] {{f1, t, 2}});
        // The printer goes straight into the table, so PrinterDao is built again and the combo
        // refilled before the form can select it.
        db("INSERT INTO Impresoras (id_establecimiento, nombre, nombre_impresora, tipo) VALUES (1, ?, 'COCINA', 'cocina')", "Cocina" + u);
        int printer = id("SELECT id FROM Impresoras WHERE nombre = ?", "Cocina" + u);
        TestApp.onEdt(() -> {
            new PrinterDao();
            InterfazConfiguracionArticulos.cargarImpresorasEnComboBox();
        });
        press(row(InterfazConfiguracionArticulos.jPanel28, "Cafe" + u), false);
        TestApp.onEdt(() -> {
            InterfazConfiguracionArticulos.jTextFieldNombreProductoCategoria.setText("Cortado" + u);
            InterfazConfiguracionArticulos.jPanelColorFondoProductoCategoria.setBackground(Color.RED);
            // The form takes the picture id from the label's name, as the saved id_imagen of 77
            // shows.
            InterfazConfiguracionArticulos.jLabelImgProducto.setName("77");
            InterfazConfiguracionArticulos.seleccionarImpresoraEnComboBox(printer);
            InterfazConfiguracionArticulos.jCheckBoxControlStock.doClick();
            InterfazConfiguracionArticulos.jSpinnerStockCantidad.setValue(7);
            InterfazConfiguracionArticulos.jSpinnerStockMinimo.setValue(2);
            // Column 1 of row 0 is the first price, f1 at tariff t, changed here from 2 to 2.25.
            InterfazConfiguracionArticulos.jTableListaProductosHijos.setValueAt(2.25, 0, 1);
        });
        addRows(new double[][] {{f2, t, 3}});
        click("jButtonGuardarProductoCategoria");
        // Color.RED is saved as the hex text #ff0000, and stock control as 1.
        assertEquals("Cortado" + u + "|#ff0000|77|" + printer + "|1", db("SELECT CONCAT_WS('|', nombre, color, id_imagen, id_impresora, control_stock) FROM Productos WHERE id = ?", id));
        // Ordered by id, the edited first price comes before the added one: f1/2.25, then f2/3.
        assertEquals(f1 + "/2.25," + f2 + "/3", db("SELECT GROUP_CONCAT(CONCAT(id_formato, '/', precio) ORDER BY id) FROM Precios WHERE id_producto = ? AND deleted_at IS NULL", id));
        assertEquals("7/2", db("SELECT CONCAT(cantidad_actual, '/', stock_minimo) FROM Stock WHERE id_producto = ?", id));
        // The first format's row removed and stock control off: that price and the Stock row go.
        TestApp.onEdt(() -> {
            JTable rows = InterfazConfiguracionArticulos.jTableListaProductosHijos;
            for (int i = 0; i < rows.getRowCount(); i++) {
                // Column 3 holds the row's format id, so the f1 row is the one selected.
                if (rows.getValueAt(i, 3).equals(f1)) {
                    rows.setRowSelectionInterval(i, i);
                }
            }
        });
        click("jButtonEliminarRow");
        // A second click on the checkbox turns stock control off again.
        TestApp.onEdt(() -> InterfazConfiguracionArticulos.jCheckBoxControlStock.doClick());
        click("jButtonGuardarProductoCategoria");
        assertEquals(f2 + "/3", db("SELECT GROUP_CONCAT(CONCAT(id_formato, '/', precio)) FROM Precios WHERE id_producto = ? AND deleted_at IS NULL", id));
        assertEquals(0, id("SELECT COUNT(*) FROM Stock WHERE id_producto = ?", id));
        // PriceDao no longer finds the removed pair either.
        assertNull(PriceDao.findByProductFormatRate(id, f1, t));
        assertEquals("Tazon" + u + "/Diario" + u + "/3.0;", priceRows());
        press(row(InterfazConfiguracionArticulos.jPanel28, "Cortado" + u), true);
        // Deleting sets deleted_at instead of removing the row, and the list stops showing it.
        assertEquals(1, id("SELECT deleted_at IS NOT NULL FROM Productos WHERE id = ?", id));
        assertNull(row(InterfazConfiguracionArticulos.jPanel28, "Cortado" + u));
    }

    @Test
    void categoryKeepsItsLinkedProductsAndIsFoundBySearch() throws Exception {
        int f = newFormat("Bola" + u), t = newTariff("Verano" + u);
        int a = newProduct("Fresa" + u, -1, new double[][] {{f, t, 1}});
        int b = newProduct("Limon" + u, -1, new double[][] {{f, t, 1}});
        int c = newCategory("Helados" + u, a);
        // Only the linked product a is in the junction table among undeleted rows.
        assertEquals("" + a, db("SELECT GROUP_CONCAT(id_producto) FROM ProductosCategorias WHERE id_categoria = ? AND deleted_at IS NULL", c));
        press(row(InterfazConfiguracionArticulos.jPanel29, "Helados" + u), false);
        TestApp.onEdt(() -> {
            InterfazConfiguracionArticulos.jTextFieldNombreProductoCategoria.setText("Polos" + u);
            // link selects b and clears a, so the save replaces the category's links instead of
            // adding to them.
            link(b);
        });
        click("jButtonGuardarProductoCategoria");
        assertEquals("" + b, db("SELECT GROUP_CONCAT(id_producto) FROM ProductosCategorias WHERE id_categoria = ? AND deleted_at IS NULL", c));
        // The in-memory category ends up with the same single link as the table.
        assertEquals(List.of(b), CategoryManager.categoriesById.get(c).linkedIds);
        assertNotNull(row(InterfazConfiguracionArticulos.jPanel29, "Polos" + u));
        assertNull(row(InterfazConfiguracionArticulos.jPanel29, "Helados" + u));
        TestApp.onEdt(() -> {
            // The upper-case fragment still finds Polos, so the search ignores case; exactly one
            // row is left.
            InterfazConfiguracionArticulos.buscadorCategoriasTextField.setText("OLOS" + u);
            InterfazConfiguracionArticulos.BuscarCategoria();
        });
        assertEquals(1, InterfazConfiguracionArticulos.jPanel29.getComponentCount());
        // Emptied so that later tests see the full category list.
        TestApp.onEdt(() -> InterfazConfiguracionArticulos.buscadorCategoriasTextField.setText(""));
    }

    @Test
    void reorderedCategoryKeepsItsPlaceAfterReloadAndDeletingClosesTheGap() throws Exception {
        int d = newCategory("Tartas" + u), e = newCategory("Bollos" + u);
        // before is the order Tartas got when it was made; Bollos, made right after it, takes the
        // next number, as the swap below shows.
        int before = id("SELECT orden FROM Categorias WHERE id = ?", d);
        // Ordering mode, then the handle of "Tartas" dragged one row (45 px) down.
        click("ordenarCheckBox");
        TestApp.onEdt(() -> {
            Component h = w(row(InterfazConfiguracionArticulos.jPanel29, "Tartas" + u), "draggerPanel");
            // The press is at y 5 and the drag and release at y 51, 46 pixels lower (300 to 346 on
            // screen).
            h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 100, 300, 1, false, 1));
            h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 51, 100, 346, 0, false, 1));
            h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 51, 100, 346, 1, false, 1));
        });
        click("ordenarCheckBox");
        // The two categories swap: Tartas gets before + 1 and Bollos takes before.
        assertEquals(before + 1, id("SELECT orden FROM Categorias WHERE id = ?", d));
        assertEquals(before, id("SELECT orden FROM Categorias WHERE id = ?", e));
        // As at the next start: categories loaded again and painted.
        TestApp.onEdt(() -> {
            // A fresh CategoryManager reloads from the table, so the new order is shown to last
            // beyond memory.
            new CategoryManager();
            InterfazConfiguracionArticulos.BuscarCategoria();
        });
        assertTrue(row(InterfazConfiguracionArticulos.jPanel29, "Bollos" + u).getY() < row(InterfazConfiguracionArticulos.jPanel29, "Tartas" + u).getY());
        press(row(InterfazConfiguracionArticulos.jPanel29, "Bollos" + u), true);
        assertNull(row(InterfazConfiguracionArticulos.jPanel29, "Bollos" + u));
        // Deleting Bollos, which now sits above Tartas, moves Tartas back up to before.
        assertEquals(before, id("SELECT orden FROM Categorias WHERE id = ?", d));
        // With no gaps the highest order equals the count of live categories; e.g. three
        // categories ordered 1, 2, 3.
        assertEquals(id("SELECT COUNT(*) FROM Categorias WHERE deleted_at IS NULL"), id("SELECT MAX(orden) FROM Categorias WHERE deleted_at IS NULL"));
    }

    @Test
    void tariffsAndFormatsInUseAreRefusedUnusedOnesLeaveEveryListAndNamesAreUnique() throws Exception {
        int f1 = newFormat("Tubo" + u), f2 = newFormat("Chupito" + u);
        int t1 = newTariff("Feria" + u), t2 = newTariff("Fiesta" + u);
        newProduct("Ron" + u, -1, new double[][] {{f1, t1, 5}});
        // Cleared so that the messages read below come only from these deletions.
        Dialogs.shown.clear();
        press(row(InterfazConfiguracionArticulos.jPanel31, "Feria" + u), true);
        press(row(InterfazConfiguracionArticulos.jPanel34, "Tubo" + u), true);
        // Feria and Tubo back the Ron price, so both deletions are refused by name.
        assertTrue(Dialogs.text().contains("No se puede eliminar la tarifa 'Feria" + u + "' porque está en uso"), Dialogs.text());
        assertTrue(Dialogs.text().contains("No se puede eliminar el formato 'Tubo" + u + "' porque está en uso"), Dialogs.text());
        assertNotNull(row(InterfazConfiguracionArticulos.jPanel31, "Feria" + u));
        press(row(InterfazConfiguracionArticulos.jPanel31, "Fiesta" + u), true);
        press(row(InterfazConfiguracionArticulos.jPanel34, "Chupito" + u), true);
        // Tariff and format lists, the dialog's lists, the price table's choices, the sale
        // screen's tariff chooser, the zones' tariff choices.
        assertNull(row(InterfazConfiguracionArticulos.jPanel31, "Fiesta" + u));
        assertNull(row(InterfazConfiguracionArticulos.jPanel34, "Chupito" + u));
        assertFalse(offered(InterfazConfiguracionArticulos.jPanelListaTarifas, t2));
        assertFalse(offered(InterfazConfiguracionArticulos.jPanelListaFormatos, f2));
        assertFalse(InterfazConfiguracionArticulos.tarifaProductos.contains(TariffDao.tariffs.get(t2)));
        assertFalse(InterfazConfiguracionArticulos.formatoProductos.contains(FormatoStore.formatos.get(f2)));
        assertFalse(inTable(InterfazConfiguracionArticulos.jTableListadoTarifas, t2));
        assertFalse(inTable(InterfazConfiguracionArticulos.jTableListadoFormatos, f2));
        assertTrue(inTable(InterfazConfiguracionArticulos.jTableListadoTarifas, t1));
        // Every zone row's combo is read item by item; none may still offer the deleted tariff.
        for (Component c : InterfazConfiguracionArticulos.jPanel27.getComponents()) {
            JComboBox<?> combo = (JComboBox<?>) ((Container) c).getComponent(1);
            for (int i = 0; i < combo.getItemCount(); i++) {
                assertNotEquals(t2, ((Tariff) combo.getItemAt(i)).id);
            }
        }
        Dialogs.shown.clear();
        // Reusing the names of live rows must be refused; the helpers then return the older ids.
        newTariff("Feria" + u);
        newFormat("Tubo" + u);
        assertTrue(Dialogs.text().contains("Ya existe la tarifa 'Feria" + u + "'"), Dialogs.text());
        assertTrue(Dialogs.text().contains("Ya existe el formato 'Tubo" + u + "'"), Dialogs.text());
        // With no deleted_at filter, exactly one Feria row exists in the whole table.
        assertEquals(1, id("SELECT COUNT(*) FROM Tarifas WHERE nombre = ?", "Feria" + u));
        press(row(InterfazConfiguracionArticulos.jPanel31, "Feria" + u), false);
        // Renaming the open tariff keeps id t1, so saving under its own record is not refused as a
        // duplicate.
        TestApp.onEdt(() -> InterfazConfiguracionArticulos.jTextFieldNombreTarifa.setText("Feria 2" + u));
        click("jButtonGuardarTarifa");
        assertEquals("Feria 2" + u, db("SELECT nombre FROM Tarifas WHERE id = ?", t1));
        press(row(InterfazConfiguracionArticulos.jPanel34, "Tubo" + u), false);
        TestApp.onEdt(() -> InterfazConfiguracionArticulos.jTextFieldNombreFormato.setText("Tubo 2" + u));
        click("jButton12");
        assertEquals("Tubo 2" + u, db("SELECT nombre FROM Formatos WHERE id = ?", f1));
        assertNotNull(row(InterfazConfiguracionArticulos.jPanel34, "Tubo 2" + u));
    }

    @Test
    void sellsAtTheZonesTariffThenAtTheTicketsTariffAskingWhichPriceWhileStockGoesDown() throws Exception {
        int f1 = newFormat("Copa" + u), f2 = newFormat("Botella" + u);
        int t1 = newTariff("Sala" + u), t2 = newTariff("Noche" + u);
        // Stock 5. Sala has only Copa, at 3; Noche has Copa at 4 and Botella at 12.
        int id = newProduct("Vino" + u, 5, new double[][] {{f1, t1, 3}, {f1, t2, 4}, {f2, t2, 12}});
        newCategory("Vinos" + u, id);
        // The zone is inserted with id_tarifa 0, and loadZones picks it up so the Tarifas page
        // offers a combo for it.
        db("INSERT INTO Zonas (id_establecimiento, id_tarifa, nombre, tiene_mesas) VALUES (1, 0, ?, 1)", "Patio" + u);
        int zone = id("SELECT id FROM Zonas WHERE nombre = ?", "Patio" + u);
        TestApp.onEdt(ZoneManager::loadZones);
        page(1, 0);
        // The zone's tariff chosen on the Tarifas page.
        TestApp.onEdt(() -> zoneCombo("Patio" + u).setSelectedItem(TariffDao.tariffs.get(t1)));
        // Choosing a tariff in the zone's combo is saved straight to Zonas.
        assertEquals(t1, id("SELECT id_tarifa FROM Zonas WHERE id = ?", zone));
        // The zone picked on the sale screen, then the category in the grid.
        TestApp.onEdt(() -> {
            UiUtils.selectZone(zone);
            ProductDao.renderCategories();
            tile(Interfaz.jPanelListacategorias, "Vinos" + u).Click();
            // The order is emptied and no table is selected, so the next sale starts a new order
            // with no table.
            ComandaManager.clearComanda();
            AppConfig.selectedTableId = 0;
        });
        PanelProducto vino = tile(Interfaz.jPanelListadoProductos, "Vino" + u);
        // Under the zone's tariff Sala the product has a single price, so its tile shows 3.0 and a
        // click sells one Copa directly.
        assertEquals(3.0, vino.Product.basePrice);
        TestApp.onEdt(vino::Click);
        // The ticket's tariff chosen on the sale screen: two prices now, so the tile asks which.
        JTable tariffs = InterfazConfiguracionArticulos.jTableListadoTarifas;
        TestApp.onEdt(() -> {
            for (int i = 0; i < tariffs.getRowCount(); i++) {
                if (tariffs.getValueAt(i, 0).equals(t2)) {
                    tariffs.setRowSelectionInterval(i, i);
                }
            }
            // selectRate reads the selected row of the tariff table, here Noche.
            call(GalveRo.mainFrame, "selectRate");
        });
        assertEquals(t2, AppConfig.tariffId);
        PanelProducto several = tile(Interfaz.jPanelListadoProductos, "Vino" + u);
        // Noche gives two prices, Copa at 4 and Botella at 12, so the tile is marked as having
        // several.
        assertTrue(several.OpcionMultipe);
        TestApp.onEdt(() -> ProductDao.showProductImages(several.Product));
        assertEquals(2, Interfaz.jPanelListaImagenesProductos.getComponentCount());
        TestApp.onEdt(() -> {
            for (Component c : Interfaz.jPanelListaImagenesProductos.getComponents()) {
                // The sortOrder of these tiles is compared with the format id, so the Botella tile
                // is the one clicked.
                if (((PanelProducto) c).Product.sortOrder == f2) {
                    ((PanelProducto) c).Click();
                }
            }
        });
        // The two sold lines are the Sala Copa price and the Noche Botella price, at 3 and 12.
        assertEquals(List.of(PriceDao.findByProductFormatRate(id, f1, t1).id, PriceDao.findByProductFormatRate(id, f2, t2).id), ComandaManager.productIds);
        assertEquals(List.of(3.0, 12.0), ComandaManager.unitPrices);
        // Two units sold take stock from 5 down to 3.
        assertEquals(3, id("SELECT cantidad_actual FROM Stock WHERE id_producto = ?", id));
        TestApp.onEdt(ComandaManager::clearComanda);
    }

    @Test
    void aProductWhoseStockRanOutIsNotSold() throws Exception {
        int f = newFormat("Lata" + u), t = newTariff("Tienda" + u);
        // Stock 1: the first click sells the only unit and the second finds none left.
        int id = newProduct("Cola" + u, 1, new double[][] {{f, t, 2}});
        newCategory("Refrescos" + u, id);
        TestApp.onEdt(() -> {
            TarifaManager.applyTarifa(t);
            ProductDao.renderCategories();
            tile(Interfaz.jPanelListacategorias, "Refrescos" + u).Click();
            ComandaManager.clearComanda();
            AppConfig.selectedTableId = 0;
        });
        Dialogs.shown.clear();
        PanelProducto cola = tile(Interfaz.jPanelListadoProductos, "Cola" + u);
        TestApp.onEdt(cola::Click);
        TestApp.onEdt(() -> { }); // the tile takes presses again after its pause
        TestApp.onEdt(cola::Click);
        assertTrue(Dialogs.text().contains("stock bajo"), Dialogs.text());
        assertTrue(Dialogs.text().contains("no tiene suficiente stock (Disponible: 0)"), Dialogs.text());
        // Only the first sale is on the order, as a single unit.
        assertEquals(List.of(1.0), ComandaManager.quantities);
        assertEquals(0, id("SELECT cantidad_actual FROM Stock WHERE id_producto = ?", id));
        TestApp.onEdt(ComandaManager::clearComanda);
    }

    @Test
    void aTakenProductNameAndATwiceUsedFormatAndTariffAreRefused() throws Exception {
        int f = newFormat("Vaso" + u), t = newTariff("Club" + u);
        newProduct("Agua" + u, -1, new double[][] {{f, t, 1}});
        Dialogs.shown.clear();
        newProduct("Agua" + u, -1, new double[][] {{f, t, 1}});
        // Zumo repeats the Vaso and Club pair in two rows.
        newProduct("Zumo" + u, -1, new double[][] {{f, t, 1}, {f, t, 2}});
        assertTrue(Dialogs.text().contains("Ya existe el producto 'Agua" + u + "'"), Dialogs.text());
        assertTrue(Dialogs.text().contains("El formato 'Vaso" + u + "' y la tarifa 'Club" + u + "' ya existen"), Dialogs.text());
        assertEquals(1, id("SELECT COUNT(*) FROM Productos WHERE nombre = ?", "Agua" + u));
        // The refused product leaves no row at all.
        assertNull(db("SELECT id FROM Productos WHERE nombre = ?", "Zumo" + u));
    }
}
