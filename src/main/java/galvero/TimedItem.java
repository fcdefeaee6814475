/*
 * A plain holder of an id, a name and a timestamp whose toString returns only the name, so list
 * and combo views show the name.
 */
package galvero;

import java.sql.Timestamp;

final class TimedItem {
    int id;
    String name;
    Timestamp timestamp;

    @Override
    public final String toString() {
        return name;
    }

    public TimedItem() {
    }

    public TimedItem(int id, String name, Timestamp timestamp) {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
    }
}
