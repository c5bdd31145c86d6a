#!/usr/bin/env python3
# Writes src/main/res/values/public.xml: the fixed ids of the app id table (googlehelp R, R$layout,
# R$menu, R$mipmap, R$raw) for each resource that exists in src/main/res or the support library res.
# Run after adding a resource named there, once the build has unpacked the support libraries:
# python3 public-ids.py [build dir, default target]
import re, os, glob, sys
root = os.path.dirname(os.path.abspath(__file__))
g = root + '/src/main/java/com/google/android/libraries/googlehelp/'
fixed = {}  # (type, name) -> id
src = open(g + 'R.java').read()
for m in re.finditer(r'static final class (\w+) \{(.*?)\n    \}', src, re.S):
    for n, v in re.findall(r'int (\w+) = (0x[0-9a-f]+);', m.group(2)):
        fixed[(m.group(1), n)] = int(v, 16)
for t in ['layout', 'menu', 'mipmap', 'raw']:
    for n, v in re.findall(r'int (\w+) = (\d+);', open(g + 'R$%s.java' % t).read()):
        fixed[(t, n)] = int(v)
build = sys.argv[1] if len(sys.argv) > 1 else os.path.join(root, 'target')
resdirs = [root + '/src/main/res'] + sorted(glob.glob(build + '/aar/*/res'))
have = set()
vtypes = {'attr': 'attr', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool', 'integer': 'integer',
          'array': 'array', 'string-array': 'array', 'integer-array': 'array'}
for rd in resdirs:
    for d in os.listdir(rd):
        base = d.split('-')[0]
        for f in os.listdir(os.path.join(rd, d)):
            p = os.path.join(rd, d, f)
            if base == 'values':
                if f == 'public.xml': continue
                x = open(p, encoding='utf-8').read()
                for tag, n in re.findall(r'<(attr|color|dimen|bool|integer|array|string-array|integer-array)\s[^>]*?name="([^"]+)"', x):
                    have.add((vtypes[tag], n))
                for t, n in re.findall(r'<item\s[^>]*?type="(\w+)"[^>]*?name="([^"]+)"', x) + \
                        [(b, a) for a, b in re.findall(r'<item\s[^>]*?name="([^"]+)"[^>]*?type="(\w+)"', x)]:
                    have.add((t, n))
            else:
                have.add((base, f.split('.')[0]))
out = ['<?xml version="1.0" encoding="utf-8"?>',
       '<!-- Fixed ids of the app\'s id table (googlehelp R, R$layout, R$menu, R$mipmap, R$raw), for the',
       '     resources that exist. Made from those files: a resource named there keeps its number. -->',
       '<resources>']
for (t, n), v in sorted(fixed.items(), key=lambda kv: kv[1]):
    if (t, n) in have:
        out.append('  <public type="%s" name="%s" id="0x%08x"/>' % (t, n, v))
out.append('</resources>')
open(root + '/src/main/res/values/public.xml', 'w').write('\n'.join(out) + '\n')
print(len(out) - 5, 'of', len(fixed))
