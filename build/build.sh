#!/usr/bin/env bash
# Builds the app's classes from the source list; Maven runs it at the compile phase.
#  1. unpacks each AAR that Maven copied: its classes onto the class output, its res/ for aapt;
#  2. makes R with Debian's aapt for every R package that the listed sources use, and the
#     resources apk that Robolectric reads;
#  3. compiles the files named in build/sources/*.txt (paths from the project root; with WIP=1
#     also build/wip/*.txt, the parts still being brought in) and the generated R with javac,
#     with no source path, so nothing off the list is compiled.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
framework=/usr/share/android-framework-res/framework-res.apk
cd "$root"

classes=$out/classes
rm -rf "$classes" "$out/aar" "$out/generated-sources/r" "$out/test-aar-classes"
mkdir -p "$classes" "$out/aar" "$out/generated-sources/r" "$out/test-aar-classes"

# 1. AARs
res_dirs=()
aar_packages=()
unpack_aar() { # aar file, classes folder
    local aar=$1 into=$2 name
    name=$(basename "$aar" .aar)
    mkdir -p "$out/aar/$name"
    (cd "$out/aar/$name" && unzip -q -o "$aar")
    if [ -f "$out/aar/$name/classes.jar" ]; then
        (cd "$into" && unzip -q -o "$out/aar/$name/classes.jar")
    fi
}
for aar in "$out"/aars/*.aar; do
    [ -e "$aar" ] || continue
    unpack_aar "$aar" "$classes"
    name=$(basename "$aar" .aar)
    if [ -d "$out/aar/$name/res" ] && [ -n "$(ls -A "$out/aar/$name/res")" ]; then
        res_dirs+=(-S "$out/aar/$name/res")
        aar_packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/aar/$name/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$out"/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    unpack_aar "$aar" "$out/test-aar-classes"
done

# 3a. the source list
list=$out/sources.txt
if [ -n "${SOURCE_LIST:-}" ]; then
    lists=("$SOURCE_LIST")
else
    lists=(build/sources/*.txt)
fi
if [ "${WIP:-0}" = 1 ] && [ -z "${SOURCE_LIST:-}" ]; then lists+=(build/wip/*.txt); fi
cat "${lists[@]}" 2>/dev/null | sed -e 's/#.*//' -e 's/[[:space:]]*$//' | grep -v '^$' | sort -u > "$list"

# 2. R: the packages whose R the listed sources import or use unqualified
handwritten="com.brirevan.videochat.lib com.brirevan.im.core com.brirevan.audio com.brirevan.common.bigdata com.brirevan.secret"
r_packages=$( {
    xargs grep -hoE '^import ([a-z0-9_]+\.)+R;' < "$list" | sed -E 's/^import (.*)\.R;/\1/'
    xargs grep -lE '(^|[^.A-Za-z0-9_])R\.[a-z]+\.' < "$list" | xargs -r grep -hoE '^package [a-z0-9_.]+;' \
        | sed -E 's/^package (.*);/\1/'
} | sort -u | grep -vxF -f <(printf '%s\n' $handwritten android com.brirevan.watch "${aar_packages[@]}") || true)
extra=$(printf '%s\n' $r_packages "${aar_packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors "${assets[@]}" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -I "$framework" \
    -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
find "$out/generated-sources/r" -name R.java >> "$list"

# 3b. compile
javac -J-Xmx5g -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -proc:none \
    -implicit:none -sourcepath "" -Xmaxerrs 100000 -d "$classes" \
    -cp "$(cat "$out/classpath.txt"):$classes" @"$list"

# Robolectric reads the manifest and the resources apk through this file on the test class path.
mkdir -p "$out/test-aar-classes/com/android/tools"
cat > "$out/test-aar-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.brirevan.watch
PROPS
