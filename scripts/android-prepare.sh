#!/usr/bin/env bash
# Puts the AARs' classes on the class path, makes every R class with Debian's aapt and writes the
# resource package and the config with which Robolectric loads it. Run by Maven (generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/r
mkdir -p $T/classes $T/aar-x "$GEN"

packages=()
res_args=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# The R packages that the sources in the build import or name in full.
while read -r p; do packages+=("$p"); done < <( (grep -rhoE '^import [a-zA-Z0-9_.]+\.R;' $T/build-src stubs/java 2>/dev/null \
  | sed -E 's/^import (.*)\.R;/\1/'; grep -rhoE '\bcom\.[a-zA-Z0-9_.]+\.R\.[a-z]+\.' $T/build-src 2>/dev/null \
  | sed -E 's/\.R\.[a-z]+\.$//') | sort -u)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -m -J "$GEN" \
  --extra-packages "$extra" -F $T/resources.ap_

pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$pkg
CFG
