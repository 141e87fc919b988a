#!/usr/bin/env bash
# Brings into the build every excluded first-commit file that now compiles together with the
# build's files: compiles all of src/main/java with javac, drops the files with errors, and
# repeats until none has errors; then build/excluded.txt becomes exactly the files that did not
# compile: it takes in what now compiles, and puts back out (loudly) a file in the build that no
# longer compiles with the build's files. Usage: build/fixpoint.sh
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd); cd "$root"
t=$(mktemp -d)
bash build/aapt.sh "$root" "$t/r" > /dev/null
python3 - "$t" <<'PY'
import subprocess, re, sys, os
t=sys.argv[1]
cp=open('build/app/target/classpath.txt').read().strip()
excl=[l.strip() for l in open('build/excluded.txt') if l.strip()]
extra=[os.path.join(d,f) for base in ('stubs',t+'/r/generated-sources') for d,_,fs in os.walk(base) for f in fs if f.endswith('.java')]
src=sorted(os.path.relpath(os.path.join(d,f),'src/main/java') for d,_,fs in os.walk('src/main/java') for f in fs if f.endswith('.java'))
bad=set()
while True:
    files=['src/main/java/'+f for f in src if f not in bad]+extra
    open(t+'/files.txt','w').write('\n'.join(files))
    p=subprocess.run(['javac','-d',t+'/out','-proc:none','-nowarn','-Xmaxerrs','1000000','-encoding','UTF-8','--release','17','-cp',cp,'-sourcepath','','@'+t+'/files.txt'],capture_output=True,text=True)
    b=set(m.group(1) for m in re.finditer(r'^src/main/java/(\S+\.java):\d+: error',p.stderr,re.M))
    other=[l for l in p.stderr.splitlines() if re.match(r'^\S+\.java:\d+: error',l) and not l.startswith('src/main/java')]
    if other: print('errors outside src/main/java (stubs/R):', *other[:20], sep='\n'); sys.exit(1)
    if not b: break
    bad|=b
newly=[f for f in excl if f not in bad]
lost=sorted(f for f in bad if f not in excl)
print('in the build now:', len(src)-len(bad), ' newly in:', len(newly))
for f in newly: print('  +', f)
if lost:
    print('PUT BACK OUT: these were in the build but no longer compile with the build\'s files:'); [print('  -', f) for f in lost]
open(t+'/excluded','w').write(''.join(f+'\n' for f in sorted(bad)))
PY
exec 9>"$root/build/.excluded.lock"; flock 9
cat "$t/excluded" > build/excluded.txt
rm -rf "$t"
