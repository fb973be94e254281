/*
 * Holds one session's id, start and end times, the events added during it and two SessionStats
 * snapshots, and turns them into a JSONObject for reporting. Callers fill it through the setters
 * and addEvent, then call toJson. toJson writes the times in whole seconds, a duration from end
 * minus start, a report time from JCoreInterface and the events array. It also nests an object
 * built by toMetricsJson from the differences between the end and start snapshots. Equality and
 * hashing rest on the session id alone.
 */
package cn.jiguang.analytics.android.session;

import cn.jiguang.analytics.android.core.util.EmptyUtil;
import cn.jiguang.analytics.android.core.util.NumberUtil;
import cn.jiguang.api.JCoreInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话记录
 */
public final class SessionRecord implements SessionItem {

    /**
     * Keys and text pieces used by toString, toJson and toMetricsJson, filled once by the static
     * block through decode; each use picks a fixed index into this table.
     */
    private static final String[] strings;

    private String sessionId = null;
    private long startTime;
    private long endTime;
    private long duration;
    private List<SessionEvent> events = new ArrayList<>();
    private long firstTime;
    private long lastTime;
    private SessionStats startSnapshot;
    private SessionStats endSnapshot;

    static {
        String[] decoded = new String[25];
        for (int n = 0; n < decoded.length; n++) {
            decoded[n] = decode("");
        }
        strings = decoded;
    }

    // 逐字符异或还原字符串
    private static String decode(String s) {
        // Each char is XORed with a key chosen by its position modulo 5, so the key cycles every
        // five chars; the result is interned so equal strings share one instance.
        char[] cs = s.toCharArray();
        int i = 0;
        do {
            int k = i % 5;
            cs[i] = (char) (cs[i] ^ (k == 0 ? 22 : k == 1 ? 69 : k == 2 ? 107 : k == 3 ? 83 : 112));
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SessionRecord that = (SessionRecord) o;
        // Two records match when their session ids are equal or both are null; times, events and
        // snapshots are ignored, which is why hashCode below hashes the id alone.
        return sessionId != null ? sessionId.equals(that.sessionId) : that.sessionId == null;
    }

    @Override
    public int hashCode() {
        return sessionId != null ? sessionId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return strings[3] + sessionId + '\'' +
                strings[2] + startTime +
                strings[1] + endTime +
                strings[5] + duration +
                strings[0] + events +
                strings[8] + firstTime +
                strings[7] + lastTime +
                strings[4] + startSnapshot +
                strings[6] + endSnapshot +
                '}';
    }


    public JSONObject toJson() {
        JSONObject record = new JSONObject();
        try {
            record.put(strings[17], sessionId);
            // Integer division truncates milliseconds to whole seconds, e.g. 1999 gives 1.
            record.put(strings[10], startTime / 1000);
            record.put(strings[15], endTime / 1000);
            // Duration is recomputed here from the two times rather than read from the duration
            // field: start 1000 and end 13500 give 12.5 seconds, passed to NumberUtil.round with 2
            // places.
            record.put(strings[13], NumberUtil.round((endTime - startTime) / 1000.0F, 2));
            record.put(strings[16], strings[12]);
            record.put(strings[11], JCoreInterface.getReportTime());


            if (events != null) {
                JSONArray eventsArr = new JSONArray();
                // raw refers to the same array, so the emptiness check below sees the events added
                // by the loop; when EmptyUtil reports it empty, an empty string is stored in its
                // place.
                Object raw = eventsArr;
                for (SessionEvent e : events) {
                    eventsArr.put(e.toJsonObject());
                }
                record.put(strings[9], EmptyUtil.isEmpty(raw) ? "" : raw);
            }

            JSONObject sessionReport = toMetricsJson();
            // The metrics object is attached only when EmptyUtil reports it non-empty.
            if (!EmptyUtil.isEmpty(sessionReport)) {
                record.put(strings[14], sessionReport);
            }

        } catch (JSONException e) {
            // A failing put leaves a partly filled object, which is still returned.
            e.printStackTrace();
        }
        return record;
    }



    private JSONObject toMetricsJson() {
        JSONObject sessionReport = new JSONObject();

        try {
            // Unlike the deltas below, this value comes from the end snapshot alone, and is 0 when
            // it is missing.
            sessionReport.put(strings[19], endSnapshot == null ? 0 : endSnapshot.getMemoryUsedKb());

            // Each delta needs both snapshots and is 0 if either is missing; a negative difference
            // is clamped to 0, e.g. start 800 and end 500 report 0 rather than -300.
            long memDelta = (endSnapshot != null && startSnapshot != null)
                    ? endSnapshot.getMemoryUsed() - startSnapshot.getMemoryUsed()
                    : 0;
            sessionReport.put(strings[18], memDelta < 0 ? 0 : memDelta);

            long txBytesDelta = (endSnapshot != null && startSnapshot != null)
                    ? (endSnapshot.getTxBytes() - startSnapshot.getTxBytes())
                    : 0;
            sessionReport.put(strings[23], txBytesDelta < 0 ? 0 : txBytesDelta);

            long rxBytesDelta = (endSnapshot != null && startSnapshot != null)
                    ? (endSnapshot.getRxBytes() - startSnapshot.getRxBytes())
                    : 0;
            sessionReport.put(strings[22], rxBytesDelta < 0 ? 0 : rxBytesDelta);

            long txPacketsDelta = (endSnapshot != null && startSnapshot != null)
                    ? (endSnapshot.getTxPackets() - startSnapshot.getTxPackets())
                    : 0;
            sessionReport.put(strings[20], txPacketsDelta < 0 ? 0 : txPacketsDelta);

            long rxPacketsDelta = (endSnapshot != null && startSnapshot != null)
                    ? (endSnapshot.getRxPackets() - startSnapshot.getRxPackets())
                    : 0;
            sessionReport.put(strings[21], rxPacketsDelta < 0 ? 0 : rxPacketsDelta);

            long netTimeMs = (endSnapshot != null && startSnapshot != null)
                    ? (endSnapshot.getNetTime() - startSnapshot.getNetTime())
                    : 0;
            sessionReport.put(strings[24], netTimeMs < 0 ? 0 : netTimeMs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sessionReport;
    }


    // ===== Getters/Setters =====
    public List<SessionEvent> getEvents() { return events; }

    public void setFirstTime(long firstTime) { this.firstTime = firstTime; }
    public void setEndSnapshot(SessionStats endSnapshot) { this.endSnapshot = endSnapshot; }

    public void setLastTime(long lastTime) { this.lastTime = lastTime; }

    /**
     * Appends to the same list getEvents returns; duplicates are kept.
     */
    public void addEvent(SessionEvent event) { this.events.add(event); }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public void setStartTime(long startTime) { this.startTime = startTime; }

    /**
     * duration is derived from the current startTime, so setStartTime must be called first: start
     * 1000 then end 4000 gives 3000, while the reverse order uses the earlier start. Only toString
     * reads duration.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        this.duration = this.endTime - this.startTime;
    }

    public void setStartSnapshot(SessionStats startSnapshot) { this.startSnapshot = startSnapshot; }

}
