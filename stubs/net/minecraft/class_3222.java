// Stand-in for the game's server player.
package net.minecraft;

public class class_3222 {
	public double x;
	public double y;
	public double z;

	public class_3222(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Always the standing size here; the game's box changes with pose, such as sneaking or
	 * swimming.
	 */
	public class_238 method_5829() {
		return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
	}
}
