#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that src/main/res defines to the id
that the committed R.java gives it, and declares each view id that a layout uses.
The build runs it before aapt; a resource that R.java lacks stops the build."""
import os, re, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(root, "src/main/res")
r_java = open(os.path.join(root, "src/main/java/cn/obnetia/R.java"), encoding="utf-8").read()

ids = {}
for block in re.finditer(r"class (\w+) \{([^{}]*)\}", r_java):
    ids[block.group(1)] = dict(re.findall(r"int (\w+)=(0x[0-9a-f]+);", block.group(2)))

found = {}  # (type, R name) -> resource name
def add(rtype, name):
    found[(rtype, name.replace(".", "_"))] = name

for d in sorted(os.listdir(res)):
    rtype = d.split("-")[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        path = os.path.join(res, d, f)
        text = open(path, encoding="utf-8", errors="replace").read() if f.endswith(".xml") else ""
        if rtype == "values":
            if f == "public.xml":
                continue
            for tag, name in re.findall(r"<(string-array|integer-array|array|string|color|style|dimen|item)\b[^>]*?name=\"([^\"]+)\"", text):
                t = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
                if tag == "item":
                    m = re.search(r"<item\b[^>]*?type=\"(\w+)\"[^>]*?name=\"%s\"|<item\b[^>]*?name=\"%s\"[^>]*?type=\"(\w+)\"" % (re.escape(name), re.escape(name)), text)
                    if not m:
                        continue
                    t = m.group(1) or m.group(2)
                add(t, name)
        else:
            add(rtype, f.split(".")[0])
        for name in re.findall(r"@\+?id/(\w+)", text):
            if name in ids["id"]:
                add("id", name)

out, bad = [], []
for (rtype, rname), name in sorted(found.items()):
    rid = ids.get(rtype, {}).get(rname)
    if rid is None:
        bad.append("%s/%s" % (rtype, name))
        continue
    if rtype == "id":
        out.append('  <item type="id" name="%s"/>' % name)
    out.append('  <public type="%s" name="%s" id="%s"/>' % (rtype, name, rid))
if bad:
    sys.exit("not in R.java: " + ", ".join(bad))
with open(os.path.join(res, "values/public.xml"), "w", encoding="utf-8") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Made by tools/public_xml.py at build time. -->\n<resources>\n%s\n</resources>\n" % "\n".join(out))
