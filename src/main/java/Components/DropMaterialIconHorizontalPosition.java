/*
 * Enum of the two horizontal sides, left and right, with no other members.
 */
package Components;

public enum DropMaterialIconHorizontalPosition {
    LEFT,
    RIGHT;
}
