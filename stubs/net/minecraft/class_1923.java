// Stand-in for the game's chunk position.
package net.minecraft;

public class class_1923 {
	public final int field_9181;
	public final int field_9180;

	public class_1923(class_2338 pos) {
		field_9181 = pos.x() >> 4;
		field_9180 = pos.z() >> 4;
	}
}
