/*
 * Reads sales data from the Comandas tables through Conexion.dataSource, and exports Swing tables
 * and a sales report to files. The two line finders return one SaleLine per order/product row.
 * findSessionIdByDate returns a cash session id of the kind findLinesBySession takes.
 * findOrdersWithPayments groups payment rows under each order. For spreadsheets, buildWorkbook
 * runs tableToStrings and getColumnNames on a JTable and hands the strings to fillSheet, which
 * lays out title, header, body and totals. The resulting HSSFWorkbook then goes to exportWorkbook
 * or saveWorkbookWithSuffix, while exportSalesReport paints PanelResumenVentas1 to an image and
 * passes it to ExportFile.savePdf.
 */
package galvero;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Pairs one order header (Comanda) with one of its product rows (Item), as built by the
 * finders below, and holds static helpers that turn a JTable into an HSSF (.xls) sheet and export
 * it.
 */
final class SaleLine {
    /**
     * Header columns of the joined Comandas row. Each SaleLine built by the finders gets its own
     * Comanda instance, even when several lines belong to the same order id.
     */
    Comanda order;
    /**
     * Product columns of the same joined row. For an order with no product rows,
     * findLinesBySession stores an Item built from SQL NULLs, as explained there.
     */
    Item item;

    /**
     * One ComandasProductos row: its price id (id_precio), quantity, line total (coste) and day.
     */
    static final class Item {
        int priceId;
        double quantity;
        double total;
        Date date;

        Item(int priceId, double quantity, double total, Date date) {
            this.priceId = priceId;
            this.quantity = quantity;
            this.total = total;
            this.date = date;
        }
    }

