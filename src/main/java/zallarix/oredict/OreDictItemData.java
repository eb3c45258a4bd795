package zallarix.oredict;

/**
 * What an OreDict name says of a stack: its prefix and material.
 */
public final class OreDictItemData {
    /** The prefix. */
    public final OreDictPrefix mPrefix;
    /** The material. */
    public final OreDictMaterialStack mMaterial;

    /**
     * Either part may be null, and nonemptyData tells whether any part is set.
     */
    public OreDictItemData(OreDictPrefix aPrefix, OreDictMaterialStack aMaterial) { mPrefix = aPrefix; mMaterial = aMaterial; }

    /** True if it holds a prefix or a material. */
    public boolean nonemptyData() { return mPrefix != null || mMaterial != null; }
}
