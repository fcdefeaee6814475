/*
 * Reads and writes products, product images, product–category links and stock rows, keeps the
 * products and images maps as in-memory caches, and lays out product and category boxes in the
 * main window's panels. insertProduct and updateProduct each open one connection with auto-commit
 * off. Each writes the Productos row, hands price rows to PriceDao, saves or drops the Stock row
 * through saveStock or deleteStock on that same connection, then rebuilds the product's panel and
 * reloads the caches. loadProducts rebuilds the products map and then overlays stock figures; the
 * render methods and stock adjusters read that map, so it must be loaded before them. The Stock
 * column names are detected once and kept in two static fields shared by the stock methods, and
 * two report queries return sales totals per product and per day.
 */
package galvero;

import java.awt.Color;
import java.awt.Dimension;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class holds static data access and drawing for products, their images, category links and
 * stock. Every query is scoped to AppConfig.establishmentId as id_establecimiento, so the caches hold
 * only the establishment that was current when they were loaded.
 */
final class ProductDao {

    /**
     * Cache of every product row for the establishment, soft-deleted ones included, keyed by id in
     * ascending order. It is null until loadProducts first runs and is replaced by a new map on
     * each reload, so a reference to the old map held elsewhere does not see later inserts,
     * updates or deletes.
     */
    protected static Map<Integer, ArticleItem> products = null;
    /**
     * Cache of image rows keyed by id, built by loadImages and null until that runs.
     */
    static Map<Integer, LookupEntry> images = null;

