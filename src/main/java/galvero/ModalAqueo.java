/*
 * Shows a modal cash-count dialog that compares counted cash with the session's theoretical cash
 * and card totals, then closes the cash session on request. The constructor builds the Swing tree
 * through initComponents, adds fifteen note and coin rows to cantidadValorJPanel, and shows the
 * session's date range and theoretical amounts from SesionesCaja. A SwingWorker then fills the
 * rows from the saved count. Each row reaches back into this dialog to recompute the counted,
 * difference and total labels. Accept runs closeCashBox, which reads those labels, changes the
 * session state through SesionesCaja.lastSessionId, saves one DailyTotals per row and resets the
 * parent Interfaz to its start-of-day state.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.CompoundBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * An AWT Dialog, not a JDialog, so Swing panels are added straight to its default BorderLayout in
 * initComponents.
 */
class ModalAqueo extends Dialog {

    /**
     * Size given to every note or coin row: the list panel's width after pack(), with a fixed
     * height of 30.
     */
    private Dimension dimension;
    /**
     * Owner frame, re-enabled by both cancel and closeCashBox. closeCashBox also casts it to
     * Interfaz, so Accept assumes the owner is an Interfaz.
     */
    private Frame parent;

    protected JPanel bodyJPanel;
    /**
     * Vertical list of the fifteen JLabelEditableJPanel rows in creation order, so index 0 is the
     * 500 row. done() and closeCashBox cast every child to JLabelEditableJPanel, so nothing else
     * may be added here.
     */
    private JPanel cantidadValorJPanel;
    /**
     * Counted cash. The constructor never sets it; it keeps "0.00" until a row calls updateJLabel.
     */
    protected JLabel efectivoArqueoJLabel;
    /**
     * Theoretical cash, set once in the constructor from getCashAndCardTotals index 0.
     */
    protected JLabel efectivoTeoricoJLabel;
    /**
     * Cash difference, filled only by the row update path.
     */
    protected JLabel diferenciaEfectivoJLabel;
    /**
     * Card difference. Counted and theoretical card are set from the same value, so this row
     * compares two equal figures.
     */
    protected JLabel diferenciaTarjetaJLabel;
    /**
     * Accept button. It is enabled only for a real session (non-null, id not 0) and runs
     * closeCashBox.
     */
    private JButton jButton1;
    /**
     * Cancel button; runs cancel().
     */
    private JButton jButton2;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel21;
    private JLabel jLabel4;
    private JLabel jLabel5;
    /**
     * Shows the session's start and end times. The constructor blanks the designer sample text
     * before anything is shown.
     */
    private JLabel jLabelFecha;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel18;
    private JPanel jPanel19;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    /**
     * Card amount shown as counted. It takes the same rounded value as tarjetaTeoricoJLabel,
     * because cards are not counted by hand here.
     */
    protected JLabel tarjetaArqueoJLabel;
    protected JLabel tarjetaTeoricoJLabel;
    /**
     * Total counted. closeCashBox parses this text as the amount stored with the closed state.
     */
    protected JLabel totalArqueoJLabel;
    /**
     * Total difference. closeCashBox parses it only to decide whether to warn about a mismatch.
     */
    protected JLabel totalDiferenciaJLabel;
    protected JLabel totalTeoricoJLabel;

    
    /**
     * Passes a null session, so the full constructor falls back to
     * SesionesCaja.getCurrentSession().
     */
    ModalAqueo(Frame parent, boolean modal) {
        this(parent, modal, null);
    }

