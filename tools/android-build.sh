#!/usr/bin/env bash
# The Android steps that Maven has no plugin for, run by the pom.
#   main: unpacks the AARs in target/aars, puts their classes into target/classes, rewrites the forms
#         of their resources that aapt 1 rejects, and compiles the app's and their resources with aapt
#         into target/resources.ap_ and the R classes into target/generated-sources/r.
#   test: puts the classes of the test-only AARs in target/test-aars into target/test-classes.
set -euo pipefail
mode=$1 base=$2 target=$3 framework=$4

unpack_classes() {  # AAR file, folder to unzip it in, class output folder
    mkdir -p "$2" "$3"
    unzip -qo "$1" -d "$2"
    for jar in "$2"/classes.jar "$2"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$3"
    done
    return 0
}

if [ "$mode" = test ]; then
    for aar in "$target"/test-aars/*.aar; do
        name=$(basename "$aar" .aar)
        [ -e "$target/aars/$name.aar" ] || unpack_classes "$aar" "$target/aar-test/$name" "$target/test-classes"
    done
    exit 0
fi

res_args=() packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir"
    unpack_classes "$aar" "$dir" "$target/classes"
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
