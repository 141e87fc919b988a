#!/usr/bin/env bash
# Makes R (for the app's package and the AARs' packages) and the resource package that
# Robolectric loads, with Debian's aapt; then tells Robolectric where they are.
# Usage: aapt.sh ROOT TARGET
set -euo pipefail
root=$1; target=$2
aars=$root/build/aars/target/res
fw=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=(-S "$root/src/main/res"); pkgs=(com.yy.yylivesdk4cloud com.yy.uikit com.bili.baseall)
for d in "$aars"/*/; do
  n=$(basename "$d")
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(cat "$aars/$n.package" 2>/dev/null || true)
  [ -n "$p" ] && pkgs+=("$p")
done
pkgs_s=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${args[@]}" "${assets[@]}" \
  -I "$fw" -J "$gen" -F "$target/resources.ap_" --extra-packages "$pkgs_s"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.zennorix.huijiao.activity
P
if [ -d "$root/src/main/assets" ]; then echo "android_merged_assets=$root/src/main/assets" >> "$target/test-classes/com/android/tools/test_config.properties"; fi
