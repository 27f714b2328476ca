#!/usr/bin/env bash
# Android build step (Maven's generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes on the classpaths, makes R and the resource apk with Debian's aapt and writes
# the test_config.properties that Robolectric loads the app's resources from.
set -euo pipefail
t=target; u=$t/aar/unpacked; gen=$t/generated-sources/r; cfg=$t/test-classes/com/android/tools
rm -rf $u $gen; mkdir -p $u $gen $t/classes $cfg
res=(); pkgs=com.yc.basis
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for a in $t/aar/$kind/*.aar; do
    d=$u/$kind-$(basename "$a" .aar); unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
    if [ $kind = main ] && [ -d "$d/res" ]; then
      # aapt v1 knows no <id name="x"/> shorthand.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
      res+=(-S "$d/res"); pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$pkgs" -J $gen -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.yc.nurseexam\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $cfg/test_config.properties
