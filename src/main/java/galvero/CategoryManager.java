/*
 * Reads and changes the rows of the Categorias table for the current establishment, using each
 * row's orden column as its position in the list. Building an instance loads the live rows sorted
 * by orden, renumbers them 1..n and writes back any position that changed. It then fills
 * categoriesById and idByOrder. The write methods rebuild both maps when they finish, but
 * moveCategory does so only after a successful commit. Errors are printed rather than thrown: the
 * boolean methods return false, and moveCategory rolls back and shows a message.
 */
package galvero;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Category data for AppConfig.establishmentId. The static maps are caches shared by all callers, and
 * most writes below rebuild them.
 */
final class CategoryManager {
    /**
     * Maps each category id to its Category for live rows. It is null until the first reloadCache,
     * and each reload replaces it with a new map instead of changing the old one.
     */
    static Map<Integer, Category> categoriesById;
    /**
     * Maps each orden value to the category id at that position. If two live rows share an orden,
     * the one read later overwrites the earlier entry.
     */
    static Map<Integer, Integer> idByOrder;
    /**
     * Filled once by the constructor and used only for renumbering there, so later writes do not
     * refresh it.
     */
    private ArrayList<Category> categories;
    
    /**
     * The order of these calls matters. renumberOrders needs the loaded rows, and the last
     * reloadCache makes the maps show the renumbered values. Each position that changes also
     * triggers a reload inside updateOrder, so k out-of-place rows cause k+1 cache rebuilds.
     */
    public CategoryManager() {
        this.categories = new ArrayList<Category>();
        this.loadCategories();
        renumberOrders(this.categories);
        reloadCache();
    }
    
