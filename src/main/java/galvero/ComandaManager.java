/*
 * Keeps the order being edited on the point-of-sale screen as ten parallel lists, one index per
 * line, and keeps those lists, the side-panel labels and the database rows in step. Edits through
 * addProduct, addAdvancePayment, removeLine(s), applyDiscount and updateLineQuantity change the
 * lists first. They then repaint through refreshComandaPanel, which also recomputes currentTotal,
 * and finally write either the whole order through saveComanda or only the cost and the affected
 * rows. The loaders loadTable and loadComandaLines rebuild the lists from Comandas and
 * ComandasProductos. Other static methods read and soft-delete payments in ComandasPagos, merge
 * several open orders into one and move orders between cash sessions. All state is static and is
 * shared by every caller of this class.
 */
package galvero;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;

/**
 * Estado de la comanda activa (listas paralelas, una entrada por linea) y operaciones
 * de BD sobre comandas, sus lineas y sus pagos.
 */
class ComandaManager {

    // ------------------------------------------------------------------ estado de la comanda activa
    static int currentComandaId = 0;
    /**
     * Adult and child diner counts of the active order. They are copied from the database by
     * loadTable, reset by clearComanda and written into a new Comandas row by saveComanda.
     */
    static int comensales = 0;
    static int comensalesNinios = 0;
    /**
     * Index i of every list from here to unitPrices describes the same line, so every add or
     * remove must touch all ten lists. removeLine, removeLines and addAdvancePayment each remove
     * from all of them in the same step. The lists stay null until initLists or a loader first
     * runs.
     */
    private static List<Integer> comandaIds;
    /**
     * Database id of each line, or 0 for a line not yet reloaded. saveComanda replaces it through
     * loadComandaLines, and applyDiscount relies on it to target existing rows.
     */
    private static List<Integer> lineIds;
    /**
     * The id_precio of each line. -1 marks the advance-payment line and 0 marks a miscellaneous
     * product. addProduct and updateLineQuantity also use this value as the key for finding a
     * line.
     */
    static List<Integer> productIds;
    static List<String> lineNames;
    static List<Double> quantities;
    /**
     * Undiscounted line total, which is normally unit price times quantity. The discount is
     * applied only when totals are summed, through discountedPrice.
     */
    static List<Double> lineTotals;
    private static List<Boolean> invitations;
    /**
     * Discount percentage per line, from 0 to 100 after clamping in discountedPrice.
     */
    static List<Double> discounts;
    /**
     * Waiter id stored with each line. Lines created in memory always get 1, and loaded lines keep
     * id_camarero.
     */
    static List<Integer> waiterIds;
    static List<Double> unitPrices;
    static double balance;
    /**
     * Indices into the parallel lists, not database ids. refreshComandaPanel highlights these
     * lines, and clearSelection empties the set.
     */
    static Set<Integer> selectedLines = new HashSet<Integer>();

    // Formatos de etiquetas del panel lateral; se reconstruyen en refreshLabels()
    protected static String totalLabelFormat = "Total: %s " + AppConfig.euroSymbol + " ";
    /**
     * Each format has one %s for AppConfig.format2. refreshLabels rebuilds all five with
     * translated text, so until it runs these Spanish defaults are shown.
     */
    protected static String paidLabelFormat = "Pagado: %s " + AppConfig.euroSymbol + " ";
    static String remainingLabelFormat = "Restante: %s " + AppConfig.euroSymbol + " ";
    static String changeLabelFormat = "Cambio: %s " + AppConfig.euroSymbol + " ";
    static String comandaNumberLabelFormat = "Nº Comanda: %s ";
    /**
     * Discounted order total rounded through AppConfig.decimalFormat. refreshComandaPanel and
     * computeTotal set it, and the editing methods write it to Comandas.coste through
     * saveComandaCost.
     */
    static double currentTotal = 0.0;

    /**
     * Replaces all ten lists with fresh empty ones, which drops every line in memory. It must run
     * before any list is used, and each loader calls it first so rows are never appended to a
     * previous order.
     */
    private static void initLists() {
        productIds = new ArrayList();
        lineNames = new ArrayList();
        quantities = new ArrayList();
        lineTotals = new ArrayList();
        invitations = new ArrayList();
        discounts = new ArrayList();
        waiterIds = new ArrayList();
        unitPrices = new ArrayList();
        comandaIds = new ArrayList();
        lineIds = new ArrayList();
    }

    /**
     * Empties the panel and labels and resets the selected table to 0. currentComandaId becomes -1
     * rather than 0, so the next saveComanda attempts an update that matches no row and then
     * inserts a new order.
     */
    protected static void clearComanda() {
        Interfaz.jPanelComanda.removeAll();
        Interfaz.jPanelComanda.revalidate();
        Interfaz.jPanelComanda.repaint();
        AppConfig.selectedTableId = 0;
        Interfaz.jLabelNumMesa.setText(" ");
        Interfaz.jLabelComensales.setText(" ");
        Interfaz.jLabelComensalesNiños.setText(" ");
        comensales = 0;
        comensalesNinios = 0;
        Interfaz.jLabelIdComanda.setText(" ");
        Interfaz.jLabelTotal.setText(AppConfig.format2(totalLabelFormat, 0));
        Interfaz.jLabelTotalACobrar.setText(AppConfig.format2(totalLabelFormat, 0));
        Interfaz.jLabelTotalPagado.setText(AppConfig.format2(paidLabelFormat, 0));
        Interfaz.jLabelTotalXPagar.setText(AppConfig.format2(remainingLabelFormat, 0));
        Interfaz.jLabelCambio.setText(AppConfig.format2(changeLabelFormat, 0));
        currentComandaId = -1;
        clearSelection();
        initLists();
    }

    /**
     * Drops every selected line and puts the void-line and line-discount buttons back to their
     * idle colours.
     */
    protected static void clearSelection() {
        selectedLines.clear();
        Interfaz.jLabelAnularLinea.setBackground(UiStyles.tableColor);
        Interfaz.jLabelAnularLinea.setForeground(Color.WHITE);
        Interfaz.jLabelDescLinea1.setBackground(UiStyles.tableColor);
        Interfaz.jLabelDescLinea1.setForeground(Color.WHITE);
    }

    /**
     * A true argument means the order is empty: refreshComandaPanel passes true when there are no
     * lines and false otherwise. Empty gets the table colour and non-empty gets okColor.
     */
    protected static void updateCobrarButton(boolean selectAllState) {
        Interfaz.jLabelCobrar.setBackground(selectAllState ? UiStyles.tableColor : UiStyles.okColor);
        Interfaz.jLabelCobrar.setForeground(Color.WHITE);
    }

    /**
     * Anade un producto a la comanda o suma la cantidad a una linea existente con el
     * mismo producto. Aplica el operador activo de la calculadora; persiste en la BD,
     * repinta el panel y devuelve true.
     */
    protected static boolean addProduct(int productId, String name, double applyXY, double price) {
        // The lists are created lazily, so the first product added after start-up does not hit a
        // null list.
        if (productIds == null) {
            initLists();
        }
        // A product already on the order is never given a second line. The operator is applied to
        // its existing line, and setting i to size ends the loop after the first match.
        int found = 0;
        for (int i = 0; i < productIds.size(); i++) {
            if (productIds.get(i) == productId) {
                applyOperation(i, price, applyXY);
                found = 1;
                i = productIds.size();
            }
        }
        // A new line starts at quantity 0 and total 0, and applyOperation then fills it. With "+",
        // applyXY 2 and price 1.5 the line becomes quantity 2 and total 3.0. With "*" the line
        // stays at 0, since 0 times anything is 0.
        if (found == 0) {
            comandaIds.add(currentComandaId);
            lineIds.add(0);
            productIds.add(productId);
            // The displayed name comes from lineName, which appends the format of the price row
            // when one exists.
            lineNames.add(lineName(name, PriceDao.findById(productId)));
            quantities.add(0.0);
            lineTotals.add(0.0);
            invitations.add(false);
            discounts.add(0.0);
            waiterIds.add(1);
            unitPrices.add(price);
            applyOperation(productIds.size() - 1, price, applyXY);
        }
        // The repaint comes before saveComanda because saveComanda reads the totals computed from
        // the lists. The calculator display is cleared only after the save.
        refreshComandaPanel();
        saveComanda(currentComandaId, AppConfig.selectedTableId, comensales, comensalesNinios);
        Interfaz.jTextFieldPantallaCalculo.setText("");
        return true;
    }

    /** Stored as "product format", the form the loaders read back from the database; the name alone without a format. */
    private static String lineName(String name, PriceRecord priceRow) {
        // Looks up the format by the formatId of the price row. A null price row or an unknown
        // format gives the bare name; otherwise a name "X" with format "Y" becomes "X Y", using
        // the format's string form.
        TimedItem formato = priceRow != null ? FormatoStore.formatos.get(priceRow.formatId) : null;
        return formato != null ? String.format("%s %s", name, formato) : name;
    }

    /**
     * Applies the calculator's current operator to one line. "+" and "-" move quantity by applyXY
     * and total by price times applyXY. "*" and "/" scale both quantity and total by applyXY and
     * ignore price. For example, quantity 3 with total 6 under "*" and applyXY 2 becomes quantity
     * 6 with total 12. Any other operator leaves the line unchanged.
     */
    private static void applyOperation(int idx, double price, double applyXY) {
        switch (Calculator.operator) {
            case "+": {
                quantities.set(idx, quantities.get(idx) + applyXY);
                lineTotals.set(idx, lineTotals.get(idx) + price * applyXY);
                break;
            }
            case "-": {
                quantities.set(idx, quantities.get(idx) - applyXY);
                lineTotals.set(idx, lineTotals.get(idx) - price * applyXY);
                break;
            }
            case "*": {
                quantities.set(idx, quantities.get(idx) * applyXY);
                lineTotals.set(idx, lineTotals.get(idx) * applyXY);
                break;
            }
            case "/": {
                quantities.set(idx, quantities.get(idx) / applyXY);
                lineTotals.set(idx, lineTotals.get(idx) / applyXY);
                break;
            }
        }
    }

    /** Anade una linea "anticipo" (id_precio = -1) con el importe indicado como total negativo. */
    protected static void addAdvancePayment(double amount) {
        // Any existing advance line (id_precio -1) is removed first, so the order carries at most
        // one. The loop runs backwards so each removal leaves the indices still to be visited
        // unchanged.
        if (productIds == null) {
            initLists();
        }
        for (int i = productIds.size() - 1; i >= 0; i--) {
            if (productIds.get(i) == -1) {
                comandaIds.remove(i);
                lineIds.remove(i);
                productIds.remove(i);
                lineNames.remove(i);
                quantities.remove(i);
                lineTotals.remove(i);
                invitations.remove(i);
                discounts.remove(i);
                waiterIds.remove(i);
                unitPrices.remove(i);
            }
        }
        // The advance is stored as quantity 1 with a negative total and unit price, so it lowers
        // the order total. An amount of 30 gives a line total of -30, and an order of 50 then
        // shows 20.
        comandaIds.add(currentComandaId);
        lineIds.add(0);
        productIds.add(-1);
        lineNames.add(AppConfig.translate("Ui_Anticipo", "ANTICIPO"));
        quantities.add(1.0);
        lineTotals.add(-amount);
        invitations.add(false);
        discounts.add(0.0);
        waiterIds.add(1);
        unitPrices.add(-amount);
        refreshComandaPanel();
        saveComanda(currentComandaId, AppConfig.selectedTableId, comensales, comensalesNinios);
        Interfaz.jTextFieldPantallaCalculo.setText("");
    }

