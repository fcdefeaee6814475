/*
 * Keeps an in-memory map of the current establishment's Formatos rows and wraps the JDBC
 * statements that read, insert, rename and soft-delete them. It also reads and writes the
 * establishment's ConfiguracionTickets row. Each method borrows a connection from
 * Conexion.dataSource and releases statement, result set and connection in finally. Errors are
 * only printed, so callers see them as a false or null result. insertFormato reloads the whole
 * map, while updateFormato and deleteFormato patch the existing map, so loadFormatos must have run
 * first. The two ticket-config writers refresh AppConfig.ticketConfig after a successful write.
 */
package galvero;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

final class FormatoStore
{
  /**
   * Keyed by row id; the TreeMap iterates in ascending id order. It holds soft-deleted rows too,
   * whose TimedItem timestamp is the deleted_at value, and it is replaced as a whole by every
   * loadFormatos call.
   */
  static Map<Integer, TimedItem> formatos; // Map to keep track of formato items
  /**
   * The four instance fields are set only by the constructor; none of the static methods read
   * them.
   */
  int establecimientoId;
  double precio;
  double iva;
  Date fecha;

  /**
   * Hace Select a los formatos del establecimiento y los guarda en el mapa
   */
  protected static void loadFormatos() {
    Connection c = null;
    PreparedStatement prep = null;
    ResultSet res = null;
    
     try {
        String sql ="SELECT * from Formatos WHERE id_establecimiento = ?";
        // The new map is assigned before connecting, so if the query throws, the map stays empty
        // or partly filled rather than keeping the previous contents.
        formatos = new TreeMap<>();
        c = Conexion.dataSource.getConnection();
        prep = c.prepareStatement(sql);
        // AppConfig.establishmentId is the establishment for every query in this class.
        prep.setInt(1, AppConfig.establishmentId);
        res = prep.executeQuery();
        
        while(res.next()) {
          // deleted_at is null for live rows, so a null timestamp on an item marks it as active.
          formatos.put(res.getInt("id"), new TimedItem(
                  res.getInt("id"),
                  res.getString("nombre"),
                  res.getTimestamp("deleted_at")
          ));
        }
       
     } catch (Exception e) {
        e.printStackTrace();
     }finally {
        Conexion.Cerrar(prep, res, null);
        Conexion.CerrarConnection(c);
     }
  }
  
  /**
   * Returns true when another live row of this establishment already uses the name; excluding the
   * given id lets a row being edited keep its own name. Returns false on any error.
   */
  protected static boolean isNombreTaken(String nombre, int id) {
    boolean res= false;
    Connection c=null;
    PreparedStatement prep=null;
    ResultSet rs = null;
    try {
      
        // The establishment id is an int concatenated into the SQL, while the user-supplied name
        // is bound as a parameter.
        String sql = "SELECT * FROM Formatos WHERE id_establecimiento = "+AppConfig.establishmentId+" AND nombre = ? AND deleted_at IS NULL AND id != ?";
        c= Conexion.dataSource.getConnection();
        prep = c.prepareStatement(sql);
        prep.setString(1, nombre);
        prep.setInt(2, id);
        rs = prep.executeQuery();
        
        if (rs.next()) {
            res = true;
        }
        rs.close();
        prep.close();
    }catch(Exception err) {
        err.printStackTrace();
    } finally {
        Conexion.Cerrar(prep, rs, null);
        Conexion.CerrarConnection(c); 
    }
    return res;
  }

  /**
   * Only formato.name is written; its id is ignored and the database assigns one. Success means a
   * generated key came back.
   */
  protected static boolean insertFormato(TimedItem formato) {
    boolean isSuccessful = false;
    Connection c = null;
    PreparedStatement prep = null;
    ResultSet rs = null;

    try {
        c = Conexion.dataSource.getConnection();
        prep = c.prepareStatement("INSERT INTO Formatos (id_establecimiento, nombre, created_at) "
        + " VALUES (?,?,NOW())", Statement.RETURN_GENERATED_KEYS);
        prep.setInt(1, AppConfig.establishmentId);
        prep.setString(2, formato.name);
        prep.executeUpdate();
        rs = prep.getGeneratedKeys();
        if (rs.next()) isSuccessful = true;
        rs.close();
        prep.close();
    } catch(Exception err) {
        err.printStackTrace();
        // The finally block still runs before this return, so the map is reloaded even when the
        // insert fails.
        return false;
    } finally {
        Conexion.Cerrar(prep, rs, null);
        Conexion.CerrarConnection(c);
        // The reload picks up the new row with its database-assigned id, which the caller's object
        // never receives.
        loadFormatos();
    }
    return isSuccessful;
  }

