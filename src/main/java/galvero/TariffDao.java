/*
 * Keeps an in-memory copy of the establishment's tarifas in tariffs and writes changes to the
 * Tarifas table; each method opens and closes its own pooled connection. Inserts rebuild the whole
 * map from the database. Updates and deletes patch the map entry only after their statement
 * succeeds, so the map follows the table without a reload. showTariff reads the map for the sale
 * screen, and zone tarifas reach TarifaManager through selectTariffForTicket. Every statement is
 * filtered by AppConfig.establishmentId, so rows of other establishments are never read or
 * changed.
 */
package galvero;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

final class TariffDao
{
  /**
   * Keyed by tarifa id. It also holds soft-deleted rows; a non-null deletedAt marks one as deleted.
   */
  static Map<Integer, Tariff> tariffs = new TreeMap<>();

  /**
   * Hace Select a las tarifas del establecimiento y las guarda en el mapa
   */
  protected static void loadTariffs() {
    Connection c = null;
    PreparedStatement prep = null;
    ResultSet res = null;

     try {
        String sql ="SELECT * from Tarifas WHERE id_establecimiento = ?";
        // The field is replaced by a new map before the query runs. If the query fails, tariffs is
        // left empty or holds only the rows read so far.
        tariffs = new TreeMap<>();
        c = Conexion.dataSource.getConnection();
        prep = c.prepareStatement(sql);
        prep.setInt(1, AppConfig.establishmentId);
        res = prep.executeQuery();

        while(res.next()) {
          Tariff tariff = new Tariff();
          tariff.id = res.getInt("id");
          tariff.name = res.getString("nombre");
          // The colour stays null when the value is missing or malformed.
          try {
              tariff.color = Color.decode(res.getString("color"));
          } catch (Exception ex) {}
          // Deleted rows are kept in the map too, so callers must check deletedAt before offering
          // a tarifa.
          tariff.deletedAt = res.getTimestamp("deleted_at");
          tariffs.put(tariff.id, tariff);
        }

     } catch (Exception e) {
        e.printStackTrace();
     }finally {
        Conexion.Cerrar(prep, res, null);
        Conexion.CerrarConnection(c);
     }
  }

  /**
   * Checks only non-deleted tarifas of the current establishment and skips the row with the given
   * id, so renaming a tarifa to its own name is not a clash. Any error yields false.
   */
  protected static boolean nameExists(String nombre, int id) {
    boolean res= false;
    Connection c=null;
    PreparedStatement prep=null;
    ResultSet rs = null;
    try {
        String sql = "SELECT id FROM Tarifas WHERE id_establecimiento = ? AND nombre = ? AND deleted_at IS NULL AND id != ?";
        c= Conexion.dataSource.getConnection();
        prep = c.prepareStatement(sql);
        prep.setInt(1, AppConfig.establishmentId);
        prep.setString(2, nombre);
        prep.setInt(3, id);
        rs = prep.executeQuery();
        if (rs.next()) {
            res = true;
        }
    }catch(Exception err) {
        err.printStackTrace();
    } finally {
        Conexion.Cerrar(prep, rs, null);
        Conexion.CerrarConnection(c);
    }
    return res;
  }

  /**
   * Stores the colour as hex text through UiUtils.toHexColor. The reload in finally runs even when
   * the insert fails, so tariffs is rebuilt from the database either way.
   */
  protected static boolean insertTariff(Tariff tarifa) {
    boolean isSuccessful = false;
    Connection c = null;
    PreparedStatement prep = null;
    ResultSet rs = null;

    try {
        c = Conexion.dataSource.getConnection();
        prep = c.prepareStatement("INSERT INTO Tarifas (id_establecimiento, nombre, color, created_at) "
        + " VALUES (?,?,?,NOW())", Statement.RETURN_GENERATED_KEYS);
        prep.setInt(1, AppConfig.establishmentId);
        prep.setString(2, tarifa.name);
        prep.setString(3, UiUtils.toHexColor(tarifa.color));
        prep.executeUpdate();
        rs = prep.getGeneratedKeys();
        // Success means the driver returned a generated key for the new row.
        if (rs.next()) isSuccessful = true;
    } catch(Exception err) {
        err.printStackTrace();
    } finally {
        Conexion.Cerrar(prep, rs, null);
        Conexion.CerrarConnection(c);
        // The new row enters tariffs with its database id.
        loadTariffs();
    }
    return isSuccessful;
  }

