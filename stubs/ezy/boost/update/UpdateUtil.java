// Stand-in for the app-update library ezy.boost.update (not served here); the rest of that library
// is in the tree, renamed, as app/update. A small working replacement.
package ezy.boost.update;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class UpdateUtil {
    private UpdateUtil() {
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readString(InputStream input) throws IOException {
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
