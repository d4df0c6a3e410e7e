#!/bin/bash
# Unpacks each AAR: its classes go to target/classes, its res/ and package join aapt's link of
# the app's resources, which makes R and the resource apk Robolectric loads.
set -e
T=$PWD/target
mkdir -p $T/classes $T/generated-sources/r $T/classes/com/android/tools
S=() P=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar)
  rm -rf $d && mkdir -p $d && unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S+=(-S $d/res)
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${S[@]}" -A src/main/assets --extra-packages $(IFS=:; echo "${P[*]}") \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ak.galaxywallpaperhd1
P
