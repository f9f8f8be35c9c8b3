// Stand-in for the maker's native library icard_enhance: the image work is done by OpenCV and ZXing-cpp.
#include <jni.h>
#include <opencv2/imgcodecs.hpp>
#include <opencv2/imgproc.hpp>
#include <ZXing/ReadBarcode.h>
using namespace cv;
#define F(r, n, ...) extern "C" JNIEXPORT r JNICALL Java_com_zenvetia_enhance_JNISDK_1ENHANCE_##n(JNIEnv *e, jclass, ##__VA_ARGS__)
#define T(x) { try { return x; } catch (...) { return -1; } }

static Mat dec(JNIEnv *e, jbyteArray a, int f = IMREAD_COLOR) {
	jbyte *p = e->GetByteArrayElements(a, 0);
	Mat m = imdecode(Mat(1, e->GetArrayLength(a), CV_8U, p), f);
	e->ReleaseByteArrayElements(a, p, JNI_ABORT);
	return m;
}

static Mat y(JNIEnv *e, jbyteArray a, int w, int h) {
	Mat m(h, w, CV_8U);
	e->GetByteArrayRegion(a, 0, w * h, (jbyte *)m.data);
	return m;
}

static jint out(JNIEnv *e, jbyteArray o, Mat m, const char *x = ".bmp", size_t room = -1) {
	std::vector<uchar> v;
	imencode(x, m, v);
	if (v.size() > std::min(room, (size_t)e->GetArrayLength(o))) return -1;
	e->SetByteArrayRegion(o, 0, v.size(), (jbyte *)v.data());
	return v.size();
}

static int posy;

static jint qr(JNIEnv *e, Mat g, int cp, jcharArray o) {
	const char *cs[] = {"", "Shift_JIS", "Big5", "GB2312"};
	auto r = ZXing::ReadBarcode({g.data, g.cols, g.rows, ZXing::ImageFormat::Lum},
		ZXing::DecodeHints().setFormats(ZXing::BarcodeFormat::QRCode).setCharacterSet(cs[cp & 3]));
	if (!r.isValid()) return 0;
	posy = r.position().topLeft().y;
	std::u16string s;
	for (wchar_t c : r.text()) if (c > 0xFFFF) s += {char16_t(0xD7C0 + (c >> 10)), char16_t(0xDC00 | (c & 0x3FF))}; else s += c;
	if (s.size() > (size_t)e->GetArrayLength(o)) return -1;
	e->SetCharArrayRegion(o, 0, s.size(), (jchar *)s.data());
	return s.size();
}

F(jint, deQRCode_1Unicode_1YUV, jbyteArray a, jint w, jint h, jboolean on, jint cp, jcharArray o) T(on ? qr(e, y(e, a, w, h), cp, o) : 0)
F(jint, deQRCode_1Unicode_1JPG, jbyteArray a, jboolean on, jint cp, jint rcg, jcharArray o) T(on && rcg ? qr(e, dec(e, a, IMREAD_GRAYSCALE), cp, o) : 0)
F(jint, getQRPosy) { return posy; }

static Mat *cap;
static bool held;

static jint stable(Mat g) {
	if (!cap || g.empty()) return -1;
	int r = 3;
	if (g.size() == cap->size()) {
		bool still = norm(g, *cap, NORM_L1) < 4.0 * g.total();
		r = still == held ? 0 : still ? 1 : 2;
		held = still;
	} else held = 0;
	g.copyTo(*cap);
	return r;
}

F(jboolean, CreateCaptram) { if (!cap) cap = new Mat; return 1; }
F(void, ResetCapRAM) { if (cap) cap->release(); }
F(void, DestoryCaptram) { delete cap; cap = 0; }
F(jint, ImgStableQR_1YUV, jbyteArray a, jint w, jint h, jint) T(stable(y(e, a, w, h)))
F(jint, ImgStableQR, jbyteArray a, jint, jint) T(stable(dec(e, a, IMREAD_GRAYSCALE)))
