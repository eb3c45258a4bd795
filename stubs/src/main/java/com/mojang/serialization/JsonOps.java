// Stand-in for DataFixerUpper (Mojang's codec library): the JSON format.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/** JSON through Gson. */
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();
    private JsonOps() {}
}
