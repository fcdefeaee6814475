/*
 * Holds one Tarifas row as loaded by TariffDao; color may be null when the stored value could not
 * be decoded.
 */
package galvero;

import java.awt.Color;
import java.sql.Timestamp;

/**
 * Tarifa de precios (fila de Tarifas). deletedAt no nulo marca una tarifa borrada.
 */
class Tariff {

    int id;
    String name;
    Color color;
    Timestamp deletedAt;

    /**
     * The combos of the price table and of the zones show the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
