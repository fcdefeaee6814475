/*
 * Polls a shared Sincronizacion table with a java.util.Timer and refreshes the Swing table and
 * order views when this establishment's orders were changed. insertSincronizacion records a change
 * by inserting a row per order, or touching it. cleanSincronizacion deletes rows older than a
 * number of days, and each timer task runs it once with 2 days before its first check.
 * AppConfig.lastSync is the shared reference point. The task compares row timestamps with it minus
 * two hours, and moves it to now after a pass that found matches. closeSync stops the timer, and
 * restartSync replaces timer and task while keeping the same delay and period.
 */
package galvero;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

public class SyncThread {
    private Timer timer;
    private TimerTask syncTask;

    private int initialDelay;
    private int period;

    public SyncThread(int initialDelay, int period) {
        this.initialDelay = initialDelay;
        this.period = period;
        // new Timer() runs its tasks on one non-daemon background thread, so the task never runs
        // on the Swing event thread.
        this.timer = new Timer();

        createSyncTask();

        // Both values are in milliseconds. At a fixed rate, late runs are caught up rather than
        // skipped.
        this.timer.scheduleAtFixedRate(syncTask, this.initialDelay, this.period);
    }

    /**
     * A fresh TimerTask is needed for each schedule, because a Timer refuses a task that was
     * already scheduled or cancelled.
     */
    private void createSyncTask() {
        this.syncTask = new TimerTask() {
            private String lastQuery = "";
            // Belongs to the task instance, so every task created by restartSync runs the cleanup
            // again on its first due pass.
            private boolean cleanedUp = false;

            @Override
            public final void run() {
                // A NullPointerException anywhere in the run, such as before the frame or panels
                // exist, ends only that run silently. The timer tries again next period.
                try {
                    // Does nothing, not even cleanup, while the main window is off screen.
                    if (!GalveRo.mainFrame.isShowing())
                        return;

                    if (!this.cleanedUp) {
                        SyncThread.cleanSincronizacion(2);
                        this.cleanedUp = true;
                    }

                    System.out.println("-->: " + isSyncDue(AppConfig.selectedZoneId, ComandaManager.currentComandaId, InterfazMesas.jPanelA4.isShowing()));
                    // isSyncDue is evaluated a second time here, so the printed value and this
                    // test can differ if the shared state changes in between.
                    if (isSyncDue(AppConfig.selectedZoneId, ComandaManager.currentComandaId, InterfazMesas.jPanelA4.isShowing())) {
                        Connection con = null;
                        PreparedStatement ps = null;
                        ResultSet rs = null;

                        boolean updated = false;

                        try {
                            // The S.id > 0 condition keeps only orders that have a Sincronizacion
                            // row. Rows come newest sync day first.
                            this.lastQuery =
                                    " SELECT C.id, S.created_at as sync_created_at, S.updated_at as sync_updated_at, S.id as id_sync, C.id_mesa, C.pagada, C.comensales, C.comensales_ninios, C.coste FROM Comandas C " +
                                            " LEFT JOIN Sincronizacion S ON S.comanda = C.id " +
                                            " WHERE C.id_establecimiento = ? " +
                                            " AND S.id > 0 AND S.deleted_at IS NULL AND C.deleted_at IS NULL " +
                                            " ORDER BY DATE(sync_created_at) DESC";

                            con = Conexion.dataSource.getConnection();
                            ps = con.prepareStatement(this.lastQuery);
                            // The same AppConfig.establishmentId value is used to filter the insert and
                            // the clean queries.
                            ps.setInt(1, AppConfig.establishmentId);

                            rs = ps.executeQuery();
                            while (rs.next()) {
                                int comanda = rs.getInt("id");
                                int sync_id = rs.getInt("id_sync");
                                Timestamp sync_created_at = rs.getTimestamp("sync_created_at");
                                Timestamp sync_updated_at = rs.getTimestamp("sync_updated_at");
                                // 2 h is 7,200,000 ms.
                                final long TWO_HOURS = 2 * 60 * 60 * 1000;
                                // A missing updated_at becomes the epoch, so it can never count as
                                // recent.
                                if (sync_updated_at == null)
                                    sync_updated_at = new Timestamp(0);
                                long created_at_time = 0;
                                // last local sync time, moved two hours back
                                if (AppConfig.lastSync != null)
                                    created_at_time = AppConfig.lastSync.getTime() - TWO_HOURS;

                                // no se ejecuta si no se ha realizado ninguna modificación en la tabla, o las modificaciones realizadas por mí (esta aplicación del TPV(esta caja), ya han sido realizadas/sincronizadas.
                                if (AppConfig.lastSync == null || (created_at_time - sync_created_at.getTime()) < 0 || (created_at_time - sync_updated_at.getTime()) < 0) {
                                    // Reached when there was no earlier pass or either timestamp
                                    // is later than lastSync minus two hours. For example,
                                    // lastSync 12:00 gives 10:00, so a row updated at 10:30
                                    // matches, while a row created at 09:00 and never updated does
                                    // not.
                                    updated = true;

                                    int id_mesa = rs.getInt("id_mesa");
                                    int comensales = rs.getInt("comensales");
                                    int comensales_ninios = rs.getInt("comensales_ninios");
                                    // Copies into locals that do not change, so the lambda below
                                    // can capture them.
                                    int finalComensales = comensales;
                                    int finalId_mesa = id_mesa;
                                    int finalComanda = comanda;
                                    // On the event thread, as every other change of the tables and the open order,
                                    // which also decides there whether the bar shows
                                    SwingUtilities.invokeLater(() -> {
                                        // Runs once for each matching row, not once per pass.
                                        MesaDao.loadLabels();
                                        CustomComponent.actualizarComensalesCustomComponent(finalId_mesa, finalComensales, comensales_ninios);

                                        // Actualizar panelComanda while the sale screen shows the products, writing nothing;
                                        // not from a row read before the order moved to the table open here, with the diners stored now
                                        if (finalComanda == ComandaManager.currentComandaId && finalId_mesa == AppConfig.selectedTableId && !isBarraSection(AppConfig.selectedZoneId)
                                                && Interfaz.jPanelTPV.isShowing() && !Interfaz.jPanelCobrar.isShowing()) {
                                            // The table number falls back to 0 when the table is
                                            // not in MesaDao.mesasById. The diner counts are read
                                            // again through ComandaManager rather than taken from
                                            // this row.
                                            ComandaManager.showComandaHeader(finalComanda, MesaDao.mesasById != null && MesaDao.mesasById.containsKey(finalId_mesa) ? MesaDao.mesasById.get(finalId_mesa).numero : 0, ComandaManager.getComensales(finalComanda), ComandaManager.getComensalesNinios(finalComanda));
                                            ComandaManager.loadComandaLines(finalComanda);
                                            ComandaManager.refreshComandaPanel();
                                        }
                                    });
                                }
                            }
                            if (updated) {
                                // Once a pass: repintar mesas, not under the layout editor, or reload the bar
                                // while its sale screen is hidden. Failures are only printed.
                                SwingUtilities.invokeLater(() -> {
                                    try {
                                        boolean barra = isBarraSection(AppConfig.selectedZoneId);
                                        if (!barra && InterfazMesas.jPanelA4.isShowing() && !InterfazMesas.jCheckBoxModoEdicion.isSelected()) {
                                            InterfazMesas.PintarMesas(true, AppConfig.selectedZoneId);
                                        } else if (barra && !Interfaz.jPanelTPV.isShowing()) {
                                            ComandaManager.loadTable(0);
                                        }
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }
                                });
                            }
                            rs.close();
                            ps.close();
                        } catch (Exception err) {
                            err.printStackTrace();
                        } finally {
                            // In finally, so lastSync moves to now whenever a row matched, even if
                            // a later step failed. Since the next threshold is now minus two
                            // hours, a row touched within the last two hours matches again on each
                            // pass until it ages past that window.
                            if (updated) AppConfig.lastSync = new Date();
                            Conexion.Cerrar(ps, rs, null);
                            Conexion.CerrarConnection(con);
                        }
                    }
                } catch (NullPointerException ignored) {}
            }
        };
    }

