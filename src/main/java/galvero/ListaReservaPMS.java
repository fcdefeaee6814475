/*
 * Opens an undecorated window that loads reservations from the PMS in the background. It lists
 * each room in check-in state as a PanelPMSCliente card, and the list can be filtered by text. The
 * constructor clears the shared static endPoint and starts a SwingWorker. The worker's done step
 * then either shows a message in the list area, or fills the list and reveals the search bar.
 * filterReservations rebuilds the list from endPoint on every search, so data is fetched once per
 * window. Volver asks for confirmation, closes this window and re-enables the frame passed in as
 * origen.
 */
package galvero;

import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingWorker;

class ListaReservaPMS extends JFrame {
    /**
     * Frame that launched this list: goBack re-enables it and each card receives it. It stays null
     * with the no-argument constructor.
     */
    JFrame origen = null;
    /**
     * Static, so shared by every instance: each new window clears it, and its worker later writes
     * the fetched result.
     */
    static EndPoint endPoint = null;
    /**
     * Creates new form ListaReservaPMS
     */
    public ListaReservaPMS() {
        // Builds the form only; no fetch starts and origen stays null.
        initComponents();
    }

    public ListaReservaPMS(final JFrame padre) {
        initComponents();
        // Centred on screen with no root-pane decorations, on top of setUndecorated in
        // initComponents.
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        this.setLocationRelativeTo(null);
        this.origen = padre;
        // Cleared before the fetch so that, if the fetch yields null, done sees null rather than
        // an earlier window's result.
        endPoint = null;
        SwingWorker worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                // Runs off the event thread. An exception thrown here is rethrown by get() in done
                // and shown as a message.
                endPoint = PmsApi.fetchReservations(PmsApi.webCode());
                return null;
            }

