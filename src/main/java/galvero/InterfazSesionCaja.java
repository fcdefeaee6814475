/*
 * Drives the till session of a point-of-sale screen through its phases: create or find the day's
 * session, count the opening cash, open it, mark it pending close, and then close it or cancel the
 * closing. The panel has two tabs, and an AncestorListener on each reloads data from SesionesCaja
 * whenever that tab becomes visible. All session state lives in the static SesionesCaja fields
 * lastSessionId, the row every query and update targets, and currentSessionId, which this panel
 * treats as a phase marker of 0, 1 or 2. A session must first be found or created, which sets
 * lastSessionId, before the Continuar, Cerrar sesion, Cerrar caja and cancel buttons act on it.
 * Those four handlers write the new state through SesionesCaja.updateState and change the buttons
 * only when it returns true.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Holds two tabs: "Sesion" creates or reaches the day's session, and "Caja sesion" shows the
 * opening and closing cash counts with the phase buttons.
 */
class InterfazSesionCaja extends JPanel {

    private JButton jButtonCancelarCierre;
    private JButton jButtonCerrarCaja;
    private JButton jButtonCerrarSesion;
    private JButton jButtonContinuar;
    private JButton jButtonCrearInicioCaja;
    private JButton jButtonVerCajaSesionActual;
    /**
     * This field and the static labels and panels below are shared by every instance, so each
     * constructor call replaces them; the static showAmounts writes into them.
     */
    protected static JLabel jLabel1;
    private JLabel jLabelBeneficio;
    protected static JLabel jLabelSaldoInicio;
    protected static JLabel jLabelSaldoRealCierre;
    private JLabel jLabelSaldoTeoricoDeCierre;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanelBottom;
    protected static JPanel jPanelCajaCierre;
    protected static JPanel jPanelCajaInicio;
    private JPanel jPanelCajaSesion;
    private JPanel jPanelCenter;
    private JPanel jPanelSesion;
    private JPanel jPanelTop;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;