    private static boolean isSyncDue(int zoneId, int comandaId, boolean isA4ZoneShowing) {
        // True when the A4 zone shows, the zone id is 0 or more, or an order is open. For example,
        // zone -1, order 0 and A4 hidden gives false.
        return isA4ZoneShowing || (zoneId >= 0 || comandaId > 0);
    }

    /**
     * -1 returns false without a lookup. Any other value looks up the zone for AppConfig.selectedZoneId
     * and matches "barra" in any case.
     */
    private static boolean isBarraSection(int seccion) {
        if (seccion == -1)
            return false;
        return ZoneManager.zonesById.get(AppConfig.selectedZoneId).label.toLowerCase().contains("barra");
    }

    public void closeSync() {
        // cancel lets a task that is already running finish, and purge drops the cancelled entries
        // from the queue.
        this.timer.cancel();
        this.timer.purge();
    }

    public void restartSync() {
        // A cancelled Timer cannot schedule again, so a new Timer and a new task are built.
        this.timer.cancel();
        this.timer = new Timer();
        createSyncTask();
        this.timer.scheduleAtFixedRate(syncTask, this.initialDelay, this.period);
    }

    public static void insertSincronizacion(int comandaId) {
        Connection con = null;
        PreparedStatement ps = null;

        try {
            con = Conexion.dataSource.getConnection();
            // When the insert hits an existing unique key, the row keeps its created_at and only
            // updated_at is set to the current time. That refreshed updated_at is what the timer
            // task compares with lastSync.
            String ps_query = "INSERT INTO Sincronizacion (id_establecimiento, comanda, created_at) VALUES (?, ?, NOW())" +
                    " ON DUPLICATE KEY UPDATE updated_at=NOW()";
            ps = con.prepareStatement(ps_query);

            ps.setInt(1, AppConfig.establishmentId);
            ps.setInt(2, comandaId); // Comanda
            ps.executeUpdate();
            ps.close();
        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            Conexion.CerrarConnection(con);
            Conexion.Cerrar(ps);
        }
    }

