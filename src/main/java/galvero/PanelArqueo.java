/*
 * All the work happens in the constructor. It empties the shared session cache, reads the
 * theoretical cash and card figures for the session, and builds 15 denomination rows, each
 * prefilled with the count stored for that session. It then lays out a 4 by 4 grid of counted,
 * theoretical and difference figures beside the rows, with the session's start and end dates above
 * them. Each row receives this panel and has updateJLabel called once it has been added. The value
 * labels this constructor does not set start at "0.00".
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The cash count of a closed session as a panel, for the reports: the ModalAqueo rows of notes and
 * coins with the counts stored for that session, and the counted, theoretical and difference
 * figures for cash and card. InterfazInformes shows its bodyJPanel.
 */
class PanelArqueo extends JPanel {

    /**
     * bodyJPanel holds everything shown, and the panel itself wraps only bodyJPanel.
     */
    protected JPanel bodyJPanel = new JPanel(new BorderLayout());
    protected JLabel efectivoArqueoJLabel = valueLabel();
    protected JLabel efectivoTeoricoJLabel = valueLabel();
    protected JLabel diferenciaEfectivoJLabel = valueLabel();
    protected JLabel tarjetaArqueoJLabel = valueLabel();
    protected JLabel tarjetaTeoricoJLabel = valueLabel();
    protected JLabel diferenciaTarjetaJLabel = valueLabel();
    protected JLabel totalArqueoJLabel = valueLabel();
    protected JLabel totalTeoricoJLabel = valueLabel();
    protected JLabel totalDiferenciaJLabel = valueLabel();

    PanelArqueo(CashSession session) {
        setLayout(new BorderLayout());
        // Rows sum every amount in this shared cache, so amounts left by an earlier count go first.
        SesionesCaja.sessionCache.clear();

        // {cash, card} the tickets say; the counted card figure is the same, as in ModalAqueo.
        double[] teorico = SesionesCaja.getCashAndCardTotals(session.id);
        // new BigDecimal(double) keeps the exact binary value, then HALF_UP with scale 2 gives two
        // decimals: 7.5 becomes "7.50" and 0.125 becomes "0.13".
        efectivoTeoricoJLabel.setText(new BigDecimal(teorico[0]).setScale(2, RoundingMode.HALF_UP).toString());
        tarjetaArqueoJLabel.setText(new BigDecimal(teorico[1]).setScale(2, RoundingMode.HALF_UP).toString());
        tarjetaTeoricoJLabel.setText(new BigDecimal(teorico[1]).setScale(2, RoundingMode.HALF_UP).toString());

        JPanel filas = new JPanel();
        filas.setLayout(new BoxLayout(filas, BoxLayout.PAGE_AXIS));
        List<DailyTotals> list = SesionesCaja.getAmounts(session.id, 1);
        // Billetes (false) y monedas en céntimos (true), as in ModalAqueo.
        String[] valores = {"500", "200", "100", "50", "20", "10", "5", "2", "1", "50", "20", "10", "5", "2", "1"};
        for (int i = 0; i < valores.length; i++) {
            // Indexes 9 to 14 are coins, so the second "50" is 50 cents while the fourth entry is
            // a 50 note.
            boolean centimo = i >= 9;
            JLabelEditableJPanel fila = new JLabelEditableJPanel(String.format("%s %s " + AppConfig.euroSymbol, valores[i], AppConfig.centsSuffix(valores[i], centimo)), "0", "0.00", centimo, this);
            // "20" at index 10 becomes 0.2, and "20" at index 4 stays 20.
            double price = centimo ? Double.parseDouble(valores[i]) / 100 : Double.parseDouble(valores[i]);
            // Amounts are matched by exact double equality, so a stored 0.2 matches only when it
            // is the same double as 20/100; a null list leaves every row at "0".
            DailyTotals d = list == null ? null : list.stream().filter(dT -> dT.price == price).findAny().orElse(null);
            if (d != null) {
                // The stored count is read from discount and cut to an int.
                fila.editarJFormattedTextField.setText((int) d.discount + "");
            }
            filas.add(fila);
            // Called after the count is set and the row is added, so the row's label reflects the
            // stored count.
            fila.updateJLabel(false);
        }

        // The grid fills row by row: the headers, then the cash, card and total rows.
        JPanel totales = new JPanel(new GridLayout(4, 4, 6, 6));
        totales.add(new JLabel());
        totales.add(titleLabel(AppConfig.translate("CajaArqueo", "Arqueo")));
        totales.add(titleLabel(AppConfig.translate("CajaTeorico", "Teórico")));
        totales.add(titleLabel(AppConfig.translate("CajaDiferencia", "Diferencia")));
        totales.add(titleLabel(AppConfig.translate("CajaEfectivo", "Efectivo")));
        totales.add(efectivoArqueoJLabel);
        totales.add(efectivoTeoricoJLabel);
        totales.add(diferenciaEfectivoJLabel);
        totales.add(titleLabel(AppConfig.translate("CajaTarjeta", "Tarjeta")));
        totales.add(tarjetaArqueoJLabel);
        totales.add(tarjetaTeoricoJLabel);
        totales.add(diferenciaTarjetaJLabel);
        totales.add(titleLabel(AppConfig.translate("CajaTotalArqueo", "Total Arqueo")));
        totales.add(totalArqueoJLabel);
        totales.add(totalTeoricoJLabel);
        totales.add(totalDiferenciaJLabel);
        JPanel derecha = new JPanel(new BorderLayout());
        derecha.add(totales, BorderLayout.NORTH);

        // "H" prints the hour without a leading zero, and a missing date leaves its side of the
        // range blank.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy H:mm");
        JLabel fecha = new JLabel((session.startDate == null ? "" : formato.format(session.startDate))
                + "  -  " + (session.endDate == null ? "" : formato.format(session.endDate)));
        fecha.setFont(new Font("Tahoma", 0, 14));

        bodyJPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        bodyJPanel.add(fecha, BorderLayout.NORTH);
        bodyJPanel.add(filas, BorderLayout.WEST);
        bodyJPanel.add(derecha, BorderLayout.CENTER);
        add(bodyJPanel, BorderLayout.CENTER);
    }

    private static JLabel valueLabel() {
        JLabel label = new JLabel("0.00", SwingConstants.RIGHT);
        label.setFont(new Font("Tahoma", 0, 15));
        // A lowered bevel (1) with inner padding frames each figure.
        label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(1), BorderFactory.createEmptyBorder(5, 5, 5, 7)));
        return label;
    }

    private static JLabel titleLabel(String text) {
        JLabel label = new JLabel(text, SwingConstants.RIGHT);
        // Style 1 is bold, used for the row and column headings.
        label.setFont(new Font("Tahoma", 1, 15));
        return label;
    }
}
