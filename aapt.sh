#!/bin/sh
# Run by exec-maven-plugin (generate-sources) after dependency:copy-dependencies copied every AAR
# (transitive, all scopes) to target/aars/. Args: <target dir> <path of the JDK's jar tool>
set -e
T="$1"; JAR="$2"; M="$(dirname "$T")/src/main"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=""; PKGS=""
for f in "$T"/aars/*.aar; do
  d="${f%.aar}"; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && "$JAR" xf "$f")
  # AAR code -> target/classes (so it is on the Kotlin, javac and surefire class paths)
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$T/classes" && "$JAR" xf "$j"); fi
  done
  if [ -d "$d/res" ]; then
    # aapt2-only syntax in AAR values: <id name="x"/>  ->  aapt v1's <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id \(name="[^"]*"\) *\/>/<item type="id" \1\/>/g' {} +
    RES="$RES -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then PKGS="$PKGS${PKGS:+:}$p"; fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
aapt package -f -m --auto-add-overlay \
  -M "$M/AndroidManifest.xml" -S "$M/res" $RES -A "$M/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$PKGS" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$M/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.valbefen.retrocam
PROPS
