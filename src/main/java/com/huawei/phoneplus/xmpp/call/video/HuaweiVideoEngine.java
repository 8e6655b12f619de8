/*
 * Static bridge to a native video engine: it loads the native libraries, starts the engine and its
 * channel, and keeps class-wide tuning defaults plus the last capture and encode settings that
 * were applied. Synchronized wrappers around the native capture, encode, decode and render calls
 * turn their results into 0 or -1 and lock on the class, so start, switch and stop calls run one
 * at a time. loadLibrary has to succeed before any native method is called. init_if then runs init
 * before creatChn. setEncoderParam stores the encodeParam that callers read later.
 */
package com.huawei.phoneplus.xmpp.call.video;

import android.content.Context;
import android.view.SurfaceView;

import com.huawei.phoneplus.xmpp.call.IVideoEventListener;
import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;

import org.jivesoftware.smack.util.LogUtils;

public final class HuaweiVideoEngine
{
    /**
     * Codec project type values; EncodeParam.codecProjectType and defaultCodecProjectType use the
     * same 0/1 meaning.
     */
    public final static int VIDEO_SOFTWARE_CODEC = 0;
    public final static int VIDEO_HARDWARE_CODEC = 1;
    
    public static final int LOG_LEVEL_NONE = -1;
    public static final int LOG_LEVEL_ERROR = 0;
    public static final int LOG_LEVEL_WARNING = 1;
    public static final int LOG_LEVEL_INFO = 2;
    public static final int LOG_LEVEL_DEBUG = 3;

    private static final String TAG = "HuaweiVideoEngine";

    /**
     * Set only by setRenderViewSize and never sent to the native side here; both stay 0 until that
     * call.
     */
    public static int       remoteVideoViewWidth           = 0;
    public static int       remoteVideoViewHeight          = 0;
    
    public static int       resizeAlgorithm                = -1;        // -1: chosen from the image height
    
    /**
     * These defaults are copied into each EncodeParam when it is constructed, so changing them
     * later affects only EncodeParam objects created afterwards.
     */
    public static boolean       arsEnabled                     = true;
    public static boolean       arsCtrlFrameSizeEnabled        = false;
    public static boolean       arsCtrlFrameRateEnabled        = true;
    public static boolean       arsCtrlFecEnabled              = true;
    public static int           fecMethod                      = 3;
    
    /**
     * Both default to 0 and are only stored and logged here; each setter accepts any value
     * unchecked.
     */
    private static int     maxBitRate;
    private static int     maxFramRate;
    public  static int defaultCodecProjectType = -1;     // -1:auto, 0 software, 1 HW 
    
    /**
     * fps keeps its default of 30 whenever getCaptureParam builds the object, because that method
     * sets only the camera id and the size.
     */
    public static class CaptureParam {
    	public int cameraId;
    	public int width;
    	public int height;
    	public int fps = 30;
    }
    /**
     * Null until a start or switch succeeds; each success replaces it with a new object, so
     * earlier references keep their old values.
     */
    public static CaptureParam captureParam;
    
    /**
     * Field initializers take the class-wide defaults at construction time. resizeAlgorithm starts
     * at 0 here, not at the class-wide -1.
     */
    public static class EncodeParam {
    	public String codecName;
    	public int payloadType;
        public int codecProjectType  = 1;     // 0: 软件,   1:硬件
    	public int videoQuality;
    	public int width;
    	public int height;
    	public int fecMethod = HuaweiVideoEngine.fecMethod;
    	public int initBitRate;
    	public int minBitRate;
    	public int maxBitRate;
    	public int initFrameRate;
    	public int minFramerate;
    	public int maxFrameRate;
        public int resizeAlgorithm    = 0;
        public boolean arsEnabled     = HuaweiVideoEngine.arsEnabled;
        public boolean arsCtrlFrameSizeEnabled = HuaweiVideoEngine.arsCtrlFrameSizeEnabled;
        public boolean arsCtrlFrameRateEnabled = HuaweiVideoEngine.arsCtrlFrameRateEnabled;
        public boolean arsCtrlFecEnabled = HuaweiVideoEngine.arsCtrlFecEnabled;
        public int protectionType = 1;
    }
    /**
     * Null until setEncoderParam runs; it then holds the caller's own object, not a copy.
     */
    public static EncodeParam encodeParam;