    /**
     * Builds the component tree, wires the listeners and hides the buttons that belong to later
     * phases. At the end it replaces every literal caption with AppConfig.translate, passing the
     * same literal as the default.
     */
    public InterfazSesionCaja() {

        jTabbedPane1 = new JTabbedPane();
        jPanelSesion = new JPanel();
        jPanel2 = new JPanel();
        jButtonCrearInicioCaja = new JButton();
        jButtonVerCajaSesionActual = new JButton();
        jPanelCajaSesion = new JPanel();
        jPanelTop = new JPanel();
        jLabel1 = new JLabel();
        jPanelCenter = new JPanel();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        jPanelCajaInicio = new JPanel();
        jPanelCajaCierre = new JPanel();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        jLabelSaldoInicio = new JLabel();
        jLabelBeneficio = new JLabel();
        jLabelSaldoTeoricoDeCierre = new JLabel();
        jPanel6 = new JPanel();
        jLabelSaldoRealCierre = new JLabel();
        jPanelBottom = new JPanel();
        jButtonCerrarSesion = new JButton();
        jButtonContinuar = new JButton();
        jButtonCerrarCaja = new JButton();
        jButtonCancelarCierre = new JButton();

        setLayout(new BorderLayout());

        // ancestorAdded fires whenever this panel becomes visible, and in a JTabbedPane that
        // includes each selection of its tab, so the create and view buttons are refreshed from
        // the stored current session on every visit.
        jPanelSesion.addAncestorListener(new AncestorListener() {

            @Override
            public final void ancestorMoved(AncestorEvent event) {
            }

            @Override
            public final void ancestorAdded(AncestorEvent event) {
                loadCurrentSession();
            }

            @Override
            public final void ancestorRemoved(AncestorEvent event) {
            }
        });
        jPanelSesion.setLayout(new BorderLayout());

        jButtonCrearInicioCaja.setText("Crear sesion del dia");
        jButtonCrearInicioCaja.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent event) {
                createDailySession();
            }
        });

        jButtonVerCajaSesionActual.setText("Ver caja Sesion actual");
        jButtonVerCajaSesionActual.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent event) {
                showCashTab();
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // -1 is GroupLayout.DEFAULT_SIZE and 32767 is Short.MAX_VALUE, so inside the non-resizable
        // parallel group both buttons stretch to the wider one's width; the trailing 833 gap keeps
        // them at the left.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jButtonVerCajaSesionActual, -1, -1, 32767).addComponent(jButtonCrearInicioCaja, -1, -1, 32767)).addContainerGap(833, 32767)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(jButtonCrearInicioCaja).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jButtonVerCajaSesionActual).addContainerGap(499, 32767)));

        jPanelSesion.add(jPanel2, "Center");

        jTabbedPane1.addTab("Sesion", jPanelSesion);

        // Same trigger for the cash tab: each time it shows, onCashTabShown reloads the session
        // header and rebuilds both coin panels.
        jPanelCajaSesion.addAncestorListener(new AncestorListener() {

            @Override
            public final void ancestorMoved(AncestorEvent event) {
            }

            @Override
            public final void ancestorAdded(AncestorEvent event) {
                onCashTabShown();
            }

            @Override
            public final void ancestorRemoved(AncestorEvent event) {
            }
        });
        jPanelCajaSesion.setLayout(new BorderLayout());

        jPanelTop.setBackground(new Color(255, 255, 255));

        // Style 1 is Font.BOLD; this label later shows the session's formatted start date.
        jLabel1.setFont(new Font("Tahoma", 1, 18));

        GroupLayout jPanelTopLayout = new GroupLayout(jPanelTop);
        jPanelTop.setLayout(jPanelTopLayout);
        jPanelTopLayout.setHorizontalGroup(jPanelTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelTopLayout.createSequentialGroup().addContainerGap().addComponent(jLabel1, -1, 960, 32767).addContainerGap()));
        jPanelTopLayout.setVerticalGroup(jPanelTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelTopLayout.createSequentialGroup().addContainerGap().addComponent(jLabel1, -1, 78, 32767).addContainerGap()));

        jPanelCajaSesion.add(jPanelTop, "North");

        jPanelCenter.setLayout(new BorderLayout());

        // The border's 0, 0 arguments are the default title justification and position;
        // setBorderTitle replaces the title at the end of the constructor.
        jPanelCajaInicio.setBorder(BorderFactory.createTitledBorder(null, "Control de apertura de caja", 0, 0, new Font("Tahoma", 0, 14)));
        jPanelCajaInicio.setPreferredSize(new Dimension(490, 298));
        // Axis 3 is BoxLayout.PAGE_AXIS, so the PanelMoneda rows added later stack vertically.
        jPanelCajaInicio.setLayout(new BoxLayout(jPanelCajaInicio, 3));

        jPanelCajaCierre.setBorder(BorderFactory.createTitledBorder(null, "Control de cierre de caja", 0, 0, new Font("Tahoma", 0, 14)));
        jPanelCajaCierre.setPreferredSize(new Dimension(490, 298));
        jPanelCajaCierre.setLayout(new BoxLayout(jPanelCajaCierre, 3));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The opening and closing panels sit side by side with a zero gap and stretch together
        // inside the scroll pane.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jPanelCajaInicio, -1, -1, 32767).addGap(0, 0, 0).addComponent(jPanelCajaCierre, -1, -1, 32767)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanelCajaInicio, -1, -1, 32767).addComponent(jPanelCajaCierre, -1, -1, 32767));

        jScrollPane1.setViewportView(jPanel1);

        jPanelCenter.add(jScrollPane1, "Center");

        // Axis 2 is BoxLayout.LINE_AXIS, so the summary labels and the real closing balance sit
        // side by side under the coin panels, each 490 wide to match the panel above it.
        jPanel4.setLayout(new BoxLayout(jPanel4, 2));

        jPanel5.setPreferredSize(new Dimension(490, 122));

        jLabelSaldoInicio.setFont(new Font("Tahoma", 0, 14));
        // Alignment 4 is SwingConstants.RIGHT, so the amounts in these labels line up on their
        // right edge.
        jLabelSaldoInicio.setHorizontalAlignment(4);
        jLabelSaldoInicio.setText("Saldo de apertura: 0,0 €");

        jLabelBeneficio.setFont(new Font("Tahoma", 0, 14));
        jLabelBeneficio.setHorizontalAlignment(4);
        jLabelBeneficio.setText("Beneficios: 0,0 €");

        jLabelSaldoTeoricoDeCierre.setFont(new Font("Tahoma", 0, 14));
        jLabelSaldoTeoricoDeCierre.setHorizontalAlignment(4);
        jLabelSaldoTeoricoDeCierre.setText("Saldo teórico de cierre: 0,0 €");

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addContainerGap().addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabelSaldoInicio, GroupLayout.Alignment.TRAILING, -1, -1, 32767).addComponent(jLabelBeneficio, -1, 465, 32767).addComponent(jLabelSaldoTeoricoDeCierre, GroupLayout.Alignment.TRAILING, -1, 465, 32767)).addGap(15, 15, 15)));
        // -2 is GroupLayout.PREFERRED_SIZE, which fixes each label at 25 pixels high.
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addContainerGap().addComponent(jLabelSaldoInicio, -2, 25, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelBeneficio, -2, 25, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelSaldoTeoricoDeCierre, -2, 25, -2).addContainerGap()));

        jPanel4.add(jPanel5);

        jPanel6.setPreferredSize(new Dimension(490, 122));

        jLabelSaldoRealCierre.setFont(new Font("Tahoma", 0, 14));
        jLabelSaldoRealCierre.setHorizontalAlignment(4);
        jLabelSaldoRealCierre.setText("Saldo real de cierre: 0,0 €");

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addContainerGap().addComponent(jLabelSaldoRealCierre, -1, -1, 32767).addGap(15, 15, 15)));
        jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addContainerGap().addComponent(jLabelSaldoRealCierre, -2, 25, -2).addContainerGap(86, 32767)));

        jPanel4.add(jPanel6);

        jPanelCenter.add(jPanel4, "South");

        jPanelCajaSesion.add(jPanelCenter, "Center");

        jPanelBottom.setBackground(new Color(255, 255, 255));

        jButtonCerrarSesion.setText("Cerrar sesion");
        jButtonCerrarSesion.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent event) {
                closeSession();
            }
        });

        jButtonContinuar.setText("Continuar");
        jButtonContinuar.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent event) {
                startSession();
            }
        });

        jButtonCerrarCaja.setText("Cerrar caja");
        jButtonCerrarCaja.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent event) {
                closeCash();
            }
        });

        jButtonCancelarCierre.setText("Cancelar cierre de caja");
        jButtonCancelarCierre.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent event) {
                cancelCashClosing();
            }
        });

        GroupLayout jPanelBottomLayout = new GroupLayout(jPanelBottom);
        jPanelBottom.setLayout(jPanelBottomLayout);
        jPanelBottomLayout.setHorizontalGroup(jPanelBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanelBottomLayout.createSequentialGroup().addContainerGap(526, 32767).addComponent(jButtonCancelarCierre).addGap(18, 18, 18).addComponent(jButtonCerrarCaja).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jButtonContinuar).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jButtonCerrarSesion).addContainerGap()));
        jPanelBottomLayout.setVerticalGroup(jPanelBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanelBottomLayout.createSequentialGroup().addContainerGap().addGroup(jPanelBottomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonCerrarSesion).addComponent(jButtonContinuar).addComponent(jButtonCerrarCaja).addComponent(jButtonCancelarCierre)).addContainerGap()));

        // This button, plus Ver caja and Cerrar caja further down, starts hidden; showSession,
        // refreshCashControls, createDailySession, closeSession and cancelCashClosing reveal or
        // hide them as the phase changes.
        jButtonCancelarCierre.setVisible(false);

        jPanelCajaSesion.add(jPanelBottom, "South");

        jTabbedPane1.addTab("Caja sesion", jPanelCajaSesion);

        add(jTabbedPane1, "Center");

        Interfaz.SinPestanias(jTabbedPane1);

        jButtonVerCajaSesionActual.setVisible(false);
        jButtonCerrarCaja.setVisible(false);
        // caja is only another reference to this, so the calls below update this same instance.
        InterfazSesionCaja caja = this;

        caja.jButtonCrearInicioCaja.setText(AppConfig.translate("CajaSes_CrearDia", "Crear sesion del dia"));
        caja.jButtonVerCajaSesionActual.setText(AppConfig.translate("CajaSes_VerActual", "Ver caja Sesion actual"));
        caja.jButtonCerrarSesion.setText(AppConfig.translate("CajaSes_CerrarSesion", "Cerrar sesion"));
        caja.jButtonContinuar.setText(AppConfig.translate("CajaSes_Continuar", "Continuar"));
        caja.jButtonCerrarCaja.setText(AppConfig.translate("CajaSes_CerrarCaja", "Cerrar caja"));
        caja.jButtonCancelarCierre.setText(AppConfig.translate("CajaSes_CancelarCierre", "Cancelar cierre de caja"));
        caja.jTabbedPane1.setTitleAt(0, AppConfig.translate("CajaSes_TabSesion", "Sesion"));
        caja.jTabbedPane1.setTitleAt(1, AppConfig.translate("CajaSes_TabCajaSesion", "Caja sesion"));
        FormatoStore.setBorderTitle(jPanelCajaInicio, "CajaSes_BorderApertura", "Control de apertura de caja");
        FormatoStore.setBorderTitle(jPanelCajaCierre, "CajaSes_BorderCierre", "Control de cierre de caja");
        // The amounts start as literal zero text; showSession and showAmounts later overwrite them
        // with values formatted through AppConfig.decimalFormat.
        jLabelSaldoInicio.setText(AppConfig.translate("CajaSes_LblSaldoApertura", "Saldo de apertura: ") + "0,0 €");
        caja.jLabelBeneficio.setText(AppConfig.translate("CajaSes_LblBeneficios", "Beneficios: ") + "0,0 €");
        caja.jLabelSaldoTeoricoDeCierre.setText(AppConfig.translate("CajaSes_LblSaldoTeoricoCierre", "Saldo teórico de cierre: ") + "0,0 €");
        jLabelSaldoRealCierre.setText(AppConfig.translate("CajaSes_LblSaldoRealCierre", "Saldo real de cierre: ") + "0,0 €");
    }

    /**
     * Clears the panel and refills it with one PanelMoneda per row whose state is in states, then
     * writes the sum into totalLabel. Example: row totals 10.5 and 20 give 30.5. If the lookup
     * returns null, the panel is left empty, the label keeps its old text, and an error is shown.
     */
    private static void showAmounts(JPanel panel, JLabel totalLabel, String label, int... states) {
        double total = 0;
        panel.removeAll();
        // removeAll keeps the old layout, and installing a fresh PAGE_AXIS BoxLayout bound to the
        // same panel keeps the new rows stacked vertically.
        panel.setLayout(new BoxLayout(panel, 3));

        // Rows come from the session in SesionesCaja.lastSessionId, so showSession or
        // createDailySession must have set it first; refreshCashControls passes state 0 for the
        // opening count and states 1 and 2 for the closing count.
        List<DailyTotals> rows = SesionesCaja.getAmounts(SesionesCaja.lastSessionId, states);
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                panel.add(new PanelMoneda(rows.get(i)));
                total += rows.get(i).total;
            }
            // The text is the prefix, the total in AppConfig.decimalFormat, a space and
            // AppConfig.euroSymbol; showSession builds its profit labels the same way.
            totalLabel.setText(label + String.format(AppConfig.decimalFormat, total) + " " + AppConfig.euroSymbol);
            panel.repaint();
        } else {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ErrorRecuperarSesion", "Error al recuperar los datos de sesion"));
        }
    }

    /**
     * Rebuilds both coin panels from stored amounts, then inserts one PanelMoneda, built from a
     * state number, at the top of whichever panel the current phase still counts into. For
     * example, after closeSession sets the marker to 1, the closing panel gains PanelMoneda(1) at
     * index 0, and Continuar and Cerrar sesion are hidden.
     */
    private void refreshCashControls() {
        showAmounts(jPanelCajaInicio, jLabelSaldoInicio, AppConfig.translate("CajaSes_LblSaldoApertura", "Saldo de apertura: "), 0);
        showAmounts(jPanelCajaCierre, jLabelSaldoRealCierre, AppConfig.translate("CajaSes_LblSaldoRealCierre", "Saldo real de cierre: "), 1, 2);

        // A non-zero marker means closing has begun, so the opening side only shows its stored
        // rows.
        if (SesionesCaja.currentSessionId != 0) {
            jPanelCajaCierre.add(new PanelMoneda(1), 0);

            jButtonContinuar.setVisible(false);
            jButtonCerrarSesion.setVisible(false);
            // Only the value 2 reveals the close and cancel buttons here; at 1, closeSession has
            // already made them visible itself.
            if (2 == SesionesCaja.currentSessionId) {
                jButtonCerrarCaja.setVisible(true);
                jButtonCancelarCierre.setVisible(true);
            }
        } else {
            jPanelCajaInicio.add(new PanelMoneda(0), 0);
        }
        // updateUI goes through JComponent.setUI, which revalidates and repaints, so the children
        // just removed and added get laid out again.
        jPanelCajaInicio.updateUI();
        jPanelCajaCierre.updateUI();
    }

    /**
     * An id of 0 means no session is stored, so only the create button is offered. Otherwise the
     * session's id and sequence are copied into SesionesCaja, and the theoretical closing balance
     * is profit plus startTotal; for example, a profit of 120.5 and a startTotal of 200 display
     * 320.5.
     */
    private void showSession(CashSession session) {
        if (session.id != 0) {
            SesionesCaja.lastSessionId = session.id;
            SesionesCaja.currentSessionId = session.sequence;
            jLabel1.setText(UiUtils.formatDate(session.startDate));
            // Profit is fetched for the session just stored in lastSessionId. It is added to the
            // record's startTotal, not to the balance counted through getBalance.
            double beneficio = SesionesCaja.getProfit(SesionesCaja.lastSessionId);
            jLabelBeneficio.setText(AppConfig.translate("CajaSes_LblBeneficios", "Beneficios: ") + String.format(AppConfig.decimalFormat, beneficio) + " " + AppConfig.euroSymbol);
            jLabelSaldoTeoricoDeCierre.setText(AppConfig.translate("CajaSes_LblSaldoTeoricoCierre", "Saldo teórico de cierre: ") + String.format(AppConfig.decimalFormat, beneficio + session.startTotal) + " " + AppConfig.euroSymbol);

            jButtonVerCajaSesionActual.setVisible(true);
            jButtonCrearInicioCaja.setVisible(false);
        } else {
            jButtonVerCajaSesionActual.setVisible(false);
            jButtonCrearInicioCaja.setVisible(true);
        }
    }

    /**
     * Has three outcomes: a null lookup shows an error, an existing session is reopened at the
     * opening phase, and otherwise defaultTotal creates the entry whose id becomes lastSessionId.
     */
    private void createDailySession() {
        CashSession firstSession = SesionesCaja.findSession(AppConfig.establishmentId);
        if (firstSession == null) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_OoopsReiniciar", "Ooops ocurrio un error reinicia el programa"));
            return;
        }
        // A non-zero id means a session for this establishment already exists. showSession sets
        // currentSessionId from its sequence, and the lines below force it back to 0 with all
        // three phase buttons visible.
        if (firstSession.id != 0) {
            JOptionPane.showMessageDialog(null, UiUtils.toHtmlLines(AppConfig.translate("Dlg_YaExisteInicioCaja", "Ya existe un inicio de caja con esta fecha"), AppConfig.translate("Dlg_SeAbrira", "Se abrira")));
            showSession(firstSession);
            SesionesCaja.currentSessionId = 0;
            SesionesCaja.lastSessionId = firstSession.id;
            jButtonCerrarCaja.setVisible(true);
            jButtonContinuar.setVisible(true);
            jButtonCerrarSesion.setVisible(true);
            // Selecting the cash tab can fire onCashTabShown, which reads getCurrentSession and
            // may overwrite both SesionesCaja fields again through showSession.
            jTabbedPane1.setSelectedComponent(jPanelCajaSesion);
        } else if ((SesionesCaja.lastSessionId = SesionesCaja.defaultTotal(AppConfig.establishmentId)) != -1) {
            SesionesCaja.currentSessionId = 0;
            jTabbedPane1.setSelectedComponent(jPanelCajaSesion);
        } else {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_OoopsCrearSesion", "Ooops ocurrio un error al crear la sesión"));
        }
    }

    /**
     * Reads the counted opening balance (state 0) of lastSessionId. It is static because it
     * touches no instance fields, only other classes' statics.
     */
    private static void startSession() {
        double saldoInicial = SesionesCaja.getBalance(SesionesCaja.lastSessionId, 0);

        // An empty opening count (0 €) is refused; any positive balance, such as 0.75, is accepted.
        if (saldoInicial <= 0) {
            JOptionPane.showMessageDialog(null, AppConfig.format2(AppConfig.translate("Fmt_NoPuedesEmpezarCon", "No puedes empezar con: %s ") + AppConfig.euroSymbol, saldoInicial));
            return;
        }

        int opcion = JOptionPane.showConfirmDialog(null, AppConfig.format2(AppConfig.translate("Fmt_EmpezarCon", "Empezar con: %s ") + AppConfig.euroSymbol, saldoInicial), AppConfig.translate("Sesion", "Sesión"), JOptionPane.YES_NO_OPTION);
        // 0 is JOptionPane.YES_OPTION; choosing No or closing the dialog leaves everything
        // unchanged.
        if (opcion == 0) {
            // The session moves to ABIERTA with the counted opening balance. Only on success is
            // Interfaz.jPanel55 shown, the comanda cleared and UiUtils.selectZone called with -1.
            if (!SesionesCaja.updateState(SesionesCaja.BOX_STATE.ABIERTA, SesionesCaja.lastSessionId, saldoInicial)) {
                JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_OoopsError", "Ooops ocurrio un error"));
            } else {
                Interfaz.jPanel55.setVisible(true);
                ComandaManager.clearComanda();
                UiUtils.selectZone(-1);
            }
        }
    }

    /**
     * A null session shows an error dialog; any other session, including one with id 0, goes to
     * showSession, which picks the buttons to match.
     */
    private void loadCurrentSession() {
        CashSession session = SesionesCaja.getCurrentSession();
        if (session != null) {
            showSession(session);
        } else {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ErrorRecuperarSesionCorta", "Error al recuperar la sesion"));
        }
    }

    private void showCashTab() {
        jTabbedPane1.setSelectedComponent(jPanelCajaSesion);
    }

    /**
     * Unlike loadCurrentSession, a null session is skipped silently here, and the panels are still
     * rebuilt from whatever lastSessionId already holds.
     */
    private void onCashTabShown() {
        CashSession session = SesionesCaja.getCurrentSession();
        if (session != null) {
            showSession(session);
        }
        refreshCashControls();
    }

    /**
     * Marks the session PENDIENTE_DE_CERRAR with an amount of 0.0, sets the marker to 1 and
     * rebuilds the panels so the closing count can be entered.
     */
    private void closeSession() {
        int opcion = JOptionPane.showConfirmDialog(null, AppConfig.translate("Dlg_DeseaCerrarSesionCaja", "¿Desea cerrar la sesión de la caja?"), AppConfig.translate("Sesion", "Sesión"), JOptionPane.YES_NO_OPTION);
        // Because of the short-circuit &&, updateState runs only after Yes; a failed update leaves
        // the buttons and the marker unchanged.
        if (opcion == 0 && SesionesCaja.updateState(SesionesCaja.BOX_STATE.PENDIENTE_DE_CERRAR, SesionesCaja.lastSessionId, 0.0)) {
            jButtonCerrarCaja.setVisible(true);
            jButtonCancelarCierre.setVisible(true);
            SesionesCaja.currentSessionId = 1;
            refreshCashControls();
        }
    }

    /**
     * Reads the closing count (state 1) and shows it in the confirmation. On success it stores
     * that amount with state CERRADA and returns to the Sesion tab, whose listener reloads the
     * current session.
     */
    private void closeCash() {
        String mensaje = "";
        double saldoReal = SesionesCaja.getBalance(SesionesCaja.lastSessionId, 1);

        int opcion = JOptionPane.showConfirmDialog(null, AppConfig.format2(AppConfig.translate("Fmt_SaldoRealCierre", "Saldo real de cierre: %s ") + AppConfig.euroSymbol, saldoReal) + "\n" + AppConfig.translate("Dlg_DeseaCerrarCaja", "¿Desea cerrar la caja?"), AppConfig.translate("Titulo_CierreCaja", "Cierre de caja"), JOptionPane.YES_NO_OPTION);
        if (opcion == 0) {
            if (!SesionesCaja.updateState(SesionesCaja.BOX_STATE.CERRADA, SesionesCaja.lastSessionId, saldoReal)) {
                mensaje = AppConfig.translate("Dlg_OoopError", "Ooop ocurrio un error ");
            } else {
                jTabbedPane1.setSelectedComponent(jPanelSesion);
                mensaje = AppConfig.translate("Dlg_CajaCerrada", "Caja Cerrada ");
            }
            // Both branches above assign mensaje, so this dialog is skipped only when translate
            // returns an empty string.
            if (!mensaje.isEmpty()) {
                JOptionPane.showMessageDialog(null, mensaje);
            }
        }
    }

    /**
     * Undoes a pending close by setting the session back to ABIERTA with its opening balance
     * (state 0), restoring Continuar and Cerrar sesion, and resetting the marker to 0 so the
     * opening panel gets its PanelMoneda again.
     */
    private void cancelCashClosing() {
        int opcion = JOptionPane.showConfirmDialog(null, AppConfig.translate("Dlg_CancelarCierreCaja", "¿Desea Cancelar el cierre de la caja?"), AppConfig.translate("Caja", "Caja"), JOptionPane.YES_NO_OPTION);
        // The balance is read after the dialog but before the answer is checked, so the query also
        // runs when the user answers No.
        double saldoInicial = SesionesCaja.getBalance(SesionesCaja.lastSessionId, 0);

        if (opcion == 0 && SesionesCaja.updateState(SesionesCaja.BOX_STATE.ABIERTA, SesionesCaja.lastSessionId, saldoInicial)) {
            jButtonCerrarCaja.setVisible(false);
            jButtonCancelarCierre.setVisible(false);
            jButtonContinuar.setVisible(true);
            jButtonCerrarSesion.setVisible(true);
            SesionesCaja.currentSessionId = 0;
            refreshCashControls();
        }
    }
}