    /**
     * Returns one SaleLine per non-deleted product row whose created_at day lies between from and
     * to, both ends inclusive. The filter uses the product row's day, not the order's fecha. Both
     * strings go to the database's DATE(), so their format must be one it accepts. Rows come
     * ordered by order id, so all lines of an order are adjacent. No match gives an empty list;
     * any exception prints the trace and gives null, so callers must tell null apart from empty.
     */
    protected static List<SaleLine> findLinesBetweenDates(String from, String to){
        List<SaleLine> linesList = new ArrayList<>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        String where = "";

        
        // Because the date test is on CP.created_at, an order without product rows yields NULL
        // comparisons and is dropped, even though the join is LEFT.
        try {
            where = " SELECT C.*, CP.* FROM Comandas C "
                    + " LEFT JOIN "
                    + " ComandasProductos CP ON C.id = CP.id_comanda "
                    + " WHERE CP.deleted_at IS NULL "
                    + " AND ( DATE(CP.created_at) >= DATE(?)"
                    + " AND DATE(CP.created_at) <= DATE(?) ) "
                    + " ORDER BY C.id ";
            
            
            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(where);
            // Both placeholders take the raw strings; an empty or unparsable string makes DATE(?)
            // NULL, and then no row passes.
            ps.setString(1, from);
            ps.setString(2, to);
            rs = ps.executeQuery();
            // Only a hint to the driver; the loop reads each row once, front to back.
            rs.setFetchDirection(ResultSet.FETCH_FORWARD);
            while (rs.next()) {
                SaleLine order = new SaleLine();
                
                // The qualified labels such as "C.id" are needed because both tables have columns
                // with the same names (id, id_establecimiento, coste, created_at).
                int C_id = rs.getInt("C.id");
                int C_id_establecimiento = rs.getInt("C.id_establecimiento");
                int C_id_sesion_caja = rs.getInt("C.id_sesion_caja");
                Date C_fecha = rs.getDate("C.fecha");
                int C_id_mesa = rs.getInt("C.id_mesa");
                double C_coste = rs.getDouble("C.coste");
                int C_pagada = rs.getInt("pagada");
                int C_comensales = rs.getInt("comensales");
                int C_comensales_ninos = rs.getInt("comensales_ninios");
                
                // Only part of the fields read above reach the Comanda; the rest are read and then
                // dropped.
                order.order = new Comanda(C_id, C_id_sesion_caja, C_fecha, C_id_mesa, C_coste, C_pagada, C_comensales, C_comensales_ninos);
                
                int CP_id = rs.getInt("CP.id");
                int CP_id_establecimiento = rs.getInt("CP.id_establecimiento");
                int CP_id_comanda = rs.getInt("CP.id_comanda");
                int CP_id_precio = rs.getInt("CP.id_precio");
                int CP_id_camarero = rs.getInt("CP.id_camarero");
                double CP_cantidad = rs.getDouble("CP.cantidad");
                double CP_coste = rs.getDouble("CP.coste");             
                boolean CP_invitacion = rs.getBoolean("CP.invitacion");
                double CP_descuento = rs.getDouble("CP.descuento");
                Date CP_created_at = rs.getDate("CP.created_at");
                Date CP_updated_at = rs.getDate("CP.updated_at");
                Date CP_deleted_at = rs.getDate("CP.deleted_at");
                
                // Item keeps the price id, quantity, line total and the day of created_at; getDate
                // drops the time of day.
                order.item = new Item(CP_id_precio, CP_cantidad, CP_coste, CP_created_at);
                
                linesList.add(order);
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block also runs on the return null path, so the statement, result set
            // and connection are handed back to Conexion on every exit.
            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }
        
        return linesList;
    }
    
    /**
     * Returns one SaleLine per joined row of the orders in the given cash session, ordered by
     * order id. The same null and empty rules as findLinesBetweenDates apply.
     */
    protected static List<SaleLine> findLinesBySession(int sessionId){
        List<SaleLine> linesList = new ArrayList<>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        String where = "";

        
        // Unlike the date query, nothing here tests a CP column except deleted_at. An order with
        // no product rows survives the LEFT JOIN with all CP columns NULL, because NULL passes IS
        // NULL.
        try {
            where = " SELECT C.*, CP.* FROM Comandas C "
                    + " LEFT JOIN "
                    + " ComandasProductos CP ON C.id = CP.id_comanda "
                    + " WHERE CP.deleted_at IS NULL "
                    + " AND C.id_sesion_caja = ?"
                    + " ORDER BY C.id ";
            
            
            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(where);
            ps.setInt(1, sessionId);
            rs = ps.executeQuery();
            rs.setFetchDirection(ResultSet.FETCH_FORWARD);
            while (rs.next()) {
                
                SaleLine order = new SaleLine();

                int C_id = rs.getInt("C.id");
                int C_id_establecimiento = rs.getInt("C.id_establecimiento");
                int C_id_sesion_caja = rs.getInt("C.id_sesion_caja");
                Date C_fecha = rs.getDate("C.fecha");
                int C_id_mesa = rs.getInt("C.id_mesa");
                double C_coste = rs.getDouble("C.coste");
                int C_pagada = rs.getInt("pagada");
                int C_comensales = rs.getInt("comensales");
                int C_comensales_ninos = rs.getInt("comensales_ninios");
                
                order.order = new Comanda(C_id, C_id_sesion_caja, C_fecha, C_id_mesa, C_coste, C_pagada, C_comensales, C_comensales_ninos);
                
                int CP_id = rs.getInt("CP.id");
                int CP_id_establecimiento = rs.getInt("CP.id_establecimiento");
                int CP_id_comanda = rs.getInt("CP.id_comanda");
                // For such an order without products, getInt and getDouble turn SQL NULL into 0
                // and getDate gives null, so its Item has priceId 0, quantity 0, total 0 and a
                // null date.
                int CP_id_precio = rs.getInt("CP.id_precio");
                int CP_id_camarero = rs.getInt("CP.id_camarero");
                double CP_cantidad = rs.getDouble("CP.cantidad");
                double CP_coste = rs.getDouble("CP.coste");             
                boolean CP_invitacion = rs.getBoolean("CP.invitacion");
                double CP_descuento = rs.getDouble("CP.descuento");
                Date CP_created_at = rs.getDate("CP.created_at");
                Date CP_updated_at = rs.getDate("CP.updated_at");
                Date CP_deleted_at = rs.getDate("CP.deleted_at");    
                
                order.item = new Item(CP_id_precio, CP_cantidad, CP_coste, CP_created_at);
                
                linesList.add(order);
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }
        
        return linesList;
    }
    
    /**
     * Returns the id of the cash session opened on the given day, or today when date is empty, for
     * the establishment in AppConfig.establishmentId. If several sessions match, the last row read
     * wins. No match returns -1 without a message; only an exception shows the dialog. date must
     * not be null.
     */
    protected static int findSessionIdByDate(String date) {

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int id = -1;
        String where = "";
        // The two filter shapes differ in placeholders: with a date the query has two (day,
        // establishment); without one it has only the establishment.
        String dateFilter = (!date.isEmpty())? "DATE(start_date) = DATE(?)"
                                             : "DATE(start_date) = DATE(NOW())";
        
        try {
            where = " SELECT id FROM SesionesCaja WHERE " + dateFilter
                    + " AND id_establecimiento = ?";
            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(where);
            // paramIndex makes the establishment id land on placeholder 2 when a date is bound and
            // on placeholder 1 otherwise.
            int paramIndex = 1;
            if (!date.isEmpty()) {
                ps.setString(paramIndex++, date);
            }
            ps.setInt(paramIndex, AppConfig.establishmentId);
            rs = ps.executeQuery();
            rs.setFetchDirection(ResultSet.FETCH_FORWARD);
            // Each row overwrites id, so the result depends on the order the database returns the
            // rows in, since the query has no ORDER BY.
            while (rs.next()) {
                id = rs.getInt("id");
            }
            rs.close();
            ps.close();

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(
                    null, AppConfig.translate("Dlg_NoSesionEsaFecha", "No se ha encontrado ninguna sesión en esa fecha..."));
            return -1;
        } finally {
            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }

        return id;
    }
    
    /**
     * Returns orders with their payments summed per payment method. A non-empty id selects that
     * single order and ignores from and to. Otherwise from and to bound the order's fecha day,
     * inclusive, and an empty bound is open. When everything is empty, all non-deleted orders come
     * back. Any exception gives null.
     */
    protected static List<Comanda> findOrdersWithPayments(String id, String from, String to){
        List<Comanda> ordersList = new ArrayList<>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        String where = "";
        String timeStampFilter = "";
        
        // The filter is only added when id is empty and at least one bound is set. NULLIF turns an
        // empty bound into NULL, and COALESCE then compares the day with itself, which is always
        // true. For example, from empty and to set leaves only an upper limit.
        timeStampFilter = (id.isEmpty() && (!from.isEmpty() || !to.isEmpty()))?
            " AND ( DATE(c.fecha) >= COALESCE(DATE(NULLIF(?, '')), DATE(c.fecha)) AND DATE(c.fecha) <= COALESCE(DATE(NULLIF(?, '')), DATE(c.fecha)) ) " : "";
        
        try {
            where = " SELECT c.*, cp.*, SUM(cp.cantidad) as TotalMetodoPago "
                  + " FROM Comandas c " 
                  + " LEFT JOIN ComandasPagos cp "
                  + " ON c.id = cp.id_comanda"
                  + " AND cp.deleted_at IS NULL"
                  + " WHERE c.deleted_at IS NULL" + timeStampFilter
                  + ((id.isEmpty())? "" : " AND c.id = ?")
                  + " GROUP BY c.id, cp.metodo_pago "
                  + " ORDER BY c.id ASC; ";
            
            conn = Conexion.dataSource.getConnection();
            ps = conn.prepareStatement(where);
            // Placeholders are bound in the same order they were appended to the SQL: the two
            // bounds first, then the id.
            int paramIndex = 1;
            if (!timeStampFilter.isEmpty()) {
                ps.setString(paramIndex++, from);
                ps.setString(paramIndex++, to);
            }
            if (!id.isEmpty()) {
                ps.setString(paramIndex, id);
            }
            rs = ps.executeQuery();
            rs.setFetchDirection(ResultSet.FETCH_FORWARD);
            // Rows arrive sorted by c.id, so a change of id starts a new Comanda and any other row
            // adds to the last one built. Without that ORDER BY, one order could be split into
            // several list entries.
            int lastIdOrder = -1;
            while (rs.next()) {
                int metodoPago = rs.getInt("cp.metodo_pago");
                double totalMetodoPago = rs.getDouble("TotalMetodoPago");

                // A payment row marked deleted is turned into method -1 with total 0.
                if (rs.getTimestamp("cp.deleted_at") != null) {
                    metodoPago = -1;
                    totalMetodoPago = 0;
                }

                if (lastIdOrder != rs.getInt("c.id")) {
                    lastIdOrder = rs.getInt("c.id");
                    
                    int c_pagada = rs.getInt("c.pagada");
                    // The paid flag is taken from the first row of the order and forced to 0 when
                    // that row has no payment (cp.id is NULL, read as 0) or a deleted one. An
                    // order without payments is therefore reported unpaid whatever c.pagada holds.
                    c_pagada = ((rs.getInt("cp.id") == 0) || (rs.getTimestamp("cp.deleted_at") != null)) ? 0 : c_pagada;

                    int C_id = lastIdOrder;
                    int C_id_establecimiento = rs.getInt("c.id_establecimiento");
                    int C_id_sesion_caja = rs.getInt("c.id_sesion_caja");
                    Timestamp C_fecha = rs.getTimestamp("c.fecha");
                    int C_id_mesa = rs.getInt("c.id_mesa");
                    double C_coste = rs.getDouble("c.coste");
                    int C_pagada = c_pagada;
                    int C_comensales = rs.getInt("c.comensales");
                    int C_comensales_ninos = rs.getInt("c.comensales_ninios");

                    Comanda order = new Comanda(C_id, C_id_sesion_caja, C_fecha, C_id_mesa, C_coste, C_pagada, C_comensales, C_comensales_ninos);
                    // lines is filled here with ComandaProducto objects that carry payment data:
                    // payment id, establishment, order id, method and summed amount.
                    order.lines = new ArrayList<>();

                    // cp.id of 0 means the LEFT JOIN found no payment, so no entry is added and
                    // lines stays empty.
                    if (rs.getInt("cp.id") != 0) {
                        ComandaProducto cp = new ComandaProducto(rs.getInt("cp.id"), rs.getInt("cp.id_establecimiento"),
                                rs.getInt("cp.id_comanda"), metodoPago, totalMetodoPago);
                        order.lines.add(cp);
                    }

                    ordersList.add(order);

                } else {
                    // Same order as the previous row: only its next payment-method group is
                    // appended.
                    Comanda order = ordersList.get(ordersList.size()- 1);
                    
                    if (rs.getInt("cp.id") != 0) {
                        ComandaProducto cp = new ComandaProducto(rs.getInt("cp.id"), rs.getInt("cp.id_establecimiento"),
                                rs.getInt("cp.id_comanda"), metodoPago, totalMetodoPago);
                        order.lines.add(cp);
                    }
                }

            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            Conexion.Cerrar(ps, rs, null);
            Conexion.CerrarConnection(conn);
        }
        
        return ordersList;
    }
    
    /**
     * Copies every cell of the table, in model row order and view column order, into a String
     * matrix. A null value becomes "". trimedDates removes every literal "12:00:00.0". stripHtml
     * removes tags and line breaks and collapses runs of blanks.
     */
    protected static String[][] tableToStrings(JTable table, boolean trimedDates, boolean stripHtml) {

        String[][] tablaDeStrings = new String[table.getRowCount()][table.getColumnCount()];
        // Despite its name, this array has one entry per row and maps each output row to the same
        // table row, 0 to 0, 1 to 1 and so on.
        int[] alineamientosColumnas = new int[table.getRowCount()];

        for (int i = 0; i < alineamientosColumnas.length; i++) {
            alineamientosColumnas[i] = i;
        }

        for (int fila = 0; fila < alineamientosColumnas.length; fila++) {    // Filas
            for (int columna = 0; columna < table.getColumnCount(); columna++) {  // Columnas 

                if (table.getValueAt(alineamientosColumnas[fila], columna) != null) {
                    tablaDeStrings[fila][columna] = table.getValueAt(alineamientosColumnas[fila], columna).toString();
                } else {
                    tablaDeStrings[fila][columna] = "";
                }

                if (trimedDates) {
                    tablaDeStrings[fila][columna] = tablaDeStrings[fila][columna].replace("12:00:00.0", "");
                }
                if (stripHtml) {
                    // The regex deletes tags, deletes each space or tab that is followed by
                    // another one (so a run keeps only its last blank), and deletes line breaks.
                    // For example "<b>a  b</b>" followed by a newline becomes "a b".
                    tablaDeStrings[fila][columna] = tablaDeStrings[fila][columna].replaceAll("(\\<[^>]*>|[\\ \\t]+(?=[\\ \\t])|(\r\n|\n))", "");
                }
            }
        }
        return tablaDeStrings;
    }
    
    /**
     * Reads the header labels in view column order, matching the column order that tableToStrings
     * uses.
     */
    protected static String[] getColumnNames(JTable table) {
        String[] columnNames = new String[table.getColumnCount()];
        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = table.getColumnName(i);
        }
        return columnNames;
    }
    
    /**
     * Builds a new workbook with one sheet from a JTable, without trimming dates.
     * columnsToBeHidden and columnsToBeSum hold 1-based column numbers. The result is
     * {HSSFWorkbook, HSSFSheet}, and callers cast each element.
     */
    protected static Object[] buildWorkbook(JTable table, boolean stripHtml, int[] columnsToBeHidden, int[] columnsToBeSum, String sheetName) {
        String[][] data = tableToStrings(table, false, stripHtml);
        String[] columnNames = getColumnNames(table);
        int[] cIO = columnsToBeHidden;
        int[] cIS = columnsToBeSum;
        String sName = sheetName;
        String[] head = columnNames;
        String[][] body = data;

        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet;

        // A null name lets POI choose the default sheet name.
        if (sName != null) {
            sheet = wb.createSheet(sName);
        } else {
            sheet = wb.createSheet();
        }

        // sName is also passed as the title, so a non-null sheet name adds a title row above the
        // header. width is null, so fillSheet later sets an autofilter and keeps the auto-sized
        // widths. offSet is 0.
        fillSheet(wb, sheet, body, head, cIO, cIS, null, sName, 0);

        return new Object[] {wb, sheet};
    }
        
    /**
     * Writes an optional title, a header row, the body and a totals row into sheet, starting at
     * row offSet. Hidden columns are skipped and later columns move left to close the gap. Summed
     * columns are totalled below the body. body may be null, which marks the title "sin datos" and
     * writes no data rows. Every call creates new fonts and cell styles in wb, so repeated calls
     * on one workbook keep adding to its style table.
     */
    protected static void fillSheet(HSSFWorkbook wb, HSSFSheet sheet, String[][] body, String[] head,
                                            int[] columnsToBeHidden, int[] columnsToBeSum, int[] width,
                                            String titulo, int offSet) {

        sheet.getPrintSetup().setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);
        // POI margins are in inches.
        sheet.setMargin(HSSFSheet.LeftMargin, .25);
        sheet.setMargin(HSSFSheet.RightMargin, .25);
        sheet.setMargin(HSSFSheet.TopMargin, .25);
        sheet.setMargin(HSSFSheet.BottomMargin, .75);

        // Row offSet holds the title when there is one; the header then moves to the next row.
        HSSFRow row = sheet.createRow((int) offSet);
        row.createCell((short) 0);

        Font font0 = wb.createFont();
        font0.setBoldweight(Font.BOLDWEIGHT_BOLD);
        font0.setColor(HSSFColor.GREY_80_PERCENT.index);

        HSSFFont font1 = wb.createFont();
        font1.setColor(HSSFColor.GREY_80_PERCENT.index);

        // cs1 styles the header cells, cs2 and cs3 the even and odd body rows.
        CellStyle cs1 = wb.createCellStyle();
        cs1.setFillForegroundColor(IndexedColors.LIGHT_ORANGE.getIndex());
        cs1.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cs1.setAlignment(CellStyle.ALIGN_CENTER);
        cs1.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        cs1.setFont(font0);

        CellStyle cs2 = wb.createCellStyle();
        cs2.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cs2.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cs2.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        cs2.setFont(font1);

        CellStyle cs3 = wb.createCellStyle();
        cs3.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        cs3.setFont(font1);

        Font fontB = wb.createFont();
        fontB.setColor(IndexedColors.WHITE.getIndex());
        fontB.setBoldweight(Font.BOLDWEIGHT_BOLD);

        Font fontC = wb.createFont();
        fontC.setColor(IndexedColors.BLACK.getIndex());
        fontC.setBoldweight(Font.BOLDWEIGHT_BOLD);

        CellStyle cs4 = wb.createCellStyle();
        cs4.setFillForegroundColor(IndexedColors.ORANGE.getIndex());
        cs4.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cs4.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        cs4.setFont(fontB);

        CellStyle cs6 = wb.createCellStyle();
        cs6.setBorderBottom(CellStyle.BORDER_MEDIUM);
        cs6.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        cs6.setFont(font0);

        CellStyle cs7 = wb.createCellStyle();
        cs7.setAlignment(HorizontalAlignment.RIGHT);
        cs7.setFont(font1);

        CellStyle cs8 = wb.createCellStyle();
        cs8.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cs8.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cs8.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        cs8.setAlignment(HorizontalAlignment.RIGHT);
        cs8.setFont(font1);

        CellStyle cs9 = wb.createCellStyle();
        cs9.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        cs9.setAlignment(HorizontalAlignment.RIGHT);
        cs9.setFont(font1);

        CellStyle cs10 = wb.createCellStyle();
        cs10.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        cs10.setAlignment(HorizontalAlignment.RIGHT);
        cs10.setBorderBottom(CellStyle.BORDER_DASHED);
        cs10.setFont(font1);

        CellStyle cs11 = wb.createCellStyle();
        cs11.setBorderBottom(CellStyle.BORDER_DASHED);
        cs11.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cs11.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cs11.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        cs11.setAlignment(HorizontalAlignment.RIGHT);
        cs11.setFont(font1);

        // Becomes 1 when a title row exists, so the autofilter starts one row lower.
        int offsetTitulo = 0;

        if (titulo != null) {
            Font tStyle = wb.createFont();
            tStyle.setBoldweight(Font.BOLDWEIGHT_BOLD);
            tStyle.setFontHeight((short) 300);

            // Suffix appended to the title when body is null.
            String nD = " sin datos";
            String titulo0 = titulo;

            Font wStyle = wb.createFont();
            wStyle.setBoldweight(Font.BOLDWEIGHT_BOLD);
            wStyle.setFontHeight((short) 300);
            wStyle.setColor(HSSFColor.RED.index);

            HSSFCellStyle tC = wb.createCellStyle();
            tC.setFont(tStyle);

            SimpleDateFormat readDate = new SimpleDateFormat("MM/dd/yyyy");
            Calendar calendar = Calendar.getInstance();
            String fechaActual = readDate.format(calendar.getTime());

            HSSFCell cTitulo;
            int numCol = 7;
            // The title region is fixed at row 0, columns 0 to 7 (eight columns).
            CellRangeAddress region = new CellRangeAddress(0, 0, 0, numCol);
            sheet.addMergedRegion(region);
            cTitulo = row.createCell((short) 0);
            titulo0 = (body == null) ? titulo0 + nD : titulo0;
            HSSFRichTextString title = new HSSFRichTextString(titulo0);

            if (body == null) {
                // Only the suffix turns red: for the title "Ventas" (6 characters) the text is
                // "Ventas sin datos" and wStyle covers characters 6 to 16.
                title.applyFont(titulo0.length() - nD.length(), title.length(), wStyle);
            }

            cTitulo.setCellValue(title);
            cTitulo.setCellStyle(tC);
            offsetTitulo = 1;

            row = sheet.createRow((int) offSet + 1);

        }

        // 540 is in twips (1/20 point), so 27 points.
        row.setHeight((short) 540);

        int colsOcultas = 0;

        // Header pass. columnsToBeHidden holds 1-based numbers, and colsOcultas counts the hidden
        // columns seen so far, so each visible header goes to i - colsOcultas. With 4 columns and
        // hidden {2}, indexes 0, 2 and 3 land in cells 0, 1 and 2.
        for (int i = 0; i < head.length; i++) {

            boolean renderCell = true;
            boolean ocultarColumna = false;

            if (columnsToBeHidden != null) {
                // The loop stops at the first match, so a duplicate entry for the same column is
                // counted once.
                for (int j = 0; j < columnsToBeHidden.length && renderCell == true; j++) {

                    if ((columnsToBeHidden[j] - 1) == i) {
                        renderCell = false;
                        colsOcultas++;
                        // ocultarColumna is only set in the same branch that sets renderCell to
                        // false, so the test below depends on renderCell alone.
                        if ((columnsToBeHidden[0] - 1) == 0) {
                            ocultarColumna = true;
                        }
                    }

                }
            }

            if (renderCell == true && ocultarColumna == false) {
                HSSFRichTextString cabecera = new HSSFRichTextString(head[i]);

                HSSFCell cabeceraCell = row.createCell((short) i - colsOcultas);
                cabeceraCell.setCellValue(cabecera);
                cabeceraCell.setCellStyle(cs1);
            }

        }
        
        CellStyle dateCellStyle = wb.createCellStyle();
        DataFormat dataFormat = wb.getCreationHelper().createDataFormat();
        dateCellStyle.setDataFormat(dataFormat.getFormat("dd/mm/yyyy"));
        
        

        // Zero-length by default, so the totals loop below writes nothing when no sum columns are
        // given.
        double[] sumaCol = new double[0];
        int[] colSelected = new int[0];
        int ultimaFila = 0;

        if (columnsToBeSum != null) {
            sumaCol = new double[columnsToBeSum.length];
            colSelected = new int[columnsToBeSum.length];
        }

        if (body != null) {
            for (int i = 0; i < body.length; i++) {

                // Body rows start right under the header: row offSet+1 without a title, offSet+2
                // with one.
                HSSFRow row1 = (titulo != null) ? sheet.createRow(i + 2 + offSet) : sheet.createRow(i + 1 + offSet);
                // Counted again for each row, in the same way as colsOcultas, so body cells line
                // up with their headers.
                int colOcultasRowAux = 0;

                for (int j = 0; j < head.length; j++) {

                    boolean renderCell = true;
                    boolean ocultarColumna = false;

                    if (columnsToBeHidden != null) {
                        for (int k = 0; k < columnsToBeHidden.length && renderCell == true; k++) {

                            if ((columnsToBeHidden[k] - 1) == j) {
                                renderCell = false;
                                colOcultasRowAux++;
                                if ((columnsToBeHidden[0] - 1) == 0) {
                                    ocultarColumna = true;
                                }
                            }
                        }
                    }

                    boolean renderCelda2 = true;

                    if (columnsToBeSum != null) {

                        // The k-th entry of columnsToBeSum accumulates into sumaCol[k]. Its output
                        // column is recorded after the hidden-column shift, so the total sits
                        // under the visible column.
                        for (int k = 0; k < columnsToBeSum.length && renderCelda2 == true; k++) {
                            if ((columnsToBeSum[k] - 1) == j) {
                                renderCelda2 = false;

                                // Empty cells are skipped. A column with only empty cells keeps
                                // colSelected[k] at 0, so its total, 0, is written in column 0.
                                if (!body[i][j].isEmpty()) {
                                    //Se cambian las comas por puntos para que se puedan hacer los calculos de la suma.
                                    
                                    String b_ = body[i][j];
                                    String s_ = (b_.contains(",")) ? b_.replace(",", ".") : b_;
                                    
                                    String b = s_;
                                    // For example "12,50" followed by AppConfig.euroSymbol becomes
                                    // "12.50" and adds 12.5. parseDouble ignores surrounding
                                    // blanks, but any other leftover text throws
                                    // NumberFormatException, which this method does not catch.
                                    String s = (b.contains(AppConfig.euroSymbol)) ? b.replace(AppConfig.euroSymbol, "") : b;
                                    sumaCol[k] = sumaCol[k] + Double.parseDouble(s);
                                    colSelected[k] = j - colOcultasRowAux;
                                }
                            }
                        }
                    }

                    if (renderCell == true && ocultarColumna == false) {
                        HSSFCell cell = row1.createCell((short) j - colOcultasRowAux);
                        try {
                            // Only digits, one dot and digits count as numbers: "12.50" and ".5"
                            // become numeric cells, while "12", "-3.5" and "1,5" go on as text. A
                            // lone "." matches but makes parseDouble throw, so it also falls
                            // through to the text path.
                            if (body[i][j].matches("([0-9]*)\\.([0-9]*)")){
                                double importe = Double.parseDouble(body[i][j]);
                                // Magnitudes of 999,999,999,999 or more are kept as text instead
                                // of a number.
                                if (Math.abs(importe) < 999_999_999_999.0){
                                    cell.setCellValue(importe);
                                } else {
                                    cell.setCellValue(new HSSFRichTextString(body[i][j]));
                                }                            
                            } else {
                                //Contiene Letra
                                throw new Exception("Contiene Letra");
                            }
                        } catch (Exception ex) {
                            // Text path: a strict yyyy-MM-dd parse is tried first. parse(String)
                            // stops at the end of the pattern, so a value such as a date followed
                            // by a time still matches and the time is dropped. The cell then gets
                            // the day rewritten as dd/MM/yyyy, still as text.
                            HSSFRichTextString valordeStringCell;                            
                            try {
                                SimpleDateFormat sdfrmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                sdfrmt.setLenient(false);
                                java.util.Date javaDate = sdfrmt.parse(body[i][j]);
                                //Definir estilo celda
                                if (i == 0) {
                                    cell.setCellStyle(dateCellStyle);
                                }
                                sdfrmt = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                valordeStringCell = new HSSFRichTextString(sdfrmt.format(javaDate));

                            } catch (Exception e) {
                                // Anything that is not a date is written unchanged as text.
                                valordeStringCell = new HSSFRichTextString(body[i][j]);
                            }
                            cell.setCellValue(valordeStringCell);

                        }
                        // Even body rows (0, 2, ...) get the grey fill, odd rows none. This style
                        // is applied last, so it replaces any style set above.
                        if (i % 2 == 0) {
                            cell.setCellStyle(cs2);
                        } else {
                            cell.setCellStyle(cs3);
                        }
                    }
                }
                // Holds the last body row index plus offSet, or 0 when body is null or empty.
                ultimaFila = i + offSet;
            }
        }
        
        HSSFRow xd;
        
        if (titulo != null) {
            // Puts the totals row right under the last data row. With 3 rows, no title and offSet
            // 0, the header is row 0, data rows are 1 to 3, ultimaFila is 2 and the totals go in
            // row 4.
            xd = sheet.createRow(ultimaFila + 3);
        } else {
            xd = sheet.createRow(ultimaFila + 2);
        }
        
        CellStyle cs66 = wb.createCellStyle();        
        cs66.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        cs66.setFont(font1);
        // Built-in format "0.00" shows totals with two decimals.
        cs66.setDataFormat(HSSFDataFormat.getBuiltinFormat("0.00"));
        
        for (int i = 0; i < colSelected.length; i++) {
            HSSFCell cell_13 = xd.createCell((short) colSelected[i]);
            cell_13.setCellStyle(cs66);
            cell_13.setCellValue(sumaCol[i]);
        }
        
        double xd_val = 0;

        // Sizes every header column, hidden ones included, and sums the widths in thousands of
        // width units (1/256 of a character each).
        for (int i = 0; i < head.length; i++) {
            // Auto ajustar anchura columnas
            sheet.autoSizeColumn((short) i);
            xd_val += sheet.getColumnWidth(i) / 1000.0;
        }

        // Sheets whose total exceeds 23 print portrait and centred, the rest landscape. Six
        // columns of 4000 units give 24, so portrait.
        if (xd_val > 23) {
            sheet.getPrintSetup().setLandscape(false);
            sheet.setHorizontallyCenter(true);
        } else {
            sheet.getPrintSetup().setLandscape(true);
        }
        
        if (body != null) {
            // width[0] picks a fixed layout: 2 or 3 sets every column to 4000. 4 or 5 sets column
            // 1 to 3500 and later columns to 9500, leaving column 0 auto-sized. 6 sets all columns
            // to 5000. Any other value keeps the auto sizes. An autofilter is only added when
            // width is null.
            if (width != null) {
                if ((width[0] == 2) || (width[0] == 3)) {
                    for (int i = 0; i < head.length; i++) {
                        sheet.setColumnWidth(i, 4000);
                    }
                }
                if ((width[0] == 4) || (width[0] == 5)) {
                    for (int i = 0; i < head.length; i++) {

                        if (i == 1) {
                            sheet.setColumnWidth(i, 3500);
                        } else if (i > 1) {
                            sheet.setColumnWidth(i, 9500);
                        }
                    }
                }
                if ((width[0] == 6)) {
                    for (int i = 0; i < head.length; i++) {

                        sheet.setColumnWidth(i, 5000);
                    }
                }
            } else {
                if (columnsToBeHidden != null) {
                    // The filter spans rows offsetTitulo to body.length + offsetTitulo and starts at
                    // column 0. It ends one column earlier for each hidden column.
                    sheet.setAutoFilter(new CellRangeAddress(offsetTitulo, body.length + offsetTitulo, 0, head.length - 1 - columnsToBeHidden.length));

                } else {
                    // Without hidden columns the filter covers all head.length columns.
                    sheet.setAutoFilter(new CellRangeAddress(offsetTitulo, body.length + offsetTitulo, 0, head.length - 1));
                }

            }
        }

    }   

    /**
     * Writes wb either to a printer or to an .xls file. Errors never propagate: failures are shown
     * in a dialog or printed.
     */
    protected static void exportWorkbook(HSSFWorkbook wb, boolean isPaper, String direccion) {

        FileOutputStream fileOut;

        if (isPaper) {
            // Always the same name in the temp directory, so each printout overwrites the previous
            // one.
            String nombreArchivo = "temp.xls";
            String ruta = System.getProperty("java.io.tmpdir") + File.separator + nombreArchivo;

            System.out.println("ruta: " + ruta + " PDF");

            try {
                fileOut = new FileOutputStream(ruta);
                wb.write(fileOut);
                fileOut.close();
                try {
                    File objetofile = new File(ruta);
                    // Desktop.print hands the file to the application the system associates with
                    // it. A print failure is only logged, while a failure to write the file shows
                    // the dialog below.
                    Desktop.getDesktop().print(new File(objetofile.toString()));
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null,
                        AppConfig.translate("Dlg_FicheroAbierto", "Es posible que el fichero se encuentre abierto, por favor cierrelo antes de volver a intentarlo"));
            }

        } else {

            boolean abierto = false;
            File file = null;

            // With no path given, a save dialog asks for one; cancelling leaves abierto false and
            // nothing is written.
            if (direccion == null) {
                JFileChooser fc = new JFileChooser();
                FileNameExtensionFilter filter1 = new FileNameExtensionFilter("*.xls", "xls");
                fc.setFileFilter(filter1);
                int result = fc.showSaveDialog(null);

                if (result == JFileChooser.APPROVE_OPTION) {
                    abierto = true;
                    file = fc.getSelectedFile();
                }
            } else {
                abierto = true;
                 file = new File(direccion);
            }

            if (abierto) {

                String direccionFichero = file.getAbsolutePath();

                // The text after the last dot is dropped only when that dot is in the file name,
                // not in a folder name. "/data/report.csv" becomes "/data/report.xls" and
                // "/data.v2/report" becomes "/data.v2/report.xls".
                if (direccionFichero.lastIndexOf(".") > direccionFichero.lastIndexOf(File.separator)) {
                    direccionFichero = direccionFichero.substring(0, direccionFichero.lastIndexOf("."));
                }

                direccionFichero = direccionFichero + ".xls";

                try {                             
                    // An existing file is overwritten without asking.
                    fileOut = new FileOutputStream(direccionFichero);                  
                    wb.write(fileOut);
                    fileOut.close();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null,
                            AppConfig.translate("Dlg_FicheroAbierto", "Es posible que el fichero se encuentre abierto, por favor cierrelo antes de volver a intentarlo"));
                    ex.printStackTrace();
                }

            }
        }

    }
    
