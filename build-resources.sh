#!/bin/bash
# Called by Maven in generate-sources, after the AARs are copied to target/aars.
# Unpacks each AAR, puts its classes into target/classes, and runs aapt over the
# app's and the AARs' resources: it writes R for every package and the resources
# apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res)
packages=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d $T/classes
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    # androidx core and coordinatorlayout 1.0.0 define attributes that clash with
    # the support library 28.0.0 ones; their R still comes from --extra-packages.
    case "$name" in
        androidx.core.core-1.0.0|androidx.coordinatorlayout.coordinatorlayout-1.0.0) continue ;;
    esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res[@]}" --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_
echo "android_resource_apk=$(pwd)/$T/resources.ap_" \
    > $T/test-classes/com/android/tools/test_config.properties
