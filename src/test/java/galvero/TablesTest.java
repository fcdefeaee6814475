/*
 * Drives the table floor, the layout editor and zone management through the main window's real
 * Swing widgets and checks each outcome in the database. setUp starts the program, opens a day and
 * creates the shared zone floor. Each test adds its own zones and tables with the SaleTest
 * helpers, then presses labels, types on the keypad or sends mouse events on the Swing thread.
 * Private fields and methods are reached by reflection. After every test Dialogs.answer is set
 * back to yes, so a test that changes the canned reply does not pass it on to the next one.
 */
package galvero;

import static galvero.SaleTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Zones and their tables: the floor with live state, the layout editor, zone management. */
class TablesTest {

    /**
     * Id of the zone created in setUp, which several tests use as the main floor.
     */
    static int floor;

    @BeforeAll
    static void setUp() throws Exception {
        main = TestApp.start();
        Dialogs.install();
        openDay();
        floor = newZone("TablesFloor", true);
    }

    @AfterEach
    void defaultAnswer() {
        // Restores the default dialog reply after each test.
        Dialogs.answer = JOptionPane.YES_OPTION;
    }

    @Test
    void aZoneShowsItsOwnTablesWithTheirOrders() throws Exception {
        // A table in a second zone lets the test show that showing floor leaves out tables from
        // other zones.
        int other = newZone("TablesOther", true);
        int free = newTable(floor);
        int busy = newTable(floor);
        int elsewhere = newTable(other);
        int paid = newTable(floor);
        // The numeric states follow the tile asserts below: 1 is free, 2 is occupied and 3 is
        // paid.
        db("UPDATE Mesas SET estado = 3 WHERE id = ?", paid);
        // an order left by another terminal: 3 adults, 1 child, 7.50
        db("INSERT INTO Comandas (id_establecimiento, id_sesion_caja, fecha, id_mesa, coste, comensales, comensales_ninios) VALUES (1, ?, NOW(), ?, 7.5, 3, 1)", SesionesCaja.lastSessionId, busy);
        // The order just inserted is the newest for that table, so MAX(id) picks it up for its
        // product line.
        Object comanda = db("SELECT MAX(id) FROM Comandas WHERE id_mesa = ?", busy);
        db("INSERT INTO ComandasProductos (id_establecimiento, id_comanda, id_precio, cantidad, coste) VALUES (1, ?, 0, 1, 7.5)", comanda);
        // The table is marked occupied only after its order rows exist, the way another terminal
        // would leave it.
        db("UPDATE Mesas SET estado = 2 WHERE id = ?", busy);
        showZone(floor);
        assertNotNull(tile(free));
        assertNull(tile(elsewhere));
        assertEquals(1, (int) TestApp.<Integer>widget(tile(free), "estado"));
        CustomComponent t = tile(busy);
        assertEquals(2, (int) TestApp.<Integer>widget(t, "estado"));
        // The tile takes its figures from the order: 7.5 as the total, 3 adults and 1 child, which
        // the labels show as 7,50 and 3+1.
        assertEquals(7.5, t.total_comanda, 0.001);
        assertEquals(3, t.comensales);
        assertEquals(1, t.comensales_niños);
        assertTrue(TestApp.<JLabel>widget(t, "jLabelTotalPrecio").getText().contains("7,50"));
        assertTrue(TestApp.<JLabel>widget(t, "jLabelComensales").getText().contains("3+1"));
        assertTrue(TestApp.<JLabel>widget(t, "jLabelTemporizador").isVisible());
        // free, occupied and paid pictures fill the whole tile, each with its own colour
        assertNotEquals(colour(tile(free)), colour(t));
        assertNotEquals(colour(t), colour(tile(paid)));
        assertNotEquals(colour(tile(paid)), colour(tile(free)));
    }

    /** The colour of a tile near its bottom right corner, where no label lies. */
    static int colour(CustomComponent c) throws Exception {
        // Paints the tile off-screen into an RGB image of its own size and samples 3 pixels in
        // from the bottom-right corner; for a 100×100 tile that is pixel (97, 97).
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        // onEdt waits for the paint to finish, so the image is complete before it is read.
        TestApp.onEdt(() -> c.paint(img.getGraphics()));
        return img.getRGB(c.getWidth() - 3, c.getHeight() - 3);
    }

