import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * The Android part of the Maven build, run by the pom (maven-antrun-plugin) in generate-sources as
 * {@code java tools/AndroidResources.java <basedir> <file listing the AARs> <extra R packages> [<build dir>]}.
 *
 * <ol>
 *   <li>For every AAR: unpack classes.jar and libs/*.jar into target/classes (Maven puts no AAR on a
 *       class path), and copy res/ to target/aar-res/NAME with a few rewrites that Debian's aapt v1
 *       and its API-29 framework-res.apk need (see {@link #filter}).
 *   <li>Run aapt: target/resources.ap_ (binary resources + manifest, for Robolectric) and R.java for
 *       the app package plus the extra packages (all resources), and the symbol table R.txt.
 *   <li>Write an R class for every library package that has an R.txt, holding only that library's
 *       symbols with the app's ids (what AGP does), then compile all R classes into target/classes.
 *   <li>Write com/android/tools/test_config.properties into target/test-classes for Robolectric.
 * </ol>
 */
public class AndroidResources {
  static final String AAPT = System.getProperty("aapt", "/usr/bin/aapt");
  static final String FRAMEWORK =
      System.getProperty("framework", "/usr/share/android-framework-res/framework-res.apk");
  /** values-v31, color-night-v30, ...: newer than the API-29 framework aapt links against. */
  static final Pattern TOO_NEW = Pattern.compile("res/[^/]*-v(3\\d|[4-9]\\d)(-[^/]*)?/.*");

