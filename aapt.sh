#!/bin/sh
# Run by Maven at generate-sources, from the project's root, with framework-res.apk as $1. The support library and
# Play services come as AARs, which Maven leaves off the class path: each one in target/aar is unpacked, its classes
# go into target/classes, and Debian's aapt compiles its resources with the app's into R and target/app.ap_.
# The androidx AARs that Play services brings hold the same resources as their support library twins, so only the
# twins' are compiled; R is still made for every package that has resources.
set -e
resources=""
packages=""
mkdir -p target/classes
for aar in target/aar/*.aar; do
	dir=target/aar/$(basename "$aar" .aar)
	mkdir -p "$dir"
	(cd "$dir" && jar xf ../"$(basename "$aar")")
	(cd target/classes && jar xf ../aar/"$(basename "$dir")"/classes.jar)
	case "$dir" in
	target/aar/androidx.*) ;;
	*) [ -d "$dir/res" ] && resources="$resources -S $dir/res" ;;
	esac
	[ -s "$dir/R.txt" ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $resources -I "$1" -F target/app.ap_
