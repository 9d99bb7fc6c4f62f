package wheel;

/**
 * An item of a wheel list that supplies its own display text.
 */
public interface TextProvider {
    String provideText();
}