    /** Utilidades, then the Mesas tab of the editor, on the zone. */
    static void openEditor(int zone) throws Exception {
        // Pressing this label opens the configuration area, after which the editor tab is
        // selected.
        press(TestApp.widget(main, "jLabel18"));
        TestApp.onEdt(() -> {
            try {
                javax.swing.JTabbedPane tabs = TestApp.widget(main, "jTabbedPaneConfiguracion");
                tabs.setSelectedComponent(TestApp.widget(main, "jPanelEditarMesas"));
            } catch (Exception e) {
                // Checked exceptions are wrapped because a Runnable cannot throw them.
                throw new RuntimeException(e);
            }
            // The zone combo is set to the object that ZoneManager.zonesById holds for that id.
            InterfazMesas.jComboBoxZonas.setSelectedItem(ZoneManager.zonesById.get(zone));
        });
    }

    @Test
    void theLayoutEditorAddsMovesRenumbersDeletesAndSavesTables() throws Exception {
        int zone = newZone("TablesEditor", true);
        // The number is about 8600 plus the clock's last two digits, which makes clashes on a
        // reused database unlikely; a reading ending in 42 gives 8642, and the taken number is
        // then 8742.
        int numero = 8600 + (int) (System.nanoTime() % 100);
        int taken = numero + 100;
        // The taken number goes into the floor zone, not the edited one, so the refusal below
        // shows that numbers are checked across zones.
        db("INSERT INTO Mesas (id_establecimiento, id_zona, numero, tipo_componente, width, height) VALUES (1, ?, ?, 1, 100, 100)", floor, taken);
        openEditor(zone);
        // a table from the pictures
        press(TestApp.widget(Interfaz.interfazMesas, "jLabelAniadirComponente"));
        // Only the picture named mesa_2_horizontal.png gets its add button clicked; the button is
        // found by its translated caption.
        TestApp.onEdt(() -> {
            for (Component c : Interfaz.jPanelListaImagenesProductos.getComponents()) {
                if ("mesa_2_horizontal.png".equals(c.getName())) {
                    button((Container) c, AppConfig.translate("Ui_Anadir", "Añadir")).doClick();
                }
            }
        });
        Dialogs.shown.clear();
        keypad(String.valueOf(taken));
        assertTrue(Dialogs.text().contains("Ya existe una mesa"), Dialogs.text());
        // The keypad is still open after the refusal; its C button is pressed before the free
        // number is typed.
        TestApp.onEdt(() -> button((Container) Interfaz.jDialogCalculadora.getContentPane().getComponent(0), "C").doClick());
        keypad(String.valueOf(numero));
        // The new table is found by zone and number among the rows that are not deleted.
        int mesa = ((Number) db("SELECT id FROM Mesas WHERE id_zona = ? AND numero = ? AND deleted_at IS NULL", zone, numero)).intValue();
        assertEquals("mesa_2_horizontal.png", db("SELECT ruta_icono_mesa FROM Mesas WHERE id = ?", mesa));
        CustomComponent t = tile(mesa);
        assertNotNull(t);
        assertTrue(t.borde);
        assertEquals(100, t.getHeight()); // as its labels are laid out: the total at 80 to 100

        // moved with the mouse (the editor reads the pointer's place on the screen), then saved
        mouse(t, MouseEvent.MOUSE_MOVED);
        mouse(t, MouseEvent.MOUSE_PRESSED);
        Point origin = InterfazMesas.jPanelA4.getLocationOnScreen();
        Robot robot = new Robot();
        robot.mouseMove(origin.x + 300, origin.y + 200);
        // waitForIdle makes sure the pointer has moved before the drag event is sent.
        robot.waitForIdle();
        mouse(t, MouseEvent.MOUSE_DRAGGED);
        mouse(t, MouseEvent.MOUSE_RELEASED);
        // The expected location is the pointer's offset from the panel.
        assertEquals(new Point(300, 200), tile(mesa).getLocation());
        // Saving all writes the tile's position to pos_x and pos_y.
        press(InterfazMesas.jLabelGuardarTodo);
        assertEquals(300, ((Number) db("SELECT pos_x FROM Mesas WHERE id = ?", mesa)).intValue());
        assertEquals(200, ((Number) db("SELECT pos_y FROM Mesas WHERE id = ?", mesa)).intValue());

        // the guide grid
        TestApp.onEdt(InterfazMesas.jCheckBoxMostrarGuia::doClick);
        assertEquals(Color.LIGHT_GRAY.getRGB(), pixel(14, 7));
        TestApp.onEdt(InterfazMesas.jCheckBoxMostrarGuia::doClick);
        assertEquals(Color.WHITE.getRGB(), pixel(14, 7));

        // renumbered: a taken number is refused
        TestApp.onEdt(() -> tile(mesa).DatosComandaMesa());
        Dialogs.shown.clear();
        keypad(String.valueOf(taken));
        assertTrue(Dialogs.text().contains("Ya existe una mesa"), Dialogs.text());
        TestApp.onEdt(() -> button((Container) Interfaz.jDialogCalculadora.getContentPane().getComponent(0), "C").doClick());
        keypad(String.valueOf(numero + 1));
        assertEquals(numero + 1, numero(mesa));
        assertEquals(String.valueOf(numero + 1), tile(mesa).textoMesa);

        // after a reload the saved layout comes back
        TestApp.onEdt(() -> {
            MesaDao.reloadTables(AppConfig.establishmentId);
            InterfazMesas.PintarMesas(false, zone);
        });
        assertEquals(new Point(300, 200), tile(mesa).getLocation());

        // deleted with its X; its number is free again
        press(TestApp.widget(tile(mesa), "jLabelEliminar"));
        assertNotNull(db("SELECT deleted_at FROM Mesas WHERE id = ?", mesa));
        assertNull(tile(mesa));
        // The table is only marked deleted, yet its number counts as free again.
        assertFalse(MesaDao.tableNumberExists(numero + 1, AppConfig.establishmentId));
        TestApp.onEdt(() -> {
            try {
                // closeTableEditor is private and static, so it is reached by reflection and
                // invoked with a null target.
                Method close = Interfaz.class.getDeclaredMethod("closeTableEditor");
                close.setAccessible(true);
                close.invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertFalse(InterfazMesas.jCheckBoxModoEdicion.isSelected());
    }

    static void mouse(Component c, int id) throws Exception {
        // The event sits at the component's centre, (50, 50) for a 100×100 tile, with button 1
        // held down for every kind except a move, which carries no modifiers.
        TestApp.onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, c.getWidth() / 2, c.getHeight() / 2, 1, false, MouseEvent.BUTTON1)));
    }

