/*
 * Static JDBC data access for cash-register sessions (SesionesCaja), their coin and note count
 * rows (SesionesMonedasBilletes), and session totals read from Comandas, ComandasProductos and
 * ComandasPagos. Every method except findSessionsBetween takes its own connection from
 * Conexion.dataSource and hands statement, result set and connection back to Conexion in finally.
 * defaultTotal inserts a new session in estado 0. Counts are written with insertCashCount or
 * saveDailyTotals and read back with getAmounts or getBalance. updateState moves a session through
 * the BOX_STATE codes. Failures are mostly printed and turned into a sentinel return such as -1,
 * false, 0 or null rather than thrown.
 */
package galvero;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/*
SesionesCaja( id,
              id_establecimiento,
              start_date,
              end_date,
              start_total ( al abrir ),
              end_total ( al cerrar ),
              estado - (  0 = abierta
                          1 = cerrada
                          2 = pendiente de cerrar ),
              created_at,
              updated_at,
              deleted_at )

SesionesMonedasBilletes ( id,
                        id_sesion,
                        id_establecimiento,
                        cantidad,
                        valor,
                        subtotal,
                        tipo_sesion,
                        created_at,
                        updated_at,
                        deleted_at )
 */
final class SesionesCaja {

    /**
     * Codes stored in SesionesCaja.estado; updateState writes value into that column and also uses
     * the constant to choose which extra columns to set.
     */
    enum BOX_STATE {

        ABIERTA(0),
        CERRADA(1),
        PENDIENTE_DE_CERRAR(2);

        int value;

        private BOX_STATE(int value) {
            this.value = value;
        }

    }

    protected static int lastSessionId;
    protected static int currentSessionId;
    protected static String defaultTotal = "0";
    protected static LinkedHashMap<String, String> sessionCache;

    static {
        new LinkedList<>();
        sessionCache = new LinkedHashMap<>();
    }

    /**
     * Looks up a session of the given establishment whose start_date falls on the database's
     * current day, whatever its estado. Returns a new CashSession filled from the first such row,
     * that same object with nothing read into it when no row matches, and null on any exception.
     * Dates are copied from Timestamp into plain java.util.Date, null stays null, and estado lands
     * in the sequence field.
     */
    protected static CashSession findSession(int id_establecimiento) {

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        CashSession res = null;

        try {

            // DATE() on both sides compares calendar days only, so a session opened at any time
            // today matches, while one opened late yesterday and still open does not.
            String q = "SELECT * FROM SesionesCaja WHERE DATE(start_date) = DATE(NOW()) AND id_establecimiento = ? ";

            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(q);
            ps.setInt(1, id_establecimiento);

            rs = ps.executeQuery();
            rs = ps.executeQuery();

            res = new CashSession();

            if (rs.next()) {

                // Obtiene el id
                res.id = rs.getInt("id");

                // Obtiene la fecha de inicio
                res.startDate = rs.getTimestamp("start_date") == null ? null : new Date(rs.getTimestamp("start_date").getTime());

                // Obtiene la fecha de fin
                res.endDate = rs.getTimestamp("end_date") == null ? null : new Date(rs.getTimestamp("end_date").getTime());

                // Obtiene el total de apertura
                res.startTotal = rs.getDouble("start_total");

                // Obtiene el total de cierre
                final double endTotal = rs.getDouble("end_total");

                // Obtiene el estado
                res.sequence = rs.getInt("estado");
            }

            rs.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {

            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }

        return res;

    }

    protected static int defaultTotal(int tab) {

        int res = -1;

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            String q = "INSERT INTO SesionesCaja (id_establecimiento, start_date, start_total, end_date, end_total, estado, created_at) "
                    + " VALUES (?, NOW(), 0, null, null, 0, NOW()) ";

            conn = Conexion.dataSource.getConnection();
            // RETURN_GENERATED_KEYS is required for getGeneratedKeys below to yield the new id.
            ps = conn.prepareStatement(q, Statement.RETURN_GENERATED_KEYS);
            ps.setInt(1, tab);

            ps.executeUpdate();

            // Encontramos el resultado
            rs = ps.getGeneratedKeys();
            if (rs.next()) {
                res = rs.getInt(1);
            }

            rs.close();
            ps.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        } finally {

            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }

        return res;

    }