	public static int getMaxBitRate() {
		return maxBitRate;
	}

	public static void setMaxBitRate(int maxBitRate) {
		HuaweiVideoEngine.maxBitRate = maxBitRate;
		LogUtils.i(TAG, "setMaxBitRate: " + maxBitRate);
	}

	public static int getMaxFramRate() {
		return maxFramRate;
	}

	public static void setMaxFramRate(int maxFramRate) {
		HuaweiVideoEngine.maxFramRate = maxFramRate;
		LogUtils.i(TAG, "setMaxFramRate: " + maxFramRate);
	}
	
	public static void setDefaultCodecProjectType(int defaultCodecProjectType) {
		HuaweiVideoEngine.defaultCodecProjectType = defaultCodecProjectType;
	}

	/**
	 * Calling any native method before loadLibrary succeeds throws UnsatisfiedLinkError.
	 */
	public static native String getVersion();
    public static native int getCaptureDeviceCount();
    public static native void getCaptureDeviceInfo();
    /**
     * camera角度获取
     * @param cameraId camera id
     */
    public static native int getCameraOrientation(int cameraId);
    public static native int setRenderView(SurfaceView surfaceView, int width, int height);
    public static native byte[] getSessionInfo();
    public static native VideoSessionInfo decodeSessionInfo(byte[] infoBuf);
    public static native int startRender();
    public static native int pauseRender();
    public static native int resumeRender();

    public static native int startDecoder();
    public static native int startEncoder(int iSendMode);

    public static native int exit();
    public static native void ice_data_rcv_reg();
    public static native void setVideoEventListener(IVideoEventListener listener);
    /**
     * Private; it is reached through init_if, which maps the caller's codec type into the flag
     * passed here.
     */
    private static native int init(Context context,String path,int type);
    public static native int configSystemPara(int i, int j, int k);
    public static native int creatChn();
    public static native int deleteChn();
    /**
     * Private and positional; go through setEncoderParam, whose argument order differs from
     * EncodeParam's field order.
     */
    private static native int setEncodeCodecParam(String codecName,int payloadType,int width,int height,
    		int initFrameRate,int maxFrameRate,int initBitRate, int minBitRate,int maxBitRate,int minFramerate,
    		int codecProjectType,int resizeAlgorithm,boolean ars_enabled,boolean ars_ctrl_frame_size_enabled,boolean ars_ctrl_framerate_enabled,boolean ars_ctrl_fec_enabled, int protectionType, int fec_method);
    public static native int setDecodeCodecParam(String codecName,int payloadType,int codecProjectType);
    public static native void stopEncoder();
    public static native void stopRender();
    public static native void stopDecoder();

    /**
     * The class name must be in slash form; getVideoQualityParam builds it.
     */
    private static native VideoQualityParam getVideoQualityParamEx(int videoQuality, String className);
    public static native int getVideoEncodeQP(VideoEncoderQParams encodeQP);
    public static native int getVideoDecodeQP(VideoDecoderQParams decodeQP);
    public static native void setNetworkType(int networkType, int subType);
    public static native int setupRotation();
    public static native int setRotation(int iRotation, boolean mirrorFlag, boolean flipFlag);
    public static native void updateRenderParam(int width, int height);
    public static native int queryNetQuality(int connectInfo);
    public static native int setupRenderStream();
    public static native int resetRenderStream();
    public static native int queryCPUConsume();
    public static native void setVideoQuality(int videoQuality);
    public static native int getVideoQuality();
    public static native int getDisplayMode();
    public static native VideoCodec[] getCodecCapability(String className);
    public static native int setHookValue(int i);
    public static native boolean isCameraAvailable(int cameraId);
    public static native boolean isPreviewSizeSupported(int cameraId, int width, int height);
    
    public static native int getPreviewSnapshot(String path);
    public static native int getRenderSnapshot(String path);
    
    /**
     * 对原来stopCaptrue进行了封装
     */
    public static synchronized void stopVideoCaptrue() {
    	stopCaptrue();
    }
    public static native void stopCaptrue();
    
