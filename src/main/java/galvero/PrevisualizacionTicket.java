package galvero;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * PrevisualizacionTicket: ventana para previsualizar el ticket o para
 * mostrar la comanda dividida.
 * <p>
 * Opciones principales:
 * - Mostrar una vista previa del ticket en `jPanel1`.
 * - Cancelar y restaurar el estado de la interfaz padre (cierra la previsualización).
 * <p>
 * Existen dos constructores: uno que recibe la interfaz padre y el ticket
 * (con interacción sobre `Interfaz` padre), y otro que recibe sólo el `ImprimirTicket`.
 */
public class PrevisualizacionTicket extends JFrame {

    /**
     * Constructor por defecto.
     * <p>
     * Construye la interfaz gráfica. El layout se crea en `buildLayout()`.
     */
    public PrevisualizacionTicket() {

        buildLayout();
    }

    /*
     * Constructor: recibe la ventana padre y el ticket a previsualizar.
     * Dibuja el ticket usando ImprimirTicket.MostrarTicket(...)
     */
    PrevisualizacionTicket(Interfaz padre, ImprimirTicket objeto) {
        // buildLayout must run first because it creates jPanel1 and packs the frame, and the lines
        // below depend on both.
        buildLayout();

        // The panel takes the packed frame's preferred size before the ticket is drawn into it.
        jPanel1.setPreferredSize(getPreferredSize());
        try {
            getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        this.padre = padre;
        ticket = objeto;
        // padre is assigned before this line, so the window is centered over the parent.
        this.setLocationRelativeTo(this.padre);
        
        // false makes Cancel re-enable padre.
        dividiendoComanda = false;
       
        ImprimirTicket.MostrarTicket(ticket, jPanel1);
        
    }

    /**
     * Constructor para previsualizar solo un ticket sin padre.
     *
     * @param objeto instancia de `ImprimirTicket` con los datos a mostrar
     */
    PrevisualizacionTicket(ImprimirTicket objeto) {
        buildLayout();

        jPanel1.setPreferredSize(getPreferredSize());
        try {
            getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ticket = objeto;
        // null centers the window on the screen.
        this.setLocationRelativeTo(null);
        
        // padre is never set in this constructor. true makes closeAndRestore leave padre
        // untouched.
        dividiendoComanda = true;
        
        ImprimirTicket.MostrarTicket(ticket, jPanel1);
        
    }

    private void buildLayout() {
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        jButtonCancelar = new JButton();

        // Closing from the title bar does what Cancel does: it closes only this window.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeAndRestore();
            }
        });

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jScrollPane1.setBorder(BorderFactory.createEtchedBorder());

        jPanel1.setBackground(new Color(204, 204, 204));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 475, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 699, Short.MAX_VALUE)
        );

        jScrollPane1.setViewportView(jPanel1);

        jButtonCancelar.setText("Cancelar");
        jButtonCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeAndRestore();
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jButtonCancelar)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonCancelar)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Cierra la ventana y restaura el estado de la interfaz padre (si aplica).
     * Si la previsualización fue invocada desde una comanda dividida no
     * modifica el padre desactivado.
     */
    private void closeAndRestore() {
        // padre is dereferenced only when dividiendoComanda is false.
        if (!dividiendoComanda)
            padre.setEnabled(true);
        
        dispose();
    }
    private Interfaz padre;
    private ImprimirTicket ticket;
    
    
    private boolean dividiendoComanda;
    private JButton jButtonCancelar;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;

}
