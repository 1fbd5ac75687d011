#!/usr/bin/env python3
"""Android resources for the Maven build (Maven has no aar support).

Unpacks each aar that Maven copied to TARGET/aars (classes into target/classes, or
target/test-classes for test-only aars), rewrites the aars' resources so that Debian's
aapt (API 29 framework) accepts them, runs one aapt over the app's and the aars' res,
giving R.java for every package and the resource apk, and writes the
com/android/tools/test_config.properties that Robolectric reads.

Usage: android_resources.py TARGET
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
APP_RES = os.path.join(ROOT, "src/main/res")
APP_ASSETS = os.path.join(ROOT, "src/main/assets")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
WORK = os.path.join(TARGET, "aar-res")
APK = os.path.join(TARGET, "resources.ap_")
R_DIR = os.path.join(TARGET, "generated-sources/r")
APP_PACKAGE = "com.cyroro.materialpods"


def framework_attrs():
    out = subprocess.run(["aapt", "d", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+)", out))


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                data = z.read(name)
                tmp = os.path.join(WORK, "tmp.jar")
                open(tmp, "wb").write(data)
                with zipfile.ZipFile(tmp) as jar:
                    for entry in jar.namelist():
                        if entry.endswith("/") or (entry.startswith("META-INF/") and not entry.endswith(".kotlin_module")):
                            continue
                        path = os.path.join(dest, entry)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with open(path, "wb") as f:
                            f.write(jar.read(entry))


def aar_package(z):
    manifest = z.read("AndroidManifest.xml").decode()
    return re.search(r'package="([^"]+)"', manifest).group(1)


def folder_version(folder):
    m = re.search(r"-v(\d+)", folder)
    return int(m.group(1)) if m else 0


class Rewriter:
    """Rewrites modern aar resources into what aapt1 on API 29 accepts."""

    def __init__(self, attrs):
        self.attrs = attrs
        self.local_attrs = set()
        self.macros = {}

    def drop_unknown_android_attrs(self, text):
        def attr(m):
            return m.group(0) if m.group(2) in self.attrs else ""
        text = re.sub(r'\s(android):(\w+)="[^"]*"', attr, text)

        def item(m):
            return m.group(0) if m.group(1) in self.attrs else ""
        return re.sub(r'<item name="android:(\w+)"[^>]*?(?:/>|>.*?</item>)', item, text, flags=re.S)

    def values(self, text):
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', text, flags=re.S):
            self.macros[name] = value.strip()
        text = re.sub(r'<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
        text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = re.sub(r"<overlayable.*?</overlayable>", "", text, flags=re.S)
        text = re.sub(r"<staging-public-group.*?</staging-public-group>", "", text, flags=re.S)

        def styleable_attr(m):
            name = m.group(1)
            if name in self.attrs:
                return '<attr name="android:%s"/>' % name
            self.local_attrs.add("android_" + name)
            return '<attr name="android_%s"/>' % name
        text = re.sub(r'<attr format="([^"]*)" name="([^"]*)"', r'<attr name="\2" format="\1"', text)
        text = re.sub(r'<attr name="android:(\w+)"[^>]*?/>', styleable_attr, text)
        text = re.sub(r'<attr name="android:(\w+)"[^>/]*>.*?</attr>', styleable_attr, text, flags=re.S)
        return self.drop_unknown_android_attrs(text)

    def xml(self, folder, name, text, extra):
        """A layout, drawable, color ... file; inline aapt:attr children become files of their own."""
        if folder.startswith("layout"):
            text = text.replace("@id/", "@+id/")
        pattern = re.compile(r'<aapt:attr name="([\w:]+)"\s*>(.*?)</aapt:attr>', re.S)
        count = 0
        while True:
            m = pattern.search(text)
            if not m:
                break
            count += 1
            attr, body = m.group(1), m.group(2).strip()
            kind = "animator" if body.startswith(("<objectAnimator", "<set", "<animator")) else "drawable"
            new = "%s__%d" % (os.path.splitext(name)[0], count)
            if "xmlns:android" not in body.split(">", 1)[0]:
                body = re.sub(r"^<([\w.-]+)", r'<\1 xmlns:android="http://schemas.android.com/apk/res/android"', body, count=1)
            extra.append((folder.replace("drawable", kind, 1), new + ".xml", body))
            # the attribute goes on the element that held the aapt:attr
            head, tail = text[:m.start()], text[m.end():]
            tag = head.rfind("<")
            while head[tag + 1] in "/!":
                tag = head.rfind("<", 0, tag)
            close = head.find(">", tag)
            text = head[:close] + ' %s="@%s/%s"' % (attr, kind, new) + head[close:] + tail
        text = text.replace(' xmlns:aapt="http://schemas.android.com/aapt"', "")
        return self.drop_unknown_android_attrs(text)

    def fix_res(self, src, dest):
        extra = []
        for folder in sorted(os.listdir(src)):
            if folder_version(folder) >= 30:
                continue
            out = os.path.join(dest, folder)
            os.makedirs(out, exist_ok=True)
            for name in os.listdir(os.path.join(src, folder)):
                path = os.path.join(src, folder, name)
                if not name.endswith(".xml"):
                    shutil.copy(path, out)
                    continue
                text = open(path, encoding="utf-8").read()
                if folder.startswith("values"):
                    text = self.values(text)
                else:
                    text = self.xml(folder, name, text, extra)
                open(os.path.join(out, name), "w", encoding="utf-8").write(text)
        for folder, name, body in extra:
            os.makedirs(os.path.join(dest, folder), exist_ok=True)
            open(os.path.join(dest, folder, name), "w", encoding="utf-8").write(body)

    def expand_macros(self, dest):
        if not self.macros:
            return
        for folder, _, files in os.walk(dest):
            for name in files:
                if name.endswith(".xml"):
                    path = os.path.join(folder, name)
                    text = open(path, encoding="utf-8").read()
                    new = re.sub(r"@macro/(\w+)", lambda m: self.macros[m.group(1)], text)
                    if new != text:
                        open(path, "w", encoding="utf-8").write(new)


def main():
    shutil.rmtree(os.path.join(TARGET, "build-src"), ignore_errors=True)
    shutil.rmtree(WORK, ignore_errors=True)
    os.makedirs(WORK)
    main_aars = set(os.listdir(os.path.join(TARGET, "aars/main")))
    all_aars = sorted(os.listdir(os.path.join(TARGET, "aars/all")))
    rewriter = Rewriter(framework_attrs())
    res_dirs, packages = [], []
    for name in all_aars:
        aar = os.path.join(TARGET, "aars/all", name)
        test_only = name not in main_aars
        unpack_classes(aar, os.path.join(TARGET, "test-classes" if test_only else "classes"))
        if test_only:
            continue
        with zipfile.ZipFile(aar) as z:
            raw = os.path.join(WORK, name[:-4], "raw")
            members = [m for m in z.namelist() if m.startswith("res/")]
            if not members:
                continue
            z.extractall(raw, members)
            packages.append(aar_package(z))
        dest = os.path.join(WORK, name[:-4], "res")
        rewriter.fix_res(os.path.join(raw, "res"), dest)
        res_dirs.append(dest)
    # the attrs that stand for framework attrs newer than API 29 (R.styleable.*_android_x)
    compat = os.path.join(WORK, "compat/res/values")
    os.makedirs(compat)
    with open(os.path.join(compat, "attrs.xml"), "w") as f:
        f.write("<resources>\n")
        for attr in sorted(rewriter.local_attrs):
            f.write('  <attr name="%s" format="reference|string|color|dimension|float|integer|boolean"/>\n' % attr)
        f.write("</resources>\n")
    res_dirs.append(os.path.dirname(compat))
    for d in res_dirs:
        rewriter.expand_macros(d)

    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
           "-I", FRAMEWORK, "-M", MANIFEST, "-S", APP_RES]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(APP_ASSETS):
        cmd += ["-A", APP_ASSETS]
    cmd += ["--extra-packages", ":".join(sorted(set(packages))), "-m", "-J", R_DIR, "-F", APK]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stderr)
        sys.exit(result.returncode)

    config = os.path.join(TARGET, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_resource_apk=%s\n" % APK)
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
