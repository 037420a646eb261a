/*
 * Stand-in for libTalrerenBarcodeReader, the maker's native recognition engine, which can't be
 * had here. It holds the four functions that BarcodeReader declares native. No licence key can be
 * validated here, so the licence check always refuses and every read ends in
 * DBRERR_LICENSE_INVALID with no barcode. It decodes nothing.
 */
#include <jni.h>

#define DBRERR_LICENSE_INVALID -10003

JNIEXPORT jint JNICALL
Java_com_talreren_barcode_BarcodeReader_nativeInitLicense(JNIEnv *env, jobject self, jstring license)
{
	return DBRERR_LICENSE_INVALID;
}

/* The engine sets errorCode only; BarcodeReader turns it into errorString. */
static jobject refuse(JNIEnv *env, jobject readResult)
{
	jclass cls = (*env)->GetObjectClass(env, readResult);
	jfieldID errorCode = (*env)->GetFieldID(env, cls, "errorCode", "I");
	(*env)->SetIntField(env, readResult, errorCode, DBRERR_LICENSE_INVALID);
	return NULL;
}

JNIEXPORT jobject JNICALL
Java_com_talreren_barcode_BarcodeReader_nativeReadFile(JNIEnv *env, jobject self, jstring fileName,
		jlong barcodeFormats, jobject readResult)
{
	return refuse(env, readResult);
}

JNIEXPORT jobject JNICALL
Java_com_talreren_barcode_BarcodeReader_nativeRead(JNIEnv *env, jobject self, jbyteArray data,
		jint width, jint height, jint format, jlong barcodeFormats, jint fast, jint zoom,
		jobject readResult)
{
	return refuse(env, readResult);
}

JNIEXPORT jboolean JNICALL
Java_com_talreren_barcode_BarcodeReader_nativeIsPremultiplied(JNIEnv *env, jobject self, jobject bitmap)
{
	jclass cls = (*env)->GetObjectClass(env, bitmap);
	jmethodID isPremultiplied = (*env)->GetMethodID(env, cls, "isPremultiplied", "()Z");
	return (*env)->CallBooleanMethod(env, bitmap, isPremultiplied);
}
