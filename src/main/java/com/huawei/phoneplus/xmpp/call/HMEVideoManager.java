/*
 * Wraps the video engine and renderer for calls. It creates and releases local and remote
 * surfaces, starts, stops and switches camera capture, sets the remote display mode and rotation,
 * takes snapshots, and reads or sets video quality through DeviceUtil. One lazily created instance
 * holds no state, and every call forwards to static engine methods after range checks on camera
 * ids, rotations and display types. Capture rotation is computed from the chosen camera's sensor
 * orientation and the screen rotation, then handed to the engine before capture starts or the
 * camera switches. startLocalRender without a size derives width, height and frame rate from the
 * current video quality.
 */
package com.huawei.phoneplus.xmpp.call;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;
import com.huawei.phoneplus.xmpp.call.video.HuaweiVideoEngine;
import com.huawei.phoneplus.xmpp.call.video.HuaweiVideoEngine.CaptureParam;
import com.huawei.videoengine.ViERenderer;

import org.jivesoftware.smack.util.LogUtils;

/**
 * 视频管理
 */
public final class HMEVideoManager {
	/**
	 * 调试用TAG标记
	 */
	private static final String TAG = "HMEVideoManager";

	/**
	 * 远程显示类型 保持原始的比例，画面完整显示在SurfaceView中，用黑边填充空白
	 */
	public static final int DISPLAY_TYPE_BORDER = 0;

	/**
	 * 远程显示类型 保持原始的比例，超出部分会被裁切
	 */
	public static final int DISPLAY_TYPE_CLIPPING = 1;

	/**
	 * 远程显示类型 自动拉伸到SurfaceView的宽度和高度
	 */
	public static final int DISPLAY_TYPE_NONE = 2;

	/**
	 * 旋转方向为0°
	 */
	public static final int ROTATION_0 = 0;

	/**
	 * 旋转方向为90°
	 */
	public static final int ROTATION_90 = 90;

	/**
	 * 旋转方向为180°
	 */
	public static final int ROTATION_180 = 180;

	/**
	 * 旋转方向为270°
	 */
	public static final int ROTATION_270 = 270;

	/**
	 * 画面源 来自摄像头
	 */
	public static final int CAPTURE_SOURCE_PREVIEW = 0;

	/**
	 * 画面源 来自H264数据
	 */
	public static final int CAPTURE_SOURCE_H264BUFFER = 1;
	
	/**
	 * 视频质量
	 */
	public static final int VIDEO_SUPPORT_QUALITY_LOW = 1;
	/**
	 * Quality levels run from low 1 to high 3; getCaptureParam takes one of them together with a
	 * camera id.
	 */
	public static final int VIDEO_SUPPORT_QUALITY_MID = 2;
	public static final int VIDEO_SUPPORT_QUALITY_HIGH = 3;
	
	
	/**
	 * 用来缓存对象实例
	 */
	private static HMEVideoManager instance = null;
	
	/**
	 * 私有防止外部创建
	 */
	private HMEVideoManager() {
		
	}
	
	/**
	 * 获取实例对象
	 */
	public synchronized static HMEVideoManager getVideoManager() {
		if (null == instance) {
			instance = new HMEVideoManager();
		}
		
		return instance;
	}
	
	/**
	 * 是否支持视频通话
	 *
	 * @param context
	 *            上下文
	 * @return int 本机的视频能力返回码
	 */
	public int isLocalSupportVideo(Context context) {
		LogUtils.i(TAG, "isLocalSupportVideo begin");
		int ret = DeviceUtil.isLocalHasVideoCapacity(context);
		LogUtils.i(TAG, "isLocalSupportVideo end, ret=" + ret);
		return ret;
    }
	
	/**
	 * 判断当前的camera是否正在被使用
	 *
	 * @param cameraId
	 *            要查看的摄像头ID
	 * @return boolean true: 可用的 false: 已经被使用
	 */
	public boolean isCameraAvailable(int cameraId) {
		LogUtils.i(TAG,
				"isCameraAvailable begin, cameraId=" + cameraId);
		// Only camera ids 0 and 1 are accepted; anything else throws before the engine is asked.
		if (cameraId < 0 || cameraId > 1) {
			throw new IllegalArgumentException("Unknown camera id:" + cameraId);
		}
		
		boolean ret = HuaweiVideoEngine.isCameraAvailable(cameraId);
		LogUtils.i(TAG,
				"isCameraAvailable end, ret=" + ret);
		return ret;
	}
	
