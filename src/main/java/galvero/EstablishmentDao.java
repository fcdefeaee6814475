package galvero;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Establecimientos table. Each method takes its own connection from
 * Conexion.dataSource and releases it in finally, so no connection outlives a call.
 */
final class EstablishmentDao {

    protected static List<CompanyData> establishments = null;

    /**
     * Returns the first row of Establecimientos, or null when the table is empty or the query
     * fails. Errors are printed, not thrown. On success it also overwrites AppConfig.taxRate
     * with that row's tax.
     */
    protected static CompanyData load() {

        CompanyData e = null;

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            String query = "SELECT * FROM Establecimientos";

            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(query);

            rs = ps.executeQuery();

            // Impuesto predeterminado
            double impuesto = AppConfig.taxRate;

            // The break means at most one row is read. The query has no ORDER BY, so the database
            // decides which row comes first.
            while (rs.next()) {

                // If impuesto cannot be read, the value stays at the AppConfig.taxRate read
                // before the loop, and the row still loads.
                try {
                    // Obtenemos el valor de impuesto
                    impuesto = rs.getDouble("impuesto");
                } catch (Exception ex) {
                    // Sin columna impuesto: se mantiene el predeterminado
                }

                // Obtiene el id de establecimiento
                final int id = rs.getInt("id");

                // Obtiene el id de PMS
                final int idPms = rs.getInt("id_pms");

                // Obtiene el codigo web
                final int codigoWeb = rs.getInt("codigo_web");
                // Obtiene el nombre de establecimiento
                final String nombre = rs.getString("nombre");

                // Obtiene el nombre fiscal de establecimiento
                final String nombreFiscal = rs.getString("nombre_fiscal");

                // Obtiene el CIF de establecimiento
                final String cif = rs.getString("cif");

                // Obtiene la dirección de establecimiento
                final String direccion = rs.getString("direccion");

                // Obtiene la ciudad de establecimiento
                final String ciudad = rs.getString("ciudad");

                // Obtiene el CP de establecimiento
                final String cp = rs.getString("cp");

                // Obtiene el país de establecimiento
                String pais = rs.getString("pais");

                // Obtiene el estado
                String estado = rs.getString("estado");

                // Obtiene el teléfono de establecimiento
                final String telefono = rs.getString("telefono");

                // Obtiene el móvil de establecimiento
                final String movil = rs.getString("movil");

                // Creamos un instancia del objeto Establecimiento
                e = new CompanyData(id, idPms, nombre, nombreFiscal, cif, direccion, ciudad, cp, pais, estado, telefono, movil, impuesto);

                // Keeps the global default tax in step with the loaded establishment, so any later
                // fallback reads this value.
                AppConfig.taxRate = e.tax;

                break; // Solamente el primer establecimiento
            }

            rs.close();
            ps.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Error al obtener datos de establecimiento");
        } finally {
            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }

        return e;

    }

    /**
     * Returns every establishment. The list is created before any database work, so a failure
     * returns the rows read up to the error. An empty result does not prove the table is empty.
     */
    protected static List<CompanyData> loadEstablishments() {

        List<CompanyData> establecimientos = null;

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            establecimientos = new ArrayList<CompanyData>();

            String query = "SELECT * FROM Establecimientos";

            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(query);

            rs = ps.executeQuery();

            // Impuesto predeterminado
            double impuesto = AppConfig.taxRate;

            // impuesto is declared outside the loop. A row whose impuesto cannot be read inherits
            // the previous row's tax, not the original default.
            while (rs.next()) {

                try {
                    // Obtenemos el valor de impuesto
                    impuesto = rs.getDouble("impuesto");
                } catch (Exception ex) {
                    // Sin columna impuesto: se mantiene el anterior
                }

                // Obtiene el id de establecimiento
                final int id = rs.getInt("id");

                // Obtiene el id de PMS
                final int idPms = rs.getInt("id_pms");

                // Obtiene el codigo web
                final int codigoWeb = rs.getInt("codigo_web");
                // Obtiene el nombre de establecimiento
                final String nombre = rs.getString("nombre");

                // Obtiene el nombre fiscal de establecimiento
                final String nombreFiscal = rs.getString("nombre_fiscal");

                // Obtiene el CIF de establecimiento
                final String cif = rs.getString("cif");

                // Obtiene la dirección de establecimiento
                final String direccion = rs.getString("direccion");

                // Obtiene la ciudad de establecimiento
                final String ciudad = rs.getString("ciudad");

                // Obtiene el CP de establecimiento
                final String cp = rs.getString("cp");

                // Obtiene el país de establecimiento
                String pais = rs.getString("pais");

                // Obtiene el estado
                String estado = rs.getString("estado");

                // Obtiene el teléfono de establecimiento
                final String telefono = rs.getString("telefono");

                // Obtiene el móvil de establecimiento
                final String movil = rs.getString("movil");

                // Creamos un instancia del objeto Establecimiento
                final CompanyData e = new CompanyData(id, idPms, nombre, nombreFiscal, cif, direccion, ciudad, cp, pais, estado, telefono, movil, impuesto);

                // añadimos el establecimiento a la lista
                establecimientos.add(e);

            }

            rs.close();
            ps.close();

        } catch (Exception ex) {

            ex.printStackTrace();
            System.out.println("Error al obtener datos de establecimiento");

        } finally {

            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }

        return establecimientos;

    }

    /**
     * Writes the editable fields and tax of the row with establishment.establishmentId and stamps updated_at.
     * It returns false only on an exception; an id that matches no row still returns true.
     */
    protected static boolean save(CompanyData establishment) {

        boolean result = true;

        Connection conn = null;
        PreparedStatement ps = null;

        try {

            String query = "UPDATE Establecimientos set  nombre = ?, nombre_fiscal = ?, cif = ?, direccion = ?, ciudad = ?, cp = ?, pais = ?, estado = ?, telefono = ?, movil = ?, impuesto = ?, updated_at = NOW()  WHERE id = ? ";

            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(query);

            // Positions 1 to 12 must follow the placeholder order in the query. The id is bound
            // last because it belongs to the WHERE clause.
            ps.setString(1, establishment.companyName);
            ps.setString(2, establishment.fiscalName);
            ps.setString(3, establishment.cif);
            ps.setString(4, establishment.address);
            ps.setString(5, establishment.city);
            ps.setString(6, establishment.postalCode);
            ps.setString(7, establishment.country);
            ps.setString(8, establishment.province);
            ps.setString(9, establishment.phone);
            ps.setString(10, establishment.mobile);
            ps.setDouble(11, establishment.tax);
            ps.setInt(12, establishment.establishmentId);

            // AppConfig.taxRate is changed only after executeUpdate returns, so a failed update
            // leaves the global tax untouched.
            ps.executeUpdate();

            // actualiza AppConfig.taxRate con el valor de impuesto
            AppConfig.taxRate = establishment.tax;

        } catch (Exception ex) {

            result = false;
            ex.printStackTrace();

        } finally {

            Conexion.Cerrar(ps, null, null);
            Conexion.CerrarConnection(conn);

        }

        return result;
    }

}
