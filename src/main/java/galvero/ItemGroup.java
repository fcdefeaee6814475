/*
 * Pairs a title, empty by default, with an Item list left null.
 */
package galvero;

import java.util.List;

class ItemGroup {

    String title = "";
    List<Item> items;
}
