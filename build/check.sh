#!/usr/bin/env bash
# A fast whole-tree compile for working on a part: javac over ALL of src/main/java (excluded
# files too), stubs/ and R, errors to target/check/errors.txt; prints the errors of the files
# under the folders given (paths under src/main/java or stubs/), or a count per folder.
# Usage: build/check.sh [folder ...]     (needs one `mvn -q -B -DskipTests package` first, for jars and classpath)
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd); cd "$root"
t=${CHECK_DIR:-/tmp/check.$$}; mkdir -p "$t"
cp=build/app/target/classpath.txt
[ -s $cp ] || mvn -q -B dependency:build-classpath -pl build/app -Dmdep.outputFile=$root/$cp -Dmdep.includeScope=test >/dev/null
bash build/aapt.sh "$root" "$t/r" >"$t/aapt.txt" 2>&1 || { echo "aapt failed:"; cat "$t/aapt.txt"; }
{ find src/main/java stubs -name '*.java' 2>/dev/null; find "$t/r/generated-sources" -name '*.java'; } > "$t/files.txt"
javac -d "$t/out" -proc:none -nowarn -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -encoding UTF-8 --release 17 \
  -cp "$(cat $cp)" -sourcepath "" @"$t/files.txt" > "$t/errors.txt" 2>&1
echo "errors in all: $(grep -c ': error:' "$t/errors.txt")   (full list: $t/errors.txt)"
if [ $# -eq 0 ]; then
  grep -o '^[^:]*\.java:[0-9]*: error' "$t/errors.txt" | sed 's#/[^/]*\.java:.*##' | sort | uniq -c | sort -rn | head -40
else
  for f in "$@"; do
    f=${f#src/main/java/}
    awk -v p="$f" 'BEGIN{keep=0} /^[^ ].*\.java:[0-9]+: error/{keep = (index($0,"src/main/java/" p)==1 || index($0,p)==1)} keep' "$t/errors.txt"
  done
fi
