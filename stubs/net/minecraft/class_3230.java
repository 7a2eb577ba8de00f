// Stand-in for the game's chunk ticket type.
package net.minecraft;

public record class_3230(long timeout, int flags) {
}
