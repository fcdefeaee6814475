/*
 * Maps a zone name to one of three printer kinds by case-insensitive substring match; a null name
 * counts as empty and so falls through to BARRA.
 */
package galvero;

/**
 * Kind of the zone in use (AppConfig.currentZone). ImprimirTicket prints on the printer whose type
 * has the same name; any zone other than BARRA or SALON uses the TERRAZA printer.
 */
enum Zona {
    BARRA, SALON, TERRAZA;

    /**
     * The kind of a zone from its name, as ZoneManager picks its icon: "terraza", then "salon" or
     * "salón", else BARRA (also for the counter, which has no zone).
     */
    static Zona fromName(String zoneName) {
        String name = zoneName == null ? "" : zoneName.toLowerCase();
        if (name.contains("terraza")) {
            return TERRAZA;
        }
        // Both spellings are tested because contains compares exact characters, so "salón" would
        // not match "salon".
        if (name.contains("salon") || name.contains("salón")) {
            return SALON;
        }
        return BARRA;
    }
}
