package galvero;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;

/**
 * Manages invoice, related lookup data and invoice rendering helpers.
 */
class InvoiceManager {

    protected TreeMap<String, String> establishmentData;
    /**
     * These static maps are shared by all instances and replaced on each construction.
     */
    protected static TreeMap<Integer, InvoiceManager.InvoiceRecord> invoices;
    protected static TreeMap<String, Client> clients;

    protected static InvoiceManager.InvoiceDocument currentInvoice;

    // Formato para números de precio
    protected static DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");
    /**
     * This is the tax percentage used in the breakdowns and stored with every saved invoice.
     */
    protected static double ivaRate = AppConfig.taxRate;

    protected static Paises countries;

    /**
     * Constructor
     *
     */
    InvoiceManager() {
        // Interfaz builds a new manager after the establishment is saved, so a changed tax applies
        // from then on.
        ivaRate = AppConfig.taxRate;
        countries = new Paises();
        establishmentData = new TreeMap<>();
        this.loadEstablishment();
        this.loadInvoices();
        this.loadClients();
        // InvoiceDocument keeps a reference to establishmentData and looks up invoices and
        // clients. That is why the three loads above must run first. An id of -1 matches no
        // record, so this document starts with no client.
        currentInvoice = new InvoiceDocument(establishmentData, -1, 0);
        try {
            // The combo may not exist yet when the window has not been built.
            if (InterfazInformeTickets.paisesComboBox != null) {
                InterfazInformeTickets.paisesComboBox.setModel(new DefaultComboBoxModel<>(
                    countries.paises.keySet().toArray(new String[0])
                ));
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        // An empty country resets the states combo to a single blank entry.
        loadStatesForCountry("");
    }

    /**
     * Load states in the combobox corresponding to the received country
     *
     * @param country  country name
     *
     */
    protected static void loadStatesForCountry(String country) {
        try {
            // For a non-empty country, states are appended and the combo is not cleared on this
            // path. An unknown country makes get return null, and the resulting exception is
            // caught and printed.
            if (country.length() > 0) {
                // se han elegido las provincias acorde con el país
                for (Paises.State state : countries.paises.get(country).states) {
                    InterfazInformeTickets.estadosComboBox.addItem(state.name);
                }
            } else {
                // se ha dejado el país en blanco, se pone el combo en blanco
                if (InterfazInformeTickets.estadosComboBox != null) {
                    InterfazInformeTickets.estadosComboBox.removeAllItems();
                    InterfazInformeTickets.estadosComboBox.addItem("");
                }
            }

        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Loads the clients list from the database
     *
     */
    private void loadClients() {
        InvoiceManager.clients = new TreeMap<>();
        Connection dbConnection = null;
        try {
            dbConnection = Conexion.dataSource.getConnection();
            // Only clients of the current establishment are loaded. Keys are upper-cased NIFs, so
            // two rows that differ only in case keep just the later one.
            PreparedStatement query = dbConnection.prepareStatement("SELECT * FROM Clientes WHERE id_establecimiento=?");
            query.setInt(1, AppConfig.establishmentId);
            ResultSet result = query.executeQuery();
            InvoiceManager.Client client;
            // por cada fila extraída
            while (result.next()) {
                // se instancia un nuevo cliente
                client = new InvoiceManager.Client(result.getString("nif").toUpperCase(),
                        result.getString("nombre"), result.getString("apellidos"), result.getString("email"),
                        result.getString("telefono"), result.getString("direccion"), result.getString("ciudad"),
                        result.getString("provincia"), result.getString("pais"), result.getString("cp"),
                        result.getInt("empresa"), result.getDate("cumpleanos"), result.getString("observaciones"));
                // y se añade a la lista
                InvoiceManager.clients.put(result.getString("nif").toUpperCase(), client);
            }
            result.close();
            query.close();
        } catch (SQLException sQLException) {
            Logger.getLogger(InvoiceManager.class.getName()).log(Level.SEVERE, null, sQLException);
        } finally {
            Conexion.CerrarConnection(dbConnection);
        }
    }

    /**
     * Loads the establishment data from the database
     *
     */
    private void loadEstablishment() {
        Connection con = null;
        try {
            con = Conexion.dataSource.getConnection();
            PreparedStatement query = con.prepareStatement("SELECT nombre, nombre_fiscal, cif, direccion, "
                    + "cp, ciudad, telefono, movil, correo, estado FROM Establecimientos WHERE id=?");
            query.setInt(1, AppConfig.establishmentId);
            ResultSet result;
            result = query.executeQuery();
            // Each column is stored under its own column name, and NULL values become "". If no
            // row matches, the map stays empty and later lookups return null.
            int columns = result.getMetaData().getColumnCount();
            if (result.next()) {
                // por cada columna
                for (int i = 1; i < columns + 1; i++) {
                    // se obtiene el nombre de la columna
                    String columnName = result.getMetaData().getColumnName(i);
                    // se guarda en el mapa
                    this.establishmentData.put(columnName, result.getString(i) == null ? "" : result.getString(i));
                }
            }
            result.close();
            query.close();
        } catch (SQLException sQLException) {
            Logger.getLogger(InvoiceManager.class.getName()).log(Level.SEVERE, null, sQLException);
        } finally {
            Conexion.CerrarConnection(con);
        }
    }

    /**
     * Loads the invoices list from the database
     *
     */
    private void loadInvoices() {
        // Records are keyed by ticket id, so each ticket keeps one record, and a later row for the
        // same ticket overwrites an earlier one.
        InvoiceManager.invoices = new TreeMap<>();
        Connection dbConnection = null;
        try {
            dbConnection = Conexion.dataSource.getConnection();
            PreparedStatement query = dbConnection.prepareStatement("SELECT id_comanda, nif_cliente, created_at, "
                    + "num_factura FROM Facturas WHERE id_establecimiento=?");
            query.setInt(1, AppConfig.establishmentId);
            ResultSet result = query.executeQuery();
            // por cada factura extraída
            while (result.next()) {
                // se instancia una nueva factura
                InvoiceManager.InvoiceRecord invoice = new InvoiceManager.InvoiceRecord(result.getString("nif_cliente").toUpperCase(),
                        result.getDate("created_at"), result.getInt("num_factura"));
                // y se añade a la lista
                InvoiceManager.invoices.put(result.getInt("id_comanda"), invoice);
            }
            result.close();
            query.close();
        } catch (SQLException sQLException) {
            Logger.getLogger(InvoiceManager.class.getName()).log(Level.SEVERE, null, sQLException);
        } finally {
            Conexion.CerrarConnection(dbConnection);
        }
    }

    /**
     * Updates the NIF of a client on an existing invoice
     *
     * @param idTicket  Ticket ID
     * @param oldNif    old NIF
     * @param newNif    new NIF
     *
     * @return  true if the invoice data has been updated successfully
     */
    protected static boolean updateInvoiceClient(int idTicket, String oldNif, String newNif) {
        Connection con = null;
        PreparedStatement st = null;
        int r = 0;
        // Each space-separated part of the NIF is upper-cased before it is stored.
        String normalizedNif = UiUtils.toUpperWords(newNif.split(" "));
        try {
            con = Conexion.dataSource.getConnection();
            // This database update changes every invoice of this establishment that has the old
            // NIF. The in-memory map below changes those records and the record for idTicket.
            st = con.prepareStatement("UPDATE Facturas SET nif_cliente = ? WHERE id_establecimiento = ? AND nif_cliente = ?;");
            st.setString(1, normalizedNif);
            st.setInt(2, AppConfig.establishmentId);
            st.setString(3, oldNif);
            r = st.executeUpdate();
            for (InvoiceManager.InvoiceRecord record : invoices.values()) {
                if (record.nif.equalsIgnoreCase(oldNif)) {
                    record.nif = normalizedNif;
                }
            }
            // se actualiza el nif de la factura en el mapa
            InvoiceManager.InvoiceRecord invoice = invoices.get(idTicket);
            invoice.nif = normalizedNif;
            invoices.remove(idTicket);
            invoices.put(idTicket, invoice);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Conexion.Cerrar(st, null, null);
            Conexion.CerrarConnection(con);
        }
        // This is true when at least one invoice row was changed.
        return r > 0;
    }

    /**
     * Returns the current invoice object
     *
     * @return the InvoiceDocument object representing the current invoice
     */
    public static InvoiceManager.InvoiceDocument getCurrentInvoice() {
        return currentInvoice;
    }

    /**
     * Returns the list of clients
     *
     * @return the TreeMap of the clients
     */
    public static TreeMap<String, Client> getClients() {
        return clients;
    }

    /**
     * Stores an invoice record for the ticket of the current invoice
     *
     * @param nif Client NIF
     * @param date Invoice date
     * @param number Invoice number
     */
    public final void addInvoiceRecord(String nif, Date date, int number) {
        // The record is keyed by the current document's ticket id, replacing any record already
        // stored for that ticket.
        invoices.put(currentInvoice.getInvoiceId(), new InvoiceRecord(nif.toUpperCase(), date, number));
    }

    /**
     * Replaces the current invoice with a new one
     *
     * @param invoiceId The invoice ID
     * @param total Total amount
     */
    public final void createCurrentInvoice(int invoiceId, double total) {
        currentInvoice = new InvoiceDocument(establishmentData, invoiceId, total);
    }

    /**
     * Represents the invoice data and contains the methods to print it
     */
    class InvoiceDocument {

        // establishment fields
        private final TreeMap<String, String> establishmentData;
        // the invoice ID
        private int invoiceId;
        // total amount of the invoice
        double total;
        // view for the paper
        public ViewFactura view;
        // total number of pages
        private int pageCount;
        // lines of the invoice broken down into pages
        private ArrayList<InvoiceManager.InvoicePageRows> pages;
        // client data
        private InvoiceManager.Client client = null;
        // if this invoice is the sum of various tickets, this list
        // will contain said tickets
        protected List<InvoiceDocument> subInvoices = new ArrayList<>();
        // for recycling FontMetrics
        private FontMetrics fontMetrics = null;

        /**
         * Constructor
         *
         * @param establishmentData A TreeMap containing the establishment
         *        data (address, phones, email...)
         * @param invoiceId The invoice ID
         * @param total totale payed
         */
        public InvoiceDocument(TreeMap<String, String> establishmentData,
                int invoiceId, double total) {
            this.establishmentData = establishmentData;
            this.invoiceId = invoiceId;
            this.total = total;
            view = new ViewFactura(this);
            // the number of pages
            int totalPages = ComandaManager.lineNames.size() / ViewFactura.NUM_ARTICULOS_POR_PAGINA + 1;
            this.pageCount = totalPages;
            createPages(totalPages);
            // checks if the hash contains a client associated with
            // this invoice
            if (invoices.containsKey(this.invoiceId)) {
                // The client is found through the NIF in the record. It stays null if that NIF is
                // not in the clients map.
                InvoiceManager.InvoiceRecord invoice = invoices.get(invoiceId);
                client = clients.get(invoice.nif.toUpperCase());
            }
        }

        /**
         * Constructor used when merging multiple invoices into a single one
         *
         * @param establishmentData A TreeMap containing the establishment data
         *        (address, phones, email...)
         * @param invoices A List containing the invoices to be merged
         */
        InvoiceDocument(TreeMap<String, String> establishmentData, List<InvoiceManager.InvoiceDocument> invoices) {
            this.establishmentData = establishmentData;
            this.subInvoices = invoices;
            double total = 0;
            // The merged total is the sum of the totals of the sub-invoices.
            for (int i = 0; i < invoices.size(); i++) {
                total += invoices.get(i).total;
            }
            this.total = total;
            view = new ViewFactura(this);
            // the number of pages, rounding up
            int totalPages = (int) Math.ceil((double) invoices.size() / ViewFactura.NUM_ARTICULOS_POR_PAGINA);
            this.pageCount = totalPages;
            createPages(totalPages);
        }

        /**
         * Draws the header (title, company logo, name, NIF, address)
         *
         * @param g2d Object that contains the graphics to be rendered
         * @param pagina Page number being drawn
         * @param escala Current scale
         */
        public final void drawHeader(Graphics2D g2d, int pagina, int escala) {
            // These hints stay set on g2d for everything drawn later with the same Graphics2D.
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            // se calcula el desplazamiento acorde con la página y el factor de escala
            int offsetX = pagina * 595 * escala;
            // title of the invoice
            g2d.setFont(ViewFactura.FONT_GENERAL_BIG);
            if (client != null && invoices.containsKey(invoiceId)) {
                // The number is read from the invoice record of this document's ticket.
                int invoiceNumber = invoices.get(invoiceId).number;
                g2d.drawString(AppConfig.translate("Fac_FacturaNum", "FACTURA Nº ") + invoiceNumber, ViewFactura.MARGIN_LEFT_FACTURA + offsetX, ViewFactura.MARGIN_TOP_FACTURA);
            } else {
                g2d.drawString(AppConfig.translate("Fac_Factura", "FACTURA"), ViewFactura.MARGIN_LEFT_FACTURA + offsetX, ViewFactura.MARGIN_TOP_FACTURA);
            }
            // company data
            String nombreEmpresa;
            // nombre_fiscal wins whenever it is non-empty. nombre is used only when nombre_fiscal
            // is empty, and if both are empty the result is nombre_fiscal as stored.
            if (this.establishmentData.get("nombre") != null && !this.establishmentData.get("nombre").isEmpty()) {
                // el campo "nombre" del establecimiento está informado
                if (this.establishmentData.get("nombre_fiscal") != null && !this.establishmentData.get("nombre_fiscal").isEmpty()) {
                    // el campo "nombre_fiscal" del establecimiento está informado
                    nombreEmpresa = this.establishmentData.get("nombre_fiscal");
                } else {
                    // el campo "nombre_fiscal" del establecimiento no está informado
                    nombreEmpresa = this.establishmentData.get("nombre");
                }
            } else {
                // el campo "nombre" del establecimiento no está informado
                nombreEmpresa = this.establishmentData.get("nombre_fiscal");
            }
            String infoGral;
            String direccion = this.establishmentData.get("direccion");
            infoGral = direccion != null ? direccion : "";
            String[] generalData = {nombreEmpresa, this.establishmentData.get("cif"), infoGral};
            String[] cityData = {this.establishmentData.get("cp"), this.establishmentData.get("estado"), this.establishmentData.get("ciudad")};
            g2d.setFont(ViewFactura.FONT_GENERAL_BOLD);
            try {
                g2d.drawImage(
                    ViewFactura.logo,
                    ViewFactura.MARGIN_LEFT_EMP - 44 - 10 + offsetX,
                    ViewFactura.MARGIN_TOP_LOGO,
                    null
                );
            } catch (Exception ignored) {}
            try {
                int idx = 0;
                int drawLines = 0;
                int i = 0;
                while (i < 3) {
                    if (i == 0) { //Nombre empresa
                        String name;
                        // The Java literal here is a backslash followed by n, two characters, not
                        // a newline. A stored name marks line breaks with that two-character
                        // sequence.
                        if (generalData[i].contains("\\n")) {
                            //Nombre comercial en varias líneas
                            String[] pieces = generalData[i].split("\\\\n");
                            // At most the first two pieces are considered. A blank piece is
                            // skipped but still uses up one of the two slots, so "\nA\nB" prints
                            // only "A".
                            int max = (pieces.length >= 2)? 2: pieces.length;
                            while (idx < max) { //Max 2 líneas
                                if (pieces[idx].trim().isEmpty()) {
                                    idx++;
                                    continue;
                                }
                                name = pieces[idx].trim();
                                g2d.drawString(name,
                                    ViewFactura.MARGIN_LEFT_EMP + offsetX,
                                    ViewFactura.MARGIN_TOP_START +
                                        drawLines * ViewFactura.BOTTOM_ELEM_OFFSET);
                                drawLines++;
                                idx++;
                            }
                        } else {
                            name = generalData[i];
                            g2d.drawString(name,
                                ViewFactura.MARGIN_LEFT_EMP + offsetX,
                                ViewFactura.MARGIN_TOP_START +
                                    drawLines * ViewFactura.BOTTOM_ELEM_OFFSET);
                            drawLines++;
                        }
                    } else {
                        g2d.drawString(generalData[i],
                            ViewFactura.MARGIN_LEFT_EMP + offsetX,
                            ViewFactura.MARGIN_TOP_START +
                                drawLines * ViewFactura.BOTTOM_ELEM_OFFSET);
                        drawLines++;
                    }
                    // Only the company name line is bold. The CIF and address lines after it use
                    // the regular font.
                    if (i == 0) {
                        g2d.setFont(ViewFactura.FONT_GENERAL);
                    }
                    i++;
                }
                // The city line has the form "cp estado, ciudad". For example, "28001 Madrid,
                // Madrid".
                g2d.drawString(String.format("%s %s, %s", cityData[0], cityData[1], cityData[2]),
                    ViewFactura.MARGIN_LEFT_EMP + offsetX,
                    ViewFactura.MARGIN_TOP_START + drawLines * ViewFactura.BOTTOM_ELEM_OFFSET);
            } catch (Exception e) { e.printStackTrace(); }
        }

        /**
         * Draws the headers for the columns, the lines and, on the last
         * page, the totals and payment methods
         *
         * @param g2d Object that contains the graphics to be rendered
         * @param pagina Page number being drawn
         * @param escala Current scale
         */
        public final void drawColumnHeaders(Graphics2D g2d, int pagina, int escala) {
            // se calcula el desplazamiento acorde con la página y el factor de escala
            int offsetX = pagina * 595 * escala;
            // column headers
            g2d.setFont(ViewFactura.FONT_GENERAL_BOLD);
            g2d.drawString(
                String.format("%s / %s", AppConfig.translate("Fac_Producto", "Producto"), AppConfig.translate("Fac_Descripcion", "Descripción")),
                ViewFactura.MARGIN_LEFT_ARTICULOS + offsetX,
                ViewFactura.MARGIN_TOP_START_ARTICULOS
            );
            g2d.drawString(AppConfig.translate("Fac_Cantidad", "Cantidad"),
                ViewFactura.MARGIN_LEFT_CANTIDAD + offsetX,
                ViewFactura.MARGIN_TOP_START_ARTICULOS);
            g2d.drawString(String.format("%s / %s", AppConfig.translate("Fac_Precio", "Precio"), AppConfig.translate("Fac_Ud", "Ud.")),
                ViewFactura.MARGIN_LEFT_UD + offsetX,
                ViewFactura.MARGIN_TOP_START_ARTICULOS
            );
            g2d.drawString(AppConfig.translate("Fac_PrecioTotal", "Precio Total"),
                ViewFactura.MARGIN_LEFT_TOTAL + offsetX,
                ViewFactura.MARGIN_TOP_START_ARTICULOS);
            // separator
            g2d.fillRect(
                ViewFactura.MARGIN_LEFT_ARTICULOS - 3 + offsetX,
                ViewFactura.MARGIN_TOP_SEPARADOR_START,
                ViewFactura.SEPARADOR_CABECERA_WIDTH,
                3
            );
            g2d.setFont(ViewFactura.FONT_GENERAL);
            if (pagina == (pageCount - 1)) {
                // if this is the last page of the invoice, the total
                // and payment methods will be added
                // primero se pintan los artículos de la página
                int offsetArticulos = pages.get(pagina).drawPage(g2d, escala) % ViewFactura.NUM_ARTICULOS_POR_PAGINA;
                double totalIva = total;
                // tax breakdown
                double precioSinIva = totalIva * 100 / (ivaRate + 100);
                double iva = totalIva * ivaRate / (ivaRate + 100);
                // calculates the displacement, where the total line
                // should be drawn
                int offsetTotal = ViewFactura.MARGIN_TOP_PRIMER_ARTICULO
                    + ViewFactura.BOTTOM_ELEM_OFFSET_ARTICULO * offsetArticulos
                    + ViewFactura.MARGIN_TOP_START_TOTAL;
                // line above the total
                g2d.fillRect(
                    ViewFactura.MARGIN_LEFT_ARTICULOS - 3 + offsetX,
                    offsetTotal,
                    ViewFactura.SEPARADOR_CABECERA_WIDTH,
                    2
                );
                // This leaves 20 units between the separator and the payment heading.
                offsetTotal += 20;
                // payment method
                int x = ViewFactura.MARGIN_LEFT_ARTICULOS_PRODUCTO + offsetX;
                g2d.setFont(ViewFactura.FONT_GENERAL_BOLD);
                g2d.drawString(AppConfig.translate("Fac_FormaPago", "Forma de pago:"), x, offsetTotal);
                g2d.setFont(ViewFactura.FONT_GENERAL);
                // we go through all payments and add the totals to the variables
                double totalEfectivo = 0;
                double totalTarjeta = 0;

                // Only payments whose date is null are counted. A tariffId of 1 adds to the cash
                // total, and any other value adds to the card total.
                for (ComandaProducto pago : ComandaManager.listPayments(this.invoiceId)) {
                    if (pago.date == null) {
                        // only payments without a date are counted
                        if (pago.tariffId == 1) {
                            totalEfectivo += pago.cost;
                        } else {
                            totalTarjeta += pago.cost;
                        }
                    }
                }
                // cash and card
                offsetTotal += 15;
                // Cash and card lines appear only when their total is positive, and each one
                // shifts the rows below it down by 15.
                if (totalEfectivo > 0) {
                    g2d.drawString(AppConfig.translate("Fac_Efectivo", "Efectivo") + ": " + moneyFormat.format(totalEfectivo), x, offsetTotal);
                    offsetTotal += 15;
                }
                if (totalTarjeta > 0) {
                    g2d.drawString(AppConfig.translate("Fac_Tarjeta", "Tarjeta") + ": " + moneyFormat.format(totalTarjeta), x, offsetTotal);
                    offsetTotal += 15;
                }
                // IVA calculation
                x = ViewFactura.MARGIN_LEFT_UD + offsetX;
                int x2 = ViewFactura.MARGIN_LEFT_TOTAL_PRODUCTO + offsetX;
                // An extra 10 units separates the payment lines from the tax block.
                offsetTotal += 10;
                g2d.drawString(AppConfig.translate("Fac_Base", "Base:"), x, offsetTotal);
                // The rate is printed as a double, so 21 appears as "21.0%".
                g2d.drawString(AppConfig.translate("Fac_IVA", "IVA") + " " + ivaRate + "%:", x, offsetTotal + 15);
                g2d.drawString(moneyFormat.format(precioSinIva), x2, offsetTotal);
                g2d.drawString(moneyFormat.format(iva), x2, offsetTotal + 15);
                g2d.setFont(ViewFactura.FONT_GENERAL_BOLD);
                g2d.drawString(AppConfig.translate("Fac_Total", "Total:"), x, offsetTotal + 35);
                g2d.drawString(moneyFormat.format(total) + " " + AppConfig.euroSymbol, x2, offsetTotal + 35);
            } else {
                // if it's not the last page, we just draw the items as
                // they fit
                pages.get(pagina).drawPage(g2d, escala);
            }
        }

        /**
         * Draws a product line of the invoice
         *
         * @param g2d Object that contains the graphics to be drawn
         * @param name Products name
         * @param qty Amount
         * @param unitPrice Unit price
         * @param disc discount
         * @param offsetY Displacement from the top on the vertical axis
         * @param lineNumber Number of the line being drawn
         * @param page Page on which the line is being drawn
         * @param scale Current scale
         */
        public final void drawArticleLine(Graphics2D g2d, String name, double qty,
                double unitPrice, double disc, int offsetY, int lineNumber,
                int page, int scale) {
            int x;
            int x2;
            // se calcula el desplazamiento acorde con la página y el factor de escala
            int offsetX = page * 595 * scale;
            // product name
            x = ViewFactura.MARGIN_LEFT_ARTICULOS_PRODUCTO + offsetX;
            // Names longer than 22 characters are cut to 22 and followed by " ...".
            String productName = name.length() > 22 ? name.substring(0, 22) + " ..." : name;
            g2d.drawString(productName, x, offsetY);
            // product quantity
            x = ViewFactura.MARGIN_LEFT_CANTIDAD_PRODUCTO + offsetX;
            // The quantity is printed with Double.toString, so 2 appears as "2.0".
            String productQuantity = "" + qty;
            g2d.drawString(productQuantity, x, offsetY);
            // product unit price
            x = ViewFactura.MARGIN_LEFT_UD_PRODUCTO + offsetX;
            g2d.drawString("" + moneyFormat.format(unitPrice), x, offsetY);
            // if there's a discount, it will be shown as a percentage
            if (disc > 0) {
                x2 = ViewFactura.MARGIN_LEFT_TOTAL_PRODUCTO + offsetX;
                this.fontMetrics = g2d.getFontMetrics();
                String discounted = "(" + moneyFormat.format(disc) + " %)  "
                    + moneyFormat.format(ComandaManager.discountedPrice(qty * unitPrice, disc));
                double length = fontMetrics.getStringBounds(discounted, g2d).getWidth();
                // The discount text is centred on the total column: half its measured width is
                // subtracted from x2.
                g2d.drawString(discounted, (int) (x2 - length / 2), offsetY);
            } else {
                // product total
                x = ViewFactura.MARGIN_LEFT_TOTAL_PRODUCTO + offsetX;
                g2d.drawString(moneyFormat.format(ComandaManager.discountedPrice(qty * unitPrice, disc)) + "", x, offsetY);
            }
            // line separator
            if (lineNumber < ComandaManager.unitPrices.size() - 1) {
                g2d.fillRect(ViewFactura.MARGIN_LEFT_ARTICULOS - 3 + offsetX,
                    offsetY + 8, ViewFactura.SEPARADOR_CABECERA_WIDTH, 1);
            }
        }

        /**
         * Draws the footer (email, phones, page number)
         *
         * @param g2d Object that contains the graphics to be drawn
         * @param pagina Page number being drawn
         * @param escala Current scale
         */
        public final void drawFooter(Graphics2D g2d, int pagina, int escala) {
            // se calcula el desplazamiento acorde con la página y el factor de escala
            int offsetX = pagina * 595 * escala;
            g2d.setFont(ViewFactura.FONT_FOOTER);
            // The footer contact lines are grey. The colour is set back to black before the page
            // number is drawn.
            g2d.setColor(Color.gray);
            // footer
            g2d.drawString(this.establishmentData.get("correo"),
                ViewFactura.MARGIN_LEFT_EMAIL + offsetX,
                ViewFactura.MARGIN_TOP_EMAIL);
            g2d.drawString(this.establishmentData.get("movil"),
                ViewFactura.MARGIN_LEFT_MOVIL + offsetX,
                ViewFactura.MARGIN_TOP_MOVIL);
            g2d.drawString(this.establishmentData.get("telefono"),
                ViewFactura.MARGIN_LEFT_TELEFONO + offsetX,
                ViewFactura.MARGIN_TOP_TELEFONO);
            g2d.setColor(Color.black);
            // número de página
            g2d.drawString(String.format(AppConfig.translate("Fac_FormatoPag", "Pág %d/%d"), pagina + 1, pageCount),
                ViewFactura.MARGIN_LEFT_NUM_PAGINA + offsetX,
                ViewFactura.MARGIN_TOP_NUM_PAGINA);
        }

        /**
         * Prints the client data
         *
         * @param g2d Object that contains the graphics to be drawn
         * @param pagina Page number being drawn
         * @param escala Current scale
         */
        public final void drawClientData(Graphics2D g2d, int pagina, int escala) {
            int offsetX = pagina * 595 * escala;
            int x = ViewFactura.MARGIN_LEFT_DATOS_CLIENTE + offsetX;
            int offsetTmp = ViewFactura.MARGIN_TOP_START_DATOS_CLIENTE;
            int offSetAmount = ViewFactura.BOTTOM_ELEM_OFFSET_DATOS_CLIENTE;
            if (client != null) {
                // el ticket tiene cliente
                // nombre
                int nCont = 1;
                g2d.setFont(ViewFactura.FONT_GENERAL_BOLD);
                String name = client.name + " " + client.surnames;
                // A full name over 18 characters is split into two lines. Company clients
                // (companyId 1) show only the name, but the row is still reserved.
                if (name.length() > 18) { // si el string es mayor que 18 se dibuja en 2 líneas
                    g2d.drawString(client.name, x, offsetTmp);
                    if (client.companyId != 1) {
                        // no es una factura de empresa
                        g2d.drawString(client.surnames, x, offsetTmp + offSetAmount);
                    }
                    nCont++;
                } else { // Todo el texto entra el 1 línea
                    g2d.drawString(name, x, offsetTmp);
                }
                String[] datos = {
                    client.nif.toUpperCase(),
                    client.address,
                    client.postalCode + " " + client.city,
                    client.province + ", " + client.country
                };
                g2d.setFont(ViewFactura.FONT_GENERAL);
                for (int i = 0; i < 4; i++) {
                    String dato = datos[i];
                    // Blank data lines are skipped. This includes ", ", which is what province and
                    // country produce when both are empty.
                    if (dato.trim().length() <= 0 || dato.trim().compareTo(",") == 0) {
                        // el dato está en blanco
                        continue;
                    }
                    // The font shrinks with length: 19 to 29 characters use the tiny font, and 30
                    // or more use the very tiny font.
                    if (dato.trim().length() > 18 && dato.trim().length() < 30) {
                        // el dato contiene más de 18 caracteres y menos de 30
                        g2d.setFont(ViewFactura.FONT_GENERAL_TINY);
                    } else if (dato.trim().length() >= 30) {
                        // el dato contiene 30 o más caracteres
                        g2d.setFont(ViewFactura.FONT_GENERAL_VERY_TINY);
                    } else {
                        g2d.setFont(ViewFactura.FONT_GENERAL);
                    }
                    g2d.drawString(dato.trim(), x, offsetTmp + offSetAmount * nCont);
                    nCont++;
                }
                nCont++;
                g2d.setFont(ViewFactura.FONT_GENERAL_BOLD);
                g2d.drawString(AppConfig.translate("Fac_NumTicket", "Nº Ticket"), x, offsetTmp + offSetAmount * nCont);
                nCont++;
                g2d.setFont(ViewFactura.FONT_GENERAL);
                g2d.drawString("" + invoiceId, x, offsetTmp + offSetAmount * nCont);
                // Adding two leaves a blank row between the ticket number and the date heading.
                nCont += 2;
                g2d.setFont(ViewFactura.FONT_GENERAL_BOLD);
                g2d.drawString(AppConfig.translate("Fac_FechaTicket", "Fecha del ticket"), x, offsetTmp + offSetAmount * nCont);
                nCont++;
                g2d.setFont(ViewFactura.FONT_GENERAL);
                // A client whose invoice is not saved yet has no record and no date.
                g2d.drawString(!invoices.containsKey(invoiceId) ? "" : UiUtils.formatDate(
                    invoices.get(invoiceId).date),
                    x,
                    offsetTmp + offSetAmount * nCont
                );
            } else {
                // the ticket doesn't have a client
                g2d.setColor(ViewFactura.COLOR_RED_ALPHA);
                AffineTransform at = new AffineTransform();
                at.rotate(Math.toRadians(-30), 0, 0);
                g2d.setFont(ViewFactura.FONT_GENERAL_VERY_BIG.deriveFont(at));
                g2d.drawString(AppConfig.translate("Fac_NoEmitida", "NO EMITIDA"), 198 + offsetX, 421);
                // The colour is restored so later drawing on this g2d is black again.
                g2d.setColor(Color.black);
            }
        }

        /**
         * Returns the last invoice number
         *
         * @return The last invoice number for this establishment
         */
        private static int queryLastInvoiceNumber() {
            int returnValue = 0;
            Connection con = null;
            try {
                con = Conexion.dataSource.getConnection();
                PreparedStatement query = con.prepareStatement("SELECT num_factura FROM Facturas WHERE id_establecimiento=? ORDER BY num_factura DESC LIMIT 1");
                query.setInt(1, AppConfig.establishmentId);
                ResultSet result = query.executeQuery();
                // With LIMIT 1 this loop runs at most once. With no rows, 0 is returned.
                while (result.next()) {
                    returnValue = result.getInt("num_factura");
                }
                result.close();
                query.close();
            } catch (SQLException sQLException) {
                Logger.getLogger(InvoiceManager.class.getName()).log(Level.SEVERE, null, sQLException);
            } finally {
                Conexion.CerrarConnection(con);
            }
            return returnValue;
        }

        public final int[] saveInvoice(String nif) {
            int idDependiente = AppConfig.employee.userKey;
            Connection con = null;
            PreparedStatement st = null;
            // The next number is the highest existing number for this establishment plus one. For
            // example, a last number of 41 gives 42, and no invoices give 1. It is read on its own
            // connection before the insert.
            int lastInvoiceNumber = queryLastInvoiceNumber();
            // the new invoice number
            lastInvoiceNumber++;
            try {
                con = Conexion.dataSource.getConnection();
                String sql = "INSERT INTO Facturas (id_establecimiento, id_comanda, id_camarero, nif_cliente, impuesto, num_factura, created_at) VALUES (?, ?, ?, ?, ?, ?, NOW())";
                st = con.prepareStatement(sql);
                st.setInt(1, AppConfig.establishmentId);
                st.setInt(2, invoiceId);
                st.setInt(3, idDependiente);
                st.setString(4, nif.toUpperCase());
                st.setDouble(5, ivaRate);
                st.setInt(6, lastInvoiceNumber);
                int result = st.executeUpdate();
                return new int[]{result, lastInvoiceNumber};
            } catch (Exception e) {
                e.printStackTrace();
                // The return is {rows, number} on success, {2, -1} when the ticket already has an
                // invoice, and {3, -1} for any other error. The caller tells these apart by the
                // first element.
                if (e.getMessage().contains("id_comanda_UNIQUE")) {
                    return new int[]{2, -1};
                }
                return new int[]{3, -1};
            } finally {
                Conexion.Cerrar(st, null, null);
                Conexion.CerrarConnection(con);
            }
        }

        /**
         * Divides the articles to be placed on the invoice into pages
         *
         * @param totalPages Total number of pages
         */
        private void createPages(int totalPages) {
            // creates the ArrayList that will contain the lines
            pages = new ArrayList<>();
            // for each page
            for (int i = 0; i < totalPages; i++) {
                // creates the object corresponding to the page and stores it on the ArrayList
                InvoiceManager.InvoicePageRows page = new InvoicePageRows(this, i, ViewFactura.NUM_ARTICULOS_POR_PAGINA, i * ViewFactura.NUM_ARTICULOS_POR_PAGINA);
                pages.add(page);
            }
        }

        public final int getInvoiceId() {
            return invoiceId;
        }

        public final ArrayList<InvoiceManager.InvoicePageRows> getPages() {
            return pages;
        }

        public final void printInvoice() {
            ViewFactura.MostrarFactura(view);
        }

        public final void setClientData(String nif, String name, String surnames, String email,
                String phone, String address, String city, String province,
                String country, String postalCode, int companyId, Date birthday, String notes) {
            this.client = new Client(nif.toUpperCase(), name, surnames, email, phone,
                address, city, province, country, postalCode, companyId, birthday, notes);
        }

        public final void setClient(InvoiceManager.Client cliente) {
            client = cliente;
        }

        public final InvoiceManager.Client getClient() {
            return client;
        }

        /**
         * Draws the table headers, the merged tickets and, on the last page,
         * the totals
         *
         * @param g2d Object that contains the graphics to be drawn
         * @param page Page number being drawn
         * @param scale Current scale
         * @param invoices Invoices to be printed on the page
         */
        final void drawMergedHeader(Graphics2D g2d, int page, int scale,
                List<InvoiceDocument> invoices) {
            // se calcula el desplazamiento acorde con la página y el factor de escala
            int offsetX = page * 595 * scale;
            // column headers
            g2d.setFont(ViewFactura.FONT_GENERAL_BOLD);
            g2d.drawString(AppConfig.translate("Fac_NumTicket", "Nº Ticket") + " ",
                ViewFactura.MARGIN_LEFT_ARTICULOS + offsetX,
                ViewFactura.MARGIN_TOP_START_ARTICULOS);
            g2d.drawString(AppConfig.translate("Fac_Cantidad", "Cantidad"),
                ViewFactura.MARGIN_LEFT_CANTIDAD + offsetX,
                ViewFactura.MARGIN_TOP_START_ARTICULOS);
            g2d.drawString(AppConfig.translate("Fac_Precio", "Precio"),
                ViewFactura.MARGIN_LEFT_TOTAL + offsetX,
                ViewFactura.MARGIN_TOP_START_ARTICULOS);
            // separator
            g2d.fillRect(
                ViewFactura.MARGIN_LEFT_ARTICULOS - 3 + offsetX,
                ViewFactura.MARGIN_TOP_SEPARADOR_START,
                ViewFactura.SEPARADOR_CABECERA_WIDTH,
                3
            );
            g2d.setFont(ViewFactura.FONT_GENERAL);
            if (page == pageCount - 1) {
                // si es la última página de la factura se agregan los totales
                int offsetTmp;
                // The total is the merged total, the sum of the sub-invoices, so every paint
                // shows the same value.
                pages.get(page).drawMergedArticles(g2d, invoices, scale);
                // The totals are placed below the rows of this last page.
                int offsetArticulos = invoices.size() - page * ViewFactura.NUM_ARTICULOS_POR_PAGINA;
                double totalIva = this.total;
                int y = ViewFactura.MARGIN_TOP_PRIMER_ARTICULO
                        + ViewFactura.BOTTOM_ELEM_OFFSET_ARTICULO * offsetArticulos
                        + ViewFactura.MARGIN_TOP_START_TOTAL;
                offsetTmp = y;
                // posición del texto del IVA
                y = offsetTmp + ViewFactura.MARGIN_TOP_IVA;
                // separador encima del total
                offsetTmp += ViewFactura.MARGIN_TOP_END_TOTAL;
                // se crea el string con el total formateado
                String total = moneyFormat.format(totalIva);
                // separador encima del IVA
                g2d.fillRect(
                    ViewFactura.MARGIN_LEFT_ARTICULOS - 3 + offsetX,
                    y - ViewFactura.MARGIN_TOP_IVA,
                    ViewFactura.SEPARADOR_CABECERA_WIDTH,
                    3
                );
                // texto del IVA
                g2d.setFont(ViewFactura.FONT_GENERAL_BOLD);
                // The tax is only labelled as included. Its amount is not computed for merged
                // invoices.
                g2d.drawString("I.V.A(" + ivaRate + "%)", ViewFactura.MARGIN_LEFT_IVA + offsetX, y);
                g2d.drawString("Incluido", ViewFactura.MARGIN_LEFT_CANTIDAD_IVA + offsetX, y);
                // separador encima del total
                g2d.fillRect(
                    ViewFactura.MARGIN_LEFT_ARTICULOS - 3 + offsetX,
                    offsetTmp,
                    ViewFactura.SEPARADOR_CABECERA_WIDTH,
                    3
                );
                // texto total y total formateado
                g2d.drawString("Total", ViewFactura.MARGIN_LEFT_TOTAL_TEXT + offsetX, offsetTmp + ViewFactura.MARGIN_TOP_TOTAL_TEXT);
                g2d.setFont(ViewFactura.FONT_GENERAL);
                g2d.drawString(total, ViewFactura.MARGIN_LEFT_TOTAL_PVP + offsetX, offsetTmp + ViewFactura.MARGIN_TOP_TOTAL_PVP);
            } else {
                // si no es la última página se pintan los artículos como quepan
                pages.get(page).drawMergedArticles(g2d, invoices, scale);
            }
        }

        private static void drawSimpleLine(Graphics2D g2d, String name,
                double unitPrice, int offsetY, int page, int scale) {
            int x;
            // se calcula el desplazamiento acorde con la página y el factor de escala
            int offsetX = page * 595 * scale;
            // product name
            x = ViewFactura.MARGIN_LEFT_ARTICULOS_PRODUCTO + offsetX;
            String productName = name.length() > 22 ? name.substring(0, 22) + " ..." : name;
            g2d.drawString(productName, x, offsetY);
            // product quantity
            x = ViewFactura.MARGIN_LEFT_CANTIDAD_PRODUCTO + offsetX;
            // Each merged ticket is shown as a single unit.
            String productQuantity = "" + 1.0;
            g2d.drawString(productQuantity, x, offsetY);
            // product total
            x = ViewFactura.MARGIN_LEFT_TOTAL_PRODUCTO + offsetX;
            g2d.drawString(moneyFormat.format(unitPrice) + "", x, offsetY);
            // line separator
            g2d.fillRect(ViewFactura.MARGIN_LEFT_ARTICULOS - 3 + offsetX,
                offsetY + 8, ViewFactura.SEPARADOR_CABECERA_WIDTH, 1);
        }
    }

    /**
     * Represents a page that will be part of a bill
     */
    final class InvoicePageRows {

        private final InvoiceManager.InvoiceDocument invoice;
        private final int pageNumber;
        private final int size;
        private final int start;

        /**
         * Constructor
         *
         * @param master Invoice that the page will be a part of
         * @param pageNumber Page number of the page
         * @param size Number of elements the page will contain
         * @param start First element the page will contain
         */
        public InvoicePageRows(InvoiceManager.InvoiceDocument master, int pageNumber, int size, int start) {
            this.invoice = master;
            this.pageNumber = pageNumber;
            this.size = size;
            this.start = start;
        }

        /**
         * Draws all of the lines being part of this page
         *
         * @param g2d Object that contains the graphics to be drawn
         * @param escala Current scale
         * @return index after the last line drawn
         */
        public final int drawPage(Graphics2D g2d, int escala) {
            int i = start;
            // Drawing stops at the end of the ticket's lines or when the page is full, whichever
            // comes first.
            while (i < ComandaManager.lineNames.size() && i < start + size) {
                invoice.drawArticleLine(g2d,
                    "" + ComandaManager.lineNames.get(i),
                    ComandaManager.quantities.get(i),
                    ComandaManager.unitPrices.get(i),
                    ComandaManager.discounts.get(i),
                    ViewFactura.MARGIN_TOP_PRIMER_ARTICULO
                            + ViewFactura.BOTTOM_ELEM_OFFSET_ARTICULO
                            * (i % ViewFactura.NUM_ARTICULOS_POR_PAGINA),
                    i,
                    pageNumber,
                    escala);
                i++;
            }
            return i;
        }

        public final int getPageNumber() {
            return pageNumber;
        }

        /**
         * Prints the merged invoices in to the page
         *
         * @param g2d Object that contains the graphics to be drawn
         * @param invoices The list of invoices to be printed
         * @param escala Current scale
         */
        private double drawMergedArticles(Graphics2D g2d, List<InvoiceManager.InvoiceDocument> invoices,
                int escala) {
            double subTotal = 0.0d;
            // drawing the tickets of this page: up to size of them, from start on, so every paint
            // of a page draws the same rows
            int index = Math.min(start + size, invoices.size());
            for (int i = start; i < index; i++) {
                InvoiceManager.InvoiceDocument.drawSimpleLine(
                    g2d,
                    "#" + invoices.get(i).getInvoiceId(),
                    invoices.get(i).total,
                    ViewFactura.MARGIN_TOP_PRIMER_ARTICULO
                        + ViewFactura.BOTTOM_ELEM_OFFSET_ARTICULO * (i
                        % ViewFactura.NUM_ARTICULOS_POR_PAGINA),
                    pageNumber,
                    escala
                );
                subTotal += invoices.get(i).total;
                subTotal = UiUtils.parseLocalizedDouble(subTotal);
            }
            return subTotal;
        }
    }

    /**
     * Represents a client related to an invoice
    */
    final class Client {

        protected String nif;

        protected String name;

        protected String surnames;

        protected String email;

        protected String phone;

        protected String address;

        protected String city;

        protected String province;

        protected String country;

        // Postal code
        protected String postalCode;

        protected int companyId;

        protected Date birthday;

        protected String notes;

        /**
         * Constructor
         *
         */
        protected Client(String nif, String name, String surnames,
                String email, String phone, String address, String city, String province, 
                String country, String postalCode, int companyId,
                Date birthday, String notes) {
            this.nif = nif.toUpperCase();
            this.name = name;
            this.surnames = surnames;
            this.email = email;
            this.phone = phone;
            this.address = address;
            this.city = city;
            this.province = province;
            this.country = country;
            this.postalCode = postalCode;
            this.companyId = companyId;
            this.birthday = birthday;
            this.notes = notes;
        }

        /**
         * Insert client in to the database
         *
         * @return int code
         */
        protected final int insert() {
            Connection con = null;
            PreparedStatement st = null;
            // The name is stored in its normalized form. Surnames are normalized only when they
            // are non-empty.
            this.name = UiUtils.toUpperWords(this.name.split(" "));
            this.name = UiUtils.capitalizeWords(this.name.split(" "));
            if (this.surnames.length() > 0) {
                this.surnames = UiUtils.toUpperWords(this.surnames.split(" "));
                this.surnames = UiUtils.capitalizeWords(this.surnames.split(" "));
            }

            int returnValue = 0;
            this.nif = UiUtils.toUpperWords(this.nif.split(" "));
            try {
                con = Conexion.dataSource.getConnection();
                String sql = "INSERT INTO Clientes (id_establecimiento, nif, nombre, "
                    + "apellidos, email, telefono, direccion, ciudad, provincia, pais, "
                    + "cp, empresa, cumpleanos, observaciones) VALUES (?, ?, ?, ?, ?, ?, "
                    + "?, ?, ?, ?, ?, ?, ?, ?)";
                st = con.prepareStatement(sql);
                st.setInt(1, AppConfig.establishmentId);
                st.setString(2, this.nif.toUpperCase());
                st.setString(3, this.name);
                st.setString(4, this.surnames);
                st.setString(5, this.email);
                st.setString(6, this.phone);
                st.setString(7, this.address);
                st.setString(8, this.city);
                st.setString(9, this.province);
                st.setString(10, this.country);
                st.setString(11, this.postalCode);
                st.setInt(12, this.companyId);
                try {
                    // Date.valueOf accepts only the yyyy-[m]m-[d]d form, so formatDate must
                    // produce that form. Any failure, including a null birthday, stores SQL NULL
                    // instead of aborting the insert.
                    java.sql.Date d = java.sql.Date.valueOf(UiUtils.formatDate(this.birthday));
                    st.setDate(13, d);
                } catch (Exception e) {
                    st.setDate(13, null);
                }
                st.setString(14, this.notes);
                returnValue = st.executeUpdate();
            } catch (Exception e) {
                e.printStackTrace();
                String message = e.getMessage();
                // The method returns the inserted row count on success, 2 when the message names a
                // unique constraint on NIF or ticket, and 3 for any other error.
                returnValue = message.contains("id_comanda_UNIQUE") ||
                        message.contains("nif_UNIQUE") ? 2 : 3;
            } finally {
                Conexion.Cerrar(st, null, null);
                Conexion.CerrarConnection(con);
            }
            return returnValue;
        }

        /**
         * Update database data
         *
         * @param newNif new the clients nif
         * @param newName new the clients name
         * @param newSurnames new the clients surnames
         * @param newEmail new the clients email address
         * @param newPhone new the clients phone number
         * @param newAddress new the clients address
         * @param newCity new the clients city
         * @param newProvince new the clients province
         * @param newCountry new the clients country
         * @param newPostalCode new the clients postal code
         * @param newCompanyId new the clients company id
         * @param newBirthday new the clients birthday
         * @param newNotes new the clients notes
         * @param idTicket ticket whose invoice takes the new NIF
         * @return int code
         */
        protected final int update(String newNif, String newName, String newSurnames,
                String newEmail, String newPhone,
                String newAddress, String newCity, String newProvince, String newCountry, 
                String newPostalCode, int newCompanyId,
                Date newBirthday, String newNotes, int idTicket) {
            PreparedStatement st = null;
            newName = UiUtils.toUpperWords(newName.split(" "));
            newName = UiUtils.capitalizeWords(newName.split(" "));
            if (newSurnames.length() > 0) {
                newSurnames = UiUtils.toUpperWords(newSurnames.split(" "));
                newSurnames = UiUtils.capitalizeWords(newSurnames.split(" "));
            }

            String oldNif = nif.toUpperCase();
            String tmpNif = newNif.toUpperCase();
            // The method returns 2 before touching the database when the new NIF already belongs
            // to another client in the map.
            if (oldNif.compareTo(tmpNif) != 0
                    && InvoiceManager.clients.containsKey(tmpNif)) {
                // new NIF already exists in database and is different
                // from old NIF
                return 2;
            }
            Connection con = null;
            int r = 0;
            try {
                // The NIF itself is not changed here. The row is found by the old NIF, and a new
                // NIF is applied afterwards through changeNif.
                String sql = "UPDATE Clientes SET nombre = ?,apellidos = ?,email = ?,telefono = ?,direccion = ?, ciudad = ?, provincia = ?, pais = ?, cp = ?, empresa = ?,cumpleanos = ?,observaciones = ? WHERE id_establecimiento = ? AND nif = ?;";
                System.out.println("NUEVO CP: ----> " + newPostalCode);
                con = Conexion.dataSource.getConnection();
                st = con.prepareStatement(sql);
                st.setString(1, newName);
                st.setString(2, newSurnames);
                st.setString(3, newEmail);
                st.setString(4, newPhone);
                st.setString(5, newAddress);
                st.setString(6, newCity);
                st.setString(7, newProvince);
                st.setString(8, newCountry);
                st.setString(9, newPostalCode);
                st.setInt(10, newCompanyId);
                try {
                    // The same rule as in insert applies: anything that does not parse as
                    // yyyy-mm-dd, or a null birthday, is saved as NULL.
                    java.sql.Date d = java.sql.Date.valueOf(UiUtils.formatDate(newBirthday));
                    st.setDate(11, d);
                } catch (Exception ex) {
                    st.setDate(11, null);
                }
                st.setString(12, newNotes);
                st.setInt(13, AppConfig.establishmentId);
                st.setString(14, oldNif);
                r = st.executeUpdate();

            } catch (Exception e) {
                e.printStackTrace();
                String message = e.getMessage();
                return message.contains("id_comanda_UNIQUE") || message.contains("nif_UNIQUE") ? 2 : 3;
            } finally {
                Conexion.Cerrar(st, null, null);
                Conexion.CerrarConnection(con);
            }

            System.out.println("SETTING NEW DATA");
            this.name = newName;
            this.surnames = newSurnames;
            this.email = newEmail;
            this.phone = newPhone;
            this.address = newAddress;
            this.city = newCity;
            this.province = newProvince;
            this.country = newCountry;
            this.postalCode = newPostalCode;
            this.companyId = newCompanyId;
            this.birthday = newBirthday;
            this.notes = newNotes;
            // this.nif still holds the old value at this point, so the client is put back under
            // the same key. changeNif re-keys it later if the NIF changed.
            InvoiceManager.clients.remove(oldNif);
            InvoiceManager.clients.put(this.nif, this);

            // When the NIF changed, the result is 1 only if both the client and the invoice
            // updates succeed. Otherwise it is 0, even though the other fields were already saved.
            if (oldNif.compareTo(tmpNif) != 0) {
                // he cambiado el nif
                r = 0;
                if (this.changeNif(tmpNif) && InvoiceManager.updateInvoiceClient(idTicket, oldNif, tmpNif)) {
                    // se ha actualizado el nif en clientes y en la factura recibida (ticket)
                    r = 1;
                }
            }
            // When the NIF is unchanged, this is the number of rows the update changed.
            return r;
        }

        /**
         * Checks the received data with the client data
         *
         * @param nif nif
         * @param name name
         * @param surnames surnames
         * @param email email
         * @param phone phone
         * @param address address
         * @param province province
         * @param country country
         * @param postalCode postal code
         * @param companyId company flag
         * @param notes notes
         * @return true if everything equals, false if there are diferences
         */
        protected final boolean matches(String nif, String name, String surnames, String email, String phone, 
                String address, String province, String country, String postalCode, int companyId, String notes) {
            // The comparison ignores case and does not include city or birthday. A null field on
            // either side throws.
            return this.nif.toUpperCase().compareTo(nif.toUpperCase()) == 0
                    && this.name.toUpperCase().compareTo(name.toUpperCase()) == 0
                    && this.surnames.toUpperCase().compareTo(surnames.toUpperCase()) == 0
                    && this.email.toUpperCase().compareTo(email.toUpperCase()) == 0
                    && this.phone.toUpperCase().compareTo(phone.toUpperCase()) == 0
                    && this.address.toUpperCase().compareTo(address.toUpperCase()) == 0
                    && this.province.toUpperCase().compareTo(province.toUpperCase()) == 0
                    && this.country.toUpperCase().compareTo(country.toUpperCase()) == 0
                    && this.postalCode.toUpperCase().compareTo(postalCode.toUpperCase()) == 0
                    && this.companyId == companyId
                    && this.notes.toUpperCase().compareTo(notes.toUpperCase()) == 0;
        }

        protected final String getFullName() {
            // A companyId of 1 marks a company, and a company's full name leaves out the surnames.
            if (companyId == 1) { // invoice for a company
                return name;
            }
            return name + " " + surnames;
        }

        /**
         * Changes the NIF of this client in the database
         *
         * @param newNif new NIF TO UPDATE
         * @return true if the client data has been updated successfully
         */
        private boolean changeNif(String newNif) {
            Connection con = null;
            PreparedStatement st = null;
            String normalizedNif = UiUtils.toUpperWords(newNif.split(" "));
            int r = 0;
            try {
                con = Conexion.dataSource.getConnection();
                st = con.prepareStatement("UPDATE Clientes SET nif = ? WHERE id_establecimiento = ? AND nif = ?;");
                st.setString(1, normalizedNif);
                st.setInt(2, AppConfig.establishmentId);
                st.setString(3, nif);
                r = st.executeUpdate();
                // The map is re-keyed whenever executeUpdate returns, even when zero rows matched.
                // Only a thrown exception leaves the old key in place.
                InvoiceManager.clients.remove(nif);
                nif = normalizedNif;
                InvoiceManager.clients.put(nif, this);
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage().contains("nif_UNIQUE")) {
                    UiUtils.showInfoMessage(String.format(AppConfig.translate("Fmt_NifYaExiste", "El NIF %s ya existe.<br>No es posible actualizarlo."), normalizedNif));
                }
            } finally {
                Conexion.Cerrar(st, null, null);
                Conexion.CerrarConnection(con);
            }
            // This is true only when exactly one row was changed.
            return r == 1;
        }
    }

    /**
     * Class that contains the invoice ID and payment data
     */
    final class InvoiceRecord {

        protected Date date;
        protected String nif;
        protected int number;

        /**
         * Constructor
         *
         * @param client Client related to the invoice (NIF)
         * @param date Invoice date
         * @param number Invoice number
         */
        public InvoiceRecord(String client, Date date, int number) {
            this.date = date;
            // A null NIF throws here.
            this.nif = client.toUpperCase();
            this.number = number;
        }
    }
    /**
    * Running total (for merged invoices)
    */
    double runningTotal = 0;
}
