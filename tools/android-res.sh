#!/usr/bin/env bash
# Android resource + AAR step of the Maven build (run by exec-maven-plugin in generate-sources).
#   android-res.sh BASEDIR BUILD_DIR EXTRA_APP_PACKAGES(colon list) FRAMEWORK_RES_APK
# Input : BUILD_DIR/aar/main/*.aar and BUILD_DIR/aar/test/*.aar (copied by maven-dependency-plugin)
#         BASEDIR/src/main/AndroidManifest.xml, BASEDIR/src/main/res, BASEDIR/src/main/assets (optional)
# Needs : aapt + /usr/share/android-framework-res/framework-res.apk (Debian), unzip, perl
# Output: BUILD_DIR/classes       <- classes.jar (+ libs/*.jar) of every runtime AAR
#         BUILD_DIR/test-classes  <- classes.jar of test-only AARs (androidx.test:monitor ...)
#         BUILD_DIR/generated-sources/r/**/R.java  (app package, extra app packages, every AAR package)
#         BUILD_DIR/resources.ap_  (compiled manifest + resources.arsc + res/, read by Robolectric)
#         BUILD_DIR/R.txt          (all symbols and ids)
set -euo pipefail
BASEDIR=$1
T=$2
EXTRA_APP=${3:-}
FW=${4:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FW" ]; then
  echo "android-res.sh: needs Debian's aapt and $FW: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
GEN=$T/generated-sources/r
mkdir -p "$T/classes" "$T/test-classes" "$GEN"

# 1. AAR classes onto the class paths. META-INF is kept: *.kotlin_module files there let
#    kotlinc see top-level/extension functions (e.g. androidx.core.view.isGone).
unpack_classes() { # $1 = unpacked AAR dir, $2 = destination
  local d=$1 dest=$2 j
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest"
  [ -d "$d/jetified" ] && cp -r "$d/jetified/." "$dest/"
  if [ -d "$d/libs" ]; then
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
  fi
  return 0
}

res_args=()
pkgs=()
lib_r=()
assets=$T/merged-assets
rm -rf "$assets"; mkdir -p "$assets"
[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets/." "$assets/"

shopt -s nullglob
# unzip each copied .aar into a folder of the same name, then make its res/ aapt(v1)-readable
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' \
  | sort -u > "$T/framework-attrs.txt"
fresh=()
for f in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$f" -d "$d"; fresh+=("$d"); fi
done
[ ${#fresh[@]} -eq 0 ] || perl "$BASEDIR/tools/aar-res-fix.pl" "$T/framework-attrs.txt" "${fresh[@]}"
# SmartRefreshLayout's AARs still name the old support library: their classes are jetified once
for d in "${fresh[@]}"; do
  case "$d" in
    */io.github.scwang90.*)
      mkdir -p "$d/jetified"; unzip -qo "$d/classes.jar" -d "$d/jetified"; rm "$d/classes.jar"
      perl "$BASEDIR/tools/jetify.pl" "$d/jetified" ;;
  esac
done
for d in "$T"/aar/main/*/; do
  d=${d%/}
  unpack_classes "$d" "$T/classes"
  # res folders: app first (highest priority), then libraries; empty ones are skipped
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/ids-res" ]; then res_args+=(-S "$d/ids-res"); fi
  if [ -d "$d/assets" ]; then cp -rn "$d/assets/." "$assets/"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] || continue
  if [ -f "$d/R.txt" ]; then
    [ -s "$d/R.txt" ] && lib_r+=("$p=$d/R.txt")      # R with this library's own symbols
  elif [ -d "$d/res" ]; then
    pkgs+=("$p")                                       # no R.txt: full R from aapt
  fi
done
for d in "$T"/aar/test/*/; do
  unpack_classes "${d%/}" "$T/test-classes"
done

# the app's res, then the stand-ins' res (stubs/res): copies, fixed the same way
app_res=()
for r in src/main/res stubs/res; do
  c=$T/app-res/${r%%/*}
  rm -rf "$c"; mkdir -p "$c"
  [ -d "$BASEDIR/$r" ] || continue
  cp -r "$BASEDIR/$r" "$c/res"
  perl "$BASEDIR/tools/aar-res-fix.pl" "$T/framework-attrs.txt" "$c"
  app_res+=(-S "$c/res")
  [ -d "$c/ids-res" ] && app_res+=(-S "$c/ids-res")
done

# 2. extra packages: the app's own ones (+ any AAR without R.txt) get a full R from aapt
IFS=: read -r -a extra <<< "$EXTRA_APP"
all=$( (printf '%s\n' "${extra[@]}" "${pkgs[@]}" | grep -v '^$' || true) | sort -u | paste -sd: -)
extra_args=()
[ -n "$all" ] && extra_args=(--extra-packages "$all")

# the manifest for aapt: without android: attributes the API-29 framework lacks (e.g.
# android:enableOnBackInvokedCallback); Robolectric reads the original (test_config.properties)
mkdir -p "$T/aapt-manifest"
perl -e 'open(F, "<", shift) or die; my %fw = map { chomp; ($_ => 1) } <F>; local $/; my $t = <>;
  $t =~ s{(\s+android:(\w+)="[^"]*")}{ $fw{$2} ? $1 : "" }ge; print $t' \
  "$T/framework-attrs.txt" "$MANIFEST" > "$T/aapt-manifest/AndroidManifest.xml"

rm -f "$T/resources.ap_"
aapt package -f -m --auto-add-overlay \
  -M "$T/aapt-manifest/AndroidManifest.xml" \
  "${app_res[@]}" "${res_args[@]}" \
  -A "$assets" \
  -I "$FW" \
  -J "$GEN" \
  "${extra_args[@]}" \
  --output-text-symbols "$T" \
  -F "$T/resources.ap_"

# 3. one R per AAR package, with the AAR's own symbols (from its R.txt) and the merged ids
perl "$BASEDIR/tools/lib-r.pl" "$T/R.txt" "$GEN" "${lib_r[@]}"
echo "android-res.sh: R.java for the app package, extra packages [$all] and ${#lib_r[@]} AAR packages -> $T/resources.ap_"
