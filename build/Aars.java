import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Maven can't use AARs, so this does by hand what Android's build would do.
 * "main" (generate-sources): unzips every AAR that dependency:copy-dependencies put in target/aars,
 * merges the compile AARs' classes.jar and libs/*.jar into target/classes, and runs aapt 1 once
 * over src/main/res and the libraries' res: R.java for the app and each library into
 * target/generated-sources/r, and target/resources.ap_ for Robolectric.
 * "test" (generate-test-sources): merges the test AARs' classes into target/test-classes and
 * writes Robolectric's com/android/tools/test_config.properties there.
 */
public class Aars {
    static final Path T = Path.of("target").toAbsolutePath();
    static final String APP = "com.belrira.kermits";

    public static void main(String[] args) throws Exception {
        if (args[0].equals("test")) {
            merge("test", T.resolve("test-classes"));
            Path cfg = T.resolve("test-classes/com/android/tools/test_config.properties");
            Files.createDirectories(cfg.getParent());
            Files.writeString(cfg, "android_merged_manifest=" + T.resolve("AndroidManifest.xml")
                    + "\nandroid_resource_apk=" + T.resolve("resources.ap_")
                    + "\nandroid_custom_package=" + APP + "\n");
            return;
        }
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", T.resolve("AndroidManifest.xml").toString(), "-S", "src/main/res"));
        Set<String> packages = new TreeSet<>();
        StringBuilder activities = new StringBuilder();
        for (Path aar : aars("compile", "test")) {
            Path dir = T.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir);
            String manifest = Files.readString(dir.resolve("AndroidManifest.xml"));
            Matcher m = Pattern.compile("<activity\\b[^>]*?(/>|>.*?</activity>)", Pattern.DOTALL).matcher(manifest);
            while (m.find()) activities.append("        ").append(m.group()).append('\n');
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && fixValues(res)) {
                cmd.addAll(List.of("-S", res.toString()));
            }
            Path rtxt = dir.resolve("R.txt");
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) packages.add(m.group(1));
            }
        }
        merge("compile", T.resolve("classes"));
        // The app's manifest plus the libraries' activities (ui-test-manifest's ComponentActivity),
        // since Robolectric starts only activities that the packaged manifest lists; less
        // dataExtractionRules, an API 31 attribute that framework-res (API 29) lacks.
        String app = Files.readString(Path.of("src/main/AndroidManifest.xml"))
                .replaceAll("\\s*android:dataExtractionRules=\"[^\"]*\"", "");
        Files.writeString(T.resolve("AndroidManifest.xml"), app.replace("    </application>", activities + "    </application>"));
        Path r = T.resolve("generated-sources/r");
        Files.createDirectories(r);
        cmd.addAll(List.of("--extra-packages", String.join(":", packages),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", r.toString(), "-F", T.resolve("resources.ap_").toString()));
        int code = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (code != 0) throw new IllegalStateException("aapt failed: " + code);
    }

    static List<Path> aars(String... scopes) throws IOException {
        List<Path> all = new ArrayList<>();
        for (String scope : scopes) {
            Path dir = T.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.list(dir)) {
                s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(all::add);
            }
        }
        return all;
    }

    /** Puts the classes of the scope's AARs (unzipped by "main") into classes. */
    static void merge(String scope, Path classes) throws IOException {
        for (Path aar : aars(scope)) {
            Path dir = T.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) if (Files.exists(jar)) unzip(jar, classes);
        }
    }

    /**
     * aapt 1 rejects {@code <id name="x"/>} and knows no {@code android:lStar} (framework-res is
     * API 29): rewrite the one, drop the other. Returns whether res holds any file.
     */
    static boolean fixValues(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            String xml = Files.readString(f);
            String fixed = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("(?m)^\\s*<attr name=\"android:lStar\"/>\\R", "");
            if (!fixed.equals(xml)) Files.writeString(f, fixed);
        }
        return !files.isEmpty();
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().endsWith("module-info.class")) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
