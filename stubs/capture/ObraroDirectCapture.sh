#!/bin/bash
# Stand-in for ObraroDirectCapture.exe, the Windows DirectShow camera helper that
# obraro.test.CaptureTest starts as: ObraroDirectCapture.exe DEVICE "<camera>" FILE <jpeg path>.
# No camera here: each CAPTURE line on stdin copies the next image of the folder $CAPTURE_FRAMES
# (default ./frames, in name order, starting again after the last) to the FILE path and answers
# OK. EXIT ends it. Without images it says so on stderr and exits.
file=""
while [ $# -gt 0 ]; do
	case "$1" in
		FILE) file="$2"; shift ;;
		DEVICE) echo "device: $2" >&2; shift ;;
	esac
	shift
done
frames=()
for f in "${CAPTURE_FRAMES:-frames}"/*; do
	[ -f "$f" ] && frames+=("$f")
done
if [ ${#frames[@]} -eq 0 ]; then
	echo "no images in ${CAPTURE_FRAMES:-frames}" >&2
	exit 1
fi
i=0
while IFS= read -r line; do
	line="${line%$'\r'}"
	case "$line" in
		CAPTURE)
			cp "${frames[$((i % ${#frames[@]}))]}" "$file" && echo OK
			i=$((i + 1)) ;;
		EXIT) exit 0 ;;
	esac
done
