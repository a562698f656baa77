/*
 * Stand-in for the maker's native library "bigger_as" behind com.ralbenex.accountservices.JniLib,
 * which is not served. It keeps the membership gate shut: the membership check always takes the
 * not-a-member branch, the licence check (c) always refuses, hidden strings are not decoded, and
 * the user/privacy hand-offs are accepted and dropped.
 */
#include <jni.h>

static void invoke0(JNIEnv *env, jobject fn) {
    if (fn == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, fn);
    jmethodID invoke = (*env)->GetMethodID(env, cls, "invoke", "()Ljava/lang/Object;");
    if (invoke != NULL) (*env)->CallObjectMethod(env, fn, invoke);
}

/* m(context, notMember, member): the caller is never a member here. */
JNIEXPORT void JNICALL Java_com_ralbenex_accountservices_JniLib_m(JNIEnv *env, jobject thiz, jobject context,
                                                                 jobject notMember, jobject member) {
    invoke0(env, notMember);
}

JNIEXPORT void JNICALL Java_com_ralbenex_accountservices_JniLib_clear(JNIEnv *env, jobject thiz, jobjectArray args) {}

JNIEXPORT void JNICALL Java_com_ralbenex_accountservices_JniLib_b(JNIEnv *env, jobject thiz, jobjectArray args) {}

JNIEXPORT void JNICALL Java_com_ralbenex_accountservices_JniLib_openNative(JNIEnv *env, jobject thiz, jobjectArray args) {}

JNIEXPORT void JNICALL Java_com_ralbenex_accountservices_JniLib_agreeToPrivacy(JNIEnv *env, jobject thiz, jobjectArray args) {}

/* No decoder: hidden strings stay hidden. */
JNIEXPORT jstring JNICALL Java_com_ralbenex_accountservices_JniLib_desDecrypt(JNIEnv *env, jobject thiz, jobject context,
                                                                            jobjectArray args) {
    return NULL;
}

/* The licence check always refuses. */
JNIEXPORT jboolean JNICALL Java_com_ralbenex_accountservices_JniLib_c(JNIEnv *env, jobject thiz, jobject context) {
    return JNI_FALSE;
}

/* The messages are the maker's hidden strings; none is given. */
JNIEXPORT jstring JNICALL Java_com_ralbenex_accountservices_JniLib_getMsg(JNIEnv *env, jobject thiz, jint code) {
    return (*env)->NewStringUTF(env, "");
}
