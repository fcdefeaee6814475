/*
 * Caches the establishment's Precios rows in a static map and answers lookups by price id,
 * product, format and rate through substring matches on composite string keys. loadPrices must run
 * before any finder; until then each finder catches the failure and returns null or an empty list.
 * The write methods change only the database, so the map shows their effect only after loadPrices
 * runs again.
 */
package galvero;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class PriceDao {

    /**
     * Keys look like -id::product::format++rate--, so price 12 for product 5, format 2 and rate 1
     * is stored as -12::5::2++1--. Being a TreeMap, it iterates entries in string order, not
     * numeric order.
     */
    private static Map<String, PriceRecord> pricesByKey;

    protected String source;
    protected int rank;

    protected static void loadPrices() {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            // A fresh map is assigned before connecting, so a failed load leaves an empty map
            // rather than the previous rows.
            pricesByKey = new TreeMap<>();

            conn = Conexion.dataSource.getConnection();
            stmt = conn.createStatement();

            rs = stmt.executeQuery(String.format("Select * from Precios where id_establecimiento = %s GROUP BY id", AppConfig.establishmentId));

            while (rs.next()) {
                PriceRecord pr = new PriceRecord(
                        rs.getInt("id"),
                        rs.getInt("id_producto"),
                        rs.getInt("id_formato"),
                        rs.getInt("id_tarifa"),
                        rs.getDouble("precio"),
                        rs.getTimestamp("deleted_at")
                );

                // Soft-deleted rows are stored too; the finders that need live prices filter them
                // out by deletedAt.
                pricesByKey.put(String.format("-%s::%s::%s++%s--", pr.id, pr.productId, pr.formatId, pr.rateId), pr);
            }

            rs.close();
            stmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ex) {

            }
        } finally {
            Conexion.CerrarConnection(conn);
        }
    }

    /**
     * Returns the price whose key holds -id::. The leading dash anchors the id segment, so id 1
     * does not match -11::. With no match the result is null.
     */
    protected static PriceRecord findById(int id) {
        PriceRecord pr = null;

        try {
            String key = String.format("-%s::", id);

            for (Map.Entry<String, PriceRecord> entry : pricesByKey.entrySet()) {
                String k = entry.getKey();

                if (k.contains(key)) {
                    pr = entry.getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pr;
    }

    protected static List<PriceRecord> findByProduct(int producto) {
        List<PriceRecord> prices = new ArrayList<>();

        try {
            // Colons on both sides pin the product segment, because the id is preceded by a dash
            // and the format is followed by ++. For example, product 5 matches -12::5::2++1-- but
            // not -5::7::2++1--. Soft-deleted prices are included.
            String key = String.format("::%s::", producto);

            for (Map.Entry<String, PriceRecord> entry : pricesByKey.entrySet()) {
                String k = entry.getKey();

                if (k.contains(key)) {
                    prices.add(entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return prices;
    }

    /**
     * Matches the product, format and rate segments together and skips rows that have a deletedAt
     * time. If several live rows match, the last in key order wins; null means none matched.
     */
    protected static PriceRecord findByProductFormatRate(int producto, int format, int rate) {
        PriceRecord pr = null;

        try {
            String key = String.format("::%s::%s++%s--", producto, format, rate);

            // A soft-deleted row can share product, format and tariff with the live one.
            for (Map.Entry<String, PriceRecord> entry : pricesByKey.entrySet()) {
                String k = entry.getKey();

                if (k.contains(key) && entry.getValue().deletedAt == null) {
                    pr = entry.getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pr;
    }

    /**
     * Returns every live price of the product under the given rate, in any format, by checking the
     * product and rate segments separately. For product 5 and rate 1, the key -12::5::2++1--
     * matches.
     */
    protected static List<PriceRecord> findActiveByProductAndRate(int producto, int rate) {
        List<PriceRecord> prices = new ArrayList<>();

        try {
            String productKey = String.format("::%s::", producto);
            String rateKey = String.format("++%s--", rate);

            for (Map.Entry<String, PriceRecord> entry : pricesByKey.entrySet()) {
                PriceRecord pr = entry.getValue();

                if (pr.deletedAt == null && entry.getKey().contains(productKey) && entry.getKey().contains(rateKey)) {
                    prices.add(entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return prices;
    }

    /**
     * Writes format, rate and price back to the row matching id, product and establishment, and
     * always clears deleted_at, so updating a soft-deleted price restores it.
     */
    protected static void updatePrice(PriceRecord price) {
        Connection conn = null;
        PreparedStatement stmt = null;

        try {
            conn = Conexion.dataSource.getConnection();
            stmt = conn.prepareStatement("UPDATE Precios set id_formato = ?, id_tarifa = ?, precio = ?, deleted_at = ?, updated_at = NOW() WHERE id = ? AND id_producto = ? AND id_establecimiento = ?");

            stmt.setInt(1, price.formatId);
            stmt.setInt(2, price.rateId);
            stmt.setDouble(3, price.price);
            stmt.setNull(4, java.sql.Types.TIMESTAMP);
            stmt.setInt(5, price.id);
            stmt.setInt(6, price.productId);
            stmt.setInt(7, AppConfig.establishmentId);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(stmt, null, null);
            Conexion.CerrarConnection(conn);
        }
    }

    /**
     * Soft-deletes every price of the product in this establishment by stamping deleted_at; the
     * rows stay in the table, and in the map until the next load.
     */
    protected static void deleteByProduct(int producto) {
        Connection conn = null;
        PreparedStatement stmt = null;

        try {
            conn = Conexion.dataSource.getConnection();
            stmt = conn.prepareStatement("UPDATE Precios set deleted_at = NOW() WHERE id_producto = ? AND id_establecimiento = ?");

            stmt.setInt(1, producto);
            stmt.setInt(2, AppConfig.establishmentId);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(stmt, null, null);
            Conexion.CerrarConnection(conn);
        }
    }

    /**
     * The argument must already be one or more comma-separated value tuples in the column order
     * establishment, product, format, rate, price, created_at, because it is appended after VALUES
     * as it stands.
     */
    protected static boolean insertPrices(String sql) {
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            sql = "INSERT INTO Precios "
                    + " ( id_establecimiento, id_producto, id_formato, id_tarifa, precio, created_at) "
                    + " VALUES " + sql;

            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(sql);
            ps.executeUpdate();
            ps.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(ps, null, null);
            Conexion.CerrarConnection(conn);
        }

        return false;
    }

    public PriceDao(String source, int rank) {
        this.source = source;
        this.rank = rank;
    }

}
