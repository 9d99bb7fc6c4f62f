/*
 * Holds a fixed pair of ints; two pairs are equal when both fields match.
 */
package math;

/**
 * 键、值均为整型的最简单的简单类
 */

public class IntPair {
    private final int first;
    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public final int getSecond() {
        return second;
    }

    public final int getFirst() {
        return first;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IntPair)) {
            return false;
        }
        IntPair i = (IntPair) o;
        if ((first == i.first) && (second == i.second)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR hash: swapped pairs such as (1,2) and (2,1) both hash to 3 but are not equal.
        return (first ^ second);
    }

    @Override
    public final String toString() {
        // Renders as first(second), for example "3(7)".
        return first + "(" + second + ")";
    }
}
