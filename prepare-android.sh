#!/usr/bin/env bash
# Runs in Maven's generate-sources phase. Maven puts no AAR on a class path, so this unpacks the
# AARs that the dependency plugin copied to target/aars: their classes go to target/classes, and
# their resources are linked with the app's by Debian's aapt into the R classes
# (target/generated-sources/r) and the resources apk that Robolectric loads (target/app-res.apk).
set -euo pipefail
cd "$(dirname "$0")"
out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/generated-sources/r" "$out/classes/com/android/tools"
res=(-S src/main/res)
packages=com.ixvavio.naticode:com.ixvavio.wx
for aar in "$out"/aars/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    if [ -d "$dir/res" ]; then
        # Debian's aapt rejects <id name=".."/> and a format on a framework attribute in a styleable.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i \
            -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
            -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$packages" -J "$out/generated-sources/r" -F "$out/app-res.apk"
echo "android_resource_apk=$out/app-res.apk" > "$out/classes/com/android/tools/test_config.properties"
