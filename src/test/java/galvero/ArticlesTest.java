package galvero;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Artículos configuration: formats, tariffs, products with prices, categories, zones and the sale grid. */
class ArticlesTest {

    static InterfazConfiguracionArticulos ica;
    static String u = Long.toString(System.nanoTime() % 1000000, 36);

    @BeforeAll
    static void setUp() throws Exception {
        Interfaz main = TestApp.start();
        Dialogs.install();
        TestApp.onEdt(() -> call(null, "showConfigurationIfMissing"));
        TestApp.onEdt(() -> call(main, "showProductEditor"));
        ica = Interfaz.interfazConfiguracionArticulos;
        if (!ica.isEnabled()) {
            // The window stays disabled until the day is started, as its own button does.
            TestApp.onEdt(() -> call(main, UserRepository.users.isEmpty() ? "protocoloInicioSesion" : "mostrarPanelPrincipal"));
        }
    }

    /** Reads a field of the Artículos panel (most widgets are private). */
    @SuppressWarnings("unchecked")
    static <T> T w(String name) {
        try {
            Field f = InterfazConfiguracionArticulos.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(ica);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void call(Object target, String method) {
        try {
            Method m = Interfaz.class.getDeclaredMethod(method);
            m.setAccessible(true);
            m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows a page of the panel: 0 categories/products, 1 tariffs, 2 formats; inner 0 categories, 1 products. */
    static void page(int outer, int inner) throws Exception {
        TestApp.onEdt(() -> {
            ((JTabbedPane) w("jTabbedPane3")).setSelectedIndex(outer);
            if (outer == 0) {
                ((JTabbedPane) w("jTabbedPane1")).setSelectedIndex(inner);
            }
        });
    }

    static void click(String button) throws Exception {
        TestApp.onEdt(() -> ((AbstractButton) w(button)).doClick());
    }

    static int newFormat(String name) throws Exception {
        page(2, 0);
        click("jButton11");
        TestApp.onEdt(() -> InterfazConfiguracionArticulos.jTextFieldNombreFormato.setText(name));
        click("jButton12");
        System.out.println("DLG " + Dialogs.text() + " idArt=" + InterfazConfiguracionArticulos.idArticulo + " en=" + ((AbstractButton) w("jButton12")).isEnabled()+ " txt=" + ((AbstractButton) w("jButton12")).getText() + " l=" + ((AbstractButton) w("jButton12")).getActionListeners().length + " name=" + InterfazConfiguracionArticulos.jTextFieldNombreFormato.getText());
        return ((Number) TestDatabase.value("SELECT id FROM Formatos WHERE nombre = ? AND deleted_at IS NULL", name)).intValue();
    }

    static int newTariff(String name) throws Exception {
        page(1, 0);
        click("jButtonCrearTarifa");
        TestApp.onEdt(() -> InterfazConfiguracionArticulos.jTextFieldNombreTarifa.setText(name));
        click("jButtonGuardarTarifa");
        return ((Number) TestDatabase.value("SELECT id FROM Tarifas WHERE nombre = ? AND deleted_at IS NULL", name)).intValue();
    }

    /** Rows of the price table as "format/tariff/price". */
    static String priceRows() {
        JTable t = InterfazConfiguracionArticulos.jTableListaProductosHijos;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.getRowCount(); i++) {
            sb.append(t.getValueAt(i, 0)).append('/').append(t.getValueAt(i, 4)).append('/').append(t.getValueAt(i, 1)).append(';');
        }
        return sb.toString();
    }

    static boolean listed(Container list, String name) {
        for (Component c : list.getComponents()) {
            if (c instanceof PanelArticulo && name.equals(((PanelArticulo) c).nombre)) {
                return true;
            }
        }
        return false;
    }

    @Test
    void productWithTwoFormatsAndTwoTariffsShowsItsFourPrices() throws Exception {
        int f1 = newFormat("Caña" + u), f2 = newFormat("Jarra" + u);
        int t1 = newTariff("Barra" + u), t2 = newTariff("Terraza" + u);
        page(0, 1);
        click("jButtonAniadirProductoCategoria");
        TestApp.onEdt(() -> InterfazConfiguracionArticulos.jTextFieldNombreProductoCategoria.setText("Cerveza" + u));
        for (int f : new int[] {f1, f2}) {
            TestApp.onEdt(() -> {
                for (Component c : InterfazConfiguracionArticulos.jPanelListaFormatos.getComponents()) {
                    ((JCheckBox) c).setSelected(c.getName().equals("" + f));
                }
                for (Component c : InterfazConfiguracionArticulos.jPanelListaTarifas.getComponents()) {
                    PanelTarifaPrecio p = (PanelTarifaPrecio) c;
                    boolean mine = p.getName().equals("" + t1) || p.getName().equals("" + t2);
                    p.jCheckBoxNombreTarifa.setSelected(mine);
                    p.jFormattedTextFieldPrecio.setText(p.getName().equals("" + t1) ? f + ",50" : f + ",75");
                }
            });
            click("jButtonOk");
        }
        click("jButtonGuardarProductoCategoria");
        assertTrue(Dialogs.text().contains("Cerveza" + u), Dialogs.text());
        int id = ((Number) TestDatabase.value("SELECT id FROM Productos WHERE nombre = ?", "Cerveza" + u)).intValue();
        assertEquals(4L, ((Number) TestDatabase.value("SELECT COUNT(*) FROM Precios WHERE id_producto = ? AND deleted_at IS NULL", id)).longValue());
        TestApp.onEdt(() -> InterfazConfiguracionArticulos.PintarDatosFormularioProducto(ProductDao.products.get(id)));
        System.out.println("ROWS " + priceRows());
        assertEquals(4, InterfazConfiguracionArticulos.jTableListaProductosHijos.getRowCount(), priceRows());
    }
}
