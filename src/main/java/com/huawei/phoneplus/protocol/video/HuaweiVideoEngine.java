/*
 * Static Java front for a native video library. It loads the shared libraries, initializes the
 * engine and a channel, and exposes the native capture, render, encode, decode and quality calls.
 * Capture, render, decoder and encoder each have a static flag recording a start made through the
 * synchronized wrappers. A start wrapper first stops a pipeline that is running, then sets the
 * flag only if the native start does not return -1. Wrappers return 0 on success and -1 on
 * failure, and every native method needs loadLibrary to have returned 0 first.
 */
package com.huawei.phoneplus.protocol.video;

import android.content.Context;
import android.view.SurfaceView;

import com.huawei.phoneplus.protocol.b.b_2;
import com.huawei.phoneplus.protocol.b.h;

public final class HuaweiVideoEngine {
    
    private static final String TAG = "HuaweiVideoEngine";
    
    /**
     * The flags track only starts and stops made through the wrappers; the native start and stop
     * methods are public, and calling them directly leaves these flags unchanged.
     */
    private static boolean encoderFlag = false;
    private static boolean decoderFlag = false;
    private static boolean renderFlag = false;
    private static boolean captrueFlag = false;

    /**
     * Set together by setRenderViewSize; both start at 0.
     */
    static int remoteVideoViewWidth = 0;
    static int remoteVideoViewHeight = 0;

    /**
     * Tries three places in turn and stops at the first where both libraries load: the app's lib
     * directory under /data/data, then /system/lib, then the default search path via
     * System.loadLibrary. librarypath is the directory name, so "com.example.app" gives
     * /data/data/com.example.app/lib/libHME-Video.so. The method returns 0 on success and -1 if
     * all three attempts throw.
     */
    public static int loadLibrary(final String librarypath) {
         
        boolean loadSucess = false;
        
        // When b_2.c() is false no library is loaded and -1 is returned, so later native calls
        // throw UnsatisfiedLinkError.
        if (!b_2.c()) {
            
            h.e(TAG, "neon feature is unsupported.");
        } else {
             
            try {
                                      
                System.load("/data/data/" + librarypath + "/lib/lib" + "HME-Video" + ".so");
                System.load("/data/data/" + librarypath + "/lib/lib" + "HuaweiVideoEngine" + ".so");    
                loadSucess = true;
            } catch (Throwable t) {
                
                 h.e(TAG, "error when load library", t);
                 try {             

                     System.load("/system/lib/lib" + "HME-Video" + ".so");
                     System.load("/system/lib/lib" + "HuaweiVideoEngine" + ".so"); 
                     loadSucess = true;
                 } catch (Throwable u) {
                     
                     h.e(TAG, "error when load library", u);  
                     try {
                         
                         System.loadLibrary("HME-Video");
                         System.loadLibrary("HuaweiVideoEngine");
                         loadSucess = true;
                     } catch (Throwable v) {
                         
                         h.e(TAG, "error when load library", v);
                     }
                 }
            }
        }  
        
        return (loadSucess ? 0 : -1); 
    }
    
    /**
     * Runs native init and then creatChn, stopping at the first that returns -1. Only -1 counts as
     * failure, so any other return value, other negatives included, is treated as success.
     */
    static public int videoEngineInit(Context context, String appName) {
              
        boolean initSuccess = false;
        
        if ( init(context, appName) == -1) {
            
            h.e(TAG, "init fail");
        }
        else if ( creatChn() == -1) {
            
             h.e(TAG, "creatChn fail");
        }
        else {
            
            initSuccess = true;
        }

        return initSuccess ? 0 : -1; 
    }
    
    public static void setCaptrueFlag(boolean captrueFlag) {
        
        HuaweiVideoEngine.captrueFlag = captrueFlag; 
    }
    
    public static boolean getCaptrueFlag() {
     
        return captrueFlag;
    }
    
    /**
     * stopCaptrue runs only while the flag is set, so repeated calls do nothing.
     */
    synchronized public static void stopVideoCaptrue() {

        if(getCaptrueFlag()) {
            
             stopCaptrue();      
             setCaptrueFlag(false);
        }
    }
    
    /**
     * A running capture is stopped first, so calling again, for example with another camera id,
     * restarts capture instead of starting a second one. If the device count is 0, startCaptrue is
     * never called and -1 is returned with the flag left false.
     */
    synchronized public static int startVideoCaptrue(int cameraId) {
        
        boolean captrueStart = false;
        
        if(captrueFlag) {
            
            h.e(TAG,"startVideoSend");
            stopCaptrue();
            setCaptrueFlag(false);
        }                  
        
        if ((getCaptureDeviceCount() != 0) && (startCaptrue(cameraId) != -1)) {
            
            setCaptrueFlag(true);
            captrueStart = true;        
        }
        
        return captrueStart ? 0 : -1;
    }  
    
    /**
     * Follows the same stop-then-start pattern as startVideoCaptrue, but without a device check.
     */
    synchronized public static int startVideoRender() {
        
        boolean renderStart = false;
        
        if(getRenderFlag()) {
            
            h.e(TAG,"startVideoReceive");
            stopRender();
            setRenderFlag(false);
        }
                
        if (startRender() != -1) {
            
            setRenderFlag(true);
            renderStart = true;   
        }
        
        return renderStart ? 0 : -1;
    }
    
    synchronized public static void stopVideoRender() {
        
        if(getRenderFlag()) {
            
            stopRender();
            setRenderFlag(false);
        }
    }
    
    public static boolean getRenderFlag() {
        
        return renderFlag;
    }
    
