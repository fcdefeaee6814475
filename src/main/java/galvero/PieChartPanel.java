/*
 * Counts the establishment's non-deleted tickets for each pagada value between the from and to
 * dates and shows them as a JavaFX pie chart in the report panel. All work runs through
 * Platform.runLater on the JavaFX thread. The scene is sized from jPanelGraficasCenter at that
 * moment and is handed to initFX even when the query fails.
 */
package galvero;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.chart.PieChart;

/**
 * Tickets of the chosen dates by payment state: paid, pending and passed to the PMS
 * (Comandas.pagada 1, 0 and 2).
 */
class PieChartPanel extends BaseChartPanel {

    PieChartPanel(final String title) {
        super();
        Platform.runLater(() -> {
            final PieChart chart = new PieChart();
            chart.setTitle(title);
            Scene scene = new Scene(chart, InterfazInformes.jPanelGraficasCenter.getWidth(), InterfazInformes.jPanelGraficasCenter.getHeight());
            Connection con = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            try {
                con = Conexion.dataSource.getConnection();
                // DATE() on both sides compares whole days, so both the from day and the to day
                // are included.
                ps = con.prepareStatement("SELECT pagada, COUNT(*) AS total FROM Comandas"
                        + " WHERE id_establecimiento = ? AND deleted_at IS NULL"
                        + " AND DATE(fecha) >= DATE(?) AND DATE(fecha) <= DATE(?) GROUP BY pagada");
                ps.setInt(1, AppConfig.establishmentId);
                ps.setString(2, UiUtils.formatDate(from));
                ps.setString(3, UiUtils.formatDate(to));
                rs = ps.executeQuery();
                while (rs.next()) {
                    int pagada = rs.getInt("pagada");
                    // Any pagada value other than 1 or 0 is labelled as passed. Each slice name
                    // carries its count, for example Pagadas (12).
                    String name = pagada == 1 ? AppConfig.translate("Chart_Pagadas", "Pagadas")
                            : pagada == 0 ? AppConfig.translate("Chart_Pendientes", "Pendientes")
                            : AppConfig.translate("Chart_Traspasadas", "Traspasadas");
                    chart.getData().add(new PieChart.Data(name + " (" + rs.getInt("total") + ")", rs.getInt("total")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the chart is still shown, either empty or with the slices read before
                // the error.
                showDataError();
            } finally {
                Conexion.Cerrar(ps, rs, null);
                Conexion.CerrarConnection(con);
            }
            initFX(chartPanel, scene);
        });
    }
}
