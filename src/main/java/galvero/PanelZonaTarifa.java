/*
 * Shows one zone's name above a combo of the live tarifas and saves a new choice straight to the
 * zone through ZoneManager.setZoneRate. The zone's current tarifa id is read from its count field.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Una zona con su tarifa (pestaña Tarifas). Elegir otra tarifa la guarda en la zona.
 */
class PanelZonaTarifa extends JPanel {

    private final JLabel jLabelNombreZona = new JLabel();
    private final JComboBox<Tariff> jComboBoxTarifa = new JComboBox<>();

    public PanelZonaTarifa(StatusLabel zona) {
        setLayout(new BorderLayout(0, 5));
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, UiStyles.gridColor),
                BorderFactory.createEmptyBorder(8, 10, 8, 10)));
        jLabelNombreZona.setText(zona.toString());
        jLabelNombreZona.setFont(UiStyles.getRobotoFont(2, jLabelNombreZona));

        // Only live tarifas are offered; the zone's own tarifa is shown selected.
        Tariff actual = null;
        for (Tariff tariff : TariffDao.tariffs.values()) {
            if (tariff.deletedAt == null) {
                jComboBoxTarifa.addItem(tariff);
                // When the zone's tarifa is deleted or missing, actual stays null and the combo
                // starts with no selection.
                if (tariff.id == zona.count) actual = tariff;
            }
        }
        jComboBoxTarifa.setSelectedItem(actual);
        UiStyles.setupComboBox(jComboBoxTarifa);
        // The listener is added after the initial selection, so building the panel saves nothing.
        // Only SELECTED events act, which skips the DESELECTED event of the old item. A failed
        // save shows a message, but the combo keeps the new choice.
        jComboBoxTarifa.addItemListener(evt -> {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                Tariff tariff = (Tariff) evt.getItem();
                if (!ZoneManager.setZoneRate(zona, tariff.id)) {
                    UiUtils.showSaveFailMessage(AppConfig.translate("Ent_laTarifa", "la tarifa"), tariff.name);
                }
            }
        });

        add(jLabelNombreZona, BorderLayout.CENTER);
        add(jComboBoxTarifa, BorderLayout.SOUTH);
    }
}
