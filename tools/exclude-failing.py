#!/usr/bin/env python3
"""Developer tool: compiles, and adds every first-commit file that fails to build-excludes.txt, until the
build is green. Run it after mending names to see which files stay out (then take lines out of the list by hand
for the files you want back, and run it again)."""
import os
import re
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = ROOT + "/build-excludes.txt"
pat = re.compile(r"target/src/main/([^:\[]+\.(?:kt|java))")
for round_ in range(40):
    r = subprocess.run(["mvn", "-q", "-B", "-o", "compile", "-Dmaven.compiler.maxerrs=100000"], cwd=ROOT,
                       stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if r.returncode == 0:
        print("green after", round_, "rounds")
        sys.exit(0)
    bad = sorted(set(m.group(1) for line in r.stdout.splitlines() if "ERROR" in line or line.startswith("e:")
                     for m in [pat.search(line)] if m))
    if not bad:
        print(r.stdout[-5000:])
        sys.exit("build fails outside the first-commit files")
    lines = open(LIST).read().splitlines()
    have = set(lines)
    lines += [b for b in bad if b not in have]
    open(LIST, "w").write("\n".join(lines) + "\n")
    print(f"round {round_}: {len(bad)} files excluded", flush=True)
