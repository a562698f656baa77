#!/usr/bin/env bash
# Builds the stand-in native libraries in stubs/native (JNI, for the host JVM that runs Robolectric)
# into target/native; surefire and .mvn/jvm.config put that folder on java.library.path.
set -euo pipefail
cd "$(dirname "$0")/.."
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
for c in stubs/native/*.c; do
  lib=target/native/lib$(basename "$c" .c).so
  if [ ! -f "$lib" ] || [ "$c" -nt "$lib" ]; then
    gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$lib" "$c"
  fi
done
