#!/bin/bash
# DEV-ONLY: after devcheck.sh, shows the compile errors of the given first-commit files (paths relative
# to src/main/java), compiled with the cycle cut and every other file of target/dev-not-built.txt left out.
# Usage: tools/deverrors.sh com/brarato/app/LocalApplication.java [more files]
set -u
la=src/main/java/com/brarato/app/LocalApplication.java
cp not-built.txt target/.nb.save2; cp $la target/.la.save2
trap 'cp target/.la.save2 $la; cp target/.nb.save2 not-built.txt' EXIT
sed -i '/import com.brarato.ui.activity.MainActivity;/d; /import com.brarato.AppEventBusIndex;/d; /canShowUpgradeActs.add(MainActivity.class)/d; s/EventBus.builder().addIndex(new AppEventBusIndex()).installDefaultEventBus();/EventBus.builder().installDefaultEventBus();/' $la
grep -vxF -f <(printf '%s\n' "$@") target/dev-not-built.txt > not-built.txt
mvn -B -o compile > target/deverrors.log 2>&1
grep -E "^\[ERROR\] /|^e: " target/deverrors.log | sed "s|$PWD/target/app-src/||" | sort -u | head -${LINES_MAX:-60}
