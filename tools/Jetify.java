/*
 * Pairs each .aar or .jar directly inside the input folder (first argument) with a same-named file
 * in the output folder (second argument). It then runs one Jetifier processor, built from
 * Jetifier's default config, over the whole set in a single pass.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/** Build step: rewrites android.support references in the copied AARs/jars to androidx (Jetifier). */
public class Jetify {
    public static void main(String[] args) {
        File in = new File(args[0]), out = new File(args[1]);
        out.mkdirs();
        Set<FileMapping> mappings = new LinkedHashSet<>();
        File[] files = in.listFiles();
        // If the input folder cannot be listed, the set stays empty and the processor still runs,
        // with nothing to do.
        if (files != null) for (File f : files) {
            String n = f.getName();
            if (n.endsWith(".aar") || n.endsWith(".jar")) mappings.add(new FileMapping(f, new File(out, n)));
        }
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        p.transform2(mappings, true, false);
    }
}
