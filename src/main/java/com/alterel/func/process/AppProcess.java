/*
 * Holds what is known about one running app, such as uid, package, label, pids, priorities,
 * memory, score, root mode and flags, as a Serializable record that callers fill through setters
 * and read back. ProcessFlag values are kept as bits in one int, indexed by enum ordinal. The pid,
 * priority and component lists stay null until their first add. Derived answers come from this
 * state: getKillType combines the system flag with the category bits, isKillable and canBeKilled
 * check the root mode, and getMinRelatedPriority scans the priority list.
 */
package com.alterel.func.process;

import android.content.ComponentName;
import android.text.TextUtils;

import com.alterel.dao.ProcessFlags;
import com.ixvatra.security.root.RootManager;

import java.io.Serializable;
import java.util.ArrayList;

public class AppProcess implements Serializable {

    public static final int KILL_MODE_TWO = 2;

    public static final int KILL_MODE_FOUR = 4;

    /**
     * Has the same value as KILL_MODE_FOUR, so a comparison on the value cannot tell the two
     * apart.
     */
    public static final int KILL_MODE_FOUR_ALT = 4;

    /**
     * Same value that getMinRelatedPriority returns when no priority has been recorded.
     */
    static final int DEFAULT_PRIORITY = 20;

    public static final int LEVEL_NONE = 0;

    public static final int LEVEL_LOW = 1;

    public static final int LEVEL_MEDIUM = 2;

    public static final int LEVEL_HIGH = 3;

    public static final int LEVEL_CRITICAL = 4;

    public static final int LEVEL_FATAL = 5;

    public static final int LEVEL_EXTRA = 6;

    private long uid;

    private String packageName;

    private String label;

    private int killLevel;

    private int rank;

    /**
     * Bit set of ProcessFlag values, where bit n stands for ordinal n; isKillable requires it to
     * be zero.
     */
    private int flags;

    /**
     * Boxed Integer pids, null until the first addPid; addPid skips a pid already present.
     */
    private ArrayList pids;

    /**
     * Boxed Integer priorities in the order added, duplicates kept; null until the first
     * addPriority.
     */
    private ArrayList priorities;

    private long startTime;
    public static final int ACTION_ONE = 1;

    public static final int ACTION_TWO = 2;

    public static final int ACTION_ONE_ALT = 1;

    public static final int STATE_TWO = 2;

    public static final int STATE_THREE = 3;

    public static final int SCOPE_ZERO = 0;

    public static final int SCOPE_ONE = 1;

    public static final int SCOPE_TWO = 2;

    public static final int SCOPE_THREE = 3;

    public static final int SCOPE_FOUR = 4;

    public static final int SCOPE_FIVE = 5;

    public static final int MODE_ZERO = 0;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final int MODE_THREE = 3;

    public int index;

    private int score;

    private long memory;

    private boolean system = false;

    private int category = 0;

    private long lastActive = 0;

    private UidUsage powerInfo = null;

    private ArrayList components = null;

    private boolean pinned = false;

    /**
     * Starts as WITHOUT_ROOT, so a fresh instance passes the root-mode check of isKillable and
     * canBeKilled until this is set otherwise.
     */
    private RootState rootMode = RootState.WITHOUT_ROOT;

    private long timestamp = 0L;

    private boolean enabled = true;

    private int minPriority = 0;

    private int maxPriority = 1;

    private int defaultPriority = 1;

    private int weight = 0;



    /**
     * The index field starts at -1 rather than 0; the other values set here equal the Java
     * defaults.
     */
    public AppProcess() {
        this.startTime = 0L;
        this.index = -1;

        this.score = 0;
        this.memory = 0L;
    }

    /**
     * Sets both bounds in one call; until then min is 0 and max is 1.
     */
    public void setPriorityRange(int min, int max) {
        this.minPriority = min;
        this.maxPriority = max;
    }

