/*
 * Holds one cash session. The map constructor reads the columns of a SqlRunner row, and toDate
 * turns a LocalDateTime or any java.util.Date into a plain Date. toString gives the session
 * picker's label.
 */
package galvero;

import java.util.Date;
import java.util.Map;

/**
 * One row of SesionesCaja (also called CashSessionRecord): id, start and end dates, opening
 * total, estado (held in sequence: 0 abierta, 1 cerrada, 2 pendiente de cerrar) and the label the
 * reports' session picker shows. An id of 0 means "no session".
 */
class CashSession {

    int id;
    Date startDate;
    Date endDate;
    double startTotal;
    int sequence;
    String label;

    CashSession() {
    }

    /**
     * Builds the session from a row read by SqlRunner (column name to value).
     */
    CashSession(Map<String, Object> row) {
        // The id column must be present and numeric; a missing id throws NullPointerException.
        id = ((Number) row.get("id")).intValue();
        startDate = toDate(row.get("start_date"));
        endDate = toDate(row.get("end_date"));
        // A null opening total or estado reads as 0.
        startTotal = row.get("start_total") == null ? 0 : ((Number) row.get("start_total")).doubleValue();
        sequence = row.get("estado") == null ? 0 : ((Number) row.get("estado")).intValue();
    }

    private static Date toDate(Object value) {
        if (value instanceof java.time.LocalDateTime) {
            return java.sql.Timestamp.valueOf((java.time.LocalDateTime) value);
        }
        return value == null ? null : new Date(((Date) value).getTime());
    }

    int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Neither constructor sets label, so this stays null until the caller fills it.
        return label;
    }
}
