// Stand-in for DataFixerUpper (Mojang's codec library): the format a codec writes to. Here every format is Gson's JsonElement.
package com.mojang.serialization;

/** A serialised format; the codecs here always read and write Gson's JsonElement. */
public interface DynamicOps<T> {}
