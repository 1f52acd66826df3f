/*
 * Stand-in for libMDKLogic, the MDK SDK's native side (not served): each native that the app calls
 * is handed to the Java client standin.MdkClient, which talks to the video platform stand-in.
 * FindClass runs inside a native call from a Java thread, so it finds the client beside LogicJni.
 */
#include <jni.h>
#include <stdarg.h>

#define FN(name) Java_com_valbevan_mdklogic_LogicJni_##name

static jint call(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass cls = (*env)->FindClass(env, "standin/MdkClient");
	jmethodID method = cls ? (*env)->GetStaticMethodID(env, cls, name, sig) : NULL;
	va_list args;
	jint result;
	if (method == NULL)
		return -1;
	va_start(args, sig);
	result = (*env)->CallStaticIntMethodV(env, cls, method, args);
	va_end(args);
	return result;
}

JNIEXPORT jint JNICALL FN(MDK_1Init)(JNIEnv *env, jobject self, jobject listener)
{
	return call(env, "MDK_Init", "(Lcom/valbevan/mdklogic/MDK_StatusListener;)I", listener);
}

JNIEXPORT jint JNICALL FN(MDK_1CleanUp)(JNIEnv *env, jobject self)
{
	return call(env, "MDK_CleanUp", "()I");
}

JNIEXPORT jint JNICALL FN(MDK_1Connect)(JNIEnv *env, jobject self, jstring host, jint port, jstring user, jstring passwd)
{
	return call(env, "MDK_Connect", "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)I", host, port, user, passwd);
}

JNIEXPORT jint JNICALL FN(MDK_1Discon)(JNIEnv *env, jobject self)
{
	return call(env, "MDK_Discon", "()I");
}

JNIEXPORT jint JNICALL FN(MDK_1QueryDevInfo)(JNIEnv *env, jobject self, jstring deviceId, jobject listener)
{
	return call(env, "MDK_QueryDevInfo", "(Ljava/lang/String;Lcom/valbevan/mdklogic/MDK_DevInfoListener;)I", deviceId, listener);
}

JNIEXPORT jint JNICALL FN(MDK_1QueryDevChannelInfo)(JNIEnv *env, jobject self, jstring deviceId, jobject listener, jint channelType)
{
	return call(env, "MDK_QueryDevChannelInfo", "(Ljava/lang/String;Lcom/valbevan/mdklogic/MDK_ChannelInfoListener;I)I", deviceId, listener, channelType);
}

JNIEXPORT jint JNICALL FN(MDK_1StartRealplay)(JNIEnv *env, jobject self, jstring deviceId, jint chl, jint stream, jboolean full, jint wait)
{
	return call(env, "MDK_StartRealplay", "(Ljava/lang/String;IIZI)I", deviceId, chl, stream, (jint) full, wait);
}

JNIEXPORT jint JNICALL FN(MDK_1StopRealplay)(JNIEnv *env, jobject self, jint ssid)
{
	return call(env, "MDK_StopRealplay", "(I)I", ssid);
}

JNIEXPORT void JNICALL FN(MDK_1SetCallback)(JNIEnv *env, jobject self, jobject listener)
{
	call(env, "MDK_SetCallback", "(Lcom/valbevan/mdklogic/MDK_AllTypeListener;)I", listener);
}

JNIEXPORT void JNICALL FN(MDK_1SetStreamCallback)(JNIEnv *env, jobject self, jobject listener)
{
	call(env, "MDK_SetStreamCallback", "(Lcom/valbevan/mdklogic/MDK_StreamDataListener;)I", listener);
}
