// Stand-in for the game's block.
package net.minecraft;

public class class_2248 {
    public final boolean solid;

    public class_2248(boolean solid) {
        this.solid = solid;
    }
}
