/*
 * Builds two closed cash sessions on consecutive days and inserts their tickets straight into the
 * database, then drives the reports screen and checks what it shows against figures worked out
 * from those tickets. The screen covers the per-product summary, the per-session ticket table, the
 * JavaFX charts and the Excel and PDF exports. setUp fills static fields once, and every test
 * reads them: the screen, the summary table, and the session and ticket ids. Each test runs its
 * own search first, so the order the tests run in does not matter. Opening, inserting, pressing
 * and xls reading come from ReportsTicketsTest. Widgets are always changed on the EDT, and charts
 * are always read on the JavaFX thread.
 */
package galvero;

import static galvero.ReportsTicketsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTable;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.toedter.calendar.JDateChooser;

import javafx.application.Platform;
import javafx.scene.chart.Chart;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.XYChart;

/**
 * The sales summary, the tickets of the cash sessions, the closed sessions' count and the charts
 * of the reports, on two days of two cash sessions made here (and a ticket one year before).
 */
class ReportsSummaryTest {

    /**
     * DAY holds one session with three live tickets and one deleted ticket; NEXT holds a second
     * session with a single ticket.
     */
    static final String DAY = "2021-07-20", NEXT = "2021-07-21";
    static InterfazInformes reports;
    static JTable summary;
    /**
     * Ids come back from the inserts and differ between databases, so the expected rows are built
     * from them rather than written as fixed numbers.
     */
    static int session, nextSession;
    /**
     * Each field holds the id of a live ticket, used to build the expected table, sheet and chart
     * texts.
     */
    static int paidCash, paidCard, pendingOne, nextDay;

    /**
     * Gives back the menu tabs that were in front before the reports were opened, so later test
     * classes find the program as it was.
     */
    @AfterAll
    static void tearDown() throws Exception {
        close();
    }

    @BeforeAll
    static void setUp() throws Exception {
        // Must run first: it starts the program and begins the day, and every widget lookup below
        // needs the screen it returns.
        reports = open();
        summary = TestApp.widget(reports, "jTable1");
        // Each call makes a new product of format Ud, which is why the summary describes the
        // product as "Vermut RS Ud".
        int vermut = price("Vermut RS", 1.1);
        int bravas = price("Bravas RS", 2.2);
        // Both sessions run from 08:00 to 23:00 with estado 1, and the session report shows
        // exactly those times.
        session = closedSession(DAY);
        nextSession = closedSession(NEXT);
        // One bravas line of 2.20 paid in cash (method 1), so this ticket costs 2.20 and counts
        // one unit.
        paidCash = ticket(session, DAY + " 10:00:00", 1, new double[][]{{bravas, 1, 2.2}}, new double[][]{{1, 2.2}});
        // Two vermut lines, 1.10 and 3.30, give a cost of 4.40, paid by card (method 2) in one
        // payment.
        paidCard = ticket(session, DAY + " 11:00:00", 1, new double[][]{{vermut, 1, 1.1}, {vermut, 3, 3.3}}, new double[][]{{2, 4.4}});
        // An advance payment (price -1) and a line of a price that no longer exists.
        pendingOne = ticket(session, DAY + " 12:00:00", 0, new double[][]{{vermut, 1, 1.1}, {-1, 1, 5}, {999999, 2, 3}}, new double[][]{});
        // This 4.40 ticket is deleted through the program, so its two bravas units must appear in
        // no summary, chart or top-sellers list.
        ComandaManager.deleteComandas(List.of(ticket(session, DAY + " 13:00:00", 1, new double[][]{{bravas, 2, 4.4}}, new double[][]{})));
        // Three vermut units for 3.30 by card; the only ticket of the second session.
        nextDay = ticket(nextSession, NEXT + " 10:00:00", 1, new double[][]{{vermut, 3, 3.3}}, new double[][]{{2, 3.3}});
        // Session 0, exactly one year before DAY: it only feeds the chart series of the same dates
        // a year earlier.
        ticket(0, "2020-07-20 10:00:00", 1, new double[][]{{vermut, 1, 1.1}}, new double[][]{{1, 1.1}});
    }

