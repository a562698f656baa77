#!/usr/bin/env python3
"""Resolves the app's libraries the way Gradle would and lays them out for Maven and aapt.

Maven alone cannot read Google's Android POMs (exact ranges such as [1.13.0] clash, AAR dependencies
named without a type, multiplatform roots). This script:
  * reads the roots in deps/main.txt and deps/test.txt (group:artifact:version) and the forced
    versions in deps/pins.txt;
  * walks the POMs with "highest version wins", [x] counting as x, following a multiplatform root's
    Gradle .module file to its androidJvm (else jvm) variant, and letting the <dependencyManagement> of
    Gradle-published POMs raise a module already in the graph;
  * fetches every file with `mvn dependency:resolve` on generated POMs (no transitive resolution);
  * for every AAR: installs classes.jar plus libs/*.jar as classifier `classes` in the local
    repository, unpacks res/ (rewriting <id name=".."/> to <item type="id" .../>) and notes its package;
  * writes local.deps:main-deps:1.0 and local.deps:test-deps:1.0, flat POMs of all of them, into the
    local repository, and target/deps/{res-dirs,packages,resolved}.txt for the build.
"""
import io
import json
import os
import shutil
import re
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, "target", "deps")
REPO = os.environ.get("MAVEN_REPO", os.path.expanduser("~/.m2/repository"))
NS = "{http://maven.apache.org/POM/4.0.0}"


def gav_path(g, a, v, ext, classifier=None):
    name = f"{a}-{v}" + (f"-{classifier}" if classifier else "") + f".{ext}"
    return os.path.join(REPO, g.replace(".", "/"), a, v, name)


def read_list(name):
    path = os.path.join(ROOT, "deps", name)
    out = []
    if os.path.exists(path):
        for line in open(path):
            line = line.split("#")[0].strip()
            if line:
                out.append(line)
    return out


def version_key(v):
    parts = re.split(r"[.\-]", v)
    key = []
    order = {"alpha": -4, "beta": -3, "rc": -2, "m": -5, "snapshot": -6, "dev": -7}
    for p in parts:
        m = re.match(r"^(\d+)(.*)$", p)
        if m:
            key.append((1, int(m.group(1)), 0))
            rest = m.group(2).lower()
            if rest:
                q = re.match(r"([a-z]+)(\d*)", rest)
                key.append((0, order.get(q.group(1), -1) if q else -1, int(q.group(2) or 0) if q else 0))
        else:
            q = re.match(r"([a-z]+)(\d*)", p.lower())
            if q and q.group(1) in order:
                key.append((0, order[q.group(1)], int(q.group(2) or 0)))
            else:
                key.append((0, 0, 0))
    while key and key[-1] == (1, 0, 0):
        key.pop()
    return key + [(1, 0, 0)] * (8 - len(key))


def higher(a, b):
    return a if version_key(a) >= version_key(b) else b


def clean_version(v):
    v = v.strip()
    if v.startswith("[") or v.startswith("("):
        inner = v.strip("[]()")
        bounds = [x.strip() for x in inner.split(",") if x.strip()]
        return bounds[-1] if v.endswith("]") or len(bounds) == 1 else bounds[0]
    return v


