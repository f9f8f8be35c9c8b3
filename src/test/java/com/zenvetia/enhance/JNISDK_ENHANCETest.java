/*
 * JUnit tests run the inherited native methods on a sample JPEG and check return values, decoded
 * text, corners and pixels of output images. JUnit makes a fresh instance per test, so buffers
 * start zeroed.
 */
package com.zenvetia.enhance;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import javax.imageio.ImageIO;
import org.junit.Test;

public class JNISDK_ENHANCETest extends JNISDK_ENHANCE {
	byte[] o = new byte[300000], doc = Files.readAllBytes(Paths.get("src/test/resources/doc.jpg"));
	int[] page = {60, 35, 266, 47, 280, 210, 45, 200};

	/**
	 * Declares Exception because the doc field initializer reads a file.
	 */
	public JNISDK_ENHANCETest() throws Exception {
	}

	int blue(int x, int y) throws Exception {
		// The low byte of the ARGB pixel is its blue channel.
		return ImageIO.read(new ByteArrayInputStream(o)).getRGB(x, y) & 255;
	}

	@Test
	public void readsQRCode() {
		char[] t = new char[4];
		// The expected string is the return value 4, then the four chars, then position 127.
		assertEquals("4扫描文件127", deQRCode_Unicode_JPG(doc, true, CODE_SET_CN, 1, t) + new String(t) + getQRPosy());
	}

	@Test
	public void tellsStillFrames() {
		String s = "" + CreateCaptram();
		for (byte[] f : new byte[][] {o, o, o, doc, o}) s += ImgStableQR_YUV(f, 20, 20, 0);
		ResetCapRAM();
		s += ImgStableQR_YUV(o, 20, 20, 0);
		DestoryCaptram();
		// The frames give 3,1,0,2,0; after the reset a zeroed frame gives 3 again; ImgStableQR
		// adds -1.
		assertEquals("true310203-1", s + ImgStableQR(doc, 0, 0));
	}

	@Test
	public void findsCorners() {
		int[] q = new int[8];
		HoughTrans_Color(doc, 0, q);
		assertArrayEquals(page, q);
	}

	@Test
	public void straightens() {
		assertEquals(54 + 620 * 165, QuardToRect(doc, 0, page, o));
	}

	@Test
	public void evensOutLight() throws Exception {
		assertEquals(MEMORY_ERROR, LightCorrect(o, 0, o));
		LightCorrect(doc, 0, o);
		// A delta of 9 accepts blue values from 246 to 255.
		assertEquals(255, blue(150, 71), 9);
	}

	@Test
	public void writesPageJpeg() throws Exception {
		AutoImageProcess(doc, 0, 0, page, o, null, o.length);
		assertEquals(255, blue(90, 20), 9);
	}

	@Test
	public void rotates() throws Exception {
		RotateColorBMP(doc, 90, o, (short) 0);
		assertEquals(177, blue(168, 150));
	}

	@Test
	public void convertsColour() {
		assertEquals(54 + 1024 + 320 * 240, ConvertImageColor(doc, 0, 2, o));
	}
}
