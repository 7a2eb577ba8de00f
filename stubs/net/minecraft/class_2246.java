// Stand-in for the game's blocks.
package net.minecraft;

public final class class_2246 {
	public static final class_2248 field_10327 = new class_2248();
	public static final class_2248 IRON_BLOCK = new class_2248();
	public static final class_2248 AIR = new class_2248();
}
