#!/usr/bin/env bash
# Android resource step of the Maven build (there is no Gradle here).
# Usage: resources.sh AAR_DIR CLASSES_DIR [FRAMEWORK_RES_APK GENERATED_R_DIR]
# Unpacks each AAR of AAR_DIR and its jars into CLASSES_DIR. With the last two arguments it also
# compiles the app's and the AARs' resources with Debian's aapt2 and links them, with the assets,
# into target/resources.ap_, writing the libraries' R classes to GENERATED_R_DIR. The app's
# res/values/public.xml keeps the ids of the given R.java files, which stay the compiled ones.
set -euo pipefail
aars=$1 classes=$2 framework=${3:-} gen=${4:-}
base=$(cd "$(dirname "$0")/.." && pwd)
work=$aars.unpacked
rm -rf "$work" && mkdir -p "$work" "$classes"
shopt -s nullglob
overlays=() packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$work/$name"
    for jar in "$work/$name/classes.jar" "$work/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
    done
    if [ -n "$framework" ] && [ -d "$work/$name/res" ] && [ -n "$(ls -A "$work/$name/res")" ]; then
        aapt2 compile --dir "$work/$name/res" -o "$work/$name.zip"
        overlays+=(-R "$work/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -n 1)")
    fi
done
[ -n "$framework" ] || exit 0

aapt2 compile --dir "$base/src/main/res" -o "$work/app.zip"
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$base/target/resources.ap_" -I "$framework" \
    --manifest "$base/src/main/AndroidManifest.xml" -A "$base/src/main/assets" \
    --auto-add-overlay --java "$gen" --extra-packages "$extra" \
    "$work/app.zip" "${overlays[@]}"
# The given R classes stay the compiled ones.
rm -f "$gen/com/pelsavik/simuladoscnh/R.java" "$gen/androidx/viewpager/R.java"
