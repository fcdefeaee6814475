package galvero;

public class DividirComandaProductos {
    int quantity;
    double price;
    String productName;

    public DividirComandaProductos() {
    }

    public DividirComandaProductos(int quantity, double price, String productName) {
        this.quantity = quantity;
        this.price = price;
        this.productName = productName;
    }
}