  public static void main(String[] args) throws Exception {
    Path base = Paths.get(args[0]).toAbsolutePath();
    Path target = args.length > 3 ? Paths.get(args[3]).toAbsolutePath() : base.resolve("target");
    Path classes = target.resolve("classes");
    Path aarRes = target.resolve("aar-res");
    Path gen = target.resolve("generated-sources/r");
    String extraPackages = args.length > 2 ? args[2] : "";
    List<String> aars = Arrays.stream(Files.readString(Paths.get(args[1])).trim().split(File.pathSeparator))
        .filter(s -> s.endsWith(".aar")).collect(Collectors.toList());
    for (String f : new String[] {AAPT, FRAMEWORK}) {
      if (!Files.exists(Paths.get(f))) {
        throw new IllegalStateException(f + " is missing: apt-get install -y aapt android-framework-res");
      }
    }
    delete(aarRes);
    delete(gen);
    Files.createDirectories(classes);
    Files.createDirectories(gen);

    List<Path> resDirs = new ArrayList<>();
    Map<String, Set<String>> libSymbols = new TreeMap<>(); // library package -> its R.txt lines
    for (String aar : aars) {
      String name = Paths.get(aar).getFileName().toString().replaceFirst("\\.aar$", "");
      Map<String, byte[]> res = new TreeMap<>();
      List<String> rTxt = List.of();
      String pkg = null;
      try (ZipFile zip = new ZipFile(aar)) {
        for (ZipEntry e : Collections.list(zip.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            unjar(zip.getInputStream(e), classes, name);
          } else if (n.startsWith("res/") && !TOO_NEW.matcher(n).matches()) {
            res.put(n.substring(4), zip.getInputStream(e).readAllBytes());
          } else if (n.equals("R.txt")) {
            rTxt = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).lines()
                .filter(l -> !l.isBlank()).collect(Collectors.toList());
          } else if (n.equals("AndroidManifest.xml")) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                .matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
            if (m.find()) pkg = m.group(1);
          }
        }
      }
      if (!res.isEmpty()) {
        Path dir = aarRes.resolve(name);
        Map<String, String> macros = macros(res);
        for (Map.Entry<String, byte[]> r : res.entrySet()) {
          Path out = dir.resolve(r.getKey());
          Files.createDirectories(out.getParent());
          byte[] bytes = r.getValue();
          if (r.getKey().endsWith(".xml")) {
            String text = new String(bytes, StandardCharsets.UTF_8);
            bytes = filter(text, macros, r.getKey().startsWith("values")).getBytes(StandardCharsets.UTF_8);
          }
          Files.write(out, bytes);
        }
        resDirs.add(dir);
      }
      if (!rTxt.isEmpty() && pkg != null) libSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).addAll(rTxt);
    }

    // aapt: the first -S wins, so the app's res comes first, then the libraries.
    List<String> cmd = new ArrayList<>(List.of(AAPT, "package", "-f", "-m", "--auto-add-overlay",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK));
    if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
    // The vendor SDK stand-ins' resources (jp.tallevel.core.R and the stand-in screens) come next.
    if (Files.isDirectory(base.resolve("stubs/res"))) cmd.addAll(List.of("-S", base.resolve("stubs/res").toString()));
    for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
    if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
    if (!extraPackages.isEmpty()) cmd.addAll(List.of("--extra-packages", extraPackages));
    cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", gen.toString(),
        "-F", target.resolve("resources.ap_").toString()));
    System.out.println("[android] " + String.join(" ", cmd).replace(aarRes + "/", "target/aar-res/"));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed (exit " + p.exitValue() + ")");

    // One R class per library package, with the library's own symbols and the app's ids.
    String appPackage = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));
    Set<String> full = new HashSet<>(Arrays.asList((appPackage + ":" + extraPackages).split(":")));
    Map<String, String> ids = new HashMap<>(); // "type name" -> value
    for (String l : Files.readAllLines(gen.resolve("R.txt"))) {
      String[] f = l.split(" ", 4);
      ids.put(f[1] + " " + f[2], f[3]);
    }
    int missing = 0;
    for (Map.Entry<String, Set<String>> lib : libSymbols.entrySet()) {
      if (full.contains(lib.getKey())) continue;
      Map<String, StringBuilder> byType = new TreeMap<>();
      Set<String> done = new HashSet<>();
      for (String l : lib.getValue()) {
        String[] f = l.split(" ", 4); // int|int[] type name value
        if (!done.add(f[1] + " " + f[2])) continue;
        String v = ids.get(f[1] + " " + f[2]);
        if (v == null) { missing++; v = f[0].equals("int[]") ? "{ }" : "0"; } // e.g. only in a dropped -v31 dir
        byType.computeIfAbsent(f[1], k -> new StringBuilder())
            .append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ").append(v).append(";\n");
      }
      StringBuilder java = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
      byType.forEach((type, fields) -> java.append("  public static final class ").append(type).append(" {\n")
          .append(fields).append("  }\n"));
      java.append("}\n");
      Path out = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, java);
    }
    List<String> sources;
    try (Stream<Path> s = Files.walk(gen)) {
      sources = s.filter(f -> f.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList());
    }
    System.out.println("[android] " + aars.size() + " AARs, " + resDirs.size() + " res dirs, " + sources.size()
        + " R classes (" + missing + " library symbols not in the app table, set to 0)");
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    List<String> jargs = new ArrayList<>(List.of("-nowarn", "-encoding", "UTF-8", "--release", "11",
        "-Xlint:-options", "-d", classes.toString()));
    jargs.addAll(sources);
    if (javac.run(null, null, null, jargs.toArray(new String[0])) != 0) throw new IllegalStateException("javac R failed");

    // What AGP writes for unit tests; Robolectric reads it from the test class path (binary resources).
    Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
        + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
        + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
        + "android_custom_package=" + appPackage + "\n");
  }

  /**
   * Rewrites library XML the way aapt v1 (Android 10) against API-29 framework-res can take it; the
   * meaning stays, except that android:lStar (API 31) becomes an ordinary attr named android_lStar,
   * so that R.styleable.ColorStateListItem_android_lStar, which androidx.core reads, still exists.
   */
  static String filter(String s, Map<String, String> macros, boolean values) {
    s = s.replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
        .replaceAll("<attr name=\"android:lStar\"\\s*/>", "<attr format=\"float\" name=\"android_lStar\"/>")
        .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]*)\"", "<attr name=\"$1\"")
        .replaceAll("<attr name=\"(android:[^\"]*)\" format=\"[^\"]*\"", "<attr name=\"$1\"")
        .replaceAll("<dimen name=\"([^\"]*)\">(-?[0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>")
        .replaceAll("\\s*<macro name=\"[^\"]*\">[^<]*</macro>", "");
    if (!values) s = s.replace("\"@id/", "\"@+id/"); // aapt v1 wants an id declared before use
    if (s.contains("@macro/")) {
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
      StringBuilder sb = new StringBuilder();
      while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
      s = m.appendTail(sb).toString();
    }
    return s;
  }

  /** aapt2's {@code <macro name="x">value</macro>}, resolved (a macro may name another). */
  static Map<String, String> macros(Map<String, byte[]> res) {
    Map<String, String> macros = new HashMap<>();
    Pattern p = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    res.forEach((n, b) -> {
      if (n.startsWith("values") && n.endsWith(".xml")) {
        Matcher m = p.matcher(new String(b, StandardCharsets.UTF_8));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    });
    for (int i = 0; i < 5; i++) {
      macros.replaceAll((k, v) -> v.startsWith("@macro/") ? macros.getOrDefault(v.substring(7), v) : v);
    }
    return macros;
  }

  /** Unpacks a jar into dir; META-INF/x.kotlin_module becomes META-INF/NAME-x.kotlin_module. */
  static void unjar(InputStream in, Path dir, String name) throws IOException {
    ZipInputStream z = new ZipInputStream(in);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
      if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module")) n = "META-INF/" + name + "-" + n.substring(9);
      Path out = dir.resolve(n);
      Files.createDirectories(out.getParent());
      Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  static void delete(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
    }
  }
}
