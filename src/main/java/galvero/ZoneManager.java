/*
 * Reads the live zones of the current establishment into zonesById, then paintZoneMenu turns each
 * entry into a stacked button. Each button's click handler depends on the highlighted flag. For a
 * highlighted zone, the handler stops any running PaintTablesThread and starts a new one that
 * draws that zone's tables. For any other zone, it clears the table area and loads table 0. The
 * selected zone and a forced-redraw flag are shared through AppConfig, and the handlers read the
 * zone id from the container panel's name. insertZone, updateZone and deleteZone write through
 * SqlRunner without touching the map, so their effect appears only after the next loadZones.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Static holder for the zones of the establishment in AppConfig.establishmentId. It builds the left
 * zone menu and the zone combo box from them.
 */
class ZoneManager {
    static int STATUS_OFF;
    static int STATUS_ON;
    static int STATUS_UNKNOWN;
    /**
     * Maps each zone id to its StatusLabel, sorted by id. It is null until the first loadZones,
     * which clears and refills the same map so that existing references see the new contents.
     */
    static Map<Integer, StatusLabel> zonesById;
    /**
     * The thread currently drawing a highlighted zone's tables, or null; the click handler
     * replaces it on each redraw.
     */
    static PaintTablesThread renderThread;
    /**
     * Keys are trimmed, lower-case zone names, so "salon" and "salón" both lead to the same
     * translation key.
     */
    private static final Map<String, String> zoneNameAliases;
    
    /*
     * Loads zones from DB
     */
    protected static void loadZones() {
        
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rst = null;
        try {
            // The existing map is reused instead of replaced, so earlier readers of zonesById see
            // the reload.
            if (ZoneManager.zonesById == null) {
                ZoneManager.zonesById = new TreeMap<>();
            }
            else {
                ZoneManager.zonesById.clear();
            }
            conn = Conexion.dataSource.getConnection();
            stmt = conn.prepareStatement("SELECT * FROM Zonas WHERE id_establecimiento = ? AND deleted_at IS NULL  ORDER BY id ");
            stmt.setInt(1, AppConfig.establishmentId);
            rst = stmt.executeQuery();
            while (rst.next()) {
                Color auxColor;
                try {
                    // An empty, null or unparseable colour falls back to white, so the row is
                    // still loaded.
                    auxColor = Color.decode(rst.getString("color"));
                }
                catch (Exception e) {
                    auxColor = Color.WHITE;
                }
                final int auxIndex = rst.getInt("id");
                // Each zone without tables stores its tariff id in AppConfig.tariffId. With several
                // such zones, the last one in id order wins.
                if (!rst.getBoolean("tiene_mesas")) {
                    AppConfig.tariffId = rst.getInt("id_tarifa");
                }
                rst.getTimestamp("deleted_at");
                ZoneManager.zonesById.put(auxIndex, new StatusLabel(auxIndex, rst.getInt("id_tarifa"), rst.getString("nombre"), auxColor, rst.getBoolean("tiene_mesas")));
            }
            rst.close();
            stmt.close();
            // The menu is repainted only when the whole query succeeded. An SQLException leaves
            // the map cleared or partly filled and the old buttons on screen.
            paintZoneMenu();
        }
        catch (SQLException e4) {
            e4.printStackTrace();
        }
        finally {
            Conexion.Cerrar(stmt, rst, null);
            Conexion.CerrarConnection(conn);
        }
    }
    
