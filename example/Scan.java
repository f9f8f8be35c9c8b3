/*
 * Reads the photo named by the first argument, prints its decoded QR text and found corners, then
 * writes the processed JPEG beside it with a .scan.jpg suffix.
 */
import static com.zenvetia.enhance.JNISDK_ENHANCE.*;

import java.nio.file.*;
import java.util.Arrays;

class Scan {
	public static void main(String[] args) throws Exception {
		byte[] photo = Files.readAllBytes(Path.of(args[0])), jpeg = new byte[1 << 24];
		char[] text = new char[7089];
		int[] corners = new int[8];
		System.out.println(new String(text, 0, deQRCode_Unicode_JPG(photo, true, CODE_SET_AUTO, 1, text)));
		int mode = IMAGE_LIGHT_MODE + HoughTrans_Color(photo, 0, corners);
		System.out.println(Arrays.toString(corners));
		// Returns the JPEG byte count, which trims jpeg before writing.
		int size = AutoImageProcess2(photo, 1, 0, corners, jpeg, null, jpeg.length, mode);
		Files.write(Path.of(args[0] + ".scan.jpg"), Arrays.copyOf(jpeg, size));
	}
}
