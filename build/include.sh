#!/usr/bin/env bash
# Takes the given first-commit files (paths under src/main/java, or with that prefix) out of
# build/excluded.txt, so that they are in the build. Safe to run from several shells at once.
# Usage: build/include.sh FILE...      (a folder takes in every file below it)
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
list=$root/build/excluded.txt
exec 9>"$root/build/.excluded.lock"
flock 9
tmp=$(mktemp)
cp "$list" "$tmp"
for f in "$@"; do
  f=${f#"$root/"}; f=${f#src/main/java/}; f=${f%/}
  grep -vxF -e "$f" "$tmp" | { if [[ $f != *.java ]]; then grep -v "^$f/" || true; else cat; fi; } > "$tmp.2" || true
  mv "$tmp.2" "$tmp"
done
cat "$tmp" > "$list"; rm -f "$tmp"
