#!/usr/bin/env bash
# Copies the first-commit files that are in the build (all of src/main/java but the paths
# listed in build/excluded.txt) to TARGET/java-src, the compiler's source root.
# Usage: sources.sh ROOT TARGET
set -euo pipefail
root=$1; dest=$2/java-src
rm -rf "$dest"; mkdir -p "$dest"
cd "$root/src/main/java"
find . -name '*.java' | sed 's#^\./##' | grep -vxF -f "$root/build/excluded.txt" | xargs -r -d '\n' cp --parents -p -t "$dest"
