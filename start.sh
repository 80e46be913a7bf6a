#!/usr/bin/env bash
# The program's start: builds, boots the app under Robolectric and plays Unity's part, reading
# "method arg1 arg2 ..." lines from the file given as $1, or from standard input.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=compile >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false \
    -cp "target/classes:$(cat target/classpath.txt)" com.unity3d.player.UnityHost "$@"
