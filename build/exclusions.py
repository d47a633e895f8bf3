#!/usr/bin/env python3
"""Rewrites the pom's exclusion list to the files of src/main/java that don't compile yet, its
test exclusions to the tests that need them, and the README's "Left out of the build" to match.

    mvn -q generate-sources && python3 build/exclusions.py

It compiles the whole tree (build/errors.py), takes out the files in error and compiles again
until what is left compiles; after four rounds it takes out the files that use those in error too.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
sys.path.insert(0, os.path.join(ROOT, "build"))
import errors  # noqa: E402

SRC = os.path.join(ROOT, "src", "main", "java")


def index(files):
    """Per file: its package, the words in it, its dotted names and its wildcard imports."""
    info, by_word = {}, {}
    for rel in files:
        text = open(os.path.join(SRC, rel), encoding="utf-8", errors="replace").read()
        pkg = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
        words = set(re.findall(r"\w+", text))
        dotted = set(re.findall(r"\w+(?:\.\w+)+", text))
        wildcards = set(re.findall(r"import\s+([\w.]+)\.\*", text))
        info[rel] = (pkg.group(1) if pkg else "", dotted, wildcards)
        for w in words:
            by_word.setdefault(w, set()).add(rel)
    return info, by_word


def users(excluded, index_):
    """Files that name a class of an excluded file: by import, by full name, or in its package."""
    info, by_word = index_
    found = set()
    for x in excluded:
        if x not in info:
            continue
        pkg, name = info[x][0], os.path.splitext(os.path.basename(x))[0]
        fq = (pkg + "." + name) if pkg else name
        for f in by_word.get(name, ()):
            if f in excluded or f in found:
                continue
            fpkg, dotted, wildcards = info[f]
            if fpkg == pkg or pkg in wildcards or any(d == fq or d.startswith(fq + ".") for d in dotted):
                found.add(f)
    return found


def converge(tree, out, classpath, excluded, closure, info, in_error, rounds):
    """Takes out files in error (and, with closure, the files that use them) until the rest compiles."""
    excluded = set(excluded)
    errors.all_sources(tree)
    for _ in range(rounds):
        for f in excluded:
            p = os.path.join(tree, errors.tree_path(f))
            if os.path.lexists(p):
                os.remove(p)
        errs = set(errors.compile_tree(tree, out, classpath))
        print("%d files in error %s" % (len(errs), " ".join(sorted(errs)[:3])), flush=True)
        if not errs:
            return excluded, True
        in_error |= errs
        excluded |= errs
        if closure:
            excluded |= users(excluded, info)
    return excluded, False


def compress(excluded, files):
    dirs = sorted({os.path.dirname(f) for f in files if os.path.dirname(f)}, key=lambda d: d.count("/"))
    covered, patterns = [], []
    for d in dirs:
        if any(d.startswith(c + "/") for c in covered):
            continue
        under = [f for f in files if f.startswith(d + "/")]
        if under and all(f in excluded for f in under):
            covered.append(d)
            patterns.append(d + "/**")
    patterns += [f for f in excluded if not any(f.startswith(c + "/") for c in covered)]
    return sorted(patterns)


def test_errors(out, classpath):
    """Test files that don't compile against what the build holds (their code is still out)."""
    tests = os.path.join(ROOT, "src", "test", "java")
    files = sorted(os.path.relpath(os.path.join(d, f), tests) for d, _, fs in os.walk(tests) for f in fs
                   if f.endswith(".java"))
    cp = ":".join([classpath, os.path.join(out, "kotlin-classes"), os.path.join(out, "java-classes")])
    failing = set()
    while True:
        left = [os.path.join(tests, f) for f in files if f not in failing]
        if not left:
            return failing
        r = subprocess.run(["javac", "-nowarn", "-proc:none", "-Xmaxerrs", "100000", "--release", "17",
                            "-encoding", "UTF-8", "-cp", cp, "-d", os.path.join(out, "test-classes")] + left,
                           capture_output=True, text=True)
        errs = {os.path.relpath(m, tests) for m in re.findall(r"^(\S+\.java):\d+: error", r.stderr, re.M)}
        if not errs:
            return failing
        failing |= errs


def write(patterns, files, tests):
    pom = os.path.join(ROOT, "pom.xml")
    text = open(pom).read()
    for tag, items in (("excludes", patterns), ("testExcludes", tests)):
        body = "".join("            <%s>%s</%s>\n" % (tag[:-1], p, tag[:-1]) for p in items)
        text = re.sub(r"(<%s>\n).*?(\s*</%s>)" % (tag, tag),
                      lambda m: m.group(1) + body.rstrip("\n") + m.group(2), text, flags=re.S)
    open(pom, "w").write(text)
    readme = os.path.join(ROOT, "README.md")
    text = open(readme).read()
    head, rest = text.split("## Left out of the build", 1)
    after = rest.split("\n## ", 1)
    # each file keeps the reason that the README already gives it
    reasons = dict(re.findall(r"^- `src/main/java/([^`]+)`: (.*)$", after[0], re.M))
    section = ("\n\nThese files of `src/main/java` stay out of the build, through the `<excludes>` of "
               "maven-compiler-plugin in `pom.xml` (a folder ending in `/**` is out whole); "
               "`python3 build/errors.py` lists what each misses.\n\n"
               + "".join("- `src/main/java/%s`: %s\n" % (f, reasons.get(f, "doesn't compile yet."))
                         for f in sorted(files))
               + ("\nTests that wait for those files, out through `<testExcludes>`:\n\n"
                  + "".join("- `src/test/java/%s`\n" % t for t in tests) if tests else ""))
    open(readme, "w").write(head + "## Left out of the build" + section + ("\n## " + after[1] if len(after) > 1 else ""))


def main():
    out = os.path.join(ROOT, "target", "exclusions")
    os.makedirs(out, exist_ok=True)
    classpath = open(os.path.join(ROOT, "target", "classpath.txt")).read().strip() + ":" + \
        os.path.join(ROOT, "target", "classes")
    tree = os.path.join(out, "src")
    errors.all_sources(tree)
    files = sorted(os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs
                   if f.endswith((".java", ".kt")))
    info = index(files)
    # take out what fails, round by round, then, if that drags on, the users of what is out too
    excluded, ok = converge(tree, out, classpath, set(), False, info, set(), 4)
    if not ok:
        excluded, _ = converge(tree, out, classpath, excluded, True, info, set(), 100)
    excluded &= set(files)
    errors.all_sources(tree)
    for f in excluded:
        os.remove(os.path.join(tree, errors.tree_path(f)))
    errors.compile_tree(tree, out, classpath)
    tests = sorted(test_errors(out, classpath))
    write(compress(excluded, files), excluded, tests)
    print("%d of %d files of src/main/java compile; %d excluded" % (len(files) - len(excluded), len(files), len(excluded)))


if __name__ == "__main__":
    main()