    /**
     * 采集参数接口
     */
    public static CaptureParam getCaptureParam(int cameraId, int videoQuality) {
    	CaptureParam param = new CaptureParam();
        int cameraWidth;
        int cameraHeight;
        int cpuFreq;
        int cpuCoreTotal;
        param.cameraId = cameraId;
        if(videoQuality == 3) {
			cameraWidth = 1280;
			cameraHeight = 720;
		}
		else {
			if(videoQuality == 2) {
        		cameraWidth = 640;
				cameraHeight = 480;
			}
			else {
				cameraWidth = 320;
				cameraHeight = 240;
				cpuFreq = DeviceUtil.getCPUFreq();
				cpuCoreTotal = DeviceUtil.getCPUCoreTotal();
				// Null (no NEON, or a failing native call) counts as no hardware codec support;
				// only the first entry is checked.
				VideoCodec[] videoCodecs = getCodecCapability();
				boolean autoConfFlag = (videoCodecs != null && videoCodecs.length > 0 && videoCodecs[0].getisSupportHardCodec()) 
						? true : false;
				if((autoConfFlag) && (cpuFreq >= 1200000) && (cpuCoreTotal >= 2)) {
					cameraWidth = 640;
					cameraHeight = 480;
				}
				// Exclusive with the check above, since each requires the opposite autoConfFlag;
				// both require at least two cores.
				if((!autoConfFlag) && (cpuFreq >= 1400000) && (cpuCoreTotal >= 2)) {
					cameraWidth = 640;
					cameraHeight = 480;
				}
			}
		}
        param.width = cameraWidth;
        param.height = cameraHeight;
        return param;
    }
    /**
     * Asks the engine for its current quality level, derives the capture size from it, and then
     * delegates.
     */
    public synchronized static int startVideoCaptrue(int camerId) {
        CaptureParam param = getCaptureParam(camerId, getVideoQuality());
        return startVideoCaptrue(camerId, param.width, param.height, param.fps);
    }
    /**
     * Returns -1 when no capture device exists or the native start returns exactly -1; any other
     * native result counts as success and records captureParam.
     */
    public synchronized static int startVideoCaptrue(int camerId, int width, int height, int fps) {
        if (getCaptureDeviceCount() == 0) {
            return -1;
        }

        if (startCaptrue( camerId, width, height, fps) == -1) {
            return -1;
        }
        
        CaptureParam param = new CaptureParam();
        param.cameraId = camerId;
        param.width = width;
        param.height = height;
        param.fps = fps;
        captureParam = param;
        
        return 0;
    }
    public static native int startCaptrue(int cameraId, int width, int height, int fps);
    

    /** 
     * 按当前视频质量切换camera
     */
    public static synchronized int switchVideoCamera(int camerId) {
       // Restarts capture on the given camera at the size implied by the engine's current quality
       // level.
       CaptureParam param = getCaptureParam(camerId, getVideoQuality());
       return switchVideoCamera(camerId, param.width, param.height, param.fps);
    }
    /**
     * Same contract as startVideoCaptrue, except there is no device-count check; captureParam
     * changes only if the switch does not return -1.
     */
    public synchronized static int switchVideoCamera(int camerId, int width, int height, int fps) {
        if (switchCamera(camerId, width, height,fps) == -1) {
            return -1;
        }
        
        CaptureParam param = new CaptureParam();
        param.cameraId = camerId;
        param.width = width;
        param.height = height;
        param.fps = fps;
        captureParam = param;
        
        return 0;
    }
    public static native int switchCamera(int camerId, int width, int height,int fps);
    
    /**
     * Only a native result of -1 becomes a failure; any other value is reported as 0.
     */
    public synchronized static int startVideoRender(){
        if(startRender() == -1) {
            return -1;
        }
        
        return 0;
    }
    public synchronized static void stopVideoRender(){
    	stopRender();
    }
    
    public synchronized static int startVideoDecoder(){
        if(startDecoder() == -1) {
            return -1;
        }
        
        return 0;
    }
    public synchronized static void stopVideoDecoder(){
    	stopDecoder();
    } 
    
    public synchronized static int startVideoEncoder(int iSendMode){
        if(startEncoder(iSendMode) == -1) {
            return -1;
        }
        
        return 0;
    }
    public synchronized static void stopVideoEncoder(){
    	stopEncoder();
    } 
    
