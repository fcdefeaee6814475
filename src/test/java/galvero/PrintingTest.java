/*
 * Drives the program's printing and checks what reaches the CUPS queues. The setup starts the
 * application, answers print-service dialogs with "Imprimir", creates a test zone, makes sure
 * BARRA and COCINA printers exist and saves a known ticket layout. Each test opens a table with
 * fresh products, runs the program's own methods on the Swing thread through reflection, and then
 * reads back the PDFs written under stubs/data/pdf/<queue> since the class started. It matches
 * those PDFs to the order by its number. The static fields are shared across tests: the zone, the
 * table counter, the start time, and the last matched PDF file. Tests that change the layout, the
 * company data or the zone restore them in finally blocks.
 */
package galvero;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Printing on the stand-in printers of stubs/printers.sh (CUPS): PDF queues BARRA and COCINA, raw
 * default queue CAJA. The customer ticket, the order slips per printer, the preview, the cash
 * drawer, and the printer and ticket configuration.
 */
class PrintingTest {

    /**
     * The application's main window, returned by TestApp.start and used as the target of
     * call(String).
     */
    static Interfaz main;
    /**
     * Id of the zone where openTableWith creates tables; the zone-kind test swaps it for a while
     * and restores it.
     */
    static int zone;
    static int barra, cocina;
    /**
     * Counter of tables opened in this run, used to give each table a number that has not been
     * used yet.
     */
    static int tables;
    /**
     * Time the class was loaded; PDFs modified earlier, such as those left by previous runs, are
     * ignored.
     */
    static long started = System.currentTimeMillis();
    /**
     * The PDF file that pdfs last matched, reopened by tests to check page size, images or the QR
     * code.
     */
    static File last;

    @BeforeAll
    static void setUp() throws Exception {
        main = TestApp.start();
        Dialogs.install();
        // A placeholder employee, set only when none is signed in.
        if (AppConfig.employee == null) {
            AppConfig.employee = new UserRecord(0, 1, "", "", "", "", "", "", new java.util.Date());
        }
        // The print dialog of the customer ticket is answered "Imprimir".
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            // Only dialogs whose class name contains "ServiceDialog" are answered, which is the
            // print-service dialog opened by javax.print's ServiceUI. The click is queued with
            // invokeLater so that it runs after the window-opened event has been handled.
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog && e.getSource().getClass().getName().contains("ServiceDialog")) {
                AbstractButton print = button((Container) e.getSource(), "Imprimir");
                SwingUtilities.invokeLater(print::doClick);
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
        TestDatabase.value("INSERT INTO Zonas (id_establecimiento, nombre) VALUES (1, 'PrintingTest')");
        // The zone is read back by name with MAX, so the row just inserted wins over any earlier
        // rows of the same name.
        zone = ((Number) TestDatabase.value("SELECT MAX(id) FROM Zonas WHERE nombre = 'PrintingTest'")).intValue();
        call("loadPrinterConfiguration");
        barra = printer("Barra test", "BARRA", "BARRA");
        cocina = printer("Cocina test", "COCINA", "COCINA");
        // The baseline layout: 8 wide, name, fiscal name, CIF and address shown, both phones
        // hidden, no QR. Tests that change the layout save this again when they finish.
        saveTicketLayout(8, true, true, true, true, false, false, "");
    }

    @BeforeEach
    void employeeSignedIn() throws Exception {
        // Re-enables the whole main window before each test, since a preview or a payment may
        // leave it disabled.
        TestApp.onEdt(() -> UiUtils.setContainerEnabled(main, true)); // as after an employee's login
    }

    @AfterEach
    void noDialogAnswer() {
        // Puts the default yes answer back after tests that changed it, such as printOnDemand.
        Dialogs.answer = JOptionPane.YES_OPTION;
    }

    /**
     * Returns the active printer of the kind (deleted_at null) and adds one only if there is none,
     * so reruns reuse it; a failed add fails the test.
     */
    static int printer(String name, String queue, String type) throws Exception {
        Object id = TestDatabase.value("SELECT id FROM Impresoras WHERE tipo = ? AND deleted_at IS NULL", type);
        if (id == null) {
            assertTrue(PrinterDao.addPrinter(new PrinterConfig(-1, name, queue, type, null)));
            id = TestDatabase.value("SELECT id FROM Impresoras WHERE tipo = ? AND deleted_at IS NULL", type);
        }
        return ((Number) id).intValue();
    }

