#!/usr/bin/env bash
# Starts the app under Robolectric with the stand-ins (README: "Start the app"). Extra arguments go
# to AppShellMain (e.g. --user a@b.c:secret to seed a cloud account).
set -euo pipefail
cd "$(dirname "$0")/.."
ip route add 224.0.0.0/4 dev lo 2>/dev/null || true
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt >/dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  com.dorritro.creatbotmoblie.support.AppShellMain "$@"
