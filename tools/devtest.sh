#!/bin/bash
# DEV-ONLY: runs job tests (src/test/java/com/brarato/jobs) in the dev build: the cycle cut as in
# devcheck.sh, the files of target/dev-not-built.txt left out, the job tests compiled in. Restores the
# files on exit; never commit while it runs.
# Usage: tools/devtest.sh 'AccountJobsTest'   (a surefire -Dtest pattern)
set -u
la=src/main/java/com/brarato/app/LocalApplication.java
cp not-built.txt target/.nb.save3; cp $la target/.la.save3
trap 'cp target/.la.save3 $la; cp target/.nb.save3 not-built.txt' EXIT
sed -i '/import com.brarato.ui.activity.MainActivity;/d; /import com.brarato.AppEventBusIndex;/d; /canShowUpgradeActs.add(MainActivity.class)/d; s/EventBus.builder().addIndex(new AppEventBusIndex()).installDefaultEventBus();/EventBus.builder().installDefaultEventBus();/' $la
cp target/dev-not-built.txt not-built.txt
mvn -B -o test -Djobs.tests.exclude=none -Dtest="$1" -Dsurefire.failIfNoSpecifiedTests=false > target/devtest.log 2>&1
grep -E "Tests run|FAIL|ERROR\]" target/devtest.log | head -${LINES_MAX:-40}