    private void loadCategories() {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rst = null;
        try {
            // Soft-deleted rows are left out, and the rows are sorted by orden, so the list order
            // is the order that renumberOrders assigns.
            final String query = "SELECT * from Categorias WHERE id_establecimiento = ? AND deleted_at IS NULL ORDER BY orden";
            conn = Conexion.dataSource.getConnection();
            stmt = conn.prepareStatement(query);
            stmt.setInt(1, AppConfig.establishmentId);
            rst = stmt.executeQuery();
            while (rst.next()) {
                Color color = null;
                // An empty, null or unparseable colour string leaves color null; the row is still
                // kept.
                try {
                    color = Color.decode(rst.getString("color"));
                }
                catch (Exception ex) {}
                final Category aux = new Category(rst.getInt("id"), rst.getString("nombre"), rst.getInt("id_imagen"), color, rst.getInt("id_categoria_padre"), rst.getInt("orden"), rst.getTimestamp("deleted_at"));
                // This runs one extra ProductDao query per category, so loading n categories makes
                // n additional lookups.
                aux.linkedIds = ProductDao.getProductIdsByCategory(aux.id);
                this.categories.add(aux);
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        finally {
            Conexion.Cerrar(stmt, rst, conn);
            Conexion.CerrarConnection(conn);
        }
    }
    
    protected static void reloadCache() {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rst = null;
        try {
            final String query = "SELECT * from Categorias WHERE id_establecimiento = ? AND deleted_at IS NULL ORDER BY orden";
            // Both maps are replaced before the query runs, so if it fails they stay empty or
            // partly filled; they never keep entries from an earlier load. Using TreeMap keeps
            // idByOrder sorted by position.
            CategoryManager.categoriesById = new TreeMap<Integer, Category>();
            CategoryManager.idByOrder = new TreeMap<Integer, Integer>();
            conn = Conexion.dataSource.getConnection();
            stmt = conn.prepareStatement(query);
            stmt.setInt(1, AppConfig.establishmentId);
            rst = stmt.executeQuery();
            while (rst.next()) {
                Color color = null;
                try {
                    color = Color.decode(rst.getString("color"));
                }
                catch (Exception ex) {}
                final Category aux = new Category(rst.getInt("id"), rst.getString("nombre"), rst.getInt("id_imagen"), color, rst.getInt("id_categoria_padre"), rst.getInt("orden"), rst.getTimestamp("deleted_at"));
                aux.linkedIds = ProductDao.getProductIdsByCategory(aux.id);
                CategoryManager.categoriesById.put(rst.getInt("id"), aux);
                CategoryManager.idByOrder.put(rst.getInt("orden"), rst.getInt("id"));
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        finally {
            Conexion.Cerrar(stmt, rst, conn);
        }
    }
    
    /**
     * Moves one category by direction places and shifts every live category it passes by one place
     * the other way, all in a single transaction. Example: orden 2 with direction +2 gives
     * nuevoorden 4. The rows at orden 3 and 4 drop to 2 and 3, then the moved row goes from 2 to
     * 4. A direction of 0 changes no rows but still commits and reloads.
     */
    protected static void moveCategory(final int direction, final int orden, final String idCategoria) {
        PreparedStatement categoriesPST = null;
        PreparedStatement categoryPST = null;
        Connection conn = null;
        try {
            conn = Conexion.dataSource.getConnection();
            try {
                // With autocommit off, shifting the neighbours and moving the category are
                // committed or rolled back together. If switching it off fails, the error is
                // ignored.
                conn.setAutoCommit(false);
            }
            catch (Exception ex) {}
            final int nuevoorden = orden + direction;
            if (direction > 0) {
                // The neighbours are shifted before the category itself. The range orden < x <=
                // nuevoorden does not include the moved row at its old position. If the moved row
                // were updated first, it would sit at nuevoorden and be shifted back by this
                // statement.
                final String query = "UPDATE Categorias SET orden = orden-'1' WHERE id_establecimiento = " + AppConfig.establishmentId + " AND orden > '" + orden + "' AND orden <= " + nuevoorden + " AND deleted_at IS NULL";
                categoriesPST = conn.prepareStatement(query);
                categoriesPST.executeUpdate();
                final String query2 = "UPDATE Categorias SET orden=orden+'" + direction + "' WHERE id_establecimiento = " + AppConfig.establishmentId + " AND id  = ? AND deleted_at IS NULL";
                categoryPST = conn.prepareStatement(query2);
                categoryPST.setString(1, idCategoria);
                categoryPST.executeUpdate();
            }
            else if (direction < 0) {
                // This is the mirror case. Example: orden 3 with direction -1 raises the row at
                // orden 2 to 3, and the category then falls from 3 to 2.
                final String query = "UPDATE Categorias SET orden = orden+'1' WHERE id_establecimiento = " + AppConfig.establishmentId + " AND orden < '" + orden + "' AND orden >= " + nuevoorden + " AND deleted_at IS NULL";
                categoriesPST = conn.prepareStatement(query);
                categoriesPST.executeUpdate();
                final String query2 = "UPDATE Categorias SET orden = orden-'" + Math.abs(direction) + "' WHERE id_establecimiento = " + AppConfig.establishmentId + " AND id = ? AND deleted_at IS NULL";
                categoryPST = conn.prepareStatement(query2);
                categoryPST.setString(1, idCategoria);
                categoryPST.executeUpdate();
            }
            conn.commit();
            if (categoriesPST != null) {
                categoriesPST.close();
            }
            if (categoryPST != null) {
                categoryPST.close();
            }
            try {
                conn.setAutoCommit(true);
            }
            catch (Exception ex2) {}
            // The caches are reloaded only after the commit succeeds. On failure the catch block
            // rolls back and shows a message, and no reload happens.
            reloadCache();
        }
        catch (Exception ex3) {
            ex3.printStackTrace();
            try {
                // If getConnection failed, conn is null. The resulting exception is swallowed here
                // and again in the finally block.
                conn.rollback();
            }
            catch (Exception ex4) {}
            UiUtils.showInfoMessage(AppConfig.translate("Msg_AccionNoRealizada", "Oops la acción no se ha popido realizar"));
        }
        finally {
            try {
                conn.setAutoCommit(true);
                Conexion.CerrarConnection(conn);
            }
            catch (Exception ex5) {}
        }
    }
    
    /**
     * Gives positions 1, 2, 3... in list order and writes only the rows whose stored order
     * differs. Example: stored orders 1, 3, 7 become 1, 2, 3, with two calls to updateOrder. This
     * closes gaps left by deleteCategory, which does not shift the other rows.
     */
    private static void renumberOrders(final ArrayList<Category> categories) {
        int orderCount = 1;
        for (final Category category : categories) {
            if (orderCount != category.order) {
                category.order = orderCount;
                updateOrder(category);
            }
            ++orderCount;
        }
    }
    
    /**
     * Appends the category after the highest cached orden. This needs idByOrder loaded; while it
     * is null the NullPointerException is caught and
     * false is returned.
     */
    protected static boolean insertCategory(final Category category, final List<int[]> linked) {
        boolean status = false;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet generatedKeys = null;
        try {
            final String query = "INSERT INTO Categorias (id_establecimiento, nombre, id_imagen, color, id_categoria_padre, orden, created_at) "
                    + " VALUES (?,?,?,?,?,?,NOW())";
            conn = Conexion.dataSource.getConnection();
            // The generated key gives the new category's id, which the link rows below need.
            pstmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
            pstmt.setInt(1, AppConfig.establishmentId);
            pstmt.setString(2, category.name);
            pstmt.setInt(3, category.imageId);
            pstmt.setString(4, UiUtils.toHexColor(category.color));
            pstmt.setInt(5, category.parentId);
            // For example, with highest cached orden 4 the new one gets orden 5.
            pstmt.setInt(6, CategoryManager.idByOrder.isEmpty() ? 1 : Collections.max(CategoryManager.idByOrder.keySet()) + 1);
            pstmt.executeUpdate();
            generatedKeys = pstmt.getGeneratedKeys();
            if (generatedKeys.next()) {
                final int idCategory = generatedKeys.getInt(1);
                // Only the first int of each element is read (the product id). The tuples are
                // joined with trailing commas and the last comma is cut off. Example: products 7
                // and 9 for new category 12 give "(E, 7, 12, NOW()),(E, 9, 12, NOW())", where E is
                // the establishment id.
                if (linked != null && !linked.isEmpty()) {
                    String queryItemCategoryRes = "";
                    for (int i = 0; i < linked.size(); ++i) {
                        final int[] linkElement = linked.get(i);
                        final int idProduct = linkElement[0];
                        queryItemCategoryRes = queryItemCategoryRes + String.format("(%s, %s, %s, %s),", AppConfig.establishmentId, idProduct, idCategory, "NOW()");
                    }
                    if (!queryItemCategoryRes.isEmpty()) {
                        ProductDao.insertProductCategories(queryItemCategoryRes.substring(0, queryItemCategoryRes.length() - 1));
                    }
                }
            }
            // The result is true once the insert has run, even if no generated key came back and
            // the links were skipped.
            status = true;
            generatedKeys.close();
            pstmt.close();
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            // Returning from the catch block still runs finally, so the cache is reloaded on
            // failure too.
            return false;
        }
        finally {
            Conexion.Cerrar(pstmt, generatedKeys, conn);
            reloadCache();
        }
        return status;
    }
    
    /**
     * Rewrites name, image, colour and parent but not orden, then applies link changes. The WHERE
     * clause has no deleted_at filter, so a soft-deleted row can be updated as well.
     */
    protected static boolean updateCategory(final Category category, final List<int[]> linked) {
        boolean status = false;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet generatedKeys = null;
        try {
            final String query = "UPDATE Categorias SET "
                    + " nombre = ?, id_imagen = ?, color = ?, id_categoria_padre = ?, updated_at = NOW() "
                    + " WHERE id_establecimiento = ? AND id = ?";
            conn = Conexion.dataSource.getConnection();
            pstmt = conn.prepareStatement(query);
            pstmt.setString(1, category.name);
            pstmt.setInt(2, category.imageId);
            pstmt.setString(3, UiUtils.toHexColor(category.color));
            pstmt.setInt(4, category.parentId);
            pstmt.setInt(5, AppConfig.establishmentId);
            pstmt.setInt(6, category.id);
            pstmt.executeUpdate();
            pstmt.close();
            if (linked != null && !linked.isEmpty()) {
                String queryItemCategoryRes = "";
                for (int j = 0; j < linked.size(); ++j) {
                    final int[] linkElement = linked.get(j);
                    // Each element is read as product id at index 0, a new flag at index 2 and a
                    // remove flag at index 3, where 1 means set; index 1 is not read here. An
                    // element with both flags set, or with neither, is skipped.
                    final boolean newLink = linkElement[2] == 1;
                    final boolean removeLink = linkElement[3] == 1;
                    if (newLink && !removeLink) {
                        final int idProduct = linkElement[0];
                        queryItemCategoryRes += String.format("(%s, %s, %s, %s),", AppConfig.establishmentId, idProduct, category.id, "NOW()");
                    }
                    else if (!newLink && removeLink) {
                        // Each removal is its own ProductDao call followed by a 100 ms pause, so
                        // removing n links adds at least n times 100 ms.
                        ProductDao.deleteProductCategory(linkElement[0], category.id);
                        try {
                            Thread.sleep(100L);
                        }
                        catch (Exception ex) {}
                    }
                }
                // The new links are inserted in one batch after all removals have been made.
                if (!queryItemCategoryRes.isEmpty()) {
                    ProductDao.insertProductCategories(queryItemCategoryRes.substring(0, queryItemCategoryRes.length() - 1));
                }
            }
            status = true;
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        finally {
            Conexion.Cerrar(pstmt, generatedKeys, conn);
            reloadCache();
        }
        return status;
    }
    
    /**
     * Writes only the orden of one row, then rebuilds the whole cache.
     */
    protected static boolean updateOrder(final Category category) {
        boolean status = false;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet generatedKeys = null;
        try {
            final String query = "UPDATE Categorias SET "
                    + " orden = ?  WHERE id_establecimiento = ? AND id = ?";
            conn = Conexion.dataSource.getConnection();
            pstmt = conn.prepareStatement(query);
            pstmt.setInt(1, category.order);
            pstmt.setInt(2, AppConfig.establishmentId);
            pstmt.setInt(3, category.id);
            pstmt.executeUpdate();
            pstmt.close();
            status = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            Conexion.Cerrar(pstmt, generatedKeys, conn);
            reloadCache();
        }
        return status;
    }
    
    /**
     * This is a soft delete. The row drops out of every query here that filters on deleted_at IS
     * NULL, but its product links and the orden values of other rows are left unchanged.
     */
    protected static boolean deleteCategory(final int idCategory) {
        boolean status = false;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet generatedKeys = null;
        try {
            final String query = "UPDATE Categorias SET "
                    + " deleted_at = NOW()  WHERE id_establecimiento = ? AND id = ?";
            conn = Conexion.dataSource.getConnection();
            pstmt = conn.prepareStatement(query);
            pstmt.setInt(1, AppConfig.establishmentId);
            pstmt.setInt(2, idCategory);
            pstmt.executeUpdate();
            pstmt.close();
            status = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            Conexion.Cerrar(pstmt, generatedKeys, conn);
            reloadCache();
        }
        return status;
    }
    
    /**
     * Returns true when another live category of the establishment already has this name. Passing
     * a category's own id excludes that row, so keeping an unchanged name is not a clash. Whether
     * the match is exact depends on how the database compares nombre. Any error returns false.
     */
    protected static boolean nameExists(final String name, final int categoria) {
        boolean response = false;
        Connection conn = null;
        PreparedStatement sentencia = null;
        ResultSet rs = null;
        try {
            final String query = "SELECT * FROM Categorias "
                    + " WHERE id_establecimiento = " + AppConfig.establishmentId
                    + " AND nombre = ? "
                    + " AND deleted_at IS NULL AND id != ? ";
            conn = Conexion.dataSource.getConnection();
            sentencia = conn.prepareStatement(query);
            sentencia.setString(1, name);
            sentencia.setInt(2, categoria);
            rs = sentencia.executeQuery();
            if (rs.next()) {
                response = true;
            }
            rs.close();
            sentencia.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            Conexion.Cerrar(sentencia, rs, conn);
        }
        return response;
    }
    
    static {
        // Both caches stay null until a CategoryManager is built or one of the reloading methods
        // runs.
        CategoryManager.categoriesById = null;
        CategoryManager.idByOrder = null;
    }
}
