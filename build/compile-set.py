#!/usr/bin/env python3
"""Finds the largest set of source files that compiles, by compiling everything and leaving out the files
with errors until none are left; with --write-pom it writes the rest as the compiler's exclude list in
pom.xml. Run `mvn -q generate-sources` once first (R classes, AARs) and keep target/cp.txt current
(`mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test`).

  build/compile-set.py                  prints the files left out
  build/compile-set.py --errors PATH..  prints the first pass's errors in files under these paths
  build/compile-set.py --write-pom      writes the exclude list
"""
import glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
MAIN = "src/main/java/"
ROOTS = (MAIN, "stubs/")


def rel(f):
    """A source file's path inside its source folder, as the compiler's excludes name it."""
    for r in ROOTS:
        if f.startswith(r):
            return f[len(r):]
    return f


def sources():
    main = sorted(p for r in ROOTS for p in glob.glob(r + "**/*.java", recursive=True))
    other = sorted(glob.glob("target/generated-sources/r/**/*.java", recursive=True))
    return main, other


def classpath():
    jars = sorted(glob.glob("target/aar/*/classes.jar")) + sorted(glob.glob("target/aar/*/libs/*.jar"))
    with open("target/cp.txt") as f:
        return ":".join(jars + [f.read().strip()])


def compile_once(files, cp):
    with tempfile.TemporaryDirectory() as out:
        lst = os.path.join(out, "files.txt")
        with open(lst, "w") as f:
            f.write("\n".join(files))
        r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8", "-implicit:none",
                            "-proc:none", "-d", os.path.join(out, "c"), "-cp", cp, "@" + lst],
                           capture_output=True, text=True)
    errors = {}
    for m in re.finditer(r"^(\S+\.java):(\d+): error: (.*)$", r.stdout + r.stderr, re.M):
        errors.setdefault(os.path.relpath(m.group(1)), []).append(m.group(2) + ": " + m.group(3))
    return errors, r.stdout + r.stderr


def main():
    args = sys.argv[1:]
    main_files, other = sources()
    cp = classpath()
    files = main_files + other
    first = None
    while True:
        errors, text = compile_once(files, cp)
        if first is None:
            first = (errors, text)
            if "--errors" in args:
                prefixes = args[args.index("--errors") + 1:]
                blocks = re.split(r"(?m)^(?=\S+\.java:\d+: error:)", text)
                for b in blocks:
                    if any(b.startswith(p) or b.startswith(os.path.join(ROOT, p)) for p in prefixes):
                        sys.stdout.write(b)
                return
        bad = [f for f in errors if f in files]
        if not bad:
            if errors:
                sys.exit("errors outside the file list:\n" + text)
            break
        if any(f not in main_files for f in bad):
            print(text, file=sys.stderr)
            sys.exit("generated sources don't compile")
        files = [f for f in files if f not in bad]
    left_out = sorted(set(f for f in main_files if f not in files))
    print("%d of %d files compile; left out:" % (len(main_files) - len(left_out), len(main_files)))
    for f in left_out:
        print("  " + f)
    if "--write-pom" in args:
        pom = open("pom.xml").read()
        body = "".join("            <exclude>%s</exclude>\n" % rel(f) for f in left_out)
        pom = re.sub(r"(<excludes>\n)(.*?)(\s*</excludes>)", lambda m: m.group(1) + body.rstrip("\n") + m.group(3), pom,
                     count=1, flags=re.S)
        open("pom.xml", "w").write(pom)


main()
