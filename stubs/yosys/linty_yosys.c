/*
 * Stand-in for the BugFinder engine library (liblinty-yosys), which no package registry here
 * serves: the real one embeds Yosys with Verific, the hlp_* passes and a licence check of its own.
 *
 * It exports the JNI functions of com.briratec.yosys.api so that the library loads, and refuses
 * at Yosys.initialize (and at any later call) with an IllegalStateException saying that the
 * BugFinder engine is not available. It checks and passes no licence.
 */
#include <jni.h>

static const char *NOT_AVAILABLE =
    "The BugFinder engine is not available: this build carries a stand-in for liblinty-yosys.";

static void refuse(JNIEnv *env) {
    jclass exception = (*env)->FindClass(env, "java/lang/IllegalStateException");
    if (exception != NULL) {
        (*env)->ThrowNew(env, exception, NOT_AVAILABLE);
    }
}

JNIEXPORT void JNICALL Java_com_briratec_yosys_api_Yosys_initialize_1native(
    JNIEnv *env, jclass cls, jstring license, jstring serverHash, jbyteArray sharePath) {
    refuse(env);
}

JNIEXPORT void JNICALL Java_com_briratec_yosys_api_Yosys_cleanup_1native(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_briratec_yosys_api_YosysDesign_create_1native(JNIEnv *env, jobject design) {
    refuse(env);
}

JNIEXPORT void JNICALL Java_com_briratec_yosys_api_YosysDesign_free_1native(JNIEnv *env, jclass cls, jlong design) {
}

JNIEXPORT void JNICALL Java_com_briratec_yosys_api_YosysPass_call__Lcom_briratec_yosys_api_YosysDesign_2Ljava_lang_String_2_3B(
    JNIEnv *env, jclass cls, jobject design, jstring arguments, jbyteArray basePath) {
    refuse(env);
}

JNIEXPORT void JNICALL Java_com_briratec_yosys_api_YosysPass_call__Lcom_briratec_yosys_api_YosysDesign_2_3Ljava_lang_String_2_3B(
    JNIEnv *env, jclass cls, jobject design, jobjectArray arguments, jbyteArray basePath) {
    refuse(env);
}
