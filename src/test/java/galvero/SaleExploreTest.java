package galvero;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

class SaleExploreTest {
    static void shot(String name) throws Exception {
        TestApp.onEdt(() -> {
            try {
                java.awt.Window w = GalveRo.mainFrame;
                BufferedImage img = new BufferedImage(w.getWidth(), w.getHeight(), BufferedImage.TYPE_INT_RGB);
                w.paint(img.getGraphics());
                ImageIO.write(img, "png", new File("/tmp/e2/" + name + ".png"));
            } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    @Test
    void explore() throws Exception {
        Interfaz main = TestApp.start();
        java.lang.reflect.Method m = Interfaz.class.getDeclaredMethod("protocoloInicioSesion");
        m.setAccessible(true);
        TestApp.onEdt(() -> { try { m.invoke(main); } catch (Exception e) { throw new RuntimeException(e); } });
        System.out.println("E2 config=" + AppConfig.configuration + " session=" + SesionesCaja.lastSessionId + " errorCount=" + AppConfig.errorCount
            + " anular enabled=" + Interfaz.jLabelAnularLinea.isEnabled() + " frame enabled=" + main.isEnabled());
        TestDatabase.value("INSERT INTO Tarifas (id_establecimiento, nombre) VALUES (1, 'E2T')");
        Object tarifa = TestDatabase.value("SELECT MAX(id) FROM Tarifas");
        TestDatabase.value("INSERT INTO Zonas (id_establecimiento, id_tarifa, nombre, color) VALUES (1, ?, 'Salon E2', '#FF0000')", tarifa);
        int zone = ((Number) TestDatabase.value("SELECT MAX(id) FROM Zonas WHERE nombre='Salon E2'")).intValue();
        TestDatabase.value("INSERT INTO Formatos (id_establecimiento, nombre) VALUES (1, 'Caña')");
        Object fmt = TestDatabase.value("SELECT MAX(id) FROM Formatos");
        TestDatabase.value("INSERT INTO Productos (id_establecimiento, nombre) VALUES (1, 'Cerveza')");
        Object prod = TestDatabase.value("SELECT MAX(id) FROM Productos");
        TestDatabase.value("INSERT INTO Precios (id_establecimiento, id_producto, id_formato, id_tarifa, precio) VALUES (1, ?, ?, ?, 2.5)", prod, fmt, tarifa);
        TestApp.onEdt(() -> {
            PriceDao.loadPrices(); FormatoStore.loadFormatos(); ProductDao.loadProducts(); TariffDao.loadTariffs();
            ZoneManager.loadZones();
            for (int i = 0; i < InterfazMesas.jComboBoxZonas.getItemCount(); i++) if (InterfazMesas.jComboBoxZonas.getItemAt(i).index == zone) InterfazMesas.jComboBoxZonas.setSelectedIndex(i);
            System.out.println("E2 combo=" + InterfazMesas.jComboBoxZonas.getSelectedItem() + " zones=" + ZoneManager.zonesById.keySet());
            AppConfig.errorCount = zone;
            for (int n = 1; n <= 3; n++) {
                System.out.println("E2 add " + InterfazMesas.AniadirMesa(700 + n, true, MesaDao.TYPE_TABLE, "mesa_1_horizontal.png"));
            }
            InterfazMesas.PintarMesas(true, zone);
            System.out.println("E2 comps after paint1=" + InterfazMesas.jPanelA4.getComponentCount());
        });
        Thread.sleep(300);
        TestApp.onEdt(() -> {
            InterfazMesas.PintarMesas(true, zone);
            System.out.println("E2 comps after paint2=" + InterfazMesas.jPanelA4.getComponentCount());
            Interfaz.jTabbedPaneMenu.setSelectedComponent(Interfaz.jPanelMesa);
        });
        shot("tables");
        TestApp.onEdt(() -> {
            CustomComponent c = (CustomComponent) InterfazMesas.jPanelA4.getComponent(0);
            c.DatosComandaMesa();
            System.out.println("E2 opened " + AppConfig.lastIndex + " hdr=" + Interfaz.jLabelNumMesa.getText() + " cmd=" + ComandaManager.currentComandaId);
            ArticleItem a = ProductDao.products.get(((Number) prod).intValue());
            System.out.println("E2 article " + a.name + " " + a.basePrice + " fmt " + a.sortOrder + " rate " + a.stock);
            new PanelProducto(a, null).Click();
            Calculator.pressKey("3");
            new PanelProducto(a, null).Click();
            System.out.println("E2 lines " + ComandaManager.lineNames + " q " + ComandaManager.quantities + " tot " + Interfaz.jLabelTotal.getText() + " cmd " + ComandaManager.currentComandaId);
        });
        shot("ticket");
        Thread.sleep(200);
        TestApp.onEdt(() -> { Interfaz.jTabbedPaneMenu.setSelectedComponent(Interfaz.jPanelMesa); InterfazMesas.PintarMesas(true, zone); });
        Thread.sleep(1500);
        shot("tables2");
    }
}
