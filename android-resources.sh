#!/usr/bin/env bash
# Run by Maven before compiling. Maven puts no AAR on a class path, so each AAR that
# maven-dependency-plugin copied to target/aar is unpacked here: its classes go to target/classes,
# and its res folder is linked with src/main/res by Debian's aapt into target/resources.ap_, the
# resource apk that Robolectric loads. The R classes of the libraries that read their own R are
# compiled from the same link, so their ids match the apk.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-unpacked aapt-r
mkdir -p classes aapt-r aar-unpacked
res=() packages=()
for aar in aar/*.aar; do
  dir=aar-unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes
  if [ -d "$dir/res" ]; then
    # aapt 1 reads an id only as <item type="id">, and its Android 10 framework has no lStar.
    find "$dir/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ -J aapt-r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The app's own R is src/main/java/ru/obrinex/pcecosystem/R.java.
rm -r aapt-r/ru
javac -nowarn -d classes $(find aapt-r -name R.java)
