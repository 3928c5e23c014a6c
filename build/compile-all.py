#!/usr/bin/env python3
"""Compiles every source (src/main/java, stubs/, the generated R), excluded or not, and lists what fails.

  python3 build/compile-all.py            errors grouped by file, then a count
  python3 build/compile-all.py --update   also finds the largest set that compiles and writes the
                                          rest into pom.xml's exclude list
  --pom FILE                              with --update: write a copy of pom.xml with that list to FILE
Set BUILD_DIR to use another build folder than target (for parallel work).
"""
import os, re, subprocess, sys, collections, glob

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
T = os.environ.get("BUILD_DIR", "target")

def sources():
    out = []
    for root in ("src/main/java", "stubs", T + "/generated-sources/r"):
        for d, _, fs in os.walk(root):
            out += [os.path.join(d, f) for f in fs if f.endswith(".java")]
    return sorted(out)

def classpath():
    subprocess.run(["mvn", "-q", "-o", "-DbuildDir=" + T, "generate-sources", "dependency:build-classpath",
                    "-Dmdep.outputFile=" + T + "/cp.txt"], check=True)
    cp = open(T + "/cp.txt").read().strip().split(os.pathsep)
    cp += open(T + "/aar-classpath.txt").read().split()
    return os.pathsep.join(p for p in cp if not p.endswith(".aar"))

def javac(files, cp, out=None):
    out = out or T + "/compile-all"
    os.makedirs(out, exist_ok=True)
    with open(T + "/compile-all.txt", "w") as f:
        f.write("\n".join(files))
    r = subprocess.run(["javac", "-d", out, "-cp", cp, "-proc:none", "-encoding", "UTF-8", "-nowarn",
                        "-Xmaxerrs", "100000", "-Xlint:none", "@" + T + "/compile-all.txt"],
                       capture_output=True, text=True)
    errs = collections.defaultdict(list)
    for m in re.finditer(r"^(\S+\.java):(\d+): error: (.*)$", r.stderr, re.M):
        errs[os.path.relpath(m.group(1), base)].append((int(m.group(2)), m.group(3)))
    return errs, r.returncode

def update_pom(excluded, test_excluded, target):
    pom = open("pom.xml").read()
    for tag, files in (("excludes", excluded), ("testExcludes", test_excluded)):
        lines = "".join("            <exclude>%s</exclude>\n" % re.sub(r"^(src/main/java|src/test/java|stubs)/", "", f)
                        for f in sorted(files))
        pom = re.sub(r"(<%s>\s*<!-- [A-Z]+:[^\n]*\n)(.*?)(\s*</%s>)" % (tag, tag),
                     lambda m: m.group(1) + lines.rstrip("\n") + m.group(3), pom, flags=re.S)
    open(target, "w").write(pom)

def main():
    cp = classpath()
    files = sources()
    errs, rc = javac(files, cp)
    for f in sorted(errs):
        print(f"{f}: {len(errs[f])} errors")
        for line, msg in errs[f][:5]:
            print(f"    {line}: {msg}")
    print(f"{len(errs)} of {len(files)} files fail, {sum(map(len, errs.values()))} errors")
    if "--update" in sys.argv:
        keep = [f for f in files if f not in errs]
        main_out = T + "/compile-main"
        while True:
            subprocess.run(["rm", "-rf", main_out])
            errs, rc = javac(keep, cp, main_out)
            if not errs:
                break
            keep = [f for f in keep if f not in errs]
        excluded = [f for f in files if f not in keep and not f.startswith(T + "/")]
        # the tests that compile against what stays in the build
        tests = sorted(os.path.join(d, f) for d, _, fs in os.walk("src/test/java") for f in fs if f.endswith(".java"))
        test_keep, terrs = list(tests), True
        while terrs and test_keep:
            terrs, rc = javac(test_keep, main_out + os.pathsep + cp, T + "/compile-test")
            test_keep = [f for f in test_keep if f not in terrs]
        test_excluded = [f for f in tests if f not in test_keep]
        target = sys.argv[sys.argv.index("--pom") + 1] if "--pom" in sys.argv else "pom.xml"
        update_pom(excluded, test_excluded, target)
        print(f"{target}: {len(excluded)} files excluded, {len(keep)} compile; tests left out: {test_excluded}")

main()
