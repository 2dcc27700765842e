#!/usr/bin/env bash
# Run by Maven at generate-sources. Links the app's resources with its AARs' resources into the
# R classes (target/generated-sources/r) and the resource apk that Robolectric loads
# (target/ganit.apk), and unpacks each AAR's classes onto the class path of its scope.
set -euo pipefail
cd target
rm -rf aar && mkdir -p generated-sources/r classes test-classes
res=()
for a in aars/*/*.aar; do
  scope=$(basename "$(dirname "$a")")
  d=aar/$scope/$(basename "$a" .aar)
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  out=classes; [ "$scope" = test ] && out=test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$out"
  done
  [ "$scope" != test ] && [ -d "$d/res" ] && res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.constraint:android.support.coordinatorlayout:android.support.compat \
  -J generated-sources/r -F ganit.apk
