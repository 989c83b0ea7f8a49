#!/usr/bin/env python3
"""Writes a values/public.xml that pins every resource defined under src/main/res
to the id that the committed R classes give it, so that aapt builds a resource
table whose numbers match those R classes.  Usage: public_ids.py RES_DIR OUT_DIR"""
import glob
import os
import re
import sys

res_dir, out_dir = sys.argv[1], sys.argv[2]
ids = {}
for path in glob.glob("src/main/java/com/dorrania/*/R.java"):
    kind = None
    for line in open(path, encoding="utf-8"):
        m = re.match(r"\s*public static (?:final )?class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+);", line)
        if m and kind and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2), 0)

defined = set()
for path in glob.glob(os.path.join(res_dir, "*", "*")):
    folder = os.path.basename(os.path.dirname(path)).split("-")[0]
    text = open(path, encoding="utf-8", errors="replace").read() if path.endswith(".xml") else ""
    if folder == "values":
        for tag, name in re.findall(r"<(string|color|dimen|style|attr|integer|bool|array|string-array|integer-array)\s+name=\"([^\"]+)\"", text):
            kind = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
            defined.add((kind, name))
        for kind, name in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"([^\"]+)\"", text):
            defined.add((kind, name))
        for name, kind in re.findall(r"<item\s+name=\"([^\"]+)\"\s+type=\"(\w+)\"", text):
            defined.add((kind, name))
    else:
        defined.add((folder, os.path.basename(path).split(".")[0]))
    defined.update(("id", n) for n in re.findall(r"@\+id/(\w+)", text))

os.makedirs(os.path.join(out_dir, "values"), exist_ok=True)
with open(os.path.join(out_dir, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
    for kind, name in sorted(defined):
        value = ids.get((kind, name.replace(".", "_")))
        if value is not None:
            out.write("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n" % (kind, name, value))
    out.write("</resources>\n")