  /**
   * The row is matched by id alone. Success only means the statement ran, because the count of
   * changed rows is not checked.
   */
  protected static boolean updateFormato(TimedItem formato) {
    boolean isSuccessful = false;
    Connection c = null;
    PreparedStatement prep = null;
    ResultSet rs = null;

    try {
        c = Conexion.dataSource.getConnection();
        prep = c.prepareStatement("UPDATE Formatos "
                + "SET nombre = ?, "
                + "updated_at = NOW()"
                + " WHERE id = ?");

        prep.setString(1, formato.name);
        prep.setInt(2, formato.id);
        prep.executeUpdate();
        prep.close();

        isSuccessful = true;
        // The caller's object itself becomes the map entry and replaces the previous item under
        // that id.
        formatos.put(formato.id, formato);

    } catch(Exception err) {
        err.printStackTrace();
    } finally {        
        Conexion.Cerrar(prep, rs, null);
        Conexion.CerrarConnection(c);
    }
    return isSuccessful;
  }

  /**
   * Soft delete: the row stays in the table with deleted_at set, and the map entry stays with a
   * timestamp.
   */
  protected static boolean deleteFormato(int id) {
    boolean isSuccessful = false;
    Connection c = null;
    PreparedStatement prep = null;
    ResultSet rs = null;

    try {
        c = Conexion.dataSource.getConnection();
        prep = c.prepareStatement("UPDATE Formatos "
        + "SET deleted_at = NOW() "
        + "WHERE id = ?");

        prep.setInt(1, id);
        prep.executeUpdate();
        prep.close();

        isSuccessful = true;
        // Requires the map to be loaded and to contain this id.
        TimedItem item = formatos.get(id);
        // The local clock is used instead of re-reading the row, so this timestamp can differ
        // slightly from the database's NOW().
        item.timestamp = new Timestamp((new Date()).getTime());
        formatos.put(item.id, item);

    } catch(Exception err) {
        err.printStackTrace();
    } finally {
        Conexion.Cerrar(prep, rs, null);
        Conexion.CerrarConnection(c);
    }
    return isSuccessful;
  }
  
  /**
   * Reports whether any live Precios row of this establishment points at the given formato; only
   * the first match is read.
   */
  protected static boolean hasPrecios(int id) {
    boolean hasPrecios = false;
    Connection c = null;
    PreparedStatement prep = null;
    ResultSet rs = null;

    try {
        String sql = "SELECT * FROM Precios WHERE id_establecimiento = "+AppConfig.establishmentId
        + " AND id_formato = ? AND deleted_at IS NULL";
        c = Conexion.dataSource.getConnection();
        prep = c.prepareStatement(sql);
        prep.setInt(1, id);
        rs = prep.executeQuery();
        
        if (rs.next()) hasPrecios = true;
        rs.close();
        prep.close();

    } catch(Exception err) {
        err.printStackTrace();
    } finally {
        Conexion.Cerrar(prep, rs, null);
        Conexion.CerrarConnection(c);
    }
    return hasPrecios;
  }
  
/**
   * Obtiene los datos de la configuración de tickets del establecimiento
   * @return  datos de la configuración de la impresora.
   */
  protected static ProductData loadConfigTicket(int id_establecimiento) {
      // Returns null when the establishment has no configuration row or when the query fails.
      ProductData registro = null;
      Connection con = null;
      ResultSet res = null;
      PreparedStatement prep = null;
      try {
      con=Conexion.dataSource.getConnection();
        prep = con.prepareStatement("SELECT * FROM ConfiguracionTickets WHERE id_establecimiento = ? ");
        prep.setInt(1,id_establecimiento);
        res = prep.executeQuery();
        if (res.next()) {
              int id = res.getInt("id");
              // Column values go into the ProductData constructor by position, so their order must
              // match that constructor's parameters.
              registro = new ProductData(res.getInt("id_establecimiento"), res.getDouble("ancho_papel"), res.getBoolean("opcion_foto"), 
                                             res.getBlob("foto"), res.getBoolean("opcion_nombre"), res.getBoolean("opcion_nombre_fiscal"), 
                                             res.getBoolean("opcion_cif"), res.getBoolean("opcion_direccion"), 
                                             res.getInt("opcion_movil"), res.getInt("pos_x"), res.getInt("pos_y"),
                                             res.getString("link_qr"));
        }
        res.close();
        prep.close();
      }      
      catch (Exception e) {
          e.printStackTrace();
      }
      finally {
          Conexion.Cerrar(prep,res,null);
          Conexion.CerrarConnection(con);
      }
      return registro;
  }
  
  
  /**
   * Actualiza la configuración de la impresora
   * @return  true/false en caso de éxito o fracaso.
   */
  protected static boolean updateConfigTicket(ProductData cfg) {
        Connection con = null;
        PreparedStatement prep = null;
        boolean res=false;
        try {
            con=Conexion.dataSource.getConnection();
            // Writes every option except the photo, which updateFotoTicket handles. The row is
            // chosen by cfg.establishmentId, not AppConfig.establishmentId.
            prep = con.prepareStatement(" UPDATE ConfiguracionTickets SET  ancho_papel = ?, opcion_foto = ?, opcion_nombre = ?, "
                                        + "opcion_nombre_fiscal = ?, opcion_cif = ?, opcion_direccion = ?, opcion_movil = ?,  pos_x = ?, "
                                        + "pos_y = ?, link_qr = ?  WHERE id_establecimiento = ? ");
            prep.setDouble(1, cfg.paperWidth);
            prep.setBoolean(2, cfg.showPhoto);
            prep.setBoolean(3, cfg.showName);
            prep.setBoolean(4, cfg.showFiscalName);
            prep.setBoolean(5, cfg.showCif);
            prep.setBoolean(6, cfg.showAddress);
            prep.setInt(7, cfg.phoneOption);
            prep.setInt(8, cfg.posX);
            prep.setInt(9, cfg.posY);
            prep.setString(10, cfg.qrLink);
            prep.setInt(11,cfg.establishmentId);
            prep.executeUpdate();
            prep.close();
            res=true;
        } 
        catch (Exception e1) {
            e1.printStackTrace();
        }
        finally{
          Conexion.Cerrar(prep,null,null);
          Conexion.CerrarConnection(con);
        }
        // Refreshes the session copy from the database. If that reload finds no row or fails,
        // AppConfig.ticketConfig becomes null.
        if(res)
          AppConfig.ticketConfig = loadConfigTicket(cfg.establishmentId);
        return res;
    }
  
