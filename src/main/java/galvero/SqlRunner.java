/*
 * Runs one parameterised statement per call on a fresh pooled connection. The statement, result
 * set and connection are closed in every case. run and the two-argument execute are the same call
 * with rethrow set to false.
 */
package galvero;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static JDBC helper on Conexion.dataSource (also known as BaseDao). A statement that gives rows
 * returns an ArrayList of LinkedHashMap rows keyed by column label, holding the driver's values;
 * any other statement returns its update count as an Integer. On a database error the trace is
 * printed and null is returned, unless rethrow asks for the error to reach the caller.
 */
class SqlRunner {

    static Object run(String sql, List<?> params) {
        return execute(sql, params, false);
    }

    static Object execute(String sql, List<?> params) {
        return execute(sql, params, false);
    }

    static Object execute(String sql, List<?> params, boolean rethrow) {
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = Conexion.dataSource.getConnection();
            pst = conn.prepareStatement(sql);
            if (params != null) {
                for (int i = 0; i < params.size(); i++) {
                    // Parameters bind in list order to the 1-based placeholders through setObject,
                    // so the list must match the placeholders one for one. A null list binds
                    // nothing.
                    pst.setObject(i + 1, params.get(i));
                }
            }
            // execute returns false for statements that give no rows, so an UPDATE that touches
            // three rows returns Integer 3.
            if (!pst.execute()) {
                return pst.getUpdateCount();
            }
            rs = pst.getResultSet();
            ResultSetMetaData meta = rs.getMetaData();
            ArrayList<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int c = 1; c <= meta.getColumnCount(); c++) {
                    // Keys are column labels, so COUNT(*) AS total is stored under total.
                    // LinkedHashMap keeps the select-list order, and a repeated label keeps only
                    // the value of the last column with that label.
                    row.put(meta.getColumnLabel(c), rs.getObject(c));
                }
                rows.add(row);
            }
            return rows;
        } catch (Exception e) {
            if (rethrow) {
                // The cause is wrapped in an unchecked RuntimeException, and the finally block
                // still closes the resources.
                throw new RuntimeException(e);
            }
            e.printStackTrace();
            return null;
        } finally {
            Conexion.Cerrar(pst, rs, null);
            Conexion.CerrarConnection(conn);
        }
    }
}
