#!/bin/bash
# Unpacks the Android libraries (AARs) that Maven fetched, puts their classes on the class path, and compiles
# src/main/res with their resources into target/resources.ap_ and the R classes
set -e
t=target; mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res); pk=
for f in $t/aar/*.aar; do
  a=${f%.aar}; rm -rf $a; unzip -qo $f -d $a
  for j in $a/classes.jar $a/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  [ -d $a/res ] && res+=(-S $a/res)
  pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml | head -1)"
done
rm -rf $t/classes/META-INF
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" --extra-packages "${pk#:}:com.library.zomato.ordering" -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=red.yelo\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