	/**
	 * 创建本地显示的界面
	 *
	 * @param context
	 *            上下文
	 * @return SurfaceView 创建出来的界面
	 */
	public SurfaceView createLocalRender(Context context) {
		LogUtils.i(TAG, "createLocalRender begin");
		
		// The renderer library builds the local surface from the context; releaseLocalRender frees
		// its resources.
		SurfaceView ret = ViERenderer.CreateLocalRenderer(context);
		
		LogUtils.i(TAG, "createLocalRender end, ret=" + ret);
		return ret;
	}
	
	/**
	 * 释放本地预览界面
	 */
	public void releaseLocalRender() {
		LogUtils.i(TAG, "releaseLocalRender begin");
		// This frees the renderer's local resources, while stopLocalRender stops capture; the two
		// are separate calls.
		ViERenderer.FreeLocalRenderResource();
		LogUtils.i(TAG, "releaseLocalRender end");
	}
	
	/**
	 * 停止本地预览
	 */
	public void stopLocalRender() {
		LogUtils.i(TAG, "stopLocalRender begin");
		HuaweiVideoEngine.stopVideoCaptrue();
		LogUtils.i(TAG, "stopLocalRender end");
	}
	
	public HuaweiVideoEngine.CaptureParam getCaptureParam(int cameraId, int videoQuality) {
		// Returns the width, height and fps the engine picks for a camera and quality level, which
		// are the same values the size-less startLocalRender uses.
		return HuaweiVideoEngine.getCaptureParam(cameraId, videoQuality);
	}

	/**
	 * 开始本地预览
	 * @param cameraId 使用的摄像头
	 * @param displayRotation 指定摄像头画面的角度
	 * @param isFixedLayout 是否将画面的角度固定在一个方向上，或者根据窗口的变化旋转画面
	 * @param isRotatePreview 是否旋转本地预览画面
	 * @return int 0 开启成功 其他值 开启失败
	 */
	public int startLocalRender(int cameraId, int displayRotation, boolean isFixedLayout, boolean isRotatePreview) {
		// Frame size and rate come from the current quality setting through the five-argument
		// overload.
		return startLocalRender(cameraId, displayRotation, isFixedLayout, isRotatePreview, CAPTURE_SOURCE_PREVIEW);
	}

	/**
	 * 开始本地预览
	 * @param cameraId 使用的摄像头
	 * @param displayRotation 指定摄像头画面的角度
	 * @param isFixedLayout 是否将画面的角度固定在一个方向上，或者根据窗口的变化旋转画面
	 * @param isRotatePreview 是否旋转本地预览画面
	 * @param width 采集视频的宽度
	 * @param height 采集设备的高度
	 * @param fps 采集视频的帧率
	 * @return int 0 开启成功 其他值 开启失败
	 */
	public int startLocalRender(int cameraId, int displayRotation, boolean isFixedLayout, boolean isRotatePreview, int width, int height, int fps) {
		// Callers that pass an explicit size always capture from the camera preview source.
		int captureDataSource = CAPTURE_SOURCE_PREVIEW;
		return startLocalRender(cameraId, displayRotation, isFixedLayout, isRotatePreview, width, height, fps, captureDataSource);
	}
	
	private int startLocalRender(int cameraId, int displayRotation, boolean isFixedLayout, boolean isRotatePreview, int captureDataSource) {
		// The quality is read fresh from DeviceUtil on each start, so a setVideoQuality call takes
		// effect on the next start.
		CaptureParam captureParam = HuaweiVideoEngine.getCaptureParam(cameraId, getVideoQuality());
		return startLocalRender(cameraId, displayRotation, isFixedLayout, isRotatePreview, captureParam.width, captureParam.height, captureParam.fps, captureDataSource);
	}
	
