#!/bin/sh
# Unpacks each AAR (classes into target/classes), then builds R.java for the app, the uisdk package
# and every library, and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")"
T=$(pwd)/target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
S=""; P=""
for f in $T/aar/*.aar; do
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$f" classes.jar AndroidManifest.xml res assets 2>/dev/null || true)
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "$d/classes.jar")
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  case "$d" in */androidx.core.core-*|*/androidx.appcompat.*) continue;; esac
  [ -d "$d/res" ] && S="$S -S $d/res"
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}:com.dallatia.camviewplus.uisdk" \
  -J $T/generated-sources/r -F $T/resources.ap_ -m
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.dallatia.camviewplus.tv
EOP
