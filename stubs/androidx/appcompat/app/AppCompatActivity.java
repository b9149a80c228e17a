// Stand-in for androidx.appcompat AppCompatActivity (outside library, not served).
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/** The base of the forum screens; the platform window and theme do the appcompat work here. */
public class AppCompatActivity extends FragmentActivity {
}
