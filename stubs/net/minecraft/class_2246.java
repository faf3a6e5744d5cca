// Stand-in for the game's block registry.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248(false);
    public static final class_2248 field_10348 = new class_2537();
    public static final class_2248 field_10589 = new class_2248(false);
}