    static int pixel(int x, int y) throws Exception {
        // Paints the editor panel into a 40×40 image, which keeps only the top-left corner where
        // the guide is sampled.
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        TestApp.onEdt(() -> ((CustomDraw) InterfazMesas.jPanelA4).paintComponent(img.getGraphics()));
        return img.getRGB(x, y);
    }

    /** The Zonas tab of the configuration, shown. */
    static PestaniaZona zonesTab() throws Exception {
        // The call builds the zones tab into its host panel, and the tab is the host's first
        // component.
        call("cargarGestionZonas");
        JPanel host = TestApp.widget(main, "jPanelGestionZonas");
        PestaniaZona tab = (PestaniaZona) host.getComponent(0);
        TestApp.onEdt(() -> {
            try {
                Method refresh = PestaniaZona.class.getDeclaredMethod("refreshTable");
                refresh.setAccessible(true);
                refresh.invoke(tab); // as the tab does when it is shown
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return tab;
    }

    /** A press on a cell of the zones' table: column 4 edits, 5 deletes. */
    static void pressCell(PestaniaZona tab, int zoneId, int column) throws Exception {
        // The row is found by matching the zone id in column 0.
        JTable table = TestApp.widget(tab, "TablaZonas");
        TestApp.onEdt(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                if (Integer.valueOf(zoneId).equals(table.getValueAt(row, 0))) {
                    // Giving the table a size and laying it out makes getCellRect return usable
                    // coordinates even when the table is not on screen.
                    table.setSize(600, 400);
                    table.doLayout();
                    Rectangle r = table.getCellRect(row, column, true);
                    // The press is sent at the centre of the chosen cell of every row that holds
                    // the id.
                    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, r.x + r.width / 2, r.y + r.height / 2, 1, false));
                }
            }
        });
    }

    /** Fills the zone form of the dialog that is opening. */
    static void zoneForm(PestaniaZona tab, String name, String tariff) throws Exception {
        // Only registers the handler; the caller must then open the dialog. The tariff is picked
        // by name, and if no item has that name the combo is left as it is.
        JTextField field = TestApp.widget(tab, "jTextFieldNombreZona");
        JComboBox<Tariff> combo = TestApp.widget(tab, "jComboBoxTarifa");
        onNextDialog(d -> {
            field.setText(name);
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (combo.getItemAt(i).name.equals(tariff)) {
                    combo.setSelectedIndex(i);
                }
            }
        });
    }

    @Test
    void zonesAreAddedColouredEditedAndDeletedWithTheirTariff() throws Exception {
        newZone("TablesSpare1", true);
        newZone("TablesSpare2", true);
        db("INSERT INTO Tarifas (id_establecimiento, nombre) VALUES (1, 'TablesRate')");
        // A deleted tariff is added so the test can show that it never reaches the combo.
        db("INSERT INTO Tarifas (id_establecimiento, nombre, deleted_at) VALUES (1, 'TablesGone', NOW())");
        int rate = ((Number) db("SELECT MAX(id) FROM Tarifas WHERE nombre = 'TablesRate'")).intValue();
        PestaniaZona tab = zonesTab();

        // colour from the chooser, then the new zone with name and tariff
        JLabel swatch = TestApp.widget(tab, "jLabelcolorRelleno");
        // The chooser handler is registered before the click on the swatch that opens the dialog.
        onNextDialog(d -> find(d, javax.swing.JColorChooser.class).setColor(new Color(0xCC, 0x33, 0x00)));
        TestApp.onEdt(() -> swatch.dispatchEvent(new MouseEvent(swatch, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false)));
        zoneForm(tab, "TablesTerrace", "TablesRate");
        TestApp.onEdt(addButton(tab)::doClick);
        int zone = ((Number) db("SELECT id FROM Zonas WHERE nombre = 'TablesTerrace' AND deleted_at IS NULL")).intValue();
        assertEquals(rate, ((Number) db("SELECT id_tarifa FROM Zonas WHERE id = ?", zone)).intValue());
        // The colour is stored as a hex string and compared in upper case, so the stored letter
        // case does not matter.
        assertEquals("#CC3300", ((String) db("SELECT color FROM Zonas WHERE id = ?", zone)).toUpperCase());
        assertTrue(ZoneManager.zonesById.get(zone).highlighted);
        JComboBox<Tariff> combo = TestApp.widget(tab, "jComboBoxTarifa");
        for (int i = 0; i < combo.getItemCount(); i++) {
            assertNotEquals("TablesGone", combo.getItemAt(i).name);
        }

        // an empty name is refused
        Dialogs.shown.clear();
        // A name made only of spaces counts as empty.
        zoneForm(tab, "  ", "TablesRate");
        TestApp.onEdt(addButton(tab)::doClick);
        assertTrue(Dialogs.text().contains("El nombre no puede estar vacío"), Dialogs.text());

        // edited: name and tariff
        zoneForm(tab, "TablesPatio", "TablesSpare1");
        pressCell(tab, zone, 4);
        assertEquals("TablesPatio", db("SELECT nombre FROM Zonas WHERE id = ?", zone));
        assertEquals(((Number) db("SELECT id FROM Tarifas WHERE nombre = 'TablesSpare1'")).intValue(), ((Number) db("SELECT id_tarifa FROM Zonas WHERE id = ?", zone)).intValue());
        assertEquals("TablesPatio", ZoneManager.zonesById.get(zone).label);

        // a zone with tables is not deleted; an empty one is
        int mesa = newTable(zone);
        Dialogs.shown.clear();
        pressCell(tab, zone, 5);
        assertTrue(Dialogs.text().contains("tiene mesas"), Dialogs.text());
        assertNull(db("SELECT deleted_at FROM Zonas WHERE id = ?", zone));
        MesaDao.deleteTable(mesa, AppConfig.establishmentId);
        pressCell(tab, zone, 5);
        assertNotNull(db("SELECT deleted_at FROM Zonas WHERE id = ?", zone));
        assertFalse(ZoneManager.zonesById.containsKey(zone));
    }

    static javax.swing.JButton addButton(PestaniaZona tab) throws Exception {
        return TestApp.widget(tab, "BtnAdd");
    }

    @SuppressWarnings("unchecked")
    static <T> T find(Container in, Class<T> type) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) {
                return (T) c;
            }
            if (c instanceof Container) {
                T t = find((Container) c, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}

