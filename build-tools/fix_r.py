#!/usr/bin/env python3
"""1. Gives each navigation graph (linked as an xml resource, aapt1 has no navigation type) its R.navigation field.
2. Puts android:lStar (API 31, 0x01010647) back into the R classes that aapt wrote.
fix_aar_res.py takes it out of the styleables because Debian's framework-res.apk (API 29) lacks it;
the libraries' code still reads R.styleable.<Name>_android_lStar, and the device framework (SDK 35) has it.
usage: fix_r.py GEN_DIR AARS_DIR NAV_XML_DIR"""
import os, re, sys
LSTAR = 0x01010647
gen, aars, navdir = sys.argv[1], sys.argv[2], sys.argv[3]
graphs = sorted(f[:-4] for f in os.listdir(navdir) if f.endswith('.xml'))
names = set()
for d in os.listdir(aars):
    p = os.path.join(aars, d, 'R.txt')
    if os.path.isfile(p):
        names.update(re.findall(r'int styleable (\w+)_android_lStar ', open(p).read()))
for dp, _, fn in os.walk(gen):
    for f in fn:
        if f != 'R.java': continue
        p = os.path.join(dp, f); s = open(p).read(); s0 = s
        for n in names:
            m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % n, s)
            if not m or re.search(r'\b%s_android_lStar\b' % n, s): continue
            ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
            pos = sum(1 for i in ids if i < LSTAR)
            ids.insert(pos, LSTAR)
            s = s[:m.start()] + m.group(1) + '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        ' + m.group(3) + s[m.end():]
            s = re.sub(r'(public static final int %s_\w+ = )(\d+);' % n,
                       lambda k: k.group(1) + str(int(k.group(2)) + (1 if int(k.group(2)) >= pos else 0)) + ';', s)
            s = s.replace('public static final int[] %s = {' % n,
                          'public static final int %s_android_lStar = %d;\n        public static final int[] %s = {' % (n, pos, n), 1)
        m = re.search(r'public static final class xml \{', s)
        if graphs and m and 'public static final class navigation {' not in s:
            ids = {g: re.search(r'public static final int %s\s*=\s*(0x[0-9a-f]+);' % g, s[m.end():]) for g in graphs}
            if all(ids.values()):
                nav = '    public static final class navigation {\n' + ''.join(
                    '        public static final int %s = %s;\n' % (g, ids[g].group(1)) for g in graphs) + '    }\n'
                s = s[:m.start()] + nav.lstrip() + '    ' + s[m.start():]
        if s != s0: open(p, 'w').write(s)
