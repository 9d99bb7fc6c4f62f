package wheel;

/**
 * An item of a WheelView that gives its own display text.
 */
public interface TextProvider {
    String provideText();
}
