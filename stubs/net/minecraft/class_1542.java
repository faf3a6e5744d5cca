// Stand-in for the game's item entity.
package net.minecraft;

public final class class_1542 {
    public final double x;
    public final double y;
    public final double z;
    public final class_1799 stack;
    public double velocityX;
    public double velocityY;
    public double velocityZ;
    public int pickupDelay;

    /**
     * Ignores level; velocity starts at zero, where the game randomises it.
     */
    public class_1542(class_1937 level, double x, double y, double z, class_1799 stack) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.stack = stack;
    }

    public void method_18800(double x, double y, double z) {
        velocityX = x;
        velocityY = y;
        velocityZ = z;
    }

    public void method_6982(int ticks) {
        pickupDelay = ticks;
    }
}
