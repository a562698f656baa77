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
# The packaged manifest, as Android's manifest merger makes it: the app's, then the <application> children of
# every main library (components, meta-data), same-named elements joined, ${applicationId} filled in.
python3 - <<'EOF'
import re, xml.etree.ElementTree as ET
ns = "http://schemas.android.com/apk/res/android"
ET.register_namespace("android", ns)
app = ET.parse("src/main/AndroidManifest.xml").getroot()
def merge(into, children):
    for c in children:
        same = [x for x in into if x.tag == c.tag and x.get(f"{{{ns}}}name") == c.get(f"{{{ns}}}name")]
        merge(same[0], c) if same else into.append(c)
for g, a, v in (l.split()[0].split(":") for l in open("target/deps/resolved.txt") if l.split()[1:] == ["aar", "main"]):
    merge(app.find("application"), ET.parse(f"target/deps/aar/{g}__{a}__{v}/AndroidManifest.xml").getroot().findall("application/*"))
text = ET.tostring(app, encoding="unicode").replace("${applicationId}", app.get("package"))
open("target/AndroidManifest.xml", "w").write(re.sub(r' xmlns:ns\d+="[^"]*"| ns\d+:\w+="[^"]*"', "", text))
EOF
aapt package -f -m --auto-add-overlay --no-version-vectors -M target/AndroidManifest.xml \
  -S src/main/res "${args[@]}" -A src/main/assets -I "$framework" -J "$out" \
  --extra-packages "${pkgs%:}" -F target/resources.ap_
# Robolectric's AssetManager.list names a sub-folder of an APK folder only from the folder's own zip entry,
# which aapt does not write (see the README): one entry for every folder under src/main/assets.
python3 -c 'import os, zipfile; z = zipfile.ZipFile("target/resources.ap_", "a")
for d, _, _ in os.walk("src/main/assets"): z.writestr(os.path.relpath(d, "src/main") + "/", "")'
python3 tools/r-newer-attrs.py "$out"
# R classes are compiled here, once, into the output folder both compilers read (183 MB of source)
sum=$(find "$out" -name R.java | sort | xargs cat | md5sum | cut -d' ' -f1)
if [ "$(cat target/r-classes.md5 2>/dev/null)" != "$sum" ] || [ ! -d target/classes/com/dorvoza/pettranslator ]; then
  mkdir -p target/classes
  javac -nowarn -J-Xmx4g -encoding UTF-8 -d target/classes $(find "$out" -name R.java)
  echo "$sum" > target/r-classes.md5
fi