    /*
     * Inserta una zona en la Base de datos
     */
    protected static int insertZone(final StatusLabel statusLabel) {
        // The tariff comes from statusLabel.count and tiene_mesas is always 1. The method returns
        // SqlRunner's result cast to Integer, or 0 if anything throws, including a result that is
        // not an Integer.
        int result = 0;
        try {
            final String query = "INSERT INTO Zonas (id_establecimiento,id_tarifa,nombre,color,tiene_mesas) VALUES (?,?,?,?,?)";
            final String auxColor = UiUtils.toHexColor(statusLabel.color);
            result = (Integer) SqlRunner.execute(query, Arrays.asList(AppConfig.establishmentId, statusLabel.count, statusLabel.label, auxColor, 1));
            if (result > 0) {}
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /*
     * Elimina una zona en la Base de datos
     */
    protected static int deleteZone(final int index) {
        // Matches the zone by id only. A null result leaves 0, and a result that is not an Integer
        // throws inside the try, which also gives 0.
        int result = 0;
        try {
            final String query = "UPDATE Zonas SET deleted_at = CURRENT_TIMESTAMP WHERE id = ?";
            final Object results = SqlRunner.execute(query, Arrays.asList(index));
            if (results != null) {
                result = (int) results;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /*
     * Actualiza la zona (tarifa, nombre y color) en la base de datos
     */
    protected static int updateZone(final StatusLabel statusLabel, final int tariffId, final String newZoneName, final Color newColor) {
        // statusLabel supplies only the zone id; the tariff, name and colour come from the other
        // arguments, and statusLabel itself is not changed.
        int result = 0;
        try {
            final String query = "UPDATE Zonas SET id_tarifa = ?, nombre = ?, color = ? WHERE id = ?";
            final String hexColor = UiUtils.toHexColor(newColor);
            result = (Integer) SqlRunner.execute(query, Arrays.asList(tariffId, newZoneName, hexColor, statusLabel.index));
            if (result > 0) {}
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    protected static boolean hasTables(final int zoneId) {
        try {
            // Deleted tables (deleted_at set) no longer belong to the zone.
            final String query = "SELECT id FROM Mesas WHERE id_zona = ? AND deleted_at IS NULL";
            // Returns true only for a non-empty List. Any other result type, an empty list or an
            // exception gives false.
            final Object results = SqlRunner.execute(query, Arrays.asList(zoneId));
            if (!(results instanceof List)) {
                return false;
            }
            final List<?> arr = (List<?>)results;
            if (!arr.isEmpty()) {
                return true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
   
    /*
     * Cada una de las zonas genera un boton en el 
     * menu izquierdo y las que tienen mesas otro en el combobox de zonas
     */
    protected static void paintZoneMenu() {
        int currentY = 0;
        // With the layout set to null, each container panel is placed only by its setBounds call
        // further down.
        Interfaz.jPanelMenuZonas.removeAll();
        Interfaz.jPanelMenuZonas.setLayout(null);
        //Calculate button dimensions
        final Dimension panelSize = new Dimension(80, 70);
        // Collects the highlighted zones for the combo box; the capacity is only a presize hint.
        final List<StatusLabel> elementos = new ArrayList<>(Math.max(8, ZoneManager.zonesById.size()));
        for (final Map.Entry<Integer, StatusLabel> entry: ZoneManager.zonesById.entrySet()) {
            final StatusLabel zone = entry.getValue();
            final Dimension size = new Dimension(80, 70);
            final String zoneIndex = String.valueOf((zone != null) ? zone.index : -1);
            // A blank or all-space label is replaced by "no name" in the stored StatusLabel
            // itself, so the map keeps the substitute. This also makes sure the substrings below
            // never see an empty string.
            if (zone != null && (zone.label == null || zone.label.trim().isEmpty())) {

                zone.label = "no name";
            }
            // The first letter is upper-cased and the rest lower-cased, so "SALA norte" becomes
            // "Sala norte".
            final String capitalizeName = (zone != null) ? (zone.label.substring(0, 1).toUpperCase() + zone.label.substring(1).toLowerCase()) : "TPV";
            String caption = (zone != null) ? resolveZoneName(zone.label) : "TPV";
            // A known alias shows its translation. If resolveZoneName returns the label unchanged,
            // the capitalised form is shown instead. Example: "PATIO" has no alias and appears as
            // "Patio".
            if (zone != null && caption.equals(zone.label)) {
                caption = capitalizeName;
            }
            
                    
            // Creates the button
            final JLabel button = new JLabel();
            button.setText(caption);
            button.setName(zoneIndex);
            button.setPreferredSize(size);
            button.setSize(size);
            button.setFont(new Font("Tahoma",1,11));
            // The Tahoma font set just before is replaced straight away by the font from
            // UiStyles.getRobotoFont.
            button.setFont(UiStyles.getRobotoFont(Font.PLAIN, button));
            button.setForeground(new Color(255, 255, 255));
            button.setHorizontalAlignment(SwingConstants.CENTER);
            button.setHorizontalTextPosition(SwingConstants.CENTER);
            // This is the default icon. The zone branch below replaces it for names containing
            // terraza, salon or barra.
            button.setIcon(new ImageIcon(ZoneManager.class.getResource("/imagenes/icono_tpv.png")));
            button.setVerticalTextPosition(SwingConstants.BOTTOM);
                                    
            //Executed when click on the button
            if (zone == null) { //It is tpv
                button.addMouseListener(new MouseAdapter() {
                    @Override
                    public final void mousePressed(final MouseEvent ev) {
                        if (button.isEnabled()) {
                            ComandaManager.clearComanda();
                            ComandaManager.updateCobrarButton(true);
                            final Component origen = ev.getComponent();
                            // The id is parsed from the parent's name, not the label's. The parent
                            // is the container panel built below, which is given the same
                            // zoneIndex string.
                            final int zoneId = Integer.valueOf(origen.getParent().getName());
                            UiUtils.selectZone(zoneId);
                        }
                        Interfaz.jPanelContenedorCambiarComensales.setVisible(false);
                        Interfaz.jPanelDesocuparMesa.setVisible(false);
                        Interfaz.jPanelDividirComanda.setVisible(false);
                    }
                });
            }
            else {
            
                // Matches are substrings of the lower-cased raw label, checked in this order, so
                // "barra salon" gets the salon icon. "salón" with an accent matches none of them
                // and keeps the default icon.
                final String autoName = zone.label.toLowerCase();
                if (autoName.contains("terraza")) {
                    button.setIcon(new ImageIcon(ZoneManager.class.getResource("/imagenes/icono_terraza.png")));
                }
                else if (autoName.contains("salon")) {
                    button.setIcon(new ImageIcon(ZoneManager.class.getResource("/imagenes/icono_salon.png")));
                }
                else if (autoName.contains("barra")) {
                    button.setIcon(new ImageIcon(ZoneManager.class.getResource("/imagenes/icono_barra.png")));
                }
                    
                // Highlighted zones draw their tables through PaintTablesThread and are also
                // listed in the combo box.
                if (zone.highlighted) {
                    button.addMouseListener(new MouseAdapter() {
                        @Override
                        public final void mousePressed(final MouseEvent ev) {
                            if (button.isEnabled()) {
                                ComandaManager.clearComanda();
                                Interfaz.jDialogUtilidad.setVisible(false);
                                if (InterfazMesas.jPanelTop.isVisible()) {
                                    InterfazMesas.jPanelTop.setVisible(false);
                                }
                                if (Interfaz.jPanelTPV.isShowing()) {
                                    Interfaz.jTabbedPaneMenu.setSelectedComponent(Interfaz.jPanelMesa);
                                }
                                final Component origen = ev.getComponent();
                                final int zoneId = Integer.valueOf(origen.getParent().getName());
                                // Redraws only when the clicked zone differs from
                                // AppConfig.selectedZoneId, or when AppConfig.repaintZone is set.
                                // Clearing repaintZone afterwards makes a repeated click on the same
                                // zone do nothing.
                                if (AppConfig.selectedZoneId != zoneId || AppConfig.repaintZone) {
                                    // The panel's size bounds are reset so the new drawing can
                                    // measure them again.
                                    InterfazMesas.heightMax = 0;
                                    InterfazMesas.widthMax = 0;
                                    try {
                                        InterfazMesas.jPanelA4.removeAll();
                                        if (ZoneManager.renderThread != null) {
                                            try {
                                                // The stop flag is set before the interrupt, and the
                                                // handler then waits on the event thread for the old
                                                // thread to end before dropping it.
                                                InterfazMesas.interrumpido = true;
                                                ZoneManager.renderThread.interrupt();
                                                ZoneManager.renderThread.join();
                                            }
                                            catch (Exception e) {
                                                Logger.getLogger(ZoneManager.class.getName()).log(Level.SEVERE, null, e);
                                            }
                                            ZoneManager.renderThread = null;
                                        }
                                    }
                                    catch (Exception ex) {}
                                    // The stop flag was set to end the previous thread, so it is
                                    // cleared before the replacement starts.
                                    InterfazMesas.interrumpido = false;
                                    (ZoneManager.renderThread = new PaintTablesThread(zoneId)).start();
                                    final Component origen2 = ev.getComponent();
                                    final int zoneId2 = Integer.valueOf(origen2.getParent().getName());
                                    UiUtils.selectZone(zoneId2);
                                    AppConfig.repaintZone = false;
                                }
                                // The table-action panels are shown after every enabled click,
                                // whether or not a redraw took place.
                                Interfaz.jPanelContenedorCambiarComensales.setVisible(true);
                                Interfaz.jPanelDividirComanda.setVisible(true);
                                Interfaz.jPanelDesocuparMesa.setVisible(true);
                            }
                        }
                    });
                }
                else {
                    button.addMouseListener(new MouseAdapter() {
                        @Override
                        public final void mousePressed(final MouseEvent ev) {
                            if (button.isEnabled()) {
                                // This raises the stop flag but does not join or clear
                                // renderThread, and the table-action panel for changing diners is
                                // hidden.
                                InterfazMesas.interrumpido = true;
                                Interfaz.jPanelContenedorCambiarComensales.setVisible(false);
                                ComandaManager.clearComanda();
                                Interfaz.jDialogUtilidad.setVisible(false);
                                if (InterfazMesas.jPanelTop.isVisible()) {
                                    InterfazMesas.jPanelTop.setVisible(false);
                                }
                                if (Interfaz.jPanelTPV.isShowing()) {
                                    Interfaz.jTabbedPaneMenu.setSelectedComponent(Interfaz.jPanelMesa);
                                }
                                final Component origen = ev.getComponent();
                                final int zoneId = Integer.valueOf(origen.getParent().getName());
                                if (AppConfig.selectedZoneId != zoneId || AppConfig.repaintZone) {
                                    InterfazMesas.jPanelA4.removeAll();
                                    UiUtils.selectZone(zoneId);
                                    AppConfig.repaintZone = false;
                                    // Table 0 is loaded only when the zone actually changed or a
                                    // redraw was forced.
                                    ComandaManager.loadTable(0);
                                }
                            }
                        }
                    });
                }
            }
            final JPanel containerPanel = new JPanel();
            containerPanel.setLayout(new BorderLayout());
            containerPanel.setBackground(UiStyles.hoverColor);
            containerPanel.setName(zoneIndex);
            containerPanel.setPreferredSize(size);
            containerPanel.setSize(size);
            containerPanel.setOpaque(true);
            containerPanel.add(button, BorderLayout.CENTER);
            // Panels are stacked 70 px apart starting at y=0. With four zones, currentY ends at
            // 280, which becomes the menu panel's preferred and minimum height.
            containerPanel.setBounds(1, currentY, panelSize.width, panelSize.height);
            Interfaz.jPanelMenuZonas.add(containerPanel);
            currentY += panelSize.height;
            if (zone.highlighted) {
                elementos.add(zone);
            }
        }
        Interfaz.jPanelMenuZonas.setPreferredSize(new Dimension(panelSize.width, currentY));
        Interfaz.jPanelMenuZonas.setMinimumSize(new Dimension(panelSize.width, currentY));
        Interfaz.jPanelMenuZonas.revalidate();
        Interfaz.jPanelMenuZonas.repaint();
        // AppConfig.selectedZoneId is passed as the zone to mark as selected.
        UiUtils.highlightZoneButtons(Interfaz.jPanelMenuZonas, AppConfig.selectedZoneId);
        UiUtils.refreshTpvButton(AppConfig.selectedZoneId);
        // A fresh model selects its first zone, so the previous combo selection is not carried
        // over.
        InterfazMesas.jComboBoxZonas.setModel(new DefaultComboBoxModel<>(elementos.toArray(new StatusLabel[0])));
    }
    
    /*
     * Update tariff associated to a zone
     */
    protected static boolean setZoneRate(final StatusLabel zone, final int rate) {
        // Unlike updateZone, this also stores the rate in the in-memory zone's count and puts it
        // back into zonesById. Both happen only after executeUpdate succeeds. The zone is matched
        // by id only.
        boolean status = false;
        Connection connection = null;
        PreparedStatement ps = null;
        try {
            connection = Conexion.dataSource.getConnection();
            final String query = "UPDATE Zonas SET id_tarifa = ? WHERE id = ?";
            ps = connection.prepareStatement(query);
            ps.setInt(1, rate);
            ps.setInt(2, zone.index);
            ps.executeUpdate();
            ps.close();
            status = true;
            zone.count = rate;
            ZoneManager.zonesById.put(zone.index, zone);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            Conexion.Cerrar(ps, null, null);
            Conexion.CerrarConnection(connection);
        }
        return status;
    }
    
    /**
     * Unlike loadZones, this includes soft-deleted zones and returns raw names in id order. An
     * SQLException returns whatever names were read so far.
     */
    static List<String> loadZoneNames() {
        final List<String> result = new ArrayList<String>();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rst = null;
        try {
            conn = Conexion.dataSource.getConnection();
            stmt = conn.prepareStatement("SELECT * FROM Zonas WHERE id_establecimiento = ? ORDER BY id ");
            stmt.setInt(1, AppConfig.establishmentId);
            rst = stmt.executeQuery();
            while (rst.next()) {
                result.add(rst.getString("nombre"));
            }
            rst.close();
            stmt.close();
        }
        catch (SQLException e4) {
            e4.printStackTrace();
        }
        finally {
            Conexion.Cerrar(stmt, rst, null);
            Conexion.CerrarConnection(conn);
        }
        return result;
    }
    
    static {
        ZoneManager.STATUS_OFF = 0;
        ZoneManager.STATUS_ON = 1;
        ZoneManager.STATUS_UNKNOWN = -1;
        ZoneManager.zonesById = null;
        ZoneManager.renderThread = null;
        (zoneNameAliases = new HashMap<String, String>()).put("barra", "Zona_Barra");
        ZoneManager.zoneNameAliases.put("salon", "Zona_Salon");
        ZoneManager.zoneNameAliases.put("salón", "Zona_Salon");
        ZoneManager.zoneNameAliases.put("terraza", "Zona_Terraza");
    }
    
    /**
     * Draws one zone's tables outside the event thread. tableId holds the zone id passed in by the
     * click handler. An exception is printed and ends the thread.
     */
    static final class PaintTablesThread extends Thread
    {
        private final int tableId;
        
        private PaintTablesThread(final int tableId) {
            this.tableId = tableId;
        }
        
        @Override
        public final void run() {
            try {
                // The table panel is cleared again from this thread before PintarMesas draws into
                // it.
                InterfazMesas.jPanelA4.removeAll();
                InterfazMesas.PintarMesas(true, this.tableId);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null or empty input as it is. Otherwise the name is trimmed and lower-cased for the
     * lookup, so " Barra " finds "barra" and calls AppConfig.translate with Zona_Barra and the raw
     * text as the second argument. A name with no alias comes back unchanged.
     */
    static String resolveZoneName(final String raw) {
        if (raw == null || raw.isEmpty()) {
            return raw;
        }
        final String key = raw.trim().toLowerCase();
        final String mapped = ZoneManager.zoneNameAliases.get(key);
        if (mapped != null) {
            return AppConfig.translate(mapped, raw);
        }
        return raw;
    }
}
