/*
 * Holds one product line of an order, mirroring a ComandasProductos row. Its fields are set
 * through the constructors or directly, since the class declares no methods.
 */
package galvero;

import java.sql.Timestamp;
import java.util.Date;

class ComandaProducto {

   int id;
   int establishmentId;
   int comandaId;
   int priceId;
   int tariffId;
   double cost;
   Timestamp createdAt;
   String notes;
   Date date;

   public ComandaProducto() {
   }

   /**
    * The short form leaves priceId at 0 and the timestamp, notes and date null.
    */
   public ComandaProducto(int id, int establishmentId, int comandaId, int tarifaId, double cost) {
      this.id = id;
      this.establishmentId = establishmentId;
      this.comandaId = comandaId;
      this.tariffId = tarifaId;
      this.cost = cost;
   }

   public ComandaProducto
      (int id, int establishmentId, int comandaId, int priceId, int tariffId, double cost, Timestamp createdAt, String notes, Date date) {
      this.id = id;
      this.establishmentId = establishmentId;
      this.comandaId = comandaId;
      this.priceId = priceId;
      this.tariffId = tariffId;
      this.cost = cost;
      this.createdAt = createdAt;
      this.notes = notes;
      this.date = date;
   }
}
