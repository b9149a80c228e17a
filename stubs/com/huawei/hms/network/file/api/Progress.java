// Stand-in for the hms network kit's file transfer Progress (outside library, not served): how far a transfer is.
package com.huawei.hms.network.file.api;

public final class Progress {
    private final long finishedSize;

    private final long totalSize;

    private final long speed;

    public Progress(long finishedSize, long totalSize, long speed) {
        this.finishedSize = finishedSize;
        this.totalSize = totalSize;
        this.speed = speed;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /** Bytes per second since the transfer started. */
    public long getSpeed() {
        return speed;
    }

    /** Percent done, 0 to 100. */
    public int getProgress() {
        return totalSize <= 0 ? 100 : (int) (finishedSize * 100 / totalSize);
    }

    @Override
    public String toString() {
        return finishedSize + "/" + totalSize + " bytes, " + getProgress() + "%, " + speed + " B/s";
    }
}
