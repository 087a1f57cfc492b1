// Stand-in for DataFixerUpper's Products: the fields of a record codec, gathered for apply.
package com.mojang.datafixers;

import java.util.List;
import java.util.function.BiFunction;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function8;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface Products {
	@SuppressWarnings("unchecked")
	record P2<F extends K1, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
		/**
		 * Ignores instance and joins the fields as record codec fields, where DataFixerUpper
		 * applies through the given Applicative.
		 */
		public <R> App<F, R> apply(Applicative<F, ?> instance, BiFunction<T1, T2, R> function) {
			return (App<F, R>) RecordCodecBuilder.combine(List.of(t1, t2), v -> function.apply((T1) v[0], (T2) v[1]));
		}
	}

	@SuppressWarnings("unchecked")
	record P8<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4,
			App<F, T5> t5, App<F, T6> t6, App<F, T7> t7, App<F, T8> t8) {
		public <R> App<F, R> apply(Applicative<F, ?> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> function) {
			return (App<F, R>) RecordCodecBuilder.combine(List.of(t1, t2, t3, t4, t5, t6, t7, t8),
					v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7]));
		}
	}
}
