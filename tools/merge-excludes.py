#!/usr/bin/env python3
"""git merge driver for build-excludes.txt: a line stays only while both sides keep it (a file taken out of
the build by either side stays out of the list); lines either side added are kept.
Set up with: git config merge.excludes.driver "python3 tools/merge-excludes.py %O %A %B"."""
import sys
base, ours, theirs = (open(p).read().splitlines() for p in sys.argv[1:4])
b, o, t = set(base), set(ours), set(theirs)
keep = [l for l in ours if l in t or l not in b] + [l for l in theirs if l not in b and l not in o]
open(sys.argv[2], "w").write("\n".join(keep) + "\n")
