// Stand-in for the serialization library's RecordCodecBuilder.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.*;
import java.util.function.BiFunction;
import java.util.function.Function;

public record RecordCodecBuilder<O, A>(MapCodec<A> field, Function<O, A> getter) {
	public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
		return builder.apply(new Instance<>());
	}

	private Object encode(O value) {
		return field.codec().encoder().apply(getter.apply(value));
	}

	private static <O> Codec<O> of(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> make) {
		// A missing key hands null to the field's decoder here, where the library reports a
		// decoding error.
		return new Codec<>(value -> {
			Map<String, Object> map = new LinkedHashMap<>();
			fields.forEach(f -> map.put(f.field.name(), f.encode(value)));
			return map;
		}, data -> make.apply(fields.stream().map(f -> f.field.codec().decoder().apply(((Map<?, ?>) data).get(f.field.name()))).toArray()));
	}

	public static final class Instance<O> {
		public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
			return new P1<>(a);
		}

		public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
			return new P2<>(a, b);
		}
	}

	public record P1<O, A>(RecordCodecBuilder<O, A> a) {
		public Codec<O> apply(Instance<O> instance, Function<A, O> make) {
			return of(List.of(a), values -> make.apply((A) values[0]));
		}
	}

	public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
		public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> make) {
			return of(List.of(a, b), values -> make.apply((A) values[0], (B) values[1]));
		}
	}
}
