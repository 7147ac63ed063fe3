#!/usr/bin/env bash
# Mirrors src/main/java (Java and Kotlin side by side) into the build's source folder as symbolic
# links, leaving out the first-commit files that don't compile yet (pom.xml's build.excludes).
#   main-src.sh BASEDIR OUT "path/A.java path/B.kt ..."   (paths under src/main/java)
set -euo pipefail
BASEDIR=$(cd "$1" && pwd)
OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
cp -rs "$BASEDIR/src/main/java/." "$OUT/"
n=0
for f in ${3:-}; do
  rm -f "$OUT/$f"; n=$((n + 1))
done
echo "main-src.sh: $(find "$OUT" -name '*.java' -o -name '*.kt' | wc -l) source files, $n left out"
