/*
 * Static helpers over an int bit set that describes a process. The low byte holds the visible,
 * enabled, system, foreground and hidden bits, and the high byte holds the selected, checked,
 * pinned and locked bits. The with methods return new values with bits switched. The is methods
 * decide state by letting any high-byte bits override the low-byte default.
 */
package com.alterel.dao;

public class ProcessFlags {

    public static final int FLAG_NONE = 0;

    /**
     * 处理的显示
     */
    private static final int FLAG_VISIBLE = 1;

    /**
     * 处理可以被修改
     */
    public static final int FLAG_ENABLED = 1 << 1;

    /**
     * 进程是一个系统进程
     */
    public static final int FLAG_SYSTEM = 1 << 2;

    /**
     * 进程在前台运行
     */
    private static final int FLAG_FOREGROUND = 1 << 3;

    /**
     * 隐藏该进程
     */
    public static final int FLAG_HIDDEN = 1 << 4;

    /**
     * 低位标识的Mask
     */
    private static final int MASK_LOW = 255;

    /**
     * 过滤的Mask，作为一个高优先级的标识 high-priority
     */
    private static final int MASK_HIGH = 255 << 8;

    /**
     * 当前选中状态
     */
    private static final int FLAG_SELECTED = 1 << 8;

    /**
     * 是否被钩（选定）
     */
    private static final int FLAG_CHECKED = 1 << 9;

    /**
     * 是否固定显示在列表中
     */
    private static final int FLAG_PINNED = 1 << 10;

    /**
     * 是否上锁，该类型的进程不能清理
     */
    private static final int FLAG_LOCKED = 1 << 11;

    /**
     * Same bit value, 8, as FLAG_FOREGROUND.
     */
    private static final int FLAG_ACTIVE = 1 << 3;

    public static boolean hasSystemFlag(int input) {
        return (input & FLAG_SYSTEM) != 0;
    }

    public static boolean hasForegroundFlag(int input) {
        return (input & FLAG_FOREGROUND) != 0;
    }

    public static boolean hasVisibleFlag(int input) {
        return (input & FLAG_VISIBLE) != 0;
    }

    /**
     * 附加锁给一个进程
     */
    public static int withLocked(int input, boolean isLocked) {
        if (isLocked) {
            // Locked and checked exclude each other: 0x200 made locked gives 0x800, and 0x800 made
            // unlocked gives 0x200.
            return (input & ~FLAG_CHECKED) | FLAG_LOCKED;
        } else {
            return (input & ~FLAG_LOCKED) | FLAG_CHECKED;
        }
    }

    /**
     * 移除FLAG_PINNED并添加FLAG_SELECTED
     */
    public static int withSelected(int input) {
        // Example: 0x400 becomes 0x100, and all other bits are kept.
        if ((input & FLAG_PINNED) != 0) {
            input &= ~FLAG_PINNED;
        }
        return (input | FLAG_SELECTED);
    }

    /**
     * 添加FLAG_PINNED并移除FLAG_SELECTED, 有FLAG_SYSTEM时再添加FLAG_CHECKED
     */
    public static int withChecked(int input) {
        // Example: the system flag 0x4 together with 0x100 selected becomes 0x4 | 0x400 | 0x200 =
        // 0x604.
        int result = (input | FLAG_PINNED) & ~FLAG_SELECTED;
        if ((result & FLAG_SYSTEM) != 0) {
            result |= FLAG_CHECKED;
        }
        return result;
    }

    /**
     * 合并低位标志
     */
    public static int combineLowBits(int src, int low) {
        // Bits of low above the low byte are dropped, so a low of 0x1FF adds only 0xFF.
        low &= MASK_LOW;
        return src | low;
    }

    /**
     * 是否设置了低位flag
     */
    public static boolean hasLowBits(int input) {
        return (input & MASK_LOW) != 0;
    }

    /**
     * 是否设置了高位flag
     */
    public static boolean hasHighBits(int input) {
        // MASK_HIGH is 0xFF00, which covers bits 8 through 15.
        return (input & MASK_HIGH) != 0;
    }

    /**
     * 检查该flaged为 FLAG_HIDDEN
     */
    public static boolean isHidden(int input) {
        return (input & FLAG_HIDDEN) != 0;
    }

    /**
     * 是否该flaged 可以清理
     */
    public static boolean isDismissable(int input) {
        if (isHidden(input)) {
            return false;
        }
        // High-byte bits take priority: 0x800 | 0x2 is not dismissable even though the enabled bit
        // is set, while 0x200 alone is dismissable; without high bits the enabled bit decides.
        if (hasHighBits(input)) {
            if ((input & FLAG_LOCKED) != 0) {
                return false;
            }
            if ((input & FLAG_CHECKED) != 0) {
                return true;
            }
        }
        return (input & FLAG_ENABLED) != 0;
    }

    /**
     * 获取可以信任的标志
     */
    public static boolean isTrusted(int input) {
        if (isHidden(input)) {
            return false;
        }
        // Pinned is checked first and returns false, then selected returns true; with neither, the
        // system bit decides.
        if (hasHighBits(input)) {
            if ((input & FLAG_PINNED) != 0) {
                return false;
            }
            if ((input & FLAG_SELECTED) != 0) {
                return true;
            }
        }

        return (input & FLAG_SYSTEM) != 0;
    }

    /**
     * 可操作的flaged
     */
    public static boolean isActionable(int input) {
        if (isHidden(input)) {
            return false;
        }
        // Makes the opposite choices to isTrusted for pinned and selected; without either, a
        // process is actionable only when the system bit is clear.
        if (hasHighBits(input)) {
            if ((input & FLAG_PINNED) != 0) {
                return true;
            }
            if ((input & FLAG_SELECTED) != 0) {
                return false;
            }
        }
        return (input & FLAG_SYSTEM) == 0;
    }

    /**
     * 将类型映射为标志位
     */
    public static int mapTypeToFlag(int input, int type) {
        // Types 1, 2 and 3 add the enabled, system and visible bits, and any other type returns
        // the input unchanged.
        switch (type) {
            case 1:
                input |= FLAG_ENABLED;
                break;
            case 2:
                input |= FLAG_SYSTEM;
                break;
            case 3:
                input |= FLAG_VISIBLE;
                break;
            default:
                break;
        }

        return input;
    }
}
