// Stand-in for androidx.recyclerview SimpleItemAnimator (outside library, not served).
package androidx.recyclerview.widget;

/** Item animator with the change-animation switch; this stand-in rebinds changed rows in place either way. */
public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean supportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        this.supportsChangeAnimations = supportsChangeAnimations;
    }
}
