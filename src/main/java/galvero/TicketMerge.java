/*
 * Holds six values, each set once by the constructor in the order of its parameters; the class has
 * no behaviour of its own.
 */
package galvero;

/**
 * One line of the sales summary PDF (PanelResumenVentas1): order id, description, date text,
 * quantity, unit price and line total.
 */
final class TicketMerge {

    int id;
    String name;
    String code;
    int sortOrder;
    double ratio;
    double offset;

    TicketMerge(int id, String name, String code, int sortOrder, double ratio, double offset) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.sortOrder = sortOrder;
        this.ratio = ratio;
        this.offset = offset;
    }
}