    /**
     * Saves wb under the chosen or given path, with any extension replaced by sufijo. sufijo is
     * appended as it is, so it must bring its own dot, for example ".xls".
     */
    protected static void saveWorkbookWithSuffix(HSSFWorkbook wb, String sufijo, String direccion) {

        FileOutputStream fileOut;
        boolean abierto = false;
        File file = null;

        if (direccion == null) {
            JFileChooser fc = new JFileChooser();
            // This chooser has no file filter, unlike the one in exportWorkbook.
            int result = fc.showSaveDialog(null);

            if (result == JFileChooser.APPROVE_OPTION) {
                abierto = true;
                file = fc.getSelectedFile();
            }
        } else {
            abierto = true;
             file = new File(direccion);
        }

        if (abierto) {

            String direccionFichero = file.getAbsolutePath();

            if (direccionFichero.lastIndexOf(".") > direccionFichero.lastIndexOf(File.separator)) {
                direccionFichero = direccionFichero.substring(0, direccionFichero.lastIndexOf("."));
            }

            direccionFichero = direccionFichero + sufijo;
            boolean escribir = true;

            File f = new File(direccionFichero);
            boolean exists = f.exists();

            if (exists) {
                // Only an explicit No stops the write; closing the dialog returns CLOSED_OPTION,
                // and the file is still overwritten.
                int dialogResult = JOptionPane.showConfirmDialog(null,
                        AppConfig.translate("Dlg_SobreescribirArchivo", "Y existe un archivo con ese nombre.\n¿Quiere sobreescribir el archivo?"),
                        AppConfig.translate("Titulo_SobreescribirArchivo", "Sobreescribir archivo"),
                        JOptionPane.YES_NO_OPTION);
                if (dialogResult == JOptionPane.NO_OPTION) {
                    escribir = false;
                }
            }

            System.out.println("Dirección del archivo > " + direccionFichero);

            if (escribir) {
                try {
                    fileOut = new FileOutputStream(direccionFichero);
                    wb.write(fileOut);
                    fileOut.close();

                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null,
                            AppConfig.translate("Dlg_ErrorGuardarDocumento", "Error al guardar el documento, asegúrese de que no lo tiene abierto y pruebe de nuevo."));
                    ex.printStackTrace();
                    // Returning here keeps the success message from showing after a failed write.
                    return;
                }
                JOptionPane.showMessageDialog(null,  String.format(
                        AppConfig.translate( "Dlg_ArchivoGeneradoRuta", "<html>Archivo genereado correctamente.<br>Ruta del archivo:<br>%s</html>"), direccionFichero));                    
            }

        }
    }

    /**
     * Asks for a folder and writes a multi-page sales report built from orders as a PDF through
     * ExportFile.savePdf. The file name is "InformeVentas" followed by the current time as
     * yyyy.MM.dd_HH.mm.ss, with no extension added here. Cancelling the chooser shows a
     * cancellation message.
     */
    protected static void exportSalesReport(ArrayList<TicketMerge> orders){
                
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int focus = fileChooser.showOpenDialog(null);

        if (focus == JFileChooser.APPROVE_OPTION) {

            String direccion = fileChooser.getSelectedFile().getAbsolutePath();
            String nombreArchivo = "InformeVentas" + new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss").format(new java.util.Date());

            PanelResumenVentas1 resumenventas = new PanelResumenVentas1(orders);

            // The panel paginates while it paints, so a first paint on a scratch image counts the
            // pages the rows take.
            resumenventas.setSize(1190, 1684);
            Graphics2D scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
            resumenventas.paint(scratch);
            scratch.dispose();
            // numeroPaginas is a static field of PanelResumenVentas1, so it must be read right
            // after this panel's first paint, before any other panel paints and changes it.
            int paginas = PanelResumenVentas1.numeroPaginas;

            // The panel is resized to hold every page stacked: 1190 pixels wide and 1684 pixels
            // high per page, so 3 pages give a height of 5052.
            resumenventas.setBounds(0, 0, 1190, paginas * 1684);

            Dimension tamaño = new Dimension(1190, paginas * 1684);
            resumenventas.setPreferredSize(tamaño);
            resumenventas.setSize(tamaño);

            BufferedImage image = new BufferedImage((int) resumenventas.getSize().width, (int) resumenventas.getSize().height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            // Reinstalls the panel's look-and-feel delegate before the real paint into the
            // full-size image.
            resumenventas.updateUI();

            Graphics2D g2d = (Graphics2D) graphics;
            // Rendering hints are set before paint so that text and shapes in the image are
            // antialiased.
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

            resumenventas.paint(g2d);

            g2d.dispose();

            try {
                // The image height, the page count and the folder are passed together, so paginas
                // must match the height set above. Exceptions from savePdf are swallowed, and no
                // message is shown on failure.
                ExportFile.savePdf(image, nombreArchivo, paginas, direccion, 2);
            } catch (Exception ex) {

            }

        } else {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_AccionCancelada", "Acción cancelada"));
        }
    
    }
    
}
