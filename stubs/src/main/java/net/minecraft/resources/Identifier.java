// Stand-in for Minecraft: a namespaced id.
package net.minecraft.resources;

/** An id such as minecraft:raw_iron. */
public record Identifier(String namespace, String path) {
    /** Parses "namespace:path"; without a namespace, minecraft's. */
    public static Identifier parse(String aID) {
        int t = aID.indexOf(':');
        // No character check, unlike Minecraft, which throws.
        return t < 0 ? new Identifier("minecraft", aID) : new Identifier(aID.substring(0, t), aID.substring(t + 1));
    }

    @Override public String toString() { return namespace + ":" + path; }
}
