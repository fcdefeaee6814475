/*
 * Plain value object holding a product's code, price and name, in fields visible to the package.
 */
package galvero;

public class DividirComandaProductos {
    int codigo;
    double precio;
    String nombre;

    public DividirComandaProductos() {
    }

    public DividirComandaProductos(int codigo, double precio, String nombre) {
        this.codigo = codigo;
        this.precio = precio;
        this.nombre = nombre;
    }
}
