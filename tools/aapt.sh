#!/usr/bin/env bash
# Makes R.java for the app and every R package the code and its libraries import, and the resource
# table Robolectric reads (target/resources.ap_). Run by the build in generate-sources, after tools/deps.py.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/r-src
deps=target/deps
[ -f $deps/res-dirs.txt ] || { echo "aapt.sh: run tools/deps.py first" >&2; exit 1; }
framework=/usr/share/android-framework-res/framework-res.apk
# R packages of the project's own code; those with an R.java in the tree keep it (their ids are pinned
# in res/values/public.xml) and are left out here.
own="com.dorvoza.pettranslator.album com.dorvoza.pettranslator.bathing_record com.dorvoza.pettranslator.calendar
com.dorvoza.pettranslator.cutout com.dorvoza.pettranslator.database com.dorvoza.pettranslator.diary
com.dorvoza.pettranslator.emoticons com.dorvoza.pettranslator.food_intake_calculator com.dorvoza.pettranslator.mine
com.dorvoza.pettranslator.pet_camera com.dorvoza.pettranslator.pet_quotes com.dorvoza.pettranslator.pet_translator
com.dorvoza.pettranslator.treasure_chest com.ralbenex.accountservices com.ralbenex.accountservices.logic
com.ralbenex.accountservices.ui com.ralbenex.base com.ralbenex.commonbase com.ralbenex.stickers"
in_tree=$(cd src/main/java && find . -name R.java | sed 's|^\./||; s|/R.java$||; s|/|.|g')
pkgs=$( { echo "$own" | tr ' ' '\n'; cat $deps/packages.txt; } | grep -v '^$' | grep -vxF -f <(echo "$in_tree") | sort -u | tr '\n' ':')
args=()
while read -r d; do args+=(-S "$d"); done < $deps/res-dirs.txt
rm -rf "$out"; mkdir -p "$out"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${args[@]}" -A src/main/assets -I "$framework" -J "$out" \
  --extra-packages "${pkgs%:}" -F target/resources.ap_
python3 tools/r-newer-attrs.py "$out"
# R classes are compiled here, once, into the output folder both compilers read (183 MB of source)
sum=$(find "$out" -name R.java | sort | xargs cat | md5sum | cut -d' ' -f1)
if [ "$(cat target/r-classes.md5 2>/dev/null)" != "$sum" ] || [ ! -d target/classes/com/dorvoza/pettranslator ]; then
  mkdir -p target/classes
  javac -nowarn -J-Xmx4g -encoding UTF-8 -d target/classes $(find "$out" -name R.java)
  echo "$sum" > target/r-classes.md5
fi
