// Stand-in for the game's block position; equal by value.
package net.minecraft;

public record class_2338(int method_10263, int method_10264, int method_10260) {

    public class_2338 method_10093(class_2350 direction) {
        return method_10079(direction, 1);
    }

    public class_2338 method_10079(class_2350 direction, int steps) {
        // Y never changes; the game's directions also include up and down.
        return new class_2338(method_10263 + direction.method_10148() * steps, method_10264,
            method_10260 + direction.method_10165() * steps);
    }
}
