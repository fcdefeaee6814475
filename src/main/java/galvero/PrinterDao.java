/*
 * Keeps an in-memory map of the current establishment's printers, keyed by printer id, that
 * follows the Impresoras table. Each loader replaces the static printers map with a fresh TreeMap
 * before querying, so readers see id order and soft-deleted rows (deleted_at set) never appear.
 * The add, update and delete methods write to the database and then reload the map in their
 * finally blocks, so the reload runs even when the write failed. Every query is scoped by
 * AppConfig.establishmentId, which must be set before any call. Connections come from
 * Conexion.dataSource and are handed back through Conexion's close helpers.
 */
package galvero;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

final class PrinterDao {
	/**
	 * Null until the first load. It is replaced whole on every reload, never edited in place, so a
	 * caller still holding an earlier reference keeps an old snapshot.
	 */
	static Map<Integer, PrinterConfig> printers = null;

	/**
	 * Constructing an instance fills the static map; later writes refresh it without needing a new
	 * instance.
	 */
	public PrinterDao() {
		ArrayList<Connection> lista = new ArrayList<Connection>();
		loadPrinters();
	}

	private static void loadPrinters() {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rst = null;
		String SQL = "SELECT * from Impresoras WHERE id_establecimiento = ? AND deleted_at IS NULL";

		try {
			// The map is swapped before connecting, so if the connection or query fails the map is
			// left empty rather than keeping the previous rows.
			printers = new TreeMap<Integer, PrinterConfig>();
			conn = Conexion.dataSource.getConnection();
			ps = conn.prepareStatement(SQL);
			ps.setInt(1, AppConfig.establishmentId);
			rst = ps.executeQuery();

			while (rst.next()) {
				int pid = rst.getInt("id");
				String name = rst.getString("nombre");
				String deviceName = rst.getString("nombre_impresora");
				int idEstablecimiento = rst.getInt("id_establecimiento");
				String tipo = rst.getString("tipo");
				Timestamp delete = rst.getTimestamp("deleted_at");
				Timestamp create = rst.getTimestamp("created_at");
				Timestamp update = rst.getTimestamp("updated_at");

				// The WHERE clause guarantees deleted_at is null here; this five-argument
				// constructor also bumps PrinterConfig's instance counter once per loaded row.
				PrinterConfig printer = new PrinterConfig(pid, name, deviceName, tipo, delete);
				printers.put(rst.getInt("id"), printer);
			}
		} catch (Exception x) {
			x.printStackTrace();
		} finally {
			Conexion.Cerrar(ps, rst, null);
			Conexion.CerrarConnection(conn);

		}
	}

	/**
	 * Returns true when another live printer of this establishment already has the given type.
	 * idImpresora excludes the printer being edited, so an id that matches no row checks against
	 * every printer. Errors are only printed and yield false.
	 */
	static boolean isTypeTaken(String type, int idImpresora) {
		boolean exists = false;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rst = null;
		String SQL = "SELECT * FROM Impresoras WHERE id_establecimiento = " + AppConfig.establishmentId
				+ " AND tipo = ?  AND deleted_at IS NULL AND id != ? ";
		try {
			conn = Conexion.dataSource.getConnection();
			ps = conn.prepareStatement(SQL);

			ps.setString(1, type);
			ps.setInt(2, idImpresora);
			rst = ps.executeQuery();

			// Only the presence of a first row matters, so the loop stops after one pass.
			while (rst.next()) {
				exists = true;
				break;
			}
			rst.close();
			ps.close();
		} catch (Exception x) {
			x.printStackTrace();
		} finally {
			Conexion.Cerrar(ps, rst, null);
			Conexion.CerrarConnection(conn);
		}
		return exists;
	}

