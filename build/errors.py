#!/usr/bin/env python3
"""Compiles the whole tree, excluded files included, and lists the errors by file.

    python3 build/errors.py [--out DIR] [PATH_PREFIX ...]

Needs one `mvn -q generate-sources` first (class path, AAR classes, R classes). Kotlin goes
first (kotlinc, with the Java sources for reference), then javac with Kotlin's output. Writes
DIR/errors.txt (default target/errors): each file with its error count and messages; prints a
count per file, limited to the given path prefixes (relative to src/main/java or stubs/). With
--compiling it prints instead the files of the tree that have no error.
"""
import glob, os, re, shutil, subprocess, sys, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
sys.path.insert(0, os.path.join(ROOT, "build"))
import android_build  # noqa: E402

M2 = os.path.expanduser("~/.m2/repository")


def kotlin_compiler():
    version = re.search(r"<kotlin.version>([^<]+)<", open(os.path.join(ROOT, "pom.xml")).read()).group(1)
    jars = []
    for pattern in ["org/jetbrains/kotlin/kotlin-compiler-embeddable/%s/*.jar",
                    "org/jetbrains/kotlin/kotlin-stdlib/%s/kotlin-stdlib-%s.jar",
                    "org/jetbrains/kotlin/kotlin-script-runtime/%s/*.jar",
                    "org/jetbrains/kotlin/kotlin-daemon-embeddable/%s/*.jar",
                    "org/jetbrains/kotlin/kotlin-reflect/*/*.jar",
                    "org/jetbrains/intellij/deps/trove4j/*/*.jar",
                    "org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar",
                    "org/jetbrains/annotations/13.0/*.jar"]:
        found = sorted(glob.glob(os.path.join(M2, pattern.replace("%s", version))))
        jars += found[-1:]
    return jars


PLACED = {}  # a file's path in the tree -> its path under its source root, where they differ


def all_sources(tree):
    shutil.rmtree(tree, ignore_errors=True)
    PLACED.clear()
    for root in android_build.source_roots():
        for d, _, files in os.walk(root):
            for f in files:
                if f.endswith((".java", ".kt")):
                    rel = os.path.relpath(os.path.join(d, f), root)
                    placed = android_build.package_path(os.path.join(d, f), rel)
                    if placed != rel:
                        PLACED[placed] = rel
                    dst = os.path.join(tree, placed)
                    os.makedirs(os.path.dirname(dst), exist_ok=True)
                    os.symlink(os.path.join(d, f), dst)
    gen = os.path.join(ROOT, "target", "generated-sources", "r")
    for d, _, files in os.walk(gen):
        for f in files:
            dst = os.path.join(tree, os.path.relpath(os.path.join(d, f), gen))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy(os.path.join(d, f), dst)


def tree_path(rel):
    """The path in the tree of a file named by its path under its source root."""
    for placed, original in PLACED.items():
        if original == rel:
            return placed
    return rel


def compile_tree(tree, out, classpath):
    errors = collections.defaultdict(list)
    kt_out = os.path.join(out, "kotlin-classes")
    java_out = os.path.join(out, "java-classes")
    for d in (kt_out, java_out):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    # kotlinc writes nothing when one file fails: compile again without the files in error, so
    # that the Java files see the Kotlin classes that do compile
    aside = []
    for _ in range(4):
        kt = subprocess.run(["java", "-Xmx3g", "-cp", ":".join(kotlin_compiler()),
                             "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-no-stdlib", "-no-reflect",
                             "-jvm-target", "17", "-nowarn", "-cp", classpath, "-d", kt_out, tree],
                            capture_output=True, text=True)
        failed = set()
        for line in (kt.stdout + kt.stderr).splitlines():
            m = re.match(r"(\S+\.kt):(\d+):\d+: error: (.*)", line)
            if m:
                errors[m.group(1)].append("%s: %s" % (m.group(2), m.group(3)))
                failed.add(m.group(1))
        if kt.returncode == 0 or not failed:
            break
        for f in failed:
            if os.path.lexists(f):
                os.rename(f, f + ".aside")
                aside.append(f)
    for f in aside:
        os.rename(f + ".aside", f)
    javas = [os.path.join(d, f) for d, _, fs in os.walk(tree) for f in fs if f.endswith(".java")]
    argfile = os.path.join(out, "javac-files.txt")
    with open(argfile, "w") as fh:
        fh.write("\n".join(javas))
    jv = subprocess.run(["javac", "-J-Xmx4g", "-nowarn", "-proc:none", "-Xmaxerrs", "1000000",
                         "--release", "17", "-encoding", "UTF-8", "-cp", kt_out + ":" + classpath,
                         "-d", java_out, "@" + argfile], capture_output=True, text=True)
    lines = jv.stderr.splitlines()
    for i, line in enumerate(lines):
        m = re.match(r"(\S+\.java):(\d+): error: (.*)", line)
        if m:
            symbol = [l.strip() for l in lines[i + 1:i + 5] if l.strip().startswith(("symbol:", "location:"))]
            errors[m.group(1)].append(" ".join(["%s: %s" % (m.group(2), m.group(3))] + symbol))
    found = {os.path.relpath(f, tree): e for f, e in errors.items()}
    return {PLACED.get(f, f): e for f, e in found.items()}


def main(argv):
    out = os.path.join(ROOT, "target", "errors")
    if "--out" in argv:
        i = argv.index("--out")
        out = os.path.abspath(argv[i + 1])
        del argv[i:i + 2]
    compiling = "--compiling" in argv
    prefixes = [a for a in argv if not a.startswith("--")]
    os.makedirs(out, exist_ok=True)
    cp_file = os.path.join(ROOT, "target", "classpath.txt")
    if not os.path.exists(cp_file):
        sys.exit("run `mvn -q generate-sources` first")
    classpath = open(cp_file).read().strip() + ":" + os.path.join(ROOT, "target", "classes")
    tree = os.path.join(out, "src")
    all_sources(tree)
    errors = compile_tree(tree, out, classpath)
    with open(os.path.join(out, "errors.txt"), "w") as fh:
        for f in sorted(errors):
            fh.write("%s\t%d\n" % (f, len(errors[f])))
            fh.writelines("    %s\n" % e for e in errors[f])
    if compiling:
        files = sorted(PLACED.get(os.path.relpath(os.path.join(d, f), tree), os.path.relpath(os.path.join(d, f), tree))
                       for d, _, fs in os.walk(tree) for f in fs
                       if f.endswith((".java", ".kt")) and not f == "R.java")
        for f in files:
            if f not in errors and (not prefixes or f.startswith(tuple(prefixes))):
                print(f)
        return
    shown = [f for f in sorted(errors) if not prefixes or f.startswith(tuple(prefixes))]
    for f in shown:
        print("%5d  %s" % (len(errors[f]), f))
    print("%d files with errors (%d shown), %d errors; details in %s" % (
        len(errors), len(shown), sum(len(e) for e in errors.values()), os.path.join(out, "errors.txt")))


if __name__ == "__main__":
    main(sys.argv[1:])
