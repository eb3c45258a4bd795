package zallarix.oredict;

import zallarix.data.OP;

/**
 * A named OreDict prefix.
 */
public final class OreDictPrefix {
    /** The prefix's name. */
    public final String mName;

    /** Makes the prefix and enters it into {@link OP#PREFIXES}. */
    public OreDictPrefix(String aName) { mName = aName; OP.PREFIXES.put(aName, this); }

    /**
     * Prints as its bare name, the text registerOre looks for at the start of an OreDict name.
     */
    @Override public String toString() { return mName; }
}
