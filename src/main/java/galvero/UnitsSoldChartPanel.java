/*
 * Draws a JavaFX bar chart of units sold per day from ProductDao.unitsSoldByDate, built on the
 * JavaFX thread through Platform.runLater. One loop fills both series with the same day labels, so
 * their bars line up day by day. The per-ticket series is always computed but is shown only when
 * mediaUnidadesTicket is true.
 */
package galvero;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

/**
 * Units sold per day of the chosen dates (days without sales are left out) and, when
 * mediaUnidadesTicket is set, the units per ticket of each day.
 */
class UnitsSoldChartPanel extends BaseChartPanel {

    UnitsSoldChartPanel(final String title, final boolean mediaUnidadesTicket) {
        super();
        Platform.runLater(() -> {
            final CategoryAxis xAxis = new CategoryAxis();
            final NumberAxis yAxis = new NumberAxis();
            xAxis.setLabel(AppConfig.translate("Chart_Dias", "Días"));
            yAxis.setLabel(AppConfig.translate("Chart_Unidades", "Unidades"));
            final BarChart<String, Number> chart = new BarChart<>(xAxis, yAxis);
            chart.setTitle(title);
            Scene scene = new Scene(chart, InterfazInformes.jPanelGraficasCenter.getWidth(), InterfazInformes.jPanelGraficasCenter.getHeight());
            XYChart.Series<String, Number> units = new XYChart.Series<>();
            units.setName(AppConfig.translate("Chart_UnidadesVendidas", "Unidades vendidas"));
            XYChart.Series<String, Number> perTicket = new XYChart.Series<>();
            perTicket.setName(AppConfig.translate("Chart_MediaUnidadesTicket", "Unidades por ticket"));
            // With either date missing no query runs, and the chart is shown with empty series.
            if (from != null && to != null) {
                for (MenuOption day : ProductDao.unitsSoldByDate(UiUtils.formatDate(from), UiUtils.formatDate(to))) {
                    units.getData().add(new XYChart.Data<>(day.fecha, day.cantidad));
                    // The cast to double makes this a floating division, so 30 units over 12
                    // tickets gives 2.5. A day with no tickets plots 0 instead of dividing by
                    // zero.
                    perTicket.getData().add(new XYChart.Data<>(day.fecha, day.totalComandas == 0 ? 0 : (double) day.cantidad / day.totalComandas));
                }
            }
            chart.getData().add(units);
            if (mediaUnidadesTicket) {
                chart.getData().add(perTicket);
            }
            initFX(chartPanel, scene);
        });
    }
}
