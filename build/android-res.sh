#!/usr/bin/env bash
# Unpacks the aar packages (copied to target/aar-files by maven-dependency-plugin) into target/aars,
# puts them on the class path (their classes.jar and libs/*.jar go into target/classes) and runs Debian's aapt over the app's
# and the aars' res/: R.java for every package, and the resource apk that Robolectric reads.
set -euo pipefail
fw="$1"
t=target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
if [ ! -f "$t/aars.stamp" ]; then
  for aar in "$t"/aar-files/*.aar; do
    d="$t/aars/$(basename "$aar" .aar)"
    mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$aar")
  done
  for jar in "$t"/aars/*/classes.jar "$t"/aars/*/libs/*.jar; do
    [ -f "$jar" ] && (cd "$t/classes" && jar xf "$OLDPWD/$jar" && rm -rf META-INF/MANIFEST.MF)
  done
  touch "$t/aars.stamp"
fi
res=(-S src/main/res)
pkgs=com.tellato.android.cm_libs
for aar in "$t"/aars/*/; do
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  res+=(-S "$aar/res")
  pkgs+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$fw" -J "$t/generated-sources/r" --extra-packages "$pkgs" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon
PROPS
