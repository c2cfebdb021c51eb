#!/usr/bin/env python3
"""The resource step of the build (run by aar/pom.xml after it copies the AARs into aar/target/aars).

1. Unzips each AAR; merges their classes.jar (and libs/*.jar) into aar/target/aar-classes.jar, and
   androidx.test:monitor's into aar/target/test-aar-classes.jar (Maven puts no AAR on a class path).
2. Copies each AAR's res/ with the two mends aapt1 needs (<id name=".."/> as <item type="id">, no
   android:lStar lines).
3. Pins every resource of src/main/res to its id in the app's R.java (src/main/res/values/public.xml,
   rewritten when it falls behind the res folder).
4. Runs Debian's aapt against framework-res.apk: aar/target/resources.ap_ for Robolectric, and one
   R class for each AAR package and for com.mw.activity (aar/target/generated-sources/r).
5. Fails when aapt's table disagrees with the app's R.java for any app resource.
6. Writes com/android/tools/test_config.properties for Robolectric (aar/target/test-config).
"""
import os, re, shutil, subprocess, sys, zipfile
from xml.etree import ElementTree

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
TARGET = os.environ.get('AAR_TARGET') or os.path.join(ROOT, 'aar', 'target')
RES = os.path.join(ROOT, 'src', 'main', 'res')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
APP_R = os.path.join(ROOT, 'src', 'main', 'java', 'com', 'mw', 'rouletteroyale', 'R.java')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.mw.rouletteroyale'
EXTRA_R_PACKAGES = ['com.mw.activity']  # MWActivity reads com.mw.activity.R.anim
FILE_TYPES = {'anim', 'animator', 'color', 'drawable', 'font', 'interpolator', 'layout', 'menu', 'mipmap',
              'raw', 'transition', 'xml'}
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'bool': 'bool',
              'integer': 'integer', 'string-array': 'array', 'integer-array': 'array', 'array': 'array',
              'attr': 'attr', 'plurals': 'plurals', 'fraction': 'fraction', 'drawable': 'drawable'}


def java_name(name):
    return re.sub(r'[.:]', '_', name)


def read_r(path):
    """{(type, name): id} of an R.java file."""
    ids = {}
    text = open(path, encoding='utf-8').read()
    for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', text, re.S):
        if cls == 'styleable':
            continue
        for name, value in re.findall(r'public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', body):
            ids[(cls, name)] = int(value, 0)
    return ids


def unzip_aars():
    aars = os.path.join(TARGET, 'aars')
    unpacked = os.path.join(TARGET, 'unpacked')
    shutil.rmtree(unpacked, ignore_errors=True)
    libs = []
    for aar in sorted(os.listdir(aars)):
        if not aar.endswith('.aar'):
            continue
        out = os.path.join(unpacked, aar[:-4])
        with zipfile.ZipFile(os.path.join(aars, aar)) as z:
            z.extractall(out)
        libs.append(out)
    return libs


def merge_jars(dest, libs):
    seen = set()
    with zipfile.ZipFile(dest, 'w', zipfile.ZIP_DEFLATED) as out:
        for lib in libs:
            jars = [os.path.join(lib, 'classes.jar')]
            if os.path.isdir(os.path.join(lib, 'libs')):
                jars += [os.path.join(lib, 'libs', j) for j in sorted(os.listdir(os.path.join(lib, 'libs')))]
            for jar in filter(os.path.isfile, jars):
                with zipfile.ZipFile(jar) as z:
                    for info in z.infolist():
                        name = info.filename
                        if name in seen or name.endswith('/') or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', name):
                            continue
                        seen.add(name)
                        out.writestr(info, z.read(name))


def library_res(libs):
    """Copies of each AAR's res/ that aapt1 reads; returns [(package, res dir)]."""
    result = []
    for lib in libs:
        package = ElementTree.parse(os.path.join(lib, 'AndroidManifest.xml')).getroot().get('package')
        src = os.path.join(lib, 'res')
        if not os.path.isdir(src) or not os.listdir(src):
            result.append((package, None))
            continue
        dest = os.path.join(TARGET, 'lib-res', os.path.basename(lib))
        shutil.rmtree(dest, ignore_errors=True)
        for folder, _, files in os.walk(src):
            out_folder = os.path.join(dest, os.path.relpath(folder, src))
            os.makedirs(out_folder, exist_ok=True)
            for f in files:
                if not f.endswith('.xml'):
                    shutil.copy(os.path.join(folder, f), out_folder)
                    continue
                text = open(os.path.join(folder, f), encoding='utf-8').read()
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = '\n'.join(l for l in text.split('\n') if 'android:lStar' not in l)
                open(os.path.join(out_folder, f), 'w', encoding='utf-8').write(text)
        result.append((package, dest))
    return result


