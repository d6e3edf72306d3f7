#!/usr/bin/env bash
# The start command: builds, then runs the program on the device stand-in (stubs/device) and reads
# device commands from standard input. Arguments key=value are the splash's intent extras.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
exec java -Xmx3g --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Dextras="$*" \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" standin.device.Start
