// Stand-in for DataFixerUpper (Mojang's codec library): the result of an encoding or decoding, or its error.
package com.mojang.serialization;

import java.util.function.Supplier;

/** A value or the error that stood in its way. */
public final class DataResult<R> {
    private final R mResult;
    private final String mError;

    private DataResult(R aResult, String aError) { mResult = aResult; mError = aError; }

    /** Runs the work and keeps its value, or the message of what it threw. */
    public static <R> DataResult<R> of(Supplier<R> aWork) {
        try { return new DataResult<>(aWork.get(), null); } catch (RuntimeException e) { return new DataResult<>(null, String.valueOf(e)); }
    }

    /** The value; throws when there was an error. */
    public R getOrThrow() { if (mError != null) throw new IllegalStateException(mError); return mResult; }
}
