// Stand-in for exoplayer's TransferListener (outside library, not served): hears a data source's transfers (no events are sent here).
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
