#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has copied
# every AAR dependency to target/aars/<group path>/<artifactId>/<version>/<artifactId>-<version>.aar.
# It does, with Debian's aapt, what the Android Gradle plugin does for unit tests that use
# Android resources (testOptions.unitTests.includeAndroidResources):
#   1. unzips each AAR next to it and copies its classes.jar and libs/*.jar into target/classes, so
#      they are on the compile and test class paths (Kotlin module files renamed per library so
#      they do not overwrite each other, service files concatenated);
#   2. runs aapt over the app's res/ plus every AAR's res/ (the app's first: it wins), producing
#      R for the app package and for every library package (same ids, like AGP's non-namespaced
#      R classes), compiled straight into target/classes like AGP's R.jar, and the binary
#      resource apk Robolectric loads;
#      The manifest compiled into that apk is target/android/AndroidManifest.xml: the app's plus the
#      activities of library manifests (tools/MergeManifests.java);
#   3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
# Does nothing (but step 3's properties file) when its inputs did not change since the last run.
# Usage: android-resources.sh BASEDIR BUILD_DIR APP_PACKAGE AAPT FRAMEWORK_RES_APK JAVA_HOME
set -euo pipefail
basedir=$1 build=$2 package=$3 aapt=$4 framework=$5 jdk=$6