    /**
     * Builds the layout first, because every later step uses components created in initComponents.
     * It then translates texts, adds the rows, and loads theoretical totals synchronously and the
     * saved count in the background.
     */
    ModalAqueo(Frame parent, boolean modal, CashSession cashSession) {
        super(parent, modal);
        initComponents();
        
        // Each translate call takes a key and a fallback text; the fallbacks match the designer
        // texts set in initComponents.
        setTitle(AppConfig.translate("Titulo_ModalArqueo", "Arqueo"));
        jButton1.setText(AppConfig.translate("DlgBtn_Ok", "Aceptar"));
        jButton2.setText(AppConfig.translate("Ui_Cancelar", "Cancelar"));
        jLabel2.setText(AppConfig.translate("CajaDetalleEfectivo", "Detalle Efectivo"));
        jLabel4.setText(AppConfig.translate("CajaCantidad", "Cantidad"));
        jLabel5.setText(AppConfig.translate("CajaValor", "Valor"));
        jLabel10.setText(AppConfig.translate("CajaArqueo", "Arqueo"));
        jLabel11.setText(AppConfig.translate("CajaTeorico", "Teórico"));
        jLabel12.setText(AppConfig.translate("CajaDiferencia", "Diferencia"));
        jLabel13.setText(AppConfig.translate("CajaEfectivo", "Efectivo"));
        jLabel17.setText(AppConfig.translate("CajaTarjeta", "Tarjeta"));
        jLabel21.setText(AppConfig.translate("CajaTotalArqueo", "Total Arqueo"));
        
        this.parent = parent;
        // Rows sum every amount in this shared cache, so amounts left by an earlier count go first.
        SesionesCaja.sessionCache.clear();
        // getWidth() is meaningful here only because initComponents ended with pack(), which laid
        // the panel out.
        dimension = new Dimension(cantidadValorJPanel.getWidth(), 30);
        // Billetes (false) y monedas en céntimos (true)
        for (Object[] objects : new Object[][]{{"500", false}, {"200", false}, {"100", false},
        {"50", false}, {"20", false}, {"10", false}, {"5", false}, {"2", false}, {"1", false},
        {"50", true}, {"20", true}, {"10", true}, {"5", true}, {"2", true}, {"1", true}}) {
            // The caption joins the face value, the suffix from AppConfig.centsSuffix for that
            // value and kind, and AppConfig.euroSymbol. The count field starts at "0" and the
            // value label at "0.00"; the boolean tells the row whether it is a cent coin.
            JLabelEditableJPanel jLabelEditableJPanel = new JLabelEditableJPanel(String.format("%s %s " + AppConfig.euroSymbol, objects[0], AppConfig.centsSuffix(objects[0].toString(), (boolean) objects[1])), "0", "0.00", (boolean) objects[1], this);
            // "-1" is the record id for a row with no saved count. done() replaces it with the
            // matching productId, and closeCashBox parses whatever is here into
            // DailyTotals.productId.
            jLabelEditableJPanel.setName("-1");
            // The label's name holds the face value in units, used as the row's price key. For a
            // cent row "50" becomes 50.0 / 100 = "0.5" and "1" becomes "0.01"; a note row keeps
            // its text, so "500" stays "500".
            jLabelEditableJPanel.amountCoinsJLabel.setName((((boolean) objects[1]) ? "" + Double.parseDouble(objects[0].toString().trim()) / 100 : objects[0] + ""));
            // Preferred, current, minimum and maximum heights are all pinned to 30. BoxLayout
            // therefore cannot stretch rows to fill the panel, while the maximum width stays as
            // the row reports it.
            jLabelEditableJPanel.setPreferredSize(dimension);
            jLabelEditableJPanel.setSize(dimension);
            jLabelEditableJPanel.setMinimumSize(dimension);
            jLabelEditableJPanel.setMaximumSize(new Dimension(jLabelEditableJPanel.getMaximumSize().width, dimension.height));
            cantidadValorJPanel.add(jLabelEditableJPanel);
            // Revalidating after each add makes the BoxLayout lay out the new row.
            cantidadValorJPanel.revalidate();
            cantidadValorJPanel.repaint();
        }
        cantidadValorJPanel.repaint();
        ((JLabelEditableJPanel) cantidadValorJPanel.getComponent(0)).editarJFormattedTextField.grabFocus();
        // Bevel type 1 is BevelBorder.LOWERED. The inner empty border pads the text by 5 pixels on
        // three sides and 7 on the right, next to the right-aligned figures. One border instance
        // is shared by all nine labels.
        CompoundBorder border = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(1), BorderFactory.createEmptyBorder(5, 5, 5, 7));
        efectivoArqueoJLabel.setBorder(border);
        efectivoTeoricoJLabel.setBorder(border);
        diferenciaEfectivoJLabel.setBorder(border);
        tarjetaArqueoJLabel.setBorder(border);
        tarjetaTeoricoJLabel.setBorder(border);
        diferenciaTarjetaJLabel.setBorder(border);
        totalArqueoJLabel.setBorder(border);
        totalTeoricoJLabel.setBorder(border);
        totalDiferenciaJLabel.setBorder(border);
        
