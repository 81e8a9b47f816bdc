#!/usr/bin/env bash
# Android resource + AAR step for a plain Maven build (run by exec-maven-plugin in generate-sources).
#
#   android-prep.sh BUILD_DIR MANIFEST APP_RES_DIR FRAMEWORK [PRIORITY_AAR...]
#
# Inputs (made by maven-dependency-plugin in 'initialize'):
#   BUILD_DIR/aar-libs/main/*.aar   AARs of compile/runtime scope
#   BUILD_DIR/aar-libs/test/*.aar   AARs of test scope only (androidx.test:monitor, ...)
#   FRAMEWORK                       what aapt -I links against: Debian's
#                                   /usr/share/android-framework-res/framework-res.apk (API 29)
#   <dir of MANIFEST>/assets        app assets, if that directory exists
# Outputs:
#   BUILD_DIR/classes/              classes of every main AAR (classes.jar + libs/*.jar)
#   BUILD_DIR/test-classes/         classes of every test-only AAR
#   BUILD_DIR/aars/<name>/          unpacked AARs
#   BUILD_DIR/generated-sources/r/  R.java for the app package and every library package
#   BUILD_DIR/resources.ap_         compiled resources (resources.arsc + binary XML) for Robolectric
# PRIORITY_AAR: AAR file names (groupId.artifactId) whose res/ come first after the app's
# (aapt v1: the first -S that has a resource wins).
set -euo pipefail

BUILD_DIR=$1; MANIFEST=$2; APP_RES=$3; FRAMEWORK=$4; shift 4
PRIORITY=("$@")

AAPT=${AAPT:-aapt}
# a new machine lacks Debian's aapt and/or android-framework-res (framework-res.apk, API 29):
# install them when we are root (ANDROID_PREP_NO_INSTALL=1 disables that)
need=()
command -v "$AAPT" >/dev/null || need+=(aapt)
[ -e "$FRAMEWORK" ] || [ "$FRAMEWORK" != /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
if [ ${#need[@]} -gt 0 ] && [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null && [ "${ANDROID_PREP_NO_INSTALL:-}" != 1 ]; then
  echo "android-prep: installing ${need[*]}"
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y -q "${need[@]}" >/dev/null 2>&1 || { apt-get update -q >/dev/null && apt-get install -y -q "${need[@]}" >/dev/null; }
fi
command -v "$AAPT" >/dev/null || { echo "android-prep: '$AAPT' not found: apt-get install aapt" >&2; exit 1; }
[ -e "$FRAMEWORK" ] || { echo "android-prep: framework resources $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

HERE=$(cd "$(dirname "$0")" && pwd)
MAIN_AARS=$BUILD_DIR/aar-libs/main
TEST_AARS=$BUILD_DIR/aar-libs/test
WORK=$BUILD_DIR/aars
GEN=$BUILD_DIR/generated-sources/r
APK=$BUILD_DIR/resources.ap_
STAMP=$BUILD_DIR/android-prep.stamp

# Up to date? Compare a signature of every input (content of the AARs, app res/manifest listing,
# the scripts, the framework) with the one stored by the last successful run.
signature() {
  { sha1sum "$MAIN_AARS"/*.aar "$TEST_AARS"/*.aar "$0" "$HERE"/*.pl 2>/dev/null
    find "$MANIFEST" "$APP_RES" "$(dirname "$MANIFEST")/assets" "$FRAMEWORK" -type f -printf '%p %s %T@\n' 2>/dev/null | sort || true
  } | sha1sum | cut -d' ' -f1
}
SIG=$(signature)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$SIG" ] && [ -f "$APK" ] && [ -d "$GEN" ] \
   && [ -d "$BUILD_DIR/classes/androidx" ]; then
  echo "android-prep: up to date"
  exit 0
fi

unz() { # unz ZIP DEST [unzip args...]: unzip quietly, overwrite
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    unzip -q -o "$zip" "$@" -d "$dest"
  else # fallback: the JDK's jar tool (slower, extracts everything)
    (cd "$dest" && jar xf "$zip")
  fi
}

rm -rf "$WORK" "$GEN"
mkdir -p "$WORK" "$GEN" "$BUILD_DIR/classes" "$BUILD_DIR/test-classes"

# 1. unpack AARs; put their classes where javac/kotlinc/surefire look anyway
for aar in "$MAIN_AARS"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$WORK/$name
  unz "$aar" "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unz "$jar" "$BUILD_DIR/classes"
  done
done
for aar in "$TEST_AARS"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$BUILD_DIR/test-aars/$name
  rm -rf "$dir"; unz "$aar" "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unz "$jar" "$BUILD_DIR/test-classes"
  done
done

# 2. library resources: collect -S dirs and R packages (these old AARs need no aapt2->aapt1 rewrites)
ordered=()
for p in "${PRIORITY[@]}"; do [ -d "$WORK/$p" ] && ordered+=("$WORK/$p"); done
for dir in "$WORK"/*; do
  skip=; for o in "${ordered[@]}"; do [ "$o" = "$dir" ] && skip=1; done
  [ -z "$skip" ] && ordered+=("$dir")
done
res_args=(-S "$APP_RES")
ASSETS=$(dirname "$MANIFEST")/assets
[ -d "$ASSETS" ] && res_args+=(-A "$ASSETS")
libr=()
for dir in "${ordered[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # a library whose R.txt is not empty has classes that read its own R class
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && libr+=("$dir/R.txt" "$pkg")
  fi
done

# 3. aapt v1: the app's R.java, its symbol table (R.txt) and the resource apk
mkdir -p "$BUILD_DIR/r-txt"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK" \
  -J "$GEN" -F "$APK" --output-text-symbols "$BUILD_DIR/r-txt"

# the app's own Manifest.java (src/main/java) holds the permission names: drop aapt's copy
find "$GEN" -name Manifest.java -delete

# 4. an R class per library package, holding just the symbols its R.txt lists
if [ ${#libr[@]} -gt 0 ]; then
  perl "$HERE/lib-r.pl" "$BUILD_DIR/r-txt/R.txt" "$GEN" "${libr[@]}"
fi

echo "$SIG" > "$STAMP"
echo "android-prep: $(ls "$MAIN_AARS" | wc -l) main AARs, $(ls "$TEST_AARS" 2>/dev/null | wc -l) test AARs, R for $((${#libr[@]} / 2)) library packages, $APK"
