package picker;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths of the images picked so far.
 */
public final class SelectedImages {
    public static final List<String> paths = new ArrayList<>();

    private SelectedImages() {
    }
}
