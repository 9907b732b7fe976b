#!/usr/bin/env python3
"""Build step (Maven generate-sources): puts the AARs' classes on the class paths and makes R and the
resource table with Debian's aapt v1, as Android's build would.

- target/aar/main/*.aar: classes.jar and libs/*.jar unpacked into target/classes; test-only AARs
  (target/aar/test) into target/test-classes.
- Each AAR's res is rewritten where aapt v1 can't read aapt2's forms, then linked with src/main/res
  into target/resources.ap_, with R.java for the app and for each library package that reads its own
  R (not androidx.cardview and androidx.navigation.common, whose R classes are sources).
- target/test-classes/com/android/tools/test_config.properties tells Robolectric where the table is.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
GIVEN_R = {"androidx.cardview", "androidx.navigation.common"}
APP_PACKAGE = "com.velrinor.padelbar"
TARGET = os.path.abspath("target")
WORK = os.path.join(TARGET, "aar-res")


def unpack_jars(aar, out):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                jar = os.path.join(WORK, "jars", os.path.basename(aar) + "-" + os.path.basename(name))
                os.makedirs(os.path.dirname(jar), exist_ok=True)
                with open(jar, "wb") as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if not entry.startswith("META-INF/"):
                            j.extract(entry, out)


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]*">[^<]*</macro>', "", text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    return text


def rewrite_res(src, dst):
    """Copies an AAR's res for aapt v1: no folders past API 29, no macros, ids declared as items."""
    macros = {}
    for f in glob.glob(os.path.join(src, "values*", "*.xml")):
        with open(f, encoding="utf-8") as fh:
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', fh.read()))
    for folder in os.listdir(src):
        api = re.search(r"-v(\d+)$", folder)
        if api and int(api.group(1)) > 29:
            continue
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            os.makedirs(os.path.join(dst, folder), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copy(path, os.path.join(dst, folder, name))
                continue
            with open(path, encoding="utf-8") as fh:
                text = fh.read()
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
            text = text.replace('"@id/', '"@+id/')
            if folder.startswith("values"):
                text = rewrite_values(text)
            with open(os.path.join(dst, folder, name), "w", encoding="utf-8") as fh:
                fh.write(text)


def lstar_apk():
    """android:lStar (API 31) is read by core's code but unknown to the API 29 framework."""
    base = os.path.join(WORK, "lstar")
    os.makedirs(os.path.join(base, "res", "values"), exist_ok=True)
    with open(os.path.join(base, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(base, "res", "values", "attrs.xml"), "w") as f:
        f.write('<resources><attr name="lStar" format="float"/>'
                '<public type="attr" name="lStar" id="0x01010647"/></resources>\n')
    apk = os.path.join(base, "lstar.apk")
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(base, "AndroidManifest.xml"),
                    "-S", os.path.join(base, "res"), "-I", FRAMEWORK, "-F", apk], check=True, stderr=subprocess.DEVNULL)
    return apk


def main():
    shutil.rmtree(WORK, ignore_errors=True)
    res_dirs, packages = [], []
    for scope, out in (("main", "classes"), ("test", "test-classes")):
        for aar in sorted(glob.glob(os.path.join(TARGET, "aar", scope, "*.aar"))):
            unpack_jars(aar, os.path.join(TARGET, out))
            if scope != "main":
                continue
            name = os.path.basename(aar)[:-4]
            with zipfile.ZipFile(aar) as z:
                names = z.namelist()
                manifest = z.read("AndroidManifest.xml").decode("utf-8")
                package = re.search(r'package="([^"]+)"', manifest).group(1)
                if "R.txt" in names and z.read("R.txt").strip() and package not in GIVEN_R | {APP_PACKAGE}:
                    packages.append(package)
                if any(n.startswith("res/") and not n.endswith("/") for n in names):
                    unpacked = os.path.join(WORK, "unpacked", name)
                    z.extractall(unpacked, [n for n in names if n.startswith("res/")])
                    rewrite_res(os.path.join(unpacked, "res"), os.path.join(WORK, "res", name))
                    res_dirs.append(os.path.join(WORK, "res", name))

    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-I", lstar_apk(),
               "-S", "src/main/res"]
    for res in res_dirs:
        command += ["-S", res]
    command += ["-J", gen, "-F", os.path.join(TARGET, "resources.ap_"),
                "--extra-packages", ":".join(sorted(set(packages)))]
    run = subprocess.run(command, stderr=subprocess.PIPE, text=True)
    # the extra apk's ids lie past the framework's: aapt warns of each, harmlessly
    print("".join(l for l in run.stderr.splitlines(True)
                  if "is beyond type entryCount" not in l and "entry count inconsistent" not in l), end="")
    run.check_returncode()

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.abspath("src/main/AndroidManifest.xml"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
