// Stand-in for DataFixerUpper (Mojang's codec library): builds a map codec from the fields of a record.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

/** One field of a record: its codec and how it is read off the record. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> mCodec;
    private final Function<O, F> mGetter;

    public RecordCodecBuilder(MapCodec<F> aCodec, Function<O, F> aGetter) { mCodec = aCodec; mGetter = aGetter; }

    /** A map codec built by the given grouping of fields. */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> aBuilder) { return aBuilder.apply(new Instance<>()); }

    /** Groups the fields of a record of type O. */
    public static final class Instance<O> {
        /** Three fields. */
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> aA, RecordCodecBuilder<O, B> aB, RecordCodecBuilder<O, C> aC) { return new P3<>(List.of(aA, aB, aC)); }
    }

    /** Three grouped fields. */
    public static final class P3<O, A, B, C> {
        /**
         * Holds exactly three fields, unlike DFU, whose group takes one to sixteen.
         */
        private final List<RecordCodecBuilder<O, ?>> mFields;

        private P3(List<RecordCodecBuilder<O, ?>> aFields) { mFields = aFields; }

        /** The map codec that writes each field and makes the record from them. */
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> aInstance, Function3<A, B, C, O> aMaker) {
            return MapCodec.of((aValue, aJSON) -> { for (RecordCodecBuilder<O, ?> t : mFields) t.encode(aValue, aJSON); },
                aJSON -> aMaker.apply((A) mFields.get(0).mCodec.decode(aJSON), (B) mFields.get(1).mCodec.decode(aJSON), (C) mFields.get(2).mCodec.decode(aJSON)));
        }
    }

    /** Makes a record from three fields. */
    public interface Function3<A, B, C, R> { R apply(A aA, B aB, C aC); }

    /** Writes this field of the record. */
    private void encode(O aValue, JsonObject aJSON) { mCodec.encode(mGetter.apply(aValue), aJSON); }
}
