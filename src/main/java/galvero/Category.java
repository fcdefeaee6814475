/*
 * Holds one category row: its id, name, image id, colour, parent id, sort position (order) and
 * deletion timestamp, plus the ids of its linked products. Only the full constructor increments
 * categoryCount; the no-argument one leaves it unchanged.
 */
package galvero;

import java.awt.Color;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

class Category {
    int id;
    String name;
    int imageId;
    Color color;
    int parentId;
    int order;
    /**
     * Both constructors start this as an empty list, and CategoryManager then replaces it with the
     * ids returned by ProductDao.getProductIdsByCategory.
     */
    List<Integer> linkedIds;
    Timestamp deletedAt;
    private static int categoryCount;
    
    public Category() {
        this.linkedIds = new ArrayList<Integer>();
    }
    
    public Category(final int id, final String name, final int imageId, final Color color, final int parentId, final int order, final Timestamp deletedAt) {
        this.linkedIds = new ArrayList<Integer>();
        this.id = id;
        this.name = name;
        this.imageId = imageId;
        this.color = color;
        this.order = order;
        this.parentId = parentId;
        this.deletedAt = deletedAt;
        ++Category.categoryCount;
    }
    
    static {
        Category.categoryCount = 0;
    }
}
