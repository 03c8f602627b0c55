#!/usr/bin/env bash
# Android resource + AAR step for a Maven (no Gradle) build. Run from the project base dir by
# exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR to target/aar-files.
#   0. copy src/main/java minus the files that build-exclude.txt lists to target/java-src (the compiled tree)
#   1. unzip each AAR (classes.jar, libs/*.jar, res/, R.txt, AndroidManifest.xml) to target/aars/<group>.<artifact>/
#      and its classes into target/classes (so they are on the compile AND test class path)
#   2. make the AARs' res/ acceptable to Debian's aapt v1 (tools/fix_aar_res.py)
#   3. build a tiny "android" stub package with framework attrs newer than framework-res.apk (API 29)
#   4. aapt package: app res + all AAR res -> target/resources.ap_ (binary resources for Robolectric),
#      R.java for every library package (--extra-packages), R.txt
#   5. aapt's R.java for the app package becomes the app's R
#   6. write com/android/tools/test_config.properties for Robolectric
set -euo pipefail
T=${BUILD_DIR:-target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
APP_RES=src/main/res
GEN=$T/generated-sources/aapt
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 0. the app's sources minus build-exclude.txt -> target/java-src ---------------------------------
rm -rf "$T/java-src"; mkdir -p "$T/java-src"
(cd src/main/java && tar cf - --exclude-from=../../../build-exclude.txt .) | (cd "$T/java-src" && tar xf -)

# 1. unzip AARs ---------------------------------------------------------------------------------
rm -rf "$T/aars" "$GEN"; mkdir -p "$T/aars" "$T/classes" "$GEN"
T=$(cd "$T" && pwd); GEN=$T/generated-sources/aapt
for f in "$T"/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar); mkdir -p "$d"
  unzip -qq -o "$f" -d "$d" classes.jar 'libs/*.jar' 'res/*' R.txt AndroidManifest.xml || [ $? -eq 11 ]  # 11 = some name absent
  # jetify: an AAR still built against android.support gets its references rewritten to androidx
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -ac 'android/support/v[47]/\|android/support/design/' >/dev/null; then
    java -cp "$T/tools/*" org.pantsbuild.jarjar.Main process tools/jetify.rules "$d/classes.jar" "$d/classes-jetified.jar"
    mv "$d/classes-jetified.jar" "$d/classes.jar"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qq -o "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' || [ $? -eq 11 ]; }
  done
done

# 2. aapt2-only syntax -> aapt v1 -----------------------------------------------------------------
python3 tools/fix_aar_res.py "$T"/aars/*/res

# 3. framework stub (package id 0x01) ------------------------------------------------------------
aapt package -f -x -M tools/fwstub/AndroidManifest.xml -S tools/fwstub/res -F "$T/fwstub.apk"

# 4. aapt package ------------------------------------------------------------------------------
# -S order = precedence for duplicates: app first, then material, appcompat, then the rest by name.
S=(-S "$APP_RES"); PKGS=()
ordered() {
  ls -d "$T"/aars/com.google.android.material.material "$T"/aars/androidx.appcompat.appcompat 2>/dev/null || true
  ls -d "$T"/aars/*/ | sed 's#/$##' | grep -v -e '/com.google.android.material.material$' -e '/androidx.appcompat.appcompat$'
}
for d in $(ordered); do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S+=(-S "$d/res")
  # every library whose R.txt is non-empty gets an R class (its code reads <package>.R.* at run time)
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${S[@]}" \
  -I "$FW" -I "$T/fwstub.apk" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_" --output-text-symbols "$T" 2> >(grep -v -e 'ResTable_typeSpec entry count inconsistent' -e 'is beyond type entryCount' >&2)

# 5. aapt's R.java for the app package is the app's R (the committed R.java is kept out of the build:
#    Debian's aapt numbers resource types otherwise, and no source file uses a numeric id literal)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

# 6. Robolectric: where the binary resources are -------------------------------------------------
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: ${#PKGS[@]} library R classes, $(($(echo "${S[@]}" | wc -w) / 2)) res dirs -> $T/resources.ap_"