def mvn_fetch(items):
    """items: iterable of (g, a, v, type, classifier). Downloads what is missing; returns the ones that failed."""
    todo = [i for i in items if not os.path.exists(gav_path(i[0], i[1], i[2], i[3], i[4]))]
    if not todo:
        return []
    os.makedirs(OUT, exist_ok=True)
    failed = []

    def run(batch):
        deps = "".join(
            f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
            f"<type>{t}</type>" + (f"<classifier>{c}</classifier>" if c else "") +
            "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
            "</dependency>" for g, a, v, t, c in batch)
        pom = ("<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
               "<groupId>local.fetch</groupId><artifactId>fetch</artifactId><version>1</version>"
               "<packaging>pom</packaging><dependencies>" + deps + "</dependencies></project>")
        path = os.path.join(OUT, "fetch-pom.xml")
        with open(path, "w") as f:
            f.write(pom)
        r = subprocess.run(["mvn", "-q", "-B", "-f", path, "-Dmaven.repo.local=" + REPO,
                            "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve"],
                           stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
        return r.returncode == 0

    def split(batch):
        if run(batch):
            return
        if len(batch) == 1:
            failed.append(batch[0])
            return
        mid = len(batch) // 2
        split(batch[:mid])
        split(batch[mid:])

    split(todo)
    return failed


class Pom:
    def __init__(self, g, a, v):
        self.g, self.a, self.v = g, a, v
        self.props = {}
        self.mgmt = {}          # ga -> version
        self.deps = []          # (g, a, v, type, scope, optional)
        self.packaging = "jar"
        self.gradle = False
        self.parent = None


pom_cache = {}


def load_pom(g, a, v):
    key = (g, a, v)
    if key in pom_cache:
        return pom_cache[key]
    path = gav_path(g, a, v, "pom")
    if not os.path.exists(path):
        mvn_fetch([(g, a, v, "pom", None)])
    text = open(path, encoding="utf-8", errors="replace").read()
    p = Pom(g, a, v)
    p.gradle = "published-with-gradle-metadata" in text
    text = re.sub(r'xmlns="[^"]+"', "", text, count=1)
    root = ET.fromstring(text.encode("utf-8"))

    def t(el, name, default=None):
        x = el.find(name)
        return x.text.strip() if x is not None and x.text else default

    parent = root.find("parent")
    if parent is not None:
        pg, pa, pv = t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version")
        p.parent = load_pom(pg, pa, pv)
        p.props.update(p.parent.props)
        p.mgmt.update(p.parent.mgmt)
    p.props.update({"project.groupId": g, "project.artifactId": a, "project.version": v,
                    "pom.version": v, "version": v, "groupId": g,
                    "project.parent.version": p.parent.v if p.parent else v,
                    "project.parent.groupId": p.parent.g if p.parent else g})
    props = root.find("properties")
    if props is not None:
        for el in props:
            p.props[el.tag] = (el.text or "").strip()
    p.packaging = t(root, "packaging", "jar")

    def interp(s):
        for _ in range(5):
            if not s or "${" not in s:
                break
            s = re.sub(r"\$\{([^}]+)\}", lambda m: p.props.get(m.group(1), m.group(0)), s)
        return s

    dm = root.find("dependencyManagement/dependencies")
    if dm is not None:
        for d in dm.findall("dependency"):
            dg, da, dv = interp(t(d, "groupId")), interp(t(d, "artifactId")), interp(t(d, "version"))
            if not dv or "${" in (dg + da + dv):
                continue
            if t(d, "scope") == "import":
                try:
                    bom = load_pom(dg, da, clean_version(dv))
                    for k, val in bom.mgmt.items():
                        p.mgmt.setdefault(k, val)
                except Exception:
                    pass
            else:
                p.mgmt[(dg, da)] = clean_version(dv)
    ds = root.find("dependencies")
    if ds is not None:
        for d in ds.findall("dependency"):
            dg, da = interp(t(d, "groupId")), interp(t(d, "artifactId"))
            dv = interp(t(d, "version")) or p.mgmt.get((dg, da))
            if not dv or "${" in dv:
                continue
            p.deps.append((dg, da, clean_version(dv), t(d, "type", "jar"), t(d, "scope", "compile"),
                           t(d, "optional", "false") == "true"))
    pom_cache[key] = p
    return p


def module_redirect(g, a, v):
    """For a multiplatform root: the androidJvm (else jvm) coordinate its .module points at."""
    path = gav_path(g, a, v, "module")
    if not os.path.exists(path):
        if mvn_fetch([(g, a, v, "module", None)]):
            return None
    try:
        mod = json.load(open(path))
    except Exception:
        return None
    found = {}
    for var in mod.get("variants", []):
        at = var.get("available-at")
        if not at:
            continue
        plat = var.get("attributes", {}).get("org.jetbrains.kotlin.platform.type")
        if plat in ("androidJvm", "jvm"):
            found.setdefault(plat, (at["group"], at["module"], at["version"]))
    return found.get("androidJvm") or found.get("jvm")


def android_variant_root(g, a, v):
    """A POM written for the JVM names e.g. coil-core-jvm; on Android Gradle takes the root's android variant."""
    m = re.match(r"^(.*)-(jvm|desktop)$", a)
    if m and os.path.exists(gav_path(g, m.group(1), v, "pom")) or m and not mvn_fetch([(g, m.group(1), v, "pom", None)]):
        red = module_redirect(g, m.group(1), v)
        if red and red[1].endswith("-android"):
            return (g, m.group(1), v)
    return (g, a, v)


def sanitize_values(data):
    """What Debian's aapt (framework API 29) cannot read in newer library resources."""
    text = data.decode("utf-8")
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    # <macro> (AGP 7+) is expanded where it is used
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    # a framework attribute re-declared with a format inside a styleable
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
    # fractions written as dimens
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%p?)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    # attributes the API 29 framework does not know
    for attr in NEWER_ATTRS:
        text = re.sub(r'\s*<item name="android:%s">[^<]*</item>' % attr, "", text)
        text = re.sub(r'\s*<attr name="android:%s"\s*/>' % attr, "", text)
    return text.encode("utf-8")


