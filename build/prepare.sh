#!/bin/bash
# Part of the Maven build (generate-sources): puts each AAR's classes on the class path, makes R and the resource
# APK with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
B="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Classes compiled by an earlier build go, so that a removed file takes its classes along.
rm -rf "$B/classes" "$B/test-classes"
mkdir -p "$B/aar" "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"

# 1. AAR classes: androidx.test's go to the test class path, the rest to the main one.
res_args=() packages=(com.velravik.sdk)
for file in "$B"/aar-files/*.aar; do
  name=$(basename "$file" .aar); aar="$B/aar/$name/"
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"

  dest="$B/classes"; case "$name" in androidx.test*) dest="$B/test-classes";; esac
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  done
  # androidx's resources clash with android.support's in aapt: its classes come in, its resources stay out.
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && [[ "$name" != androidx.* ]]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done

# 2. Resources: R for the app, each support package and com.velravik.sdk, and the APK Robolectric reads. The assets
#    are the app's merged with each AAR's (time4j-android reads its data from them), as an Android build merges them.
rm -rf "$B/merged-assets"; mkdir -p "$B/merged-assets"
for dir in "$B"/aar/*/assets "$ROOT/src/main/assets"; do
  [ -d "$dir" ] && cp -r "$dir"/. "$B/merged-assets/"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$extra" \
  -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${res_args[@]}" \
  -A "$B/merged-assets" -I "$FRAMEWORK" -J "$B/generated-sources/r" -F "$B/resources.ap_"
find "$B/generated-sources/r" -name Manifest.java -delete   # beldanix.shsm holds its own

# 3. Robolectric finds the app through this file.
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$B/merged-assets
android_custom_package=beldanix.shsm
PROPS
