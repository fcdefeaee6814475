/*
 * Exercises invoices for tickets in the reports' ticket list, using the helpers of
 * ReportsTicketsTest to open the app, search a day, click tickets and press buttons. setUp creates
 * one priced product and four paid tickets on the same day, a known client and a fresh
 * InvoiceManager. It also adds a listener that answers the system print dialog while printing is
 * set. Tests fill the client form, check the saved Facturas and Clientes rows, and compare
 * rendered pixels: shows looks for a text sprite on a printed page, and mergedPage redraws a
 * two-ticket invoice to compare with the exported PDF. Tests share the tickets, so the invoice
 * numbers depend on which invoices exist already.
 */
package galvero;

import static galvero.ReportsTicketsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Invoices of the tickets of the reports' ticket list: the client form and its lookups, the
 * invoice number and tax breakdown, the preview, printing and the PDF of several tickets.
 */
class InvoiceTest {

    /**
     * Every ticket is dated on this day, so one search of it lists all four.
     */
    static final String DAY = "2021-08-10";
    /**
     * The product id used in the ticket lines.
     */
    static int menu;
    /**
     * Each test invoices a different ticket, since a ticket already invoiced is refused.
     */
    static int first, second, third, fourth;
    /**
     * Volatile because the test thread sets it and the AWT listener reads it on the event thread;
     * it is true only around the print button press.
     */
    static volatile boolean printing;

    @AfterAll
    static void tearDown() throws Exception {
        close();
    }

