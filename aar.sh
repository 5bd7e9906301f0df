# Unpacks the AAR libraries into target/classes and makes R for the app and each library with aapt.
set -e
mkdir -p target/{aar,r}
cd target
for a in ${1//:/ };do d=aar/${a##*/};unzip -qo $a -d $d;unzip -qo $d/classes.jar -d classes;done
# SmartRefreshLayout 2.x is built against the Support Library: point its class files at AndroidX.
grep -rl android/support classes/com/scwang|xargs perl -0777 -pi -e 's#\x01\0(.)((??{"[ -~]{".ord($1)."}"}))#$s=$2;for(qw(/v4/view/ViewPager=androidx/viewpager/widget/ViewPager /v7/widget=androidx/recyclerview/widget /design/widget/AppBar=com/google/android/material/appbar/AppBar /design=androidx/coordinatorlayout /v4=androidx/core =androidx)){($a,$b)=split"=";$s=~s{android/support$a}{$b}g}"\1".pack(n,length$s).$s#gse'
sed -i 's/<id /<item type="id" /' aar/*/res/*/*.xml
aapt p -fm --auto-add-overlay -J r -M ../src/main/AndroidManifest.xml -S ../src/main/res `printf " -S %s" aar/*/res` --extra-packages `grep -ho 'package="[^"]*' aar/*/AndroidManifest.xml|cut -c10-|paste -sd:` -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
