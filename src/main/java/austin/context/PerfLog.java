package austin.context;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import austin.util.Configuration;

/**
 * Timing of the current request (kept per thread): reset(), then begin(name)/end(name) around
 * timed sections (nested sections get a deeper level), beginIteration/endIteration for a section
 * run many times (one entry with a count and the summed time). dump() stores the request as one
 * profile in tpfm_ppr_profile (its first section's name and time) with its sections in
 * tpfm_ppd_profile_detail, through the context's DBContext (the page frame commits), unless
 * doNotDump() was called or it took less than the setting perf_log_min_ms (default 0).
 */
public class PerfLog {

    /**
     * elapsed and count sum over every end of the section; start holds the nanoTime of its latest
     * begin.
     */
    private static final class Entry {
        final String name;
        final int level;
        long start;
        long elapsed;
        int count;

        Entry(String name, int level) {
            this.name = name;
            this.level = level;
        }
    }

    private static final class State {
        final List<Entry> entries = new ArrayList<>();
        final Deque<Entry> open = new ArrayDeque<>();
        boolean noDump;
        long startMillis = System.currentTimeMillis();
    }

    private final AustinContext ctx;
    /**
     * One State per thread per PerfLog, so concurrent requests of one context never mix their
     * timings.
     */
    private final ThreadLocal<State> state = ThreadLocal.withInitial(State::new);

    PerfLog(AustinContext ctx) {
        this.ctx = ctx;
    }

    public void reset() {
        state.set(new State());
    }

    public void begin(String name) {
        State s = state.get();
        if (s.entries.isEmpty()) {
            // The request's start time is taken when its first section begins, not when the State
            // was made.
            s.startMillis = System.currentTimeMillis();
        }
        // The level is the number of sections open, so a top-level section has level 0.
        Entry e = new Entry(name, s.open.size());
        e.start = System.nanoTime();
        s.entries.add(e);
        s.open.push(e);
    }

    public void end(String name) {
        close(state.get(), name);
    }

    public void beginIteration(String name) {
        State s = state.get();
        int level = s.open.size();
        Entry e = null;
        // The last entry with this name at this level is reused, so repeated runs add to one
        // entry's count and time.
        for (Entry x : s.entries) {
            if (x.level == level && x.name.equals(name)) {
                e = x;
            }
        }
        if (e == null) {
            e = new Entry(name, level);
            s.entries.add(e);
        }
        e.start = System.nanoTime();
        s.open.push(e);
    }

    public void endIteration(String name) {
        close(state.get(), name);
    }

    /** The current request is not stored by dump(). */
    public void doNotDump() {
        state.get().noDump = true;
    }

    /** Stores the request's timings (see the class comment) and starts over. */
    public void dump() {
        State s = state.get();
        // The State is removed before any database work, so a failing insert still leaves the
        // thread to start over.
        state.remove();
        if (s.noDump || s.entries.isEmpty()) {
            return;
        }
        Entry first = s.entries.get(0);
        long firstMs = first.elapsed / 1000000L;
        // A first section never ended (count 0) is not stored. With the setting at 200, a 150 ms
        // request is dropped. A non-numeric setting makes parseLong throw.
        if (first.count == 0 || firstMs < Long.parseLong(Configuration.getValue("perf_log_min_ms", "0"))) {
            return;
        }
        SecurityContext sec = ctx.getSecurityContext();
        DBContext db = ctx.getDBContext();
        int id = db.nextVal("seq_ppr_profile_id");
        db.executeUpdate("INSERT INTO tpfm_ppr_profile (ppr_profile_id, ppr_company_id, ppr_user_id, ppr_name,"
            + " ppr_start_time, ppr_elapsed_time) VALUES (?, ?, ?, ?, ?, ?)",
            id, ctx.getCompanyId(), sec.getUserId(), cut(first.name), new java.sql.Timestamp(s.startMillis), firstMs);
        int seq = 0;
        for (Entry e : s.entries) {
            // ppd_seq numbers the sections from 0 in the order they first began.
            db.executeUpdate("INSERT INTO tpfm_ppd_profile_detail (ppd_profile_id, ppd_seq, ppd_level, ppd_name, ppd_count,"
                + " ppd_elapsed_time) VALUES (?, ?, ?, ?, ?, ?)", id, seq++, e.level, cut(e.name), e.count, e.elapsed / 1000000L);
        }
    }

    private static void close(State s, String name) {
        Entry e = null;
        // The search starts at the innermost open section, so the innermost one of that name is
        // closed.
        for (Entry x : s.open) {
            if (x.name.equals(name)) {
                e = x;
                break;
            }
        }
        if (e == null) {
            return;
        }
        // Sections opened inside it and not ended are dropped from the stack without getting time
        // or count.
        while (s.open.peek() != e) {
            s.open.pop();
        }
        s.open.pop();
        e.elapsed += System.nanoTime() - e.start;
        e.count++;
    }

    private static String cut(String name) {
        // Names longer than 512 characters are stored cut to 512.
        return name.length() > 512 ? name.substring(0, 512) : name;
    }
}
