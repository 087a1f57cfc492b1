#!/bin/sh
# Builds the stand-ins and the mod, then starts the stand-in game under the Mixin agent; it reads
# chat lines from standard input. The game folder is run/ (or -Dfabric.gameDir=… in JAVA_OPTS).
set -e
cd "$(dirname "$0")"
mvn -q -B -Dstyle.color=never -f stubs/pom.xml install >&2
mvn -q -B -Dstyle.color=never compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=compile >&2
exec java $JAVA_OPTS -javaagent:stubs/target/stubs.jar -cp "target/classes:$(cat target/classpath.txt)" net.minecraft.client.main.Main
