/*
 * Reads Mesas rows and unpaid order data into static maps and writes table changes back, with each
 * call opening and closing its own pooled connection. reloadTables builds mesasById from every row
 * of an establishment and derives the number and zone indexes from rows without a deleted_at
 * stamp. updatePosition and updateNumber call reloadTables after writing, while insertTable,
 * deleteTable and updateState leave the maps as they are. loadOpenOrders and loadTablesByZona take
 * SesionesCaja.lastSessionId at call time. Eight of the eleven database methods retry the
 * connection and prepare once after Conexion.ComprobarConexion; loadTableNumbers, loadOpenOrders
 * and tableNumberExists do not.
 */
package galvero;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

/**
 * Static data access and in-memory indexes for Mesas rows. All state is shared, and most queries
 * are scoped to AppConfig.establishmentId at the time of the call.
 */
class MesaDao {

    /**
     * tipo_componente codes. loadTablesByZona keeps tables of type TYPE_OTHER out of its join.
     * Both are non-final statics, so reassigning them changes later query text.
     */
    static int TYPE_TABLE = 1, TYPE_OTHER = 3;
    /**
     * Each pattern takes one %s argument; these defaults stand until loadLabels replaces them.
     */
    static String labelTableFormat = "Mesa %s", labelAdultsFormat = "Adultos %s", labelChildrenFormat = "Niños %s";

    /**
     * Overwrites all three formats with AppConfig.translate results, passing each field's initial
     * text as the second argument.
     */
    static void loadLabels() {
        labelTableFormat = AppConfig.translate("Fmt_MesaNumero", "Mesa %s");
        labelAdultsFormat = AppConfig.translate("Fmt_ComensalesAdultos", "Adultos %s");
        labelChildrenFormat = AppConfig.translate("Fmt_ComensalesNinos", "Niños %s");
    }

    static String currentName = "";

    static int gridColumns = 4;

    /**
     * Every row of the establishment, deleted ones included, keyed by id. It stays null until
     * reloadTables first gets a result set.
     */
    static Map<Integer, Mesa> mesasById;
    /**
     * Maps a zone id to the ids of its live tables, in ascending id order because reloadTables
     * walks mesasById in key order.
     */
    private static Map<Integer, List<Integer>> mesasByZona;
    /**
     * Maps a table number to its live table. When two live tables share a number, the higher id
     * wins because entries are visited in id order.
     */
    static Map<Integer, Mesa> mesasByNumero;

    /**
     * Maps an icon file name to its image, built by loadTableIcons.
     */
    protected static Map<String, ImageIcon> iconCache;
    /**
     * These per-table figures and fechaPorMesa are keyed by table id, and loadOpenOrders replaces
     * them with new maps on each load.
     */
    static Map<Integer, Integer> comensalesAdultos, comensalesNinos;
    static Map<Integer, Double> costePorMesa;
    static Map<Integer, Timestamp> fechaPorMesa;
    /**
     * Maps a table id to its number for live tables, filled by loadTableNumbers.
     */
    private static Map<Integer, Integer> mesaNumeros;
    static Map<Integer, CustomComponent> componentesMesa = null;

    /**
     * A new map is assigned before querying, so a failed query leaves it empty rather than stale.
     * Rows with a deleted_at stamp are not included.
     */
    protected static void loadTableNumbers() {
        mesaNumeros = new TreeMap<>();
        String query = "SELECT id, numero FROM Mesas WHERE id_establecimiento=? AND deleted_at IS NULL";
        Connection con = null;
        PreparedStatement prest = null;
        ResultSet rs = null;
        try {
            con = Conexion.dataSource.getConnection();
            prest = con.prepareStatement(query);
            prest.setInt(1, AppConfig.establishmentId);
            rs = prest.executeQuery();
            rs.setFetchDirection(ResultSet.FETCH_FORWARD);
            while (rs.next()) {
                int id = rs.getInt("id");
                int numero = rs.getInt("numero");
                mesaNumeros.put(id, numero);
            }
            rs.close();
            prest.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(prest, rs, null);
            Conexion.CerrarConnection(con);
        }
    }