NEWER_ATTRS = ["lStar"]


def fix_res(res):
    """Whole-folder fixes: macros used outside values/, ids used (@id/x) before a layout declares them."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):    # folders for platforms newer than the framework aapt reads
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, d))
    files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
    macros, ids = {}, set()
    for path in files:
        text = open(path, encoding="utf-8").read()
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
        ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', text))
    for path in files:
        text = original = open(path, encoding="utf-8").read()
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            text = sanitize_values(text.encode("utf-8")).decode("utf-8")
        fixed = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if fixed != original:
            with open(path, "w", encoding="utf-8") as f:
                f.write(fixed)
    if ids:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "zz_layout_ids.xml"), "w") as f:
            f.write("<resources>\n" + "".join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")


SKIP_SCOPES = {"test", "provided", "system", "import"}


def resolve(roots, pins):
    selected = {}
    for r in roots:
        g, a, v = r.split(":")[:3]
        selected[(g, a)] = higher(v, selected.get((g, a), v))
    redirects = {}
    while True:
        # walk the graph from the roots with the versions selected so far
        reached, order, stack = set(), [], [tuple(r.split(":")[:2]) for r in roots]
        edges = {}
        need = []
        while stack:
            ga = stack.pop()
            if ga in reached:
                continue
            v = pins.get(ga, selected[ga])
            if not os.path.exists(gav_path(ga[0], ga[1], v, "pom")):
                need.append(ga)
                continue
            reached.add(ga)
            order.append(ga)
            p = load_pom(ga[0], ga[1], v)
            if p.gradle and (ga, v) not in redirects:
                redirects[(ga, v)] = module_redirect(ga[0], ga[1], v) if p.packaging not in ("aar",) else None
            red = redirects.get((ga, v)) if p.gradle else None
            kids = []
            if red and (red[0], red[1]) != ga:
                kids.append((red[0], red[1], red[2]))
            else:
                for dg, da, dv, dt, scope, opt in p.deps:
                    if scope in SKIP_SCOPES or opt:
                        continue
                    kids.append(android_variant_root(dg, da, dv))
            kids = [k for k in kids if "none" not in (pins.get((k[0], k[1])), pins.get((k[0], "*")))]
            edges[ga] = (p, red, kids)
            for dg, da, dv in kids:
                k = (dg, da)
                selected[k] = higher(dv, selected.get(k, dv))
                stack.append(k)
        if need:
            mvn_fetch([(g, a, pins.get((g, a), selected[(g, a)]), "pom", None) for g, a in need])
            still = [ga for ga in need if not os.path.exists(gav_path(ga[0], ga[1], pins.get(ga, selected[ga]), "pom"))]
            if still:
                sys.exit("deps: cannot fetch " + ", ".join(f"{g}:{a}:{selected[(g, a)]}" for g, a in still))
            continue
        changed = False
        for ga in order:
            p, red, kids = edges[ga]
            if p.gradle:
                for k, mv in p.mgmt.items():
                    if k in selected and k in reached and version_key(mv) > version_key(selected[k]):
                        selected[k] = mv
                        changed = True
        # a node whose version rose after it was read is read again on the next pass
        stale = [ga for ga in order if edges[ga][0].v != pins.get(ga, selected[ga])]
        if not changed and not stale:
            return [(ga[0], ga[1], pins.get(ga, selected[ga]), edges[ga]) for ga in order]


def main():
    pins = {}
    for line in read_list("pins.txt"):
        g, a, v = line.split(":")[:3]
        pins[(g, a)] = v
    main_roots, test_roots = read_list("main.txt"), read_list("test.txt")
    everything = resolve(main_roots + test_roots, pins)
    versions = {(g, a): v for g, a, v, _ in everything}
    # what the main roots reach, at the versions the whole set chose
    edges = {(g, a): e for g, a, v, e in everything}
    main_set, stack = set(), [tuple(r.split(":")[:2]) for r in main_roots]
    while stack:
        ga = stack.pop()
        if ga in main_set:
            continue
        main_set.add(ga)
        stack.extend((g, a) for g, a, _ in edges[ga][2])
    artifacts = []   # (g, a, v, packaging)
    for g, a, v, (p, red, kids) in everything:
        if red and (red[0], red[1]) != (g, a):
            continue    # a multiplatform root: its variant carries the code
        if p.packaging == "pom":
            continue
        pk = "aar" if p.packaging == "aar" else "jar"
        artifacts.append((g, a, v, pk))
    failed = mvn_fetch([(g, a, v, pk, None) for g, a, v, pk in artifacts])
    # a POM that says jar for an AAR (or the other way round)
    for item in failed:
        g, a, v, pk, _ = item
        other = "jar" if pk == "aar" else "aar"
        if mvn_fetch([(g, a, v, other, None)]):
            print(f"deps: no artifact for {g}:{a}:{v}, left out", file=sys.stderr)
            artifacts.remove((g, a, v, pk))
        else:
            artifacts[artifacts.index((g, a, v, pk))] = (g, a, v, other)
    os.makedirs(OUT, exist_ok=True)
    res_dirs, packages, entries = [], [], {"main": [], "test": []}
    for g, a, v, pk in artifacts:
        classifier = None
        if pk == "aar":
            classifier = "classes"
            aar = gav_path(g, a, v, "aar")
            jar = gav_path(g, a, v, "jar", "classes")
            unpacked = os.path.join(OUT, "aar", f"{g}__{a}__{v}")
            if not os.path.exists(jar) or not os.path.exists(unpacked):
                with zipfile.ZipFile(aar) as z:
                    names = z.namelist()
                    seen = set()
                    with zipfile.ZipFile(jar + ".tmp", "w", zipfile.ZIP_DEFLATED) as outz:
                        inner = ["classes.jar"] + [n for n in names if n.startswith("libs/") and n.endswith(".jar")]
                        for n in inner:
                            if n not in names:
                                continue
                            with zipfile.ZipFile(io.BytesIO(z.read(n))) as cj:
                                for e in cj.infolist():
                                    if e.filename in seen or e.is_dir():
                                        continue
                                    seen.add(e.filename)
                                    outz.writestr(e.filename, cj.read(e.filename))
                    os.replace(jar + ".tmp", jar)
                    for n in names:
                        if n.startswith(("res/", "assets/")) or n in ("AndroidManifest.xml", "R.txt"):
                            if n.endswith("/"):
                                continue
                            dest = os.path.join(unpacked, n)
                            os.makedirs(os.path.dirname(dest), exist_ok=True)
                            data = z.read(n)
                            with open(dest, "wb") as f:
                                f.write(data)
                fix_res(os.path.join(unpacked, "res"))
            if os.path.isdir(os.path.join(unpacked, "res")):
                res_dirs.append(os.path.join(unpacked, "res"))
            man = os.path.join(unpacked, "AndroidManifest.xml")
            if os.path.exists(man):
                m = re.search(r'package="([^"]+)"', open(man, encoding="utf-8", errors="replace").read())
                if m and os.path.exists(os.path.join(unpacked, "R.txt")) and os.path.getsize(os.path.join(unpacked, "R.txt")):
                    packages.append(m.group(1))
        scope = "main" if (g, a) in main_set else "test"
        entries[scope].append((g, a, v, classifier))
    for scope in ("main", "test"):
        deps = "".join(
            f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
            + (f"<classifier>{c}</classifier>" if c else "") +
            "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
            "</dependency>\n" for g, a, v, c in entries[scope])
        pom = ("<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
               f"<groupId>local.deps</groupId><artifactId>{scope}-deps</artifactId><version>1.0</version>"
               "<packaging>pom</packaging><dependencies>\n" + deps + "</dependencies></project>\n")
        path = gav_path("local.deps", f"{scope}-deps", "1.0", "pom")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write(pom)
    with open(os.path.join(OUT, "res-dirs.txt"), "w") as f:
        f.write("".join(d + "\n" for d in res_dirs))
    with open(os.path.join(OUT, "packages.txt"), "w") as f:
        f.write("".join(sorted(set(p + "\n" for p in packages))))
    with open(os.path.join(OUT, "resolved.txt"), "w") as f:
        for scope in ("main", "test"):
            for g, a, v, c in entries[scope]:
                f.write(f"{g}:{a}:{v} {'aar' if c else 'jar'} {scope}\n")
    print(f"deps: {len(entries['main'])} main and {len(entries['test'])} test artifacts, "
          f"{len(res_dirs)} resource folders")


if __name__ == "__main__":
    main()
