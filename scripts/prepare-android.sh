#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml):
# 1. unpacks each AAR of target/aars, puts its classes into target/classes;
# 2. runs aapt over src/main/res and the AARs' res: R for the app and each library package,
#    and target/resources.ap_, the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/test-classes/com/android/tools

# libraries still built against the support library get their references rewritten to AndroidX,
# as the Android build's Jetifier does
for name in io.github.scwang90.refresh-layout-kernel io.github.scwang90.refresh-header-classics \
        io.github.scwang90.refresh-footer-classics io.github.scwang90.refresh-drawable-paint; do
    aar=$T/aars/$name.aar
    if [ ! -f "$T/aars/.jetified-$name" ] || [ "$aar" -nt "$T/aars/.jetified-$name" ]; then
        java -cp "$T/jetifier/*" scripts/Jetify.java "$aar" "$T/aars/$name.jetified"
        mv "$T/aars/$name.jetified" "$aar" && touch "$T/aars/.jetified-$name"
        rm -rf "$T/aar/$name"
    fi
done

res_args=()
packages=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
            # Kotlin finds a library's top-level functions through its module file
            unzip -qo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
        fi
    fi
    case "$name" in androidx.test.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$FRAMEWORK" --extra-packages "$extra" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zalrevex.watchshop
PROPS

# BuildConfig, as the Android build writes it; a debug build
mkdir -p $T/generated-sources/r/com/zalrevex/watchshop
cat > $T/generated-sources/r/com/zalrevex/watchshop/BuildConfig.java <<JAVA
package com.zalrevex.watchshop;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.zalrevex.watchshop";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 168;
    public static final String VERSION_NAME = "1.6.8";
}
JAVA
