/*
 * Draws a JavaFX line chart of daily sales over the from and to dates inherited from
 * BaseChartPanel. The chart is built on the JavaFX thread through Platform.runLater and handed to
 * initFX.
 */
package galvero;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;

/**
 * Sales total per day of the chosen dates and, when mediaVentas is set, the average ticket of
 * each day.
 */
class TotalSalesChartPanel extends BaseChartPanel {

    TotalSalesChartPanel(final String title, final boolean mediaVentas) {
        super();
        Platform.runLater(() -> {
            final CategoryAxis xAxis = new CategoryAxis();
            final NumberAxis yAxis = new NumberAxis();
            xAxis.setLabel(AppConfig.translate("Chart_Dias", "Días"));
            yAxis.setLabel(AppConfig.translate("Chart_TotalEn", "Total en") + " " + AppConfig.euroSymbol);
            final LineChart<String, Number> chart = new LineChart<>(xAxis, yAxis);
            chart.setTitle(title);
            Scene scene = new Scene(chart, InterfazInformes.jPanelGraficasCenter.getWidth(), InterfazInformes.jPanelGraficasCenter.getHeight());
            // The two series differ only in their name and in the aggregate text passed to
            // dailySeries, SUM(coste) or AVG(coste). The average series is added only when
            // mediaVentas is true.
            chart.getData().add(dailySeries("SUM(coste)", from, to, AppConfig.translate("Chart_Ventas", "Ventas"), true));
            if (mediaVentas) {
                chart.getData().add(dailySeries("AVG(coste)", from, to, AppConfig.translate("Chart_MediaPorTicket", "Media por ticket"), true));
            }
            initFX(chartPanel, scene);
        });
    }
}
