#!/usr/bin/env bash
# Build script of the app (adapted from the proven recipe); the pom runs it in generate-sources.
# Runs in generate-sources, after maven-dependency-plugin copied every AAR into target/aar-files/{main,all}/.
# 0. unzips each AAR into target/aar/{main,all}/<groupId>.<artifactId>-<version>/
# 1. puts each AAR's classes.jar (+ libs/*.jar) on the class path by unzipping into target/classes
#    (test-scope-only AARs, e.g. androidx.test:monitor, into target/test-classes)
# 2. runs Debian's aapt over app res + every AAR's res: R.java for the app and every library package,
#    and a binary resources apk for Robolectric
# 3. writes com/android/tools/test_config.properties (Robolectric's "build system API") onto the test class path
set -euo pipefail
BASEDIR="$1"; TARGET="$2"; FRAMEWORK_RES="$3"
AAR_MAIN="$TARGET/aar/main"; AAR_ALL="$TARGET/aar/all"
CLASSES="$TARGET/classes"; TEST_CLASSES="$TARGET/test-classes"
GEN="$TARGET/generated-sources/r"; ASSETS="$TARGET/merged-assets"; APK="$TARGET/resources.ap_"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }
rm -rf "$TARGET/aar" "$ASSETS"
mkdir -p "$CLASSES" "$TEST_CLASSES/com/android/tools" "$GEN" "$ASSETS" "$AAR_MAIN" "$AAR_ALL"

# --- 0. unzip AARs
for kind in main all; do
  for f in "$TARGET/aar-files/$kind"/*.aar; do
    [ -f "$f" ] || continue
    d="$TARGET/aar/$kind/$(basename "$f" .aar)"
    unzip -qo "$f" -d "$d"
  done
done

# --- 1. classes
for d in "$AAR_MAIN"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$CLASSES"; fi
  done
done
for d in "$AAR_ALL"/*/; do
  name=$(basename "$d")
  [ -d "$AAR_MAIN/$name" ] && continue          # already on the main class path
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$TEST_CLASSES"; fi
  done
done

# --- 2. resources
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets/." "$ASSETS/"
for d in "$AAR_MAIN"/*/; do
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$ASSETS/"
done
# the app reads com.facebook.R, which facebook-core's manifest (package com.facebook.core) does not name
pkgs+=(com.facebook)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
echo "prepare-android: $(( ${#res_args[@]} / 2 )) res dirs; extra packages: $extra"
rm -f "$APK"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" -A "$ASSETS" \
  -I "$FRAMEWORK_RES" -J "$GEN" --extra-packages "$extra" -F "$APK"

# --- 3. Robolectric build-system API config (4.18.1's DefaultManifestFactory reads exactly these three keys;
#        assets are served from the apk, which got them via aapt -A)
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
PROPS
echo "prepare-android: done ($APK)"
