/*
 * Stand-in for the Java half of the native video engine's renderer (com.huawei.videoengine.ViERenderer,
 * shipped with libHME-Video, which is not available here). It hands out the surfaces the engine
 * would draw the local preview and the remote video into; nothing is drawn.
 */
package com.huawei.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer
{
    private static SurfaceView localRenderer = null;

    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2)
    {
        return new SurfaceView(context);
    }

    public static synchronized SurfaceView CreateLocalRenderer(Context context)
    {
        localRenderer = new SurfaceView(context);
        return localRenderer;
    }

    public static synchronized void FreeLocalRenderResource()
    {
        localRenderer = null;
    }
}
