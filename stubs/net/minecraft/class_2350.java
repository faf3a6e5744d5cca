// Stand-in for the game's direction.
package net.minecraft;

/**
 * Lacks the game's up and down.
 */
public enum class_2350 {
    // Declared in opposite pairs, which method_10153 relies on.
    field_11043(0, -1),
    field_11035(0, 1),
    field_11039(-1, 0),
    field_11034(1, 0);

    private final int stepX;
    private final int stepZ;

    class_2350(int stepX, int stepZ) {
        this.stepX = stepX;
        this.stepZ = stepZ;
    }

    public class_2350 method_10153() {
        return values()[ordinal() ^ 1];
    }

    public int method_10148() {
        return stepX;
    }

    public int method_10165() {
        return stepZ;
    }
}
