/*
 * Plain value holder whose package-level fields are set only by its constructor; nothing here
 * checks the date text or the counts.
 */
package galvero;

/**
 * Units sold on one day (ProductDao.unitsSoldByDate): the day as yyyy-MM-dd, the units and the
 * number of distinct tickets they belong to.
 */
final class MenuOption {

    String fecha;
    int cantidad;
    int totalComandas;

    MenuOption(String fecha, int cantidad, int totalComandas) {
        this.fecha = fecha;
        this.cantidad = cantidad;
        this.totalComandas = totalComandas;
    }
}