    public int getMinPriority() {
        return this.minPriority;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return this.weight;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    private void reset() {
    }

    /**
     * Result is 1 to 4: being a system process adds 2 and ProcessFlags.hasHighBits(category) adds
     * 1. For example, a non-system process whose category has high bits gives 2, and a system one
     * without them gives 3.
     */
    public int getKillType() {
        return this.system ? (ProcessFlags.hasHighBits(this.category) ? 4 : 3) : ProcessFlags.hasHighBits(this.category) ? 2 : 1;
    }

    public int getMaxPriority() {
        return this.maxPriority;
    }

    public void setRootMode(RootState rootMode) {
        this.rootMode = rootMode;
    }

    @Deprecated
    public RootState getRootMode() {
        return this.rootMode;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return this.score;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public long getMemory() {
        return this.memory;
    }

    public void setLastActive(long lastActive) {
        this.lastActive = lastActive;
    }

    public long getLastActive() {
        return this.lastActive;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public int getKillLevel() {
        return this.killLevel;
    }

    public void setKillLevel(int killLevel) {
        this.killLevel = killLevel;
    }

    /**
     * True only when the root mode is WITHOUT_ROOT and no ProcessFlag bit is set, so any addFlag
     * call makes it false.
     */
    public boolean isKillable() {
        return (this.rootMode == RootState.WITHOUT_ROOT) && (this.flags == 0);
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isSystem() {
        return this.system;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return this.category;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Falls back to the package name when the label is null or empty. The result is null only if
     * the label is empty and the package name is unset.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(this.label) ? this.packageName : this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public UidUsage getPowerInfo() {
        return this.powerInfo;
    }

    public void setPowerInfo(UidUsage powerInfo) {
        this.powerInfo = powerInfo;
    }

    public ArrayList getComponents() {
        return this.components;
    }

    /**
     * Creates the list on first use and skips a component equal to one already stored, so each
     * ComponentName appears once.
     */
    public void addComponent(ComponentName componentName) {
        if (this.components == null)
            this.components = new ArrayList();
        if (!this.components.contains(componentName))
            this.components.add(componentName);
    }

    /**
     * With no recorded priority the result is 20. Otherwise it is the smallest recorded value; for
     * example, priorities 7, 3 and 9 give 3.
     */
    public int getMinRelatedPriority() {
        if ((this.priorities == null) || (this.priorities.size() == 0))
            return 20;
        int i = ((Integer) this.priorities.get(0)).intValue();
        for (Object priority : this.priorities) {
            int j = ((Integer) priority).intValue();
            if (j < i)
                i = j;
        }
        return i;
    }

    public void addPriority(int priority) {
        if (this.priorities == null)
            this.priorities = new ArrayList();
        this.priorities.add(Integer.valueOf(priority));
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return this.rank;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Unlike isKillable, this ignores flags. WITHOUT_ROOT always passes, WITH_ROOT passes only if
     * RootManager.connectService() returns true, and UNABLE never passes. Short-circuiting means
     * connectService runs for every mode other than WITHOUT_ROOT, UNABLE included.
     */
    public boolean canBeKilled() {
        RootState l = getRootMode();
        return (l == RootState.WITHOUT_ROOT) || ((RootManager.getInstance().connectService()) && (l == RootState.WITH_ROOT));
    }

    public ArrayList getPids() {
        return this.pids;
    }

    public int getPidCount() {
        return this.pids != null ? this.pids.size() : 0;
    }

    public void addPid(int pid) {
        if (this.pids == null)
            this.pids = new ArrayList();
        // contains autoboxes the int, so pids match by value and each pid is stored once.
        if (!this.pids.contains(pid))
            this.pids.add(Integer.valueOf(pid));
    }

    /**
     * Builds "X:" followed by one letter and dash per set flag, in enum order. For example,
     * FOREGROUND plus STICKY gives "X:F-T-", and no flags gives just "X:".
     */
    public String getFlagsString() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("X:");
        if (hasFlag(ProcessFlag.FOREGROUND))
            localStringBuilder.append("F-");
        if (hasFlag(ProcessFlag.SYSTEM))
            localStringBuilder.append("S-");
        if (hasFlag(ProcessFlag.PERSISTENT))
            localStringBuilder.append("P-");
        if (hasFlag(ProcessFlag.PROVIDER))
            localStringBuilder.append("C-");
        if (hasFlag(ProcessFlag.STICKY))
            localStringBuilder.append("T-");
        if (hasFlag(ProcessFlag.WIGDET))
            localStringBuilder.append("W-");
        return localStringBuilder.toString();
    }

    public boolean hasFlag(ProcessFlag flag) {
        // Tests the bit at the flag's ordinal; an int's 32 bits cover the six ProcessFlag values.
        return (1 << flag.ordinal() & this.flags) != 0;
    }

    /**
     * Sets the flag's bit and leaves the others unchanged, so adding the same flag twice has no
     * further effect.
     */
    public void addFlag(ProcessFlag flag) {
        this.flags = (flags | (1 << flag.ordinal()));
    }


}