for tool in "$aapt" unzip; do
  command -v "$tool" >/dev/null || { echo "android-resources.sh: $tool not found (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[[ -f $framework ]] || { echo "android-resources.sh: $framework not found (apt-get install -y android-framework-res)" >&2; exit 1; }

# the dependency block of pom.xml must have been generated from the current android-libs.txt
lock=$(sha256sum "$basedir/android-libs.txt" | cut -c1-16)
grep -q "from android-libs.txt sha256:$lock;" "$basedir/pom.xml" || {
  echo "android-resources.sh: android-libs.txt changed since pom.xml was generated: run python3 tools/lock_android_libs.py" >&2; exit 1; }

aars=$build/aars
classes=$build/classes
out=$build/android
manifest=$basedir/src/main/AndroidManifest.xml
mkdir -p "$out" "$classes"

write_test_config() {
  mkdir -p "$build/test-classes/com/android/tools"
  cat > "$build/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$out/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$package
EOF
}

# up to date?
stamp=$out/inputs.sha1
watched=("$framework" "$manifest" "$basedir/src/main/res" "$aars")
[[ -d $basedir/src/main/assets ]] && watched+=("$basedir/src/main/assets")
inputs=$({
  printf '%s\n' "$package" "$aapt" "$jdk"
  cat "$0" "$basedir/tools/MergeManifests.java"
  find "${watched[@]}" -type f \( -name '*.aar' -o -not -path "$aars/*" \) -printf '%p %s %T@\n'
} | LC_ALL=C sort | sha1sum | cut -d' ' -f1)
if [[ -f $stamp && $(cat "$stamp") == "$inputs" && -f $out/resources.ap_ && -f $classes/${package//.//}/R.class ]]; then
  write_test_config
  echo "android-resources.sh: up to date"
  exit 0
fi
rm -f "$stamp"

# unzip exits with 11 when nothing matched (e.g. an AAR without libs/) and with 1 on a warning
# (an empty classes.jar): neither is an error
uz() { unzip "$@" 2>/dev/null || { r=$?; [[ $r == 11 || $r == 1 ]]; }; }

# public android:attr names of the framework aapt compiles against (Debian's is Android 10, API 29)
fw_attrs=$out/framework-attrs.txt
"$aapt" dump resources "$framework" \
  | sed -nE 's#.*spec resource 0x01[0-9a-f]+ android:attr/([A-Za-z0-9_]+): flags=0x40000000.*#\1#p' | sort -u > "$fw_attrs"

# unzip each AAR (again only when the .aar is newer) into a directory named like it, without .aar
mapfile -t files < <(find "$aars" -name '*.aar' 2>/dev/null | LC_ALL=C sort)
libs=()
for f in "${files[@]}"; do
  lib=${f%.aar}
  if [[ ! -f $lib/AndroidManifest.xml || $f -nt $lib/AndroidManifest.xml ]]; then
    rm -rf "$lib"
    uz -qo "$f" classes.jar 'libs/*' 'res/*' 'assets/*' AndroidManifest.xml -d "$lib"
    if [[ -d $lib/res ]]; then
      # resources for API 30 and later name framework resources aapt1 (API 29) does not know;
      # the base resources serve instead
      find "$lib/res" -mindepth 1 -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
      # aapt2 lets a layout name an id declared further down ("@id/x"); aapt1 wants "@+id/x"
      grep -rlZ --include='*.xml' '"@id/' "$lib/res" | grep -zv '/values' | xargs -0r sed -i 's#"@id/#"@+id/#g' || true
      values=$(find "$lib/res" -path '*/values*' -name '*.xml')
      # AARs are built with aapt2; Debian's aapt is aapt1, which wants <item type="id"> for <id>
      [[ -z $values ]] || sed -i -E 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' $values
      # framework attributes newer than API 29 (e.g. android:lStar, API 31): a declare-styleable
      # entry becomes a local attr "android_X" (so the R.styleable field the library reads still
      # exists; the value is never set), a style item for it is dropped
      for a in $( ([[ -z $values ]] || grep -hoE 'name="android:[A-Za-z0-9_]+"' $values) \
                  | sed -E 's/name="android:(.*)"/\1/' | sort -u | comm -23 - "$fw_attrs"); do
        sed -i -E "s#<attr (format=\"[^\"]*\" )?name=\"android:$a\"( format=\"[^\"]*\")? */>#<attr name=\"android_$a\" format=\"float|integer|boolean|color|dimension|fraction|string|reference\"/>#; /<item name=\"android:$a\"/d" $values
      done
      # aapt1 takes a framework attribute in a declare-styleable only without a format
      # ("Attribute android:alpha has already been defined")
      [[ -z $values ]] || sed -i -E 's#<attr format="[^"]*" name="(android:[A-Za-z0-9_]+)"/>#<attr name="\1"/>#g' $values
      # a percentage <dimen> is a fraction for aapt1
      [[ -z $values ]] || sed -i -E 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' $values
      # aapt2's <macro name="x">value</macro> (material): aapt1 has none, so each @macro/x is
      # replaced by its value and the macros are dropped
      if [[ -n $values ]] && grep -q '<macro ' $values; then
        perl -0777 -i -pe 'BEGIN { for (@ARGV) { open my $f, "<", $_; local $/; my $t = <$f>;
            $m{$1} = $2 while $t =~ m#<macro name="([^"]+)">([^<]*)</macro>#g } }
          1 while s#\@macro/([A-Za-z0-9_]+)#$m{$1}#g; s#\s*<macro name="[^"]+">[^<]*</macro>##g' \
          $(grep -rlE '<macro |@macro/' "$lib/res")
      fi
    fi
    touch "$lib/AndroidManifest.xml"
  fi
  libs+=("$lib")
done

# 1. classes
rm -rf "$out/services" && mkdir -p "$out/services" "$classes/META-INF/services"
for lib in "${libs[@]}"; do
  id=${lib#"$aars"/}; id=${id//\//_}
  for jar in "$lib/classes.jar" "$lib"/libs/*.jar; do
    [[ -f $jar ]] || continue
    uz -qo "$jar" -x 'META-INF/*' -d "$classes"
    tmp=$(mktemp -d)
    uz -qo "$jar" 'META-INF/*.kotlin_module' 'META-INF/services/*' -d "$tmp"
    for m in "$tmp"/META-INF/*.kotlin_module; do
      [[ -f $m ]] && cp "$m" "$classes/META-INF/${id}__$(basename "$m")"
    done
    for s in "$tmp"/META-INF/services/*; do
      [[ -f $s ]] && { cat "$s"; echo; } >> "$out/services/$(basename "$s")"
    done
    rm -rf "$tmp"
  done
done
for s in "$out"/services/*; do
  [[ -f $s ]] && cp "$s" "$classes/META-INF/services/"
done

# 2. manifest (Robolectric registers the activities of the manifest compiled into the resource
#    apk, so the merged one goes through aapt), resources and R
lib_manifests=()
for lib in "${libs[@]}"; do lib_manifests+=("$lib/AndroidManifest.xml"); done
"$jdk/bin/java" "$basedir/tools/MergeManifests.java" "$manifest" "$out/AndroidManifest.xml" "${lib_manifests[@]}"
res_args=(-S "$basedir/src/main/res")
packages=()
for lib in "${libs[@]}"; do
  [[ -d $lib/res ]] && [[ -n $(ls -A "$lib/res") ]] && res_args+=(-S "$lib/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)
  [[ -n $p && $p != "$package" ]] && packages+=("$p")
done
extra=$(printf '%s\n' "${packages[@]}" | LC_ALL=C sort -u | paste -sd: -)
assets=()
[[ -d $basedir/src/main/assets ]] && assets=(-A "$basedir/src/main/assets")
gen=$out/r-java
rm -rf "$gen" && mkdir -p "$gen"
"$aapt" package -f -m --auto-add-overlay \
  -M "$out/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" "${assets[@]}" \
  --custom-package "$package" --extra-packages "$extra" \
  -J "$gen" \
  -F "$out/resources.ap_"
find "$gen" -name R.java > "$out/r-sources.txt"
"$jdk/bin/javac" -nowarn -encoding UTF-8 --release 17 -d "$classes" @"$out/r-sources.txt"

# 3. Robolectric
write_test_config
echo "$inputs" > "$stamp"
echo "android-resources.sh: ${#libs[@]} AARs; R for $package and $(($(wc -l < "$out/r-sources.txt") - 1)) library packages; resource apk $(du -h "$out/resources.ap_" | cut -f1)"
