#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Mirrors src/main/java into target/src-main, leaving out the paths listed in pom.xml's build.excludes.
2. Unpacks every AAR that maven-dependency-plugin copied to target/aars: its classes go to target/classes,
   its resources (rewritten for Debian's aapt v1) to target/aar-res.
3. Runs aapt over the app's and the libraries' resources: R classes to target/generated-sources/r, the
   packaged resources to target/skradio.ap_.
4. Tells Robolectric where the manifest and resources are (com/android/tools/test_config.properties).
"""
import glob, json, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def mirror_sources(excludes):
    src, dst = os.path.join(ROOT, "src/main/java"), os.path.join(TARGET, "src-main")
    shutil.rmtree(dst, ignore_errors=True)
    for dirpath, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), src)
            if any(rel == e or (e.endswith("/") and rel.startswith(e)) for e in excludes):
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(dst, rel))


MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>')


def expand_macros(text, macros):
    for _ in range(5):
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def rewrite_values(text, macros):
    """Makes a library's values XML readable by aapt v1."""
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = expand_macros(MACRO.sub("", text), macros)
    text = re.sub(r'<attr\s+name="android:lStar"\s*/>', "", text)

    def styleable(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
            if a:
                if a.group(1) in seen and line.strip().endswith("/>"):
                    continue
                seen.add(a.group(1))
                if a.group(1).startswith("android:"):
                    line = re.sub(r'\s+format="[^"]*"', "", line)
            out.append(line)
        return "\n".join(out)

    text = re.sub(r"<declare-styleable[\s\S]*?</declare-styleable>", styleable, text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>', r'<item type="fraction" name="\1">\2</item>', text)
    return text


def unpack_aars():
    classes = os.path.join(TARGET, "classes")
    res_root = os.path.join(TARGET, "aar-res")
    stamp = os.path.join(res_root, "unpacked.json")
    aars = sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar")))
    if os.path.exists(stamp) and os.path.exists(os.path.join(classes, "META-INF")) and \
            all(os.path.getmtime(a) <= os.path.getmtime(stamp) for a in aars):
        return json.load(open(stamp))
    os.makedirs(classes, exist_ok=True)
    packages, res_dirs, fractions = [], [], set()
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    jar = os.path.join(TARGET, "aar-jars", name + "-" + os.path.basename(entry))
                    os.makedirs(os.path.dirname(jar), exist_ok=True)
                    with open(jar, "wb") as f:
                        f.write(z.read(entry))
                    with zipfile.ZipFile(jar) as j:
                        for c in j.namelist():
                            if (c.endswith(".class") and not c.startswith("META-INF/")) or c.endswith(".kotlin_module"):
                                j.extract(c, classes)
            res = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
            if not res:
                continue
            macros = {}
            for entry in res:
                if entry.split("/")[1].startswith("values") and entry.endswith(".xml"):
                    macros.update(MACRO.findall(z.read(entry).decode("utf-8")))
            out = os.path.join(res_root, name)
            shutil.rmtree(out, ignore_errors=True)
            for entry in res:
                folder = entry.split("/")[1]
                if any(re.fullmatch(r"v(\d+)", q) and int(q[1:]) >= 31 for q in folder.split("-")):
                    continue
                dest = os.path.join(out, entry)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                data = z.read(entry)
                if folder.startswith("values") and entry.endswith(".xml"):
                    text = rewrite_values(data.decode("utf-8"), macros)
                    fractions.update(re.findall(r'<item type="fraction" name="([^"]+)"', text))
                    data = text.encode("utf-8")
                elif entry.endswith(".xml"):
                    # aapt v1 does not resolve an @id declared further down the same file
                    data = expand_macros(data.decode("utf-8"), macros).replace('"@id/', '"@+id/').encode("utf-8")
                with open(dest, "wb") as f:
                    f.write(data)
            res_dirs.append(os.path.join(out, "res"))
    if fractions:
        pattern = re.compile(r"@dimen/(" + "|".join(map(re.escape, fractions)) + r")\b")
        for d in res_dirs:
            for path in glob.glob(os.path.join(d, "**", "*.xml"), recursive=True):
                text = open(path, encoding="utf-8").read()
                new = pattern.sub(r"@fraction/\1", text)
                if new != text:
                    open(path, "w", encoding="utf-8").write(new)
    result = [sorted(set(packages)), res_dirs]
    json.dump(result, open(stamp, "w"))
    return result


def run_aapt(packages, res_dirs):
    gen = os.path.join(TARGET, "generated-sources", "r")
    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    apk = os.path.join(TARGET, "skradio.ap_")
    inputs = [manifest] + glob.glob(os.path.join(ROOT, "src/main/res", "**"), recursive=True)
    if os.path.exists(apk) and os.path.isdir(gen) and max(map(os.path.getmtime, inputs)) < os.path.getmtime(apk):
        return manifest
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-S", os.path.join(ROOT, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", apk,
            "--extra-packages", ":".join(p for p in packages if p != "com.cylerex.skradio")]
    subprocess.run(cmd, check=True)
    for r in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(r, encoding="utf-8").read()
        m = re.search(r"public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + "\n        public static final int ColorStateListItem_android_lStar = %s;" % m.group(2))
            open(r, "w", encoding="utf-8").write(text)
    return manifest


def write_test_config(manifest):
    out = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "skradio.ap_"))
        f.write("android_custom_package=com.cylerex.skradio\n")


def main():
    lines = (sys.argv[1] if len(sys.argv) > 1 else "").splitlines() + os.environ.get("SKRADIO_EXCLUDES", "").split()
    excludes = [e.split("#")[0].strip().rstrip(",") for e in lines]
    excludes = [e for e in excludes if e]
    mirror_sources(excludes)
    packages, res_dirs = unpack_aars()
    write_test_config(run_aapt(packages, res_dirs))


if __name__ == "__main__":
    main()
