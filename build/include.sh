#!/usr/bin/env bash
# Kept for habit: bringing files in by hand can leave the build open (a file whose own
# dependencies are still out), so this just runs build/fixpoint.sh, which takes in every file
# that compiles with the build's files.
exec bash "$(dirname "$0")/fixpoint.sh"