    /**
     * Inserts one count row and returns its generated id, or -1. Fields bind by position: quantity
     * to id_sesion, count to id_establecimiento, price to valor, discount to cantidad, total to
     * subtotal, taxType to tipo_sesion. saveDailyTotals uses the same pairing.
     */
    protected static int insertCashCount(DailyTotals count) {

        int res = -1;

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            String q = " INSERT INTO SesionesMonedasBilletes"
                    + " (id_sesion, id_establecimiento, valor, cantidad, subtotal, tipo_sesion, created_at) "
                    + " VALUES (?, ?, ?, ?,? , ?, NOW()) ";

            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(q, Statement.RETURN_GENERATED_KEYS);

            ps.setInt(1, count.quantity);
            ps.setInt(2, count.count);
            ps.setDouble(3, count.price);
            ps.setDouble(4, count.discount);
            ps.setDouble(5, count.total);
            ps.setInt(6, count.taxType);

            // When the generated-keys result has no row, res stays at -1, the same value the catch
            // returns.
            ps.executeUpdate();

            // Encontramos el resultado
            rs = ps.getGeneratedKeys();
            if (rs.next()) {
                res = rs.getInt(1);
            }

            rs.close();
            ps.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        } finally {

            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }

        return res;

    }

    /**
     * Writes many count rows in one multi-row INSERT with ON DUPLICATE KEY UPDATE. With open true,
     * only entries whose productId is 0 or less are sent, as new rows stamped created_at. With
     * open false, only entries whose productId is above 0 are sent; productId goes into the id
     * column, and the column list names updated_at instead of created_at. Entries that match
     * neither case are skipped. Returns the executeUpdate count, or 0 when nothing qualifies or
     * the failure comes before the update.
     */
    protected static int saveDailyTotals(List<DailyTotals> counts, boolean open) {

        int res = 0;

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        StringBuilder bf = new StringBuilder("");

        try {

            // Crear consulta con parametros variables: al abrir se insertan las filas sin id,
            // en otro caso se actualizan las filas con id
            for (int i = 0; i < counts.size(); i++) {
                // Each qualifying entry adds one row group: six placeholders when opening, seven
                // when closing because the id leads. Two new entries with open true give "(?, ?,
                // ?, ?, ?, ?, NOW() ),(?, ?, ?, ?, ?, ?, NOW() )," before the trailing comma is
                // cut.
                if (counts.get(i).productId <= 0 && open) {
                    bf.append("(?, ?, ?, ?, ?, ?, NOW() ),");
                } else if (counts.get(i).productId > 0 && !open) {
                    bf.append("(?, ?, ?, ?, ?, ?, ?, NOW() ),");
                }
            }

            // Sin filas que guardar
            if (bf.toString().trim().isEmpty()) {
                return 0;
            }

            // When a supplied row clashes with an existing primary or unique key, MySQL's ON
            // DUPLICATE KEY UPDATE rewrites only valor, cantidad and subtotal of the stored row
            // and leaves its other columns as they were.
            String q = " INSERT INTO SesionesMonedasBilletes ( " + (!open ? "id, " : "")
                    + " id_sesion, id_establecimiento, valor, cantidad, subtotal, tipo_sesion, " + (open ? " created_at " : " updated_at ")
                    + ")\n VALUES " + bf.toString().substring(0, (bf.toString().length() - 1))
                    + "\n ON DUPLICATE KEY UPDATE \n valor = VALUES(valor), "
                    + "\n cantidad = VALUES(cantidad), \n subtotal = VALUES(subtotal) ";

            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(q);

            // contDestino is the running 1-based parameter index. It must advance with the same
            // filter as the builder loop above, or the placeholder count and the bound values
            // drift apart. For two new entries it ends at 12.
            int contDestino = 0;

            // Recorremos las monedas y billetes
            for (int i = 0; i < counts.size(); i++) {

                if (counts.get(i).productId <= 0 && open) {
                    contDestino++;
                    ps.setInt(contDestino, counts.get(i).quantity);
                    contDestino++;
                    ps.setInt(contDestino, counts.get(i).count);
                    contDestino++;
                    ps.setDouble(contDestino, counts.get(i).price);
                    contDestino++;
                    ps.setDouble(contDestino, counts.get(i).discount);
                    contDestino++;
                    ps.setDouble(contDestino, counts.get(i).total);
                    contDestino++;
                    ps.setInt(contDestino, counts.get(i).taxType);
                } else if (counts.get(i).productId > 0 && !open) {
                    contDestino++;
                    ps.setInt(contDestino, counts.get(i).productId);
                    contDestino++;
                    ps.setInt(contDestino, counts.get(i).quantity);
                    contDestino++;
                    ps.setInt(contDestino, counts.get(i).count);
                    contDestino++;
                    ps.setDouble(contDestino, counts.get(i).price);
                    contDestino++;
                    ps.setDouble(contDestino, counts.get(i).discount);
                    contDestino++;
                    ps.setDouble(contDestino, counts.get(i).total);
                    contDestino++;
                    ps.setInt(contDestino, counts.get(i).taxType);
                }
            }

            res = ps.executeUpdate();

            ps.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            return res;
        } finally {

            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }

        return res;

    }

    // <editor-fold defaultstate="collapsed" desc=" Sesión abierta activa">
    protected static CashSession getCurrentSession() {

        // Returns the session of AppConfig.establishmentId in estado 0 or 2, an empty record when there
        // is none, or null on error. With several matches, only the first row returned is used.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        CashSession res = null;

        try {

            // estado 0 and 2 are ABIERTA and PENDIENTE_DE_CERRAR, so a session waiting to be
            // closed still counts as current.
            String q = "SELECT * FROM SesionesCaja WHERE ( estado = 0 OR estado = 2 ) AND id_establecimiento = " + AppConfig.establishmentId;

            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(q);

            rs = ps.executeQuery();

            res = new CashSession();

            // Unlike findSession, the start and end dates are kept as the Timestamp objects
            // returned by the driver rather than copied into plain Date.
            if (rs.next()) {

                // Obtiene el id
                res.id = rs.getInt("id");

                // Obtiene la fecha de inicio
                res.startDate = rs.getTimestamp("start_date");

                // Obtiene la fecha de fin
                res.endDate = rs.getTimestamp("end_date");

                // Obtiene el total de apertura
                res.startTotal = rs.getDouble("start_total");

                // Obtiene el total de cierre
                final double endTotal = rs.getDouble("end_total");

                // Obtiene el estado
                res.sequence = rs.getInt("estado");
            }

            rs.close();
            ps.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {

            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);

        }

        return res;

    }

    /**
     * Reads the non-deleted count rows of one session for AppConfig.establishmentId, filtered by
     * one or two tipo_sesion values, into DailyTotals objects. Returns an empty list when nothing
     * matches and null on a database error. At least one tipo_sesion value is required: the
     * condition is built before the try, so a call with none throws ArrayIndexOutOfBoundsException
     * to the caller. Values after the second are ignored.
     */
    protected static List<DailyTotals> getAmounts(int session, int... openCloseInput) {

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<DailyTotals> res = null;

        // getAmounts(5, 0, 1) adds " AND (tipo_sesion = 0 OR tipo_sesion = 1) ", while
        // getAmounts(5, 1) adds " AND tipo_sesion = 1".
        String condition = openCloseInput.length > 1 ? " AND (tipo_sesion = " + openCloseInput[0] + " OR tipo_sesion = " + openCloseInput[1] + ") " : " AND tipo_sesion = " + openCloseInput[0];

        try {

            // The session, the establishment id and the tipo_sesion values are ints concatenated
            // into the text, so the prepared query has no placeholders to bind.
            String q = "SELECT * FROM SesionesMonedasBilletes "
                    + " WHERE id_sesion = " + session
                    + " AND  deleted_at IS NULL"
                    + " AND id_establecimiento = " + AppConfig.establishmentId + " " + condition;

            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(q);

            rs = ps.executeQuery();

            res = new ArrayList<>();

            while (rs.next()) {

                // Obtiene el id
                final int id = rs.getInt("id");

                // Obtiene el id de sesion
                final int idSesion = rs.getInt("id_sesion");

                // Obtiene el id de establecimiento
                final int idEstablecimiento = rs.getInt("id_establecimiento");

                // Obtiene el valor
                final double valor = rs.getDouble("valor");

                // Obtiene la cantidad
                final double cantidad = rs.getDouble("cantidad");

                // Obtiene el subtotal
                final double subtotal = rs.getDouble("subtotal");

                // Obtiene el tipo de sesión
                final int tipoSesion = rs.getInt("tipo_sesion");

                // Obtiene la fecha de creación
                final Date createdAt = rs.getDate("created_at");

                // Obtiene la fecha de actualización
                final Date updatedAt = rs.getDate("updated_at");

                // Obtiene la fecha de borrado
                final Date deletedAt = rs.getDate("deleted_at");

                // Añade el objeto DailyTotals a la lista
                res.add(new DailyTotals(id, idSesion, idEstablecimiento, valor, cantidad, subtotal, tipoSesion));
            }

            rs.close();
            ps.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {

            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);

        }

        return res;

    }

    /**
     * Soft delete: the row stays but gets deleted_at, which getAmounts and getBalance skip.
     * Returns true even when no row has that id.
     */
    protected static boolean deleteCashCount(int id) {

        Connection conn = null;
        PreparedStatement ps = null;

        boolean res = true;

        try {

            String q = "UPDATE SesionesMonedasBilletes SET deleted_at = NOW() WHERE id = ? ";

            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(q);

            ps.setInt(1, id);

            ps.executeUpdate();

            ps.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            res = false;
        } finally {

            Conexion.Cerrar(ps, null, null);
            Conexion.CerrarConnection(conn);
        }

        return res;

    }

    /**
     * Moves a session to a new estado and, depending on the state, also stores a total. ABIERTA
     * sets start_total; CERRADA sets end_total and end_date = NOW(); PENDIENTE_DE_CERRAR changes
     * only estado and ignores total. updated_at is stamped in every case. Returns false when the
     * statement fails, and true otherwise, including when no row has that id.
     */
    protected static boolean updateState(BOX_STATE state, int session, double total) {

        Connection conn = null;
        PreparedStatement ps = null;

        boolean res = true;

        // total is rounded through AppConfig.decimalFormat and parsed back. Before parsing, a
        // comma decimal separator from the default locale is turned into a dot so Double.valueOf
        // accepts it, so a formatted "12,50" becomes 12.5. This runs before the try, so a format
        // or parse failure propagates to the caller instead of returning false.
        String limited = String.format(AppConfig.decimalFormat, (total));
        if (limited.contains(",")) {
            limited = limited.replace(",", ".");
        }
        Double totalDecimal = Double.valueOf(limited);

        try {

            String condition = " estado = " + state.value;

            switch (state) {
                case ABIERTA:
                    condition += " , start_total = ?";
                    break;
                case CERRADA:
                    condition += " , end_total = ?, end_date = NOW()";
                    break;
                case PENDIENTE_DE_CERRAR:
                    condition = " estado = " + state.value;
                    break;

            }

            // For ABIERTA the query becomes "UPDATE SesionesCaja SET updated_at = NOW(),  estado =
            // 0 , start_total = ? WHERE id = ? ", which is why the parameter count below depends
            // on the state.
            String q = "UPDATE SesionesCaja SET updated_at = NOW(), " + condition + " WHERE id = ? ";

            conn = Conexion.dataSource.getConnection();
            // When preparing fails, Conexion.ComprobarConexion is called and the prepare is
            // retried once on the same conn. A second failure falls to the outer catch and returns
            // false.
            try {
                ps = conn.prepareStatement(q);
            } catch (Exception ex) {
                Conexion.ComprobarConexion();
                ps = conn.prepareStatement(q);
            }

            // ABIERTA and CERRADA put the total placeholder before the id, so the session goes to
            // index 2; PENDIENTE_DE_CERRAR has only the id placeholder.
            if (state == BOX_STATE.ABIERTA || state == BOX_STATE.CERRADA) {
                ps.setDouble(1, totalDecimal);
                ps.setInt(2, session);
            } else {
                ps.setInt(1, session);
            }

            ps.executeUpdate();

            ps.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            res = false;
        } finally {

            Conexion.Cerrar(ps, null, null);
            Conexion.CerrarConnection(conn);
        }

        return res;

    }

    /**
     * Sums coste of the ComandasProductos rows joined to Comandas by id_comanda. The join
     * condition also requires the product row not to be deleted and the comanda's id_sesion_caja
     * to equal session. SUM over no rows gives NULL, which getDouble reads as 0. Any exception
     * also yields 0, so the two results look the same.
     */
    protected static double getProfit(int session) {

        double res = 0;

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {

            String query
                    = "SELECT SUM(CP.coste) as 'total' FROM Comandas C "
                    + " LEFT JOIN ComandasProductos CP "
                    + " ON C.id = CP.id_comanda "
                    + " AND CP.deleted_at IS NULL "
                    + " AND C.id_sesion_caja = ? ";

            conn = Conexion.dataSource.getConnection();

            ps = conn.prepareStatement(query);

            ps.setInt(1, session);

            rs = ps.executeQuery();

            if (rs.next()) {
                res = rs.getDouble("total");
            }

        } catch (Exception ex) {

            ex.printStackTrace();

            return 0;

        } finally {

            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }

        return res;

    }

    /**
     * Adds up subtotal of the session's count rows of one tipo_sesion that have no deleted_at, so
     * a row soft-deleted by deleteCashCount drops out of the balance. An empty set reads as 0
     * through getDouble on the NULL sum, and errors also return 0.
     */
    protected static double getBalance(int session, int type) {

        double res = 0;

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {

            String query
                    = "SELECT SUM(subtotal) as 'total' "
                    + " FROM SesionesMonedasBilletes "
                    + " WHERE id_sesion = ? "
                    + " AND tipo_sesion = ? "
                    + " AND deleted_at IS NULL";

            conn = Conexion.dataSource.getConnection();

            ps = conn.prepareStatement(query);

            ps.setInt(1, session);
            ps.setInt(2, type);

            rs = ps.executeQuery();

            if (rs.next()) {
                res = rs.getDouble("total");
            }

        } catch (Exception ex) {

            ex.printStackTrace();

            return 0;

        } finally {

            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }

        return res;

    }

    /**
     * Collects comandas of the session and AppConfig.establishmentId whose pagada is not 2, then totals
     * their payments by method.
     */
    protected static double[] getCashAndCardTotals(int session) {

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        double[] totalResult = new double[3];

        String ids = "";

        try {

            String query
                    = "SELECT id "
                    + " FROM Comandas "
                    + " WHERE id_sesion_caja = ? "
                    + " AND id_establecimiento = ? "
                    + " AND pagada != ? "
                    + " AND deleted_at IS NULL ";

            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(query);

            ps.setInt(1, session);
            ps.setInt(2, AppConfig.establishmentId);
            ps.setInt(3, 2);
            rs = ps.executeQuery();

            while (rs.next()) {
                // ids collects a comma-joined list such as "12,15,", and the trailing comma is cut
                // before it is passed on, giving "12,15".
                ids += rs.getInt("id") + ",";
            }

            // With no comandas, totalResult keeps the three zeros it was created with, and
            // getPaymentTotals is never called with an empty IN list.
            if (ids.isEmpty()) {
                totalResult[0] = 0;
                totalResult[1] = 0;
            } else {
                // getPaymentTotals takes a second connection from Conexion.dataSource while this
                // method's statement and result set are still open.
                totalResult = getPaymentTotals(ids.substring(0, ids.length() - 1));
            }

            rs.close();
            ps.close();

        } catch (Exception ex) {

            ex.printStackTrace();

            return new double[]{0, 0, 0};

        } finally {

            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }

        return totalResult;

    }

    /**
     * Groups the non-deleted ComandasPagos rows of the given comanda ids and
     * AppConfig.establishmentId by metodo_pago, and stores each method's sum at index metodo_pago
     * - 1. Methods 1, 2 and 3 land in slots 0, 1 and 2, and a method with no payments stays 0. ids
     * must be a non-empty comma-separated list of ints, as built by getCashAndCardTotals, because
     * it is pasted into the IN clause.
     */
    private static double[] getPaymentTotals(String ids) {

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        double[] totals = new double[]{0, 0, 0};

        try {

            String query
                    = "SELECT metodo_pago, SUM(cantidad) as 'total' "
                    + " FROM ComandasPagos "
                    + " WHERE id_comanda IN ("
                    + ids
                    + ") "
                    + " AND deleted_at IS NULL "
                    + " AND id_establecimiento = ? "
                    + " GROUP BY metodo_pago ";

            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(query);

            ps.setInt(1, AppConfig.establishmentId);

            rs = ps.executeQuery();

            while (rs.next()) {
                // A metodo_pago outside 1 to 3 throws ArrayIndexOutOfBoundsException, which the
                // catch turns into returning the sums stored so far.
                totals[rs.getInt("metodo_pago") - 1] = rs.getDouble("total");
            }

            rs.close();
            ps.close();

        } catch (Exception ex) {

            ex.printStackTrace();

            return totals;

        } finally {

            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }

        return totals;

    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" Historial de sesiones">
    protected static CashSession[] getSessions() {

        // Returns sessions of AppConfig.establishmentId with estado 1 that are not deleted, labelled
        // "Sesión 1", "Sesión 2" and so on in result order. On error it returns the sessions read
        // so far, never null.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        List<CashSession> sessions = new ArrayList<>();

        try {

            String query = "SELECT * FROM SesionesCaja "
                    + " WHERE estado =?"
                    + " AND deleted_at IS NULL"
                    + " AND id_establecimiento = ? ";

            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(query);

            ps.setInt(1, 1);
            ps.setInt(2, AppConfig.establishmentId);
            rs = ps.executeQuery();

            CashSession session;
            // cont counts rows, not ids, so labels are renumbered on every call and follow the
            // order the database returns rows in, since the query has no ORDER BY.
            int cont = 1;

            while (rs.next()) {

                session = new CashSession();
                session.label = "Sesión " + cont;

                // Obtiene el id
                session.id = rs.getInt("id");

                // Obtiene la fecha de inicio
                session.startDate = rs.getTimestamp("start_date");

                // Obtiene la fecha de fin
                session.endDate = rs.getTimestamp("end_date");

                // Obtiene el total de cierre
                final double endTotal = rs.getDouble("end_total");

                sessions.add(session);
                cont++;
            }

            rs.close();
            ps.close();

        } catch (Exception ex) {

            ex.printStackTrace();

        } finally {

            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }

        return sessions.toArray(new CashSession[0]);

    }

    /**
     * Returns the closed (estado 1), non-deleted sessions of AppConfig.establishmentId whose day
     * span overlaps the days from date1 to date2. A session matches when it ends on or after
     * date1's day and starts on or before date2's day. With date1 on day 3 and date2 on day 5, a
     * session from day 1 to day 4 matches, and one ending on day 2 does not. Both dates must be
     * non-null, since getTime is called on them.
     */
    protected static List<CashSession> findSessionsBetween(Date date1, Date date2) {

        List<CashSession> res;

        String q
                = "SELECT * FROM SesionesCaja "
                + " WHERE "
                + " DATE(end_date) >= DATE(?) AND DATE(start_date) <= DATE(?) "
                + " AND estado =? "
                + " AND deleted_at IS NULL "
                + " AND id_establecimiento = ? ";

        // SqlRunner.execute gets the query and the four parameters in placeholder order, and its
        // result is treated as a list of column-name-to-value maps, one per row.
        List<Map<String, Object>> rs = (ArrayList) SqlRunner.execute(q, Arrays.asList(new Object[]{new Timestamp(date1.getTime()), new Timestamp(date2.getTime()), 1, AppConfig.establishmentId}));

        // A null or empty result returns a new empty list, so this method never returns null.
        if (rs == null || rs.isEmpty()) {
            return new ArrayList<>();
        } else {

            res = new ArrayList<>();

            // Each row map becomes one CashSession through its Map constructor, keeping the
            // query's row order.
            rs.stream().forEach((map) -> {
                res.add(new CashSession(map));
            });

            return res;

        }
    }

    // </editor-fold>
}
