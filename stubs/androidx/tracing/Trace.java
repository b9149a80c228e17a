// Stand-in for androidx.tracing Trace (outside library, not served).
package androidx.tracing;

/** Trace sections, passed to the platform trace. */
public final class Trace {
    private Trace() {
    }

    public static void beginSection(String label) {
        android.os.Trace.beginSection(label);
    }

    public static void endSection() {
        android.os.Trace.endSection();
    }
}