	/**
	 * 开始本地预览
	 * @param cameraId 使用的摄像头
	 * @param displayRotation 指定摄像头画面的角度
	 * @param isFixedLayout 是否将画面的角度固定在一个方向上，或者根据窗口的变化旋转画面
	 * @param isRotatePreview 是否旋转本地预览画面
	 * @param width 采集视频的宽度
	 * @param height 采集设备的高度
	 * @param fps 采集视频的帧率
	 * @param captureDataSource 画面源，只写入日志
	 * @return int 0 开启成功 其他值 开启失败
	 */
	private int startLocalRender(int cameraId, int displayRotation, boolean isFixedLayout, boolean isRotatePreview, int width, int height, int fps, int captureDataSource) {
		// The start time is kept only to log how long the start took.
		long beginTime = System.currentTimeMillis();
		
		LogUtils.i(TAG, "startLocalRender begin, cameraId=" + cameraId
				+ ", displayRotation=" + displayRotation + ", isFixedLayout="
				+ isFixedLayout + ", isRotatePreview=" + isRotatePreview
				+ ", width=" + width + ", height=" + height + ", fps=" + fps
				+ ", captureDataSource=" + captureDataSource);
		
		// Unlike setRemoteRender, displayRotation here is a quarter-turn index from 0 to 3, not
		// degrees.
		if (cameraId < 0 || cameraId > 1) {
			throw new IllegalArgumentException("Unknown camera id:" + cameraId);
		}
		
		if (displayRotation != 0 && displayRotation != 1
				&& displayRotation != 2
				&& displayRotation != 3) {
			throw new IllegalArgumentException("Unknown display rotation:"
					+ displayRotation);
		}
		
		// Rotation is pushed to the engine before capture starts, and the engine's return code is
		// passed back unchanged.
		int captureRotation = calculateCameraOrientation(cameraId, displayRotation);
		HuaweiVideoEngine.setRotation(captureRotation, isFixedLayout,
				isRotatePreview);
		
		int ret = HuaweiVideoEngine
				.startVideoCaptrue(cameraId,
						width, height, fps);
		
		LogUtils.i(TAG, "startLocalRender end, ret=" + ret + ", time="
				+ (System.currentTimeMillis() - beginTime));
		
		return ret;
	}
	
	private int calculateCameraOrientation(int cameraId, int displayRotation) {
		// 旋转角度倍数为 0,90,180,270
		int degrees = displayRotation * 90;
		Log.d("HMEVideoManager", "startLocalRender degrees before:"
				+ degrees);
		int captureRotation = HuaweiVideoEngine.getCameraOrientation(cameraId);
		// Camera 1 adds the screen angle and any other camera subtracts it, with +360 keeping the
		// difference nonnegative. Example: sensor orientation 270 and displayRotation 1 give
		// degrees 90, so camera 1 yields (270+90)%360 = 0 and camera 0 yields (270-90+360)%360 =
		// 180.
		if (cameraId == 1) {
			captureRotation = (captureRotation + degrees) % 360;
		} else {
			captureRotation = (captureRotation - degrees + 360) % 360;
		}
		Log.d("HMEVideoManager", "startLocalRender degrees after:"
				+ captureRotation);
		return captureRotation;
	}
	
	/**
	 * 创建远程显示的界面
	 *
	 * @param context
	 *            上下文
	 * @param openGlesVersion
	 *            true 表示使用OpenGL ES 2.0
	 * @return SurfaceView 远程视频界面
	 */
	public SurfaceView createRemoteRender(Context context, boolean openGlesVersion) {
		LogUtils.i(TAG, "createRemoteRender begin, useOpenGLES2=" + openGlesVersion);
		
		// openGlesVersion is passed straight to the renderer; per the parameter doc, true selects
		// OpenGL ES 2.0.
		SurfaceView ret = ViERenderer.CreateRenderer(context, openGlesVersion);
		
		LogUtils.i(TAG, "createRemoteRender end, ret=" + ret);
		return ret;
	}
	
