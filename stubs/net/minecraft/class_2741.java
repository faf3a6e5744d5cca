// Stand-in for the game's block state properties.
package net.minecraft;

public final class class_2741 {
    public static final class_2769<class_2350> field_12481 = new class_2769<>();
    public static final class_2769<Boolean> field_12484 = new class_2769<>();
}
