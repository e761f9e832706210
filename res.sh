#!/usr/bin/env bash
# Makes R (the app's and each AAR package's) and the resources file that Robolectric reads, with
# Debian's aapt, from src/main/res and the res of each AAR unpacked under $1/aars. Called by pom.xml.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
res=(-S "$base/src/main/res")
packages=()
for file in "$target"/aar-files/*.aar; do
    aar="$target/aars/$(basename "$file" .aar)"
    [ -d "$aar" ] || python3 -m zipfile -e "$file" "$aar"
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    package=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | cut -d'"' -f2)
    [ "$(basename "$aar")" = monitor ] || packages+=("$package")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=photo.video.downloaderforinstagram
PROPS
