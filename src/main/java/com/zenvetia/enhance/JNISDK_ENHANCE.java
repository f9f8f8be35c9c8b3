package com.zenvetia.enhance;

/**
 * JNI SDK for Enhance
 */
public class JNISDK_ENHANCE {

	/**
	 * These codePage values are compile-time constants, so other classes copy their values at
	 * compile time. Reading them does not initialize this class or load the native library.
	 */
	public final static int CODE_SET_AUTO = 0;
	public final static int CODE_SET_JP = 1;
	public final static int CODE_SET_TW = 2;
	public final static int CODE_SET_CN = 3;
	
	/**
	 * BOTH_MODE equals QUARD_MODE | LIGHT_MODE (1 | 2 = 3). This matches the PostImageProcessMode
	 * values 1, 2 and 3 listed for AutoImageProcess2, where 0 turns processing off.
	 */
	public final static short IMAGE_QUARD_MODE = 1;
	public final static short IMAGE_LIGHT_MODE = 2;
	public final static short IMAGE_BOTH_MODE = 3;
	
	public final static short HOUGHTRAN_GENERAL_MODE = 0;
	public final static short HOUGHTRAN_DOCK_MODE = 1;
	
	/**
	 * A negative value like this falls in the error range of deQRCode_Unicode_YUV's return code.
	 */
	public final static short MEMORY_ERROR = -1;
	
	public final static short IMAGE_NO_CAPTURE = 0;
	public final static short IMAGE_CAPTURE = 1;
	public final static short IMAGE_REMOVE = 2;
	public final static short IMAGE_START = 3;
	
    static {
        // 加载本地函数库
        System.loadLibrary("icard_enhance");
    }
    
    /**
     * The native library binds these methods by class name, method name and parameter types.
     * Renaming a method, moving the class or changing a signature makes calls fail with
     * UnsatisfiedLinkError.
     */
    public static native void DestoryCaptram();
    public static native boolean CreateCaptram();
    public static native void ResetCapRAM();
    /**
     * Start to recognize QR code from an image of YUV format.
     * 
     * @param YUV420Buffer The array for YUV data with NV21(YUV420SP) format.
     * @param width The width resolution of the YUV image.
     * @param height The height resolution of the YUV image.
     * @param commandMode True to do QR code recognition.
     * @param codePage The code page to choose, ex:JNISDK_ENHANCE#CODE_SET_AUTO, JNISDK_ENHANCE#CODE_SET_CN, or
     * 					JNISDK_ENHANCE#CODE_SET_JP.
     * @param BarcodeResult The string buffer receiving QR code result.
     * @return If the return code is larger than 0, the size of return code is the recognized length. If the return 
     * code is 0, it means the search of QR code has been over and there are no more result. Return code < 0 means 
     * there are some errors occured.
     */
    public static native int deQRCode_Unicode_YUV(byte[] YUV420Buffer, int width, int height, boolean commandMode, int codePage, char[] BarcodeResult);   
    
    public static native int ImgStableQR_YUV(byte[] YUV420Buffer, int width, int height, int rcgCom);
    public static native int ImgStableQR(byte[] JPEGBuffer, int width, int height);
    
    public static native int getQRPosy();
    public static native int deQRCode_Unicode_JPG(byte[] JPEGBuffer, boolean commandMode, int codePage, int RecognitionEnable, char[] BarcodeResult);
       
    public static native int RotateColorBMP(byte[] SourceBMPBuffer, int rotateAngle, byte[] DestBMPBuffer, short imageType);

    public static native int QuardToRectDoc(byte[] tInBmpBuffer, int BmpSize, int[] QuardPoint, byte[] tOutArray);
    public static native int QuardToRect(byte[] tInBmpBuffer, int BmpSize, int[] QuardPoint, byte[] tOutArray);
    public static native int ThumbnailQuardToRect(byte[] tInJpgBuffer, int JpgSize, int[] ThumbQuardPoint, byte[] tOutBmpBuffer);
    public static native int LightCorrect(byte[] tInOutBuffer, int BmpSize, byte[] tOutBuffer);
    public static native int HoughTrans_Color(byte[] tInBuffer, int BmpSize, int[] OutQuardArray);
    public static native int HoughTrans_Color_YUV(byte[] YUV420Buffer, int imageWidth, int imageHeight, int[] OutQuardArray);
    public static native int AutoImageProcessDoc(byte[] tInBmpBuffer, int roiColor, int BlurTimes, int[] QuardArray, byte[] tOutBuffer, byte[] tTempCompressBuffer, int OutJPGSize);
    public static native int AutoImageProcess(byte[] tInBmpBuffer, int roiColor, int BlurTimes, int[] QuardArray, byte[] tOutBuffer, byte[] tTempCompressBuffer, int OutJPGSize);
    // B1(Entry parameter)Return code ref value : 0 ->Off image process / 1 ->Quad / 2 ->Bright / 3 ->Quad + Bright
    // Image Process Mode select, Quad + bright open = 3;
    public static native int AutoImageProcess2(byte[] tInBmpBuffer, int roiColor, int BlurTimes, int[] QuardArray, byte[] tOutBuffer, byte[] tTempCompressBuffer, int OutJPGSize, int PostImageProcessMode);
    public static native int ConvertImageColor(byte[] tInOutBuffer, int tImageType, int tBlurTimes, byte[] tOutBuffer);


}
