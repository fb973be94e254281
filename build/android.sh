#!/usr/bin/env bash
# Build step called by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aar, puts their classes on the class paths, and makes R and the resources apk
# with Debian's aapt. Also writes the test_config.properties that Robolectric reads.
set -euo pipefail
root=$1
out=$2
framework=$3

unpack() { # unpack <aar> <dir> <classes dir>
    if [ ! -f "$2/.done" ]; then
        mkdir -p "$2" "$3"
        python3 -m zipfile -e "$1" "$2"
        [ -f "$2/classes.jar" ] && python3 -m zipfile -e "$2/classes.jar" "$3"
        for jar in "$2"/libs/*.jar; do
            [ -f "$jar" ] && python3 -m zipfile -e "$jar" "$3"
        done
        touch "$2/.done"
    fi
}

res_args=()
packages=()
main_names=" "
for aar in $(find "$out/aar/main" -name '*.aar' | sort); do
    # the repository path keeps apart AARs of the same file name (two runtime-1.1.1)
    name=$(echo "${aar#$out/aar/main/}" | tr / _)
    main_names="$main_names$name "
    dir="$out/aar-unpacked/$name"
    unpack "$aar" "$dir" "$out/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in $(find "$out/aar/test" -name '*.aar' | sort); do
    name=$(echo "${aar#$out/aar/test/}" | tr / _)
    case "$main_names" in *" $name "*) continue ;; esac
    unpack "$aar" "$out/aar-unpacked/$name" "$out/test-classes"
done

mkdir -p "$out/generated-sources/r"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.example.medicineclient
PROPS
