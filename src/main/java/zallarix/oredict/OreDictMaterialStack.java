package zallarix.oredict;

/**
 * An amount of a material.
 */
public final class OreDictMaterialStack {
    /** The material. */
    public final OreDictMaterial mMaterial;

    /**
     * Only the material is held; no amount is stored.
     */
    public OreDictMaterialStack(OreDictMaterial aMaterial) { mMaterial = aMaterial; }
}
