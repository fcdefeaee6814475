/*
 * Five string fields, each starting empty rather than null.
 */
package galvero;

final class Item {

    String key = "", label = "", value = "", hint = "", extra = "";
}
