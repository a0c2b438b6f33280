package com.dorralix.keyboard;

import java.awt.Graphics2D;

/** Abstract base class for keyboard animation */
public abstract class Animation {
    public static final int FLAG_1 = 0x1;
    public static final int FLAG_2 = 0x2;
    public static final int FLAG_4 = 0x4;
    public static final int FLAG_8 = 0x8;

    public static final int FLAG_16 = 0x10;
    public static final int FLAG_32 = 0x20;

    /** Animation flags */
    private int flags;

    /** Current tick */
    private int count = 0;

    /** Tick limit */
    private int limit;

    /** Constructor */
    public Animation(int flags_, int limit_) {
        flags = flags_;
        limit = limit_;
    }
    
    /** Advance by one tick */
    protected boolean advance() {
        // With FLAG_8 the animation never ends here, and count is never advanced.
        if ((flags & FLAG_8) == FLAG_8) return true;

        // With limit 3, this returns true three times and false from then on.
        if (count < limit) {
            count++;
            return true;
        }

        return false;
    }
    
    /** Draw the animation */
    public abstract void draw(Graphics2D g);

    /** Get the current tick count */
    protected final int getCount() {
        return count;
    }

    /** Get the animation tick limit */
    protected final int getLimit() {
        return limit;
    }

    final int getFlags() {
        return flags;
    }
}
