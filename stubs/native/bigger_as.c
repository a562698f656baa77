/*
 * Stand-in for the maker's native library "bigger_as" behind com.ralbenex.accountservices.JniLib,
 * which is not served. It keeps the membership gate shut: the membership check always takes the
 * not-a-member branch, the licence check (c) always refuses, hidden strings are not decoded, and
 * the privacy hand-offs are accepted and dropped. The user hand-off (b) keeps the user: the number,
 * name and avatar of a login's or the user info's answer go to the app's account store.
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

/* Stores json[key], when it is there and not null, through AccountDataFacade.<setter>(String). */
static void store(JNIEnv *env, jobject json, jobject facade, const char *key, const char *setter) {
    jclass jsonClass = (*env)->GetObjectClass(env, json);
    jstring name = (*env)->NewStringUTF(env, key);
    jmethodID isNull = (*env)->GetMethodID(env, jsonClass, "isNull", "(Ljava/lang/String;)Z");
    if ((*env)->CallBooleanMethod(env, json, isNull, name)) return;
    jmethodID getString = (*env)->GetMethodID(env, jsonClass, "getString", "(Ljava/lang/String;)Ljava/lang/String;");
    jobject value = (*env)->CallObjectMethod(env, json, getString, name);
    jmethodID set = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, facade), setter,
                                        "(Ljava/lang/String;)Lapp/account2/AccountDataFacade;");
    (*env)->CallObjectMethod(env, facade, set, value);
}

/* b(values...): the response converters hand over an account answer (LoginModel: code, data;
 * UserInfoModel: data), its data object last, as JSON text. */
JNIEXPORT void JNICALL Java_com_ralbenex_accountservices_JniLib_b(JNIEnv *env, jobject thiz, jobjectArray args) {
    jsize n = (*env)->GetArrayLength(env, args);
    jobject data = n > 0 ? (*env)->GetObjectArrayElement(env, args, n - 1) : NULL;
    if (data == NULL || !(*env)->IsInstanceOf(env, data, (*env)->FindClass(env, "java/lang/String"))) return;
    jclass jsonClass = (*env)->FindClass(env, "org/json/JSONObject");
    jobject json = (*env)->NewObject(env, jsonClass, (*env)->GetMethodID(env, jsonClass, "<init>", "(Ljava/lang/String;)V"), data);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return; }
    jclass facadeClass = (*env)->FindClass(env, "app/account2/AccountDataFacade");
    jobject facade = (*env)->GetStaticObjectField(env, facadeClass,
            (*env)->GetStaticFieldID(env, facadeClass, "INSTANCE", "Lapp/account2/AccountDataFacade;"));
    store(env, json, facade, "userNo", "setUserNO");
    store(env, json, facade, "userName", "setUserName");
    store(env, json, facade, "userAvatar", "setUserAvatar");
}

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
