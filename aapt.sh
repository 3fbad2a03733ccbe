#!/bin/bash
# Run by maven-antrun-plugin (generate-sources) after maven-dependency-plugin copied the AARs to
# target/aar/{main,test}/. Puts AAR classes on the class path, runs aapt v1 -> R.java + resources.ap_
set -euo pipefail
T=target; S=(-S src/main/res); P=()
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
for f in $T/aar/main/*.aar $T/aar/test/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  case $f in $T/aar/test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $out
  done
  case $f in $T/aar/main/*)
    [ -d "$d"/res ] && S+=(-S "$d"/res)
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)") ;;
  esac
done
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -A src/main/assets "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd: -)" \
  -J $T/generated-sources/r -F $T/resources.ap_
