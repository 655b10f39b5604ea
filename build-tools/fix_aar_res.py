#!/usr/bin/env python3
"""Copy an AAR's res/ folder to OUT, rewriting what Debian's aapt (v1) can't compile:
  1. <id name="x"/>            -> <item type="id" name="x"/>          (AAPT2-only shorthand)
  2. <macro name="m">v</macro>  -> removed; every @macro/m is replaced by v (expanded recursively)
  3. <attr name="android:x" format=".."/> inside declare-styleable -> format dropped
     (aapt1: 'Attribute "android:x" has already been defined')
  4. "@id/x" in non-values XML  -> "@+id/x" (aapt1 fails on forward references inside a layout)
  5. <dimen name="x">30%</dimen> -> <item name="x" type="dimen">30%</item>
  6. Debian's framework-res.apk is API 29: folders qualified -v30 and up are dropped, and the API 31 attribute
     android:lStar is taken out of the styleables (build-tools/fix_r.py puts it back into the R classes)
usage: fix_aar_res.py SRC_RES OUT_RES"""
import os, re, sys, shutil
src, out = sys.argv[1], sys.argv[2]
if os.path.exists(out): shutil.rmtree(out)
shutil.copytree(src, out)
for d in os.listdir(out):
    m = re.search(r'-v(\d+)$', d)
    if m and int(m.group(1)) >= 30: shutil.rmtree(os.path.join(out, d))
macros = {}
mac_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
xmls = [os.path.join(dp, f) for dp, dn, fn in os.walk(out) for f in fn if f.endswith('.xml')]
for p in xmls:
    if os.path.basename(os.path.dirname(p)).startswith('values'):
        for n, v in mac_re.findall(open(p, encoding='utf-8').read()):
            macros[n] = v.strip()
def expand(v, depth=0):
    return re.sub(r'@macro/([\w.]+)', lambda m: expand(macros[m.group(1)], depth + 1) if depth < 10 else m.group(0), v)
for p in xmls:
    s0 = s = open(p, encoding='utf-8').read()
    s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
    s = mac_re.sub('', s)
    if macros: s = re.sub(r'@macro/([\w.]+)', lambda m: expand(macros.get(m.group(1), m.group(0))), s)
    s = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', s)
    s = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>', r'<attr name="\1"/>', s)
    # 5. fraction values in <dimen> (aapt1: 'Fraction types not allowed'); the <item type="dimen"> form is accepted
    s = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>', r'<item name="\1" type="dimen">\2</item>', s)
    # 4. forward references to ids declared later in the same layout: aapt1 wants @+id
    if not os.path.basename(os.path.dirname(p)).startswith('values'):
        s = re.sub(r'"@id/', '"@+id/', s)
    s = re.sub(r'\s*<attr\s+name="android:lStar"\s*/>', '', s)
    if s != s0: open(p, 'w', encoding='utf-8').write(s)
print('%s: %d xml files, %d macros expanded' % (src, len(xmls), len(macros)))
