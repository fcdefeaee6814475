package galvero;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Printing on the stand-in printers of stubs/printers.sh (CUPS): PDF queues BARRA and COCINA, raw
 * default queue CAJA. The customer ticket, the order slips per printer, the preview, the cash
 * drawer, and the printer and ticket configuration.
 */
class PrintingTest {

    static Interfaz main;
    static int zone;
    static int barra, cocina;
    static int tables;

    @BeforeAll
    static void setUp() throws Exception {
        main = TestApp.start();
        Dialogs.install();
        if (AppConfig.configuration == null) {
            AppConfig.configuration = new UserRecord(0, 1, "", "", "", "", "", "", new java.util.Date());
        }
        // The print dialog of the customer ticket is answered "Print".
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog && e.getSource().getClass().getName().contains("ServiceDialog")) {
                AbstractButton print = button((Container) e.getSource(), "Print");
                SwingUtilities.invokeLater(print::doClick);
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
        TestDatabase.value("INSERT INTO Zonas (id_establecimiento, nombre) VALUES (1, 'PrintingTest')");
        zone = ((Number) TestDatabase.value("SELECT MAX(id) FROM Zonas WHERE nombre = 'PrintingTest'")).intValue();
        barra = printer("Barra test", "BARRA", "BARRA");
        cocina = printer("Cocina test", "COCINA", "COCINA");
    }

    @AfterEach
    void noDialogAnswer() {
        Dialogs.answer = JOptionPane.YES_OPTION;
    }

    static int printer(String name, String queue, String type) throws Exception {
        Object id = TestDatabase.value("SELECT id FROM Impresoras WHERE tipo = ? AND deleted_at IS NULL", type);
        if (id == null) {
            assertTrue(PrinterDao.addPrinter(new PrinterConfig(-1, name, queue, type, null)));
            id = TestDatabase.value("SELECT id FROM Impresoras WHERE tipo = ? AND deleted_at IS NULL", type);
        }
        return ((Number) id).intValue();
    }

    static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** A table of the test zone with one unit of each product (name, price, printer id or 0). */
    static int openTableWith(Object... lines) throws Exception {
        int numero = 9500 + (++tables);
        TestDatabase.value("INSERT INTO Mesas (id_establecimiento, id_zona, numero, tipo_componente, width, height, ruta_icono_mesa) VALUES (1, ?, ?, 1, 80, 80, 'mesa_1_horizontal.png')", zone, numero);
        int mesa = ((Number) TestDatabase.value("SELECT id FROM Mesas WHERE id_zona = ? AND numero = ?", zone, numero)).intValue();
        int n = lines.length / 3;
        int[] priceIds = new int[n];
        for (int i = 0; i < n; i++) {
            TestDatabase.value("INSERT INTO Productos (id_establecimiento, nombre, id_impresora) VALUES (1, ?, ?)", lines[3 * i], ((Integer) lines[3 * i + 2]) > 0 ? lines[3 * i + 2] : null);
            Object product = TestDatabase.value("SELECT MAX(id) FROM Productos WHERE nombre = ?", lines[3 * i]);
            TestDatabase.value("INSERT INTO Precios (id_establecimiento, id_producto, precio) VALUES (1, ?, ?)", product, lines[3 * i + 1]);
            priceIds[i] = ((Number) TestDatabase.value("SELECT id FROM Precios WHERE id_producto = ?", product)).intValue();
        }
        TestApp.onEdt(() -> {
            PriceDao.loadPrices();
            ProductDao.loadProducts();
            UiUtils.selectZone(zone);
            InterfazMesas.PintarMesas(true, zone);
            for (Component c : InterfazMesas.jPanelA4.getComponents()) {
                if (((CustomComponent) c).Datos.id == mesa) {
                    ((CustomComponent) c).DatosComandaMesa();
                }
            }
            for (int i = 0; i < n; i++) {
                if (ComandaManager.quantities.isEmpty()) {
                    Interfaz.PonerMesaComoOcupada(AppConfig.lastIndex);
                }
                ComandaManager.addProduct(priceIds[i], (String) lines[3 * i], 1, (Double) lines[3 * i + 1]);
            }
        });
        return mesa;
    }

    static void call(String method) throws Exception {
        java.lang.reflect.Method m = Interfaz.class.getDeclaredMethod(method);
        m.setAccessible(true);
        TestApp.onEdt(() -> {
            try {
                m.invoke(main);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The text of each PDF the queue made after since, waiting for count of them. */
    static List<String> pdfs(String queue, long since, int count) throws Exception {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            File[] files = new File("stubs/data/pdf/" + queue).listFiles(f -> f.lastModified() >= since && f.getName().endsWith(".pdf"));
            if (files != null && files.length >= count) {
                Thread.sleep(500);
                Arrays.sort(files);
                for (File f : files) {
                    try (PDDocument d = Loader.loadPDF(f)) {
                        texts.add(new PDFTextStripper().getText(d));
                    }
                }
                return texts;
            }
            Thread.sleep(200);
        }
        return texts;
    }

    @Test
    void aChargePrintsTheTicketAndOneSlipPerPrinter() throws Exception {
        openTableWith("Calamares", 9.0, cocina, "Cana", 2.5, barra, "Pan", 1.0, 0);
        int comanda = ComandaManager.currentComandaId;
        long since = System.currentTimeMillis() - 1000;
        call("checkoutPayment");
        TestApp.onEdt(() -> Interfaz.jFormattedTextFieldCobrar.setText("12,50"));
        javax.swing.JButton b = TestApp.widget(main, "jButtonCobrarEfectivo");
        TestApp.onEdt(b::doClick);
        System.out.println("DIALOGS " + Dialogs.text());
        System.out.println("BARRA " + pdfs("BARRA", since, 2));
        System.out.println("COCINA " + pdfs("COCINA", since, 2));
    }
}
