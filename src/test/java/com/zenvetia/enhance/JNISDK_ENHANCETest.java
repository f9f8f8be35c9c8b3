package com.zenvetia.enhance;

import static com.zenvetia.enhance.JNISDK_ENHANCE.*;
import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.Arrays;
import org.junit.Test;

public class JNISDK_ENHANCETest {

	static byte[] res(String name) throws Exception {
		return Files.readAllBytes(Paths.get("src/test/resources", name));
	}

	@Test
	public void readsQRCodes() throws Exception {
		char[] t = new char[20];
		byte[] cn = res("qr-gb2312.jpg"), yuv = res("qr-58x58.nv21");
		assertEquals(4, deQRCode_Unicode_JPG(cn, true, CODE_SET_CN, 1, t));
		assertEquals("扫描文件", new String(t, 0, 4));
		assertEquals(9, getQRPosy());
		assertEquals(11, deQRCode_Unicode_YUV(yuv, 58, 58, true, CODE_SET_AUTO, t));
		assertEquals("ZENVETIA-42", new String(t, 0, 11));
		assertEquals(-1, deQRCode_Unicode_YUV(yuv, 58, 58, true, CODE_SET_AUTO, new char[3]));
		assertEquals(0, deQRCode_Unicode_YUV(yuv, 58, 58, false, CODE_SET_AUTO, t));
		assertEquals(0, deQRCode_Unicode_JPG(cn, true, CODE_SET_CN, 0, t));
		assertEquals(0, deQRCode_Unicode_JPG(res("doc.jpg"), true, CODE_SET_AUTO, 1, t));
	}

	@Test
	public void tellsStillFrames() throws Exception {
		byte[] a = new byte[600], b = new byte[600], doc = res("doc.jpg");
		Arrays.fill(b, (byte) -1);
		DestoryCaptram();
		assertEquals(MEMORY_ERROR, ImgStableQR_YUV(a, 20, 20, 0));
		assertTrue(CreateCaptram());
		String s = "";
		for (byte[] f : new byte[][] {a, a, a, b, b, b, a}) s += ImgStableQR_YUV(f, 20, 20, 0);
		assertEquals("3102102", s);
		assertEquals(IMAGE_START, ImgStableQR(doc, 320, 240));
		ResetCapRAM();
		assertEquals(IMAGE_START, ImgStableQR(doc, 320, 240));
	}
}
