/*
 * Holds one article's catalogue data (ids, name, colour, base price, stock, printer, soft-delete
 * time) and its display state, and builds the fixed-size PanelArticulo that shows it. The prices
 * list starts empty and is filled by callers.
 */
package galvero;

class ArticleItem {

    int id;
    String name;
    int categoryId;
    java.awt.Color color;
    boolean active;
    double basePrice;
    int sortOrder;
    int stock;
    int printerId;
    java.util.List<PriceRecord> prices = new java.util.ArrayList<>();
    java.sql.Timestamp deletedAt;

    // Atributos personalizados.
    private java.awt.Dimension panelSize = new java.awt.Dimension(270, 45);
    PanelArticulo articlePanel;
    boolean selected;
    int minStock;
    int maxStock;

    public ArticleItem() {
    }

    public ArticleItem(
            int id,
            String name,
            int categoryId,
            java.awt.Color color,
            boolean active,
            double basePrice,
            int sortOrder,
            int stock,
            int printerId,
            java.sql.Timestamp deletedAt
    ) {
        this.id = id;
        this.name = name;
        this.categoryId = categoryId;
        this.color = color;
        this.active = active;
        this.basePrice = basePrice;
        this.sortOrder = sortOrder;
        this.stock = stock;
        this.printerId = printerId;
        this.deletedAt = deletedAt;
    }

    /**
     * Builds the panel from the given item, which need not be this one, and places it at the
     * parent's origin with the 270 by 45 size. Calling it again replaces the previous panel.
     */
    public final void buildPanel(ArticleItem item) {
        this.articlePanel = new PanelArticulo(item);
        articlePanel.setBounds(0, 0, panelSize.width, panelSize.height);
    }

}
