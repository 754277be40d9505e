#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (main) and target/aar-test (tests), puts their
# classes on the class path, and makes R with Debian's aapt for Robolectric's binary resources.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
res=() pkgs=()
for kind in aar aar-test; do
  classes=$t/classes; [ $kind = aar-test ] && classes=$t/test-classes
  mkdir -p "$classes"
  for a in "$t/$kind"/*.aar; do
    [ -e "$a" ] || continue
    d=$t/unpacked/$(basename "$a" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$classes"
    done
    [ $kind = aar ] || continue
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
mkdir -p "$t/generated-sources/r"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.gameultra.speed.br
EOF
