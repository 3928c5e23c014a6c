/*
 * Holds one integer constant that other code in the package reads.
 */
package unnamed;

public final class ResourceIds {
    public static final int resourceId = 2131361994;
}
