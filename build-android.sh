#!/bin/bash
# Unpacks the AAR dependencies: their classes go to target/classes, their resources are linked with
# ours by aapt into target/res.apk (for Robolectric) and R.java for every package.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aarx $T/generated-sources/r; mkdir -p $T/aarx $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=() PK=()
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aarx/$n; mkdir -p $d; unzip -qo "$a" -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*'
  if [ -d $d/res ]; then
    grep -rlZ '<id name=' $d/res | xargs -0r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    S+=(-S $d/res)
  fi
  PK+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/res.apk \
  --extra-packages "$(IFS=:; echo "app.camera:${PK[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/res.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralnevio.documentreader.api
P
