/*
 * Holder for one Precios row: its id, product, format, rate and amount, with deletedAt null while
 * the price is live, as the PriceDao finders test.
 */
package galvero;

final class PriceRecord {

    int id;
    int productId;
    int formatId;
    int rateId;
    double price;
    java.sql.Timestamp deletedAt;

    public PriceRecord() {
    }

    public PriceRecord(
            int id,
            int productId,
            int formatId,
            int rateId,
            double price,
            java.sql.Timestamp deletedAt
    ) {
        this.id = id;
        this.productId = productId;
        this.formatId = formatId;
        this.rateId = rateId;
        this.price = price;
        this.deletedAt = deletedAt;
    }

}
