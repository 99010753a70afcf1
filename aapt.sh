# Unpacks the AARs that Maven copied, puts their classes on the class path and links all res with Debian's aapt.
set -e
cd target
cap=../node_modules/@capacitor/android/capacitor/src/main
pk=com.getcapacitor.android
res=()
for a in dependency/*.aar; do
  d=${a%.aar}
  rm -rf $d && unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  if [ -d $d/res ]; then
    grep -rl '<id name=' $d/res | xargs -r sed -i 's/<id name=/<item type="id" name=/'
    res+=(-S $d/res)
    pk+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res -S $cap/res "${res[@]}" -A $cap/assets -J generated-sources/r -F resources.ap_ --extra-packages $pk
