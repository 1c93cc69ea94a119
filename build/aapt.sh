#!/usr/bin/env bash
# Links the app's resources with the AARs' resources through Debian's aapt, writes the R classes and the
# packaged resources for Robolectric, and unpacks the AARs' classes.jar files into target/classes, where
# they stand on the compile and test class paths.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAR=$T/aar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/generated-sources/r $T/classes

res_args=(-S src/main/res)
packages=()
for a in "$AAR"/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d.tmp"
    # aapt (v1) reads ids only in the <item type="id"> form
    [ -d "$d.tmp/res/values" ] && sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/' "$d.tmp"/res/values/*.xml
    mv "$d.tmp" "$d"
  fi
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unpacked" ]; then
    unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $T/classes && touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # the first commit holds this R itself
    [ "$pkg" != androidx.lifecycle.viewmodel.savedstate ] && packages+=("$pkg")
  fi
done
packages+=(com.syrovia.view)
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -I "$FRAMEWORK" -M src/main/AndroidManifest.xml \
  "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
