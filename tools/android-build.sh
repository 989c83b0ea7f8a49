#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied into target/aars, puts their classes into
# target/classes (and the test-only ones into target/test-classes), compiles
# src/main/res with the libraries' resources through Debian's aapt2, and writes
# the test_config.properties that tells Robolectric where the compiled resources are.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r" "$t/generated-res" "$t/flat"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/flat" "$t/test-classes/com/android/tools"
overlays=()
packages=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*'
    done
    # support-compat only serves arouter-api's android.support.v4 calls; its resources clash with androidx core's
    case "$name" in support-compat-*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$t/flat/$name.zip"
        overlays+=(-R "$t/flat/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# AARs that only the tests use (androidx.test): their classes go on the test class path
for aar in "$t"/test-aars/*.aar; do
    [ -f "$t/aars/$(basename "$aar")" ] && continue
    unzip -p "$aar" classes.jar > "$t/test-aar.jar" && unzip -qo "$t/test-aar.jar" -d "$t/test-classes" -x 'META-INF/*'
done
rm -f "$t/test-aar.jar"
python3 tools/public_ids.py src/main/res "$t/generated-res"
aapt2 compile --dir src/main/res -o "$t/flat/app.zip"
aapt2 compile --dir "$t/generated-res" -o "$t/flat/public.zip"
aapt2 link --auto-add-overlay -I "$framework" --manifest src/main/AndroidManifest.xml \
    "${overlays[@]}" -R "$t/flat/app.zip" -R "$t/flat/public.zip" \
    $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
    --java "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -o "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dorrania.ccyd
PROPS