	/**
	 * 设置远程显示的界面
	 *
	 * @param remoteSurface
	 *            远程显示的界面
	 * @param displayType
	 *            显示类型
	 * @param viewRotation
   *            界面旋转角度
	 */
	public void setRemoteRender(SurfaceView remoteSurface, int displayType,
			int viewRotation) {
		LogUtils.i(TAG, "setRemoteRender begin, displayMode="+ displayType
						+ ", rotation=" + viewRotation);
		
		// Display types form the contiguous range 0 to 2: border, clipping or stretch.
		if (displayType < DISPLAY_TYPE_BORDER
				|| displayType > DISPLAY_TYPE_NONE) {
			throw new IllegalArgumentException("Unknow display mode:"
					+ displayType);
		}
		
		// Here rotation is in degrees and must be exactly 0, 90, 180 or 270, so an index such as 1
		// is rejected.
		if (viewRotation != ROTATION_0 && viewRotation != ROTATION_90
				&& viewRotation != ROTATION_180
				&& viewRotation != ROTATION_270) {
			throw new IllegalArgumentException("Unknow rotation:"
					+ viewRotation);
		}
		
		// The view and parameters go to the engine unchanged; updateRemoteRenderParam can later
		// change the parameters without supplying a new view.
		HuaweiVideoEngine.setRenderView(remoteSurface, displayType,
				viewRotation);
		LogUtils.i(TAG, "setRemoteRender end");
	}
	
	/**
	 * 设置远程显示的界面
	 *
	 * @param remoteSurface
	 *            远程显示的界面
   */
	public void setRemoteRender(SurfaceView remoteSurface) {
		// Defaults to stretching the frame to fill the view, with no rotation.
		setRemoteRender(remoteSurface, DISPLAY_TYPE_NONE, ROTATION_0);
	}
	
	/**
	 * 更新remote render属性
	 * @param displayType 显示类型
	 * @param viewRotation 显示角度
	 */
	public void updateRemoteRenderParam(int displayType, int viewRotation) {
		// Same checks as setRemoteRender, so an invalid mode or angle throws before the engine is
		// touched.
		if (displayType < DISPLAY_TYPE_BORDER || displayType > DISPLAY_TYPE_NONE) {
			throw new IllegalArgumentException("Unknow display mode:" + displayType);
		}
		
		if (viewRotation != ROTATION_0 && viewRotation != ROTATION_90
				&& viewRotation != ROTATION_180
				&& viewRotation != ROTATION_270) {
			throw new IllegalArgumentException("Unknow rotation:"
					+ viewRotation);
		}
		
		HuaweiVideoEngine.updateRenderParam(displayType,
				viewRotation);
	}

	/**
	 * 设置远程显示界面大小
	 * @param videoActViewWidth 视频activty 宽度
	 * @param videoActViewHeight 视频activty 高度
	 */
	public void setRemoteRenderSize(int videoActViewWidth, int videoActViewHeight) {
		LogUtils.i(TAG, "setRemoteViewSize begin");
		
		// Both sizes go to the engine unchecked.
		HuaweiVideoEngine.setRenderViewSize(videoActViewWidth,
				videoActViewHeight);
		
		LogUtils.i(TAG, "setRemoteViewSize end");
	}
	
	/**
	 * 获取当前的remote render的呈现方式
	 * @return 当前的远程显示方式
	 */
	public int getDisplayMode() {
		return HuaweiVideoEngine.getDisplayMode();
	}
	
	/**
	 * 切换摄像头的接口
	 * @param cameraId
	 *            目标摄像头的ID
	 * @param displayRotation
	 *            指定摄像头画面的角度
	 * @param isFixedLayout
	 *            是否将画面的角度固定在某一个方向上，或者根据窗口的变化旋转画面
	 * @param isRotatePreview
	 *            是否旋转preview画面
	 * @return boolean true 切换成功 false 切换失败
	 */
	public boolean switchCamera(int cameraId, int displayRotation, boolean isFixedLayout, boolean isRotatePreview) {
		boolean ret = false;
		LogUtils.i(TAG, "switchCamera begin, cameraId=" + cameraId + ", displayRotation=" + displayRotation);
		
		if (cameraId < 0 || cameraId > 1) {
			throw new IllegalArgumentException("Unknown camera id:" + cameraId);
		}
		
		if (displayRotation != 0 && displayRotation != 1
				&& displayRotation != 2
				&& displayRotation != 3) {
			throw new IllegalArgumentException("Unknown display rotation:"
					+ displayRotation);
		}
		
		// If the target camera is in use, the method returns false before any rotation or switch
		// call reaches the engine.
		if (!isCameraAvailable(cameraId)) {
			LogUtils.i(TAG, "switchCamera end, ret=" + ret);
			return ret;
		}
		
		// 旋转角度倍数为 0,90,180,270
		int degrees = displayRotation * 90;
		Log.d("HMEVideoManager", "startLocalRender degrees before:"
				+ degrees);
		int captureRotation = HuaweiVideoEngine.getCameraOrientation(cameraId);
		if (cameraId == 1) {
			captureRotation = (captureRotation + degrees) % 360;
		} else {
			captureRotation = (captureRotation - degrees + 360) % 360;
		}
		Log.d("HMEVideoManager", "startLocalRender degrees after:"
				+ captureRotation);
		HuaweiVideoEngine.setRotation(captureRotation, isFixedLayout,
				isRotatePreview);
		
		// The engine reports 0 on success, and any other code becomes false.
		ret = (HuaweiVideoEngine.switchVideoCamera(cameraId) == 0);
		
		LogUtils.i(TAG, "switchCamera end, ret=" + ret);
		
		return ret;
	}
	
