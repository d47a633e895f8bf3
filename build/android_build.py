#!/usr/bin/env python3
"""The Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. Lays out target/build-src (Java files under their package): links to every source of src/main/java that the pom's
   maven-compiler-plugin <excludes> leave in, to the stand-ins under stubs/*/java, and to the
   R classes that aapt writes. Kotlin and javac both compile that tree, so an excluded file is
   neither compiled nor found through the source path.
2. Puts each AAR's classes.jar (copied by maven-dependency-plugin to target/aar-files) into
   target/classes, since Maven puts no AAR on the class path.
3. Copies each AAR's res into target/aar-res with the changes Debian's aapt (API 29) needs,
   then runs aapt over the app's res and theirs: R.java for the app and every library package,
   and target/resources.ap_ for Robolectric (binary resource mode), which it finds through
   target/android-test-config/com/android/tools/test_config.properties.
"""
import fnmatch, os, re, shutil, subprocess, sys, xml.etree.ElementTree as ET, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src", "main", "java")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# library packages whose R the code reads although no AAR brings it (stand-ins under stubs/)
EXTRA_R_PACKAGES = ["com.jph.takephoto", "renveno.ghms"]
NS = "{http://maven.apache.org/POM/4.0.0}"


def pom_excludes():
    pom = ET.parse(os.path.join(ROOT, "pom.xml")).getroot()
    for plugin in pom.iter(NS + "plugin"):
        if plugin.findtext(NS + "artifactId") == "maven-compiler-plugin":
            return [e.text.strip() for e in plugin.iter(NS + "exclude")]
    return []


def glob_regex(pattern):
    out = ""
    i = 0
    while i < len(pattern):
        if pattern.startswith("**/", i):
            out += "(?:.*/)?"
            i += 3
        elif pattern.startswith("**", i):
            out += ".*"
            i += 2
        elif pattern[i] == "*":
            out += "[^/]*"
            i += 1
        else:
            out += re.escape(pattern[i])
            i += 1
    return re.compile(out + "$")


def source_roots():
    roots = [SRC]
    stubs = os.path.join(ROOT, "stubs")
    if os.path.isdir(stubs):
        roots += sorted(os.path.join(stubs, d, "java") for d in os.listdir(stubs)
                        if os.path.isdir(os.path.join(stubs, d, "java")))
    return roots


def link_sources(out):
    excludes = [glob_regex(p) for p in pom_excludes()]
    shutil.rmtree(out, ignore_errors=True)
    count = 0
    for root in source_roots():
        for d, _, files in os.walk(root):
            for f in files:
                if not f.endswith((".java", ".kt")):
                    continue
                rel = os.path.relpath(os.path.join(d, f), root).replace(os.sep, "/")
                if root == SRC and any(x.match(rel) for x in excludes):
                    continue
                dst = os.path.join(out, package_path(os.path.join(d, f), rel))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.symlink(os.path.join(d, f), dst)
                count += 1
    return count


def package_path(path, rel):
    """Where a Java file goes in the tree: under its package, which kotlinc needs to find it
    (a few files sit in a folder that isn't their package's)."""
    if not rel.endswith(".java"):
        return rel
    with open(path, encoding="utf-8", errors="replace") as fh:
        m = re.search(r"^\s*package\s+([\w.]+)\s*;", fh.read(), re.M)
    return (m.group(1).replace(".", "/") + "/" + os.path.basename(rel)) if m else rel


def aar_dirs():
    files = os.path.join(TARGET, "aar-files")
    dirs = []
    for f in sorted(os.listdir(files)):
        d = os.path.join(TARGET, "aar", f[:-len(".aar")])
        if not os.path.isdir(d):
            with zipfile.ZipFile(os.path.join(files, f)) as z:
                z.extractall(d)
        dirs.append(d)
    return dirs


def unpack_classes(aars, classes):
    os.makedirs(classes, exist_ok=True)
    for aar in aars:
        stamp = os.path.join(aar, ".classes-unpacked")
        if os.path.exists(stamp):
            continue
        jars = [os.path.join(aar, "classes.jar")]
        libs = os.path.join(aar, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for name in z.namelist():
                        if name.endswith(".class") or not name.startswith("META-INF/"):
                            z.extract(name, classes)
        open(stamp, "w").close()


def dedupe_styleable(match):
    seen, out = set(), []
    for line in match.group(0).split("\n"):
        name = re.search(r'<attr name="([^"]+)"', line)
        if name and "/>" in line:
            if name.group(1) in seen:
                continue
            seen.add(name.group(1))
        out.append(line)
    return "\n".join(out)


def fix_values(text, macros):
    """What this aapt can't read: <id>, <macro> (inlined at its uses), android:lStar (API 31),
    a fraction written as <dimen>, a format given to an android: attr, and an attr declared twice in one styleable."""
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, flags=re.S):
        macros[m.group(1)] = m.group(2).strip()
    text = re.sub(r"<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"/>', r'<attr name="\1"/>', text)
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", dedupe_styleable, text, flags=re.S)


def fix_file(path, transform):
    with open(path, encoding="utf-8") as fh:
        text = fh.read()
    fixed = transform(text)
    if fixed != text:
        with open(path, "w", encoding="utf-8") as fh:
            fh.write(fixed)


def copy_res(aars, out):
    shutil.rmtree(out, ignore_errors=True)
    dirs, packages = [], []
    for aar in aars:
        res = os.path.join(aar, "res")
        manifest = os.path.join(aar, "AndroidManifest.xml")
        if not os.path.exists(manifest):
            continue
        packages.append(ET.parse(manifest).getroot().get("package"))
        if not os.path.isdir(res) or not any(os.scandir(res)):
            continue
        dst = os.path.join(out, os.path.basename(aar))
        # folders for API 30 and up hold what API 29's aapt doesn't know
        shutil.copytree(res, dst, ignore=lambda d, names: [n for n in names if re.search(r"-v(3\d)$", n)])
        macros = {}
        xmls = [os.path.join(d, f) for d, _, files in os.walk(dst) for f in files if f.endswith(".xml")]
        for p in xmls:
            if os.path.basename(os.path.dirname(p)).startswith("values"):
                fix_file(p, lambda t: fix_values(t, macros))
        for p in xmls:
            # a layout may name @id/x before the @+id/x that defines it
            layout = os.path.basename(os.path.dirname(p)).startswith("layout")
            fix_file(p, lambda t: re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)],
                                         t.replace('"@id/', '"@+id/') if layout else t))
        dirs.append(dst)
    return dirs, packages


def run_aapt(res_dirs, packages, gen):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", os.path.join(TARGET, "resources.ap_"),
            "--extra-packages", ":".join(sorted(set(packages + EXTRA_R_PACKAGES)))]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")


def write_test_config():
    d = os.path.join(TARGET, "android-test-config", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as fh:
        fh.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        fh.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        fh.write("android_custom_package=com.telmetix.client\n")


def main():
    build_src = os.path.join(TARGET, "build-src")
    n = link_sources(build_src)
    aars = aar_dirs()
    unpack_classes(aars, os.path.join(TARGET, "classes"))
    res_dirs, packages = copy_res(aars, os.path.join(TARGET, "aar-res"))
    gen = os.path.join(TARGET, "generated-sources", "r")
    run_aapt(res_dirs, packages, gen)
    for d, _, files in os.walk(gen):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), gen)
            dst = os.path.join(build_src, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy(os.path.join(d, f), dst)
    write_test_config()
    print("android_build: %d sources, %d AARs, %d res folders" % (n, len(aars), len(res_dirs)))


if __name__ == "__main__":
    main()
