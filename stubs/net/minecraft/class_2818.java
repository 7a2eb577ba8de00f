// Stand-in for the game's chunk.
package net.minecraft;

public record class_2818(class_1937 level) {
	public class_2680 method_8320(class_2338 pos) {
		return level.method_8320(pos);
	}
}