    /**
     * All four maps are replaced before the query, so a failure leaves them empty. The inner join
     * yields one row per live order line, so an order with no live lines adds nothing. Each put
     * overwrites, so every map keeps the values of the last row read for a table, and figures from
     * two unpaid orders on the same table are not summed. For example, an order on table 4 with
     * three live lines writes key 4 three times and ends with the last line's created_at.
     */
    protected static void loadOpenOrders() {
        comensalesAdultos = new TreeMap<>();
        comensalesNinos = new TreeMap<>();
        costePorMesa = new TreeMap<>();
        fechaPorMesa = new TreeMap<>();
        // lastSessionId is concatenated when the string is built, so the query uses its value at
        // call time; only the establishment id is bound as a parameter.
        String query = "SELECT C.id_mesa, C.comensales, C.comensales_ninios, C.pagada, C.coste, CP.created_at "
                + " FROM Comandas C "
                + " INNER JOIN ComandasProductos CP ON CP.id_comanda = C.id AND CP.deleted_at IS NULL "
                + " WHERE C.id_establecimiento = ? "
                + " AND C.pagada=0 "
                + " AND C.id_sesion_caja = " + SesionesCaja.lastSessionId
                + " AND C.deleted_at IS NULL"
                + " ORDER BY C.pagada";
        Connection con = null;
        PreparedStatement prest = null;
        ResultSet rs = null;
        try {
            con = Conexion.dataSource.getConnection();
            prest = con.prepareStatement(query);
            prest.setInt(1, AppConfig.establishmentId);
            rs = prest.executeQuery();
            rs.setFetchDirection(ResultSet.FETCH_FORWARD);
            while (rs.next()) {
                int idMesa = rs.getInt("C.id_mesa");
                int comensales = rs.getInt("C.comensales");
                int ninios = rs.getInt("C.comensales_ninios");
                double coste = rs.getDouble("C.coste");
                Timestamp fecha = rs.getTimestamp("CP.created_at");

                comensalesAdultos.put(idMesa, comensales);
                comensalesNinos.put(idMesa, ninios);
                costePorMesa.put(idMesa, coste);
                fechaPorMesa.put(idMesa, fecha);
            }
            rs.close();
            prest.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(prest, rs, null);
            Conexion.CerrarConnection(con);
        }
    }

    /**
     * Checks live tables only, against the establishment passed in rather than
     * AppConfig.establishmentId. A database failure returns false, the same answer as an unused
     * number.
     */
    protected static boolean tableNumberExists(int numero, int idEstablecimiento) {
        boolean exists = false;
        Connection con = null;
        PreparedStatement prest = null;
        ResultSet rs = null;
        String query = "SELECT * FROM Mesas WHERE numero = ? AND id_establecimiento = ? AND deleted_at IS NULL";
        try {
            con = Conexion.dataSource.getConnection();
            prest = con.prepareStatement(query);
            prest.setInt(1, numero);
            prest.setInt(2, idEstablecimiento);
            rs = prest.executeQuery();
            rs.setFetchDirection(ResultSet.FETCH_FORWARD);
            if (rs.next()) {
                exists = true;
            }
            rs.close();
            prest.close();
        } catch (Exception e) {
            e.printStackTrace();
            exists = false;
        } finally {
            Conexion.Cerrar(prest, rs, null);
            Conexion.CerrarConnection(con);
        }
        return exists;
    }

