package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for cocos2d-x's GL view: with no GL thread here, queued events run on the UI thread. */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(Context context) { super(context); }

	@Override public void queueEvent(Runnable r) { uiHandler.post(r); }
}
