// Stand-in for the game's tripwire hook block.
package net.minecraft;

public class class_2537 extends class_2248 {
    public class_2537() {
        super(false);
    }
}
