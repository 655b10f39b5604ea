#!/usr/bin/env bash
# Links the app's res/ over the res/ of every AAR into one resource apk (read by Robolectric) and writes the R classes.
# usage: build-res.sh BASEDIR BUILD_DIR FRAMEWORK_APK EXTRA_APP_PACKAGES(colon-separated) [OVERLAY_RES_DIR]
# OVERLAY_RES_DIR (a variant's res, e.g. BASEDIR/src/uat/res) is linked over the app's res; its path under BASEDIR is kept in BUILD_DIR/res-variant
set -euo pipefail
BASE=$1; OUT=$2; FRAMEWORK=$3; APP_PKGS=${4:-}; OVERLAY=${5:-}
AARS=$OUT/aars; FIXED=$OUT/aar-res; GEN=$OUT/generated-sources/r
STAMP=$OUT/aar-res.stamp
if [ ! -f "$STAMP" ] || [ -n "$(find "$OUT/aar/aar" "$BASE/build-tools" -newer "$STAMP" -print -quit)" ]; then
  rm -rf "$AARS" "$FIXED"; mkdir -p "$AARS" "$FIXED"
  for f in "$OUT"/aar/aar/*.aar; do          # each AAR's res, R.txt and manifest (Maven has no 'aar' unarchiver)
    n=$(basename "$f" .aar); mkdir -p "$AARS/$n"
    unzip -qo "$f" 'res/*' R.txt AndroidManifest.xml -d "$AARS/$n" 2>/dev/null || true
    if [ -d "$AARS/$n/res" ] && [ -n "$(ls -A "$AARS/$n/res")" ]; then
      python3 "$BASE/build-tools/fix_aar_res.py" "$AARS/$n/res" "$FIXED/$n/res" >/dev/null
    fi
  done
  touch "$STAMP"
fi
# aapt1 knows no navigation resource type: the graphs of src/main/res/navigation are linked as xml resources
# (NavInflater reads any XML resource) and fix_r.py gives each its R.navigation field with the same id
NAV=$OUT/nav-res; rm -rf "$NAV"; mkdir -p "$NAV/res/xml"
RES_ARGS=()
[ -n "$OVERLAY" ] && RES_ARGS+=(-S "$OVERLAY")  # first -S wins: the variant's values over the app's
if [ -d "$BASE/src/main/res/navigation" ]; then
  mkdir -p "$OUT/res-app"; rm -rf "$OUT/res-app/res"; cp -r "$BASE/src/main/res" "$OUT/res-app/res"
  mv "$OUT/res-app/res/navigation/"*.xml "$NAV/res/xml/"; rmdir "$OUT/res-app/res/navigation"
  RES_ARGS+=(-S "$OUT/res-app/res" -S "$NAV/res")
else
  RES_ARGS+=(-S "$BASE/src/main/res")        # first -S wins: the app's own res
fi
PKGS=()
for d in "$AARS"/*/; do
  a=$(basename "$d")
  [ -d "$FIXED/$a/res" ] && RES_ARGS+=(-S "$FIXED/$a/res")
  # an R class for every library whose R.txt is not empty (its code refers to it)
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" $(echo "$APP_PKGS" | tr ':' '\n') | grep -v '^$' | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN" "$BASE/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" --extra-packages "$EXTRA" -J "$GEN" -F "$OUT/resources.ap_"
python3 "$BASE/build-tools/fix_r.py" "$GEN" "$AARS" "$NAV/res/xml"
echo "${OVERLAY#"$BASE"/}" > "$OUT/res-variant"
echo "build-res: $(find "$GEN" -name R.java | wc -l) R.java files, $((${#RES_ARGS[@]}/2)) res dirs -> $OUT/resources.ap_"
