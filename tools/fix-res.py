"""Rewrites the few resource forms of the AARs' res/ that Debian's aapt rejects, in place:
<id name=...> values, android: attrs given a format or named twice inside one declare-styleable,
and @id references to ids that a layout declares further down (@+id is accepted)."""
import os
import re
import sys


def fix_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = text.replace("</id>", "</item>")

    def fix_styleable(match):
        seen = set()

        def fix_attr(attr):
            name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            if name.startswith("android:"):
                return re.sub(r'\s+format="[^"]*"', "", attr.group(0))
            return attr.group(0)

        return re.sub(r"<attr\b[^>]*/>", fix_attr, match.group(0))

    return re.sub(r"<declare-styleable.*?</declare-styleable>", fix_styleable, text, flags=re.S)


def main(res):
    for folder in os.listdir(res):
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if not name.endswith(".xml"):
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            if folder.startswith("values"):
                fixed = fix_values(text)
            elif folder.startswith("layout"):
                fixed = text.replace('"@id/', '"@+id/')
            else:
                continue
            if fixed != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(fixed)


main(sys.argv[1])
