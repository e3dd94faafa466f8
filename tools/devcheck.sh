#!/bin/bash
# DEV-ONLY check (never commit what it changes): the app's classes form one big cycle
# (LocalApplication -> MainActivity -> every screen -> UserManager -> LocalApplication, and
# LocalApplication -> AppEventBusIndex -> every subscriber), so the committed build can only take them
# in all at once. To see what compiles meanwhile, this script cuts the cycle for one build:
# it removes LocalApplication's two references to MainActivity and its AppEventBusIndex line, runs
# the fixpoint from scratch, prints what stays out, and then restores LocalApplication.java and
# not-built.txt. Result: target/dev-not-built.txt (files that still fail) and target/fixpoint.log.
# Usage (from a worktree root): tools/devcheck.sh [--keep]   (--keep: leave the dev build in target/ for tests)
set -u
la=src/main/java/com/brarato/app/LocalApplication.java
cp not-built.txt target/.nb.save 2>/dev/null || { mkdir -p target; cp not-built.txt target/.nb.save; }
cp $la target/.la.save
restore() { cp target/.la.save $la; cp target/.nb.save not-built.txt; }
trap restore EXIT
sed -i '/import com.brarato.ui.activity.MainActivity;/d; /import com.brarato.AppEventBusIndex;/d; /canShowUpgradeActs.add(MainActivity.class)/d; s/EventBus.builder().addIndex(new AppEventBusIndex()).installDefaultEventBus();/EventBus.builder().installDefaultEventBus();/' $la
tools/fixpoint.sh
rc=$?
cp not-built.txt target/dev-not-built.txt
echo "dev build: $(grep -c . target/dev-not-built.txt) files still out (target/dev-not-built.txt)"
exit $rc
