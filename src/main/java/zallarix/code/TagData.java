package zallarix.code;

/**
 * A named tag.
 */
public final class TagData {
    /** The tag's name. */
    public final String mName;

    /**
     * Since equals is not overridden, two tags with the same name are different tags.
     */
    public TagData(String aName) { mName = aName; }

    @Override public String toString() { return mName; }
}
