/* Stand-in for the game's native library "sanguo" (engine and game): each native method prints
 * one line "name(args)" with System.out.println, which flushes stdout, so that tests read it too. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *name, const char *prefix, jstring arg) {
	char line[8192];
	const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : "";
	snprintf(line, sizeof line, "%s(%s%s)", name, prefix, text);
	if (arg) (*env)->ReleaseStringUTFChars(env, arg, text);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

#define SAY0(cls, name) JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jobject self) { \
	say(env, #name, "", NULL); }
#define SAY1(cls, name) JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jobject self, jstring s) { \
	say(env, #name, "", s); }

SAY1(com_torritix_epicstrike_GameActivity, nativeSetUUID)
SAY0(org_cocos2dx_cpp_GooglePlusHelper, nativeOnConnectionFailed)
SAY1(org_cocos2dx_cpp_GooglePlusHelper, nativeOnSignInSuccess)
SAY0(org_cocos2dx_cpp_GooglePlusHelper, nativeOnSignInFailed)
SAY0(org_cocos2dx_cpp_GooglePlusHelper, nativeOnDisconnected)

JNIEXPORT void JNICALL Java_com_torritix_epicstrike_GameActivity_nativeOnWindowFocusChanged(JNIEnv *env,
		jobject self, jboolean focus) {
	say(env, "nativeOnWindowFocusChanged", focus ? "true" : "false", NULL);
}

JNIEXPORT void JNICALL Java_sdk_platform_SdkHelper_nativeOnBuyResult(JNIEnv *env, jclass cls, jint platformId,
		jstring result) {
	char prefix[32];
	snprintf(prefix, sizeof prefix, "%d, ", (int) platformId);
	say(env, "nativeOnBuyResult", prefix, result);
}

JNIEXPORT jint JNICALL Java_org_cocos2dx_cpp_GooglePlusHelper_nativeOnCheckTestBill(JNIEnv *env, jclass cls,
		jstring param) {
	say(env, "nativeOnCheckTestBill", "", param);
	return 0;
}
