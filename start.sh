#!/usr/bin/env bash
# Starts the game under Robolectric (its host) with the SDK back-end stand-in on 127.0.0.1.
# Standard input: one bridge call per line, as the H5 page sends it to JObject.callAndroidFunction.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile dependency:build-classpath -Dmdep.includeScope=test \
    -Dmdep.outputFile=target/classpath.txt >&2 </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.security.manager=allow \
    -cp "target/test-classes:target/classes:target/aar/classes.jar:$(cat target/classpath.txt)" \
    "$@" com.fensatia.app.GameConsole
