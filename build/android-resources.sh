#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aar (the rating dialog jetified first), puts
# their classes in target/classes, and runs Debian's aapt to make R for the app and every library
# package, and the resource apk that Robolectric loads.
# Usage: build/android-resources.sh <jetifier class path>
set -euo pipefail
cd target
mkdir -p classes generated-sources/r
resources=()
packages=()
for aar in $(ls aar/*.aar | sort); do
  dir=${aar%.aar}
  if [[ $aar == *ratingdialog* ]]; then
    java -cp "$1" ../build/Jetify.java "$aar" jetified.aar
    aar=jetified.aar
  fi
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d classes; fi
  done
  if [ -f "$dir/res/values/values.xml" ]; then
    # Debian's aapt takes ids only as <item type="id"/>.
    sed -i 's/<id name=/<item type="id" name=/g' "$dir/res/values/values.xml"
  fi
  if [ -d "$dir/res" ]; then resources+=(-S "$dir/res"); fi
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res "${resources[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
