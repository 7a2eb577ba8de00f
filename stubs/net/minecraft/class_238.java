// Stand-in for the game's axis-aligned box.
package net.minecraft;

/**
 * Corners are kept as given here; the game's box swaps them so the first corner is always the
 * smaller.
 */
public record class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
	public class_238(class_2338 pos) {
		this(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1);
	}

	public class_238 method_1014(double d) {
		return new class_238(x1 - d, y1 - d, z1 - d, x2 + d, y2 + d, z2 + d);
	}

	public class_238 method_1012(double x, double y, double z) {
		return new class_238(x1 + Math.min(x, 0), y1 + Math.min(y, 0), z1 + Math.min(z, 0), x2 + Math.max(x, 0), y2 + Math.max(y, 0), z2 + Math.max(z, 0));
	}

	public boolean method_994(class_238 o) {
		return x1 < o.x2 && x2 > o.x1 && y1 < o.y2 && y2 > o.y1 && z1 < o.z2 && z2 > o.z1;
	}
}
