// Stand-in for DataFixerUpper (Mojang's codec library): a codec between a value and JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/** Writes a value to JSON and reads it back. */
public interface Codec<A> {
    /**
     * Codecs here only read and write JsonElement and ignore the ops passed in, unlike DFU, which
     * encodes through them.
     */
    Codec<Integer> INT = of(JsonPrimitive::new, JsonElement::getAsInt);

    /** The value as JSON. */
    JsonElement write(A aValue);
    /** The value of the JSON; throws where it does not fit. */
    A read(JsonElement aJSON);

    /** A codec from its two directions. */
    static <A> Codec<A> of(Function<A, JsonElement> aWrite, Function<JsonElement, A> aRead) {
        return new Codec<>() {
            @Override public JsonElement write(A aValue) { return aWrite.apply(aValue); }
            @Override public A read(JsonElement aJSON) { return aRead.apply(aJSON); }
        };
    }

    /** Encodes the value. */
    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> aOps, A aValue) { return DataResult.of(() -> (T) write(aValue)); }
    /** Decodes the input. */
    default <T> DataResult<A> parse(DynamicOps<T> aOps, T aInput) { return DataResult.of(() -> read((JsonElement) aInput)); }

    /** A JSON array of values. */
    default Codec<List<A>> listOf() {
        return of(aList -> { JsonArray r = new JsonArray(); for (A t : aList) r.add(write(t)); return r; },
            aJSON -> aJSON.getAsJsonArray().asList().stream().map(this::read).toList());
    }

    /** A required field. */
    default MapCodec<A> fieldOf(String aName) {
        return MapCodec.of((aValue, aJSON) -> aJSON.add(aName, write(aValue)), aJSON -> {
            if (!aJSON.has(aName)) throw new IllegalStateException("No key " + aName);
            return read(aJSON.get(aName));
        });
    }

    /** A field that may be absent. */
    default MapCodec<Optional<A>> optionalFieldOf(String aName) {
        return MapCodec.of((aValue, aJSON) -> aValue.ifPresent(t -> aJSON.add(aName, write(t))),
            aJSON -> aJSON.has(aName) ? Optional.of(read(aJSON.get(aName))) : Optional.empty());
    }

    /** A field that is left out at its default. */
    default MapCodec<A> optionalFieldOf(String aName, A aDefault) {
        return MapCodec.of((aValue, aJSON) -> { if (!aDefault.equals(aValue)) aJSON.add(aName, write(aValue)); },
            aJSON -> aJSON.has(aName) ? read(aJSON.get(aName)) : aDefault);
    }
}
