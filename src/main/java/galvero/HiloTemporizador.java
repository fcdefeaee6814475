package galvero;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs forever, checking once a second. An interrupt is only logged, so it does not stop the loop.
 */
public class HiloTemporizador extends Thread {
    @Override
    public void run() {
        while (true) {
            // Repinta las mesas mientras la zona marcada sea la seleccionada y esté visible
            if (AppConfig.selectedZoneId != 0 && Interfaz.jPanelMesa.isShowing()) {
                for (Map.Entry<Integer, StatusLabel> pairs : ZoneManager.zonesById.entrySet()) {
                    if (pairs.getValue().highlighted && pairs.getKey().equals(AppConfig.selectedZoneId) && Interfaz.jPanelMesa.isShowing()) {
                        // Every child of jPanelA4 must be a CustomComponent. Any other component
                        // fails the cast and ends this thread. The children are copied first, as
                        // a zone change empties the panel meanwhile.
                        for (java.awt.Component mesa : InterfazMesas.jPanelA4.getComponents()) {
                            ((CustomComponent) mesa).pintarMesa();
                        }
                    }
                }

            }

            try {
                Thread.sleep(1000);  //1000 milliseconds is one second.
            } catch (InterruptedException ex) {
                Logger.getLogger(HiloTemporizador.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

}