	/**
	 * 远程视频截屏 截取当前远程显示的一帧图像
	 * @param fileName 文件路径
	 * @return boolean true 截取成功 false 截取失败
	 */
	public boolean saveRemoteVideoSnapshot(String fileName) {
		LogUtils.i(TAG, "saveRemoteVideoSnapshot begin path=" + fileName);
		// Only a 0 engine result counts as a saved snapshot, here and in saveLocalPreviewSnapshot.
		boolean ret = (HuaweiVideoEngine.getRenderSnapshot(fileName) == 0);
		LogUtils.i(TAG, "saveRemoteVideoSnapshot end, ret=" + ret);
		return ret;
	}

	/**
	 * 本地视频截屏 截取当前本地预览的一帧图像
	 * @param picPath 图片路径
	 * @return boolean true 截取成功 false 截取失败
	 */
	public boolean saveLocalPreviewSnapshot(String picPath) {
		LogUtils.i(TAG, "saveLocalPreviewSnapshot begin path=" + picPath);
		boolean ret = (HuaweiVideoEngine.getPreviewSnapshot(picPath)==0);
		LogUtils.i(TAG, "saveLocalPreviewSnapshot end, ret=" + ret);
		return ret;
	}

	/**
	 * 屏幕方向改变时，调整画面角度
	 * @param cameraId 摄像头ID
	 * @param displayRotation 显示旋转角度
	 * @param isFixedLayout 是否固定画面方向
	 * @param isRotatePreview 是否旋转preview画面
	 */
	public void adjustCameraRotation(int cameraId, int displayRotation, boolean isFixedLayout, boolean isRotatePreview) {
		if (cameraId < 0 || cameraId > 1) {
			throw new IllegalArgumentException("Unknown camera id:" + cameraId);
		}
		
		if (displayRotation != 0 && displayRotation != 1
				&& displayRotation != 2
				&& displayRotation != 3) {
			throw new IllegalArgumentException("Unknown display rotation:"
					+ displayRotation);
		}

		// Unlike startLocalRender and switchCamera, this path calls setupRotation after
		// setRotation, with no capture start or camera switch.
		int captureRotation = calculateCameraOrientation(cameraId, displayRotation);
		HuaweiVideoEngine.setRotation(captureRotation, isFixedLayout, isRotatePreview);

		HuaweiVideoEngine.setupRotation();
	}
	
	/**
	 * 连接远端视频流与本地视频展示
	 */
	public void connectStreamAndRender() {
		LogUtils.i(TAG, "connectStreamAndRender begin");
		// The success flag is only logged, and callers get no result.
		boolean ret = (HuaweiVideoEngine.setupRenderStream() == 0);
		LogUtils.i(TAG, "connectStreamAndRender end, ret=" + ret);
	}
	
	/**
	 * 断开远端视频流与本地视频展示
	 */
	public void disConnectStreamAndRender() {
		LogUtils.i(TAG, "disConnectStreamAndRender begin");
		boolean ret = (HuaweiVideoEngine.resetRenderStream() == 0);
		LogUtils.i(TAG, "disConnectStreamAndRender end, ret=" + ret);
	}
	
	/**
	 * Quality reads and writes live in DeviceUtil, and startLocalRender's size-less overloads read
	 * them through getVideoQuality.
	 */
	public int getSupportedVideoQuality(Context context) {
		return DeviceUtil.getSupportedVideoQuality(context);
	}
	
	public void setVideoQuality(int videoQuality) {
		DeviceUtil.setVideoQuality(videoQuality);
	}
	
	public int getVideoQuality() {
		return DeviceUtil.getVideoQuality();
	}
}