    @BeforeAll
    static void setUp() throws Exception {
        open();
        // The product's id feeds every ticket line below.
        menu = price("Menu IT", 12);
        // Lines are {product, quantity, amount}, e.g. 2×12 = 24 on the second ticket. The first
        // ticket's payment uses code 2, and its invoice later prints "Tarjeta"; the others use 1.
        first = ticket(0, DAY + " 13:00:00", 1, new double[][]{{menu, 1, 12}}, new double[][]{{2, 12}});
        second = ticket(0, DAY + " 14:00:00", 1, new double[][]{{menu, 2, 24}}, new double[][]{{1, 24}});
        third = ticket(0, DAY + " 15:00:00", 1, new double[][]{{menu, 1, 12}}, new double[][]{{1, 12}});
        fourth = ticket(0, DAY + " 16:00:00", 1, new double[][]{{menu, 1, 12}}, new double[][]{{1, 12}});
        // A client already known, as the form saves them.
        TestDatabase.value("INSERT INTO Clientes (id_establecimiento, nif, nombre, apellidos, ciudad, provincia, pais, cp) VALUES (1, 'Z1112223Q', 'Pau', 'Roig Mas', 'Girona', 'Girona', 'España', '17001')");
        // Made on the event thread; the refusal test replaces it again after writing a Facturas
        // row directly.
        TestApp.onEdt(() -> InterfazInformeTickets.facturas = new InvoiceManager());
        // The invoice's print dialog is answered "Imprimir" on the queue BARRA.
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            // Only the print service dialog matches by class name, and only while printing is set,
            // so other dialogs stay with Dialogs.
            if (printing && e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog && e.getSource().getClass().getName().contains("ServiceDialog")) {
                Container dialog = (Container) e.getSource();
                // Runs after the open event is handled: selects the queue named BARRA if the combo
                // lists it, then clicks Imprimir.
                SwingUtilities.invokeLater(() -> {
                    JComboBox<?> printers = find(dialog, JComboBox.class);
                    for (int i = 0; i < printers.getItemCount(); i++) {
                        if ("BARRA".equals(String.valueOf(printers.getItemAt(i)))) {
                            printers.setSelectedIndex(i);
                        }
                    }
                    PrintingTest.button(dialog, "Imprimir").doClick();
                });
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    /** The invoice dialog opened for the ticket, its form filled (null leaves a field as is), and saved. */
    static void invoice(int ticket, String nif, String name, String surnames, String country, String state) throws Exception {
        // The ticket must be in the list and selected before the generate button opens the client
        // modal, which is asserted visible before typing.
        search(DAY, DAY);
        clickTicket(ticket);
        press(list, "generarFacturaJButton");
        assertTrue(InterfazInformeTickets.modalDatosCliente.isVisible());
        Dialogs.shown.clear();
        TestApp.onEdt(() -> {
            InterfazInformeTickets.nifClienteTextField.setText(nif);
            InterfazInformeTickets.nombreClienteTextField.setText(name);
            InterfazInformeTickets.apellidosClienteTextField.setText(surnames);
            InterfazInformeTickets.paisesComboBox.setSelectedItem(country);
            InterfazInformeTickets.estadosComboBox.setSelectedItem(state);
        });
        // Dialogs is cleared just before, so only the messages of this save are checked.
        press(list, "nuevoCliente");
    }

    /**
     * Null when the ticket has no invoice row, which is what assertNull relies on.
     */
    static Object number(int ticket) throws Exception {
        return TestDatabase.value("SELECT num_factura FROM Facturas WHERE id_comanda = ? AND id_establecimiento = 1", ticket);
    }

    @Test
    void anInvoiceCarriesItsClientNumberAndTaxBreakdownAndIsPrinted() throws Exception {
        // A lowercase NIF; the stored one is uppercased.
        invoice(first, "y7654321k", "Marta", "Soler Vidal", "España", "Madrid");
        assertTrue(Dialogs.text().contains("Factura generada con éxito"), Dialogs.text());
        assertFalse(InterfazInformeTickets.modalDatosCliente.isVisible());
        int number = ((Number) number(first)).intValue();
        // The breakdown comes from the establishment's rate r: for a gross of 12 the base is
        // 12·100/(r+100) and the tax 12·r/(r+100). With r = 10 these are 10.91 and 1.09.
        double rate = ((Number) TestDatabase.value("SELECT impuesto FROM Establecimientos WHERE id = 1")).doubleValue();
        assertEquals("Y7654321K", TestDatabase.value("SELECT nif_cliente FROM Facturas WHERE id_comanda = ?", first));
        assertEquals(rate, ((Number) TestDatabase.value("SELECT impuesto FROM Facturas WHERE id_comanda = ?", first)).doubleValue());
        assertEquals("Marta|Soler Vidal|España|Madrid", TestDatabase.value("SELECT CONCAT_WS('|', nombre, apellidos, pais, provincia) FROM Clientes WHERE nif = 'Y7654321K'"));
        // The preview is the ticket's invoice with its client; its page shows them.
        InvoiceManager.InvoiceDocument invoice = InvoiceManager.getCurrentInvoice();
        assertEquals(first, invoice.getInvoiceId());
        // The preview shown in jPanel7 is the invoice's own view object.
        assertSame(invoice.view, InterfazInformeTickets.jPanel7.getComponent(0));
        assertEquals("Marta", invoice.getClient().name);
        // printed also asserts that the invoice has exactly one page.
        BufferedImage page = printed(invoice.view);
        java.text.DecimalFormat money = InvoiceManager.moneyFormat;
        for (String text : List.of("Marta Soler Vidal", "Y7654321K", "Madrid, España", "Tarjeta: " + money.format(12),
                "Base:", money.format(12 * 100 / (rate + 100)), "IVA " + rate + "%:", money.format(12 * rate / (rate + 100)), money.format(12) + " €")) {
            // The client's name and the total are drawn bold; the other texts are drawn in the
            // regular font.
            boolean bold = text.equals("Marta Soler Vidal") || text.equals(money.format(12) + " €");
            assertTrue(shows(page, text, bold ? ViewFactura.FONT_GENERAL_BOLD : ViewFactura.FONT_GENERAL), text);
        }
        assertTrue(shows(page, "FACTURA Nº " + number, ViewFactura.FONT_GENERAL_BIG));
        // The number printed is the stored one, not the next.
        assertFalse(shows(page, "FACTURA Nº " + (number + 1), ViewFactura.FONT_GENERAL_BIG));
        // An issued invoice must not carry the "NO EMITIDA" mark.
        assertFalse(shows(page, "NO EMITIDA", ViewFactura.FONT_GENERAL_VERY_BIG));
        // Printed on the printer chosen in the print dialog: BARRA, or the default raw CAJA when
        // another test's answer to the dialog came first.
        long before = System.currentTimeMillis() - 1000;
        printing = true;
        try {
            press(list, "imprimirFacturaJButton");
        } finally {
            printing = false;
        }
        File caja = new File("stubs/data/printers/CAJA.bin");
        File pdf = null;
        // Polls for up to 60 × 500 ms for a new PDF in the BARRA folder, stopping early once
        // CAJA.bin is newer than before.
        for (int i = 0; i < 60 && pdf == null && caja.lastModified() < before; i++) {
            Thread.sleep(500);
            File[] made = new File("stubs/data/pdf/BARRA").listFiles(f -> f.lastModified() >= before && f.getName().endsWith(".pdf"));
            pdf = made == null || made.length == 0 ? null : made[0];
        }
        // Gives the writer time to finish the file before it is read.
        Thread.sleep(500);
        if (pdf == null) {
            // The raw queue gets PostScript. ISO-8859-1 maps each byte to one char, so the prefix
            // test works on the raw bytes.
            assertTrue(new String(java.nio.file.Files.readAllBytes(caja.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%!PS"));
        } else {
            try (PDDocument d = Loader.loadPDF(pdf)) {
                assertEquals(1, d.getNumberOfPages());
                // 595 points is the A4 width; the tolerance is 1.
                assertEquals(595, d.getPage(0).getMediaBox().getWidth(), 1);
            }
        }
    }

    @Test
    void aKnownClientFoundByNifGetsTheNextInvoiceNumber() throws Exception {
        // The highest number so far; null when there are no invoices, taken as 0 below.
        Object last = TestDatabase.value("SELECT MAX(num_factura) FROM Facturas WHERE id_establecimiento = 1");
        search(DAY, DAY);
        clickTicket(second);
        press(list, "generarFacturaJButton");
        // A lowercase NIF still finds the client stored in uppercase.
        TestApp.onEdt(() -> InterfazInformeTickets.nifClienteTextField.setText("z1112223q"));
        press(list, "buscadorCliente");
        assertEquals("Pau", InterfazInformeTickets.nombreClienteTextField.getText());
        assertEquals("Roig Mas", InterfazInformeTickets.apellidosClienteTextField.getText());
        assertEquals("España", InterfazInformeTickets.paisesComboBox.getSelectedItem());
        assertEquals("Girona", InterfazInformeTickets.estadosComboBox.getSelectedItem());
        Dialogs.shown.clear();
        press(list, "nuevoCliente");
        assertTrue(Dialogs.text().contains("Factura generada con éxito"), Dialogs.text());
        assertEquals((last == null ? 0 : ((Number) last).intValue()) + 1, ((Number) number(second)).intValue());
        assertEquals("Z1112223Q", TestDatabase.value("SELECT nif_cliente FROM Facturas WHERE id_comanda = ?", second));
        // Saving an existing NIF adds no second client row.
        assertEquals(1L, ((Number) TestDatabase.value("SELECT COUNT(*) FROM Clientes WHERE nif = 'Z1112223Q'")).longValue());
        assertEquals("Pau", InvoiceManager.getCurrentInvoice().getClient().name);
        // number() returns an Object, and its string form must match the printed number.
        assertTrue(shows(printed(InvoiceManager.getCurrentInvoice().view), "FACTURA Nº " + number(second), ViewFactura.FONT_GENERAL_BIG));
    }

    @Test
    void aClientIsFoundByNameAndACountryGivesItsStates() throws Exception {
        search(DAY, DAY);
        clickTicket(third);
        press(list, "generarFacturaJButton");
        TestApp.onEdt(() -> {
            // A partial lowercase name and surname find the client by name.
            InterfazInformeTickets.nombreClienteTextField.setText("pau");
            InterfazInformeTickets.apellidosClienteTextField.setText("roig");
        });
        press(list, "buscadorClienteNombre");
        assertEquals("Z1112223Q", InterfazInformeTickets.nifClienteTextField.getText());
        assertEquals("Roig Mas", InterfazInformeTickets.apellidosClienteTextField.getText());
        // Choosing a country refills the states combo: Portugal gives 20 states, Açores first.
        TestApp.onEdt(() -> InterfazInformeTickets.paisesComboBox.setSelectedItem("Portugal"));
        assertEquals(20, InterfazInformeTickets.estadosComboBox.getItemCount());
        assertEquals("Açores", InterfazInformeTickets.estadosComboBox.getItemAt(0));
        // jButton4 closes the modal without invoicing, so the third ticket gets no Facturas row.
        press(list, "jButton4");
        assertFalse(InterfazInformeTickets.modalDatosCliente.isVisible());
        assertNull(number(third));
    }

    @Test
    void whatCannotBeInvoicedOrPrintedIsRefused() throws Exception {
        // A NIF left empty.
        invoice(fourth, "", "Ana", "Ruiz Gil", "", "");
        assertTrue(Dialogs.text().contains("Faltan parámetros"), Dialogs.text());
        // A client the database cannot keep (a NIF longer than its column) gets no invoice.
        TestApp.onEdt(() -> InterfazInformeTickets.nifClienteTextField.setText("N123456789012345678901234"));
        Dialogs.shown.clear();
        press(list, "nuevoCliente");
        assertNull(number(fourth));
        assertNull(InvoiceManager.getCurrentInvoice().getClient());
        // Nothing to print before the invoice is made.
        press(list, "jButton4");
        Dialogs.shown.clear();
        press(list, "imprimirFacturaJButton");
        assertTrue(Dialogs.text().contains("Primero hay que generarla"), Dialogs.text());
        // No ticket chosen.
        TestApp.onEdt(tickets::clearSelection);
        Dialogs.shown.clear();
        press(list, "generarFacturaJButton");
        assertTrue(Dialogs.text().contains("debes seleccionar un ticket"), Dialogs.text());
        // A ticket invoiced already.
        TestDatabase.value("INSERT INTO Facturas (id_establecimiento, id_comanda, nif_cliente, impuesto, num_factura) VALUES (1, ?, 'Z1112223Q', 10, 9000)", fourth);
        TestApp.onEdt(() -> InterfazInformeTickets.facturas = new InvoiceManager());
        search(DAY, DAY);
        clickTicket(fourth);
        Dialogs.shown.clear();
        press(list, "generarFacturaJButton");
        assertTrue(Dialogs.text().contains("La factura Nº 9000 ya ha sido generada para el cliente Z1112223Q"), Dialogs.text());
        assertFalse(InterfazInformeTickets.modalDatosCliente.isVisible());
    }

    @Test
    void theInvoicesOfTheChosenTicketsGoToOnePdf() throws Exception {
        search(DAY, DAY);
        clickTicket(third);
        TestApp.onEdt(() -> {
            // Selects the second and third tickets; the third stays the clicked one, whose preview
            // is checked at the end.
            tickets.setRowSelectionInterval(rowOf(tickets, second), rowOf(tickets, second));
            tickets.addRowSelectionInterval(rowOf(tickets, third), rowOf(tickets, third));
        });
        // The folder of the file that saveAs would produce becomes the export target, so the PDF
        // lands there.
        File folder = saveAs("facturas").getParentFile();
        saveAs = folder;
        TestApp.onEdt(() -> {
            // Opens the export dialog, chooses the selection only, then exports invoices.
            list.expTickettoExcel();
            try {
                TestApp.<AbstractButton>widget(list, "exportarSeleccionRadio").doClick();
                TestApp.<AbstractButton>widget(list, "facturaExportarButton").doClick();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Exactly one PDF whose name starts with "Factura", holding both invoices on one page.
        File[] pdfs = folder.listFiles((d, n) -> n.startsWith("Factura") && n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        BufferedImage page;
        try (PDDocument pdf = Loader.loadPDF(pdfs[0])) {
            assertEquals(1, pdf.getNumberOfPages());
            page = ReportsSummaryTest.image(pdf.getPage(0));
        }
        // Compared with a page redrawn using the real totals (24 and 12) the difference stays
        // under 40. Changing the third total by one euro pushes it over 40, so the check notices a
        // single wrong amount.
        assertTrue(ReportsSummaryTest.difference(page, mergedPage(24, 12)) < 40);
        assertTrue(ReportsSummaryTest.difference(page, mergedPage(24, 13)) > 40);
        // The ticket clicked keeps its invoice preview.
        assertEquals(third, InvoiceManager.getCurrentInvoice().getInvoiceId());
    }

    /** The invoice of the second and third tickets with those totals, as the PDF draws it. */
    static BufferedImage mergedPage(double secondTotal, double thirdTotal) throws Exception {
        // InvoiceDocument is an inner class built with m.new; the list constructor merges the
        // per-ticket documents into one view.
        InvoiceManager m = InterfazInformeTickets.facturas;
        List<InvoiceManager.InvoiceDocument> docs = new ArrayList<>();
        docs.add(m.new InvoiceDocument(m.establishmentData, second, secondTotal));
        docs.add(m.new InvoiceDocument(m.establishmentData, third, thirdTotal));
        ViewFactura view = m.new InvoiceDocument(m.establishmentData, docs).view;
        // Twice the 595×842 page size, drawn with scale 2.
        BufferedImage image = new BufferedImage(1190, 1684, BufferedImage.TYPE_INT_RGB);
        TestApp.onEdt(() -> {
            view.setSize(1190, 1684);
            // Painted twice, as on screen: the second paint must give the first one's page.
            for (int i = 0; i < 2; i++) {
                Graphics2D g = image.createGraphics();
                g.scale(2, 2);
                view.paint(g);
                g.dispose();
            }
        });
        return image;
    }

    /** The invoice's first page as its printer gets it, on white. */
    static BufferedImage printed(Printable invoice) throws Exception {
        // A white 595×842 canvas; page 0 must exist and page 1 must not, so the invoice prints on
        // one page.
        BufferedImage page = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 595, 842);
        assertEquals(Printable.PAGE_EXISTS, invoice.print(g, new PageFormat(), 0));
        assertEquals(Printable.NO_SUCH_PAGE, invoice.print(g, new PageFormat(), 1));
        g.dispose();
        return page;
    }

    /** Whether the page shows the text as the invoice draws it, in black, somewhere. */
    static boolean shows(BufferedImage page, String text, Font font) {
        // A throwaway 1×1 image supplies the font metrics before the sprite's size is known.
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        FontMetrics fm = g.getFontMetrics(font);
        // Two pixels wider than the text, so the text drawn at x = 1 keeps a pixel of margin on
        // each side.
        BufferedImage sprite = new BufferedImage(fm.stringWidth(text) + 2, fm.getHeight(), BufferedImage.TYPE_INT_RGB);
        g = sprite.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, sprite.getWidth(), sprite.getHeight());
        // These hints decide the antialiased pixel colours, which are compared exactly against the
        // page.
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.setFont(font);
        g.drawString(text, 1, fm.getAscent());
        g.dispose();
        // Only non-white sprite pixels are kept, with their position and colour, so the page's
        // background around the text is never compared.
        List<int[]> ink = new ArrayList<>();
        for (int y = 0; y < sprite.getHeight(); y++) {
            for (int x = 0; x < sprite.getWidth(); x++) {
                if ((sprite.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
                    ink.add(new int[]{x, y, sprite.getRGB(x, y)});
                }
            }
        }
        // Slides the sprite over every position of the page; a position matches only when every
        // ink pixel has exactly the same colour, and the first full match returns true.
        for (int y = 0; y + sprite.getHeight() <= page.getHeight(); y++) {
            next:
            for (int x = 0; x + sprite.getWidth() <= page.getWidth(); x++) {
                for (int[] p : ink) {
                    // Both images are TYPE_INT_RGB, so getRGB gives opaque values on both sides
                    // and the full int comparison is a colour comparison.
                    if (page.getRGB(x + p[0], y + p[1]) != p[2]) {
                        continue next;
                    }
                }
                return true;
            }
        }
        return false;
    }
}
