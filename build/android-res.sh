#!/usr/bin/env bash
# Android part of the Maven build, run in generate-sources (see pom.xml):
#  - unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
#    class paths (main AARs into target/classes, test-only ones into target/test-classes);
#  - mends library resources that Debian's aapt (API 29 tools) can't read;
#  - makes by.lovesales.promotions.R, the R classes of the libraries and target/resources.ap_;
#  - writes the config Robolectric reads to find the manifest, resources and assets.
# Work already done is skipped, unless res/, the manifest or pom.xml are newer than its output.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
[ -f "$FW" ] || { echo "android-res: $FW missing: apt-get install aapt android-framework-res" >&2; exit 1; }

# Library resources that the API 29 aapt rejects, mended in the unpacked copy.
mend_res() {
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -maxdepth 1 -type d -name '*-v3[0-9]*' -exec rm -rf {} +
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name=("[^"]*")( */?>)#<item type="id" name=\1\2#g' \
    -e 's#<attr name="android:lStar"#<attr name="android_lStar" format="float"#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<dimen name=("[^"]*")>([-0-9.]+%)</dimen>#<item type="dimen" format="fraction" name=\1>\2</item>#g'
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#<item type="id" name=("[^"]*")>[^<]*</id>#<item type="id" name=\1/>#g'
  find "$res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
  # material's <macro name="m">?attr/x</macro>: each @macro/m becomes ?attr/x, then the macro goes.
  if grep -rqs '<macro ' "$res"; then
    grep -rlE '@macro/|<macro ' "$res" | xargs perl -0pi -e '
      BEGIN { local $/; for (glob "'"$res"'/values*/*.xml") { open my $f, "<", $_; my $x = <$f>;
        $m{$1} = $2 =~ s/^\s+|\s+$//gr while $x =~ m#<macro name="([^"]*)">([^<]*)</macro>#g } }
      s#\@macro/(\w+)#$m{$1}#g; s#\s*<macro name="[^"]*">[^<]*</macro>##g'
  fi
}

unpack() {
  local from=$1 classes=$2
  mkdir -p "$classes"
  find "$from" -name '*.aar' 2>/dev/null | sort | while read -r aar; do
    local d=$T/aar/$(basename "$aar" .aar)
    [ -f "$d/.done" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$classes"; done
    mend_res "$d/res"
    touch "$d/.done"
  done
}

unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes

stamp=$T/resources.ap_
if [ -f "$stamp" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml build -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi

# Each library package whose classes read its own R gets one.
args=(); pkgs=()
for d in $(find $T/aar -mindepth 1 -maxdepth 1 -type d | sort); do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ -f "$d/classes.jar" ] && (set +o pipefail; unzip -p "$d/classes.jar" '*.class' | grep -aqF "${p//.//}/R\$"); then
    pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${args[@]}" "${assets[@]}" -J "$GEN" --extra-packages "$extra" -F "$stamp.tmp"
mv "$stamp.tmp" "$stamp"

mkdir -p $T/test-classes/com/android/tools
abs=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$abs/src/main/AndroidManifest.xml
android_resource_apk=$abs/$stamp
android_merged_assets=$abs/src/main/assets
android_custom_package=by.lovesales.promotions
EOF
