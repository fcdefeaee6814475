package galvero;

import java.util.Date;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.chart.AreaChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

/**
 * Area chart comparing the tickets of the chosen date range with the same dates one year earlier.
 */
public class ChartTicketsVendidos extends BaseChartPanel
{

    public ChartTicketsVendidos(final String title, final boolean stringDate)
    {
        super();
        // The dates of a year earlier are read here, on the Swing thread, like from and to.
        final Date[] dates = UiUtils.getDateRange(InterfazInformes.jDateChooserFechaInicialGraficas, InterfazInformes.jDateChooserFechaFinalGraficas);
        // JavaFX nodes must be created on the JavaFX application thread. Because of that, the
        // chart is built after this constructor returns.
        Platform.runLater(new Runnable()
        {
            public final void run()
            {
                final CategoryAxis xAxis = new CategoryAxis(); // we are gonna plot against time
                final NumberAxis yAxis = new NumberAxis();
                xAxis.setLabel(AppConfig.translate("Chart_DiasMes", "Días del mes"));
                yAxis.setLabel(AppConfig.translate("Chart_NumeroTickets", "Número de tickets"));
                final AreaChart<String, Number> ac = new AreaChart<String, Number>(xAxis, yAxis);
                ac.setTitle(title);
                // The scene is sized from the panel as it is when the runnable executes.
                Scene scene = new Scene(ac, InterfazInformes.jPanelGraficasCenter.getWidth(), InterfazInformes.jPanelGraficasCenter.getHeight());

                // dates range
                XYChart.Series<String, Number> series1 = getTicketsVendidos(from, to, AppConfig.translate("Chart_FechasSeleccionadas", "Fechas seleccionadas"), stringDate);

                // last year dates range
                // dates[0] and dates[1] are the start and end of the range returned by
                // UiUtils.getDateRange.
                XYChart.Series<String, Number> series2 = getTicketsVendidos(dates[0], dates[1], AppConfig.translate("Chart_MismasFechasAnioPasado", "Mismas fechas año pasado"), stringDate);

                ac.getData().addAll(series1, series2);
                initFX(chartPanel, scene);
            }
        });
    }
}
