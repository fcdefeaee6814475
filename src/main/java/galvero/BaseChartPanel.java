/*
 * Base of the report charts. Its constructor puts the new panel into the reports screen's chart
 * area, dropping the chart shown before, and subclasses fill its JFXPanel through initFX on the
 * JavaFX thread. The data helpers query Conexion.dataSource and turn the rows into XYChart series:
 * dailySeries gives one point per calendar day, and getTopVendidos one point per product. Query
 * failures are sent back to the Swing thread as a message.
 */
package galvero;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.chart.XYChart;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A chart of the reports screen. Creating one replaces the chart shown in
 * InterfazInformes.jPanelGraficasCenter; the subclasses build their JavaFX chart with
 * Platform.runLater and hand its scene to initFX. The data is read on the JavaFX thread, so a
 * failed query is reported from here.
 */
abstract class BaseChartPanel extends JPanel {

    protected JFXPanel chartPanel;
    /**
     * The chosen dates, read when the chart is made, on the Swing thread: the date choosers parse
     * their text when read, which is not safe from the JavaFX thread.
     */
    protected final Date from = InterfazInformes.jDateChooserFechaInicialGraficas.getDate();
    protected final Date to = InterfazInformes.jDateChooserFechaFinalGraficas.getDate();

    /**
     * The field initializers for from and to run after the super call and before this body, so
     * both dates are taken before the chart area is touched.
     */
    BaseChartPanel() {
        super(new BorderLayout());
        // Creating the JFXPanel starts the JavaFX toolkit. Charts are dropped when replaced, so
        // the toolkit must stay up when none is showing.
        chartPanel = new JFXPanel();
        Platform.setImplicitExit(false);
        add(chartPanel, BorderLayout.CENTER);
        // Only one chart is shown at a time: removeAll drops the previous chart before this one is
        // added, and revalidate with repaint make the change appear.
        InterfazInformes.jPanelGraficasCenter.removeAll();
        InterfazInformes.jPanelGraficasCenter.add(this, BorderLayout.CENTER);
        InterfazInformes.jPanelGraficasCenter.revalidate();
        InterfazInformes.jPanelGraficasCenter.repaint();
    }

    protected void initFX(JFXPanel panel, Scene scene) {
        panel.setScene(scene);
    }

    /**
     * Tickets (live Comandas) per day from from to to, both included; a day without tickets counts
     * 0. Days are named dd/MM, so the same dates of another year fall on the same categories, or
     * by the whole date when stringDate is true.
     */
    protected XYChart.Series<String, Number> getTicketsVendidos(Date from, Date to, String name, boolean stringDate) {
        return dailySeries("COUNT(*)", from, to, name, stringDate);
    }

    /**
     * The n products with the most units sold.
     */
    protected XYChart.Series<String, Number> getTopVendidos(int n) {
        // The series has no name. Each product gives one point, with its source as category and
        // its rank as value, in the order topSellingProducts returns them.
        XYChart.Series<String, Number> series = new XYChart.Series<>();
        for (PriceDao product : ProductDao.topSellingProducts(n)) {
            series.getData().add(new XYChart.Data<>(product.source, product.rank));
        }
        return series;
    }

    /**
     * One value per day of the Comandas of this establishment not deleted, as the SQL aggregate
     * over them gives it (for example COUNT(*) or SUM(coste)); a day without tickets gives 0.
     */
    protected static XYChart.Series<String, Number> dailySeries(String aggregate, Date from, Date to, String name, boolean stringDate) {
        XYChart.Series<String, Number> series = new XYChart.Series<>();
        series.setName(name);
        Map<String, Number> values = new LinkedHashMap<>();
        // Without both dates the series is returned named but empty, and no query runs.
        if (from == null || to == null) {
            return series;
        }
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = Conexion.dataSource.getConnection();
            // Grouping by DATE(fecha) gives one row per calendar day. The aggregate text goes into
            // the SQL as given, while the establishment and the two dates are bound as parameters.
            ps = con.prepareStatement("SELECT DATE(fecha) AS dia, " + aggregate + " AS valor FROM Comandas"
                    + " WHERE id_establecimiento = ? AND deleted_at IS NULL"
                    + " AND DATE(fecha) >= DATE(?) AND DATE(fecha) <= DATE(?) GROUP BY dia");
            ps.setInt(1, AppConfig.establishmentId);
            ps.setString(2, UiUtils.formatDate(from));
            ps.setString(3, UiUtils.formatDate(to));
            rs = ps.executeQuery();
            while (rs.next()) {
                // Values are kept under the day string the database returns; the walk below looks
                // them up in yyyy-MM-dd form.
                values.put(rs.getString("dia"), rs.getDouble("valor"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showDataError();
            // On failure the message is shown and a named empty series is returned; the finally
            // block still closes the statement, result set and connection.
            return series;
        } finally {
            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(con);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dayMonth = new SimpleDateFormat("dd/MM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(from);
        String last = day.format(to);
        // Walks one day at a time from from to to; yyyy-MM-dd strings sort like dates, so the
        // string comparison stops on to's day. From 30/01 to 02/02 this gives 30/01, 31/01, 01/02
        // and 02/02, while a from after to gives no points.
        for (String d = day.format(calendar.getTime()); d.compareTo(last) <= 0; d = day.format(calendar.getTime())) {
            String category = stringDate ? d : dayMonth.format(calendar.getTime());
            series.getData().add(new XYChart.Data<>(category, values.getOrDefault(d, 0)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return series;
    }

    protected static void showDataError() {
        // The dialog is queued on the Swing thread because this runs on the JavaFX thread.
        SwingUtilities.invokeLater(() -> UiUtils.showSqlErrorMessage(AppConfig.translate("Ctx_DatosGrafica", "datos para la gráfica")));
    }
}
