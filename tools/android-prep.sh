#!/usr/bin/env bash
# Prepares a plain-Maven Android build (called by exec-maven-plugin in generate-sources):
#  1. links the sources named in the compile list (or all of them) into <build>/compile-src
#  2. unpacks every AAR listed by dependency:build-classpath (<build>/aar-*.txt); classes of compile-scope
#     AARs go into <build>/android-classes, of test-only AARs into <build>/android-test-classes; both are
#     linked into a fresh <build>/classes and <build>/test-classes on every run, so no stale class stays
#  3. runs Debian's aapt over src/main/res + every AAR's res -> R.java for the app package, every AAR package
#     and every package in tools/r-packages.txt, + <build>/resources.ap_; compiles the R classes into
#     <build>/android-classes (again only when they change)
#  4. writes com/android/tools/test_config.properties for Robolectric into <build>/test-classes
set -euo pipefail
BASEDIR="$(cd "${1:-.}" && pwd)"
T="${2:-$BASEDIR/target}"
LIST="${3:-$BASEDIR/compile-list.txt}"
AAPT="${AAPT:-aapt}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_PACKAGE="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)"

command -v "$AAPT" >/dev/null || { echo "android-prep: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }
mkdir -p "$T/aars" "$T/android-classes" "$T/android-test-classes"

# 1. compile-src: one link per source file; a list line names a file or a folder (all files under it),
#    relative to the project root, under src/main/java/ or stubs/java/; '#' starts a comment
SRC="$T/compile-src"
rm -rf "$SRC"; mkdir -p "$SRC"
link_file() { # path relative to BASEDIR
  local rel="${1#src/main/java/}"; rel="${rel#stubs/java/}"
  mkdir -p "$SRC/$(dirname "$rel")"
  ln -sf "$BASEDIR/$1" "$SRC/$rel"
}
if [ "$(basename "$LIST")" = "ALL" ]; then
  ENTRIES=(src/main/java/)
  [ -d "$BASEDIR/stubs/java" ] && ENTRIES+=(stubs/java/)
else
  mapfile -t ENTRIES < <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$LIST")
fi
LEFT_OUT=()
for e in "${ENTRIES[@]}"; do
  if [ "${e#!}" != "$e" ]; then
    LEFT_OUT+=("${e#!}")
  elif [ -d "$BASEDIR/$e" ]; then
    while IFS= read -r f; do link_file "${f#$BASEDIR/}"; done < <(find "$BASEDIR/$e" -type f \( -name '*.java' -o -name '*.kt' \))
  elif [ -f "$BASEDIR/$e" ]; then
    link_file "$e"
  else
    echo "android-prep: compile list names $e, which is missing" >&2; exit 1
  fi
done
for e in "${LEFT_OUT[@]}"; do # '!path' leaves a file out
  rel="${e#src/main/java/}"; rel="${rel#stubs/java/}"; rm -f "$SRC/$rel"
done

# 2. AARs
split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN_AARS < <(split "$T/aar-compile.txt")
mapfile -t ALL_AARS  < <(split "$T/aar-test.txt")
RES_ARGS=(-S "$BASEDIR/src/main/res")
EXTRA=()
unpack() { # aar -> <build>/aars/<name>, classes -> $2
  local aar="$1" dest="$2" name dir
  name="$(basename "$aar" .aar)"; dir="$T/aars/$name"
  if [ ! -f "$dest/.done-$name" ] || [ "$aar" -nt "$dest/.done-$name" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      # META-INF stays: kotlinc needs the *.kotlin_module files
      unzip -qo "$j" -d "$dest"
    done
    touch "$dest/.done-$name"
  fi
  return 0
}
GEN="$T/generated-sources/r"
rm -rf "$GEN" "$T/merged-assets"; mkdir -p "$GEN" "$T/merged-assets"
for aar in "${MAIN_AARS[@]}"; do
  unpack "$aar" "$T/android-classes"
  dir="$T/aars/$(basename "$aar" .aar)"
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$T/merged-assets/"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && EXTRA+=("$pkg")
  fi
done
for aar in "${ALL_AARS[@]}"; do
  case " ${MAIN_AARS[*]} " in *" $aar "*) continue;; esac
  unpack "$aar" "$T/android-test-classes"
done
if [ -d "$BASEDIR/src/main/assets" ]; then cp -r "$BASEDIR/src/main/assets/." "$T/merged-assets/"; fi

# 3. aapt: R for the app, the AAR packages and the project's own R packages
if [ -f "$BASEDIR/tools/r-packages.txt" ]; then
  while IFS= read -r pkg; do EXTRA+=("$pkg"); done < <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$BASEDIR/tools/r-packages.txt")
fi
EXTRA_PKGS="$(printf '%s\n' "${EXTRA[@]}" | sort -u | grep -vx "$APP_PACKAGE" | paste -sd: -)"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${RES_ARGS[@]}" \
  -A "$T/merged-assets" -J "$GEN" --extra-packages "$EXTRA_PKGS" \
  -F "$T/resources.ap_"
# the R classes are many identical copies: compile them once per change, not with every build
RSUM="$(find "$GEN" -name R.java | sort | xargs cat | md5sum | cut -d' ' -f1)"
if [ "$(cat "$T/r-classes.md5" 2>/dev/null)" != "$RSUM" ]; then
  find "$GEN" -name R.java > "$T/r-sources.txt"
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -d "$T/android-classes" @"$T/r-sources.txt" 2>&1 | grep -v '^warning' || true
  echo "$RSUM" > "$T/r-classes.md5"
fi
rm -rf "$T/classes" "$T/test-classes" "$T/kotlin-classes"
cp -al "$T/android-classes" "$T/classes"
cp -al "$T/android-test-classes" "$T/test-classes"

# the key store of the local server replacements (stubs.StubServer), trusted by the test JVM
if [ ! -f "$T/stub-tls.jks" ]; then
  keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext san=dns:localhost,ip:127.0.0.1 -storetype JKS -keystore "$T/stub-tls.jks" \
    -storepass changeit -keypass changeit >/dev/null 2>&1
fi

# 4. Robolectric's view of the app
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$BASEDIR/src/main/res
android_merged_assets=$T/merged-assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-prep: $(find "$SRC" -type l | wc -l) sources, ${#MAIN_AARS[@]} compile AARs, R for $APP_PACKAGE + $(echo "$EXTRA_PKGS" | tr ':' '\n' | wc -l) packages"