  protected static boolean updateTariff(Tariff tarifa) {
    boolean isSuccessful = false;
    Connection c = null;
    PreparedStatement prep = null;

    try {
        c = Conexion.dataSource.getConnection();
        prep = c.prepareStatement("UPDATE Tarifas "
                + "SET nombre = ?, color = ?, "
                + "updated_at = NOW()"
                + " WHERE id = ? AND id_establecimiento = ?");
        prep.setString(1, tarifa.name);
        prep.setString(2, UiUtils.toHexColor(tarifa.color));
        prep.setInt(3, tarifa.id);
        prep.setInt(4, AppConfig.establishmentId);
        prep.executeUpdate();

        // Success is set as soon as executeUpdate returns, whatever row count it gives. The
        // caller's object replaces the map entry, so later changes to that object show up in
        // tariffs.
        isSuccessful = true;
        tariffs.put(tarifa.id, tarifa);

    } catch(Exception err) {
        err.printStackTrace();
    } finally {
        Conexion.Cerrar(prep, null, null);
        Conexion.CerrarConnection(c);
    }
    return isSuccessful;
  }

  /**
   * Soft delete: the row stays and only deleted_at is set.
   */
  protected static boolean deleteTariff(int id) {
    boolean isSuccessful = false;
    Connection c = null;
    PreparedStatement prep = null;

    try {
        c = Conexion.dataSource.getConnection();
        prep = c.prepareStatement("UPDATE Tarifas "
        + "SET deleted_at = NOW() "
        + "WHERE id = ? AND id_establecimiento = ?");
        prep.setInt(1, id);
        prep.setInt(2, AppConfig.establishmentId);
        prep.executeUpdate();

        isSuccessful = true;
        Tariff item = tariffs.get(id);
        // The map entry gets the local time as its deletion mark. Code that filters the map on
        // deletedAt, such as the zone combos, then skips it without a reload.
        if (item != null) item.deletedAt = new Timestamp((new Date()).getTime());

    } catch(Exception err) {
        err.printStackTrace();
    } finally {
        Conexion.Cerrar(prep, null, null);
        Conexion.CerrarConnection(c);
    }
    return isSuccessful;
  }

  /**
   * True when any non-deleted price of the current establishment uses this tarifa; errors yield
   * false.
   */
  protected static boolean hasPrices(int id) {
    boolean hasPrices = false;
    Connection c = null;
    PreparedStatement prep = null;
    ResultSet rs = null;

    try {
        c = Conexion.dataSource.getConnection();
        // One non-deleted price row is enough for true; deleted price rows do not count.
        prep = c.prepareStatement("SELECT id FROM Precios WHERE id_establecimiento = ? AND id_tarifa = ? AND deleted_at IS NULL");
        prep.setInt(1, AppConfig.establishmentId);
        prep.setInt(2, id);
        rs = prep.executeQuery();
        if (rs.next()) hasPrices = true;
    } catch(Exception err) {
        err.printStackTrace();
    } finally {
        Conexion.Cerrar(prep, rs, null);
        Conexion.CerrarConnection(c);
    }
    return hasPrices;
  }

  /**
   * Shows the name of the tarifa in use on the sale screen.
   */
  protected static void showTariff(int id) {
    Tariff tariff = tariffs.get(id);
    if (tariff != null) {
        // The name goes through ZoneManager.resolveZoneName and is padded with one space on each
        // side. An unknown id leaves the label as it was.
        Interfaz.jLabelNameTarifa.setText(" " + ZoneManager.resolveZoneName(tariff.name) + " ");
    }
  }

  /**
   * The tarifa of the zone (StatusLabel.count holds Zonas.id_tarifa) becomes the ticket's tarifa.
   */
  protected static void selectTariffForTicket(int zoneId) {
    StatusLabel zone = ZoneManager.zonesById.get(zoneId);
    // An unknown zone id does nothing, so the ticket keeps its current tarifa.
    if (zone != null) {
        TarifaManager.applyTarifa(zone.count);
    }
  }
}
