/*
 * Shows one printer as a row with its name, its type and a delete button, built from the
 * PrinterConfig passed to the constructor. The printer id is stored as the component name, and
 * both actions read it back from there. Pressing the name, the type or the empty area between them
 * and the button loads that printer into the InterfazConfiguracionImpresoras form. The button asks
 * for confirmation, deletes through PrinterDao and reruns the printer search. Both actions work
 * through static members of InterfazConfiguracionImpresoras and PrinterDao.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

class PanelImpresora extends JPanel {

    /**
     * Full printer name; the delete dialog and the result messages use it, while the name label
     * may show a shortened copy.
     */
    String nombre, tipo;
    Object object;
    PrinterConfig impresora;
    /**
     * Maximum number of name characters shown in the label before the name is cut and "..." is
     * appended.
     */
    int limiteDeTexto = 18;
    static int Ypress;
    static int posiciones = 0;
    int orden;
    int Height = 50;

    /**
     * These static fields take the map references CategoryManager holds when this class is
     * initialised; if CategoryManager later assigns new maps to its fields, these still point to
     * the old ones.
     */
    protected static Map<Integer, Integer> categoriasPorOrden = CategoryManager.idByOrder;
    protected static Map<Integer, Category> categoriasPorId = CategoryManager.categoriesById;
    protected static boolean isCambioDetectado = false;

    private JButton jButtonElimnar;

    private JLabel jLabelNombreImpresora;
    private JLabel jLabelTipoImpresora;

    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;

    public PanelImpresora(Object obj) {

        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jButtonElimnar = new JButton();
        jLabelNombreImpresora = new JLabel();
        jLabelTipoImpresora = new JLabel();

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING
                ).addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING
                ).addGap(0, 100, Short.MAX_VALUE)
        );

        // Inside the anonymous listeners below, this names the listener, so they reach the panel
        // through this local.
        PanelImpresora panel = this;

        //Propiedades
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(204, 204, 204)));
        // Preferred size is 228 by 60 pixels; jPanel1 is added at PAGE_START of the BorderLayout,
        // so it sits at the top of the row at its own preferred height.
        setPreferredSize(new Dimension(228, 60));
        setLayout(new BorderLayout());

        jPanel1.setOpaque(false);

        jPanel2.setOpaque(false);
        // jPanel2 is transparent and has no children; it fills the stretchable gap between the
        // labels and the button, so a press on that empty area also opens the printer data.
        jPanel2.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                panel.showPrinterData();
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING
                ).addGap(0, 118, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING
                ).addGap(0, 57, Short.MAX_VALUE)
        );

        jButtonElimnar.setFont(new Font("Tahoma", 1, 12));
        jButtonElimnar.setText("Eliminar");
        jButtonElimnar.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButtonElimnar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                panel.deletePrinter();
            }
        });
        jLabelNombreImpresora.setFont(new Font("Tahoma", 0, 14));
        jLabelNombreImpresora.setText("Nombre Impresora");
        jLabelNombreImpresora.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabelNombreImpresora.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                panel.showPrinterData();
            }
        });

        jLabelTipoImpresora.setFont(new Font("Tahoma", 0, 10));
        jLabelTipoImpresora.setForeground(new Color(99, 99, 99));
        jLabelTipoImpresora.setText("Tipo Impresora");
        jLabelTipoImpresora.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabelTipoImpresora.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                panel.showPrinterData();
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally: an 18-pixel left gap, the name and type labels stacked in one column
        // (preferred width 102), the stretchable jPanel2, a wider gap, and the button at the right
        // edge.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING
                ).addGroup(
                        jPanel1Layout.createSequentialGroup(
                        ).addGap(18, 18, 18).addGroup(
                                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING
                                ).addComponent(
                                        jLabelNombreImpresora, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE
                                ).addComponent(
                                        jLabelTipoImpresora, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE
                                )
                        ).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
                                jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE
                        ).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(
                                jButtonElimnar
                        ).addContainerGap()
                )
        );
        // Vertically the button sits between two flexible container gaps, which centre it; the
        // labels are pinned at the top with fixed heights of 20 and 18 pixels, and jPanel2 spans
        // the full height.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING
                ).addGroup(
                        jPanel1Layout.createSequentialGroup(
                        ).addContainerGap(
                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE
                        ).addComponent(
                                jButtonElimnar
                        ).addContainerGap(
                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE
                        )
                ).addComponent(
                        jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE
                ).addGroup(
                        jPanel1Layout.createSequentialGroup(
                        ).addComponent(
                                jLabelNombreImpresora, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE
                        ).addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED
                        ).addComponent(
                                jLabelTipoImpresora, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE
                        ).addGap(0, 0, Short.MAX_VALUE)
                )
        );
        // These calls replace the Tahoma fonts set above; each call receives the component itself
        // along with the style to use.
        jButtonElimnar.setFont(UiStyles.getRobotoFont(Font.PLAIN, jButtonElimnar));
        jLabelNombreImpresora.setFont(UiStyles.getRobotoFont(Font.ITALIC, jLabelNombreImpresora));
        jLabelTipoImpresora.setFont(UiStyles.getRobotoFont(Font.ITALIC, jLabelTipoImpresora));

        add(jPanel1, BorderLayout.PAGE_START);

        // The argument must be a PrinterConfig or the cast throws ClassCastException. It is kept
        // in the fields the delete dialog reads.
        object = obj;
        impresora = (PrinterConfig) obj;

        int idImpresora = impresora.printerId;
        String nombreImpresora = impresora.name;
        String tipoImpresora = impresora.type;

        // The id is kept as the component name; showPrinterData and deletePrinter parse it back
        // with Integer.valueOf, so it must stay a plain integer string.
        setName("" + idImpresora);

        nombre = nombreImpresora;
        tipo = tipoImpresora;

        // The name must be non-null, because length() is called on it. Example: a 25-character
        // name shows its first 18 characters plus "..."; a name of exactly 18 characters is shown
        // whole.
        if (nombre.length() > limiteDeTexto) {
            jLabelNombreImpresora.setText(nombreImpresora.substring(0, limiteDeTexto) + "...");
        } else {
            jLabelNombreImpresora.setText(nombreImpresora);
        }

        jLabelTipoImpresora.setText(tipoImpresora);
    }

    /**
     * Sets the form's selected id first, then passes the PrinterConfig that PrinterDao.printers
     * holds under that id to PintarDatosFormularioImpresora; if the map has no entry for the id,
     * get returns null and null is what gets passed.
     */
    private void showPrinterData() {
        int idImpresora = Integer.valueOf(getName());
        InterfazConfiguracionImpresoras.idImpresora = idImpresora;
        InterfazConfiguracionImpresoras.PintarDatosFormularioImpresora(PrinterDao.printers.get(idImpresora));
    }

    private void deletePrinter() {
        // The constructor only finishes after the cast to PrinterConfig succeeds, so for a built
        // panel this is " la impresora". It fills the first %s of the question, and the full name
        // fills the second.
        String textoAuxiliar = object instanceof PrinterConfig ? " la impresora" : "";

        int confirmacion = JOptionPane.showConfirmDialog(null, String.format(AppConfig.translate("Fmt_EliminarImpresora", "¿ Desea eliminar %s '%s' ?"), textoAuxiliar, nombre), AppConfig.translate("Titulo_Eliminar", "Eliminar"), JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (confirmacion == JOptionPane.YES_OPTION) {
            // Clears the form's selected id once the user confirms, before the delete runs and
            // whatever its result.
            InterfazConfiguracionImpresoras.idImpresora = -1;

            int idImpresora = Integer.valueOf(getName());

            // The boolean result chooses between the success and the failure message; both
            // messages name the printer by its full name.
            if (PrinterDao.deletePrinter(idImpresora)) {
                UiUtils.showDeletedMessage(AppConfig.translate("Ent_LaImpresora", "La impresora"), nombre);
            } else {
                UiUtils.showDeleteFailMessage(AppConfig.translate("Ent_laImpresora", "la impresora"), nombre);
            }

            // Rebuilds the list by rerunning the search with the current trimmed text of the
            // search field, so the filter the user typed stays applied.
            InterfazConfiguracionImpresoras.BuscarImpresoras(InterfazConfiguracionImpresoras.buscadorImpresorasTextField.getText().trim());
        }
    }

}
