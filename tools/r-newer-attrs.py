#!/usr/bin/env python3
"""Puts back into the generated R classes the styleable entries of framework attributes newer than the API 29
framework that Debian's aapt reads (tools/deps.py drops them from library resources so aapt accepts them).
Library code reads their indexes (androidx.core's ColorStateListItem_android_lStar) and the runtime framework
(android-all 35) knows their ids, so each is inserted into its styleable array in id order, the indexes after it
shift by one, and its index field is added. The styleables come from the libraries' own R.txt files."""
import glob
import re
import sys

NEWER_ATTR_IDS = {"lStar": 0x01010647}
out = sys.argv[1] if len(sys.argv) > 1 else "target/r-src"
wanted = set()
for rtxt in glob.glob("target/deps/aar/*/R.txt"):
    for line in open(rtxt, encoding="utf-8", errors="replace"):
        m = re.match(r"int styleable (\w+)_android_(\w+) \d+$", line.strip())
        if m and m.group(2) in NEWER_ATTR_IDS:
            wanted.add((m.group(1), m.group(2)))
for path in glob.glob(out + "/**/R.java", recursive=True):
    text = original = open(path, encoding="utf-8").read()
    for styleable, attr in sorted(wanted):
        field = f"{styleable}_android_{attr}"
        m = re.search(r"(public static final int\[\] %s = \{)([^}]*)(\};)" % styleable, text)
        if not m or re.search(r"int %s = " % field, text):
            continue
        ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(2))]
        index = sum(1 for i in ids if i < NEWER_ATTR_IDS[attr])
        ids.insert(index, NEWER_ATTR_IDS[attr])
        text = text[:m.start(2)] + "\n            " + ", ".join("0x%08x" % i for i in ids) + "\n        " + text[m.end(2):]
        text = re.sub(r"(public static final int %s_\w+ = )(\d+);" % styleable,
                      lambda f: f.group(1) + str(int(f.group(2)) + (int(f.group(2)) >= index)) + ";", text)
        text = text.replace(m.group(1), f"public static final int {field} = {index};\n        " + m.group(1), 1)
    if text != original:
        with open(path, "w", encoding="utf-8") as f:
            f.write(text)