    // INSERTAR producto
    protected static boolean insertProduct(ArticleItem producto) {
        // Returns true only when the transaction committed and the panel rebuild and cache reloads
        // that follow finished without an exception. An exception before the commit rolls back the
        // Productos and Stock writes made on bd and returns false.
        Connection bd = null;
        PreparedStatement consulta = null;
        ResultSet rs = null;
        boolean ok = false;
        int id_producto = -1;

        try {
            String sql = "INSERT INTO Productos "
                    + " ( id_establecimiento, nombre, id_imagen, color, control_stock, id_impresora, created_at) "
                    + " VALUES ( ?, ?, ?, ?, ?, ?, NOW() ) ";

            bd = Conexion.dataSource.getConnection();
            // With auto-commit off, the Productos insert and the saveStock call both use bd, so
            // they commit together at bd.commit() or roll back together in the catch.
            bd.setAutoCommit(false);
            // RETURN_GENERATED_KEYS lets the new product id be read back below; that id is needed
            // for the price tuples and the Stock row.
            consulta = bd.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            consulta.setInt(1, AppConfig.establishmentId);
            consulta.setString(2, producto.name);
            // categoryId is the value bound to the id_imagen column; loadProducts reads id_imagen
            // back and passes it as the third constructor argument.
            consulta.setInt(3, producto.categoryId);
            // The color is stored as hex text, which loadProducts turns back into a Color with
            // Color.decode.
            consulta.setString(4, UiUtils.toHexColor(producto.color));
            // control_stock is 1 when selected is true and 0 otherwise; the same flag decides
            // below whether a Stock row is written.
            consulta.setInt(5, producto.selected ? 1 : 0);

            // id_impresora NULL si no tiene impresora asignada
            if (producto.printerId > 0) {
                // printerId goes to id_impresora. Any value of 0 or less is
                // stored as NULL, and getInt in loadProducts reads NULL back as 0.
                consulta.setInt(6, producto.printerId);
            } else {
                consulta.setNull(6, java.sql.Types.INTEGER);
            }

            consulta.executeUpdate();

            rs = consulta.getGeneratedKeys();

            // When no generated key comes back, id_producto stays -1, so neither price rows nor a
            // Stock row are written, yet the commit still runs and the method returns true.
            if (rs.next()) {
                id_producto = rs.getInt(1);

                if (producto.prices != null && !producto.prices.isEmpty()) {
                    // Builds the VALUES tuples for PriceDao.insertPrices, one per price, separated
                    // by ", " with nothing after the last. With two prices the text has the shape
                    // (E, P, f1, r1, 2.5, NOW()), (E, P, f2, r2, 3.0, NOW()), where E is the
                    // establishment, P the new id and the rest come from each PriceRecord.
                    String values = "";
                    for (int i = 0; i < producto.prices.size(); i++) {
                        PriceRecord p = producto.prices.get(i);

                        if (i < producto.prices.size() - 1) {
                            values = values + "(" + AppConfig.establishmentId + ", " + id_producto + ", " + p.formatId + ", " + p.rateId + ", " + p.price + ", NOW()), ";
                        } else {
                            values = values + "(" + AppConfig.establishmentId + ", " + id_producto + ", " + p.formatId + ", " + p.rateId + ", " + p.price + ", NOW())";
                        }
                    }
                    // The price rows are written through PriceDao, which is given only the tuple
                    // text and not bd.
                    PriceDao.insertPrices(values);
                }
            }
            rs.close();
            consulta.close();

            // Guardar stock en tabla Stock
            if (producto.selected && id_producto > 0) {
                // Stock is written only when stock control is on and a real id came back. minStock
                // goes to the quantity column and maxStock to stock_minimo, the same mapping
                // loadStockLevels uses when reading them back.
                saveStock(bd, id_producto, producto.minStock, producto.maxStock);
            }

            // Commit first, then turn auto-commit back on so the connection is closed in its
            // default mode.
            bd.commit();
            bd.setAutoCommit(true);
            ok = true;

            // Reconstruir panel según si el producto tiene precios o no
            producto.buildPanel(producto);
            producto.articlePanel.revalidate();
            producto.articlePanel.repaint();

            // PriceDao.loadPrices runs first, then loadProducts rebuilds the products map and
            // renderCategories redraws the category boxes. These calls sit inside the try, so an
            // exception from any of them reaches the catch and the method returns false although
            // the rows are already committed.
            PriceDao.loadPrices();
            ProductDao.loadProducts();  // recarga products con el nuevo producto
            ProductDao.renderCategories();

        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
            if (bd != null) {
                try {
                    // Rolls back whatever bd still holds uncommitted, namely the Productos insert
                    // and any Stock write; a failure to roll back is only logged.
                    bd.rollback();
                } catch (SQLException ex) {
                    System.err.println("No se pudo deshacer" + ex.getMessage());
                }
            }
        } finally {
            Conexion.Cerrar(consulta, rs, null);
            try {
                // Restores auto-commit when the catch path left it off, before the connection is
                // closed.
                if (!bd.getAutoCommit()) {
                    bd.setAutoCommit(true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Conexion.CerrarConnection(bd);
        }
        return ok;
    }

    // BORRAR producto
    protected static boolean deleteProduct(int idProducto) {
        // Soft-deletes the product by stamping deleted_at, so the row stays in Productos. Returns
        // true once the update ran, even when no row matched the id and establishment, because the
        // affected-row count is not checked.
        Connection bd = null;
        PreparedStatement consulta = null;
        boolean ok = false;

        try {
            String sql = "UPDATE Productos set deleted_at = NOW() WHERE id = ? AND id_establecimiento = ?";

            bd = Conexion.dataSource.getConnection();
            consulta = bd.prepareStatement(sql);
            consulta.setInt(1, idProducto);
            consulta.setInt(2, AppConfig.establishmentId);
            consulta.executeUpdate();
            consulta.close();
            ok = true;

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            Conexion.Cerrar(consulta, null, null);
            Conexion.CerrarConnection(bd);
            // loadProducts runs in finally, so the cache is rebuilt even when the update failed.
            // Since loadProducts keeps deleted rows, the product stays in the map with deletedAt
            // set, and renderProductList then skips it.
            ProductDao.loadProducts();
        }

        return ok;
    }

    //------------------------------------------------------------------------------------------------------
    protected static boolean hasPrices(int idProducto) {
        // Returns true when at least one live price row (deleted_at IS NULL) exists for the
        // product in this establishment, and false when none does or the query fails.
        Connection bd = null;
        PreparedStatement consulta = null;
        ResultSet rs = null;
        boolean ok = false;

        try {
            String sql = "SELECT * FROM Precios "
                    + "WHERE id_establecimiento = " + AppConfig.establishmentId
                    + " AND id_producto = ? "
                    + " AND deleted_at IS NULL";

            bd = Conexion.dataSource.getConnection();
            consulta = bd.prepareStatement(sql);
            consulta.setInt(1, idProducto);
            rs = consulta.executeQuery();

            if (rs.next()) {
                ok = true;
            }
            rs.close();
            consulta.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            Conexion.Cerrar(consulta, rs, null);
            Conexion.CerrarConnection(bd);
        }
        return ok;
    }

    //---------------------------------------------------------------------------------
    // ACTUALIZAR producto
    protected static boolean updateProduct(ArticleItem producto) {
        // Updates the Productos row, synchronises its prices and its Stock row, then rebuilds the
        // panel. Returns true when all of that ran without an exception; the price and product
        // reloads in finally run whatever the outcome.
        Connection bd = null;
        PreparedStatement consulta = null;
        boolean ok = false;

        try {
            String sql = "UPDATE Productos set nombre = ?, color = ?, id_imagen = ?, control_stock = ?, id_impresora = ?, updated_at = NOW() WHERE id = ? AND id_establecimiento = ?";

            bd = Conexion.dataSource.getConnection();
            // With auto-commit off, the Productos update and the saveStock or deleteStock work on
            // bd stay pending until auto-commit is switched back on below.
            bd.setAutoCommit(false);
            consulta = bd.prepareStatement(sql);
            consulta.setString(1, producto.name);
            consulta.setString(2, UiUtils.toHexColor(producto.color));
            consulta.setInt(3, producto.categoryId);
            consulta.setInt(4, producto.selected ? 1 : 0);

            // id_impresora: NULL si no tiene impresora asignada
            if (producto.printerId > 0) {
                consulta.setInt(5, producto.printerId);
            } else {
                consulta.setNull(5, java.sql.Types.INTEGER);
            }

            // The WHERE clause also matches id_establecimiento, so a product id belonging to
            // another establishment updates nothing.
            consulta.setInt(6, producto.id);
            consulta.setInt(7, AppConfig.establishmentId);
            consulta.executeUpdate();

            // There are three price outcomes. A null or empty list only calls
            // PriceDao.deleteByProduct. A non-empty list calls deleteByProduct first, then updates
            // each price whose id is not -1 and inserts each price whose id is -1.
            if (producto.prices != null) {
                if (!producto.prices.isEmpty()) {

                    PriceDao.deleteByProduct(producto.id);

                    String values = "";

                    for (int i = 0; i < producto.prices.size(); i++) {
                        PriceRecord p = producto.prices.get(i);

                        // An id of -1 marks a price not yet stored, and each such price gets a
                        // tuple followed by a comma. For new prices 2.5 and 3.0 the text becomes
                        // (E, P, f, r, 2.5, NOW()),(E, P, f, r, 3.0, NOW()), and the final comma
                        // is cut below.
                        if (producto.prices.get(i).id == -1) {
                            values = values + "(" + AppConfig.establishmentId + ", " + producto.id + ", " + p.formatId + ", " + p.rateId + ", " + p.price + ", NOW()),";
                        } else {
                            PriceDao.updatePrice(p);

                            try {
                                // Pauses 100 ms after each stored price is updated, before the
                                // next price is handled.
                                Thread.sleep(100);
                            } catch (Exception e) {
                            }
                        }
                    }
                    // The trailing comma is removed and insertPrices called only when at least one
                    // new price was found. If every price already had an id, values stays empty
                    // and nothing is inserted.
                    if (!values.isEmpty()) {
                        values = values.substring(0, values.length() - 1);
                        PriceDao.insertPrices(values);
                    }
                } else {
                    PriceDao.deleteByProduct(producto.id);
                }
            } else {
                PriceDao.deleteByProduct(producto.id);
            }

            // Guardar/actualizar stock en tabla Stock
            if (producto.selected) {
                // With stock control on, the Stock row is written or refreshed with minStock as
                // the quantity and maxStock as stock_minimo. With it off, deleteStock removes the
                // row outright rather than stamping a deleted column.
                saveStock(bd, producto.id, producto.minStock, producto.maxStock);
            } else {
                // Eliminar stock si se desactivó el control de stock
                deleteStock(bd, producto.id);
            }

            // There is no explicit commit. Under JDBC, switching auto-commit back on during a
            // transaction commits it, so this line makes the Productos and Stock changes
            // permanent.
            bd.setAutoCommit(true);
            consulta.close();

            // Reconstruir panel según si el producto tiene precios o no
            producto.buildPanel(producto);
            producto.articlePanel.revalidate();
            producto.articlePanel.repaint();
            ok = true;

        } catch (Exception e) {
            e.printStackTrace();
            ok = false;

            // Rolls back the pending Productos and Stock changes when the failure came before
            // auto-commit was restored; after that point there is nothing left on bd to undo.
            if (bd != null) {
                try {
                    bd.rollback();
                } catch (SQLException ex) {
                    System.err.println("No se pudo deshacer" + ex.getMessage());
                }
            }

        } finally {
            Conexion.Cerrar(consulta, null, null);
            try {
                if (!bd.getAutoCommit()) {
                    bd.setAutoCommit(true);
                }
            } catch (Exception e) {
            }
            Conexion.CerrarConnection(bd);
            // Prices and then products are reloaded even after a failure, so the caches are
            // rebuilt from what the database holds.
            PriceDao.loadPrices();
            ProductDao.loadProducts();
        }
        return ok;
    }

    //--------------------------------------------------------------------------------------------------------
    protected static void loadProducts() {
        // Rebuilds the products map from every Productos row of the establishment, deleted ones
        // included, then fills in stock figures. For each row it fetches the product's prices
        // through PriceDao.findByProduct and builds the product's panel.
        Connection bd = null;

        try {
            String sql = "SELECT * FROM Productos "
                    + " WHERE id_establecimiento = " + AppConfig.establishmentId
                    + " ORDER BY id,nombre ";  // incluye los eliminados

            // The map is replaced before the query runs, so a failure part way through leaves
            // products empty or holding only the rows read so far.
            products = new TreeMap<Integer, ArticleItem>();

            bd = Conexion.dataSource.getConnection();
            Statement consulta = bd.createStatement();

            ResultSet rs = consulta.executeQuery(sql);

            while (rs.next()) {
                int id = rs.getInt("id");
                String nombre = rs.getString("nombre");
                int idImagen = rs.getInt("id_imagen");
                String colorHex = rs.getString("color");
                // getTimestamp returns null for SQL NULL, so a null deletedAt marks a product that
                // is not deleted.
                Timestamp deletedAt = rs.getTimestamp("deleted_at");
                boolean selected;
                try {
                    // getInt returns 0 for SQL NULL, so a missing control_stock value means no
                    // stock control; the catch covers a column that cannot be read.
                    selected = rs.getInt("control_stock") == 1;
                } catch (Exception e) {
                    // sin control de stock si no se puede leer la columna
                    selected = false;
                }

                Color color = null;
                try {
                    // Color.decode accepts text such as #FF8800. A null or malformed value throws,
                    // and color stays null.
                    color = Color.decode(colorHex);
                } catch (Exception e) {
                    // color inválido: se queda como null
                }
                ArticleItem producto = null;
                List<PriceRecord> prices = PriceDao.findByProduct(id);
                int idImpresora = 0;
                try {
                    // getInt returns 0 for a NULL id_impresora, which matches the 0-or-less value
                    // the save methods treat as no printer.
                    idImpresora = rs.getInt("id_impresora");
                } catch (Exception ignored) {
                    // sin impresora si no se puede leer la columna
                }

                // The number of prices picks the item's shape. Two or more keep the full list and
                // set active true. None leaves prices null and active false. Exactly one copies
                // that price, format and rate into the item and also leaves prices null, so a
                // product with a single price of 1.5 becomes a single-price item whose prices
                // field is null.
                if (prices.size() > 1) {
                    producto = new ArticleItem();
                    producto = new ArticleItem(id, nombre, idImagen, color, true, 0.0, 0, 0, idImpresora, deletedAt);
                    producto.prices = prices;
                    producto.active = true;

                } else if (prices.isEmpty()) {
                    producto = new ArticleItem();
                    producto = new ArticleItem(id, nombre, idImagen, color, false, 0.0, 0, 0, idImpresora, deletedAt);
                    producto.active = false;
                    producto.prices = null;
                } else {
                    producto = new ArticleItem();
                    producto = new ArticleItem(id, nombre, idImagen, color, false, prices.get(0).price, prices.get(0).formatId, prices.get(0).rateId, idImpresora, deletedAt);
                    producto.prices = null;
                    producto.active = false;
                }
                // Cargar configuración de stock desde BD
                producto.selected = selected;

                // selected is set from control_stock before the panel is built. The stock figures
                // are filled in only later by loadStockLevels, after the loop.
                producto.buildPanel(producto);

                // Entries are keyed by id, so callers see the map's ascending id order regardless
                // of the query's ORDER BY.
                products.put(id, producto);
            }
            rs.close();
            consulta.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // loadStockLevels is called after this finally block, so it runs even when the load
            // failed and then matches Stock rows against whatever the map holds.
            Conexion.CerrarConnection(bd);
        }
        // Cargar stock de cada producto desde tabla Stock
        loadStockLevels();
    }

    //--------------------------------------------------------------------------------------------------------
    // Carga stock desde tabla Stock
    private static void loadStockLevels() {
        // Copies Stock rows onto cached products: the detected quantity column goes into minStock
        // and stock_minimo goes into maxStock. Rows whose product is not in products are skipped,
        // and the printed count is the number of rows that matched.
        Connection bd = null;

        try {
            bd = Conexion.dataSource.getConnection();

            // Detectar columnas si aún no se han detectado
            detectStockColumns(bd);

            // When a deleted-marker column was detected, only rows where it is NULL are read;
            // otherwise every Stock row of the establishment is read. For a column named
            // deleted_at the filter is " AND deleted_at IS NULL".
            String deletedFilter = (deletedColumn != null) ? " AND " + deletedColumn + " IS NULL" : "";
            String query = "SELECT id_producto, " + stockColumn + ", stock_minimo "
                    + "FROM Stock WHERE id_establecimiento = " + AppConfig.establishmentId + deletedFilter;

            Statement stmt = bd.createStatement();
            ResultSet rs = stmt.executeQuery(query);
            int contador = 0;

            while (rs.next()) {
                int id_producto = rs.getInt("id_producto");
                int cantidad = rs.getInt(stockColumn);
                int stockMin = rs.getInt("stock_minimo");

                ArticleItem producto = products.get(id_producto);
                if (producto != null) {
                    producto.minStock = cantidad;
                    producto.maxStock = stockMin;
                    contador++;
                }
            }
            rs.close();
            stmt.close();
            System.out.println("CargarStockProductos: " + contador + " productos con stock cargados");
        } catch (Exception e) {
            System.out.println("CargarStockProductos ERROR: " + e.getMessage());
            e.printStackTrace();
        } finally {
            Conexion.CerrarConnection(bd);
        }
    }

    //----------------------------------------------------------------------------------------------------------------
    protected static void loadImages() {
        // Rebuilds images from the establishment's Imagenes rows. As in loadProducts, the map is
        // replaced before the query, so a failure leaves it empty or partial.
        Connection bd = null;

        try {
            images = new TreeMap<Integer, LookupEntry>();
            String sql = "SELECT * FROM Imagenes where id_establecimiento = " + AppConfig.establishmentId;

            bd = Conexion.dataSource.getConnection();

            Statement consulta = bd.createStatement();

            ResultSet rs = consulta.executeQuery(sql);

            while (rs.next()) {
                int id = rs.getInt("id");
                String nombre = rs.getString("nombre");
                String ruta = rs.getString("ruta_imagen");
                // An empty or null path falls back to the name plus .png, so an image named Cafe
                // gets the path Cafe.png.
                if (ruta == null || ruta.isEmpty()) {
                    ruta = nombre + ".png";
                }
                LookupEntry imagen = new LookupEntry(id, nombre, ruta);
                images.put(id, imagen);
            }

            rs.close();
            consulta.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            Conexion.CerrarConnection(bd);
        }
    }

    /**
     * Inserts an Imagenes row without a path and returns its generated id, or 0 when the insert
     * fails or no key comes back. It shows a created or failed message and does not reload the
     * images map.
     */
    protected static int insertImage(String name) {
        Connection bd = null;
        PreparedStatement consulta = null;
        int id = 0;

        try {
            String sql = "INSERT INTO Imagenes"
                    + " ( id_establecimiento, nombre, ruta_imagen) "
                    + " VALUES (?,?,?)";

            bd = Conexion.dataSource.getConnection();

            consulta = bd.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            consulta.setInt(1, AppConfig.establishmentId);   // id_establecimiento
            consulta.setString(2, name);                 // nombre
            // Because ruta_imagen is stored as NULL, loadImages later derives the path as the name
            // plus .png.
            consulta.setString(3, null);                 // ruta_imagen (sin archivo)
            consulta.executeUpdate();

            ResultSet rs = consulta.getGeneratedKeys();

            if (rs.next()) {
                id = rs.getInt(1);
            }

            consulta.close();
            UiUtils.showCreatedMessage(AppConfig.translate("Ent_LaImagen", "La imagen"), name);

        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showCreateFailMessage(AppConfig.translate("Ent_laImagen", "la imagen"), name);
            id = 0;

        } finally {
            Conexion.Cerrar(consulta, null, null);
            Conexion.CerrarConnection(bd);
        }

        return id;
    }

    //----------------------------------------------------------------------------------------------------------------
    protected static List<Integer> getProductIdsByCategory(int idCategoria) {
        // Returns the ids of products linked to the category through live ProductosCategorias
        // rows, in ascending order. The list is created before the connection is opened, so a
        // failure returns an empty or partial list rather than null.
        List<Integer> IdsProductos = null;
        Connection bd = null;

        try {
            String sql = "SELECT * FROM ProductosCategorias "
                    + " WHERE id_establecimiento = " + AppConfig.establishmentId
                    + " AND id_categoria = " + idCategoria
                    + " AND deleted_at IS NULL "
                    + " ORDER BY id_producto";
            IdsProductos = new ArrayList<>();
            bd = Conexion.dataSource.getConnection();
            Statement consulta = bd.createStatement();
            ResultSet rs = consulta.executeQuery(sql);

            while (rs.next()) {
                IdsProductos.add(rs.getInt("id_producto"));

            }
            rs.close();
            consulta.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            Conexion.CerrarConnection(bd);
        }
        return IdsProductos;
    }

    //------------------------------------------------------------------------------------------------------
    protected static void insertProductCategories(String values) {
        // values is inserted verbatim after VALUES. It must be one or more comma-separated tuples
        // of four items in the order establishment, product, category, created_at. Failures are
        // only printed, so the caller cannot tell whether any rows were written.
        Connection bd = null;
        PreparedStatement consulta = null;

        try {
            String sql = "INSERT INTO ProductosCategorias "
                    + " ( id_establecimiento, id_producto, id_categoria, created_at) "
                    + " VALUES " + values;

            bd = Conexion.dataSource.getConnection();
            consulta = bd.prepareStatement(sql);
            consulta.executeUpdate();

            consulta.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            Conexion.Cerrar(consulta, null, null);
            Conexion.CerrarConnection(bd);
        }
    }

    //------------------------------------------------------------------------------------------------------
    protected static void deleteProductCategory(int idProducto, int idCategoria) {
        // Soft-deletes the live link between the product and the category. The deleted_at IS NULL
        // condition keeps links deleted earlier from being re-stamped, and afterwards
        // getProductIdsByCategory no longer returns this product for that category.
        Connection bd = null;
        PreparedStatement consulta = null;

        try {
            String sql = "UPDATE ProductosCategorias set deleted_at = NOW() "
                    + "WHERE id_producto = ? AND id_categoria = ? "
                    + "AND id_establecimiento = ? "
                    + "AND deleted_at IS NULL";

            bd = Conexion.dataSource.getConnection();
            consulta = bd.prepareStatement(sql);
            consulta.setInt(1, idProducto);
            consulta.setInt(2, idCategoria);
            consulta.setInt(3, AppConfig.establishmentId);
            consulta.executeUpdate();
            consulta.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            Conexion.Cerrar(consulta, null, null);
            Conexion.CerrarConnection(bd);
        }
    }

    //---------------------------------------------------------------------------
    protected static boolean productNameExists(String name, int producto_id) {
        // Returns true when another live product of the establishment already has exactly this
        // name. Rows with id producto_id are excluded, so an edited product does not match its own
        // row; for a new product, passing an id that no row has lets every row count.
        Connection bd = null;
        PreparedStatement consulta = null;
        ResultSet rs = null;
        boolean ok = false;

        try {
            String sql = "SELECT * FROM Productos "
                    + "WHERE id_establecimiento = " + AppConfig.establishmentId
                    + " AND nombre = ? "
                    + " AND deleted_at IS NULL AND id != ? ";

            bd = Conexion.dataSource.getConnection();
            consulta = bd.prepareStatement(sql);
            consulta.setString(1, name);
            consulta.setInt(2, producto_id);      //este atributo es para cuando se edite el producto pueda guardarse con el mismo nombre
            rs = consulta.executeQuery();

            if (rs.next()) {
                ok = true;
            }
            rs.close();
            consulta.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            Conexion.Cerrar(consulta, rs, null);
            Conexion.CerrarConnection(bd);
        }
        return ok;
    }

    // Dibuja las categorias no eliminadas y selecciona la primera
    protected static void renderCategories() {
        // Draws one box per non-deleted category, in the order of CategoryManager.idByOrder, at
        // absolute positions in a null layout, and clicks the first box drawn.
        Interfaz.jPanelListacategorias.removeAll();
        Interfaz.jPanelListacategorias.setLayout(null);
        int x = 0;
        int y = 0;

        // maxX is how many boxes fit in a row. Each box is 120 wide and the left gap mg2 starts at
        // 10 and grows by 10 per box. With a 700 px wide panel, maxX is 5 and the boxes land at x
        // = 10, 140, 270, 400 and 530, and the sixth starts a new row.
        int maxX = Interfaz.jPanelCategorias.getWidth() / 140;     // ya que el margen es 120w + 20mg
        int mg = 5;
        int mg2 = 10;
        int i = 0;

        Map<Integer, Category> categorias;
        categorias = CategoryManager.categoriesById;
        for (Map.Entry<Integer, Integer> entrada : CategoryManager.idByOrder.entrySet()) {

            if (categorias.get(entrada.getValue()).deletedAt == null) {

                // Wrapping resets x and mg2, moves down one 150 px row and adds 5 px to the top
                // margin mg. Row 1 therefore starts at y = 150 + 10 = 160 and row 2 at 300 + 15 =
                // 315.
                if (x >= maxX) {
                    x = 0;
                    y++;
                    mg = mg + 5;
                    mg2 = 10;
                }
                PanelProducto box = new PanelProducto(categorias.get(entrada.getValue()));
                box.setBounds(x * 120 + mg2, y * 150 + mg, 120, 150);
                Interfaz.jPanelListacategorias.add(box);
                Interfaz.jPanelListacategorias.repaint();

                mg2 = mg2 + 10;

                // i counts drawn boxes, not map entries, so the first non-deleted category is the
                // one clicked even when earlier entries are deleted.
                if (i == 0) {
                    box.Click();
                }
                x++;
                i++;
            }

        }

        // ajustar tamaño según contenido
        Dimension prefSize = new Dimension(Interfaz.jPanelListadoProductos.getWidth(),
                (y + 1) * 150 + mg);

        // The height covers every row used plus the accumulated margin: with two rows (y = 1, mg =
        // 10) it is 2 * 150 + 10 = 310. The width is taken from jPanelListadoProductos.
        Interfaz.jPanelListacategorias.setPreferredSize(prefSize);
        Interfaz.jPanelListacategorias.setSize(prefSize);

        Interfaz.jPanelListacategorias.updateUI();
    }

    protected static void renderProductList(Category cat) {
        // Fills jPanelListadoProductos with the category's products that are not deleted and have
        // at least one active price for AppConfig.tariffId, in the order of cat.linkedIds, using
        // the same grid stepping as renderCategories. Every id in linkedIds is looked up in
        // products, so that map must already hold them.
        Interfaz.jPanelListadoProductos.removeAll();
        int x = 0;
        int y = 0;

        int maxX = Interfaz.jPanelProductos.getWidth() / 140;     // ya que el margen es 120w + 20mg
        Interfaz.jPanelListadoProductos.setLayout(null);
        int mg = 5;
        int mg2 = 10;

        // AppConfig.tariffId is passed as the rate, and only products with live prices for that
        // rate get a box.
        TariffDao.showTariff(AppConfig.tariffId);

        for (int i = 0; i < cat.linkedIds.size(); i++) {
            int idProducto = cat.linkedIds.get(i);
            ArticleItem product = ProductDao.products.get(idProducto);

            // Solo se muestran los productos que tienen precios para la tarifa actual
            if (product.deletedAt == null) {
                List<PriceRecord> listaPrecios = PriceDao.findActiveByProductAndRate(product.id, AppConfig.tariffId);
                if (!listaPrecios.isEmpty()) {

                    if (x >= maxX) {
                        x = 0;
                        y++;
                        mg = mg + 5;
                        mg2 = 10;
                    }

                    ArticleItem articulo;
                    // Each box gets a fresh ArticleItem built from this tariff's prices rather
                    // than the cached item. Several prices give a multi-price item with the list
                    // attached and active true; a single price copies its price, format and rate
                    // and leaves prices null.
                    if (listaPrecios.size() > 1) {
                        articulo = new ArticleItem(product.id, product.name, product.categoryId, product.color, true, 0.00, 0, 0, product.printerId, product.deletedAt);
                        articulo.prices = listaPrecios;
                        articulo.active = true;

                    } else {
                        articulo = new ArticleItem(product.id, product.name, product.categoryId, product.color, false, listaPrecios.get(0).price, listaPrecios.get(0).formatId, listaPrecios.get(0).rateId, product.printerId, product.deletedAt);
                        articulo.prices = null;
                        articulo.active = false;
                    }

                    PanelProducto box = new PanelProducto(articulo, null);
                    box.setBounds(x * 120 + mg2, y * 150 + mg, 120, 150);
                    Interfaz.jPanelListadoProductos.add(box);
                    Interfaz.jPanelListadoProductos.repaint();
                    Interfaz.jPanelListadoProductos.revalidate();
                    mg2 = mg2 + 10;

                    // x advances only for products that were drawn, so skipped products leave no
                    // gaps in the grid.
                    x++;
                }
            }
        }

        // ajustar tamaño según contenido
        Dimension prefSize = new Dimension(Interfaz.jPanelListadoProductos.getWidth(),
                (y + 1) * 150 + mg);

        // Uses the same height rule as renderCategories: (y + 1) rows of 150 plus the margin.
        Interfaz.jPanelListadoProductos.setPreferredSize(prefSize);
        Interfaz.jPanelListadoProductos.setSize(prefSize);

        Interfaz.jPanelListadoProductos.repaint();
        Interfaz.jPanelListadoProductos.revalidate();
    }

    protected static void showProductImages(ArticleItem producto) {
        // Opens the modal jFrameModalImagenesProductos with one box per price of the product, each
        // box holding a single-price copy of the product, five boxes to a row. producto.prices
        // must be non-null, and loadProducts keeps that list only for products with two or more
        // prices.
        int x = 0;
        int y = 0;

        int maxX = 5;
        int mg = 5;
        int mg2 = 10;

        Interfaz.jPanelListaImagenesProductos.removeAll();
        Interfaz.jPanelListaImagenesProductos.setLayout(null);

        int boxWidth = 120;
        int boxHeight = 150;

        for (int i = 0; i < producto.prices.size(); i++) {
            // With maxX fixed at 5, the sixth price starts row 1 at y = 150 + 10 = 160, the same
            // stepping as the other grids.
            if (x >= maxX) {
                x = 0;
                y++;
                mg = mg + 5;
                mg2 = 10;
            }

            PanelProducto box = new PanelProducto(
                    new ArticleItem(
                            producto.id,
                            producto.name,
                            producto.categoryId,
                            producto.color,
                            false,
                            producto.prices.get(i).price,
                            producto.prices.get(i).formatId,
                            producto.prices.get(i).rateId,
                            producto.printerId,
                            producto.deletedAt
                    ),
                    Interfaz.jFrameModalImagenesProductos
            );

            box.setBounds(x * boxWidth + mg2, (y * boxHeight + mg), boxWidth, boxHeight);
            Interfaz.jPanelListaImagenesProductos.add(box);
            Interfaz.jPanelListaImagenesProductos.repaint();

            mg2 = mg2 + 10;
            x++;
        }

        // rows equals y + 1 in both branches, so seven prices (y = 1, mg = 10) give a height of 2
        // * 150 + 10 = 310.
        int rows = (y == 0) ? 1 : y + 1;

        // The width is fixed at five boxes, 600 px, whatever the number of prices. The frame adds
        // 10 px to that and has a fixed height of 300.
        Dimension prefSize = new Dimension(
                5 * boxWidth,
                rows * boxHeight + mg
        );

        Interfaz.jPanelListaImagenesProductos.setPreferredSize(prefSize);
        Interfaz.jPanelListaImagenesProductos.setSize(prefSize);

        Dimension frameSize = new Dimension(
                prefSize.width + 10,
                300
        );

        Interfaz.jFrameModalImagenesProductos.setTitle(producto.name);
        Interfaz.jFrameModalImagenesProductos.setPreferredSize(frameSize);
        Interfaz.jFrameModalImagenesProductos.setSize(frameSize);
        Interfaz.jFrameModalImagenesProductos.setVisible(true);
        // setLocationRelativeTo(null) centres the frame on the screen after it has been made
        // visible.
        Interfaz.jFrameModalImagenesProductos.setLocationRelativeTo(null);
    }

    protected static ArrayList<PriceDao> topSellingProducts(int limit) {
        // Returns up to limit products ranked by total quantity sold. It sums cantidad over live
        // order lines of the establishment and groups them by product through the price each line
        // refers to. Each result is a PriceDao holding the product name and the total; on failure
        // the list is empty or partial and an SQL error message is shown.
        Connection bd = null;
        PreparedStatement consulta = null;
        ResultSet rs = null;
        ArrayList<PriceDao> productos = new ArrayList<>();

        try {
            String sql = "SELECT PROD.nombre, PRE.id_producto, sum(cantidad) as total"
                    + " FROM ComandasProductos CP, Precios PRE, Productos PROD"
                    + " WHERE (PRE.id = CP.id_precio)"
                    + " AND (PROD.id = PRE.id_producto)"
                    + " AND CP.deleted_at IS NULL"
                    + " AND CP.id_establecimiento = ?"
                    + " GROUP BY PRE.id_producto, PROD.nombre"
                    + " ORDER BY total desc"
                    + " limit " + limit;

            bd = Conexion.dataSource.getConnection();
            consulta = bd.prepareStatement(sql);
            consulta.setInt(1, AppConfig.establishmentId);
            rs = consulta.executeQuery();

            while (rs.next()) {
                PriceDao ventas;
                ventas = new PriceDao(rs.getString("PROD.nombre"), rs.getInt("total"));
                productos.add(ventas);
            }

            rs.close();
            consulta.close();

        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showSqlErrorMessage(AppConfig.translate("Ctx_ProductosVendidos", "Productos vendidos"));

        } finally {
            Conexion.Cerrar(consulta, rs, null);
            Conexion.CerrarConnection(bd);
        }

        return productos;
    }

    //------------------ Tabla Stock: guardar/actualizar/leer stock ------------------
    private static String stockColumn = null;
    /**
     * stockColumn and deletedColumn cache the Stock column names found by detectStockColumns and
     * are shared by the stock methods. Once stockColumn is non-null, detection never runs again,
     * so if addStock or subtractStock assign the fallback name before any detection, deletedColumn
     * stays null from then on.
     */
    private static String deletedColumn = null;

    // Detecta dinámicamente las columnas de la tabla Stock
    private static void detectStockColumns(Connection bd) {
        // The detection query runs only while stockColumn is null, so after the first call, even
        // one that failed, the cached names are reused.
        if (stockColumn != null) {
            return; // ya detectadas
        }
        try {
            Statement stmt = bd.createStatement();
            // LIMIT 1 is used only to obtain the result-set metadata, whose column names are
            // available even when the table has no rows.
            ResultSet rs = stmt.executeQuery("SELECT * FROM Stock LIMIT 1");
            ResultSetMetaData meta = rs.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                String col = meta.getColumnName(i);
                String lower = col.toLowerCase();
                // Matching is case-insensitive and by substring, and a later match overwrites an
                // earlier one. The last column whose name contains cantidad or contidad wins, and
                // likewise the last one containing delete.
                if (lower.contains("cantidad") || lower.contains("contidad")) {
                    stockColumn = col;
                }
                if (lower.contains("delete")) {
                    deletedColumn = col;
                }
            }
            rs.close();
            stmt.close();
            // Fallback si no encuentra la columna de cantidad
            if (stockColumn == null) {
                // When no column name matches, cantidad_actual is assumed. The catch assigns the
                // same name, and deletedColumn keeps whatever was found before the failure.
                stockColumn = "cantidad_actual";
            }
            System.out.println("Stock columnas detectadas: cantidad=" + stockColumn + ", deleted=" + deletedColumn);
        } catch (Exception e) {
            stockColumn = "cantidad_actual";
            System.out.println("DetectarColumnasStock: " + e.getMessage());
        }
    }

    // INSERT o UPDATE stock en tabla Stock
    private static void saveStock(Connection bd, int idProducto, int cantidad, int minimo) {
        // Writes one product's stock on the caller's connection and never closes it, so the work
        // joins the caller's transaction. Exceptions are printed and swallowed, so the caller
        // still commits the product row when the stock write fails.
        PreparedStatement ps = null;
        ResultSet rs = null;
        String resultado = "";

        try {
            detectStockColumns(bd);
            resultado = "col=" + stockColumn + " prod=" + idProducto + " cant=" + cantidad + " min=" + minimo + "\n";

            // 1) Comprobar si ya existe
            ps = bd.prepareStatement(
                    "SELECT id FROM Stock WHERE id_producto = ? AND id_establecimiento = ?");
            // The existence check has no deleted filter, so a row marked deleted still counts and
            // is updated rather than a new row being inserted.
            ps.setInt(1, idProducto);
            ps.setInt(2, AppConfig.establishmentId);
            rs = ps.executeQuery();

            // Exactly one of UPDATE or INSERT runs. An existing row for the product gets the new
            // quantity and minimum; otherwise a row is created with both timestamps set.
            if (rs.next()) {
                // UPDATE
                rs.close();
                ps.close();
                ps = bd.prepareStatement(
                        "UPDATE Stock SET " + stockColumn + " = ?, stock_minimo = ?, updated_at = NOW() "
                        + "WHERE id_producto = ? AND id_establecimiento = ?");
                ps.setInt(1, cantidad);
                ps.setInt(2, minimo);
                ps.setInt(3, idProducto);
                ps.setInt(4, AppConfig.establishmentId);
                int filas = ps.executeUpdate();
                resultado += "UPDATE OK filas=" + filas;
            } else {
                // INSERT
                rs.close();
                ps.close();
                ps = bd.prepareStatement(
                        "INSERT INTO Stock (id_establecimiento, id_producto, " + stockColumn + ", stock_minimo, created_at, updated_at) "
                        + "VALUES (?, ?, ?, ?, NOW(), NOW())");
                ps.setInt(1, AppConfig.establishmentId);
                ps.setInt(2, idProducto);
                ps.setInt(3, cantidad);
                ps.setInt(4, minimo);
                int filas = ps.executeUpdate();
                resultado += "INSERT OK filas=" + filas;
            }
            ps.close();

        } catch (Exception e) {
            resultado += "ERROR: " + e.getMessage();
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(ps, rs, null);
        }
        // The summary line is printed whether the write succeeded or failed.
        System.out.println("GuardarStock: " + resultado);
    }

    // Suma stock al producto
    protected static void addStock(int idProducto, double cantidad) {
        // Adds to the stored quantity of a stock-controlled product and mirrors the result in the
        // cached minStock. Products absent from the cache or without stock control are ignored.
        Connection bd = null;
        PreparedStatement consulta = null;

        try {
            ArticleItem producto = products.get(idProducto);
            if (producto == null || !producto.selected) {
                return; // solo actualizar si tiene control de stock activo
            }

            // The new value is computed from the cached quantity, not read from the database, and
            // the cast truncates toward zero: minStock 10 and cantidad 2.9 give 12.
            int nuevoStock = producto.minStock + (int) cantidad;
            if (stockColumn == null) {
                stockColumn = "cantidad_actual";
            }
            String deletedFilter = (deletedColumn != null) ? " AND " + deletedColumn + " IS NULL" : "";
            String sql = "UPDATE Stock SET " + stockColumn + " = ?, updated_at = NOW() "
                    + "WHERE id_producto = ? AND id_establecimiento = ?"
                    + deletedFilter;

            bd = Conexion.dataSource.getConnection();
            consulta = bd.prepareStatement(sql);
            consulta.setInt(1, nuevoStock);
            consulta.setInt(2, idProducto);
            consulta.setInt(3, AppConfig.establishmentId);
            // The affected-row count is not checked, so the cached minStock is set after this call
            // whether or not a Stock row matched.
            consulta.executeUpdate();
            consulta.close();
            // Actualizar en memoria
            producto.minStock = nuevoStock;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(consulta, null, null);
            Conexion.CerrarConnection(bd);
        }
    }

    // Resta stock al producto, sin bajar de cero
    protected static void subtractStock(int idProducto, double cantidad) {
        // Follows the same steps as addStock but subtracts and clamps at zero: minStock 3 and
        // cantidad 5.0 give -2, which is stored as 0. Only cached products with stock control are
        // changed.
        Connection bd = null;
        PreparedStatement consulta = null;

        try {
            ArticleItem producto = products.get(idProducto);
            if (producto == null || !producto.selected) {
                return; // solo actualizar si tiene control de stock activo
            }

            // The cast drops the fraction, so subtracting 1.7 removes 1.
            int nuevoStock = producto.minStock - (int) cantidad;
            if (nuevoStock < 0) {
                nuevoStock = 0;
            }
            if (stockColumn == null) {
                stockColumn = "cantidad_actual";
            }
            String deletedFilter = (deletedColumn != null) ? " AND " + deletedColumn + " IS NULL" : "";
            String sql = "UPDATE Stock SET " + stockColumn + " = ?, updated_at = NOW() "
                    + "WHERE id_producto = ? AND id_establecimiento = ?"
                    + deletedFilter;

            bd = Conexion.dataSource.getConnection();
            consulta = bd.prepareStatement(sql);
            consulta.setInt(1, nuevoStock);
            consulta.setInt(2, idProducto);
            consulta.setInt(3, AppConfig.establishmentId);
            consulta.executeUpdate();
            consulta.close();
            // Actualizar en memoria
            producto.minStock = nuevoStock;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(consulta, null, null);
            Conexion.CerrarConnection(bd);
        }
    }

    //----------Unidades vendidos por fecha ---------------------------------------------------------
    protected static ArrayList<MenuOption> unitsSoldByDate(String desde, String hasta) {
        // Returns one MenuOption for each day between desde and hasta, both inclusive, that has
        // live order lines. Each holds that day's total quantity and its number of distinct
        // orders. desde and hasta are passed as text and wrapped in DATE(), so any time part on
        // either bound is ignored.
        Connection bd = null;
        PreparedStatement consulta = null;
        ResultSet rs = null;
        ArrayList<MenuOption> data = new ArrayList<>();

        try {
            String sql = "SELECT DATE(created_at) as fecha, sum(cantidad) as cantidad, count(distinct(id_comanda)) as totalComandas"
                    + " FROM ComandasProductos"
                    + " WHERE id_establecimiento = ?"
                    + " AND DATE(created_at) >= DATE(?)"
                    + " AND DATE(created_at) <= DATE(?)"
                    + " AND deleted_at IS NULL"
                    + " GROUP BY fecha";

            // Conexion.SqlValores receives the SQL text and the establishment id before the
            // statement is prepared. The query itself binds establishment, desde and hasta in that
            // order.
            Conexion.SqlValores(sql, AppConfig.establishmentId);
            bd = Conexion.dataSource.getConnection();
            consulta = bd.prepareStatement(sql);
            consulta.setInt(1, AppConfig.establishmentId);
            consulta.setString(2, desde);
            consulta.setString(3, hasta);
            rs = consulta.executeQuery();

            while (rs.next()) {
                MenuOption ventas;
                ventas = new MenuOption(rs.getString("fecha"), rs.getInt("cantidad"), rs.getInt("totalComandas"));
                data.add(ventas);
            }
            rs.close();
            consulta.close();

        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showSqlErrorMessage(AppConfig.translate("Ctx_UnidadesVendidas", "Unidades vendidos"));

        } finally {
            Conexion.Cerrar(consulta, rs, null);
            Conexion.CerrarConnection(bd);
        }

        return data;
    }

    // -----------------------------------------------------------------------------------
    // Elimina un registro de stock (al desactivar control de stock)
    private static void deleteStock(Connection bd, int idProducto) {
        // Removes the product's Stock row outright on the caller's connection, which stays open.
        // Errors are printed and not rethrown, so updateProduct goes on to commit the product
        // change.
        PreparedStatement ps = null;
        try {
            ps = bd.prepareStatement("DELETE FROM Stock WHERE id_producto = ? AND id_establecimiento = ?");
            ps.setInt(1, idProducto);
            ps.setInt(2, AppConfig.establishmentId);
            ps.executeUpdate();
            ps.close();
        } catch (Exception e) {
            System.out.println("EliminarStock: " + e.getMessage());
        } finally {
            Conexion.Cerrar(ps, null, null);
        }
    }

}
