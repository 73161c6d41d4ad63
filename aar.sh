#!/usr/bin/env bash
# Run by Maven in generate-sources, after maven-dependency-plugin has listed the AARs in
# target/aars-main.txt and target/aars-test.txt. Maven puts no AAR on a class path: this unpacks
# their jars into target/classes (test-only ones into target/test-classes), links the app's
# resources with theirs by Debian's aapt into the R sources and target/resources.ap_, and tells
# Robolectric where the manifest and that apk are.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
T=target U=target/aar R=target/generated-sources/r
rm -rf $U $R && mkdir -p $U $R $T/classes $T/test-classes/com/android/tools $U/public/values

jars() { # aar, class folder
  local d=$U/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}

res=() pkgs=()
main=$(tr ':' '\n' < $T/aars-main.txt)
for a in $main; do
  jars "$a" $T/classes
  d=$U/$(basename "$a" .aar)
  [ -d "$d"/res ] || continue
  # API 30+ folders use values that API 29's framework lacks; the base folders hold the same names.
  rm -rf "$d"/res/*-v3[0-9]*
  # aapt2-only forms that aapt v1 rejects.
  find "$d"/res -name '*.xml' -exec sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" name="\1">\2</item>#g' {} +
  find "$d"/res -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$d"/res)
  if [ -s "$d"/R.txt ]; then
    pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d"/AndroidManifest.xml | head -1)")
  fi
done
for a in $(tr ':' '\n' < $T/aars-test.txt | grep -vxF "$main"); do
  jars "$a" $T/test-classes
done

link() {
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "$@" -S src/main/res "${res[@]}"
}
# aapt v1 numbers attrs in declaration order; pinning them in name order, as material's own
# build does, gives the styleable indices that the code uses (TextInputLayout_prefixText is 54).
link -J $U --output-text-symbols $U
{
  echo '<resources>'
  awk '$2 == "attr" { print $3 }' $U/R.txt | LC_ALL=C sort |
    awk '{ printf "<public type=\"attr\" name=\"%s\" id=\"0x7f01%04x\"/>\n", $1, NR - 1 }'
  echo '</resources>'
} > $U/public/values/public.xml
link -J $R -F $T/resources.ap_ -S $U/public

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.nb.kalimat
EOF
