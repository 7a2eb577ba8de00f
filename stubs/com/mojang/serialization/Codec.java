// Stand-in for the serialization library's Codec, to plain maps, lists and numbers.
package com.mojang.serialization;

import java.util.List;
import java.util.function.Function;

public record Codec<A>(Function<A, Object> encoder, Function<Object, A> decoder) {
	public static final Codec<Integer> INT = new Codec<>(value -> value, data -> ((Number) data).intValue());

	public Codec<List<A>> listOf() {
		return new Codec<>(list -> list.stream().map(encoder).toList(), data -> ((List<?>) data).stream().map(decoder).toList());
	}

	public MapCodec<A> fieldOf(String name) {
		return new MapCodec<>(name, this);
	}
}
