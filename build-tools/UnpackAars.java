import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Merges library classes into one class folder that kotlinc, javac and surefire all see.
 * Usage: java UnpackAars.java [--skip-present=DIR] OUT_DIR DIR...   (each DIR holds *.aar and/or *.jar files)
 *  --skip-present=DIR: do not write a file that DIR already has (e.g. test AARs vs target/classes)
 *  - *.aar: classes.jar and libs/*.jar inside it are unpacked
 *  - *.jar: unpacked as is
 * META-INF/*.kotlin_module files are renamed with the archive's name so that two libraries'
 * module files never overwrite each other (kotlinc reads every *.kotlin_module in META-INF).
 * module-info.class, META-INF/versions/** and signature files are skipped. First copy wins.
 */
public class UnpackAars {
    static Path out;
    static Path skip;
    static int files;

    public static void main(String[] args) throws IOException {
        int first = 0;
        if (args[0].startsWith("--skip-present=")) { skip = Paths.get(args[0].substring(15)); first = 1; }
        out = Paths.get(args[first]);
        Files.createDirectories(out);
        int archives = 0;
        for (int i = first + 1; i < args.length; i++) {
            Path dir = Paths.get(args[i]);
            if (!Files.isDirectory(dir)) continue;
            List<Path> list = new ArrayList<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) { ds.forEach(list::add); }
            Collections.sort(list);
            for (Path p : list) {
                String name = p.getFileName().toString();
                String tag = name.replaceAll("\\.(aar|jar)$", "");
                if (name.endsWith(".aar")) {
                    try (ZipFile zf = new ZipFile(p.toFile())) {
                        for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements();) {
                            ZipEntry e = en.nextElement();
                            String n = e.getName();
                            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                                try (InputStream in = zf.getInputStream(e)) {
                                    unjar(new ZipInputStream(in), tag + (n.equals("classes.jar") ? "" : "_" + n.substring(5, n.length() - 4)));
                                }
                            }
                        }
                    }
                    archives++;
                } else if (name.endsWith(".jar")) {
                    try (InputStream in = Files.newInputStream(p)) { unjar(new ZipInputStream(in), tag); }
                    archives++;
                }
            }
        }
        System.out.println("UnpackAars: " + archives + " archives, " + files + " files written to " + out);
    }

    static void unjar(ZipInputStream zin, String tag) throws IOException {
        for (ZipEntry e; (e = zin.getNextEntry()) != null;) {
            String n = e.getName();
            if (e.isDirectory() || n.endsWith("module-info.class") || n.matches("[A-Za-z]+Main/.*") || n.startsWith("default/") || n.startsWith("META-INF/versions/")
                    || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)") || n.equals("META-INF/MANIFEST.MF")) continue;
            if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module") && n.indexOf('/', 9) < 0) {
                n = "META-INF/" + tag.replaceAll("[^A-Za-z0-9_.-]", "_") + "__" + n.substring(9);
            }
            Path t = out.resolve(n).normalize();
            if (!t.startsWith(out) || Files.exists(t)) continue;
            if (skip != null && Files.exists(skip.resolve(n))) continue;
            Files.createDirectories(t.getParent());
            Files.copy(zin, t);
            files++;
        }
    }
}