	/**
	 * Inserts a printer for the current establishment with created_at stamped by the database;
	 * printer.printerId is ignored and the generated id is not written back to the object. Returns
	 * true only when the driver reports a generated key, false on any exception, and the finally
	 * block reloads the map in both cases.
	 */
	static boolean addPrinter(PrinterConfig printer) {
		boolean result = false;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = Conexion.dataSource.getConnection();
			ps = conn.prepareStatement(
					"INSERT INTO Impresoras (nombre, nombre_impresora,id_establecimiento, tipo, created_at)  VALUES (?,?,?,?,NOW())",
					PreparedStatement.RETURN_GENERATED_KEYS);

			ps.setString(1, printer.name);
			ps.setString(2, printer.deviceName);
			ps.setInt(3, AppConfig.establishmentId);
			ps.setString(4, printer.type);

			ps.executeUpdate();

			rs = ps.getGeneratedKeys();
			if (rs.next()) {
				result = true;
			}
			rs.close();
			ps.close();

		} catch (Exception x) {
			x.printStackTrace();
			return false;
		} finally {
			Conexion.Cerrar(ps, rs, null);
			Conexion.CerrarConnection(conn);
			reloadPrinters();
		}
		return result;
	}

	/**
	 * Overwrites name, device name and type of row edtPrinterId within the current establishment,
	 * ignoring printer.printerId. Returns true once executeUpdate finishes, whether or not any row
	 * matched; the update count is not checked.
	 */
	static boolean updatePrinter(PrinterConfig printer, int edtPrinterId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = Conexion.dataSource.getConnection();
			ps = conn.prepareStatement(
					"UPDATE Impresoras SET nombre = ?,nombre_impresora = ?,tipo = ?,updated_at = NOW()"
					+ "WHERE id_establecimiento = ? AND id = ?;",
					PreparedStatement.RETURN_GENERATED_KEYS);

			ps.setString(1, printer.name);
			ps.setString(2, printer.deviceName);
			ps.setString(3, printer.type);
			ps.setInt(4, AppConfig.establishmentId);
			ps.setInt(5, edtPrinterId);

			ps.executeUpdate();

			rs = ps.getGeneratedKeys();
			rs.close();
			ps.close();
			return true;

		} catch (Exception x) {
			x.printStackTrace();
			return false;
		} finally {
			Conexion.Cerrar(ps, rs, null);
			Conexion.CerrarConnection(conn);
			reloadPrinters();
		}
	}

	/**
	 * Soft-deletes by stamping deleted_at, so the row stays in the table but every loader's
	 * deleted_at IS NULL filter drops it. Unlike add and update, the reload here goes through
	 * loadPrintersByEstablishment, which also builds each printer's panel.
	 */
	static boolean deletePrinter(int printerId) {
		Connection conn = null;
		PreparedStatement ps = null;
		String SQL = "UPDATE Impresoras set deleted_at = NOW() WHERE id = ? AND id_establecimiento = ?";

		try {
			conn = Conexion.dataSource.getConnection();
			ps = conn.prepareStatement(SQL);
			ps.setInt(1, printerId);
			ps.setInt(2, AppConfig.establishmentId);
			ps.executeUpdate();
			ps.close();
			return true;
		} catch (Exception x) {
			x.printStackTrace();
		} finally {
			Conexion.Cerrar(ps, null, null);
			Conexion.CerrarConnection(conn);
			loadPrintersByEstablishment();
		}
		return false;
	}
	
	/**
	 * Same query as reloadPrinters, but each printer has its PanelImpresora built before it is
	 * stored. The six-argument constructor leaves PrinterConfig's instance counter untouched.
	 */
	private static void loadPrintersByEstablishment() {
		Connection conn = null;
		ResultSet rst = null;
		Statement statement = null;
		// ORDER BY only sets read order; the TreeMap keeps keys sorted by id regardless.
		String SQL = "SELECT * FROM Impresoras  WHERE id_establecimiento = " + AppConfig.establishmentId
				+ " AND deleted_at IS NULL ORDER BY id,nombre ";

		try {
			printers = new TreeMap<Integer, PrinterConfig>();
			conn = Conexion.dataSource.getConnection();
			statement = conn.createStatement();
			rst = statement.executeQuery(SQL);

			while (rst.next()) {
				int pid = rst.getInt("id");
				String name = rst.getString("nombre");
				String deviceName = rst.getString("nombre_impresora");
				int idEstablecimiento = rst.getInt("id_establecimiento");
				String tipo = rst.getString("tipo");
				Timestamp delete = rst.getTimestamp("deleted_at");

				PrinterConfig printer = new PrinterConfig(pid, name, deviceName, tipo, delete, (byte)0);
				// printerN is the same object, so the map holds the printer whose panel was just
				// built.
				PrinterConfig printerN = printer;

				printer.createPanel(printer);

				printers.put(pid, printerN);
			}
			rst.close();
			statement.close();
		} catch (Exception x) {
			x.printStackTrace();
		} finally {
			Conexion.Cerrar(statement, rst);
			Conexion.CerrarConnection(conn);
		}
	}

	/**
	 * Rebuilds the map without building panels; add and update call this after writing.
	 */
	private static void reloadPrinters() {
		Connection conn = null;
		ResultSet rst = null;
		Statement statement = null;
		String SQL = "SELECT * FROM Impresoras WHERE id_establecimiento = " + AppConfig.establishmentId
				+ " AND deleted_at IS NULL ORDER BY id,nombre ";

		try {
			printers = new TreeMap<Integer, PrinterConfig>();
			conn = Conexion.dataSource.getConnection();
			statement = conn.createStatement();
			rst = statement.executeQuery(SQL);

			while (rst.next()) {
				int pid = rst.getInt("id");
				String name = rst.getString("nombre");
				String deviceName = rst.getString("nombre_impresora");
				int idEstablecimiento = rst.getInt("id_establecimiento");
				String tipo = rst.getString("tipo");
				Timestamp delete = rst.getTimestamp("deleted_at");
				PrinterConfig printer = new PrinterConfig(pid, name, deviceName, tipo, delete, (byte)0);

				printers.put(printer.printerId, printer);
			}
			rst.close();
			statement.close();
		} catch (Exception x) {
			x.printStackTrace();
		} finally {
			Conexion.Cerrar(statement, rst);
			Conexion.CerrarConnection(conn);
		}
	}
}