        // A null session argument falls back to the current session; if that is null or empty (id
        // 0, no open session), dates stay empty, the totals stay zero and Accept is disabled.
        CashSession session = cashSession == null ? SesionesCaja.getCurrentSession() : cashSession;
        // Cleared first, so a missing session shows no date instead of the designer sample text.
        jLabelFecha.setText("");
        // Index 0 is theoretical cash and index 1 is card. The zeros remain when there is no
        // session, so the labels read "0.00".
        double[] conteoEfectivoYTarjeta = new double[]{0, 0};
        // Stays null without a session, so no saved count is loaded and the rows keep their zero
        // defaults.
        SwingWorker<List<DailyTotals>, Void> worker = null;
        jButton1.setEnabled(session != null && session.id != 0);
        if (session != null && session.id != 0) {
            try {
                // A missing start or end date is shown as the current time. For example, an open
                // session that started at 9:05 today shows its start and then "now" in "dd/MM/yyyy
                // H:mm" form. A formatting failure is only printed and leaves the label blank.
                jLabelFecha.setText(new SimpleDateFormat("dd/MM/yyyy H:mm").format(session.startDate == null ? new Date() : session.startDate)
                           + "  -  " + new SimpleDateFormat("dd/MM/yyyy H:mm").format(session.endDate == null ? new Date() : session.endDate));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // closeCashBox closes whichever session id is in this static field. Setting it here
            // ties Accept to the session shown. With no session the field keeps its previous
            // value, and Accept is disabled.
            SesionesCaja.lastSessionId = session.id;
            // Runs on the calling thread before the dialog is shown, unlike the row load below.
            conteoEfectivoYTarjeta = SesionesCaja.getCashAndCardTotals(session.id);
            // A plain int copy of the id for the anonymous worker to read on its background
            // thread.
            int sessionId = session.id;
            // Carga en segundo plano el recuento guardado de billetes y monedas; the rows are
            // filled on the event thread in done().
            worker = new SwingWorker<List<DailyTotals>, Void>() {
                @Override
                protected List<DailyTotals> doInBackground() {
                    // The second argument, 1, is the same value closeCashBox stores in taxType
                    // when it saves the rows.
                    return SesionesCaja.getAmounts(sessionId, 1);
                }

                @Override
                protected void done() {
                    // get() rethrows any failure from doInBackground. The catch only prints it,
                    // and the label update after it still runs.
                    try {
                        List<DailyTotals> list;
                        // A null list leaves every row at its default. A non-null list updates
                        // only the rows whose price matches a record.
                        if ((list = get()) != null) {
                            Component[] components = cantidadValorJPanel.getComponents();
                            for (int i = 0; i < components.length; i++) {
                                // The row's price key, read back from the name set in the
                                // constructor; for example "0.5" gives 0.5.
                                double price = Double.parseDouble(((JLabelEditableJPanel) cantidadValorJPanel.getComponent(i)).amountCoinsJLabel.getName());
                                DailyTotals d;
                                // Matching uses exact double equality, so a record priced 0.5
                                // fills only the 50-cent row. If several records share a price,
                                // findAny keeps one of them.
                                if ((d = list.stream().filter(dT -> dT.price == price ? true : false).findAny().orElse(null)) != null) {
                                    // Stores the saved record's id on the row, so closeCashBox
                                    // writes the count back under the same productId instead of
                                    // -1. The count is read from discount and cast to int, and the
                                    // amount from total; these are the same fields closeCashBox
                                    // fills.
                                    cantidadValorJPanel.getComponent(i).setName(d.productId + "");
                                    ((JLabelEditableJPanel) cantidadValorJPanel.getComponent(i)).editarJFormattedTextField.setText((int) d.discount + "");
                                    ((JLabelEditableJPanel) cantidadValorJPanel.getComponent(i)).valueJLabel.setText((d.total) + "");
                                    ((JLabelEditableJPanel) cantidadValorJPanel.getComponent(i)).updateJLabel(false);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Covers both a failed load and a malformed row name; rows handled before
                        // the failure keep their new values.
                        ex.printStackTrace();
                    }
                    // Computes the counted, difference and total labels even when no row matched.
                    ((JLabelEditableJPanel) cantidadValorJPanel.getComponent(0)).updateJLabel(false);
                }
            };
        }
        // new BigDecimal(double) takes the exact binary value before rounding to two places, so
        // 7.5 shows as "7.50" and 0 as "0.00".
        efectivoTeoricoJLabel.setText(new BigDecimal(conteoEfectivoYTarjeta[0]).setScale(2, RoundingMode.HALF_UP).toString());
        // Counted card is set from the same theoretical card figure, index 1.
        tarjetaArqueoJLabel.setText(new BigDecimal(conteoEfectivoYTarjeta[1]).setScale(2, RoundingMode.HALF_UP).toString());
        tarjetaTeoricoJLabel.setText(new BigDecimal(conteoEfectivoYTarjeta[1]).setScale(2, RoundingMode.HALF_UP).toString());
        // Started only now, so the rows are computed against the theoretical labels set above.
        if (worker != null) {
            // execute() returns at once; done() later runs on the event dispatch thread, possibly
            // after the dialog is already visible.
            worker.execute();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Creates every component before any layout code refers to it. The dialog itself is
        // undecorated and fixed in size.
        jPanel5 = new JPanel();
        bodyJPanel = new JPanel();
        jPanel2 = new JPanel();
        jPanel6 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        cantidadValorJPanel = new JPanel();
        jPanel8 = new JPanel();
        jPanel9 = new JPanel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jPanel7 = new JPanel();
        jLabel2 = new JLabel();
        jPanel4 = new JPanel();
        jPanel11 = new JPanel();
        jPanel19 = new JPanel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jPanel14 = new JPanel();
        jLabel13 = new JLabel();
        efectivoArqueoJLabel = new JLabel();
        efectivoTeoricoJLabel = new JLabel();
        diferenciaEfectivoJLabel = new JLabel();
        jPanel15 = new JPanel();
        jLabel17 = new JLabel();
        tarjetaArqueoJLabel = new JLabel();
        tarjetaTeoricoJLabel = new JLabel();
        diferenciaTarjetaJLabel = new JLabel();
        jPanel10 = new JPanel();
        jSeparator1 = new JSeparator();
        jSeparator3 = new JSeparator();
        jPanel18 = new JPanel();
        jLabel21 = new JLabel();
        totalArqueoJLabel = new JLabel();
        totalTeoricoJLabel = new JLabel();
        totalDiferenciaJLabel = new JLabel();
        jPanel1 = new JPanel();
        jLabelFecha = new JLabel();

        setUndecorated(true);
        setResizable(false);
        setTitle("Arqueo");
        // Closing the window only hides and disposes the dialog. Unlike cancel(), it does not
        // re-enable the parent frame.
        addWindowListener(new WindowAdapter() {
            public final void windowClosing(WindowEvent evt) {
                setVisible(false);
                dispose();
            }
        });

        // jPanel5 is the outer white margin; bodyJPanel inside it carries a 2-pixel matte frame in
        // UiStyles.darkColor.
        jPanel5.setBackground(UiStyles.whiteText);

        bodyJPanel.setBackground(UiStyles.whiteText);
        bodyJPanel.setBorder(BorderFactory.createMatteBorder(2,2,2,2, UiStyles.darkColor));

        jPanel2.setBackground(UiStyles.whiteText);
        // jPanel2 places the buttons SOUTH, the note and coin list WEST and the totals grid
        // CENTER.
        jPanel2.setLayout(new BorderLayout());

        jPanel6.setOpaque(false);

        // Font style 0 is Font.PLAIN and 1 is Font.BOLD throughout this method.
        jButton1.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        jButton1.setText("Aceptar"); // NOI18N
        jButton1.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                closeCashBox();
            }
        });

        jButton2.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        jButton2.setText("Cancelar"); // NOI18N
        jButton2.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                cancel();
            }
        });

        // In the GroupLayout calls below, -1 is GroupLayout.DEFAULT_SIZE, -2 is PREFERRED_SIZE and
        // 32767 is Short.MAX_VALUE. A gap of (347, 32767) on each side of the buttons centers them
        // with at least 347 pixels around them.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap(347, 32767)
                .addComponent(jButton1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jButton2)
                .addContainerGap(347, 32767))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addContainerGap(-1, 32767)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton1)
                .addComponent(jButton2))
                .addContainerGap())
        );

        jPanel2.add(jPanel6, BorderLayout.SOUTH);

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new BorderLayout());

        // Both scrollbars are disabled, so rows beyond the viewport height of 500 are cut off
        // rather than scrolled to.
        jScrollPane2.setBorder(null);
        jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane2.setPreferredSize(new Dimension(37, 500));

        cantidadValorJPanel.setBackground(UiStyles.whiteText);
        // The 37-pixel sizes are designer values; the viewport and BoxLayout decide the list's
        // real width.
        cantidadValorJPanel.setMaximumSize(new Dimension(37, 10));
        cantidadValorJPanel.setMinimumSize(new Dimension(37, 10));
        cantidadValorJPanel.setPreferredSize(new Dimension(37, 10));
        // PAGE_AXIS stacks the rows top to bottom in the order the constructor adds them.
        cantidadValorJPanel.setLayout(new BoxLayout(cantidadValorJPanel, BoxLayout.PAGE_AXIS));
        jScrollPane2.setViewportView(cantidadValorJPanel);

        jPanel3.add(jScrollPane2, BorderLayout.CENTER);

        jPanel8.setOpaque(false);

        jPanel9.setOpaque(false);

        jLabel4.setBackground(new Color(204, 255, 255));
        jLabel4.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Cantidad"); // NOI18N
        jLabel4.setOpaque(true);

        jLabel5.setBackground(new Color(204, 255, 255));
        jLabel5.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("Valor"); // NOI18N
        jLabel5.setOpaque(true);

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        // The column headers keep fixed widths of 90 and 80 and are pushed to the right by a
        // flexible leading gap.
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addContainerGap(-1, 32767)
                .addComponent(jLabel4, -2, 90, -2)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel5, -2, 80, -2))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel4, -2, 23, -2)
            .addComponent(jLabel5, -2, 23, -2)
        );

        // Dark blue title bar with white text above the note and coin list.
        jPanel7.setBackground(new Color(0, 0, 153));

        jLabel2.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        jLabel2.setForeground(new Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Detalle Efectivo"); // NOI18N

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap(103, 32767)
                .addComponent(jLabel2, -2, 176, -2)
                .addContainerGap(103, 32767))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, -1, 32767)
        );

        // Stacks the title bar above the column headers, each stretched to the panel's width.
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel7, -1, -1, 32767)
                .addComponent(jPanel9, -1, -1, 32767))
                .addContainerGap())
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel7, -2, -1, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel9, -2, -1, -2)
                .addContainerGap())
        );

        jPanel3.add(jPanel8, BorderLayout.NORTH);

        jPanel2.add(jPanel3, BorderLayout.WEST);

        jPanel4.setOpaque(false);

        jPanel11.setOpaque(false);

        jPanel19.setOpaque(false);
        // AbsoluteLayout puts the three column titles at fixed x offsets of 98, 213 and 320, with
        // widths of 108, 100 and 96.
        jPanel19.setLayout(new AbsoluteLayout());

        jLabel10.setFont(new Font("Tahoma", 1, 15)); // NOI18N
        jLabel10.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel10.setText("Arqueo"); // NOI18N
        jLabel10.setMaximumSize(new Dimension(25, 25));
        jLabel10.setMinimumSize(new Dimension(25, 25));
        jLabel10.setPreferredSize(new Dimension(25, 25));
        jPanel19.add(jLabel10, new AbsoluteConstraints(98, 0, 108, -1));

        jLabel11.setFont(new Font("Tahoma", 1, 15)); // NOI18N
        jLabel11.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel11.setText("Teórico"); // NOI18N
        jLabel11.setMaximumSize(new Dimension(25, 25));
        jLabel11.setMinimumSize(new Dimension(25, 25));
        jLabel11.setPreferredSize(new Dimension(25, 25));
        jPanel19.add(jLabel11, new AbsoluteConstraints(213, 0, 100, -1));

        jLabel12.setFont(new Font("Tahoma", 1, 15)); // NOI18N
        jLabel12.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel12.setText("Diferencia"); // NOI18N
        jLabel12.setMaximumSize(new Dimension(25, 25));
        jLabel12.setMinimumSize(new Dimension(25, 25));
        jLabel12.setPreferredSize(new Dimension(25, 25));
        jPanel19.add(jLabel12, new AbsoluteConstraints(320, 0, 96, -1));

        jPanel14.setOpaque(false);

        jLabel13.setFont(new Font("Tahoma", 1, 15)); // NOI18N
        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Efectivo"); // NOI18N
        // The 95-pixel row caption width is shared with the card caption, so the numeric columns
        // below line up.
        jLabel13.setPreferredSize(new Dimension(95, 19));

        efectivoArqueoJLabel.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        efectivoArqueoJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        efectivoArqueoJLabel.setText("0.00"); // NOI18N
        efectivoArqueoJLabel.setMaximumSize(new Dimension(25, 25));
        efectivoArqueoJLabel.setMinimumSize(new Dimension(25, 25));
        efectivoArqueoJLabel.setPreferredSize(new Dimension(25, 25));

        efectivoTeoricoJLabel.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        efectivoTeoricoJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        efectivoTeoricoJLabel.setText("0.00"); // NOI18N
        efectivoTeoricoJLabel.setMaximumSize(new Dimension(25, 25));
        efectivoTeoricoJLabel.setMinimumSize(new Dimension(25, 25));
        efectivoTeoricoJLabel.setPreferredSize(new Dimension(25, 25));

        diferenciaEfectivoJLabel.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        diferenciaEfectivoJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        diferenciaEfectivoJLabel.setText("0.00"); // NOI18N
        diferenciaEfectivoJLabel.setMaximumSize(new Dimension(25, 25));
        diferenciaEfectivoJLabel.setMinimumSize(new Dimension(25, 25));
        diferenciaEfectivoJLabel.setPreferredSize(new Dimension(25, 25));

        GroupLayout jPanel14Layout = new GroupLayout(jPanel14);
        jPanel14.setLayout(jPanel14Layout);
        // Caption and three figures of 102 pixels each in a row; the trailing flexible gap absorbs
        // extra width.
        jPanel14Layout.setHorizontalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel14Layout.createSequentialGroup()
                .addComponent(jLabel13, -2, -1, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(efectivoArqueoJLabel, -2, 102, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(efectivoTeoricoJLabel, -2, 102, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(diferenciaEfectivoJLabel, -2, 102, -2)
                .addGap(0, 0, 32767))
        );
        // The caption is aligned on its own, while the three figures share one baseline.
        jPanel14Layout.setVerticalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel13, -2, -1, -2)
            .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(efectivoArqueoJLabel, -2, -1, -2)
                .addComponent(efectivoTeoricoJLabel, -2, -1, -2)
                .addComponent(diferenciaEfectivoJLabel, -2, -1, -2))
        );

        jPanel15.setOpaque(false);

        jLabel17.setFont(new Font("Tahoma", 1, 15)); // NOI18N
        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText("Tarjeta"); // NOI18N
        jLabel17.setPreferredSize(new Dimension(95, 19));

        tarjetaArqueoJLabel.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        tarjetaArqueoJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        tarjetaArqueoJLabel.setText("0.00"); // NOI18N
        tarjetaArqueoJLabel.setMaximumSize(new Dimension(25, 25));
        tarjetaArqueoJLabel.setMinimumSize(new Dimension(25, 25));
        tarjetaArqueoJLabel.setPreferredSize(new Dimension(25, 25));

        tarjetaTeoricoJLabel.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        tarjetaTeoricoJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        tarjetaTeoricoJLabel.setText("0.00"); // NOI18N
        tarjetaTeoricoJLabel.setMaximumSize(new Dimension(25, 25));
        tarjetaTeoricoJLabel.setMinimumSize(new Dimension(25, 25));
        tarjetaTeoricoJLabel.setPreferredSize(new Dimension(25, 25));

        diferenciaTarjetaJLabel.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        diferenciaTarjetaJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        diferenciaTarjetaJLabel.setText("0.00"); // NOI18N
        diferenciaTarjetaJLabel.setMaximumSize(new Dimension(25, 25));
        diferenciaTarjetaJLabel.setMinimumSize(new Dimension(25, 25));
        diferenciaTarjetaJLabel.setPreferredSize(new Dimension(25, 25));

        // Same 102-pixel column grid as the cash row, for card amounts.
        GroupLayout jPanel15Layout = new GroupLayout(jPanel15);
        jPanel15.setLayout(jPanel15Layout);
        jPanel15Layout.setHorizontalGroup(
            jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel15Layout.createSequentialGroup()
                .addComponent(jLabel17, -2, -1, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(tarjetaArqueoJLabel, -2, 102, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(tarjetaTeoricoJLabel, -2, 102, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(diferenciaTarjetaJLabel, -2, 102, -2)
                .addGap(0, 0, 32767))
        );
        jPanel15Layout.setVerticalGroup(
            jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel17, -2, -1, -2)
                .addComponent(tarjetaArqueoJLabel, -2, -1, -2)
                .addComponent(tarjetaTeoricoJLabel, -2, -1, -2)
                .addComponent(diferenciaTarjetaJLabel, -2, -1, -2))
        );

        jPanel10.setOpaque(false);

        jPanel18.setOpaque(false);

        jLabel21.setFont(new Font("Tahoma", 1, 15)); // NOI18N
        jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel21.setText("Total Arqueo"); // NOI18N

        totalArqueoJLabel.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        totalArqueoJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        totalArqueoJLabel.setText("0.00"); // NOI18N
        totalArqueoJLabel.setMaximumSize(new Dimension(25, 25));
        totalArqueoJLabel.setMinimumSize(new Dimension(25, 25));
        totalArqueoJLabel.setPreferredSize(new Dimension(25, 25));

        totalTeoricoJLabel.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        totalTeoricoJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        totalTeoricoJLabel.setText("0.00"); // NOI18N
        totalTeoricoJLabel.setMaximumSize(new Dimension(25, 25));
        totalTeoricoJLabel.setMinimumSize(new Dimension(25, 25));
        totalTeoricoJLabel.setPreferredSize(new Dimension(25, 25));

        totalDiferenciaJLabel.setFont(new Font("Tahoma", 0, 15)); // NOI18N
        totalDiferenciaJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        totalDiferenciaJLabel.setText("0.00"); // NOI18N
        totalDiferenciaJLabel.setMaximumSize(new Dimension(25, 25));
        totalDiferenciaJLabel.setMinimumSize(new Dimension(25, 25));
        totalDiferenciaJLabel.setPreferredSize(new Dimension(25, 25));

        // Totals row. Its caption has no fixed width, so the column alignment with the rows above
        // depends on the caption's text width.
        GroupLayout jPanel18Layout = new GroupLayout(jPanel18);
        jPanel18.setLayout(jPanel18Layout);
        jPanel18Layout.setHorizontalGroup(
            jPanel18Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel18Layout.createSequentialGroup()
                .addComponent(jLabel21)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(totalArqueoJLabel, -2, 102, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(totalTeoricoJLabel, -2, 102, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(totalDiferenciaJLabel, -2, 102, -2)
                .addGap(0, 52, 32767))
        );
        jPanel18Layout.setVerticalGroup(
            jPanel18Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel18Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel21)
                .addComponent(totalArqueoJLabel, -2, -1, -2)
                .addComponent(totalTeoricoJLabel, -2, -1, -2)
                .addComponent(totalDiferenciaJLabel, -2, -1, -2))
        );

        // Separators frame the totals row, with 18 pixels of space above it and 29 below.
        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jSeparator1)
                .addComponent(jSeparator3, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
            .addComponent(jPanel18, -1, -1, 32767)
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addComponent(jSeparator1, -2, 10, -2)
                .addGap(18, 18, 18)
                .addComponent(jPanel18, -2, -1, -2)
                .addGap(29, 29, 29)
                .addComponent(jSeparator3, -2, 10, -2)
                .addContainerGap(-1, 32767))
        );

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel10, GroupLayout.Alignment.TRAILING, -1, -1, 32767)
            .addComponent(jPanel14, -1, -1, 32767)
            .addComponent(jPanel15, -1, -1, 32767)
            .addComponent(jPanel19, -1, -1, 32767)
        );
        // Column titles, cash, card, then the separated totals, with a fixed 369-pixel bottom gap.
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel11Layout.createSequentialGroup()
                .addContainerGap(-1, 32767)
                .addComponent(jPanel19, -2, -1, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel14, -2, -1, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel15, -2, -1, -2)
                .addGap(26, 26, 26)
                .addComponent(jPanel10, -2, -1, -2)
                .addGap(369, 369, 369))
        );

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel11, -1, -1, 32767)
        );
        // The totals block is held at 238 pixels tall, with at least 324 pixels of space below it.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel11, -2, 238, -2)
                .addContainerGap(324, 32767))
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        jPanel1.setOpaque(false);

        jLabelFecha.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        // Designer sample only; the constructor replaces this text before the dialog is shown.
        jLabelFecha.setText("26/06/1991 11:15  -  26/06/2021 11:16"); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelFecha)
                .addContainerGap(-1, 32767))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelFecha)
                .addContainerGap())
        );

        // The date line sits above the main content; both share the body's width.
        GroupLayout bodyJPanelLayout = new GroupLayout(bodyJPanel);
        bodyJPanel.setLayout(bodyJPanelLayout);
        bodyJPanelLayout.setHorizontalGroup(
            bodyJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(bodyJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(bodyJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jPanel2, -1, -1, 32767)
                .addComponent(jPanel1, -1, -1, 32767))
                .addContainerGap())
        );
        bodyJPanelLayout.setVerticalGroup(
            bodyJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(bodyJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, -2, -1, -2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel2, -1, -1, 32767)
                .addContainerGap())
        );

        // Centers the framed body horizontally with at least 7 pixels on each side.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap(7, 32767)
                .addComponent(bodyJPanel, -2, -1, -2)
                .addContainerGap(7, 32767))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap(-1, 32767)
                .addComponent(bodyJPanel, GroupLayout.DEFAULT_SIZE, -1, 32767)
                .addContainerGap(-1, 32767))
        );

        add(jPanel5, BorderLayout.CENTER);

        // Packs to the preferred sizes; the constructor then reads the laid-out width of
        // cantidadValorJPanel.
        pack();
    }// </editor-fold>                        

    // <editor-fold defaultstate="collapsed" desc="Operations">
    private void closeCashBox() {
        // Both values default to 0, so a label that does not parse counts as no difference and as
        // a counted total of 0.
        double diferencia, arqueo;
        diferencia = arqueo = 0;
        try {
            // For example, "-3.50" gives -3.5, which is non-zero, so the confirmation begins with
            // the mismatch warning.
            diferencia = Double.parseDouble(totalDiferenciaJLabel.getText().trim());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            arqueo = Double.parseDouble(totalArqueoJLabel.getText().trim());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The dialog has a null parent, so it is centered on the screen. Choosing No or closing it
        // leaves the session and the rows untouched.
        if (JOptionPane.showConfirmDialog(null, (diferencia == 0 ? "" : AppConfig.translate("Dlg_HayDescuadreCaja", "Hay descuadre de caja \n")) + AppConfig.translate("Dlg_DeseaCerrarCajaModal", "¿Desea cerrar la caja?"), AppConfig.translate("Titulo_CierreCaja", "Cierre de caja"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Closes the session whose id was stored in the constructor, recording the counted
            // total.
            boolean b = SesionesCaja.updateState(SesionesCaja.BOX_STATE.CERRADA, SesionesCaja.lastSessionId, arqueo);
            // Success and failure both get a message, but only success goes on to save the count
            // and reset the parent.
            JOptionPane.showMessageDialog(null, !b ? AppConfig.translate("Dlg_OoopError", "Ooop ocurrio un error ") : AppConfig.translate("Dlg_CajaCerrada", "Caja Cerrada "));
            if (b) {
                Component[] components;
                // One record per row is built, rows that still count zero included. The
                // DailyTotals fields are reused as the comments beside them say, and done() reads
                // them back the same way.
                List<DailyTotals> list = new ArrayList<>();
                for (int i = 0, l = (components = cantidadValorJPanel.getComponents()).length; i < l; i++) {
                    DailyTotals d = new DailyTotals();
                    d.quantity = SesionesCaja.lastSessionId;//id sesion
                    // A row that never matched a saved record still carries "-1", so it is saved
                    // with productId -1.
                    d.productId = Integer.parseInt(cantidadValorJPanel.getComponent(i).getName().trim());//id moneda o billete
                    d.price = Double.parseDouble(((JLabelEditableJPanel) cantidadValorJPanel.getComponent(i)).amountCoinsJLabel.getName());
                    // Parsed as a double from the count field; done() casts it back to int when
                    // showing it.
                    d.discount = Double.parseDouble(((JLabelEditableJPanel) cantidadValorJPanel.getComponent(i)).editarJFormattedTextField.getText().trim());//cantidad
                    d.total = Double.parseDouble(((JLabelEditableJPanel) cantidadValorJPanel.getComponent(i)).valueJLabel.getText().trim());//monto
                    d.count = AppConfig.establishmentId;
                    d.taxType = 1;
                    list.add(d);
                }
                // Both calls receive the same list, first with false and then with true.
                SesionesCaja.saveDailyTotals(list, false);
                SesionesCaja.saveDailyTotals(list, true);
                // The frame is enabled again, then its contents are passed to
                // UiUtils.setContainerEnabled with false, leaving only the start-of-day controls
                // made visible below.
                parent.setEnabled(true);
                UiUtils.setContainerEnabled(((Interfaz) parent), false);
                ((Interfaz) parent).jLabelIniciarDia.setVisible(true);
                ((Interfaz) parent).jLabel20.setVisible(true);
                ((Interfaz) parent).jLabelCerrardia.setVisible(false);
                ((Interfaz) parent).jLabelContinuardia.setVisible(false);
                ((Interfaz) parent).jPanelModalSesion.setVisible(true);
                // After a successful close, the next login action starts a new day; the open order
                // and the zone selection are cleared.
                Interfaz.accionLogin = Interfaz.TypeLogin.INICIAR;
                ComandaManager.clearComanda();
                UiUtils.selectZone(-1);
                ((Interfaz) parent).ChceckSesionDia();
                // Disposed only after a successful close; a failed state update leaves the dialog
                // open for another try.
                dispose();
            }
        }
    }

    /**
     * Leaves the session and the counts unchanged. Unlike the window-close handler, it also
     * re-enables the parent frame.
     */
    private void cancel() {
        parent.setEnabled(true);
        dispose();
    }
    // </editor-fold>

}