    /**
     * Same depth-first search as in the payment test, but it matches any AbstractButton, so toggle
     * and check buttons are found too.
     */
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
        // Table numbers start at 9501 and rise with each call, so every call gets a new table in
        // the test zone.
        int numero = 9500 + (++tables);
        TestDatabase.value("INSERT INTO Mesas (id_establecimiento, id_zona, numero, tipo_componente, width, height, ruta_icono_mesa) VALUES (1, ?, ?, 1, 80, 80, 'mesa_1_horizontal.png')", zone, numero);
        int mesa = ((Number) TestDatabase.value("SELECT id FROM Mesas WHERE id_zona = ? AND numero = ?", zone, numero)).intValue();
        // The arguments come in triples, for example 9 values make 3 products; a trailing
        // incomplete triple is dropped by the integer division.
        int n = lines.length / 3;
        int[] priceIds = new int[n];
        String[] names = new String[n];
        double[] prices = new double[n];
        for (int i = 0; i < n; i++) {
            names[i] = (String) lines[3 * i];
            prices[i] = (Double) lines[3 * i + 1];
            // A printer id of 0 or less is stored as NULL, so that product goes on no order slip.
            TestDatabase.value("INSERT INTO Productos (id_establecimiento, nombre, id_impresora) VALUES (1, ?, ?)", lines[3 * i], ((Integer) lines[3 * i + 2]) > 0 ? lines[3 * i + 2] : null);
            // MAX(id) picks this product over older rows with the same name from earlier runs.
            Object product = TestDatabase.value("SELECT MAX(id) FROM Productos WHERE nombre = ?", lines[3 * i]);
            TestDatabase.value("INSERT INTO Precios (id_establecimiento, id_producto, precio) VALUES (1, ?, ?)", product, lines[3 * i + 1]);
            priceIds[i] = ((Number) TestDatabase.value("SELECT id FROM Precios WHERE id_producto = ?", product)).intValue();
        }
        TestApp.openTable(zone, mesa, priceIds, names, prices);
        return mesa;
    }

    /** Runs a method of the program on the Swing thread, as its widget does (target null: a static one). */
    static void call(Class<?> type, Object target, String method) throws Exception {
        // Only methods that take no parameters and are declared on the given class itself can be
        // found this way.
        Method m = type.getDeclaredMethod(method);
        m.setAccessible(true);
        TestApp.onEdt(() -> {
            try {
                m.invoke(target);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    static void call(String method) throws Exception {
        call(Interfaz.class, main, method);
    }

    /** The text of the PDFs the queue made since the test began for the order (ticket "Nº n", slip "COMANDA #n"), waiting for count of them. */
    static List<String> pdfs(String queue, int comanda, int count) throws Exception {
        // The trailing \b keeps order 12 from matching "Nº 123" or "COMANDA #120".
        Pattern mine = Pattern.compile("(Nº |COMANDA #)" + comanda + "\\b");
        List<String> texts = new ArrayList<>();
        // Up to 100 rounds of 200 ms, about 20 seconds. The list is rebuilt each round, so a file
        // is never counted twice. It may return fewer than count, and callers assert the size.
        for (int i = 0; i < 100 && texts.size() < count; i++) {
            Thread.sleep(200);
            texts.clear();
            // Only PDFs modified since this class was loaded are read.
            for (File f : new File("stubs/data/pdf/" + queue).listFiles(f -> f.lastModified() >= started && f.getName().endsWith(".pdf"))) {
                try (PDDocument d = Loader.loadPDF(f)) {
                    String text = new PDFTextStripper().getText(d);
                    if (mine.matcher(text).find()) {
                        texts.add(text);
                        // When several files match, last ends up as the last one in the directory
                        // listing.
                        last = f;
                    }
                } catch (java.io.IOException stillBeingWritten) {
                    // read again on the next round
                }
            }
        }
        return texts;
    }

    /** Saves the ticket layout through the Ticket tab, as its Save button does. */
    static void saveTicketLayout(double width, boolean name, boolean fiscal, boolean cif, boolean address, boolean phone, boolean mobile, String qr) throws Exception {
        TestApp.onEdt(() -> {
            // The widgets are static fields of the settings window, so they are set directly
            // before its save method is invoked.
            InterfazConfiguracionImpresoras.jSpinnerAnchoPapelTicket.setValue(width);
            InterfazConfiguracionImpresoras.jCheckBoxMostrarNombreEstablecimiento.setSelected(name);
            InterfazConfiguracionImpresoras.jCheckBoxMostrarNombreFiscal.setSelected(fiscal);
            InterfazConfiguracionImpresoras.jCheckBoxMostrarCIF.setSelected(cif);
            InterfazConfiguracionImpresoras.jCheckBoxMostrarDireccion.setSelected(address);
            InterfazConfiguracionImpresoras.jCheckBoxMostrarTelfFijo.setSelected(phone);
            InterfazConfiguracionImpresoras.jCheckBoxMostrarTelfMovil.setSelected(mobile);
            InterfazConfiguracionImpresoras.jTextFieldUrlQR.setText(qr);
        });
        call(InterfazConfiguracionImpresoras.class, null, "guardarConfiguracionTicket");
    }

    static String slipOf(List<String> texts) {
        // A slip is recognised by "COMANDA #"; with none found the empty string is returned, so
        // the caller's contains checks fail and show the texts.
        return texts.stream().filter(t -> t.contains("COMANDA #")).findFirst().orElse("");
    }

    static String ticketOf(List<String> texts) {
        // Any matched PDF without "COMANDA #" counts as the customer ticket.
        return texts.stream().filter(t -> !t.contains("COMANDA #")).findFirst().orElse("");
    }

    /** Prints the open table's ticket on demand (the print button of the payment panel). */
    static List<String> printOnDemand(String queue) throws Exception {
        Dialogs.answer = JOptionPane.NO_OPTION; // no copy in the kitchen
        call("refrescarVistasVentas");
        // Waits for exactly one PDF of the current order on the given queue.
        return pdfs(queue, ComandaManager.currentComandaId, 1);
    }

    @Test
    void aChargePrintsTheTicketAndOneSlipPerPrinter() throws Exception {
        // Calamares goes to the kitchen printer, Cana to the bar printer, and Pan to no printer,
        // so Pan may appear only on tickets.
        openTableWith("Calamares", 9.0, cocina, "Cana", 2.5, barra, "Pan", 1.0, 0);
        int comanda = ComandaManager.currentComandaId;
        call("checkoutPayment");
        // 12,50 is the exact total, 9.0 + 2.5 + 1.0, written with a decimal comma.
        TestApp.onEdt(() -> Interfaz.jFormattedTextFieldCobrar.setText("12,50"));
        JButton b = TestApp.widget(main, "jButtonCobrarEfectivo");
        TestApp.onEdt(b::doClick); // every question answered yes, the print dialog "Imprimir"
        // Each queue must get two PDFs for this order: its slip and one customer ticket.
        List<String> barraPdfs = pdfs("BARRA", comanda, 2), cocinaPdfs = pdfs("COCINA", comanda, 2);
        assertEquals(2, barraPdfs.size(), barraPdfs.toString());
        assertEquals(2, cocinaPdfs.size(), cocinaPdfs.toString());
        String barraSlip = slipOf(barraPdfs), cocinaSlip = slipOf(cocinaPdfs);
        assertTrue(barraSlip.contains("COMANDA #" + comanda) && barraSlip.contains("Cana"), barraSlip);
        // Each slip lists only the products of its own printer; Pan, which has no printer, is on
        // neither slip.
        assertFalse(barraSlip.contains("Calamares") || barraSlip.contains("Pan"), barraSlip);
        assertTrue(cocinaSlip.contains("Calamares"), cocinaSlip);
        assertFalse(cocinaSlip.contains("Cana") || cocinaSlip.contains("Pan"), cocinaSlip);
        // The customer ticket on the zone's printer (its kind: BARRA), and its copy in the kitchen.
        for (String ticket : Arrays.asList(ticketOf(barraPdfs), ticketOf(cocinaPdfs))) {
            assertTrue(ticket.contains("Nº " + comanda) && ticket.contains("Calamares") && ticket.contains("Cana") && ticket.contains("Pan"), ticket);
            assertTrue(ticket.contains(AppConfig.company.companyName), ticket);
        }
    }

    @Test
    void theTicketShowsTheWidthHeaderLinesAndLogoTheLayoutSwitchesOn() throws Exception {
        CompanyData f = AppConfig.company;
        // The company fields that the test overwrites, kept so that the finally block can restore
        // them.
        String[] kept = {f.fiscalName, f.cif, f.address, f.postalCode, f.city, f.province, f.phone, f.mobile};
        File logo = File.createTempFile("logo", ".png");
        // A 40 × 40 PNG written to a temporary file, to be chosen as the logo.
        BufferedImage square = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(square, "png", logo);
        // While the test runs, any dialog that contains a JFileChooser gets the logo selected and
        // approved, later on the Swing thread.
        java.awt.event.AWTEventListener chooser = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                JFileChooser c = find((Container) e.getSource());
                if (c != null) {
                    SwingUtilities.invokeLater(() -> {
                        c.setSelectedFile(logo);
                        c.approveSelection();
                    });
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(chooser, AWTEvent.WINDOW_EVENT_MASK);
        try {
            f.fiscalName = "Fiscal F3 SL";
            f.cif = "B12345678";
            f.address = "Calle Mayor 1";
            f.postalCode = "28001";
            f.city = "Madrid";
            f.province = "Madrid";
            f.phone = "910000000";
            f.mobile = "600000000";
            call(InterfazConfiguracionImpresoras.class, null, "elegirLogo");
            // Choosing a logo turns the logo checkbox on.
            assertTrue(InterfazConfiguracionImpresoras.jCheckBoxMostrarLogo.isSelected());
            // Layout 7 wide with the fiscal name and mobile phone hidden and the landline shown;
            // the checks below expect the fiscal name and mobile number to be missing from the
            // ticket.
            saveTicketLayout(7, true, false, true, true, true, false, "");
            assertEquals(7.0, ((Number) TestDatabase.value("SELECT ancho_papel FROM ConfiguracionTickets WHERE id_establecimiento = 1")).doubleValue());
            assertEquals(1, ((Number) TestDatabase.value("SELECT opcion_movil FROM ConfiguracionTickets WHERE id_establecimiento = 1")).intValue());
            // A stored photo with its option on shows that the chosen logo was saved with the
            // layout.
            assertNotNull(TestDatabase.value("SELECT foto FROM ConfiguracionTickets WHERE id_establecimiento = 1 AND opcion_foto = 1"));
            openTableWith("Croquetas", 7.5, 0);
            String ticket = printOnDemand("BARRA").get(0);
            // Postal code, city and province are expected on one line, joined by ", ".
            for (String shown : new String[]{f.companyName, "B12345678", "Calle Mayor 1", "28001, Madrid, Madrid", "Tlf: 910000000", "Croquetas"}) {
                assertTrue(ticket.contains(shown), shown + " in " + ticket);
            }
            assertFalse(ticket.contains("Fiscal F3 SL") || ticket.contains("600000000"), ticket);
            try (PDDocument d = Loader.loadPDF(last)) {
                assertEquals(175, d.getPage(0).getMediaBox().getWidth(), 1); // 7 × 25 points
                // At least one XObject in the page resources is taken as the printed logo.
                assertTrue(d.getPage(0).getResources().getXObjectNames().iterator().hasNext(), "the logo");
            }
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(chooser);
            // Turned off so that later tests print without the logo; the baseline layout is saved
            // again right after.
            InterfazConfiguracionImpresoras.jCheckBoxMostrarLogo.setSelected(false);
            f.fiscalName = kept[0]; f.cif = kept[1]; f.address = kept[2]; f.postalCode = kept[3];
            f.city = kept[4]; f.province = kept[5]; f.phone = kept[6]; f.mobile = kept[7];
            saveTicketLayout(8, true, true, true, true, false, false, "");
        }
    }

    /**
     * Depth-first search for the first JFileChooser inside a container, or null when there is
     * none.
     */
    static JFileChooser find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JFileChooser) {
                return (JFileChooser) child;
            }
            if (child instanceof Container && find((Container) child) != null) {
                return find((Container) child);
            }
        }
        return null;
    }

    @Test
    void aQrLinkPutsTheBookingQrOnTheTicket() throws Exception {
        String link = "https://reservas.example.com/booking/4711";
        try {
            saveTicketLayout(8, true, true, true, true, false, false, link);
            assertEquals(link, TestDatabase.value("SELECT link_qr FROM ConfiguracionTickets WHERE id_establecimiento = 1"));
            openTableWith("Paella", 14.0, 0);
            printOnDemand("BARRA");
            try (PDDocument d = Loader.loadPDF(last)) {
                // The page is rendered at 300 DPI and decoded with ZXing; the decoded text must
                // equal the configured link exactly.
                BufferedImage page = new PDFRenderer(d).renderImageWithDPI(0, 300);
                com.google.zxing.Result qr = new MultiFormatReader().decode(new BinaryBitmap(
                        new HybridBinarizer(new BufferedImageLuminanceSource(page))));
                assertEquals(link, qr.getText());
            }
        } finally {
            // The QR link is cleared again whether the test passes or fails.
            saveTicketLayout(8, true, true, true, true, false, false, "");
        }
    }

    @Test
    void previewShowsTheTicketAndItsCrossClosesOnlyThePreview() throws Exception {
        openTableWith("Tortilla", 6.0, 0);
        call("imprimirTicket");
        // Keeps the last displayable PrevisualizacionTicket, because earlier previews may still be
        // listed among the windows.
        PrevisualizacionTicket preview = null;
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof PrevisualizacionTicket && w.isDisplayable()) {
                preview = (PrevisualizacionTicket) w;
            }
        }
        assertNotNull(preview);
        assertTrue(preview.isVisible());
        // The main window stays disabled while the preview is open.
        assertFalse(main.isEnabled());
        ViewTicket view = (ViewTicket) TestApp.<JPanel>widget(preview, "jPanel1").getComponent(0);
        // The view's value is read as a path to the rendered image file.
        BufferedImage shown = ImageIO.read(new File(view.value));
        // The image is twice the paper width and height of ImprimirTicket.
        assertEquals(2 * ImprimirTicket.WIDTH_PAPER, shown.getWidth());
        assertEquals(2 * ImprimirTicket.alturaPapel, shown.getHeight());
        PrevisualizacionTicket p = preview;
        // Sends WINDOW_CLOSING the way the window's close button does; afterwards only the preview
        // is disposed, and the main window is enabled and still displayable.
        TestApp.onEdt(() -> p.dispatchEvent(new WindowEvent(p, WindowEvent.WINDOW_CLOSING)));
        assertFalse(preview.isDisplayable());
        assertTrue(main.isEnabled() && main.isDisplayable());
    }

    @Test
    void theCashDrawerGetsItsBytesOnTheDefaultPrinter() throws Exception {
        File out = new File("stubs/data/printers/CAJA.bin");
        // The file is removed first, so the wait below sees only the bytes written by this call.
        out.delete();
        call("openCashDrawer");
        // Waits up to about 10 seconds for the file to appear, then 300 ms more so that the write
        // can finish before the bytes are compared.
        for (int i = 0; i < 100 && !out.exists(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        // The whole file must equal this exact byte sequence.
        assertArrayEquals(new byte[]{':', ':', 0x1b, 'p', 0, '\n', 'd'}, Files.readAllBytes(out.toPath()));
    }

    /**
     * Every component of the printer list is cast to PanelImpresora; the first whose nombre
     * matches is returned, or null if none does.
     */
    static PanelImpresora row(String name) {
        for (Component c : InterfazConfiguracionImpresoras.jPanel19.getComponents()) {
            if (((PanelImpresora) c).nombre.equals(name)) {
                return (PanelImpresora) c;
            }
        }
        return null;
    }

    @Test
    void printersAreAddedSearchedEditedAndDeletedInTheSettings() throws Exception {
        JTextField nombre = TestApp.widget(Interfaz.interfazConfiguracionImpresoras, "jTextFieldNombreImpresora");
        JComboBox<String> dispositivo = TestApp.widget(Interfaz.interfazConfiguracionImpresoras, "jComboBoxDispositivo");
        JComboBox<String> tipo = TestApp.widget(Interfaz.interfazConfiguracionImpresoras, "jComboBoxTipo");
        TestApp.onEdt(() -> {
            // The form is reset with null before the new printer's fields are set.
            InterfazConfiguracionImpresoras.PintarDatosFormularioImpresora(null);
            nombre.setText("Terraza F3");
            dispositivo.setSelectedItem("TERRAZA");
            tipo.setSelectedItem("TERRAZA");
        });
        call(InterfazConfiguracionImpresoras.class, null, "guardarImpresora");
        // The saved row must carry the name, the device and the kind chosen in the form.
        Object id = TestDatabase.value("SELECT id FROM Impresoras WHERE nombre = 'Terraza F3' AND nombre_impresora = 'TERRAZA' AND tipo = 'TERRAZA'");
        assertNotNull(id);
        assertNotNull(row("Terraza F3"));
        assertNotNull(row("Barra test"));

        // A kind that already has its printer is refused.
        Dialogs.shown.clear();
        TestApp.onEdt(() -> {
            nombre.setText("Otra barra");
            dispositivo.setSelectedItem("BARRA");
            tipo.setSelectedItem("BARRA");
        });
        call(InterfazConfiguracionImpresoras.class, null, "guardarImpresora");
        // The refusal dialog names the kind, and no row is written for the second printer.
        assertTrue(Dialogs.text().contains("BARRA"), Dialogs.text());
        assertNull(TestDatabase.value("SELECT id FROM Impresoras WHERE nombre = 'Otra barra'"));

        TestApp.onEdt(() -> InterfazConfiguracionImpresoras.BuscarImpresoras("terraza f3"));
        // The lower-case query still leaves exactly one row, so the search must ignore case.
        assertEquals(1, InterfazConfiguracionImpresoras.jPanel19.getComponentCount());

        // Pressing the row fills the form; saving keeps the printer's own kind.
        JLabel label = TestApp.widget(row("Terraza F3"), "jLabelNombreImpresora");
        // A press on the row's name label loads that printer's id and name into the form.
        TestApp.onEdt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
        assertEquals(((Number) id).intValue(), InterfazConfiguracionImpresoras.idImpresora);
        assertEquals("Terraza F3", nombre.getText());
        TestApp.onEdt(() -> nombre.setText("Terraza F3b"));
        call(InterfazConfiguracionImpresoras.class, null, "guardarImpresora");
        // Saving after the edit updates the same id rather than adding a row.
        assertEquals("Terraza F3b", TestDatabase.value("SELECT nombre FROM Impresoras WHERE id = ?", id));

        Dialogs.shown.clear();
        TestApp.onEdt(() -> InterfazConfiguracionImpresoras.BuscarImpresoras(""));
        JButton eliminar = TestApp.widget(row("Terraza F3b"), "jButtonElimnar");
        // The confirmation is answered with the default yes.
        TestApp.onEdt(eliminar::doClick);
        assertTrue(Dialogs.text().contains("la impresora 'Terraza F3b'"), Dialogs.text());
        // The row is kept with deleted_at set, and it is dropped from PrinterDao's printer map and
        // from the list.
        assertNotNull(TestDatabase.value("SELECT deleted_at FROM Impresoras WHERE id = ?", id));
        assertFalse(PrinterDao.printers.containsKey(((Number) id).intValue()));
        assertNull(row("Terraza F3b"));
        assertNotNull(row("Barra test"));
    }

    @Test
    void theTicketGoesToThePrinterOfTheZonesKind() throws Exception {
        // An earlier test may have deleted its TERRAZA printer, so printer() adds a new one when
        // no active printer of that kind exists.
        int terraza = printer("Terraza zona", "TERRAZA", "TERRAZA");
        int kept = zone;
        try {
            TestDatabase.value("INSERT INTO Zonas (id_establecimiento, nombre) VALUES (1, 'Terraza F3')");
            // The zone is switched, so openTableWith places the table in a zone named 'Terraza
            // F3'.
            zone = ((Number) TestDatabase.value("SELECT MAX(id) FROM Zonas WHERE nombre = 'Terraza F3'")).intValue();
            openTableWith("Helado", 3.0, 0);
            // Opening a table in that zone makes its kind TERRAZA the current zone.
            assertEquals(Zona.TERRAZA, AppConfig.currentZone);
            assertTrue(printOnDemand("TERRAZA").get(0).contains("Helado"));
        } finally {
            zone = kept;
            // The test zone is put back and the added printer is deleted, so later tests print as
            // before.
            PrinterDao.deletePrinter(terraza);
        }
    }
}
