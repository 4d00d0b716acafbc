#!/bin/bash
# Puts the libraries of deps.txt on the class path and links src/main/res with aapt2 into
# target/app.apk, keeping the ids that R.java holds. Maven runs it before compiling.
set -e
cd "$(dirname "$0")"; T=$PWD/target; F=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/deps $T/aar $T/classes $T/test-classes/com/android/tools $T/res $T/gen $T/shim/res/values
if [ deps.txt -nt $T/deps/pom.xml ]; then
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
    while read c s; do IFS=: read g a v t <<<"$c"
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><scope>${s:-compile}</scope><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done < deps.txt; echo '</dependencies></project>'; } > $T/deps/x.xml
  mvn -B -q -f $T/deps/x.xml dependency:copy-dependencies -Dmdep.useSubDirectoryPerScope=true -DoutputDirectory=$T/deps
  mv $T/deps/x.xml $T/deps/pom.xml
fi
X="-x module-info.class META-INF/versions/* META-INF/*.SF META-INF/*.RSA META-INF/MANIFEST.MF"
P=; R=
for f in $T/deps/*/*.*; do
  o=$T/classes; [[ $f == */test/* ]] && o=$T/test-classes
  if [[ $f == *.jar ]]; then unzip -qqo $f -d $o $X 2>/dev/null; continue; fi
  d=$T/aar/$(basename $f .aar); rm -rf $d; unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qqo $j -d $o $X 2>/dev/null; done
  [[ $o == */test-classes ]] && continue
  [ -d $d/res ] && aapt2 compile --dir $d/res -o $T/res/$(basename $d).zip && R="$R -R $T/res/$(basename $d).zip"
  [ -s $d/R.txt ] && P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
# androidx.core reads android:attr/lStar (API 31), which API 29's framework-res lacks: a shim declares it.
echo '<manifest package="android"/>' > $T/shim/m.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $T/shim/res/values/a.xml
aapt2 compile --dir $T/shim/res -o $T/shim/r.zip && aapt2 link -x --manifest $T/shim/m.xml $T/shim/r.zip -o $T/shim.apk
awk '/static final class/{t=$5} /public static int/{n=$4; if (t == "style") gsub("_", ".", n); sub(";", "", $6)
  printf "com.brasavio.docvalidly.com:%s/%s = 0x%x\n", t, n, $6}' src/main/java/com/brasavio/docvalidly/com/R.java > $T/ids.txt
aapt2 compile --dir src/main/res -o $T/res/app.zip
aapt2 link -I $F -I $T/shim.apk --manifest src/main/AndroidManifest.xml $R -R $T/res/app.zip --auto-add-overlay \
  --stable-ids $T/ids.txt --java $T/gen --extra-packages ${P#:} -o $T/app.apk
rm -f $T/gen/com/brasavio/docvalidly/com/R.java $T/gen/androidx/cardview/R.java
echo "android_resource_apk=$T/app.apk" > $T/test-classes/com/android/tools/test_config.properties
