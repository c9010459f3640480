/*
 * Declares one public static final int constant, view_tree_view_model_store_owner, and nothing
 * else.
 */
package androidx.lifecycle.z;

public final class a {
    public static final int view_tree_view_model_store_owner = 2131231166;
}
