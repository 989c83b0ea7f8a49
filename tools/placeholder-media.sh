#!/usr/bin/env bash
# Makes the placeholder media with Debian's ffmpeg (run by hand; the results are committed):
# one short tone per sound asset that the code plays, each at its own pitch, and the plain-colour
# clip that the API stand-in serves for every .mp4 address.
set -euo pipefail
cd "$(dirname "$0")/.."
pitch=330
for name in sys_startup_qrcode_scan sys_network_disconnection sys_startup_qrcode_scan_ef \
        sys_startup_qrcode_succeed sys_startup_qrcode_invalid sys_startup_qrcode_limit \
        sys_startup_qrcode_false sys_network_notdata sys_finger_hotzone_ef sys_finger_nonehotzone_ef \
        sys_br_ef_cover sys_network_timeout sys_startup_update_start sys_startup_update_downloading \
        sys_startup_update_downloadfailed sys_click_ef; do
    ffmpeg -v error -y -f lavfi -i "sine=frequency=$pitch:duration=0.3" -ac 1 -ar 22050 -b:a 32k \
        "src/main/assets/$name.mp3"
    pitch=$((pitch * 106 / 100))
done
ffmpeg -v error -y -f lavfi -i "color=c=0x3366CC:s=160x120:r=15:d=1.5" -c:v libx264 -pix_fmt yuv420p \
    -profile:v baseline -movflags +faststart stubs/apiserver/placeholder.mp4