    public static void cleanSincronizacion(int oldest) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            con = Conexion.dataSource.getConnection();
            String ps_query = "SELECT id, created_at, updated_at FROM Sincronizacion WHERE id_establecimiento=?";
            ps = con.prepareStatement(ps_query);

            ps.setInt(1, AppConfig.establishmentId);

            rs = ps.executeQuery();
            long nowUnixTime = (new Date()).getTime();
            // Despite the name, this converts a number of days to milliseconds, so 2 gives
            // 172,800,000.
            long oldestSyncToStoreUnixTime = millisToDays(oldest);
            while (rs.next()) {
                long createdAtUnixTime = rs.getDate("created_at").getTime();
                Date updatedAtDate = rs.getDate("updated_at");
                // A missing updated_at counts as updated now, so its age is 0 and the created_at
                // test below decides instead.
                long updatedAtUnixTime = nowUnixTime;
                int reg = rs.getInt("id");
                if (updatedAtDate != null)
                    updatedAtUnixTime = updatedAtDate.getTime();

                // Goes on to the delete when the updated age reaches the limit, or when updated_at
                // was missing and the created age reaches it. With 2 days, a row updated 3 days
                // ago is deleted. A never-updated row created 1 day ago is kept, and one created 3
                // days ago is deleted.
                if (!((nowUnixTime - updatedAtUnixTime) >= oldestSyncToStoreUnixTime) &&
                        !((nowUnixTime - updatedAtUnixTime) == 0 && (nowUnixTime - createdAtUnixTime) >= oldestSyncToStoreUnixTime))
                    continue;

                Connection con2 = null;
                PreparedStatement ps2 = null;

                try {
                    final int finalReg = reg;
                    // Each delete opens its own connection and closes it in finally, while the
                    // result set on con stays open for the rest of the loop.
                    con2 = Conexion.dataSource.getConnection();
                    String ps_query2 = "DELETE FROM Sincronizacion WHERE id_establecimiento = ? AND id = ?";
                    ps2 = con2.prepareStatement(ps_query2);

                    ps2.setInt(1, AppConfig.establishmentId);
                    ps2.setInt(2, finalReg); // Registro a eliminar

                    ps2.executeUpdate();
                    ps2.close();
                } catch (Exception err) {
                    err.printStackTrace();
                } finally {
                    Conexion.CerrarConnection(con2);
                }
            }
            rs.close();
            ps.close();
        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            Conexion.CerrarConnection(con);
        }
    }

    protected static long millisToDays(int days) {
        // The cast comes before the multiplication, because in int arithmetic 25 days
        // (2,160,000,000 ms) would overflow.
        return (long) days * 24 * 3600 * 1000;
    }
}
