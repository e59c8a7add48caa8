package com.umeng.mobclickcpp;

import android.content.Context;

/** Stand-in for Umeng's analytics for cocos2d-x. */
public class MobClickCppHelper {
	public static void loadLibrary() {}
	public static void init(Context context) {}
}
