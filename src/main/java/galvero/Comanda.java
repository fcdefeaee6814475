/*
 * Models one restaurant order and writes its product lines to the ComandasProductos table. An
 * order can be built from explicit values, as a new unsaved order, or from a database row map
 * keyed by Spanish column names. The static insert routine loops over a price-id-to-cost map. For
 * each entry it looks up a waiter in the parallel lists held by ComandaManager, then inserts one
 * row on its own pooled connection, closing it before the next entry.
 */
package galvero;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

class Comanda {

   int id;
   int sessionId;
   Date date;
   int tableId;
   double cost;
   /**
    * Read from the "pagada" key; a new order starts at 0.
    */
   int paid;  // boolean  de si está pagada o no
   int diners;
   int childDiners;
   /**
    * Set to -1 for a new unsaved order and to 0 when built from a map.
    */
   double balance;
   double tip;
   double total;

   /**
    * Starts null rather than empty, so callers must check before iterating.
    */
   ArrayList<ComandaProducto> lines = null; // Líneas de productos de la comanda

   Comanda() {
   }

   Comanda(int id, int sessionId, Date date, int tableId, double cost, int paid, int diners, int childDiners) {
      this.id = id;
      this.sessionId = sessionId;
      this.date = date;
      this.tableId = tableId;
      this.cost = cost;
      this.paid = paid;
      this.diners = diners;
      this.childDiners = childDiners;
   }

   /**
    * Builds an order not yet stored: no table (0) and unpaid.
    */
   Comanda(int sessionId, Date date, double cost, int diners, int childDiners) {
      this.id = -1; // Quiere decir que no está insertado en la base de datos
      this.sessionId = sessionId;
      this.date = date;
      this.tableId = 0;
      this.cost = cost;
      this.paid = 0; // No paga por defecto
      this.diners = diners;
      this.childDiners = childDiners;
      this.balance = -1;
   }

   /**
    * Missing keys fall back to 0, 0.0 or null. id_mesa and coste go through toString, so a numeric
    * or text value parses, e.g. "12" gives 12. Other keys are cast directly and must already hold
    * Integer or Date values.
    */
   Comanda(Map<String, Object> mapaComanda) {
      this.id = mapaComanda.containsKey("id") ? (int) mapaComanda.get("id") : 0;

      if (mapaComanda.containsKey("id_establecimiento")) {
         int idEstablecimiento = (int) mapaComanda.get("id_establecimiento");
      }

      this.sessionId = mapaComanda.containsKey("id_sesion_caja") ? (int) mapaComanda.get("id_sesion_caja") : 0;
      this.date = mapaComanda.containsKey("fecha") ? (Date) mapaComanda.get("fecha") : null;
      this.tableId = mapaComanda.containsKey("id_mesa") && mapaComanda.get("id_mesa") != null
              ? Integer.parseInt(mapaComanda.get("id_mesa").toString())
              : 0;
      this.cost = mapaComanda.containsKey("coste") && mapaComanda.get("coste") != null
              ? Double.parseDouble(mapaComanda.get("coste").toString())
              : 0.0;
      this.paid = mapaComanda.containsKey("pagada") ? (int) mapaComanda.get("pagada") : 0;
      // A null comensales value also yields 0; pagada and comensales_ninios have no such null
      // check.
      this.diners = mapaComanda.containsKey("comensales") && mapaComanda.get("comensales") != null
              ? (int) mapaComanda.get("comensales")
              : 0;
      this.childDiners = mapaComanda.containsKey("comensales_ninios") ? (int) mapaComanda.get("comensales_ninios") : 0;

      if (mapaComanda.containsKey("created_at")) {
         mapaComanda.get("created_at");
      }

      // Tip and total always start at zero for a loaded order.
      this.balance = 0;
      this.tip = 0;
      this.total = 0;
   }

   /**
    * quantities must hold every key in costs. Otherwise unboxing fails, the exception is printed
    * and that line is skipped. Example: costs {7=3.5}, quantities {7=2.0} inserts one row with
    * id_precio 7, cantidad 2.0, coste 3.5.
    */
   static void insertProductLines(int idCommand, Map<Integer, Double> costs, Map<Integer, Double> quantities) {
      Connection conn = null;
      PreparedStatement ps = null;
      // Starts at 1 and is overwritten only when the product lookup finds a match.
      int waitressId = 1;

      for (Map.Entry<Integer, Double> pair : costs.entrySet()) {
         // productIds and waiterIds are parallel lists; index i pairs a product with its waiter.
         for (int i = 0; i < ComandaManager.productIds.size(); i++) {
            if (Objects.equals(pair.getKey(), ComandaManager.productIds.get(i))) {
               waitressId = ComandaManager.waiterIds.get(i);
               break;
            }
         }

         try {
            conn = Conexion.dataSource.getConnection();
            // A null id lets the database assign the key; created_at takes the server time.
            ps = conn.prepareStatement("Insert into ComandasProductos (id, id_establecimiento, id_comanda, id_precio, id_tarifa, id_camarero, cantidad, coste, invitacion, descuento, created_at, updated_at, deleted_at) VALUES (null, ?, ?, ?, ?, ?, ?, ?, ? ,? , NOW(), null, null)");
            ps.setInt(1, AppConfig.establishmentId);
            ps.setInt(2, idCommand);
            ps.setInt(3, pair.getKey());
            ps.setInt(4, AppConfig.tariffId);
            ps.setInt(5, waitressId);
            ps.setDouble(6, quantities.get(pair.getKey()));
            ps.setDouble(7, costs.get(pair.getKey()));
            // Each line is stored with no invitation (0) and no discount (0).
            ps.setInt(8, 0);
            ps.setDouble(9, 0);
            ps.executeUpdate();
            ps.close();
         } catch (Exception ee) {
            ee.printStackTrace();
         } finally {
            // Closing in finally releases each connection even when the insert throws.
            Conexion.Cerrar(ps, null, null);
            Conexion.CerrarConnection(conn);
         }
      }
   }
}
