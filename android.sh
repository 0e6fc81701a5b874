#!/bin/sh
# Unpacks android-deps.txt into target/(test-)classes and makes R with aapt; $1: Maven's repository.
set -e
T=$PWD/target
[ -f "$T/deps.stamp" ] && [ -z "$(find android-deps.txt src/main/AndroidManifest.xml src/main/res -newer "$T/deps.stamp")" ] && exit 0
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/gen"
scope=compile
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  while read -r g v as; do
    [ "$g" = test ] && scope=test
    for a in $as; do
      t=aar; case $a in *.jar) a=${a%.jar}; t=jar;; esac
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><scope>$scope</scope>" \
        "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
  done < android-deps.txt
  echo '</dependencies></project>'; } > "$T/deps.xml"
mvn -q -f "$T/deps.xml" -Dmaven.repo.local="$1" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies \
  -DoutputDirectory="$T/deps" -Dmdep.useSubDirectoryPerScope=true
res="" pkgs=""
for f in "$T"/deps/*/*; do
  out=$T/classes; case $f in */test/*) out=$T/test-classes;; esac
  case $f in *.jar) (cd "$out" && jar xf "$f"); continue;; esac
  d=$T/aar/$(basename "$f"); mkdir -p "$d"; (cd "$d" && jar xf "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$out" && jar xf "$j"); done
  [ -d "$d/res" ] && res="$res -S $d/res"
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
rm -rf "$T"/*classes/module-info.class "$T"/*classes/META-INF/versions
find "$T/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -e '/name="android:lStar"/d' \
  -e 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/g' {} +
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" --extra-packages "${pkgs#:}" -F "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$T/gen" -name '*.java')
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" "android_merged_resources=$PWD/src/main/res" \
  "android_merged_assets=$PWD/src/main/assets" "android_resource_apk=$T/resources.ap_" \
  "android_custom_package=com.example.configuradorcameras" > "$T/test-classes/com/android/tools/test_config.properties"
touch "$T/deps.stamp"
