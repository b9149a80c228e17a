// Stand-in for androidx.activity ActivityResultCallback (outside library, not served).
package androidx.activity.result;

/** Receives a parsed activity result. */
public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
