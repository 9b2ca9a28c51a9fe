#!/usr/bin/env bash
# Run by Maven: unpacks the AARs in target/aar into target/classes, and makes and compiles R with aapt.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x $t/gen
mkdir -p $t/aar-x $t/gen $t/classes
# SmartRefreshLayout's AARs use the old support library: moved to AndroidX.
printf '%s\n' 'rule android.support.v4.app.** androidx.fragment.app.@1' \
  'rule android.support.v4.view.ViewPager androidx.viewpager.widget.ViewPager' \
  'rule android.support.v4.** androidx.core.@1' 'rule android.support.v7.** androidx.recyclerview.@1' \
  'rule android.support.design.widget.AppBar** com.google.android.material.appbar.AppBar@1' \
  'rule android.support.design.** androidx.coordinatorlayout.@1' > $t/jetify.rules
res=()
pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    jar=$d/classes.jar
    case $d in */refresh-*) java -jar /usr/share/java/jarjar.jar process $t/jetify.rules "$jar" "$d/androidx.jar"; jar=$d/androidx.jar ;; esac
    unzip -qo "$jar" -d $t/classes -x 'META-INF/*'
  fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m -J $t/gen -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -F $t/resources.ap_
javac -nowarn -d $t/classes $(find $t/gen -name '*.java')