def defined_resources(res):
    """{(type, java name): name} of every resource that a res folder defines."""
    found = {}
    def add(kind, name):
        found[(kind, java_name(name))] = name
    for folder in sorted(os.listdir(res)):
        kind = folder.split('-')[0]
        for f in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, f)
            if kind in FILE_TYPES:
                add(kind, f.split('.')[0])
            if not f.endswith('.xml'):
                continue
            for name in re.findall(r'@\+id/([\w.]+)', open(path, encoding='utf-8').read()):
                add('id', name)
            if kind != 'values' or f == 'public.xml':
                continue
            for el in ElementTree.parse(path).getroot():
                tag = el.get('type') if el.tag == 'item' else el.tag
                if tag == 'declare-styleable':
                    for a in el:
                        if a.tag == 'attr' and not a.get('name').startswith('android:'):
                            add('attr', a.get('name'))
                elif tag in VALUE_TAGS or tag == 'id':
                    add(VALUE_TAGS.get(tag, tag), el.get('name'))
    return found


def pin(r_ids, library_dirs):
    """Writes public.xml for the resources (the app's, or an AAR's of the same name) that R.java names."""
    resources = {}
    for res in reversed([RES] + library_dirs):
        resources.update(defined_resources(res))
    pins = {k: v for k, v in r_ids.items() if k in resources}
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<!-- Written by tools/resources.py: each app resource at its id in R.java. -->', '<resources>']
    for (kind, name), value in sorted(pins.items(), key=lambda kv: kv[1]):
        lines.append(f'    <public type="{kind}" name="{resources[(kind, name)]}" id="0x{value:08x}"/>')
        if kind == 'id':  # aapt1 checks public ids before the layouts' @+id make them
            lines.append(f'    <item type="id" name="{resources[(kind, name)]}"/>')
    text = '\n'.join(lines + ['</resources>', ''])
    path = os.path.join(RES, 'values', 'public.xml')
    if not os.path.isfile(path) or open(path, encoding='utf-8').read() != text:
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w', encoding='utf-8').write(text)
        print('resources.py: rewrote src/main/res/values/public.xml (commit it)')
    return pins


def lstar_indexes(text, libs):
    """The AARs' styleable indexes for android:lStar (dropped: API 31), pointed at their own lStar attr."""
    wanted = set()
    for lib in libs:
        if os.path.isfile(os.path.join(lib, 'R.txt')):
            wanted.update(re.findall(r'int styleable (\w+_android_lStar) ', open(os.path.join(lib, 'R.txt')).read()))
    lines = []
    for name in sorted(wanted):
        own = re.search(r'public static final int ' + name.replace('_android_', '_') + r'\s*=\s*(\d+);', text)
        if own and not re.search(r'int ' + name + r'\s*=', text):
            lines.append(f'        public static final int {name}={own.group(1)};\n')
    return text.replace('    public static final class styleable {\n', '    public static final class styleable {\n' + ''.join(lines), 1)


def main():
    libs = unzip_aars()
    test_libs = [l for l in libs if os.path.basename(l).startswith('monitor-')]
    merge_jars(os.path.join(TARGET, 'aar-classes.jar'), [l for l in libs if l not in test_libs])
    merge_jars(os.path.join(TARGET, 'test-aar-classes.jar'), test_libs)
    packages = library_res([l for l in libs if l not in test_libs])
    r_ids = read_r(APP_R)
    pins = pin(r_ids, [res for _, res in packages if res])

    gen = os.path.join(TARGET, 'r-aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK,
           '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_'), '-S', RES]
    for _, res in packages:
        if res:
            cmd += ['-S', res]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    done = subprocess.run(cmd, capture_output=True, text=True)
    if done.returncode:
        sys.exit('aapt failed:\n' + done.stdout + done.stderr)

    generated = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    table = read_r(generated)
    wrong = [f'R.{t}.{n}: R.java 0x{v:08x}, aapt 0x{table[(t, n)]:08x}' for (t, n), v in r_ids.items()
             if (t, n) in table and table[(t, n)] != v]
    wrong += [f'R.{t}.{n}: pinned but not in aapt\'s table' for (t, n) in pins if (t, n) not in table]
    if wrong:
        sys.exit('aapt\'s table disagrees with R.java:\n  ' + '\n  '.join(wrong))

    text = lstar_indexes(open(generated, encoding='utf-8').read(), libs)
    out = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(out, ignore_errors=True)
    for package in sorted({p for p, _ in packages if p != APP_PACKAGE} | set(EXTRA_R_PACKAGES)):
        folder = os.path.join(out, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8').write(
            text.replace('package ' + APP_PACKAGE + ';', 'package ' + package + ';', 1))

    config = os.path.join(TARGET, 'test-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    open(os.path.join(config, 'test_config.properties'), 'w').write(
        f'android_merged_manifest={MANIFEST}\nandroid_resource_apk={os.path.join(TARGET, "resources.ap_")}\n'
        f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    main()
