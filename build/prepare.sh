#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the Android libraries (.aar) on the
# class path, makes R.java and the resource package with Debian's aapt, and tells Robolectric
# where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aars/x" "$target/generated-sources/r"
mkdir -p "$target/aars/x" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=() packages=() asset_args=()
for aar in "$target"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aars/x/$name
    unzip -q -o "$aar" -d "$dir"
    # Libraries of the app go beside its classes; those only the tests use, beside theirs.
    out=$target/test-classes
    if [ -f "$target/aars/main/$name.aar" ]; then
        out=$target/classes
        [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
        [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ] && asset_args+=(-A "$dir/assets")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.selvivia.apps.boostcleanerlite
EOF
