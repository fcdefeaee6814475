/*
 * Builds a clickable card for one parked ticket. The card has a header with the order number and
 * an optional date, an HTML table of the lines, and a total summed from those lines. One mouse
 * listener, attached to the panel and to its header and lines labels, calls abrirTicket.
 * abrirTicket points ComandaManager's shared state at this order with no table and reloads its
 * lines on the sale screen.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Card of a parked ticket (an order with no table) on InterfazMesas.jPanelA4. products holds
 * Object[]{quantity, name, unit price, discounted line total}. A click reopens the ticket in the
 * TPV.
 */
class PanelTicketAparcado extends JPanel {

    /**
     * Id of the order this card reopens; it is set once in the constructor and read by
     * abrirTicket.
     */
    private final int comandaId;

    PanelTicketAparcado(int comandaId, Timestamp fecha, List<Object[]> products) {
        this.comandaId = comandaId;
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createLineBorder(UiStyles.borderColor, 2));

        String cabecera = String.format(ComandaManager.comandaNumberLabelFormat, comandaId)
                + (fecha != null ? " - " + new SimpleDateFormat("dd/MM/yyyy H:mm").format(fecha) : "");
        JLabel jLabelCabecera = new JLabel(cabecera, JLabel.CENTER);
        jLabelCabecera.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(jLabelCabecera, BorderLayout.NORTH);

        StringBuilder lineas = new StringBuilder("<html><table width='290'>");
        // The total adds the discounted line totals in element 3, not quantity times unit price.
        // For example, lines {2.0, Café, 1.2, 2.4} and {1.0, Tostada, 2.5, 2.0} give 4.4. Elements
        // 0 and 3 are cast to double, so they must hold Double values. The unit price in element 2
        // is never shown on the card.
        double total = 0.0;
        for (Object[] p : products) {
            total += (double) p[3];
            lineas.append("<tr><td>").append(String.format(AppConfig.decimalFormat, (double) p[0]))
                    .append("</td><td>").append(p[1])
                    .append("</td><td align='right'>").append(String.format(AppConfig.decimalFormat, (double) p[3]))
                    .append("</td></tr>");
        }
        lineas.append("</table></html>");
        JLabel jLabelLineas = new JLabel(lineas.toString());
        jLabelLineas.setVerticalAlignment(JLabel.TOP);
        add(jLabelLineas, BorderLayout.CENTER);

        JLabel jLabelTotal = new JLabel(AppConfig.format2(ComandaManager.totalLabelFormat, String.format(AppConfig.decimalFormat, total)), JLabel.RIGHT);
        jLabelTotal.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(jLabelTotal, BorderLayout.SOUTH);

        MouseAdapter abrir = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                abrirTicket();
            }
        };
        addMouseListener(abrir);
        jLabelLineas.addMouseListener(abrir);
        jLabelCabecera.addMouseListener(abrir);
    }

    private void abrirTicket() {
        // The selection is cleared first so that no line of another ticket stays selected. The
        // table id is set to 0 because a parked ticket has no table. The header reuses the current
        // comensales counts.
        ComandaManager.selectedLines.clear();
        AppConfig.selectedTableId = 0;
        ComandaManager.currentComandaId = comandaId;
        ComandaManager.loadComandaLines(comandaId);
        ComandaManager.refreshComandaPanel();
        ComandaManager.showComandaHeader(comandaId, 0, ComandaManager.comensales, ComandaManager.comensalesNinios);
    }
}
