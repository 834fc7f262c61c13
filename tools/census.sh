#!/usr/bin/env bash
# Census: compiles every source file of src/main/java and stubs/java (not only the compile list) and prints
# the number of errors per package, Kotlin (kotlinc) and Java (javac) apart.
#   tools/census.sh [package-prefix]      e.g. tools/census.sh com.meltarix.davsync
# The build folder is $CENSUS_DIR (default target/census); the full error logs stay in it
# (kotlin-errors.log; javac.log, with javac-errors.log its first lines), so each part can read its own files' errors.
set -uo pipefail
BASEDIR="$(cd "$(dirname "$0")/.." && pwd)"
T="$(mkdir -p "${CENSUS_DIR:-$BASEDIR/target/census}" && cd "${CENSUS_DIR:-$BASEDIR/target/census}" && pwd)"
PREFIX="${1:-}"
cd "$BASEDIR"
rm -rf "$T/kotlin-classes" "$T/javac-classes"
# kotlinc over everything (it reads the Java sources too); its errors end the Maven run, which is expected here
mvn -B -Dbuild.dir="$T" -Dcompile.list=ALL -Dmaven.main.skip=true compile > "$T/maven.log" 2>&1
grep -q 'android-prep: [0-9]* sources' "$T/maven.log" || { echo "census: the build did not reach kotlinc, see $T/maven.log" >&2; tail -30 "$T/maven.log" >&2; exit 1; }
grep -E '^\[ERROR\] .*\.kt:' "$T/maven.log" | sed 's/^\[ERROR\] //; s|^file://||' > "$T/kotlin-errors.log" || true
# javac over every Java file, past attribution even when an earlier stage has errors
find "$T/compile-src" -name '*.java' > "$T/java-sources.txt"
CP="$(cat "$T/jar-compile.txt"):$T/classes"
[ -d "$T/kotlin-classes" ] && CP="$CP:$T/kotlin-classes"
mkdir -p "$T/javac-classes"
javac -J-Xmx4g -d "$T/javac-classes" -cp "$CP" -proc:none -nowarn -encoding UTF-8 -source 8 -target 8 \
  -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW @"$T/java-sources.txt" > "$T/javac.log" 2>&1
grep -E '\.java:[0-9]+: error:' "$T/javac.log" > "$T/javac-errors.log" || true
python3 - "$T" "$PREFIX" <<'PY'
import sys, re, collections, os
t, prefix = sys.argv[1], sys.argv[2]
src = os.path.join(t, "compile-src") + "/"
def pkg(path):
    path = path.split(src, 1)[-1] if src in path else re.sub(r'^.*?/(src/main/java|stubs/java)/', '', path)
    return os.path.dirname(path).replace("/", ".")
kt, jv = collections.Counter(), collections.Counter()
for line in open(os.path.join(t, "kotlin-errors.log")):
    kt[pkg(line.split(".kt:")[0] + ".kt")] += 1
for line in open(os.path.join(t, "javac-errors.log")):
    jv[pkg(line.split(".java:")[0] + ".java")] += 1
files = collections.Counter()
for root, _, names in os.walk(src):
    for n in names:
        if n.endswith((".java", ".kt")):
            files[os.path.relpath(root, src).replace("/", ".")] += 1
rows = sorted(p for p in set(kt) | set(jv) | set(files) if p.startswith(prefix))
print(f"{'package':70} {'files':>5} {'kotlin':>7} {'java':>7}")
for p in rows:
    if kt[p] or jv[p] or prefix:
        print(f"{p:70} {files[p]:5} {kt[p]:7} {jv[p]:7}")
clean = [p for p in rows if not kt[p] and not jv[p]]
print(f"total: {sum(kt[p] for p in rows)} Kotlin errors, {sum(jv[p] for p in rows)} Java errors; {len(clean)} of {len(rows)} packages without errors")
PY
