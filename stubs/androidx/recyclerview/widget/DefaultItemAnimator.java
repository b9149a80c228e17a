// Stand-in for androidx.recyclerview DefaultItemAnimator (outside library, not served).
package androidx.recyclerview.widget;

/** The animator a RecyclerView starts with. */
public class DefaultItemAnimator extends SimpleItemAnimator {
}
