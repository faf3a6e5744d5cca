// Stand-in for the game's trapdoor block.
package net.minecraft;

public class class_2533 extends class_2248 {
    public class_2533() {
        super(false);
    }
}
