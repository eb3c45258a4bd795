package zallarix.oredict;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import zallarix.code.TagData;

/**
 * A named material with tags.
 */
public final class OreDictMaterial {
    /** Every material by name. */
    public static final Map<String, OreDictMaterial> MATERIALS = new ConcurrentHashMap<>();
    /** The material's name. */
    public final String mName;
    /**
     * Set.of throws on a null or repeated tag. A later material with the same name replaces this
     * one in MATERIALS.
     */
    private final Set<TagData> mTags;

    /** Makes the material and enters it into {@link #MATERIALS}. */
    public OreDictMaterial(String aName, TagData... aTags) { mName = aName; mTags = Set.of(aTags); MATERIALS.put(aName, this); }

    /** True if the material carries the tag. */
    public boolean contains(TagData aTag) { return mTags.contains(aTag); }

    @Override public String toString() { return mName; }
}
