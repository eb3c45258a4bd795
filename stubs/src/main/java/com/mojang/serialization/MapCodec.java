// Stand-in for DataFixerUpper (Mojang's codec library): a codec for fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** Writes a value into fields of a JSON object and reads it from them. */
public abstract class MapCodec<A> {
    /** Adds the value's fields to the object. */
    public abstract void encode(A aValue, JsonObject aJSON);
    /** The value of the object's fields. */
    public abstract A decode(JsonObject aJSON);

    /** A map codec from its two directions. */
    public static <A> MapCodec<A> of(BiConsumer<A, JsonObject> aEncode, Function<JsonObject, A> aDecode) {
        return new MapCodec<>() {
            @Override public void encode(A aValue, JsonObject aJSON) { aEncode.accept(aValue, aJSON); }
            @Override public A decode(JsonObject aJSON) { return aDecode.apply(aJSON); }
        };
    }

    /** This codec as one field of a record. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> aGetter) { return new RecordCodecBuilder<>(this, aGetter); }

    /** A codec for a whole JSON object. */
    public Codec<A> codec() {
        return Codec.of(aValue -> { JsonObject r = new JsonObject(); encode(aValue, r); return r; }, (JsonElement aJSON) -> decode(aJSON.getAsJsonObject()));
    }
}
