/*
 * Plain mutable record of per-product figures; the positional constructor maps its parameters in
 * order onto productId, quantity, count, price, discount, total and taxType.
 */
package galvero;

class DailyTotals {

    int productId;
    int quantity;
    int count;
    double price;
    double discount;
    double total;
    int taxType;

    public DailyTotals() {
    }

    public DailyTotals(int idArticulo, int unidades, int numVentas, double precio, double descuento, double neto, int iva) {
        this.productId = idArticulo;
        this.quantity = unidades;
        this.count = numVentas;
        this.price = precio;
        this.discount = descuento;
        this.total = neto;
        this.taxType = iva;
    }
}
