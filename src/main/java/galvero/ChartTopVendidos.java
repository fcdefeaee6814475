/*
 * Builds a bar chart of the topSize best-selling products on the JavaFX thread through
 * Platform.runLater. The scene is sized to InterfazInformes.jPanelGraficasCenter, filled with the
 * series from the inherited getTopVendidos and handed to initFX for chartPanel.
 */
package galvero;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

public class ChartTopVendidos extends BaseChartPanel
{

    public ChartTopVendidos(final int topSize)
    {
        super();
        Platform.runLater(new Runnable()
        {
            public final void run()
            {
                // The translated pattern must keep one %d; for example, a topSize of 10 gives "Tus
                // 10 productos más vendidos".
                final String chartTitle = String.format(AppConfig.translate("Chart_TopVendidosFmt", "Tus %d productos más vendidos"), topSize);
                final CategoryAxis xAxis = new CategoryAxis();
                final NumberAxis yAxis = new NumberAxis();
                xAxis.setLabel(AppConfig.translate("Chart_NombreProducto", "Nombre producto"));
                yAxis.setLabel(AppConfig.translate("Chart_CantidadVendida", "Cantidad vendida"));
                BarChart<String, Number> bc = new BarChart<String, Number>(xAxis, yAxis);
                bc.setTitle(chartTitle);
                Scene scene = new Scene(bc, InterfazInformes.jPanelGraficasCenter.getWidth(), InterfazInformes.jPanelGraficasCenter.getHeight());
                XYChart.Series<String, Number> series = getTopVendidos(topSize);
                // The legend entry reuses the chart title.
                series.setName(chartTitle);
                bc.getData().add(series);
                initFX(chartPanel, scene);
            }
        });
    }
}