    public static void setRenderFlag(boolean renderFlag) {
        
        HuaweiVideoEngine.renderFlag = renderFlag;
    }
    
    /**
     * Restarts the decoder when it is flagged as running; the decode codec parameters are expected
     * to be set beforehand, as VideoChannel.startDecoder does.
     */
    synchronized public static int startVideoDecoder() {
        
        boolean decoderStart = false;
        
        if(getDecoderFlag()) {
            
            h.e(TAG,"startVideoReceive");
            stopDecoder();
            setDecoderFlag(false);
        }
                
        if (startDecoder() != -1) {
            
            setDecoderFlag(true);
            decoderStart = true;   
        } 
        
        return decoderStart ? 0 : -1;
    }
    
    synchronized public static void stopVideoDecoder() {
        
        if(getDecoderFlag()) {
            
            stopDecoder();
            setDecoderFlag(false);
        }
    }
    
    public static boolean getDecoderFlag() {
        
        return decoderFlag;
    }
    
    public static void setDecoderFlag(boolean decoderFlag) {
        
        HuaweiVideoEngine.decoderFlag = decoderFlag;
    }
    
    /**
     * srcPort goes straight to the native encoder; VideoChannel passes its ICE media id here.
     */
    synchronized public static int startVideoEncoder(int srcPort) {
        
        boolean encoderStart = false;
        
        if(encoderFlag) {
            
            h.e(TAG, "startVideoSend");
            stopEncoder();
            setEncoderFlag(false);
        }      

        if (startEncoder(srcPort) != -1) {
            
            setEncoderFlag(true);
            encoderStart = true;
        }       
        
        return encoderStart ? 0 :-1;
    }
    
    synchronized public static void stopVideoEncoder() {

        if(getEncoderFlag()) {
            
            stopEncoder();
            setEncoderFlag(false);
        }      
    }
    
    public static void setEncoderFlag(boolean encoderFlag) {
        
        HuaweiVideoEngine.encoderFlag = encoderFlag;
    }
    
    public static boolean getEncoderFlag() {
     
        return encoderFlag;
    }
    
    /**
     * Not guarded by the capture flag and does not change it; the result is 0 unless the native
     * switchCamera returns exactly -1.
     */
    synchronized public static int switchVideoCamera(int cameraId) {
        
        return ( (switchCamera(cameraId) != -1) ? 0 : -1);
    }
    
    /**
     * Returns null, not an empty array, when b_2.c() is false or the native call throws. The class
     * name is passed with dots replaced by slashes, which is the JNI internal name form.
     */
    public static VideoCodec[] getCodecCapability() {
        
        VideoCodec[] codecs = null;
        
        if (b_2.c()) {
                         
            String name = VideoCodec.class.getName().replace('.', '/');
            try {
            
                codecs = getCodecCapability(name);
            } 
            catch (Throwable e) {
            }
        }
        
        return codecs;
    }
    
    public static void setRenderViewSize(int width, int height) {
        
        remoteVideoViewWidth = width;
        remoteVideoViewHeight = height;
    }
    
    /**
     * Unlike getCodecCapability, there is no b_2.c() check and no catch here, so errors from the
     * native call reach the caller. VideoChannel asks for modes 1 to 4.
     */
    public static VideoQualityParam getVideoQualityParam(int qualityMode) {

        String name = VideoQualityParam.class.getName().replace('.', '/');
        return getVideoQualityParamEx(qualityMode, name);
    }
    
    /**
     * Callable only after loadLibrary has returned 0; the wrappers above treat a return of -1 from
     * the int-returning calls as failure.
     */
    public static native int init(Context context, String appName);
    public static native int exit();
    public static native int deleteChn();
    public static native int creatChn();
    
    //capture
    public static native int setupRotation();
    public static native int setRotation(int degree);
    public static native int setupRenderStream();
    public static native int resetRenderStream();
    public static native void getCaptureDeviceInfo();
    public static native int getCaptureDeviceCount();
    public static native int switchCamera(int cameraId);
    public static native boolean isCameraAvailable(int cameraId);
    public static native int getCameraOrientation(int cameraId);
    public static native int startCaptrue(int cameraId);
    public static native void stopCaptrue();
    public static native void setDisplayMode(int mode);
    public static native int getDisplayMode();

    //render
    public static native int startRender();
    public static native void stopRender();
    public static native int setRenderView(SurfaceView render);
    public static native int pauseRender();
    public static native int resumeRender();
    public static native int configSystemPara(int frameDropNum, int playBuffer, int videoClock);

    //quality
    public static native void setVideoQuality(int level);
    public static native int getVideoQuality();
    public static native int queryCPUConsume();
    public static native int queryNetQuality(int level);
    public static native int setHookValue(int value);
    
    //encode
    public static native int setEncodeCodecParam(String name, int payloadType, int width, int height, 
                                                int frameRate, int maxFramerate, int bitRate, int minBitRate,
                                                int maxBitRate, int minFramerate);
    public static native int startEncoder(int srcPort);
    public static native void stopEncoder();
    public static native int getRenderSnapshot(String path);
    
    //decode
    public static native int setDecodeCodecParam(String name, int payloadType);
    public static native int startDecoder();
    public static native void stopDecoder();
    public static native void ice_data_rcv_reg();
    
    //config
    public static native VideoCodec[] getCodecCapability(String path);
    
    //qos
    public static native void setNetworkType(int networkType, int activeTimeSec);
    
    public static native String getVersion();
    
    /**
     * Reached only through getVideoQualityParam, which supplies the class name in slash form.
     */
    private static native VideoQualityParam getVideoQualityParamEx(int qualityMode, String path);

}
