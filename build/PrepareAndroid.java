import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources (Maven cannot open AARs itself):
 * unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}, puts their classes
 * on the class paths (target/classes, test-only ones in target/test-classes), makes their resources
 * readable for aapt v1, and runs Debian's aapt to write R (app and libraries) and target/resources.ap_.
 *
 * Usage: java build/PrepareAndroid.java <project dir> <framework-res.apk>
 */
public class PrepareAndroid {

    /**
     * args[0] is the project directory and args[1] the framework resource APK handed to aapt's -I;
     * both must be given.
     */
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        // Main names are kept so that a test AAR with the same file name is skipped later; the
        // TreeSet order makes the -S order below repeatable.
        Set<String> mainAars = names(target.resolve("aars/main"));
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (String name : mainAars) {
            Path dir = unpack(target.resolve("aars/main").resolve(name), target.resolve("aar"));
            addClasses(dir, target.resolve("classes"));
            Path res = dir.resolve("res");
            // Missing or empty res folders are left off the aapt command.
            if (Files.isDirectory(res) && !isEmpty(res)) {
                fixResources(res);
                resDirs.add(res);
            }
            // Takes the first package="..." attribute of the library manifest as plain text, so a
            // manifest without one adds no extra R package. The LinkedHashSet keeps first-seen
            // order and drops a package that two libraries share.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) {
                packages.add(m.group(1));
            }
        }
        for (String name : names(target.resolve("aars/test"))) {
            // Test-only libraries go to test-classes and contribute no resources or R package.
            if (!mainAars.contains(name)) {
                addClasses(unpack(target.resolve("aars/test").resolve(name), target.resolve("aar")), target.resolve("test-classes"));
            }
        }

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // -f overwrites resources.ap_ and -m writes R.java under package folders in -J.
        // --auto-add-overlay lets a later -S folder add resources that earlier ones lack. The
        // app's src/main/res is the first -S, so it takes precedence where names clash.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // --extra-packages gets the library packages joined by ':', for example "a.b:c.d", so that
        // R is also generated in each of those packages.
        cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString(),
                "--extra-packages", String.join(":", packages),
                "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to this process's console, and waitFor blocks until aapt
        // exits.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    /**
     * Returns the .aar file names, not paths, in sorted order; a missing directory gives an empty
     * set rather than an error.
     */
    static Set<String> names(Path dir) throws IOException {
        Set<String> names = new TreeSet<>();
        if (Files.isDirectory(dir)) {
            try (Stream<Path> files = Files.list(dir)) {
                files.filter(f -> f.toString().endsWith(".aar")).forEach(f -> names.add(f.getFileName().toString()));
            }
        }
        return names;
    }

    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> files = Files.list(dir)) {
            return files.findAny().isEmpty();
        }
    }

    /** Unzips an AAR once into out/<name>; later runs reuse it. */
    static Path unpack(Path aar, Path out) throws IOException {
        // The folder is the file name with ".aar" removed, so foo.aar unpacks to out/foo.
        Path dir = out.resolve(aar.getFileName().toString().replace(".aar", ""));
        if (!Files.isDirectory(dir)) {
            unzip(Files.newInputStream(aar), dir, false);
        }
        return dir;
    }

    static void addClasses(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) {
            jars.add(aarDir.resolve("classes.jar"));
        }
        if (Files.isDirectory(aarDir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(aarDir.resolve("libs"))) {
                libs.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            unzip(Files.newInputStream(jar), classes, true);
        }
    }

    /**
     * With classesOnly false, every file entry is written under out. With true, only .class
     * entries are written, and module-info.class is left out so no library's module descriptor
     * lands in the shared class folder.
     */
    static void unzip(InputStream in, Path out, boolean classesOnly) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory() || (classesOnly && (!name.endsWith(".class") || name.endsWith("module-info.class")))) {
                    continue;
                }
                Path file = out.resolve(name).normalize();
                // Directory entries are skipped above, so each file's parent folders are created
                // here.
                Files.createDirectories(file.getParent());
                // REPLACE_EXISTING lets reruns and later jars overwrite earlier files instead of
                // failing on them.
                Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The three rewrites aapt v1 needs; ids used before they are defined get declared first. */
    static void fixResources(Path res) throws IOException {
        // Sorted and free of duplicates, so the generated file is the same on every run.
        Set<String> usedIds = new TreeSet<>();
        List<Path> xmls;
        try (Stream<Path> files = Files.walk(res)) {
            xmls = files.filter(f -> f.toString().endsWith(".xml")).toList();
        }
        for (Path xml : xmls) {
            String text = Files.readString(xml);
            // <id name="x"/> becomes <item type="id" name="x"/>. Both <attr format="color"
            // name="android:textColor"/> and <attr name="android:textColor" format="color"/>
            // become <attr name="android:textColor"/>. No pattern matches its own output, so a
            // second run changes nothing.
            String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            // Files that need no rewrite are left untouched on disk.
            if (!fixed.equals(text)) {
                Files.writeString(xml, fixed);
            }
            // Ids are read from the original text of files in any layout folder, including
            // qualified ones such as layout-land. Only "@id/..." references count, not "@+id/..."
            // definitions.
            if (xml.getParent().getFileName().toString().startsWith("layout")) {
                Matcher m = Pattern.compile("\"@id/([A-Za-z0-9_]+)\"").matcher(text);
                while (m.find()) {
                    usedIds.add(m.group(1));
                }
            }
        }
        if (!usedIds.isEmpty()) {
            StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            usedIds.forEach(id -> ids.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n"));
            // A library's res folder need not contain a values folder.
            Files.createDirectories(res.resolve("values"));
            // Overwritten on every run with the full sorted list.
            Files.writeString(res.resolve("values/zz_declared_ids.xml"), ids.append("</resources>\n"));
        }
    }
}
