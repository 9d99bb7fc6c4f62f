/*
 * Holds a level, an int array and two Points that share one weight as their y. equals and hashCode
 * use the level alone, so configs with the same level count as the same key.
 */
package math;

import android.graphics.Point;

public final class ZoneConfig {
    private final int level;
    private final int[] values;
    /**
     * 由 front、later 与 weight 构成的两个点
     */
    private final Point[] ranges;

    public ZoneConfig(int level, int[] values, int front, int later, int weight) {
        this.level = level;
        this.values = values;
        // The first point is (front, weight), the second (later, weight).
        this.ranges = new Point[]{new Point(front, weight), new Point(later, weight)};
    }

    public Point[] getRanges() {
        return ranges;
    }

    public int[] getValues() {
        return values;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ZoneConfig)) {
            return false;
        }
        // The values and ranges fields are ignored here.
        return level == ((ZoneConfig) obj).level;
    }

    @Override
    public int hashCode() {
        return level;
    }
}
