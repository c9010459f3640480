package androidx.lifecycle.y;

public final class a_2 {
    public static final int view_tree_lifecycle_owner = 2131231164;
}
