/**
 * Stand-in for JAnalytics' internal SessionStats (analytics SDK internals, not served by Maven):
 * plain stand-in, a snapshot of this process's memory and network counters taken when the object
 * is made. SessionRecord keeps one at the start and one at the end of a session and reports the
 * differences. Only the members SessionRecord calls.
 */
package cn.jiguang.analytics.android.session;

import android.net.TrafficStats;
import android.os.Debug;
import android.os.Process;
import android.os.SystemClock;

public class SessionStats {

    private final long memoryUsed;
    private final long txBytes;
    private final long rxBytes;
    private final long txPackets;
    private final long rxPackets;
    private final long netTime;

    public SessionStats() {
        Runtime runtime = Runtime.getRuntime();
        // Java heap in use plus native heap in use, in bytes
        memoryUsed = runtime.totalMemory() - runtime.freeMemory() + Debug.getNativeHeapAllocatedSize();
        int uid = Process.myUid();
        // TrafficStats answers TrafficStats.UNSUPPORTED (-1) where the kernel keeps no per-uid counts
        txBytes = TrafficStats.getUidTxBytes(uid);
        rxBytes = TrafficStats.getUidRxBytes(uid);
        txPackets = TrafficStats.getUidTxPackets(uid);
        rxPackets = TrafficStats.getUidRxPackets(uid);
        netTime = SystemClock.elapsedRealtime();
    }

    /** Memory in use when the snapshot was taken, in bytes. */
    public long getMemoryUsed() {
        return memoryUsed;
    }

    /** Memory in use when the snapshot was taken, in KB. */
    public long getMemoryUsedKb() {
        return memoryUsed / 1024;
    }

    public long getTxBytes() {
        return txBytes;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public long getTxPackets() {
        return txPackets;
    }

    public long getRxPackets() {
        return rxPackets;
    }

    /** Moment of the snapshot in ms since boot, so the difference of two snapshots is the time between them. */
    public long getNetTime() {
        return netTime;
    }

    @Override
    public String toString() {
        return "SessionStats{memoryUsed=" + memoryUsed + ", txBytes=" + txBytes + ", rxBytes=" + rxBytes
                + ", txPackets=" + txPackets + ", rxPackets=" + rxPackets + ", netTime=" + netTime + '}';
    }
}
