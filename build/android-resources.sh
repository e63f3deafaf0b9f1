#!/usr/bin/env bash
# Puts the support library's AARs on the class paths and builds R and the resource package.
# Maven copies the AARs to target/aars (app) and target/test-aars (tests); this unpacks each
# AAR's classes.jar into target/classes or target/test-classes, then runs aapt once over the
# app's res and every AAR's res. Usage: android-resources.sh FRAMEWORK_RES_APK
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

res=()
packages=()
unpack() { # unpack AAR CLASSDIR
    local dir="$t/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null; fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
}
for aar in "$t"/aars/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/test-aars/*.aar; do [ -e "$aar" ] && unzip -qo "$aar" classes.jar -d "$t/aar/test" \
    && unzip -qo "$t/aar/test/classes.jar" -d "$t/test-classes" -x 'META-INF/*' 2>/dev/null; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
# The first commit holds the app's own Manifest class; aapt's would clash with it.
find "$t/generated-sources/r" -name Manifest.java -delete