    /**
     * Inserts a closed session for establishment 1 and gives back its generated id.
     */
    static int closedSession(String day) throws Exception {
        return ((Number) TestDatabase.value("INSERT INTO SesionesCaja (id_establecimiento, start_date, end_date, estado) VALUES (1, ?, ?, 1) RETURNING id", day + " 08:00:00", day + " 23:00:00")).intValue();
    }

    /** The summary searched by date (from, to) or, with to null, by the session of that day. */
    static void summarize(String from, String to) throws Exception {
        // Dates are parsed before entering the EDT lambda, because date throws a checked
        // exception.
        java.util.Date f = date(from), t = to == null ? null : date(to);
        TestApp.onEdt(() -> {
            try {
                // With no end date the by-session radio is chosen, so only the start date picks
                // the session.
                TestApp.<javax.swing.AbstractButton>widget(reports, t == null ? "jRadioPorsesion" : "jRadioPorfecha").doClick();
                TestApp.<JDateChooser>widget(reports, "jDateChooserFechaInicial").setDate(f);
                if (t != null) {
                    TestApp.<JDateChooser>widget(reports, "jDateChooserFechaFinal").setDate(t);
                }
                // jButton1 runs the summary search with the options set above.
                TestApp.<javax.swing.AbstractButton>widget(reports, "jButton1").doClick();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The summary rows but their date, sorted. */
    static List<String> summaryRows() {
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < summary.getRowCount(); r++) {
            List<String> c = cells(summary, r);
            // Column 2 is the date; without it the remaining cells can be compared as plain text.
            c.remove(2);
            rows.add(String.join(" | ", c));
        }
        // Sorting makes the check independent of the order the table lists the rows in.
        rows.sort(null);
        return rows;
    }

    /**
     * The two odd lines of pendingOne, the advance with price -1 and the unknown price 999999,
     * both appear as "Varios". Worked: the 999999 line has quantity 2 and total 3, so its unit
     * price shows as 1,50.
     */
    static List<String> dayRows() {
        List<String> rows = new ArrayList<>(List.of(
                paidCard + " | Vermut RS Ud | 1.0 | 1,10 € | 1,10 €",
                paidCard + " | Vermut RS Ud | 3.0 | 1,10 € | 3,30 €",
                pendingOne + " | Varios | 1.0 | 5,00 € | 5,00 €",
                pendingOne + " | Varios | 2.0 | 1,50 € | 3,00 €",
                pendingOne + " | Vermut RS Ud | 1.0 | 1,10 € | 1,10 €",
                paidCash + " | Bravas RS Ud | 1.0 | 2,20 € | 2,20 €"));
        rows.sort(null);
        return rows;
    }

    @Test
    void theSummaryOfADayAddsUpPerProductAndMatchesItsTickets() throws Exception {
        // A range of one day gives the same rows as the by-session search of DAY, because DAY's
        // session holds every ticket of that day.
        summarize(DAY, DAY);
        assertEquals(dayRows(), summaryRows());
        Map<String, Double> units = new LinkedHashMap<>();
        for (int r = 0; r < summary.getRowCount(); r++) {
            // Column 1 is the description and column 3 the quantity. Worked: vermut adds up to 1 +
            // 3 + 1 = 5 across two tickets, and the deleted bravas do not count.
            units.merge(String.valueOf(summary.getValueAt(r, 1)), (Double) summary.getValueAt(r, 3), Double::sum);
        }
        assertEquals(5.0, units.get("Vermut RS Ud"));
        assertEquals(1.0, units.get("Bravas RS Ud"));
        String total = TestApp.<JLabel>widget(reports, "jLabelTotal").getText();
        // Worked: 2.20 + 1.10 + 3.30 + 1.10 + 5.00 + 3.00 = 15.70, which includes the unpaid
        // ticket's lines.
        assertEquals("Total: 15,70 € ", total);
        // The ticket list of the same day must reach the same total: 2.20 + 4.40 + 9.10 = 15.70.
        search(DAY, DAY);
        assertEquals(total, TestApp.<JLabel>widget(list, "jLabelTotal").getText());
    }

    @Test
    void theSummaryOfACashSessionHasItsTicketsOnly() throws Exception {
        summarize(NEXT, null);
        assertEquals(List.of(nextDay + " | Vermut RS Ud | 3.0 | 1,10 € | 3,30 €"), summaryRows());
        assertEquals("Total: 3,30 € ", TestApp.<JLabel>widget(reports, "jLabelTotal").getText());
        // A day without a session empties the summary.
        Dialogs.shown.clear();
        // No session was created on that date.
        summarize("2021-07-25", null);
        assertTrue(Dialogs.text().contains("No se ha encontrado ninguna sesión"), Dialogs.text());
        assertEquals(0, summary.getRowCount());
    }

    @Test
    void theSummaryGoesToExcelWithTheSameRows() throws Exception {
        summarize(DAY, DAY);
        // The next file chooser that opens is answered with this file by the listener that
        // ReportsTicketsTest.open installed.
        File file = saveAs("resumen.xls");
        press(reports, "jButtonExcel");
        List<String> rows = xls(file);
        assertEquals("Referencia | Descripción | Fecha | Cantidad | Precio X unidad | Total", rows.get(0));
        List<String> body = new ArrayList<>();
        // Sheet row 0 is the header, rows 1 to 6 are the six lines of DAY, and row 7 holds the
        // total alone, the only non-blank cell.
        for (String row : rows.subList(1, 7)) {
            assertTrue(row.contains(" | 20/07/2021 | "), row);
            body.add(row.replace(" | 20/07/2021", ""));
        }
        body.sort(null);
        assertEquals(dayRows(), body);
        assertEquals(15.7, Double.parseDouble(rows.get(7)), 1e-9);
    }

    @Test
    void theSummaryGoesToPdfWithTheSameRows() throws Exception {
        summarize(DAY, DAY);
        // The chooser is answered with the new folder itself, and the program names the PDF there,
        // so the file is found by its name's prefix and suffix.
        File folder = saveAs("informe").getParentFile();
        saveAs = folder;
        press(reports, "jButtonPDF");
        File[] pdfs = folder.listFiles((d, n) -> n.startsWith("InformeVentas") && n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        BufferedImage page;
        try (PDDocument pdf = Loader.loadPDF(pdfs[0])) {
            assertEquals(1, pdf.getNumberOfPages());
            // The exported page is A3 wide.
            assertEquals(PDRectangle.A3.getWidth(), pdf.getPage(0).getMediaBox().getWidth());
            // The page is read back as a single image: the first image object of its resources.
            page = image(pdf.getPage(0));
        }
        // The rows in the table's order, with the quantities and amounts made above.
        ArrayList<TicketMerge> rows = new ArrayList<>();
        for (int r = 0; r < summary.getRowCount(); r++) {
            List<String> c = cells(summary, r);
            assertTrue(dayRows().contains(c.get(0) + " | " + c.get(1) + " | " + c.get(3) + " | " + c.get(4) + " | " + c.get(5)));
            // Each row is rebuilt from the table's cells: id, description, DAY, quantity cut to
            // int, unit price and total. The commas of the euro texts are turned into points
            // before parsing.
            rows.add(new TicketMerge(Integer.parseInt(c.get(0)), c.get(1), "2021-07-20", (int) Double.parseDouble(c.get(3)),
                    Double.parseDouble(c.get(4).replace(" €", "").replace(",", ".")), Double.parseDouble(c.get(5).replace(" €", "").replace(",", "."))));
        }
        // The PDF image and a fresh drawing of the same rows may only differ slightly. 40 on a 0
        // to 255 scale allows for rendering noise.
        assertTrue(difference(page, summaryPage(rows)) < 40);
        // A page with one amount changed is told apart.
        TicketMerge last = rows.get(rows.size() - 1);
        // The total is the sixth argument, read back as offset. Adding 1 to it must change the
        // drawn digits enough to exceed the threshold.
        rows.set(rows.size() - 1, new TicketMerge(last.id, last.name, last.code, last.sortOrder, last.ratio, last.offset + 1));
        assertTrue(difference(page, summaryPage(rows)) > 40);
    }

    static BufferedImage image(PDPage page) throws Exception {
        return ((PDImageXObject) page.getResources().getXObject(page.getResources().getXObjectNames().iterator().next())).getImage();
    }

    /**
     * Paints PanelResumenVentas1 onto an RGB image of 1190 × 1684. difference requires this size
     * to match the PDF's image exactly.
     */
    static BufferedImage summaryPage(ArrayList<TicketMerge> rows) {
        PanelResumenVentas1 panel = new PanelResumenVentas1(rows);
        panel.setSize(1190, 1684);
        BufferedImage image = new BufferedImage(1190, 1684, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        panel.paint(g);
        g.dispose();
        return image;
    }

    /** The largest difference of mean brightness over 3×3 squares of two pictures of one size (0 to 255). */
    static double difference(BufferedImage a, BufferedImage b) {
        assertEquals(a.getWidth(), b.getWidth());
        assertEquals(a.getHeight(), b.getHeight());
        double worst = 0;
        for (int y0 = 0; y0 + 3 <= a.getHeight(); y0 += 3) {
            for (int x0 = 0; x0 + 3 <= a.getWidth(); x0 += 3) {
                double sum = 0;
                for (int y = y0; y < y0 + 3; y++) {
                    for (int x = x0; x < x0 + 3; x++) {
                        int p = a.getRGB(x, y), q = b.getRGB(x, y);
                        // Shifts of 0, 8 and 16 take blue, green and red; the alpha byte is
                        // ignored.
                        for (int k = 0; k < 24; k += 8) {
                            sum += ((p >> k) & 255) - ((q >> k) & 255);
                        }
                    }
                }
                worst = Math.max(worst, Math.abs(sum) / 27);
            }
        }
        return worst;
    }

    @Test
    void theTicketsOfTheSessionsOfADateRangeAndTheirExcel() throws Exception {
        // The session search covers both days, so both sessions are listed.
        java.util.Date from = date(DAY), to = date(NEXT);
        TestApp.onEdt(() -> {
            try {
                TestApp.<JDateChooser>widget(reports, "jPanelSesionCajaFechaInicial").setDate(from);
                TestApp.<JDateChooser>widget(reports, "jPanelSesionCajaFechaFinal").setDate(to);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // jButton3 runs the session search with the two dates set above.
        press(reports, "jButton3");
        JTable table = TestApp.widget(reports, "jTableComnadasXSesion");
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            List<String> c = cells(table, r);
            // Only a session's first row holds Date objects in columns 2 and 3, and those are
            // formatted here so the check does not depend on their toString.
            if (table.getValueAt(r, 2) instanceof java.util.Date) {
                // A session's first row: its start and end.
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
                c.set(2, f.format(table.getValueAt(r, 2)));
                c.set(3, f.format(table.getValueAt(r, 3)));
            }
            // Cells may carry HTML markup, which is stripped so that only the text is compared.
            rows.add(String.join(" | ", c).replaceAll("<[^>]*>", ""));
        }
        // Each session gives a header row, its live tickets and a Totales row, and a row of zeros
        // separates the sessions. Worked for DAY: 3 tickets, 6 diners (2 each), cost 15,70, paid
        // 6,60 = 2,20 + 4,40, cash 2,20 and card 4,40. The pending ticket counts in the cost but
        // not in the paid amount.
        assertEquals(List.of(
                "0 | " + session + " | 2021-07-20 08:00 | 2021-07-20 23:00 | - | - | - | - | - | - | - | - | -",
                paidCash + " | " + session + " |  |  | " + paidCash + " | Barra | SI | 2 | 0 | 2,20 € | 2,20 € | 2,20 € | 0,00 €",
                paidCard + " | " + session + " |  |  | " + paidCard + " | Barra | SI | 2 | 0 | 4,40 € | 4,40 € | 0,00 € | 4,40 €",
                pendingOne + " | " + session + " |  |  | " + pendingOne + " | Barra | NO | 2 | 0 | 9,10 € | 0,00 € | 0,00 € | 0,00 €",
                "0 | " + session + " | - | Totales | 3 | - | - | 6 | 0 | 15,70 € | 6,60 € | 2,20 € | 4,40 €",
                "0 | 0 | - | - | - | - | - | - | - | - | - | - | -",
                "0 | " + nextSession + " | 2021-07-21 08:00 | 2021-07-21 23:00 | - | - | - | - | - | - | - | - | -",
                nextDay + " | " + nextSession + " |  |  | " + nextDay + " | Barra | SI | 2 | 0 | 3,30 € | 3,30 € | 0,00 € | 3,30 €",
                "0 | " + nextSession + " | - | Totales | 1 | - | - | 2 | 0 | 3,30 € | 3,30 € | 0,00 € | 3,30 €"), rows);
        File file = saveAs("sesiones.xls");
        press(reports, "jButton4");
        // The sheet leaves out the table's first two columns, and xls drops blank cells, so the
        // session and Totales rows come out shorter.
        List<String> sheet = xls(file);
        assertEquals("Turno (Inicio) | Turno (Fin) | Comanda | Mesa | Pagada | Adultos | Niños | Coste | Total pagado | Total efectivo | Total tarjeta", sheet.get(0));
        assertEquals(paidCash + " | Barra | SI | 2 | 0 | 2,20 € | 2,20 € | 2,20 € | 0,00 €", sheet.get(2));
        assertEquals("- | Totales | 1 | - | - | 2 | 0 | 3,30 € | 3,30 € | 0,00 € | 3,30 €", sheet.get(9));
    }

    // ---------------------------------------------------------------- charts

    /** The chart of that type (the combo's index) drawn for DAY - 1 to NEXT: its series as "name: x=y ...". */
    static List<String> chart(int type) throws Exception {
        java.util.Date from = date("2021-07-19"), to = date(NEXT);
        JComboBox<?> combo = TestApp.widget(reports, "jComboBoxTipoInfoGrafico");
        TestApp.onEdt(() -> {
            // The chart date choosers are static fields of InterfazInformes; both are set before
            // the combo's index is chosen.
            InterfazInformes.jDateChooserFechaInicialGraficas.setDate(from);
            InterfazInformes.jDateChooserFechaFinalGraficas.setDate(to);
            combo.setSelectedIndex(type);
        });
        return shownChart();
    }

    static List<String> shownChart() throws Exception {
        // The first child of the centre panel is the BaseChartPanel whose JavaFX scene root is the
        // chart.
        BaseChartPanel panel = (BaseChartPanel) InterfazInformes.jPanelGraficasCenter.getComponent(0);
        List<String> series = new ArrayList<>();
        CountDownLatch read = new CountDownLatch(1);
        // Runs after the chart's own runnable.
        Platform.runLater(() -> {
            // The chart's data is only read on the JavaFX thread.
            Chart chart = (Chart) panel.chartPanel.getScene().getRoot();
            series.add(chart.getTitle());
            if (chart instanceof PieChart) {
                for (PieChart.Data d : ((PieChart) chart).getData()) {
                    series.add(d.getName() + "=" + d.getPieValue());
                }
            } else {
                for (XYChart.Series<?, ?> s : ((XYChart<?, ?>) chart).getData()) {
                    List<String> points = new ArrayList<>();
                    for (XYChart.Data<?, ?> d : s.getData()) {
                        // Y values are rounded to two decimals. Worked: 15.7 / 3 tickets = 5.2333,
                        // which reads as 5.23.
                        points.add(d.getXValue() + "=" + Math.round(((Number) d.getYValue()).doubleValue() * 100) / 100.0);
                    }
                    series.add(s.getName() + ": " + String.join(", ", points));
                }
            }
            read.countDown();
        });
        // Blocks the test thread until the JavaFX runnable has filled the list.
        read.await();
        return series;
    }

    @Test
    void theChartsShowTheDaysAndValuesOfTheTickets() throws Exception {
        // Sales per day include the pending ticket: 15.7 on DAY and 3.3 on NEXT, and the day
        // before shows 0.0.
        assertEquals(List.of("Ventas totales: 2021-07-19 - 2021-07-21", "Ventas: 2021-07-19=0.0, 2021-07-20=15.7, 2021-07-21=3.3"), chart(0));
        press(reports, "jCheckBoxMediaVentas");
        // Entry 2 is the mean series added next to the sales series: 15.7 / 3 = 5.23 on DAY.
        assertEquals("Media por ticket: 2021-07-19=0.0, 2021-07-20=5.23, 2021-07-21=3.3", shownChart().get(2));
        // A second press unchecks the box, so the next chart starts without the mean series.
        press(reports, "jCheckBoxMediaVentas");

        // Worked: the units of DAY are 1 + (1 + 3) + (1 + 1 + 2) = 9, and NEXT has 3; days without
        // units get no point here.
        assertEquals(List.of("Unidades vendidas: 2021-07-19 - 2021-07-21", "Unidades vendidas: 2021-07-20=9.0, 2021-07-21=3.0"), chart(1));
        press(reports, "jCheckBoxMediaUnidadesVendidas");
        // 9 units over 3 tickets gives 3.0 per ticket on DAY; 3 over 1 gives 3.0 on NEXT.
        assertEquals("Unidades por ticket: 2021-07-20=3.0, 2021-07-21=3.0", shownChart().get(2));
        press(reports, "jCheckBoxMediaUnidadesVendidas");

        List<String> pie = chart(2);
        // One pending ticket (pendingOne) against three paid ones (paidCash, paidCard, nextDay);
        // the deleted ticket counts in neither slice.
        assertEquals(List.of("Estados de pagos: 2021-07-19 - 2021-07-21", "Pendientes (1)=1.0", "Pagadas (3)=3.0"), pie);

        // Ticket counts per day: 3 on 20/07 and 1 on 21/07. The 2020 ticket appears only in the
        // last-year series, on 20/07.
        assertEquals(List.of("Tickets emitidos: 2021-07-19 - 2021-07-21",
                "Fechas seleccionadas: 19/07=0.0, 20/07=3.0, 21/07=1.0",
                "Mismas fechas año pasado: 19/07=0.0, 20/07=1.0, 21/07=0.0"), chart(4));
    }

    @Test
    void theTopSellersFollowTheSlider() throws Exception {
        chart(3);
        JSlider slider = TestApp.widget(reports, "jSliderTopVendidos");
        // The bars are read as "name=units"; the text after the first ": " of the series holds
        // them, joined by ", ".
        List<String> top30 = slide(slider, 30);
        assertEquals("Tus 30 productos más vendidos", top30.get(0));
        List<String> bars = List.of(top30.get(1).split(": ", 2)[1].split(", "));
        // The deleted ticket's units are not counted (Bravas RS sold 1 and is among many with 1).
        assertTrue(bars.contains("Vermut RS=9.0"), bars.toString());
        // Bravas would show 3.0 if the deleted ticket's two units were counted.
        assertFalse(bars.stream().anyMatch(b -> b.startsWith("Bravas RS=") && !b.equals("Bravas RS=1.0")), bars.toString());
        assertEquals("Seleccionados (30)", TestApp.<JLabel>widget(reports, "jLabelTopVendidos").getText());
        // With 5, the five first of the 30 (by units; products with equal units may swap).
        List<String> top5 = slide(slider, 5);
        assertEquals("Tus 5 productos más vendidos", top5.get(0));
        // Only the unit values are compared, because products with equal units may come in a
        // different order.
        assertEquals(units(bars.subList(0, Math.min(5, bars.size()))), units(List.of(top5.get(1).split(": ", 2)[1].split(", "))));
    }

    /**
     * Keeps the text after the last '=', the units, so that names with '=' in them still work.
     */
    static List<String> units(List<String> bars) {
        return bars.stream().map(b -> b.substring(b.lastIndexOf('=') + 1)).toList();
    }

    /**
     * The value is set and a mouse release is sent on the EDT, and only then is the chart read.
     */
    static List<String> slide(JSlider slider, int value) throws Exception {
        TestApp.onEdt(() -> {
            slider.setValue(value);
            slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        });
        return shownChart();
    }
}