  /**
   * Actualiza la imagen del ticket
   * @return  true/false en caso de éxito o fracaso.
   */
  protected static boolean updateFotoTicket(ProductData cfg) {
        Connection con = null;
        PreparedStatement prep = null;
        boolean res=false;
        try {
            con=Conexion.dataSource.getConnection();
            // Only the photo and its on/off flag change; the other options keep their stored
            // values.
            prep = con.prepareStatement(" UPDATE ConfiguracionTickets SET  foto = ? , opcion_foto = ?  WHERE id_establecimiento = ? ");
            prep.setBlob(1,cfg.photo);
            prep.setBoolean(2, cfg.showPhoto);
            prep.setInt(3,cfg.establishmentId);
            prep.executeUpdate();
            prep.close();    
            res=true;
        } 
        catch (Exception e1) {
            e1.printStackTrace();
        }
        finally{
          Conexion.Cerrar(prep,null,null);
          Conexion.CerrarConnection(con);
        }
        // As in updateConfigTicket, a failed or empty reload leaves AppConfig.ticketConfig null.
        if(res)
          AppConfig.ticketConfig = loadConfigTicket(cfg.establishmentId);
        return res;
    }
  
  // Constructor
  public FormatoStore() {}
  
  /**
   * Plain value holder; no database call is made.
   */
  public FormatoStore(int establecimientoId, double precio, double iva, Date fecha) {
    this.establecimientoId = establecimientoId;
    this.precio = precio;
    this.iva = iva;
    this.fecha = fecha;
  }
  
  /**
   * Does nothing if the component's border contains no TitledBorder. The repaint is needed because
   * changing the title alone does not redraw the border.
   */
  static void setBorderTitle(JComponent panel, String text, String label) {
        TitledBorder b = findTitledBorder(panel.getBorder());
        if (b != null) {
            b.setTitle(AppConfig.translate(text,label));
            panel.repaint();
        }
    }
    
    /**
     * Searches a compound border's inside border first, then walks outward. For example,
     * Compound(outside = Titled, inside = Empty) finds nothing inside, then moves to the Titled
     * outside border and returns it. A null or other plain border returns null.
     */
    private static TitledBorder findTitledBorder(Border b) {

        while (!(b instanceof TitledBorder)) {

            if (b instanceof CompoundBorder) {
                TitledBorder result = findTitledBorder(((CompoundBorder) b).getInsideBorder());
                if (result != null) {
                    return result;
                }
                b = ((CompoundBorder) b).getOutsideBorder();
            } else {
                return null;
            }
        }

        return (TitledBorder) b;
    }
}