    /**
     * Maps codeType 1, 2, 3, 4 to flags 3, 2, 1, 0 (reversed), and any other value to -1. creatChn
     * runs only after init succeeds, and the method returns -1 if either native call returns -1.
     * Example: codeType 3 passes flag 1.
     */
    public static int init_if(Context ctx,String path,int codeType) {
    	int rt = -1;
    	int ret = 0; 
    	int codeTypeFlag;
    	if (codeType == 1) {codeTypeFlag = 3;}
    	else if(codeType == 2) {codeTypeFlag = 2;}
    	else if(codeType == 3) {codeTypeFlag = 1;}
    	else if(codeType == 4) {codeTypeFlag = 0;}
    	else {codeTypeFlag = -1;}

        ret = init(ctx, path,codeTypeFlag);
        if (ret==-1){
        	LogUtils.e(TAG, "init fail");
        	return rt;
        }else {
        	ret = creatChn();
        	if (ret==-1){
	        	LogUtils.e(TAG, "creatChn fail");
	        	return rt;
	        }
        }
    	return 0;
    }
    
    /**
     * 获取终端能力
     */
    public static VideoCodec[] getCodecCapability() {
    	// Requires NEON. Any Throwable from the native call, link errors included, is swallowed
    	// and turns into null, so callers must handle null.
    	if(DeviceUtil.isSupportNeon()) {
        	// Converts the dotted class name into the slash-separated form the native side
        	// expects.
        	String className = VideoCodec.class.getName().replace('.', '/');
    		try {
    			return getCodecCapability(className);	
    		}catch (Throwable e) {
			}
		}
    	return null;
    }
    
    public static void setEncoderParam(EncodeParam encode_param){
    	// Sends every field positionally to the native engine and ignores its result. The object
    	// is stored even if the native call rejected it.
    	setEncodeCodecParam(encode_param.codecName, encode_param.payloadType, encode_param.width, encode_param.height, 
    			encode_param.initFrameRate, encode_param.maxFrameRate, encode_param.initBitRate, 
    			encode_param.minBitRate, encode_param.maxBitRate, encode_param.minFramerate, 
    			encode_param.codecProjectType, encode_param.resizeAlgorithm, encode_param.arsEnabled, 
    			encode_param.arsCtrlFrameSizeEnabled, encode_param.arsCtrlFrameRateEnabled, encode_param.arsCtrlFecEnabled, encode_param.protectionType, encode_param.fecMethod);
    	encodeParam = encode_param;
    }

    /**
     * Only records the size; nothing is forwarded to the native engine here.
     */
    public static void setRenderViewSize(int width, int height){
    	remoteVideoViewWidth = width;
    	remoteVideoViewHeight = height;
    }
    
    /**
     * 加载音视频so库
     * @return 0-成功;-1-失败
     */
    public static int loadLibrary(Context ctx) {
    	
    	// The first location tried is the lib folder under the application's data directory.
    	String libpath = ctx.getApplicationInfo().dataDir + "/lib";
    	// Without NEON no load is attempted, and the method returns -1 straight away.
    	if (!DeviceUtil.isSupportNeon())
    	{
    		LogUtils.e(TAG, "neon feature is unsupported.");
    		return -1;
    	}
    	
		// Three locations are tried in turn: the app's lib folder, the system lib folder, then the
		// default search path. Each pair is loaded video library first, then engine library. If
		// the first of a pair loads and the second fails, the next location is still tried.
		try {
			System.load(libpath + "/libHME-Video.so");
			System.load(libpath + "/libHuaweiVideoEngine.so");
			return 0;
		} catch (Throwable t) {
			LogUtils.e(TAG, "error when load library", t);
		}

		try {
			System.load("/system/lib/libHME-Video.so");
			System.load("/system/lib/libHuaweiVideoEngine.so");
			return 0;
		} catch (Throwable t) {
			LogUtils.e(TAG, "error when load library", t);
		}

		try {
			System.loadLibrary("HME-Video");
			System.loadLibrary("HuaweiVideoEngine");
			return 0;
		} catch (Throwable t) {
			LogUtils.e(TAG, "error when load library", t);
		}

		return -1;
	}
    
    /**
     * Builds the slash-form class name the native side needs and returns whatever the engine gives
     * for that quality level.
     */
    public static VideoQualityParam getVideoQualityParam(int videoQuality) {
    	String className = VideoQualityParam.class.getName().replace('.', '/');
    	return getVideoQualityParamEx(videoQuality, className);
    }
    
}