    /**
     * Elimina la linea en idx de la comanda en curso. Devuelve el stock al ProductDao
     * si el producto de la linea descuenta inventario, repinta el panel y elimina la linea
     * en la BD. Devuelve true si se elimino una linea.
     */
    protected static boolean removeLine(int idx) {
        // Finds the line by index. Setting i to size stops the loop after removal. An index
        // outside the lists leaves found false, and the method then only repaints, saves the cost
        // and returns false.
        boolean found = false;
        int productId = 0;
        double removedQty = 0;
        for (int i = 0; i < productIds.size(); i++) {
            if (i == idx) {
                productId = productIds.get(idx);
                removedQty = quantities.get(idx);
                found = true;
                comandaIds.remove(i);
                lineIds.remove(i);
                productIds.remove(i);
                lineNames.remove(i);
                quantities.remove(i);
                lineTotals.remove(i);
                invitations.remove(i);
                discounts.remove(i);
                waiterIds.remove(i);
                unitPrices.remove(i);
                i = productIds.size();
            }
        }
        try {
            // Stock is returned only for products whose ArticleItem has selected set. The removed
            // quantity goes back to the product behind the price row. A stock failure is printed,
            // and the line still stays removed.
            if (found && productId != 0) {
                PriceRecord t = PriceDao.findById(productId);
                if (t != null) {
                    ArticleItem p = ProductDao.products.get(t.productId);
                    if (p != null && p.selected) {
                        ProductDao.addStock(t.productId, removedQty);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshComandaPanel();
        // The cost is saved before the row update, so Comandas.coste already reflects the
        // shortened order even if the line update below fails.
        saveComandaCost(currentComandaId, currentTotal); // the discounted total the screen charges

        if (found) {
            Connection conn = null;
            PreparedStatement pst = null;
            try {
                // Soft-deletes by id_precio, not by line id, so the statement marks every line of
                // this order that has that price id.
                String sql = "UPDATE ComandasProductos"
                        + " SET deleted_at = NOW()"
                        + " WHERE id_establecimiento = ?"
                        + " AND id_comanda = ?"
                        + " AND id_precio = ? ";
                // When getting a connection or preparing fails, ComprobarConexion is called and
                // the attempt is made once more. A second failure drops to the outer catch.
                try {
                    conn = Conexion.dataSource.getConnection();
                    pst = conn.prepareStatement(sql);
                } catch (Exception ex) {
                    Conexion.ComprobarConexion();
                    conn = Conexion.dataSource.getConnection();
                    pst = conn.prepareStatement(sql);
                }
                pst.setInt(1, AppConfig.establishmentId);
                pst.setInt(2, currentComandaId);
                pst.setInt(3, productId);
                pst.executeUpdate();
                pst.close();
            } catch (Exception e) {
                e.printStackTrace();
                // After the line was removed in memory, the result is true even when the database
                // update failed, so callers can rely on the in-memory state.
                return true;
            } finally {
                Conexion.Cerrar(pst, null, null);
                Conexion.CerrarConnection(conn);
            }
            return true;
        }
        return false;
    }

    protected static boolean removeLines(java.util.Set<Integer> inLineIds) {
        if (inLineIds.isEmpty()) {
            return false;
        }

        List<Integer> indices = new ArrayList<>(inLineIds);
        Collections.sort(indices, Collections.reverseOrder());

        List<Integer> productIdsRemoved = new ArrayList<>();
        // Quantities are summed per price id so stock is returned once per product. For example,
        // two removed lines of price 7 with quantities 2 and 1 give a single addStock of 3.
        Map<Integer, Double> quantityPerProduct = new HashMap<>();

        for (Integer idx : indices) {
            int i = idx.intValue();
            if (i >= 0 && i < productIds.size()) {
                int productIdRemoved = productIds.get(i);
                double qtyRemoved = quantities.get(i);

                productIdsRemoved.add(productIdRemoved);

                quantityPerProduct.merge(productIdRemoved, qtyRemoved, Double::sum);

                comandaIds.remove(i);
                lineIds.remove(i);
                productIds.remove(i);
                lineNames.remove(i);
                quantities.remove(i);
                lineTotals.remove(i);
                invitations.remove(i);
                discounts.remove(i);
                waiterIds.remove(i);
                unitPrices.remove(i);
            }
        }

        for (Map.Entry<Integer, Double> e : quantityPerProduct.entrySet()) {
            try {
                PriceRecord t = PriceDao.findById(e.getKey().intValue());
                if (t != null) {
                    ArticleItem p = ProductDao.products.get(t.productId);
                    if (p != null && p.selected) {
                        ProductDao.addStock(t.productId, e.getValue().doubleValue());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        refreshComandaPanel();
        saveComandaCost(currentComandaId, currentTotal); // the discounted total the screen charges

        // Builds one placeholder per removed line; for three removed lines the clause is "?,?,?".
        // A price id removed twice appears twice, which does not change the result of IN. The
        // placeholders start at index 3 after establishment and order.
        if (!productIdsRemoved.isEmpty()) {
            Connection conn = null;
            PreparedStatement pst = null;
            try {
                StringBuilder inClause = new StringBuilder();
                for (int i = 0; i < productIdsRemoved.size(); i++) {
                    if (i > 0) inClause.append(",");
                    inClause.append("?");
                }

                String sql = "UPDATE ComandasProductos"
                        + " SET deleted_at = NOW()"
                        + " WHERE id_establecimiento = ?"
                        + " AND id_comanda = ?"
                        + " AND id_precio IN (" + inClause + ")";

                try {
                    conn = Conexion.dataSource.getConnection();
                    pst = conn.prepareStatement(sql);
                } catch (Exception ex) {
                    Conexion.ComprobarConexion();
                    conn = Conexion.dataSource.getConnection();
                    pst = conn.prepareStatement(sql);
                }
                pst.setInt(1, AppConfig.establishmentId);
                pst.setInt(2, currentComandaId);
                for (int i = 0; i < productIdsRemoved.size(); i++) {
                    pst.setInt(i + 3, productIdsRemoved.get(i));
                }
                pst.executeUpdate();
                pst.close();
            } catch (Exception e) {
                e.printStackTrace();
                // As in removeLine, the lines are already gone from memory, so a database error
                // still returns true.
                return true;
            } finally {
                Conexion.Cerrar(pst, null, null);
                Conexion.CerrarConnection(conn);
            }
            return true;
        }
        return false;
    }

    /**
     * Aplica el mismo porcentaje de descuento a las lineas cuyos indices son claves del mapa.
     * @param discount  mapa cuyas claves son los indices de linea
     * @param applyXY   porcentaje de descuento
     * @return          true si actualizo al menos una linea
     */
    protected static boolean applyDiscount(Map<Integer, Integer> discount, double applyXY) {
        // Collects three parameters per discounted line: line id, timestamp and percentage. For
        // indices {0, 2} the values text is "(?,?,?),(?,?,?)" once the trailing comma is cut off.
        boolean result = false;
        try {
            List params = new ArrayList();
            StringBuilder sb = new StringBuilder("");
            Timestamp now = new Timestamp(new Date().getTime());
            for (int idx = 0; idx < productIds.size(); idx++) {
                if (discount.containsKey(idx)) {
                    discounts.set(idx, applyXY);
                    params.add(lineIds.get(idx));
                    params.add(now);
                    params.add(applyXY);
                    sb.append("(?,?,?),");
                }
            }
            // Memory, the panel and the order cost are updated before the database write. If the
            // insert fails, the screen already shows the new discount.
            refreshComandaPanel();
            saveComandaCost(currentComandaId, currentTotal); // the discounted total the screen charges
            if (!sb.toString().isEmpty()) {
                // The insert relies on the row id being the duplicate key. An existing line id
                // turns each tuple into an update of updated_at and descuento on that line.
                String sql = "INSERT INTO ComandasProductos "
                        + " (id, updated_at, descuento) "
                        + " VALUES "
                        + new StringBuilder(sb.toString().substring(0, sb.toString().length() - 1)).toString()
                        + " ON DUPLICATE KEY UPDATE "
                        + " updated_at = VALUES(updated_at), "
                        + " descuento = VALUES(descuento) ";
                // The affected-row count from SqlRunner decides the result, so any non-zero count
                // counts as success.
                result = (int) SqlRunner.run(sql, params) > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Precio de la linea despues de aplicar un porcentaje de descuento (0-100). */
    protected static double discountedPrice(double total, double discount) {
        // Returns total minus discount percent of total, with the percentage clamped to 0..100. A
        // total of 20 with 15 gives 17, and 120 is clamped to 100 and gives 0. A negative discount
        // is clamped to 0 and leaves the total unchanged.
        if (discount == 0.0 || total == 0) {
            return total;
        } else {
            if (discount < 0.0) {
                discount = 0.0;
            }
            if (discount > 100.0) {
                discount = 100.0;
            }
            return total - (discount / 100.0) * total;
        }
    }

    /** Reconstruye los formatos de las etiquetas del panel lateral con los textos traducidos. */
    protected static void refreshLabels() {
        // Must run before the labels are next drawn for a language change to show. Every format
        // except the order number keeps the euro symbol after the translated text.
        totalLabelFormat = AppConfig.translate("Fmt_ComandaTotal", "Total: %s ") + AppConfig.euroSymbol + " ";
        paidLabelFormat = AppConfig.translate("Fmt_ComandaPagado", "Pagado: %s ") + AppConfig.euroSymbol + " ";
        remainingLabelFormat = AppConfig.translate("Fmt_ComandaRestante", "Restante: %s ") + AppConfig.euroSymbol + " ";
        changeLabelFormat = AppConfig.translate("Fmt_ComandaCambio", "Cambio: %s ") + AppConfig.euroSymbol + " ";
        comandaNumberLabelFormat = AppConfig.translate("Fmt_NumComandaLabel", "Nº Comanda: %s ");
    }

    /**
     * Guarda el coste indicado como coste de la comanda.
     * @return true si se actualizo exactamente una fila
     */
    protected static boolean updateComandaCost(final int comandaId, final double totalCost) {
        // Writes coste and updated_at for one order of the current establishment and returns true
        // only when exactly one row changed. A missing order or an error returns false.
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = Conexion.dataSource.getConnection();
            st = conn.prepareStatement("UPDATE Comandas SET coste = ?, updated_at = NOW() "
                    + "WHERE id = ? AND id_establecimiento = ?");
            st.setDouble(1, totalCost);
            st.setInt(2, comandaId);
            st.setInt(3, AppConfig.establishmentId);
            return st.executeUpdate() == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            Conexion.Cerrar(st, null, null);
            Conexion.CerrarConnection(conn);
        }
    }

    /**
     * Issues the same UPDATE as updateComandaCost. The editing methods call it with currentTotal,
     * and its result is not used by them.
     */
    private static boolean saveComandaCost(int comandaId, double total) {
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = Conexion.dataSource.getConnection();
            st = conn.prepareStatement("UPDATE Comandas SET coste = ?, updated_at = NOW() "
                    + "WHERE id = ? AND id_establecimiento = ?");
            st.setDouble(1, total);
            st.setInt(2, comandaId);
            st.setInt(3, AppConfig.establishmentId);
            return st.executeUpdate() == 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(st, null, null);
            Conexion.CerrarConnection(conn);
        }
        return false;
    }

    /** (Re-)dibuja las lineas de la comanda en jPanelComanda y refresca los labels de total. */
    protected static void refreshComandaPanel() {
        // Paid and remaining labels are reset to 0 on every repaint. The panel is cleared and
        // given a vertical BoxLayout before the lines are rebuilt from the lists.
        Interfaz.jLabelTotalPagado.setText(AppConfig.format2(paidLabelFormat, 0));
        Interfaz.jLabelTotalXPagar.setText(AppConfig.format2(remainingLabelFormat, 0));
        Interfaz.jPanelComanda.removeAll();
        Interfaz.jPanelComanda.revalidate();
        Interfaz.jPanelComanda.repaint();
        Interfaz.jPanelComanda.setLayout(new BoxLayout(Interfaz.jPanelComanda, BoxLayout.Y_AXIS));
        // Sums each line after its discount. Lines of 10 at 0% and 20 at 50% give a total of 20.
        double total = 0.0;
        if (!productIds.isEmpty()) {
            for (int idx = 0; idx < productIds.size(); idx++) {
                total += discountedPrice(lineTotals.get(idx), discounts.get(idx));
                PanelLineaComanda tt = new PanelLineaComanda(productIds.get(idx), idx, quantities.get(idx),
                        lineNames.get(idx).toString(), lineTotals.get(idx), unitPrices.get(idx), discounts.get(idx));
                // Selection is by list index, so the highlight belongs to whichever line sits at
                // that index after removals.
                if (selectedLines.contains(idx)) {
                    tt.setBackground(UiStyles.borderColor);
                }
                Interfaz.jPanelComanda.add(tt);
                Interfaz.jPanelComanda.revalidate();
                Interfaz.jPanelComanda.repaint();
            }
            updateCobrarButton(false);
        } else {
            updateCobrarButton(true);
        }
        // currentTotal is first set to the raw sum and then overwritten with the rounded value
        // parsed back. The split-order panel is shown only when that rounded value is non-zero.
        currentTotal = total;
        // String.format follows the default locale and may produce a comma, which
        // Double.parseDouble rejects, hence the replacement. currentTotal keeps the rounded value.
        String final_total = String.format(AppConfig.decimalFormat, total);
        if (final_total.contains(",")) {
            final_total = final_total.replace(",", ".");
        }
        currentTotal = Double.parseDouble(final_total);
        if (currentTotal == 0.0) {
            Interfaz.jPanelDividirComanda.setVisible(false);
        } else {
            Interfaz.jPanelDividirComanda.setVisible(true);
        }
        // The general total label receives the unrounded number, and the label to charge receives
        // the string already formatted with decimalFormat.
        Interfaz.jLabelTotal.setText(AppConfig.format2(totalLabelFormat, total));
        Interfaz.jLabelTotalACobrar.setText(AppConfig.format2(totalLabelFormat, String.format(AppConfig.decimalFormat, total)));
        Interfaz.jPanelComanda.updateUI();
    }

    // ------------------------------------------------------------------ tickets aparcados (panel de mesas)

    private static void paintParkedTickets(Map<Integer, Timestamp> tickets) {
        // Lays out the parked-ticket cards by hand at 320 by 350 pixels each. The count per row is
        // the width of jPanelMesa divided by 340; a width of 1100 gives 3 per row. A width under
        // 340 gives 0, so every ticket, including the first, starts a new row.
        InterfazMesas.jPanelA4.removeAll();
        Dimension tSize = new Dimension(320, 350);
        int space = 10;
        int offset = 10;
        int maxT = Interfaz.jPanelMesa.getSize().width / (tSize.width + 10 + space);
        int posT = 0;
        int line = 0;
        int offsetX = 0;
        for (Map.Entry<Integer, Timestamp> tt : tickets.entrySet()) {
            // Picks each ticket's lines from the parallel lists by order id. Each entry is
            // quantity, name, unit price and discounted total, which is why loadTable(0) must have
            // filled the lists with every parked order.
            List products = new ArrayList();
            for (int i = 0; i < comandaIds.size(); i++) {
                if (tt.getKey() == (int) comandaIds.get(i)) {
                    products.add(new Object[]{quantities.get(i), lineNames.get(i), unitPrices.get(i), discountedPrice(lineTotals.get(i), discounts.get(i))});
                }
            }
            // A new row resets the column and horizontal gap and adds 10 to the top offset. The
            // second row therefore starts at y = 350 + 20 = 370.
            if (posT >= maxT) {
                posT = 0;
                line++;
                offset += 10;
                offsetX = 0;
            }
            PanelTicketAparcado ticket = new PanelTicketAparcado(tt.getKey(), tt.getValue(), products);
            ticket.setPreferredSize(tSize);
            ticket.setSize(tSize);
            // x is 320 times the column plus 10 per earlier card in the row, and y is 350 times
            // the row plus the offset. The second card of the first row lands at (330, 10).
            ticket.setLocation((tSize.width) * posT + offsetX,
                    (tSize.height) * line + offset);
            InterfazMesas.jPanelA4.add(ticket);
            InterfazMesas.jPanelA4.revalidate();
            InterfazMesas.jPanelA4.repaint();
            posT++;
            offsetX += space;
        }
        // The preferred size uses the column count and gap of the last row only, plus the height
        // of every row, so the scroll area grows vertically as rows are added.
        Dimension size = new Dimension((tSize.width) * posT + offsetX,
                (tSize.height * (line + 1)) + offset);
        InterfazMesas.jPanelA4.setPreferredSize(size);
        InterfazMesas.jPanelA4.setSize(size);
        InterfazMesas.jPanelA4.revalidate();
        InterfazMesas.jPanelA4.repaint();
    }

    // ------------------------------------------------------------------ persistencia

    protected static double computeTotal() {
        // Recalculates the discounted total without repainting the lines. currentTotal gets the
        // rounded value, while the method returns the unrounded sum that saveComanda then rounds.
        double total = 0.0;
        for (int idx = 0; idx < productIds.size(); idx++) {
            total += discountedPrice(lineTotals.get(idx), discounts.get(idx));
        }
        currentTotal = UiUtils.parseLocalizedDouble(total); // rounded, as refreshComandaPanel keeps it
        Interfaz.jLabelTotal.setText(AppConfig.format2(totalLabelFormat, total));
        Interfaz.jLabelTotalACobrar.setText(AppConfig.format2(totalLabelFormat, String.format(AppConfig.decimalFormat, total)));
        return total;
    }

    /**
     * Escribe la comanda activa (lineas + coste) en la BD. Crea la comanda si no se pudo
     * actualizar y recarga la tabla de mesas.
     */
    private static void saveComanda(int comandaId, int lastIndex, int comensales, int comensalesNinios) {
        // Rounds the total through decimalFormat and turns a decimal comma into a point before
        // parsing. If parsing fails, the unrounded value is kept and only a message is printed.
        try {
            double total = computeTotal();
            try {
                String finalTotal = String.format(AppConfig.decimalFormat, total);
                if (finalTotal.contains(",")) {
                    finalTotal = finalTotal.replace(",", ".");
                }
                total = Double.valueOf(finalTotal);
            } catch (Exception e) {
                System.out.println("Error double");
            }
            boolean success = false;
            boolean newTicket = false;
            // An id of 0 skips the update and goes straight to insert. An id of -1, as set by
            // clearComanda, updates no row and also falls through to insert.
            if (comandaId != 0) {
                if (updateComanda(comandaId, lastIndex, total, 0)) {
                    success = true;
                }
            }
            // A new order is created on the table passed as lastIndex, the table is set to state
            // 2, and the table cache is reloaded. The new id and diner counts become the active
            // order's.
            if (!success) {
                int establecimientoId = AppConfig.establishmentId;
                comandaId = insertComanda(new Comanda(0, SesionesCaja.lastSessionId, null, lastIndex, total, 0, comensales, comensalesNinios));
                MesaDao.updateState(lastIndex, 2);
                MesaDao.reloadTables(AppConfig.establishmentId);
                currentComandaId = comandaId;
                ComandaManager.comensales = comensales;
                ComandaManager.comensalesNinios = comensalesNinios;
                // Only a new order on a real table (id above 0) later triggers the repaint of
                // tables and header. A new parked ticket on table 0 does not.
                newTicket = lastIndex > 0;
            }
            // insertComanda returns -1 on failure, so this check stops lines being written to an
            // order that does not exist.
            if (comandaId > 0) {
                Connection conn = null;
                try {
                    conn = Conexion.dataSource.getConnection();
                    // The delete of every line row and the insert of the current lines run in one
                    // transaction. Any exception rolls back both, and the old rows stay.
                    conn.setAutoCommit(false);
                    PreparedStatement stmt = conn.prepareStatement("DELETE FROM ComandasProductos WHERE id_comanda=? AND id_establecimiento =?");
                    stmt.setInt(1, comandaId);
                    stmt.setInt(2, AppConfig.establishmentId);
                    stmt.executeUpdate();
                    stmt.close();
                    String values = "";
                    for (int i = 0; i < ComandaManager.productIds.size(); i++) {
                        // Quantities and totals are formatted with decimalFormat and given a
                        // decimal point, because they are pasted straight into the SQL text. A
                        // quantity printed as 1,50 is written as 1.50.
                        String quantity = String.format(AppConfig.decimalFormat, quantities.get(i));
                        if (quantity.contains(",")) {
                            quantity = quantity.replace(",", ".");
                        }
                        String subtotal = String.format(AppConfig.decimalFormat, lineTotals.get(i));
                        if (subtotal.contains(",")) {
                            subtotal = subtotal.replace(",", ".");
                        }
                        // Column order matches the INSERT below: null id, establishment, order,
                        // price id, waiter, quantity, cost, invitation as the literal true or
                        // false, discount, creation time and the current tariff.
                        values += "(null," + AppConfig.establishmentId + "," + comandaId + "," + ComandaManager.productIds.get(i) + "," + waiterIds.get(i) + "," + quantity + "," + subtotal + "," + invitations.get(i) + "," + discounts.get(i) + ", NOW(), " + AppConfig.tariffId + "),";
                    }
                    if (values.length() > 0) {
                        values = values.substring(0, values.length() - 1);
                    }
                    stmt = conn.prepareStatement("Insert into ComandasProductos (id,id_establecimiento, id_comanda,id_precio,id_camarero,cantidad,coste,invitacion,descuento, created_at, id_tarifa) VALUES " + values);
                    stmt.executeUpdate();
                    stmt.close();
                    conn.commit();
                    conn.setAutoCommit(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    conn.rollback();
                    conn.setAutoCommit(true);
                } finally {
                    Conexion.CerrarConnection(conn);
                }
                // Reloads the lists from the rows just inserted so lineIds hold the new database
                // ids, which applyDiscount needs.
                loadComandaLines(comandaId);
                if (newTicket) {
                    MesaDao.loadOpenOrders();
                    if (Interfaz.interfazMesas != null) {
                        InterfazMesas.PintarMesas(true, AppConfig.selectedZoneId);
                    }
                    // The table number shown in the header comes from mesasById, and 0 is used
                    // when the table is not cached.
                    int label = 0;
                    if (MesaDao.mesasById != null && MesaDao.mesasById.containsKey(lastIndex)) {
                        label = MesaDao.mesasById.get(lastIndex).numero;
                    }
                    showComandaHeader(currentComandaId, label, ComandaManager.comensales, ComandaManager.comensalesNinios);
                }
            } else {
                System.out.println("Upsss...algo ha ido mal, no se ha podido insertar la comanda");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Crea una comanda nueva en la BD y muestra su numero en la cabecera.
     * @return el id generado, o -1 si no se creo
     */
    protected static int insertComanda(Comanda c) {
        // Named columns are listed so the id is left to AUTO_INCREMENT. The table id is bound as
        // text, built from the integer.
        int newId = -1;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = Conexion.dataSource.getConnection();
            // id es AUTO_INCREMENT y se excluye de la lista de columnas para dejar que AUTO_INCREMENT lo asigne.
            stmt = conn.prepareStatement(
                "INSERT INTO Comandas " +
                " (id_establecimiento, id_sesion_caja, fecha, id_mesa, coste, pagada, comensales, comensales_ninios, created_at, updated_at, deleted_at) " +
                " VALUES " +
                " (?, ?, NOW(), ?, ?, ?, ?, ?, NOW(), null, null)", Statement.RETURN_GENERATED_KEYS);
            stmt.setInt(1, AppConfig.establishmentId);
            stmt.setInt(2, c.sessionId);
            stmt.setString(3, c.tableId + "");
            stmt.setDouble(4, c.cost);
            stmt.setInt(5, c.paid);
            stmt.setInt(6, c.diners);
            stmt.setInt(7, c.childDiners);
            stmt.executeUpdate();
            rs = stmt.getGeneratedKeys();
            // Reads the generated id; newId stays -1 if the driver returns no key or an exception
            // is caught.
            if (rs.next()) {
                newId = rs.getInt(1);
            }
            rs.close();
            stmt.close();
            // Only a successfully created order is registered with SyncThread.
            if (newId > 0) {
                SyncThread.insertSincronizacion(newId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(stmt, rs, null);
            Conexion.CerrarConnection(conn);
            // The header label is set in finally, so it shows the new number on success and is
            // emptied when the insert failed.
            Interfaz.jLabelIdComanda.setText(newId == -1 ? "" : AppConfig.format2(comandaNumberLabelFormat, newId));
        }
        return newId;
    }

    protected static int getComensales(int idComanda) {
        // Returns the adult diner count of the order, or 0 when no row exists or the query fails.
        // The loop keeps the value of the last row read.
        int comensales = 0;
        Connection conn = null;
        try {
            conn = Conexion.dataSource.getConnection();
            PreparedStatement st = conn.prepareStatement("SELECT comensales, id, created_at FROM Comandas where id = ?");
            st.setInt(1, idComanda);
            ResultSet rs = st.executeQuery();
            while (rs.next()) {
                comensales = rs.getInt("comensales");
            }
            Conexion.Cerrar(st, rs, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.CerrarConnection(conn);
        }
        return comensales;
    }

    protected static int getComensalesNinios(int idComanda) {
        // Same lookup as getComensales for comensales_ninios, with 0 when no row exists or on
        // error.
        int comensalesNinios = 0;
        Connection conn = null;
        try {
            conn = Conexion.dataSource.getConnection();
            PreparedStatement st = conn.prepareStatement("SELECT comensales_ninios, id, created_at FROM Comandas where id = ?");
            st.setInt(1, idComanda);
            ResultSet rs = st.executeQuery();
            while (rs.next()) {
                comensalesNinios = rs.getInt("comensales_ninios");
            }
            Conexion.Cerrar(st, rs, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.CerrarConnection(conn);
        }
        return comensalesNinios;
    }

    /**
     * Carga la comanda activa de una mesa (o los tickets aparcados si mesaId == 0) desde
     * la BD.
     */
    protected static void loadTable(int mesaId) {
        // Reset happens before the query, so a failed load leaves an empty order with id 0 rather
        // than the previous one.
        initLists();
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        ComandaManager.currentComandaId = 0;
        ComandaManager.comensales = 0;
        ComandaManager.comensalesNinios = 0;
        Map<Integer, Timestamp> ticketsAparcados = new LinkedHashMap<Integer, Timestamp>();
        try {
            // Selects only unpaid, not deleted orders of the current cash session for the table.
            // Table 0 means parked tickets and is read newest line first. The session id is
            // concatenated into the text rather than bound.
            String sql = "SELECT CP.*, C.id, C.pagada, C.comensales, C.id_mesa, C.comensales_ninios, C.fecha as 'FechaComanda' "
                    + " FROM Comandas C "
                    + " LEFT JOIN ComandasProductos CP ON CP.id_comanda = C.id "
                    + " WHERE C.id_mesa = ?"
                    + " AND C.pagada = 0 "
                    + " AND C.id_establecimiento = ? "
                    + " AND C.id_sesion_caja = " + SesionesCaja.lastSessionId + " "
                    + " AND C.deleted_at IS NULL "
                    + " AND CP.deleted_at IS NULL "
                    + " ORDER BY CP.id" + (mesaId == 0 ? " DESC" : "");
            try {
                conn = Conexion.dataSource.getConnection();
                pst = conn.prepareStatement(sql);
            } catch (Exception ex) {
                Conexion.ComprobarConexion();
                conn = Conexion.dataSource.getConnection();
                pst = conn.prepareStatement(sql);
            }
            pst.setInt(1, mesaId);
            pst.setInt(2, AppConfig.establishmentId);
            rs = pst.executeQuery();
            // An order with no lines still yields one joined row whose CP columns are null. It
            // sets the order id and diners, while the null check on CP.id keeps it from adding a
            // line.
            while (rs.next()) {
                int cmdId = rs.getInt("C.id");
                int comensalesDB = rs.getInt("comensales");
                int comensalesNiniosDB = rs.getInt("comensales_ninios");
                int idMesa = rs.getInt("id_mesa");
                double cantidad = rs.getDouble("cantidad");
                double coste = rs.getDouble("coste");
                // With several orders in the result, as for table 0, the active order and diners
                // end up as those of the last row read.
                ComandaManager.currentComandaId = cmdId;
                comensales = comensalesDB;
                comensalesNinios = comensalesNiniosDB;
                if (rs.getObject("CP.id") != null) {
                    PriceRecord priceRow = null;
                    int idTarifa = rs.getInt("id_precio");
                    // Advance and miscellaneous lines have no price row, so one is built with unit
                    // price = coste / cantidad. A cost of 9 over quantity 3 gives 3. When either
                    // value is 0 the cost itself is used, which avoids dividing by zero.
                    if (idTarifa == -1) {
                        priceRow = new PriceRecord();
                        lineNames.add(AppConfig.translate("Ui_Anticipo", "ANTICIPO"));
                        if (cantidad == 0 || coste == 0) {
                            priceRow.price = coste;
                        } else {
                            priceRow.price = coste / cantidad;
                        }
                    } else if (idTarifa == 0) {
                        priceRow = new PriceRecord();
                        lineNames.add(AppConfig.translate("Ui_ProductoVarios", "PRODUCTO VARIOS"));
                        if (cantidad == 0 || coste == 0) {
                            priceRow.price = coste;
                        } else {
                            priceRow.price = coste / cantidad;
                        }
                    } else {
                        // Any other price id must exist in PriceDao and its product in ProductDao,
                        // since both lookups are dereferenced without a check.
                        priceRow = PriceDao.findById(idTarifa);
                        ArticleItem product = ProductDao.products.get(priceRow.productId);
                        lineNames.add(lineName(product.name, priceRow));
                    }
                    comandaIds.add(cmdId);
                    lineIds.add(rs.getInt("CP.id"));
                    productIds.add(idTarifa);
                    quantities.add(cantidad);
                    lineTotals.add(coste);
                    invitations.add(false);
                    discounts.add(rs.getDouble("CP.descuento"));
                    waiterIds.add(rs.getInt("id_camarero"));
                    unitPrices.add(priceRow.price);
                    // Parked tickets are keyed by order id with the order date. The LinkedHashMap
                    // keeps first-seen order, which follows the descending line order.
                    if (mesaId == 0) {
                        ticketsAparcados.put(cmdId, rs.getTimestamp("FechaComanda"));
                    }
                }
            }
            rs.close();
            pst.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(pst, rs, null);
            Conexion.CerrarConnection(conn);
        }
        // For a real table, finds its component on the tables panel and acts on the table state.
        // State 1 hides the free-table button and state 2 shows it, and both repaint the table
        // view.
        if (mesaId != 0) {
            Component[] mesas = InterfazMesas.jPanelA4.getComponents();
            for (int k = 0; k < mesas.length; k++) {
                if (((CustomComponent) mesas[k]).Datos.id == mesaId) {
                    switch (MesaDao.getTableState(((CustomComponent) mesas[k]).Datos.id)) {
                        case 1:
                            Interfaz.jPanelDesocuparMesa.setVisible(false);
                            refreshTableView(mesaId);
                            break;
                        case 2:
                            Interfaz.jPanelDesocuparMesa.setVisible(true);
                            refreshTableView(mesaId);
                            break;
                        default:
                            String[] options = {AppConfig.translate("Opt_DesocuparMesa", "Desocupar mesa"), AppConfig.translate("Opt_NuevaComanda", "Nueva comanda")};
                            Mesa table = null;
                            // La etiqueta de la mesa se calcula pero no se usa.
                            try {
                                table = MesaDao.mesasById.get(mesaId);
                                if (table != null) {
                                    String str = " (Mesa " + table.numero + ")";
                                }
                            } catch (Exception e) {
                                // ignorado
                            }
                            // Any other state asks the user. Option 0 frees the table and clears
                            // the order. Option 1 frees the table but keeps it selected with a
                            // fresh empty order. Closing the dialog returns -1 and does nothing.
                            int n = JOptionPane.showOptionDialog(null, "",
                                    AppConfig.translate("Titulo_Opciones", "Opciones"),
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    JOptionPane.PLAIN_MESSAGE,
                                    null,
                                    options,
                                    options[0]);
                            if (n == 0) {
                                Interfaz.PonerMesaComoLibre(mesaId);
                                clearComanda();
                                Interfaz.jPanelDesocuparMesa.setVisible(false);
                                MesaDao.loadOpenOrders();
                                if (Interfaz.interfazMesas != null) {
                                    InterfazMesas.PintarMesas(true, AppConfig.selectedZoneId);
                                }
                            } else if (n == 1) {
                                Interfaz.PonerMesaComoLibre(mesaId);
                                AppConfig.selectedTableId = mesaId;
                                ComandaManager.currentComandaId = 0;
                                ComandaManager.comensales = 0;
                                ComandaManager.comensalesNinios = 0;
                                // Starts an empty order on this table: id 0 makes the next
                                // saveComanda insert a new order instead of updating one.
                                initLists();
                                CustomComponent.limpiarComensalesCustomComponent(mesaId);
                                MesaDao.loadOpenOrders();
                                if (Interfaz.interfazMesas != null) {
                                    InterfazMesas.PintarMesas(true, AppConfig.selectedZoneId);
                                }
                                refreshComandaPanel();
                                Interfaz.jPanelDesocuparMesa.setVisible(false);
                                int numMesa = table != null ? table.numero : 0;
                                showComandaHeader(0, numMesa, 0, 0);
                            }
                            break;
                    }
                }
            }
        } else {
            paintParkedTickets(ticketsAparcados);
        }
    }

    /**
     * Reloads the lines of one order by id. Unlike loadTable, it does not filter on paid or
     * deleted state of the order, and any price id not found in PriceDao is shown as a
     * miscellaneous product.
     */
    protected static void loadComandaLines(int comandaId) {
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        initLists();
        try {
            String sql = " SELECT CP.*"
                    + " FROM Comandas C "
                    + " LEFT JOIN ComandasProductos CP ON CP.id_comanda = C.id "
                    + " WHERE C.id = ?"
                    + " AND C.id_establecimiento = ? "
                    + " AND CP.deleted_at IS NULL "
                    + " ORDER BY CP.id";
            try {
                conn = Conexion.dataSource.getConnection();
                pst = conn.prepareStatement(sql);
            } catch (Exception ex) {
                Conexion.ComprobarConexion();
                conn = Conexion.dataSource.getConnection();
                pst = conn.prepareStatement(sql);
            }
            pst.setInt(1, comandaId);
            pst.setInt(2, AppConfig.establishmentId);
            rs = pst.executeQuery();
            while (rs.next()) {
                int idTarifa = rs.getInt("id_precio");
                double cantidad = rs.getDouble("cantidad");
                double coste = rs.getDouble("coste");
                // The lookup runs for every row, including advance lines, and its result is only
                // used in the final branch.
                PriceRecord t = PriceDao.findById(idTarifa);
                PriceRecord priceRow;
                if (idTarifa == -1) {
                    priceRow = new PriceRecord();
                    if (cantidad == 0 || coste == 0) {
                        priceRow.price = coste;
                    } else {
                        priceRow.price = coste / cantidad;
                    }
                    lineNames.add(AppConfig.translate("Ui_Anticipo", "ANTICIPO"));
                } else if (t == null) {
                    priceRow = new PriceRecord();
                    if (cantidad == 0 || coste == 0) {
                        priceRow.price = coste;
                    } else {
                        priceRow.price = coste / cantidad;
                    }
                    lineNames.add(AppConfig.translate("Ui_ProductoVarios", "PRODUCTO VARIOS"));
                } else {
                    priceRow = t;
                    ArticleItem product = ProductDao.products.get(priceRow.productId);
                    lineNames.add(lineName(product.name, priceRow));
                }
                // The order id comes from the line row itself, so comandaIds match what
                // saveComanda just wrote.
                comandaIds.add(rs.getInt("id_comanda"));
                lineIds.add(rs.getInt("CP.id"));
                productIds.add(idTarifa);
                quantities.add(cantidad);
                lineTotals.add(coste);
                invitations.add(false);
                discounts.add(rs.getDouble("descuento"));
                waiterIds.add(rs.getInt("id_camarero"));
                unitPrices.add(priceRow.price);
            }
            rs.close();
            pst.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(pst, rs, null);
            Conexion.CerrarConnection(conn);
        }
    }

    // ------------------------------------------------------------------ pagos y totales
    /** Devuelve el total ya pagado de esta comanda (suma de pagos). */
    protected static double getPaidAmount(int comandaId) {
        // Sums the non-deleted payments of the order. With no payments SUM yields NULL, and
        // getDouble reads that as 0. A query error also returns 0.
        double total = 0.0;
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = Conexion.dataSource.getConnection();
            pst = conn.prepareStatement(" SELECT sum(cantidad) as 'total' "
                    + " FROM ComandasPagos "
                    + " WHERE id_comanda = ?"
                    + " AND id_establecimiento = ? AND deleted_at IS NULL");
            pst.setInt(1, comandaId);
            pst.setInt(2, AppConfig.establishmentId);
            rs = pst.executeQuery();
            rs.setFetchDirection(ResultSet.FETCH_FORWARD);
            if (rs.next()) {
                total = rs.getDouble("total");
            }
            rs.close();
            pst.close();
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        } finally {
            Conexion.Cerrar(pst, rs, null);
            Conexion.CerrarConnection(conn);
        }
        return total;
    }

    /** Inserta un pago en la tabla ComandasPagos. */
    protected static boolean insertPayment(ComandaProducto ct) {
        // The ComandaProducto fields are reused for a payment: tariffId is stored as metodo_pago,
        // cost as cantidad and notes as observacion. The user is always the logged-in employee,
        // and date and creation time are set by the database.
        Connection conn = null;
        PreparedStatement pst = null;
        try {
            conn = Conexion.dataSource.getConnection();
            pst = conn.prepareStatement("INSERT INTO ComandasPagos "
                    + "(id_establecimiento, id_comanda, id_usuario, metodo_pago, cantidad, fecha, observacion, created_at) VALUES "
                    + "(?, ?, ?, ?, ?, NOW(), ?, NOW())");
            pst.setInt(1, ct.establishmentId);
            pst.setInt(2, ct.comandaId);
            pst.setInt(3, AppConfig.employee.userKey);
            pst.setInt(4, ct.tariffId);
            pst.setDouble(5, ct.cost);
            pst.setString(6, ct.notes);
            pst.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            Conexion.Cerrar(pst, null, null);
            Conexion.CerrarConnection(conn);
        }
        return true;
    }

    // ------------------------------------------------------------------ actualizaciones de comandas

    /** Actualiza la cabecera de una comanda: mesa, coste y estado de pago. */
    protected static boolean updateComanda(final int comandaId, final int mesaId, final double total, final int pagada) {
        // Assigning fecha to itself keeps the order date as stored while other columns change.
        // Deleted orders never match.
        String sql = "UPDATE Comandas SET id_mesa = ?, coste = ?, pagada = ?, fecha = fecha, updated_at = NOW() "
                + "WHERE id = ? AND id_establecimiento = ? AND deleted_at IS NULL";
        List params = new ArrayList();
        params.add(mesaId);
        params.add(total);
        params.add(pagada);
        params.add(comandaId);
        params.add(AppConfig.establishmentId);
        try {
            // True only when exactly one row changed. The order is registered for sync whenever
            // its id is positive, even if no row was updated.
            boolean result = (int) SqlRunner.run(sql, params) == 1;
            if (comandaId > 0) {
                SyncThread.insertSincronizacion(comandaId);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace(System.out);
            return false;
        }
    }

    /** Mueve una comanda a otra mesa (sin alterar fecha ni estado de pago). */
    protected static boolean moveComandaToTable(int comandaId, int newTableId) {
        // Changes only the table and updated_at, and unlike updateComanda it does not register the
        // order for sync. True only when exactly one row changed.
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = Conexion.dataSource.getConnection();
            st = conn.prepareStatement("UPDATE Comandas SET id_mesa = ?, fecha = fecha, updated_at = NOW() "
                    + "WHERE id = ? AND id_establecimiento = ?");
            st.setInt(1, newTableId);
            st.setInt(2, comandaId);
            st.setInt(3, AppConfig.establishmentId);
            return st.executeUpdate() == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            Conexion.Cerrar(st, null, null);
            Conexion.CerrarConnection(conn);
        }
    }

    /** Actualiza los contadores de comensales adultos o niños de una comanda. */
    protected static boolean updateComensales(int comandaId, int value, boolean adults) {
        // The flag picks the column: true writes comensales and false writes comensales_ninios.
        // The order is registered for sync when its id is positive.
        Connection conn = null;
        PreparedStatement st = null;
        try {
            String sql;
            if (adults) {
                sql = "UPDATE Comandas SET comensales = ?, updated_at = NOW() "
                        + "WHERE id = ? AND id_establecimiento = ?";
            } else {
                sql = "UPDATE Comandas SET comensales_ninios = ?, updated_at = NOW() "
                        + "WHERE id = ? AND id_establecimiento = ?";
            }
            conn = Conexion.dataSource.getConnection();
            st = conn.prepareStatement(sql);
            st.setInt(1, value);
            st.setInt(2, comandaId);
            st.setInt(3, AppConfig.establishmentId);
            boolean result = st.executeUpdate() == 1;
            if (comandaId > 0) {
                SyncThread.insertSincronizacion(comandaId);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            Conexion.Cerrar(st, null, null);
            Conexion.CerrarConnection(conn);
        }
    }

    /** Pinta el encabezado de comanda (id, mesa, comensales) en el panel TPV. */
    protected static void showComandaHeader(int comandaId, int label, int comensales, int comensalesNinios) {
        // An id of 0 or less shows no order number. A non-zero table label shows table and diner
        // counts, where -1 blanks a count and 0 shows "0".
        Interfaz.jLabelIdComanda.setText(comandaId <= 0 ? "" : AppConfig.format2(comandaNumberLabelFormat, comandaId));
        if (label != 0) {
            Interfaz.jLabelNumMesa.setText(String.format(MesaDao.labelTableFormat, label));
            Interfaz.jLabelComensales.setText(comensales == -1 ? "" : String.format(MesaDao.labelAdultsFormat, (comensales == 0 ? "0" : comensales + "")));
            Interfaz.jLabelComensalesNiños.setText(comensalesNinios == -1 ? "" : String.format(MesaDao.labelChildrenFormat, (comensalesNinios == 0 ? "0" : comensalesNinios + "")));
        } else {
            // Label 0 means a parked ticket. The diner labels keep whatever they showed before.
            Interfaz.jLabelNumMesa.setText(AppConfig.translate("Ui_TicketAparcado", "Ticket aparcado"));
        }
        // Always switches the menu to the point-of-sale tab.
        Interfaz.jTabbedPaneMenu.setSelectedComponent(Interfaz.jPanelTPV);
    }

    // ------------------------------------------------------------------ pagos por comanda

    /** Devuelve todos los pagos registrados para una comanda. */
    protected static ArrayList<ComandaProducto> listPayments(int comandaId) {
        // Returns every payment of the order in the current establishment, including soft-deleted
        // ones. Each entry carries deleted_at, so callers can tell them apart. Errors give
        // whatever was read so far.
        ArrayList<ComandaProducto> items = new ArrayList<ComandaProducto>();
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = Conexion.dataSource.getConnection();
            pst = conn.prepareStatement(" SELECT *"
                    + " FROM ComandasPagos"
                    + " WHERE id_establecimiento = ?"
                    + " AND id_comanda = ? ");
            pst.setInt(1, AppConfig.establishmentId);
            pst.setInt(2, comandaId);
            rs = pst.executeQuery();
            while (rs.next()) {
                items.add(new ComandaProducto(
                        rs.getInt("id"),
                        rs.getInt("id_establecimiento"),
                        rs.getInt("id_comanda"),
                        rs.getInt("id_usuario"),
                        rs.getInt("metodo_pago"),
                        rs.getDouble("cantidad"),
                        rs.getTimestamp("fecha"),
                        rs.getString("observacion"),
                        rs.getDate("deleted_at")
                ));
            }
            rs.close();
            pst.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(pst, rs, null);
            Conexion.CerrarConnection(conn);
        }
        return items;
    }

    /**
     * Runs the same query and builds the same objects as listPayments, so it also returns
     * soft-deleted payments.
     */
    static ArrayList<ComandaProducto> findPayments(int comandaId) {
        ArrayList<ComandaProducto> result = new ArrayList<ComandaProducto>();
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = Conexion.dataSource.getConnection();
            pst = conn.prepareStatement(" SELECT *"
                    + " FROM ComandasPagos"
                    + " WHERE id_establecimiento = ?"
                    + " AND id_comanda = ?");
            pst.setInt(1, AppConfig.establishmentId);
            pst.setInt(2, comandaId);
            rs = pst.executeQuery();
            while (rs.next()) {
                result.add(new ComandaProducto(
                        rs.getInt("id"),
                        rs.getInt("id_establecimiento"),
                        rs.getInt("id_comanda"),
                        rs.getInt("id_usuario"),
                        rs.getInt("metodo_pago"),
                        rs.getDouble("cantidad"),
                        rs.getTimestamp("fecha"),
                        rs.getString("observacion"),
                        rs.getDate("deleted_at")
                ));
            }
            rs.close();
            pst.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(pst, rs, null);
            Conexion.CerrarConnection(conn);
        }
        return result;
    }

    // ------------------------------------------------------------------ borrado

    /** Soft-delete de una lista de comandas (cabecera y lineas). */
    protected static int deleteComandas(List<Integer> ids) {
        // An empty list returns 0 without touching the database. The ids are joined into the SQL
        // text, and both updates filter only by id, not by establishment.
        if (ids.size() == 0) {
            return 0;
        }
        int result = -1;
        Connection conn = null;
        try {
            String sql = "UPDATE Comandas SET deleted_at = NOW(), updated_at = NOW() "
                    + "WHERE id IN (" + UiUtils.listToString(ids) + ")";
            conn = Conexion.dataSource.getConnection();
            Statement stmt = conn.createStatement();
            // The result is the count of orders soft-deleted. The line update that follows is not
            // counted.
            result = stmt.executeUpdate(sql);
            sql = "UPDATE ComandasProductos SET deleted_at = NOW(), updated_at = NOW() "
                    + "WHERE id_comanda IN ( " + UiUtils.listToString(ids) + ")";
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            Conexion.CerrarConnection(conn);
        }
        return result;
    }

    /** Soft-delete de un pago por id. */
    static int deletePayment(int id) {
        // Soft-deletes the payment by id alone, without an establishment filter. A database error
        // returns 0.
        int result = -1;
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = Conexion.dataSource.getConnection();
            st = conn.prepareStatement(
                    "UPDATE ComandasPagos SET deleted_at = NOW(), updated_at = NOW() "
                    + "WHERE id = ?");
            st.setInt(1, id);
            st.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            Conexion.Cerrar(st, null, null);
            Conexion.CerrarConnection(conn);
        }
        return result;
    }

    /** Marca la comanda como pagada. */
    static int markPaid(int comandaId, int establecimientoId) {
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = Conexion.dataSource.getConnection();
            st = conn.prepareStatement(
                    "UPDATE Comandas SET pagada = ?, updated_at = NOW() "
                    + "WHERE id = ? AND id_establecimiento = ?");
            st.setInt(1, 1);
            st.setInt(2, comandaId);
            st.setInt(3, establecimientoId);
            // Returns 1 when exactly one row changed, 0 otherwise, and -1 on error. The
            // establishment is the one passed in, not AppConfig.establishmentId.
            boolean result = st.executeUpdate() == 1;
            return result ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            Conexion.Cerrar(st, null, null);
            Conexion.CerrarConnection(conn);
        }
    }

    /** Soft-delete de un pago del establecimiento actual. */
    static int removePayment(int id) {
        // Same soft delete as deletePayment, but limited to the current establishment. A database
        // error returns 0.
        int result = -1;
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = Conexion.dataSource.getConnection();
            st = conn.prepareStatement(
                    "UPDATE ComandasPagos SET deleted_at = NOW(), updated_at = NOW() "
                    + "WHERE id = ? AND id_establecimiento = ?");
            st.setInt(1, id);
            st.setInt(2, AppConfig.establishmentId);
            st.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            Conexion.Cerrar(st, null, null);
            Conexion.CerrarConnection(conn);
        }
        return result;
    }

    /** Actualiza en memoria y en BD la cantidad/coste de una línea de comanda por id de producto. */
    static void updateLineQuantity(int id, double qty) {
        // Requires a line for this price id. A missing one gives index -1, and the set below then
        // throws. The line total becomes unit price times quantity, so 2.5 times 4 gives 10, while
        // the discount stays as it was.
        int line = indexOfProduct(id);
        quantities.set(line, qty);
        lineTotals.set(line, unitPrices.get(line) * qty);
        refreshComandaPanel();
        // The cost is saved from the repainted currentTotal before the line row is written.
        saveComandaCost(currentComandaId, currentTotal); // the discounted total the screen charges
        Connection conn = null;
        PreparedStatement pst = null;
        try {
            // Matches by order and price id, so every line of this order with that price id
            // receives the new quantity and cost.
            String sql = "UPDATE ComandasProductos"
                    + " SET cantidad = ?, coste = ?"
                    + " WHERE id_establecimiento = ?"
                    + " AND id_comanda = ? AND id_precio = ? ";
            try {
                conn = Conexion.dataSource.getConnection();
                pst = conn.prepareStatement(sql);
            } catch (Exception ex) {
                Conexion.ComprobarConexion();
                conn = Conexion.dataSource.getConnection();
                pst = conn.prepareStatement(sql);
            }
            pst.setDouble(1, qty);
            pst.setDouble(2, lineTotals.get(line));
            pst.setInt(3, AppConfig.establishmentId);
            pst.setInt(4, currentComandaId);
            pst.setInt(5, id);
            pst.executeUpdate();
            pst.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(pst, null, null);
            Conexion.CerrarConnection(conn);
        }
    }

    /** Devuelve el índice de la línea cuyo id de tarifa/producto == id, o -1 si no hay match. */
    static int indexOfProduct(int id) {
        int result = -1;
        for (int ln = 0; ln < ComandaManager.productIds.size(); ln++) {
        }
        // Returns the first line with that id. Lines are found by price id, which addProduct keeps
        // unique except for loaded data.
        for (int ln = 0; ln < ComandaManager.productIds.size(); ln++) {
            if (ComandaManager.productIds.get(ln) == id) {
                result = ln;
                break;
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ creación de comandas

    /**
     * Crea el registro de una comanda (cabecera) con un INSERT posicional y la registra
     * para sincronizacion.
     * @return el id generado, o -1 si no se obtuvo
     */
    static int createComandaRecord(Comanda o) {
        // The positional VALUES list depends on the column order of Comandas: a null id, then the
        // same values insertComanda names explicitly. A change to that table's columns changes
        // where each value lands.
        ResultSet rs = null;
        int newId = -1;
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = Conexion.dataSource.getConnection();
            // La primera columna (id) se pasa como null para que la asigne AUTO_INCREMENT.
            st = conn.prepareStatement(
                    "Insert into Comandas values (null, ?, ?, NOW(), ?, ?, ?, ?, ?, NOW(), null, null)", Statement.RETURN_GENERATED_KEYS);
            st.setInt(1, AppConfig.establishmentId);
            st.setInt(2, o.sessionId);
            st.setString(3, o.tableId + "");
            st.setDouble(4, o.cost);
            st.setInt(5, o.paid);
            st.setInt(6, o.diners);
            st.setInt(7, o.childDiners);

            st.executeUpdate();

            rs = st.getGeneratedKeys();
            if (rs.next()) {
                newId = rs.getInt(1);
            }
            rs.close();
            st.close();
            // As in insertComanda, only a positive generated id is registered for sync, and -1 is
            // returned when none was obtained.
            if (newId > 0) {
                SyncThread.insertSincronizacion(newId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(st, rs, null);
            Conexion.CerrarConnection(conn);
        }
        return newId;
    }

    /** Vuelve a pintar la vista de mesa: label, id de comanda, comensales y tabla de comanda. */
    private static void refreshTableView(int mesaId) {
        // The diner labels are first set to "0". showComandaHeader then overwrites them with the
        // loaded counts whenever the table number is non-zero. The table must be in mesasById.
        Interfaz.jLabelIdComanda.setText(currentComandaId <= 0 ? "" : AppConfig.format2(comandaNumberLabelFormat, currentComandaId));
        Interfaz.jLabelComensales.setText(currentComandaId == -1 ? "" : String.format(MesaDao.labelAdultsFormat, "0"));
        Interfaz.jLabelComensalesNiños.setText(currentComandaId == -1 ? "" : String.format(MesaDao.labelChildrenFormat, "0"));
        refreshComandaPanel();
        showComandaHeader(currentComandaId, MesaDao.mesasById.get((int) mesaId).numero, comensales, comensalesNinios);
    }

    static void notSupported() {
        // Always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Devuelve los ids de la tabla indicada cuyo id_comanda coincide con el valor dado,
     * que se pasa como un unico parametro de texto.
     */
    static List<Integer> queryIdsForComanda(String table, String comandaSQLvalue) {
        // The table name is concatenated into the SQL, so only known table names should be passed.
        // The value is bound as one text parameter, so the IN list holds exactly one element.
        List<Integer> result = new ArrayList<Integer>();
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            conn = Conexion.dataSource.getConnection();
            String query = "SELECT id FROM " + table + " WHERE id_comanda IN (?)";
            st = conn.prepareStatement(query);
            st.setString(1, comandaSQLvalue);
            rs = st.executeQuery();
            while (rs.next()) {
                result.add(rs.getInt("id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(st, rs, null);
            Conexion.CerrarConnection(conn);
        }
        return result;
    }

    // ------------------------------------------------------------------
    // Unificar comandas.

    /**
     * Una comanda que se puede unir, con su etiqueta para mostrar.
     */
    static final class CheckOption {
        /**
         * Order id to merge and the text shown for it in the selection list.
         */
        final int id;
        final String label;

        CheckOption(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    /**
     * Resultado de {@link #mergeComandas(List)}.
     */
    static final class MergeResult {
        /**
         * Outcome of a merge. On success it carries the new order id, the summed diners and the
         * tables that lost an order. On failure only errorMessage is set. mergedTableIds is never
         * null.
         */
        final boolean success;
        final int comandaId;
        final int comensales;
        final int comensalesNinios;
        final String errorMessage;
        final Set<Integer> mergedTableIds;

        private MergeResult(boolean success, int comandaId, int comensales,
                int comensalesNinios, String errorMessage, Set<Integer> mergedTableIds) {
            this.success = success;
            this.comandaId = comandaId;
            this.comensales = comensales;
            this.comensalesNinios = comensalesNinios;
            this.errorMessage = errorMessage;
            this.mergedTableIds = mergedTableIds != null ? mergedTableIds : new HashSet<Integer>();
        }

        /**
         * Builds a successful result. The lineCount argument is not stored.
         */
        static MergeResult ofSuccess(int comandaId, int lineCount, int comensales, int comensalesNinios, Set<Integer> mergedTableIds) {
            return new MergeResult(true, comandaId, comensales,
                    comensalesNinios, null, mergedTableIds);
        }

        /**
         * Builds a failure with id and counts at 0 and an empty table set.
         */
        static MergeResult ofFailure(String message) {
            return new MergeResult(false, 0, 0, 0, message, null);
        }
    }

    /**
     * Devuelve las comandas abiertas y sin pagar de la sesión actual que tienen líneas activas:
     * las de las mesas de la zona indicada o, si no es una zona de mesas, las de barra
     * con líneas de la tarifa indicada.
     */
    protected static ArrayList<CheckOption> listJoinableChecks(StatusLabel zone) {
        // A null zone gives an empty list. Errors are printed and return the options read so far.
        ArrayList<CheckOption> items = new ArrayList<CheckOption>();
        if (zone == null) {
            return items;
        }
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            // A highlighted zone is a table zone, filtered by zone.index through Mesas. Otherwise
            // bar orders on table 0 are listed, filtered to those with a line whose id_tarifa
            // equals zone.count.
            if (zone.highlighted) { // comandas de las mesas de la zona
                String sql = "SELECT C.id, C.id_mesa, C.coste, M.numero "
                        + " FROM Comandas C "
                        + " INNER JOIN Mesas M ON M.id = C.id_mesa AND M.deleted_at IS NULL "
                        + " WHERE C.id_establecimiento = ? "
                        + " AND C.id_sesion_caja = " + SesionesCaja.lastSessionId
                        + " AND C.pagada = 0 AND C.deleted_at IS NULL "
                        + " AND M.id_zona = ? "
                        + " AND EXISTS (SELECT 1 FROM ComandasProductos CP "
                        + "   WHERE CP.id_comanda = C.id AND CP.deleted_at IS NULL) "
                        + " ORDER BY M.numero, C.id ";
                conn = Conexion.dataSource.getConnection();
                pst = conn.prepareStatement(sql);
                pst.setInt(1, AppConfig.establishmentId);
                pst.setInt(2, zone.index);
            } else { // comandas de barra (sin mesa)
                String sql = "SELECT DISTINCT C.id, C.id_mesa, C.coste, 0 AS numero "
                        + " FROM Comandas C "
                        + " WHERE C.id_establecimiento = ? "
                        + " AND C.id_sesion_caja = " + SesionesCaja.lastSessionId
                        + " AND C.pagada = 0 AND C.deleted_at IS NULL "
                        + " AND C.id_mesa = 0 "
                        + " AND EXISTS (SELECT 1 FROM ComandasProductos CP "
                        + "   WHERE CP.id_comanda = C.id AND CP.deleted_at IS NULL AND CP.id_tarifa = ?) "
                        + " ORDER BY C.id ";
                conn = Conexion.dataSource.getConnection();
                pst = conn.prepareStatement(sql);
                pst.setInt(1, AppConfig.establishmentId);
                pst.setInt(2, zone.count);
            }
            rs = pst.executeQuery();
            while (rs.next()) {
                int cmdId = rs.getInt("C.id");
                int mesaId = rs.getInt("C.id_mesa");
                double total = rs.getDouble("C.coste");
                int numero = rs.getInt("numero");
                String label;
                if (zone.highlighted) {
                    // Table orders show table number, order id and cost, and bar orders show only
                    // order id and cost. Both use the stored Comandas.coste.
                    label = String.format(
                            AppConfig.translate("Fmt_UnirCheckMesa", "Mesa %d · Comanda nº %d · %s %s"),
                            numero, cmdId, AppConfig.format2("%s", total), AppConfig.euroSymbol);
                } else {
                    label = String.format(
                            AppConfig.translate("Fmt_UnirCheckBarra", "Barra · Comanda nº %d · %s %s"),
                            cmdId, AppConfig.format2("%s", total), AppConfig.euroSymbol);
                }
                items.add(new CheckOption(cmdId, label));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(pst, rs, null);
            Conexion.CerrarConnection(conn);
        }
        return items;
    }

    /**
     * Fusiona las comandas seleccionadas en una nueva comanda sin mesa: suma los comensales,
     * mueve las líneas, fusiona duplicados, recalcula el coste, borra (soft-delete) las
     * comandas de origen y actualiza el estado de sus mesas.
     *
     * @return resultado con éxito y agregados, o fracaso con el mensaje a mostrar
     */
    protected static MergeResult mergeComandas(List<Integer> selectedCheckIds) {
        // The TreeSet drops duplicates and sorts the ids. A selection of [5, 5] passes the first
        // check but fails the second with size 1.
        if (selectedCheckIds.size() < 2) {
            return MergeResult.ofFailure(AppConfig.translate("UnirTickets_MinDosComandas", "Seleccione al menos dos comandas."));
        }
        TreeSet<Integer> ordered = new TreeSet<Integer>(selectedCheckIds);
        if (ordered.size() < 2) {
            return MergeResult.ofFailure(AppConfig.translate("UnirTickets_MinDosDistintas", "Seleccione al menos dos comandas distintas."));
        }
        // The sorted ids are joined into a literal IN list used by every query below.
        String idsClause = UiUtils.listToString(new ArrayList<Integer>(ordered));
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = Conexion.dataSource.getConnection();
            pst = conn.prepareStatement(
                    "SELECT COUNT(*) FROM ComandasPagos "
                    + "WHERE id_establecimiento = ? AND deleted_at IS NULL AND id_comanda IN (" + idsClause + ")");
            pst.setInt(1, AppConfig.establishmentId);
            rs = pst.executeQuery();
            int payments = 0;
            if (rs.next()) {
                payments = rs.getInt(1);
            }
            rs.close();
            pst.close();
            // Orders with any non-deleted payment are refused, so no payment is left attached to
            // an order that the merge soft-deletes.
            if (payments > 0) {
                return MergeResult.ofFailure(AppConfig.translate("UnirTickets_ConPagos", "No se pueden unir comandas que ya tienen pagos registrados."));
            }

            Set<Integer> mergedTableIds = new HashSet<Integer>();
            int newComensales = 0;
            int newComensalesNinios = 0;
            pst = conn.prepareStatement(
                    "SELECT id, id_mesa, comensales, comensales_ninios FROM Comandas "
                    + "WHERE id_establecimiento = ? AND deleted_at IS NULL AND id IN (" + idsClause + ")");
            pst.setInt(1, AppConfig.establishmentId);
            rs = pst.executeQuery();
            int found = 0;
            // Counts the orders still present, sums their diners and collects their positive table
            // ids. If one id is missing or deleted, found falls short and the merge stops before
            // any write.
            while (rs.next()) {
                found++;
                int mesaId = rs.getInt("id_mesa");
                if (mesaId > 0) {
                    mergedTableIds.add(mesaId);
                }
                newComensales += rs.getInt("comensales");
                newComensalesNinios += rs.getInt("comensales_ninios");
            }
            rs.close();
            pst.close();
            if (found != ordered.size()) {
                return MergeResult.ofFailure(AppConfig.translate("UnirTickets_ComandaNoDisponible", "Alguna comanda ya no está disponible."));
            }

            // Steps 1 to 4 run in one transaction on this connection. Any exception rolls them
            // back in the catch below.
            conn.setAutoCommit(false);

            // ------------------------------------------------------------------
            // Paso 1: crear la comanda unificada (sin mesa)
            // ------------------------------------------------------------------
            pst = conn.prepareStatement(
                    "INSERT INTO Comandas "
                    + " (id_establecimiento, id_sesion_caja, fecha, id_mesa, coste, pagada, comensales, comensales_ninios, created_at, updated_at, deleted_at) "
                    + " VALUES (?, ?, NOW(), ?, 0, 0, ?, ?, NOW(), null, null)",
                    Statement.RETURN_GENERATED_KEYS);
            // The merged order is created on table 0 with cost 0. The cost is filled in step 3
            // once the lines are in place.
            pst.setInt(1, AppConfig.establishmentId);
            pst.setInt(2, SesionesCaja.lastSessionId);
            pst.setInt(3, 0);
            pst.setInt(4, newComensales);
            pst.setInt(5, newComensalesNinios);
            pst.executeUpdate();
            rs = pst.getGeneratedKeys();
            int newComandaId = -1;
            if (rs.next()) {
                newComandaId = rs.getInt(1);
            }
            rs.close();
            pst.close();
            if (newComandaId <= 0) {
                conn.rollback();
                conn.setAutoCommit(true);
                return MergeResult.ofFailure(AppConfig.translate("UnirTickets_ErrorCrear", "No se pudo crear la comanda unificada."));
            }

            // ------------------------------------------------------------------
            // Paso 2: mover las líneas a la nueva comanda
            // ------------------------------------------------------------------
            pst = conn.prepareStatement(
                    "UPDATE ComandasProductos SET id_comanda = ?, updated_at = NOW() "
                    + "WHERE id_establecimiento = ? AND deleted_at IS NULL AND id_comanda IN (" + idsClause + ")");
            // Moves only non-deleted lines. Deleted lines stay on the orders being merged.
            pst.setInt(1, newComandaId);
            pst.setInt(2, AppConfig.establishmentId);
            pst.executeUpdate();
            pst.close();

            // ------------------------------------------------------------------
            mergeDuplicateLines(conn, newComandaId);

            // ------------------------------------------------------------------
            // Paso 3: Actualizar total de la comanda
            // ------------------------------------------------------------------
            pst = conn.prepareStatement(
                    "SELECT COALESCE(SUM(coste - coste * descuento / 100), 0) FROM ComandasProductos "
                    + "WHERE id_establecimiento = ? AND id_comanda = ? AND deleted_at IS NULL");
            // Sums coste minus coste times descuento / 100 in SQL, the same arithmetic as
            // discountedPrice without its clamping. A line of 20 at 10% adds 18.
            pst.setInt(1, AppConfig.establishmentId);
            pst.setInt(2, newComandaId);
            rs = pst.executeQuery();
            double total = 0.0;
            if (rs.next()) {
                total = rs.getDouble(1);
            }
            rs.close();
            pst.close();
            pst = conn.prepareStatement(
                    "UPDATE Comandas SET coste = ?, updated_at = NOW() "
                    + "WHERE id = ? AND id_establecimiento = ?");
            pst.setDouble(1, total);
            pst.setInt(2, newComandaId);
            pst.setInt(3, AppConfig.establishmentId);
            pst.executeUpdate();
            pst.close();

            // ------------------------------------------------------------------
            // Paso 4: borrar (soft-delete) las comandas de origen
            // ------------------------------------------------------------------
            pst = conn.prepareStatement(
                    "UPDATE Comandas SET deleted_at = NOW(), updated_at = NOW() "
                    + "WHERE id_establecimiento = ? AND id IN (" + idsClause + ")");
            // The soft delete covers only the order headers. Their lines were already moved to the
            // new order in step 2.
            pst.setInt(1, AppConfig.establishmentId);
            pst.executeUpdate();
            pst.close();

            conn.commit();
            conn.setAutoCommit(true);

            // Sync registration happens after the commit, so only a committed merged order is
            // registered.
            SyncThread.insertSincronizacion(newComandaId);

            // ------------------------------------------------------------------
            // Paso 5: Actualizar estado de mesas
            for (int mesaId : mergedTableIds) {
                if (mesaId == 0) {
                    MesaDao.updateState(mesaId, 2);
                } else {
                    int remaining = countOpenComandas(mesaId);
                    if (remaining == 0) {
                        MesaDao.updateState(mesaId, 3);
                    }
                }
            }

            return MergeResult.ofSuccess(newComandaId, 0, newComensales, newComensalesNinios, mergedTableIds);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Rolls back only while the transaction is still open. A failure after the commit,
                // during sync or table updates, leaves the merge in place and still returns a
                // failure message.
                if (conn != null && !conn.getAutoCommit()) {
                    conn.rollback();
                    conn.setAutoCommit(true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return MergeResult.ofFailure(String.format(
                    AppConfig.translate("Fmt_UnirTickets_ErrorGeneral", "Error al unir las comandas: %s"), e.getMessage()));
        } finally {
            Conexion.Cerrar(pst, rs, null);
            Conexion.CerrarConnection(conn);
        }
    }

    /**
     * Detecta líneas de producto duplicadas (idéntico id_precio, invitacion,
     * descuento y tarifa) y las fusiona manteniendo la primera y sumando
     * cantidades y costes.
     */
    private static void mergeDuplicateLines(Connection conn, int comandaId) throws SQLException {
        // All duplicate groups are read into memory first, and the result set is closed before any
        // update runs on the same connection.
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            pst = conn.prepareStatement(
                    "SELECT id_precio, invitacion, descuento, id_tarifa, "
                    + " MIN(id) AS keep_id, SUM(cantidad) AS total_cantidad, SUM(coste) AS total_coste "
                    + " FROM ComandasProductos "
                    + " WHERE id_comanda = ? AND id_establecimiento = ? AND deleted_at IS NULL "
                    + " GROUP BY id_precio, invitacion, descuento, id_tarifa "
                    + " HAVING COUNT(*) > 1");
            pst.setInt(1, comandaId);
            pst.setInt(2, AppConfig.establishmentId);
            rs = pst.executeQuery();
            List<Object[]> preGroups = new ArrayList<Object[]>();
            while (rs.next()) {
                preGroups.add(new Object[]{
                    rs.getInt("keep_id"),
                    rs.getDouble("total_cantidad"),
                    rs.getDouble("total_coste"),
                    rs.getInt("id_precio"),
                    rs.getBoolean("invitacion"),
                    rs.getDouble("descuento"),
                    rs.getInt("id_tarifa")
                });
            }
            rs.close();
            pst.close();

            for (Object[] g : preGroups) {
                int keepId = (int) g[0];
                double sumQty = (double) g[1];
                double sumCost = (double) g[2];
                int priceId = (int) g[3];
                boolean invitacion = (boolean) g[4];
                double descuento = (double) g[5];
                int tarifaId = (int) g[6];

                pst = conn.prepareStatement(
                        "UPDATE ComandasProductos SET cantidad = ?, coste = ?, updated_at = NOW() WHERE id = ?");
                pst.setDouble(1, sumQty);
                pst.setDouble(2, sumCost);
                pst.setInt(3, keepId);
                pst.executeUpdate();
                pst.close();

                // The group is matched again by its four columns, with the discount compared as a
                // bound double. Every other non-deleted line of that group in the order is marked
                // deleted.
                pst = conn.prepareStatement(
                        "UPDATE ComandasProductos SET deleted_at = NOW(), updated_at = NOW() "
                        + " WHERE id_comanda = ? AND id_establecimiento = ? AND id_precio = ? "
                        + " AND invitacion = ? AND descuento = ? AND id_tarifa = ? "
                        + " AND id != ? AND deleted_at IS NULL");
                pst.setInt(1, comandaId);
                pst.setInt(2, AppConfig.establishmentId);
                pst.setInt(3, priceId);
                pst.setBoolean(4, invitacion);
                pst.setDouble(5, descuento);
                pst.setInt(6, tarifaId);
                pst.setInt(7, keepId);
                pst.executeUpdate();
                pst.close();
            }
        } finally {
            Conexion.Cerrar(pst, rs, null);
        }
    }

    /**
     * Cuenta las comandas abiertas y no eliminadas de una mesa.
     */
    private static int countOpenComandas(int tableId) {
        // Table 0 returns 0 without a query. The count ignores the cash session, and an error also
        // returns 0.
        if (tableId == 0) {
            return 0;
        }
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = Conexion.dataSource.getConnection();
            pst = conn.prepareStatement(
                    "SELECT COUNT(*) FROM Comandas "
                    + "WHERE id_establecimiento = ? AND id_mesa = ? AND pagada = 0 AND deleted_at IS NULL");
            pst.setInt(1, AppConfig.establishmentId);
            pst.setInt(2, tableId);
            rs = pst.executeQuery();
            if (rs.next()) {
                return rs.getInt(1);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            Conexion.Cerrar(pst, rs, null);
            Conexion.CerrarConnection(conn);
        }
    }

    // ------------------------------------------------------------------
    // Checks from previous cash sessions.

    /**
     * Returns the IDs of the UNPAID, not deleted checks that belong to the
     * previous session relative to {@code referenceSessionId}, or an empty list
     * when there is no such session.
     *
     * <p>"Previous session" = the highest session id lower than
     * {@code referenceSessionId} that has at least one not-deleted check.</p>
     */
    protected static List<Integer> loadPreviousSessionIds(int referenceSessionId) {
        // The subquery picks the highest session below the reference that has any non-deleted
        // order, paid or not. The outer query returns that session's unpaid orders. With reference
        // 12 and orders in sessions 9 and 11, the ids come from session 11.
        List<Integer> ids = new ArrayList<>();
        try {
            String sql = "SELECT id FROM Comandas "
                       + "WHERE id_establecimiento = ? "
                       + "AND pagada = ? AND deleted_at IS NULL "
                       + "AND id_sesion_caja = ("
                       + "    SELECT MAX(id_sesion_caja) FROM Comandas "
                       + "    WHERE id_establecimiento = ? AND id_sesion_caja < ? AND deleted_at IS NULL)";
            // Parameters follow the placeholders in order: establishment, pagada = 0,
            // establishment again, then the reference session.
            List<Object> params = Arrays.asList(
                    AppConfig.establishmentId,
                    0,
                    AppConfig.establishmentId,
                    referenceSessionId);
            List<Map<String, Object>> rows = (List<Map<String, Object>>) SqlRunner.execute(sql, params, true);
            if (rows == null || rows.isEmpty()) {
                return ids;
            }
            // Only ids the driver returns as a Number are kept. A query error is printed and
            // returns the ids gathered so far.
            for (Map<String, Object> row : rows) {
                Object v = row.get("id");
                if (v instanceof Number) {
                    ids.add(((Number) v).intValue());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ids;
    }

    /**
     * Loads all checks for the given session IDs, along with their payment totals.
     * Checks with payments get their {@code total} and {@code tip} fields set.
     * Returns null when there are no session IDs or no checks.
     */
    @SuppressWarnings("unchecked")
    protected static List<Comanda> loadSessionComandas(List<Integer> sessionIds) {
        if (sessionIds == null || sessionIds.isEmpty()) {
            return null;
        }
        // UiUtils.listToString(List<Integer>) joins the integer ids with commas for the IN list.
        String idList = UiUtils.listToString(sessionIds);
        // Reads every non-deleted order of those sessions, paid or not. The session ids are joined
        // into the SQL text rather than bound.
        String query = "SELECT * FROM Comandas WHERE id_sesion_caja IN (" + idList + ") AND deleted_at IS NULL";
        List<Map<String, Object>> rows = (ArrayList<Map<String, Object>>) SqlRunner.run(query, null);
        if (rows == null || rows.isEmpty()) {
            return null;
        }
        final List<Comanda> comandas = new ArrayList<Comanda>();
        final List<Integer> ids = new ArrayList<Integer>();
        // Each row becomes a Comanda through its map constructor, and the ids are collected for a
        // single payment query.
        rows.stream().forEach(row -> {
            Comanda c = new Comanda(row);
            comandas.add(c);
            ids.add(c.id);
        });

        // Fetch payment totals per check and payment method in a single query.
        Map<Integer, double[]> totals = null;
        if (!ids.isEmpty()) {
            String pagosSql = "SELECT id_comanda, metodo_pago, SUM(cantidad) as total FROM ComandasPagos "
                    + "WHERE id_comanda IN (" + UiUtils.listToString(ids) + ") AND deleted_at IS NULL "
                    + " GROUP BY id_comanda, metodo_pago";
            // Payments are grouped per order and method in SQL. The map is filled only when at
            // least one group comes back, so orders without payments keep their fields as built.
            List<Map<String, Object>> pagos = (ArrayList<Map<String, Object>>) SqlRunner.run(pagosSql, null);
            if (pagos != null && !pagos.isEmpty()) {
                totals = new LinkedHashMap<>();
                final Map<Integer, double[]> totals2 = totals;
                pagos.stream().forEach(pago -> {
                    // The casts assume the driver returns id_comanda and metodo_pago as Integer
                    // and the SUM as Double.
                    int idc = (int) pago.get("id_comanda");
                    int method = (int) pago.get("metodo_pago");
                    double totalDouble = (double)pago.get("total");
                    double [] amount = totals2.containsKey(idc) ? totals2.get(idc) : new double[]{0.0, 0.0};
                    // Payments of method 2 go to slot 0, which becomes total. Every other method
                    // goes to slot 1, which becomes tip. Each row adds to its slot.
                    int index = method == 2 ? 0 : 1;
                    // An order with 20 paid by method 2 and 3 paid by method 1 ends with total 20
                    // and tip 3.
                    amount[index] += totalDouble;
                    totals2.put(idc, amount);
                });
            }
        }
        if (totals != null && !totals.isEmpty()) {
            for (int i = 0; i < comandas.size(); i++) {
                if (totals.containsKey(comandas.get(i).id)) {
                    double[] totalTip = totals.get(comandas.get(i).id);
                    comandas.get(i).tip = totalTip[1];
                    comandas.get(i).total = totalTip[0];
                }
            }
        }
        return comandas;
    }

    /**
     * Moves the given checks to the target session ID.
     *
     * @param targetSessionId the session to move the checks to
     * @param ids             the check IDs to move
     * @return true if at least one row was updated
     */
    protected static boolean moveToSession(int targetSessionId, List<Integer> ids) {
        // A null or empty list returns false without a query.
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        try {
            int count = ids.size();
            // Builds one placeholder per id: ids [4, 7] give "?,?", and the parameter list becomes
            // [target, 4, 7]. The first placeholder is the session.
            String idsClause = String.join(",", Collections.nCopies(count, "?"));
            String sql = "UPDATE Comandas SET id_sesion_caja = ?, updated_at = NOW() "
                       + "WHERE id IN (" + idsClause + ")";
            List<Object> params = new ArrayList<>(count + 1);
            params.add(targetSessionId);
            params.addAll(ids);
            // The orders are matched by id only, without an establishment filter. True when at
            // least one row was updated; errors return false.
            Integer updated = (Integer) SqlRunner.execute(sql, params, true);
            return updated != null && updated > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
