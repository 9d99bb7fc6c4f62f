package app.util;

/**
 * 空实现
 * */
public final class NoOpKt {

    /**
     * Does nothing. It can be passed where a no-op call is needed.
     */
    public static void noop() {
        // No operation implementation
    }

}
