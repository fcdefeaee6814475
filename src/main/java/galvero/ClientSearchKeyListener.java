/*
 * Rebuilds an editable combo box's suggestion list from InvoiceManager.clients on every key
 * release, matching the typed text either against each client's nif or against name plus surnames,
 * and on Enter picks an entry and closes the popup.
 */
package galvero;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

final class ClientSearchKeyListener extends KeyAdapter {

    private JComboBox comboBox;
    /**
     * When true, matches on nif and suggests the map key; when false, suggests the joined name and
     * surnames that matched.
     */
    private boolean byNif;

    ClientSearchKeyListener(JComboBox cmb, boolean byNifCheck) {
        super();
        comboBox = cmb;
        byNif = byNifCheck;
    }

    @Override
    public final void keyReleased(KeyEvent ke) {
        String valor = comboBox.getEditor()
                .getItem().toString();

        String tCase = valor.trim().toLowerCase();
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // The typed text stays at index 0 so the editor keeps it after setModel, and matches start
        // at index 1.
        model.addElement(valor);
        for (Map.Entry<String, InvoiceManager.Client> pairs : InvoiceManager.clients
                .entrySet()) {
            InvoiceManager.Client c = (InvoiceManager.Client) pairs
                    .getValue();

            if (byNif) {
                if (c.nif != null) {
                    if (c.nif.toLowerCase()
                            .contains(tCase)) {
                        model.addElement(pairs
                                .getKey());
                    }
                }
            } else {
                String aux = c.name + " " + c.surnames;
                if (aux.toLowerCase().contains(tCase)) {
                    model.addElement(aux);
                }
            }

        }

        comboBox.setModel(model);

        //MOSTRAMOS LA LISTA DE SUGERENCIAS SOLO SI SE PRESIONO UNA TECLA
        comboBox.showPopup();

        // With no matches the model size is 1 and the typed text is selected; with two matches the
        // size is 3 and index 1 selects the first match.
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) { //SI SE PRESIONO ENTER
            if (comboBox.getModel()
                    .getSize() == 1) {
                comboBox.setSelectedIndex(0);
            } else {
                comboBox.setSelectedIndex(1);
            }
            comboBox.hidePopup();

        }
    }
}
