/*
 * Patches the beacon block entity so its base scan can reach the world's bottom. After each
 * server-side tick it reports the beacon to BeaconChunkTickets, which observes it while active and
 * forgets it now and then when not.
 */
package dev.garveto.mixin;

import dev.garveto.server.BeaconChunkTickets;

import net.minecraft.class_1291;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2580;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2580.class)
public abstract class BeaconBlockEntityMixin {
	@Shadow int field_11803;
	@Shadow class_6880<class_1291> field_11795;

	// Lets the base check go down as far as the world's bottom instead of stopping at the vanilla limit.
	@ModifyConstant(
		method = "method_20293",
		constant = @Constant(intValue = 4),
		require = 1,
		allow = 1
	)
	private static int garveto$extendBaseCheck(int vanillaLimit, class_1937 level, int x, int y, int z) {
		// Keeps vanilla's 4 as a floor; e.g. a beacon at y=70 with bottom -64 may scan 134 layers.
		return Math.max(vanillaLimit, y - level.method_31607());
	}

	// Records active beacons on the server and periodically drops inactive ones.
	@Inject(method = "method_16896", at = @At("TAIL"))
	private static void garveto$trackActiveBeacon(
		class_1937 level,
		class_2338 pos,
		class_2680 state,
		class_2580 beacon,
		CallbackInfo ci
	) {
		if (!(level instanceof class_3218 serverLevel)) {
			return;
		}

		// Cast through Object to read the shadowed level count and effect of the ticked beacon.
		BeaconBlockEntityMixin self = (BeaconBlockEntityMixin) (Object) beacon;
		if (self.field_11803 > 0 && self.field_11795 != null && !beacon.method_10937().isEmpty()) {
			BeaconChunkTickets.observe(serverLevel, pos, self.field_11803);
		} else if (level.method_75260() % 80L == 0L) {
			BeaconChunkTickets.forget(serverLevel, pos);
		}
	}
}
