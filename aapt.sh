#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs (classes onto the class path, res/ to aapt), runs
# Debian's aapt to make R for the app and every package the code imports R from, and writes the
# resource package and the config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" src/main/assets
res=(-S src/main/res)
pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# Packages whose R the app's own code imports; those whose R.java the sources hold keep theirs.
for p in com.meituan.epassport com.meituan.android.yoda com.meituan.erp.staffsdk com.meituan.erp.widgets \
         com.meituan.sankuai.cep.component.nativephotokit com.sankuai.erp.settle.lib com.sankuai.erp.settle.biz \
         com.meituan.mmp.lib.hera com.sankuai.android.share com.meituan.sankuai.erpboss.mvpbase \
         com.sankuai.ng.common.base com.meituan.android.bizpaysdk com.sankuai.titans.widget \
         com.sankuai.meituan.android.knb com.meituan.android.common.ui \
         com.dianping.richtext com.sankuai.meituan.oauth \
         com.sankuai.ng.common.widget com.meituan.sankuai.cep.component.recyclerviewkit; do
  [ -f "src/main/java/${p//.//}/R.java" ] || pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.meituan.sankuai.erpboss
CFG
