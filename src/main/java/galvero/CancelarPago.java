/*
 * Shows the payments recorded for the current comanda in a table and lets the user delete one by
 * double-clicking its "Eliminar" cell. The constructors build the widgets, translate the texts and
 * then fill the rows. Each deletion asks twice for confirmation, calls
 * ComandaManager.removePayment, reloads the table and asks the parent Interfaz to refresh its
 * totals. The Cancel button re-enables the parent and disposes this frame.
 */
package galvero;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class CancelarPago extends JFrame
{

    private JButton jButtonCancelar;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable jTableCancelarPagos;
    /**
     * Parent window: re-enabled by closeWindow and told to recompute its totals after each delete
     * attempt.
     */
    private Interfaz padre;
    /**
     * Id of the payment most recently sent to ComandaManager.removePayment.
     */
    private int id;

    /**
     * Creates new form CancelarPago
     */
    CancelarPago()
    {
        initComponents();
        translateTexts();
    }

    CancelarPago(Interfaz parent, int orderId)
    {
        initComponents();
        translateTexts();
        // Runs after pack(), so the panel takes the frame's packed preferred size.
        jPanel1.setPreferredSize(this.getPreferredSize());
        try
        {
            // Any exception here is only printed; construction still goes on and the rows still
            // load.
            this.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        this.padre = parent;
        this.setLocationRelativeTo(padre);
        loadPayments();
    }

    private void initComponents()
    {

        jPanel1 = new JPanel();
        jButtonCancelar = new JButton();
        jScrollPane1 = new JScrollPane();
        jTableCancelarPagos = new JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);


        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jButtonCancelar.setText("Cancelar");
        jButtonCancelar.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent evt)
            {
                closeWindow();
            }
        });

        jTableCancelarPagos.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "N\u00ba Pago", "N\u00ba Comanda", "M\u00e9todo de pago", "Cantidad", "Eliminar"
            }
        )
        {
            // One flag per column, indexed by isCellEditable; all five are false, so a
            // double-click never opens a cell editor.
            boolean[] canEdit =
            {
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
        });
        // deletePayment reads column 4 and column 0 by view index, so reordering columns would
        // make it test and read the wrong ones.
        jTableCancelarPagos.getTableHeader().setReorderingAllowed(false);
        jTableCancelarPagos.addMouseListener(new MouseAdapter()
        {
            public final void mousePressed(MouseEvent e)
            {
                deletePayment(e);
            }
        });
        jScrollPane1.setViewportView(jTableCancelarPagos);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 595, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jButtonCancelar)
                                        .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 149, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancelar)
                        .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 611, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 219, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap()))
        );

        pack();
    }

    private void translateTexts()
    {
        // setColumnIdentifiers rebuilds the table's columns, which would drop any renderer already
        // set; that is why loadPayments, which sets the button renderer, runs after this.
        jButtonCancelar.setText(AppConfig.translate("Ui_Cancelar", "Cancelar"));
        ((DefaultTableModel)jTableCancelarPagos.getModel()).setColumnIdentifiers(new Object[]{
            AppConfig.translate("Col_NumPagoCancel", "Nº Pago"),
            AppConfig.translate("Col_NumComandaCancel", "Nº Comanda"),
            AppConfig.translate("Col_MetodoPagoCancel", "Método de pago"),
            AppConfig.translate("Col_CantidadCancel", "Cantidad"),
            AppConfig.translate("Col_EliminarCancel", "Eliminar")
        });
    }

    private void closeWindow()
    {
        padre.setEnabled(Boolean.TRUE);
        this.dispose();
    }

    private void deletePayment(MouseEvent e)
    {
        // Only a double-click whose selected column is the fifth one ("Eliminar") goes on; any
        // other press is ignored.
        if (jTableCancelarPagos.getSelectedColumn() != 4 || e.getClickCount() != 2)
        {
            return;
        }

        int confirm = JOptionPane.showConfirmDialog(this, AppConfig.translate("Dlg_DeseaBorrar", "¿Desea borrar?"), AppConfig.translate("Titulo_Generico", "Titulo"), JOptionPane.YES_NO_OPTION);
        // 0 is YES_OPTION; any other answer, including closing the dialog, leaves without
        // reloading.
        if (confirm != 0)
        {
            return;
        }

        // Once the first question is answered yes, the reload and parent refresh below the switch
        // always run, even when no row is selected or the second question is declined.
        switch (confirm)
        {
            case 0:
            {
                if (jTableCancelarPagos.getSelectedRowCount() == 0)
                {
                    JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_SeleccioneTicket", "Por favor, seleccione un ticket"), AppConfig.translate("Titulo_NoTicketSeleccionado", "No ha seleccionado un Ticket"), JOptionPane.ERROR_MESSAGE);
                    break;
                }

                int iConfirm = JOptionPane.showConfirmDialog(this, AppConfig.translate("Dlg_BorrarPagoConfirm", "¿Estás seguro de querer borrar el pago?"), AppConfig.translate("Titulo_BorradoTickets", "Borrado de Tickets"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if (iConfirm != 0)
                {
                    break;
                }

                // Column 0 holds the payment id that loadPayments put there, so the cast assumes
                // an Integer in that cell.
                id = (int) jTableCancelarPagos.getValueAt(jTableCancelarPagos.getSelectedRow(), 0);
                int rsPerfil = ComandaManager.removePayment(id);
                // A non-zero result from removePayment counts as success; zero shows the error
                // dialog instead.
                if (rsPerfil != 0)
                {
                    ((DefaultTableModel) jTableCancelarPagos.getModel()).removeRow(jTableCancelarPagos.getSelectedRow());
                    JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_PagoBorrado", "Pago borrado"), AppConfig.translate("Titulo_InfoBorrado", "Informacion de Borrado"), JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    JOptionPane.showMessageDialog(this, AppConfig.translate("Dlg_PagoNoBorrado", "No se han borrado el pago seleccionado"), AppConfig.translate("Titulo_InfoBorrado", "Informacion de Borrado"),  JOptionPane.ERROR_MESSAGE);
                }
            }
            break;
        }

        // The table is emptied and rebuilt from ComandaManager, so the rows always match the
        // stored payments after a delete attempt.
        UiUtils.clearTable(jTableCancelarPagos);
        loadPayments();
        padre.RefreshTotalCobroComanda();
    }

    private void loadPayments()
    {
        DefaultTableModel model = (DefaultTableModel) jTableCancelarPagos.getModel();
        jTableCancelarPagos.getDefaultRenderer(JButton.class);

        // Set on every load because the renderer belongs to the column, not to the rows.
        jTableCancelarPagos.getColumnModel().getColumn(4).setCellRenderer(new JTableButtonRenderer(AppConfig.translate("Ui_Eliminar", "Eliminar")));

        // Rows come from the static ComandaManager.currentComandaId, not from the orderId passed
        // to the constructor.
        ArrayList<ComandaProducto> products = ComandaManager.findPayments(ComandaManager.currentComandaId);
        if (!products.isEmpty())
        {
            for (ComandaProducto prod : products)
            {
                ComandaProducto ComandaUni = prod;

                // Only entries with a null date are listed; dated entries are skipped.
                if (ComandaUni.date == null)
                {
                    String paymentMethod;
                    // Tariff 1 shows as cash and 2 as card; any other value, for example 3, shows
                    // as "Otros".
                    switch (ComandaUni.tariffId)
                    {
                        case 1:
                            paymentMethod = AppConfig.translate("Pago_Efectivo", "Efectivo");
                            break;
                        case 2:
                            paymentMethod = AppConfig.translate("Pago_Tarjeta", "Tarjeta");
                            break;
                        default:
                            paymentMethod = AppConfig.translate("Pago_Otros", "Otros");
                            break;
                    }

                    // The last value "---" is never shown, because the column 4 renderer paints a
                    // button with fixed text instead.
                    model.addRow(new Object[]
                    {
                        ComandaUni.id,
                            ComandaUni.comandaId,
                            paymentMethod,
                            ComandaUni.cost,
                            "---"
                            });
                }
            }
        }
        jTableCancelarPagos.setModel(model);
    }

    /**
     * Paints every cell of its column as one shared button with fixed text. The button does not
     * react to clicks; clicks reach the table's mouse listener instead.
     */
    class JTableButtonRenderer extends JButton implements TableCellRenderer
    {

        public JTableButtonRenderer(String textoBoton)
        {
            setText(textoBoton);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Ignores value and selection state, so every row looks the same.
            return this;
        }
    }
}
