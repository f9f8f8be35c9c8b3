// Stand-in for the maker's native library icard_enhance.
#include <jni.h>
#include <opencv2/imgcodecs.hpp>
#include <opencv2/imgproc.hpp>
#include <ZXing/ReadBarcode.h>
using namespace cv;
using namespace std;
static thread_local JNIEnv *e;
#define F(r, n, ...) extern "C" r Java_com_zenvetia_enhance_JNISDK_1ENHANCE_##n(JNIEnv *e, jclass, ##__VA_ARGS__)
#define T(x) { ::e = e; try { return x; } catch (...) { return -1; } }

static Mat in(jbyteArray a, int w = 0, int h = 0, int f = 0) {
	Mat m(1, e->GetArrayLength(a), CV_8U);
	e->GetByteArrayRegion(a, 0, m.cols, (jbyte *)m.data);
	return w ? m.colRange(0, w * h).reshape(1, h) : imdecode(m, f);
}

static jint out(jbyteArray o, Mat m, const char *x = ".bmp") {
	vector<uchar> v;
	imencode(x, m, v);
	if (v.size() > e->GetArrayLength(o)) return -1;
	e->SetByteArrayRegion(o, 0, v.size(), (jbyte *)v.data());
	return v.size();
}

static int posy;

static jint qr(Mat g, int cp, jcharArray o) {
	const char *cs[] = {"", "Shift_JIS", "Big5", "GB2312"};
	auto r = ZXing::ReadBarcode({g.data, g.cols, g.rows, ZXing::ImageFormat::Lum},
		ZXing::DecodeHints().setCharacterSet(cs[cp & 3]));
	if (!r.isValid()) return 0;
	posy = r.position().topLeft().y;
	auto t = r.text();
	u16string s(t.begin(), t.end());
	if (s.size() > e->GetArrayLength(o)) return -1;
	e->SetCharArrayRegion(o, 0, s.size(), (jchar *)s.data());
	return s.size();
}

F(jint, deQRCode_1Unicode_1YUV, jbyteArray a, jint w, jint h, jboolean on, jint cp, jcharArray o) T(on ? qr(in(a, w, h), cp, o) : 0)
F(jint, deQRCode_1Unicode_1JPG, jbyteArray a, jboolean on, jint cp, jint rcg, jcharArray o) T(on && rcg ? qr(in(a), cp, o) : 0)
F(jint, getQRPosy) { return posy; }

static Mat cap;
static bool made, held;

static jint stable(Mat g) {
	if (!made) return -1;
	bool same = g.size() == cap.size(), still = same && norm(g, cap, NORM_L1) < 4.0 * g.total();
	int r = !same ? 3 : still == held ? 0 : still ? 1 : 2;
	held = still;
	g.copyTo(cap);
	return r;
}

F(jboolean, CreateCaptram) { return made = 1; }
F(void, ResetCapRAM) { cap.release(); }
F(void, DestoryCaptram) { cap.release(); made = 0; }
F(jint, ImgStableQR_1YUV, jbyteArray a, jint w, jint h, jint) T(stable(in(a, w, h)))
F(jint, ImgStableQR, jbyteArray a, jint, jint) T(stable(in(a)))

static jint quad(Mat g, jintArray o) {
	vector<vector<Point>> cs;
	vector<Point> a, q;
	double m = 0;
	Canny(g, g, 50, 150);
	findContours(g, cs, RETR_EXTERNAL, CHAIN_APPROX_SIMPLE);
	for (auto &c : cs) {
		approxPolyDP(c, a, arcLength(c, 1) / 50, 1);
		if (a.size() == 4 && contourArea(a) > m) m = contourArea(q = a);
	}
	if (q.empty()) return 0;
	reverse(q.begin(), q.end());
	std::rotate(q.begin(), min_element(q.begin(), q.end(), [](Point a, Point b) { return a.x + a.y < b.x + b.y; }), q.end());
	e->SetIntArrayRegion(o, 0, 8, (jint *)q.data());
	return 1;
}

F(jint, HoughTrans_1Color, jbyteArray a, jint, jintArray o) T(quad(in(a), o))
F(jint, HoughTrans_1Color_1YUV, jbyteArray a, jint w, jint h, jintArray o) T(quad(in(a, w, h), o))

static Mat proc(jbyteArray a, int color, int blur, jintArray p, int mode) {
	Mat m = in(a, 0, 0, 1), b;
	if (mode & 1) {
		vector<Point> q(4);
		e->GetIntArrayRegion(p, 0, 8, (jint *)q.data());
		float w = norm(q[1] - q[0]), h = norm(q[3] - q[0]);
		vector<Point2f> s(q.begin(), q.end()), d = {{0, 0}, {w, 0}, {w, h}, {0, h}};
		warpPerspective(m, m, getPerspectiveTransform(s, d), Size(w, h));
	}
	if (mode & 2) GaussianBlur(m, b, Size(), 25), divide(m, b, m, 255);
	while (blur-- > 0) GaussianBlur(m, m, Size(3, 3), 0);
	if (!color) cvtColor(m, m, COLOR_BGR2GRAY);
	return m;
}

#define W(f) F(jint, f, jbyteArray a, jint, jintArray q, jbyteArray o) T(out(o, proc(a, 1, 0, q, 1)))
W(QuardToRect) W(QuardToRectDoc) W(ThumbnailQuardToRect)
F(jint, LightCorrect, jbyteArray a, jint, jbyteArray o) T(out(o, proc(a, 1, 0, 0, 2)))
#define A(f, m, ...) F(jint, f, jbyteArray a, jint c, jint b, jintArray q, jbyteArray o, jbyteArray, jint, ##__VA_ARGS__) \
	T(out(o, proc(a, c, b, q, m), ".jpg"))
A(AutoImageProcess2, m, jint m) A(AutoImageProcess, 3) A(AutoImageProcessDoc, 3)
F(jint, ConvertImageColor, jbyteArray a, jint c, jint b, jbyteArray o) T(out(o, proc(a, c, b, 0, 0)))
F(jint, RotateColorBMP, jbyteArray a, jint r, jbyteArray o, jshort)
	T(out(o, [&] { Mat m = in(a, 0, 0, 1); if (r = r / 90 % 4) rotate(m, m, r - 1); return m; }()))
