/*
 * Declares one public static final int constant, view_tree_lifecycle_owner, and nothing else.
 */
package androidx.lifecycle.y;

public final class a {
    public static final int view_tree_lifecycle_owner = 2131231164;
}
