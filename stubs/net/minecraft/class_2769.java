// Stand-in for the game's block state property.
package net.minecraft;

public final class class_2769<T> {
}
