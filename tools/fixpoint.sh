#!/bin/bash
# Recomputes not-built.txt: starts from an empty list (everything in) and drops, round by round, each
# file the compilers report an error in, until the build compiles. Run from the root of a checkout.
# Usage: tools/fixpoint.sh            (from scratch)
#        tools/fixpoint.sh --keep     (start from the current list)
#        ALLOW_NEW=1 tools/fixpoint.sh  (a new file that fails goes on the list too: only for new
#                                           files that devcheck.sh showed compile, waiting on the cycle)
set -u
log=$PWD/target/fixpoint.log; mkdir -p target
[ "${1:-}" = "--keep" ] || : > not-built.txt
for i in $(seq 1 40); do
  mvn -B -o compile > $log 2>&1
  if grep -q "BUILD SUCCESS" $log; then echo "round $i: compiles; $(grep -c . not-built.txt) files not built"; exit 0; fi
  bad=$( (grep -oE "^\[ERROR\] /[^:]+\.(kt|java)" $log | sed "s|^\[ERROR\] ||";
          grep -oE "class [a-zA-Z0-9_.]+, unresolved supertypes" $log | awk '{print $2}' | tr -d , | while read c; do
             b=target/app-src/$(echo $c | tr . /); ls $b.java $b.kt 2>/dev/null; done ) | sed "s|$PWD/||; s|target/app-src/||" | sort -u)
  n=$(echo "$bad" | grep -c .)
  echo "round $i: $n failing files"
  if [ "$n" = 0 ]; then echo "errors not tied to a file:"; grep -E "ERROR" $log | head -30; exit 1; fi
  # a failing file that is not a first-commit file (stubs/ or new code) must be fixed, not listed
  new=$(for f in $bad; do [ -f src/main/java/$f ] && git cat-file -e $(git rev-list --max-parents=0 HEAD):src/main/java/$f 2>/dev/null || echo $f; done)
  if [ -n "$new" ] && [ -z "${ALLOW_NEW:-}" ]; then echo "new files fail to compile (fix them):"; echo "$new"; grep -E "ERROR" $log | grep -F "$(echo "$new" | head -5)" | head -30; exit 1; fi
  (cat not-built.txt; echo "$bad") | grep . | sort -u > $log.nb && cp $log.nb not-built.txt
done