            @Override
            protected void done() {
                // get() only surfaces a background failure; the data itself is read from the
                // static endPoint. done runs on the event thread, so the widget changes below are
                // made there.
                try {
                    get();
                    // A null result returns without any message, leaving the progress bar running.
                    if (endPoint == null) {
                        return;
                    }
                    // Error text and code are joined with <br>, which renders as a line break
                    // because showMessage wraps the text in html.
                    if (!endPoint.error.isEmpty()) {
                        showMessage(endPoint.error + "<br>" + endPoint.code);
                        return;
                    }
                    // Counts as empty when there are no reservations, or every room of every
                    // reservation is marked Eliminada (case-insensitive). Reservations that carry
                    // no rooms at all also land here, since allMatch on an empty stream is true.
                    if (endPoint.reservations.isEmpty() || endPoint.reservations.stream().flatMap(f -> f.rooms.stream()).allMatch(f -> f.status.equalsIgnoreCase("Eliminada"))) {
                        showMessage("No existen reservas");
                        return;
                    }
                    // An empty key matches every room, because contains("") is always true, so
                    // this lists all check-in rooms.
                    filterReservations("");
                    // Reservations may exist with no room in check-in, which leaves the list
                    // empty.
                    if (jPanelLista.getComponentCount()==0) {
                        showMessage("Actualmente no existen reservas en estado check-in");
                        return;
                    }
                    // The search bar, hidden since initComponents, is shown only on this success
                    // path.
                    jPanelBuscardorPMS.setVisible(true);
                    TextPrompt.PlaceHolder("Buscar", jTextField1);
                    jProgressBarCargando.setVisible(false);
                    
                    // The top panel shrinks from its initial 80-pixel height to the search bar's
                    // preferred size, now that the progress bar is hidden.
                    jPanelTop.setPreferredSize(jPanelBuscardorPMS.getPreferredSize());
                    jPanelTop.setSize(jPanelBuscardorPMS.getPreferredSize());
                    jPanelLista.updateUI();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Errors are logged and shown in place of the progress bar.
                    System.out.println("Error end point: " + ex.getMessage());
                    showMessage("Error end point: " + ex.getMessage());
                }
            }
        };
        worker.execute();

    }
    /**
     * Hides the whole top panel, progress bar and search bar included, then appends a centred 380
     * by 135 label. It does not clear the list first.
     */
    private void showMessage(String message){
        jPanelTop.setVisible(false);
        Dimension preferredSize =new Dimension(380, 135);
        JLabel jLabel=new JLabel();
        jLabel.setText("<html>"+message+"</html>");
        jLabel.setPreferredSize(preferredSize);
        jLabel.setSize(preferredSize);
        jLabel.setHorizontalTextPosition(JLabel.CENTER);
        jLabel.setHorizontalAlignment(JLabel.CENTER);
        jPanelLista.add(jLabel);
        jPanelLista.repaint();
    }
    /**
     * Rebuilds the list from scratch. Only rooms with status 'check in' (case-insensitive) are
     * kept. A room matches when key is contained in its lowercased guest name, room name or room
     * type name, so key must already be lowercase, as onSearch supplies it.
     */
    private void filterReservations(String key) {
        int p = 0;
        jPanelLista.removeAll();
        for (int i = 0; i < endPoint.reservations.size(); i++) {
            // Each card receives the masterBookingId of the reservation that owns the room.
            int idMasterBook = endPoint.reservations.get(i).masterBookingId;
            List<PMSROOM> listaReserva = endPoint.reservations.get(i).rooms;
            for (int j = 0; j < listaReserva.size(); j++) {
                if (!listaReserva.get(j).status.equalsIgnoreCase("check in")) {
                    continue;
                }
                if (((listaReserva.get(j).guestName.toLowerCase().contains(key))
                || listaReserva.get(j).roomName.toLowerCase().contains(key))
                || listaReserva.get(j).roomTypeName.toLowerCase().contains(key)) {
                    PanelPMSCliente jPanelPMSCliente = new PanelPMSCliente(listaReserva.get(j), idMasterBook, this.origen,this);
                    // Card width follows the current width of jPanelCenter less 30 pixels; height
                    // is fixed at 200.
                    Dimension preferredSize = new Dimension(jPanelCenter.getWidth() - 30, 200);
                    jPanelPMSCliente.setPreferredSize(preferredSize);
                    jPanelPMSCliente.setSize(preferredSize);
                    // Cards are stacked by match index: match p sits at y = 200 * p, e.g. the
                    // third match (p = 2) at 400.
                    jPanelPMSCliente.setBounds(0, preferredSize.height * p, preferredSize.width, preferredSize.height);
                    jPanelLista.add(jPanelPMSCliente);
                    p++;
                    // After p matches the list is sized 200 + 200 * p high, e.g. 800 for three
                    // cards, which is one card height more than the cards occupy.
                    Dimension preferredSizeJPanel = new Dimension(jPanelCenter.getWidth() - 10, (preferredSize.height + (preferredSize.height * (p))));
                    jPanelLista.setPreferredSize(preferredSizeJPanel);
                    jPanelLista.setSize(preferredSizeJPanel);
                    jPanelLista.repaint();

                }
            }
        }
        // Refreshes the list after the loop, which also covers a search with no matches.
        jPanelLista.updateUI();

    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanelTop = new javax.swing.JPanel();
        jPanelBuscardorPMS = new javax.swing.JPanel();
        jTextField1 = new javax.swing.JTextField();
        jButton2 = new javax.swing.JButton();
        jProgressBarCargando = new javax.swing.JProgressBar();
        jPanelCenter = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanelLista = new javax.swing.JPanel();
        jPanelBottom = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();

        // A close request on this frame ends the whole application; goBack uses dispose instead.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setUndecorated(true);

        jPanel1.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(204, 204, 204)));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanelTop.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, UiStyles.hoverColor));
        jPanelTop.setPreferredSize(new java.awt.Dimension(380, 80));
        jPanelTop.setLayout(new java.awt.BorderLayout());

        jTextField1.setPreferredSize(new java.awt.Dimension(59, 30));

        jButton2.setText("Buscar");
        jButton2.setPreferredSize(new java.awt.Dimension(73, 30));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSearch();
            }
        });

        javax.swing.GroupLayout jPanelBuscardorPMSLayout = new javax.swing.GroupLayout(jPanelBuscardorPMS);
        jPanelBuscardorPMS.setLayout(jPanelBuscardorPMSLayout);
        jPanelBuscardorPMSLayout.setHorizontalGroup(
            jPanelBuscardorPMSLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelBuscardorPMSLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTextField1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanelBuscardorPMSLayout.setVerticalGroup(
            jPanelBuscardorPMSLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelBuscardorPMSLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelBuscardorPMSLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jTextField1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jTextField1.setFont(UiStyles.getRobotoFont(Font.ITALIC, jTextField1));
        jButton2.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButton2));

        jPanelTop.add(jPanelBuscardorPMS, java.awt.BorderLayout.CENTER);
        // Hidden until the worker's done step succeeds; the progress bar shows in the meantime.
        jPanelBuscardorPMS.setVisible(false);

        // Indeterminate bar with the text 'Cargando...' while the worker runs.
        jProgressBarCargando.setIndeterminate(true);
        jProgressBarCargando.setString("Cargando...");
        jProgressBarCargando.setStringPainted(true);
        jPanelTop.add(jProgressBarCargando, java.awt.BorderLayout.NORTH);

        jPanel1.add(jPanelTop, java.awt.BorderLayout.NORTH);

        // No horizontal scrolling; cards are sized to the centre panel's width instead.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        javax.swing.GroupLayout jPanelListaLayout = new javax.swing.GroupLayout(jPanelLista);
        jPanelLista.setLayout(jPanelListaLayout);
        jPanelListaLayout.setHorizontalGroup(
            jPanelListaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 432, Short.MAX_VALUE)
        );
        jPanelListaLayout.setVerticalGroup(
            jPanelListaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 270, Short.MAX_VALUE)
        );

        // The list panel is the scroll pane's viewport, so cards beyond the visible height scroll
        // vertically.
        jScrollPane1.setViewportView(jPanelLista);

        javax.swing.GroupLayout jPanelCenterLayout = new javax.swing.GroupLayout(jPanelCenter);
        jPanelCenter.setLayout(jPanelCenterLayout);
        jPanelCenterLayout.setHorizontalGroup(
            jPanelCenterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCenterLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1)
                .addGap(0, 0, 0))
        );
        jPanelCenterLayout.setVerticalGroup(
            jPanelCenterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCenterLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1)
                .addGap(0, 0, 0))
        );

        jPanel1.add(jPanelCenter, java.awt.BorderLayout.CENTER);

        jPanelBottom.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(204, 204, 204)));

        jButton1.setText("Volver");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                goBack();
            }
        });

        javax.swing.GroupLayout jPanelBottomLayout = new javax.swing.GroupLayout(jPanelBottom);
        jPanelBottom.setLayout(jPanelBottomLayout);
        jPanelBottomLayout.setHorizontalGroup(
            jPanelBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelBottomLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton1)
                .addContainerGap(361, Short.MAX_VALUE))
        );
        jPanelBottomLayout.setVerticalGroup(
            jPanelBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelBottomLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton1)
                .addContainerGap())
        );

        jButton1.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButton1));

        jPanel1.add(jPanelBottom, java.awt.BorderLayout.PAGE_END);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 405, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void goBack() {
        // Only a YES answer closes the window; NO or dismissing the dialog keeps it open.
        int isNoSeApricto = JOptionPane.showConfirmDialog(null, AppConfig.translate("Dlg_ConfirmarVolver", "Esta seguro que desea volver"), AppConfig.translate("Titulo_Volver", "Volver"), JOptionPane.YES_NO_OPTION);
        if  (isNoSeApricto == JOptionPane.YES_OPTION)  {
            this.dispose();
            // The launcher frame is re-enabled after this window is disposed.
            origen.setEnabled(true);
        }

    }

    private void onSearch() {
        // Trimmed and lowercased to match the lowercased fields compared in filterReservations. An
        // empty box lists every check-in room again.
        filterReservations(jTextField1.getText().trim().toLowerCase());
    }
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelBottom;
    private javax.swing.JPanel jPanelBuscardorPMS;
    private javax.swing.JPanel jPanelCenter;
    private javax.swing.JPanel jPanelLista;
    private javax.swing.JPanel jPanelTop;
    private javax.swing.JProgressBar jProgressBarCargando;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTextField1;
    // End of variables declaration//GEN-END:variables
}