    /**
     * Tries 4 sizes × 3 states × 2 orientations = 24 names of the form
     * mesa_<size><orientation><state>.png, then skips the vertical ones for sizes 2 to 4, which
     * leaves 15. For example, size index 0, state 1 and orientation 1 give
     * mesa_1_vertical_ocupado.png, and state 0 adds no suffix. A failure on one icon is printed
     * and the loop continues, so the cache can hold fewer than 15 entries. The LinkedHashMap keeps
     * the names in load order.
     */
    protected static void loadTableIcons() {
        try {
            iconCache = new LinkedHashMap<>();
            String[] orientations = new String[]{"_horizontal", "_vertical"};
            String[] states = new String[]{"", "_ocupado", "_ocupado_pagado"};
            for (int size = 0; size < 4; ++size) {
                for (int state = 0; state < 3; ++state) {
                    for (int orient = 0; orient < 2; ++orient) {
                        String iconName = String.format("mesa_%s%s%s.png", size + 1, orientations[orient], states[state]);
                        // contains also matches the state-suffixed names, so all three states are
                        // skipped for these sizes.
                        if (iconName.contains("mesa_2_vertical") || iconName.contains("mesa_3_vertical") || iconName.contains("mesa_4_vertical")) {
                            continue;
                        }
                        try {
                            iconCache.put(iconName, new ImageIcon(MesaDao.class.getResource("/imagenes/mesas/" + iconName)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the tables that have an unpaid order with live lines in the last cash session, keyed
     * by id. GROUP BY M.id gives one entry per table. Passing ZoneManager.STATUS_UNKNOWN as idZona
     * drops the zone filter. Returns null if the query fails before the map is created.
     */
    protected static Map<Integer, Mesa> loadTablesByZona(int idZona) {
        Map<Integer, Mesa> resultado = null;

        Connection con = null;
        PreparedStatement prest = null;
        ResultSet rs = null;

        // For example, idZona 5 appends "AND M.id_zona = 5", while STATUS_UNKNOWN appends nothing.
        String filtro = ZoneManager.STATUS_UNKNOWN == idZona ? "" : "AND M.id_zona = " + idZona;

        // The establishment id, session id and type code are concatenated into the text, so the
        // statement has no parameters to bind.
        String query = " SELECT M.*, C.id as 'idComanda' FROM Comandas C "
                + " LEFT JOIN Mesas M ON M.id = C.id_mesa AND M.tipo_componente != " + TYPE_OTHER
                + "  INNER JOIN ComandasProductos CP ON CP.id_comanda = C.id AND CP.deleted_at IS NULL "
                + " WHERE C.id_mesa != 0 AND C.pagada = 0 AND C.id_establecimiento = " + AppConfig.establishmentId
                + " AND M.deleted_at IS NULL "
                + " AND C.deleted_at IS NULL " + filtro
                + " AND C.id_sesion_caja = " + SesionesCaja.lastSessionId
                + " GROUP BY M.id";

        try {
            // If opening or preparing fails, ComprobarConexion is called and preparation is
            // retried once on a new connection.
            try {
                con = Conexion.dataSource.getConnection();
                prest = con.prepareStatement(query);
            } catch (Exception e) {
                Conexion.ComprobarConexion();
                con = Conexion.dataSource.getConnection();
                // Si no estamos conectados nos conecta de nuevo a la BD y vuelve a consultar.
                prest = con.prepareStatement(query);
            }
            rs = prest.executeQuery();

            // The map is created only after the query has run. An empty result therefore gives an
            // empty map, and a failure while reading returns the entries read so far.
            resultado = new TreeMap<>();

            while (rs.next()) {
                Mesa element = new Mesa(rs.getInt("id"), rs.getInt("id_establecimiento"), rs.getInt("id_zona"),
                        rs.getInt("numero"), rs.getInt("tipo_componente"),
                        rs.getInt("pos_x"), rs.getInt("pos_y"), rs.getInt("width"), rs.getInt("height"),
                        rs.getString("ruta_icono_mesa"), rs.getInt("estado"), rs.getTimestamp("deleted_at"));
                resultado.put(element.id, element);
            }
            rs.close();
            prest.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            Conexion.Cerrar(prest, rs, null);
            Conexion.CerrarConnection(con);
        }
        return resultado;
    }

    /**
     * Returns the generated id, or -1 when the insert throws or no key comes back; failures are
     * not printed. created_at comes from the database clock. The static maps are not refreshed, so
     * the new table appears in them only after reloadTables runs.
     */
    protected static int insertTable(Mesa table) {
        int resultado = -1;
        Connection con = null;
        PreparedStatement prest = null;
        ResultSet rs = null;

        String query = "INSERT INTO Mesas "
                + " ( id_establecimiento, numero, tipo_componente, pos_x, pos_y, width, height, id_zona, created_at , ruta_icono_mesa) "
                + " VALUES "
                + " (?,?,?,?,?,?,?,?, NOW(), ?) ";

        try {
            try {
                con = Conexion.dataSource.getConnection();
                prest = con.prepareStatement(query, PreparedStatement.RETURN_GENERATED_KEYS);
            } catch (Exception e) {
                Conexion.ComprobarConexion();
                con = Conexion.dataSource.getConnection();
                // Si no estamos conectados nos conecta de nuevo a la BD y vuelve a consultar.
                prest = con.prepareStatement(query, PreparedStatement.RETURN_GENERATED_KEYS);
            }
            // Parameter indexes follow the column list order; ruta_icono_mesa is the only value
            // bound as a string.
            prest.setInt(1, table.idEstablecimiento);
            prest.setInt(2, table.numero);
            prest.setInt(3, table.tipoComponente);
            prest.setInt(4, table.posX);
            prest.setInt(5, table.posY);
            prest.setInt(6, table.width);
            prest.setInt(7, table.height);
            prest.setInt(8, table.idZona);
            prest.setString(9, table.rutaIcono);
            prest.executeUpdate();
            rs = prest.getGeneratedKeys();
            if (rs.next()) {
                resultado = rs.getInt(1);
            }
            rs.close();
            prest.close();
        } catch (Exception e) {
            resultado = -1;
        } finally {
            Conexion.Cerrar(prest, rs, null);
            Conexion.CerrarConnection(con);
        }
        return resultado;
    }

    /**
     * Stores the geometry for this id within the table's own establishment. The caches are then
     * reloaded for AppConfig.establishmentId whether or not the update ran. Always returns false.
     */
    protected static boolean updatePosition(Mesa asTable) {
        Connection con = null;
        PreparedStatement prest = null;
        ResultSet rs = null;

        String query = "UPDATE Mesas SET "
                + " pos_x = ?, pos_y = ?, width = ?, height = ?, updated_at = NOW()"
                + " WHERE id_establecimiento = ? AND id = ?";

        try {
            try {
                con = Conexion.dataSource.getConnection();
                prest = con.prepareStatement(query);
            } catch (Exception e) {
                Conexion.ComprobarConexion();
                con = Conexion.dataSource.getConnection();
                prest = con.prepareStatement(query);
            }
            prest.setInt(1, asTable.posX);
            prest.setInt(2, asTable.posY);
            prest.setInt(3, asTable.width);
            prest.setInt(4, asTable.height);
            prest.setInt(5, asTable.idEstablecimiento);
            prest.setInt(6, asTable.id);
            prest.executeUpdate();
            prest.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(prest, rs, null);
            Conexion.CerrarConnection(con);
        }

        reloadTables(AppConfig.establishmentId);
        return false;
    }

    /**
     * Returns true once the statement runs, even if no row matched, because the update count is
     * ignored. No duplicate-number check happens here; tableNumberExists is the query for that.
     */
    protected static boolean updateNumber(Mesa t) {
        boolean resultado;
        Connection con = null;
        PreparedStatement prest = null;
        ResultSet rs = null;

        String query = "UPDATE Mesas SET "
                + " numero = ?, updated_at = NOW()"
                + " WHERE id_establecimiento = ? AND id = ?";

        try {
            try {
                con = Conexion.dataSource.getConnection();
                prest = con.prepareStatement(query);
            } catch (Exception e) {
                Conexion.ComprobarConexion();
                con = Conexion.dataSource.getConnection();
                prest = con.prepareStatement(query);
            }
            prest.setInt(1, t.numero);
            prest.setInt(2, t.idEstablecimiento);
            prest.setInt(3, t.id);
            prest.executeUpdate();
            prest.close();
            resultado = true;
            // The reload sits inside the try, so it is skipped when the update throws.
            // reloadTables catches its own errors, so they cannot turn the result false.
            reloadTables(AppConfig.establishmentId);
        } catch (Exception e) {
            resultado = false;
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(prest, rs, null);
            Conexion.CerrarConnection(con);
        }
        return resultado;
    }

    /**
     * Reads every row of the establishment, deleted ones included, into a new mesasById, then
     * builds mesasByNumero and mesasByZona from live rows only. All three maps are replaced only
     * after the query executes; if connecting or querying fails first, the previous maps stay in
     * place.
     */
    protected static void reloadTables(int idEstablecimiento) {

        Connection con = null;
        PreparedStatement prest = null;
        ResultSet rs = null;

        String query = "SELECT * FROM Mesas WHERE id_Establecimiento = ? ";
        try {
            try {
                con = Conexion.dataSource.getConnection();
                prest = con.prepareStatement(query);
            } catch (Exception e) {
                Conexion.ComprobarConexion();
                con = Conexion.dataSource.getConnection();
                // Si no estamos conectados nos conecta de nuevo a la BD y vuelve a consultar.
                prest = con.prepareStatement(query);
            }
            prest.setInt(1, idEstablecimiento);

            rs = prest.executeQuery();

            mesasById = new TreeMap<>();
            mesasByNumero = new TreeMap<>();
            mesasByZona = new TreeMap<>();
            while (rs.next()) {
                Mesa table = new Mesa(rs.getInt("id"), rs.getInt("id_establecimiento"), rs.getInt("id_zona"),
                        rs.getInt("numero"), rs.getInt("tipo_componente"),
                        rs.getInt("pos_x"), rs.getInt("pos_y"), rs.getInt("width"), rs.getInt("height"),
                        rs.getString("ruta_icono_mesa"), rs.getInt("estado"), rs.getTimestamp("deleted_at"));
                mesasById.put(table.id, table);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(prest, rs, null);
            Conexion.CerrarConnection(con);
        }

        // This also covers a first run where the query failed and mesasById was never created. On
        // an empty result, the number and zone maps are left new and empty.
        if (mesasById == null || mesasById.isEmpty()) {
            return;
        }

        // For example, rows id 3 (number 5, zone 1), id 7 (number 5, zone 1, deleted) and id 9
        // (number 6, zone 2) give mesasByNumero {5→3, 6→9} and mesasByZona {1→[3], 2→[9]}, while
        // mesasById keeps all three rows.
        mesasById.entrySet().stream().filter((t) -> (null != t.getValue().deletedAt ? false : true)).forEach((t) -> {
            mesasByNumero.put(t.getValue().numero, t.getValue());
            List<Integer> elements;
            // The code appends to the zone's existing list or starts a new one. The put stores a
            // new list and rewrites an existing one with itself.
            if (mesasByZona.containsKey(t.getValue().idZona)) {
                elements = mesasByZona.get(t.getValue().idZona);
            } else {
                elements = new ArrayList<>();
            }
            elements.add(t.getValue().id);
            mesasByZona.put(t.getValue().idZona, elements);
        });

    }

    /**
     * Soft delete that stamps deleted_at so live-only queries skip the row. Returns true unless an
     * exception occurs, even if no row matched, and leaves the maps untouched. After the next
     * reloadTables, the row stays in mesasById but drops out of the number and zone maps.
     */
    static protected boolean deleteTable(int identificador, int idEstablecimiento) {
        Connection con = null;
        PreparedStatement prest = null;
        ResultSet rs = null;

        String query = "UPDATE Mesas SET deleted_at = NOW() "
                + "   WHERE id_establecimiento = ? AND id = ?";
        boolean resultado = true;
        try {
            try {
                con = Conexion.dataSource.getConnection();
                prest = con.prepareStatement(query);
            } catch (Exception e) {
                Conexion.ComprobarConexion();
                con = Conexion.dataSource.getConnection();
                // Si no estamos conectados nos conecta de nuevo a la BD y vuelve a consultar.
                prest = con.prepareStatement(query);
            }
            prest.setInt(1, idEstablecimiento);
            prest.setInt(2, identificador);
            prest.executeUpdate();
            prest.close();

        } catch (Exception e) {
            resultado = false;
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(prest, rs, null);
            Conexion.CerrarConnection(con);
        }
        return resultado;
    }

    /**
     * Scoped to AppConfig.establishmentId rather than the table's own establishment. The caches are not
     * reloaded afterwards, so mesasById keeps the old estado.
     */
    static void updateState(int identificador, int estado) {

        Connection con = null;
        PreparedStatement prest = null;
        ResultSet rs = null;

        String query = "UPDATE Mesas SET estado = ? "
                + "   WHERE id_establecimiento = ? AND id = ?";
        try {
            try {
                con = Conexion.dataSource.getConnection();
                prest = con.prepareStatement(query);
            } catch (Exception e) {
                Conexion.ComprobarConexion();
                con = Conexion.dataSource.getConnection();
                // Si no estamos conectados nos conecta de nuevo a la BD y vuelve a consultar.
                prest = con.prepareStatement(query);
            }
            prest.setInt(1, estado);
            prest.setInt(2, AppConfig.establishmentId);
            prest.setInt(3, identificador);
            prest.executeUpdate();
            prest.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(prest, rs, null);
            Conexion.CerrarConnection(con);
        }
    }

    /**
     * Reads estado for one id in AppConfig.establishmentId, deleted rows included. It returns 0
     * both when no row matches and when the query fails, so those cases look the same as a stored
     * 0.
     */
    static int getTableState(int identificador) {

        Connection con = null;
        PreparedStatement prest = null;
        ResultSet rs = null;
        int estado = 0;
        String query = "SELECT * FROM Mesas WHERE id_Establecimiento = ? and id = ? ";
        try {
            try {
                con = Conexion.dataSource.getConnection();
                prest = con.prepareStatement(query);
            } catch (Exception e) {
                Conexion.ComprobarConexion();
                con = Conexion.dataSource.getConnection();
                // Si no estamos conectados nos conecta de nuevo a la BD y vuelve a consultar.
                prest = con.prepareStatement(query);
            }
            prest.setInt(1, AppConfig.establishmentId);
            prest.setInt(2, identificador);

            rs = prest.executeQuery();
            // With several matching rows, the last one read wins.
            while (rs.next()) {
                estado = rs.getInt("estado");
            }
            rs.close();
            prest.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(prest, rs, null);
            Conexion.CerrarConnection(con);
        }
        return estado;
    }
}
