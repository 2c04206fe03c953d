#!/usr/bin/env bash
# Pre-step of the build (README): puts the AARs' classes on Maven's class path and links the resources with
# Debian's aapt. Writes .android/: libs.jar (every AAR's classes with the libraries' R classes) and
# resources.ap_ (for Robolectric). The committed R.java stays the app's R; res/values/public.xml pins its ids.
set -euo pipefail
cd "$(dirname "$0")"
A=.android
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $A && mkdir -p $A/x $A/classes $A/gen
mvn -B -q dependency:copy@aars

# Unzip each AAR; merge the classes (with the kotlin_module files) into one jar.
for f in $A/aar/*.aar; do
  d=$A/x/$(basename "$f" .aar)
  unzip -q "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $A/classes
done
# ServiceLoader lists of one name (ACRA's plugins) are joined, not left to the last jar unzipped.
for s in $(ls $A/classes/META-INF/services); do
  for j in $A/x/*/classes.jar; do unzip -p "$j" "META-INF/services/$s" 2>/dev/null || true; echo; done | grep . > "$A/classes/META-INF/services/$s"
done

# aapt (v1) reads the AARs' aapt2-era resources after three text fixes.
RES=() PKGS=()
for d in $A/x/*; do
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
aapt_run() {
  aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" --auto-add-overlay \
    --extra-packages "$EXTRA" -I $FW -J $A/gen -F $A/resources.ap_
}

# First pass without pins names the resources that exist; public.xml then pins R.java's ids to them.
PUB=src/main/res/values/public.xml
rm -f $PUB
aapt_run
aapt dump resources $A/resources.ap_ | sed -n 's/.*spec resource 0x[0-9a-f]* [^:]*:\([a-z]*\)\/\(.*\): .*/\1 \2/p' > $A/existing.txt
python3 - "$PUB" <<'EOF'
import re, sys
exist = {}
for line in open(".android/existing.txt"):
    t, n = line.split()
    exist[(t, n.replace(".", "_"))] = n
out, kind = ["<resources>"], None
for line in open("src/main/java/com/norravo/batterybenchmark/R.java"):
    m = re.search(r"class (\w+) \{", line)
    if m:
        kind = m.group(1)
    m = re.search(r"int (\w+) = (0x[0-9a-f]+);", line)
    if m and kind != "R":
        field, rid = m.groups()
        name = exist.get((kind, field), field if kind == "id" else None)
        if name:
            if kind == "id":
                out.append(f'  <item type="id" name="{name}"/>')
            out.append(f'  <public type="{kind}" name="{name}" id="{rid}"/>')
open(sys.argv[1], "w").write("\n".join(out + ["</resources>", ""]))
EOF
aapt_run

# The libraries' R classes (those their classes use) join the jar; the app's R is the committed R.java.
R=()
for f in $(find $A/gen -name R.java); do
  p=${f#$A/gen/}
  grep -rqsF --include='*.class' "${p%.java}\$" $A/classes && R+=("$f")
done
javac -nowarn -d $A/classes "${R[@]}"
jar cf $A/libs.jar -C $A/classes .
