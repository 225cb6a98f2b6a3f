#!/usr/bin/env python3
"""Fetches the AARs of build/aars.txt, puts their classes on the class path (target/classes) and
makes R with Debian's aapt from src/main/res and each AAR's res/ (for the project's packages app,
ui and resources, and for each AAR's own package). Run by Maven (antrun, phase initialize).

Debian's aapt is the old aapt: each AAR's res/ is copied to target/aar-res first, with the aapt2
forms it can't read written in the old ones (<id> as <item type="id">, <macro> inlined, a framework attribute
without a new format, a fraction dimen as an item, no folders for API levels past the framework's (30), an attribute declared twice in one styleable once)."""
import os, re, subprocess, sys, zipfile
from pathlib import Path

root = Path(__file__).resolve().parent.parent
os.chdir(root)
t = Path('target'); aar = t / 'aar'; ares = t / 'aar-res'; classes = t / 'classes'
for d in (aar, ares, classes, t / 'generated-sources/r', t / 'test-classes/com/android/tools'):
    d.mkdir(parents=True, exist_ok=True)
repo = Path(os.environ.get('M2_REPO', Path.home() / '.m2/repository'))
res = ['-S', 'src/main/res']; pkgs = ['app', 'ui', 'resources', 'od']
from_aars = set()


# framework attributes newer than Debian's framework-res: left out of the styleables, and their R
# index made the same as that of the library's own attribute of that name (core reads either)
NEW_ANDROID_ATTRS = ['lStar']


def fix_xml(text, macros):
    text = re.sub(r'"@id/', '"@+id/', text)
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r'\s*<attr name="android:(?:%s)"/>' % '|'.join(NEW_ANDROID_ATTRS), '', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)

    def dedupe(m):
        seen = set()
        def one(a):
            if a.group(1) in seen:
                return ''
            seen.add(a.group(1))
            return a.group(0)
        return re.sub(r'\s*<attr name="([^"]+)"(?:\s*/>|[^/]*?</attr>)', one, m.group(0), flags=re.S)
    return re.sub(r'<declare-styleable .*?</declare-styleable>', dedupe, text, flags=re.S)


for line in open('build/aars.txt'):
    line = line.strip()
    if not line or line.startswith('#'):
        continue
    g, a, v = line.split(':')
    f = repo / g.replace('.', '/') / a / v / f'{a}-{v}.aar'
    if not f.exists():
        subprocess.run([os.environ.get('MVN', 'mvn'), '-q', '-B', 'dependency:get',
                        f'-Dartifact={g}:{a}:{v}:aar', '-Dtransitive=false'], check=True)
    d = aar / f'{a}-{v}'
    if not d.exists():
        zipfile.ZipFile(f).extractall(d)
    for j in [d / 'classes.jar', *sorted((d / 'libs').glob('*.jar'))]:
        if j.exists():
            with zipfile.ZipFile(j) as z:
                for n in z.namelist():
                    from_aars.add(n.rstrip('/'))
                    # a Kotlin library's module file lists its top-level functions for kotlinc
                    if (not n.startswith('META-INF/') or n.endswith('.kotlin_module')) and not (classes / n).exists():
                        z.extract(n, classes)
    if (d / 'res').is_dir() and any((d / 'res').iterdir()):
        out = ares / f'{a}-{v}'
        if not out.exists():
            macros = {}
            for p in (d / 'res').glob('values*/*.xml'):
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', p.read_text('utf-8')))
            for p in (d / 'res').rglob('*'):
                v = re.search(r'-v(\d+)$', p.parent.name)
                if p.is_file() and not (v and int(v.group(1)) > 30):
                    q = out / p.relative_to(d / 'res'); q.parent.mkdir(parents=True, exist_ok=True)
                    data = p.read_bytes()
                    if p.parent.name.startswith('values') and p.suffix == '.xml':
                        data = fix_values(fix_xml(data.decode('utf-8'), macros)).encode('utf-8')
                    elif p.suffix == '.xml':
                        data = fix_xml(data.decode('utf-8'), macros).encode('utf-8')
                    q.write_bytes(data)
        res += ['-S', str(out)]
        m = re.search(r'package="([^"]+)"', (d / 'AndroidManifest.xml').read_text())
        if m:
            pkgs.append(m.group(1))

# the project's own classes of an earlier build go, so that a file left out leaves no class behind
for p in sorted(classes.rglob('*'), reverse=True):
    n = p.relative_to(classes).as_posix()
    if n not in from_aars and not n.startswith('META-INF'):
        p.unlink() if p.is_file() else (p.rmdir() if not any(p.iterdir()) else None)

assets = ['-A', 'src/main/assets'] if Path('src/main/assets').is_dir() else []
subprocess.run(['aapt', 'package', '-f', '-m', '-M', 'src/main/AndroidManifest.xml', *res, *assets,
                '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', str(t / 'generated-sources/r'),
                '-F', str(t / 'resources.ap_'), '--extra-packages', ':'.join(pkgs), '--auto-add-overlay'],
               check=True)
for r in (t / 'generated-sources/r').rglob('R.java'):
    text = r.read_text()
    for a in NEW_ANDROID_ATTRS:
        text = re.sub(r'(public static (?:final )?int (\w+)_%s\s*=[^;]+;)' % a,
                      lambda m: m.group(1) + f' public static final int {m.group(2)}_android_{a}={m.group(2)}_{a};', text)
    r.write_text(text)
(t / 'test-classes/com/android/tools/test_config.properties').write_text(
    f'android_resource_apk={root / t / "resources.ap_"}\n'
    f'android_merged_manifest={root / "src/main/AndroidManifest.xml"}\n'
    'android_custom_package=com.cyrifen.tmap.tmapsdk.ui\n')
