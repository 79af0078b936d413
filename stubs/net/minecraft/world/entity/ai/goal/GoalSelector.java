// Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector: a mob's goals by priority, run each tick (a running goal holds its flags).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
    /** A goal with its priority and running state. */
    public static class Entry {
        public final int priority;
        public final Goal goal;
        public boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public final List<Entry> goals = new ArrayList<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    /** removeAllGoals: matching goals are stopped and dropped. */
    public void m_262460_(Predicate<Goal> filter) {
        for (Entry e : new ArrayList<>(goals)) {
            if (!filter.test(e.goal)) continue;
            if (e.running) e.goal.m_8041_();
            goals.remove(e);
        }
    }

    /**
     * Plain internal: stops running goals that may not continue; starts each usable goal whose flags are free or held
     * only by lower-priority goals (those are stopped); ticks the running goals.
     */
    public void tick() {
        for (Entry e : new ArrayList<>(goals)) {
            if (e.running && !e.goal.m_8045_()) {
                e.running = false;
                e.goal.m_8041_();
            }
        }
        for (Entry e : new ArrayList<>(goals)) {
            if (e.running || !goals.contains(e)) continue;
            List<Entry> blockers = new ArrayList<>();
            for (Entry r : goals) {
                if (r.running && r.goal.flags.stream().anyMatch(e.goal.flags::contains)) blockers.add(r);
            }
            // Running goals can always be preempted here. Vanilla keeps a running goal whose
            // isInterruptable is false.
            if (blockers.stream().anyMatch(r -> r.priority <= e.priority) || !e.goal.m_8036_()) continue;
            for (Entry r : blockers) {
                r.running = false;
                r.goal.m_8041_();
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : new ArrayList<>(goals)) if (e.running) e.goal.m_8037_();
    }
}
