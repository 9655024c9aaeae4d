/*
 * Stand-in for the native slang front end (liblinty-slang): each JNI entry point of the project's
 * 36 native methods (SlangParser, SyntaxNode, DesignUnitDeclaration, FunctionOrTaskDeclaration)
 * hands the call to the static method of the same purpose in com.briratec.slang.stub.SlangStub,
 * passing the receiver and the arguments, and returns its result.
 */
#include <jni.h>

#define STUB "com/briratec/slang/stub/SlangStub"
#define SP "Lcom/briratec/slang/api/SlangParser;"
#define SN "Lcom/briratec/slang/helpers/SyntaxNode;"
#define SK "Lcom/briratec/slang/helpers/SyntaxKind;"
#define LR "Lcom/briratec/slang/helpers/LocationRange;"
#define LIST "Ljava/util/List;"
#define STR "Ljava/lang/String;"

/* FindClass from a native method uses the loader of the class declaring that method. */
static jclass stub(JNIEnv *env) {
    static jclass cls;
    if (cls == NULL) {
        jclass local = (*env)->FindClass(env, STUB);
        if (local == NULL) {
            return NULL;
        }
        cls = (*env)->NewGlobalRef(env, local);
        (*env)->DeleteLocalRef(env, local);
    }
    return cls;
}

static jmethodID method(JNIEnv *env, jmethodID *cache, const char *name, const char *sig) {
    if (*cache == NULL && stub(env) != NULL) {
        *cache = (*env)->GetStaticMethodID(env, stub(env), name, sig);
    }
    return *cache;
}

#define CALL(TYPE, RESULT, NAME, SIG, ...)                                       \
    static jmethodID m;                                                          \
    if (method(env, &m, NAME, SIG) == NULL) {                                    \
        return (RESULT) 0;                                                       \
    }                                                                            \
    return (*env)->CallStatic##TYPE##Method(env, stub(env), m, ##__VA_ARGS__)

#define CALL_VOID(NAME, SIG, ...)                                                \
    static jmethodID m;                                                          \
    if (method(env, &m, NAME, SIG) != NULL) {                                    \
        (*env)->CallStaticVoidMethod(env, stub(env), m, ##__VA_ARGS__);          \
    }

#define API(TYPE, NAME) JNIEXPORT TYPE JNICALL Java_com_briratec_slang_api_SlangParser_##NAME
#define NODE(TYPE, NAME) JNIEXPORT TYPE JNICALL Java_com_briratec_slang_helpers_SyntaxNode_##NAME

/* ----- SlangParser ----- */

API(jlong, init)(JNIEnv *env, jclass cls) {
    CALL(Long, jlong, "init", "()J");
}

API(void, free_1native)(JNIEnv *env, jclass cls, jlong ref) {
    CALL_VOID("free", "(J)V", ref);
}

API(jbyteArray, getCapturedStdout)(JNIEnv *env, jclass cls) {
    CALL(Object, jbyteArray, "capturedStdout", "()[B");
}

API(jbyteArray, getCapturedStderr)(JNIEnv *env, jclass cls) {
    CALL(Object, jbyteArray, "capturedStderr", "()[B");
}

API(jobject, getAllSyntaxKinds)(JNIEnv *env, jclass cls) {
    CALL(Object, jobject, "allSyntaxKinds", "()" LIST);
}

API(jobject, getSyntaxTreesNative)(JNIEnv *env, jobject self) {
    CALL(Object, jobject, "syntaxTrees", "(" SP ")" LIST, self);
}

API(void, parseCmdline)(JNIEnv *env, jobject self, jobjectArray args, jbyteArray basePath) {
    CALL_VOID("parseCmdline", "(" SP "[[B[B)V", self, args, basePath);
}

API(jbyteArray, dumpAST)(JNIEnv *env, jobject self) {
    CALL(Object, jbyteArray, "dumpAST", "(" SP ")[B", self);
}

API(jbyteArray, dumpASTPretty)(JNIEnv *env, jobject self) {
    CALL(Object, jbyteArray, "dumpASTPretty", "(" SP ")[B", self);
}

API(jboolean, compileNative)(JNIEnv *env, jobject self) {
    CALL(Boolean, jboolean, "compile", "(" SP ")Z", self);
}

API(jobject, getDiagnostics)(JNIEnv *env, jobject self) {
    CALL(Object, jobject, "diagnostics", "(" SP ")" LIST, self);
}

API(jobject, getTidyDiagnostics)(JNIEnv *env, jobject self) {
    CALL(Object, jobject, "tidyDiagnostics", "(" SP ")" LIST, self);
}

API(void, addSourceBuffer)(JNIEnv *env, jobject self, jbyteArray path, jbyteArray contents) {
    CALL_VOID("addSourceBuffer", "(" SP "[B[B)V", self, path, contents);
}

/* ----- SyntaxNode ----- */

NODE(jint, childrenNative)(JNIEnv *env, jobject self) {
    CALL(Int, jint, "children", "(" SN ")I", self);
}

NODE(jobject, childNative)(JNIEnv *env, jobject self, jint index) {
    CALL(Object, jobject, "child", "(" SN "I)" SN, self, index);
}

NODE(jobject, memberNative)(JNIEnv *env, jobject self, jstring name) {
    CALL(Object, jobject, "member", "(" SN STR ")" SN, self, name);
}

NODE(jobject, memberListNative)(JNIEnv *env, jobject self, jstring name) {
    CALL(Object, jobject, "memberList", "(" SN STR ")" LIST, self, name);
}

NODE(jobject, parentNative)(JNIEnv *env, jobject self) {
    CALL(Object, jobject, "parent", "(" SN ")" SN, self);
}

NODE(jobject, locationNative)(JNIEnv *env, jobject self) {
    CALL(Object, jobject, "location", "(" SN ")" LR, self);
}

NODE(jobject, originalLocationNative)(JNIEnv *env, jobject self) {
    CALL(Object, jobject, "originalLocation", "(" SN ")" LR, self);
}

NODE(jobject, getTrivia)(JNIEnv *env, jobject self) {
    CALL(Object, jobject, "trivia", "(" SN ")" LIST, self);
}

NODE(jobject, getFlattenedTrivia)(JNIEnv *env, jobject self) {
    CALL(Object, jobject, "flattenedTrivia", "(" SN ")" LIST, self);
}

NODE(jboolean, leadingTriviaStartsAtNative)(JNIEnv *env, jobject self, jint line, jint column) {
    CALL(Boolean, jboolean, "leadingTriviaStartsAt", "(" SN "II)Z", self, line, column);
}

NODE(jboolean, isPreprocessedNative)(JNIEnv *env, jobject self) {
    CALL(Boolean, jboolean, "isPreprocessed", "(" SN ")Z", self);
}

NODE(jobject, getAllTokensNative)(JNIEnv *env, jobject self) {
    CALL(Object, jobject, "allTokens", "(" SN ")" LIST, self);
}

NODE(jboolean, isKeywordTokenNative)(JNIEnv *env, jobject self) {
    CALL(Boolean, jboolean, "isKeywordToken", "(" SN ")Z", self);
}

NODE(jobject, kindNative)(JNIEnv *env, jobject self) {
    CALL(Object, jobject, "kind", "(" SN ")" SK, self);
}

NODE(jstring, valueTextNative)(JNIEnv *env, jobject self) {
    CALL(Object, jstring, "valueText", "(" SN ")" STR, self);
}

NODE(jstring, textDetail)(JNIEnv *env, jobject self, jboolean preprocessed, jboolean directives, jboolean trivia,
                         jboolean trim, jboolean missing) {
    CALL(Object, jstring, "textDetail", "(" SN "ZZZZZ)" STR, self, preprocessed, directives, trivia, trim, missing);
}

NODE(jstring, rawTextNative)(JNIEnv *env, jobject self) {
    CALL(Object, jstring, "rawText", "(" SN ")" STR, self);
}

NODE(jint, lineTokenFlags)(JNIEnv *env, jobject self, jint line, jobjectArray texts, jint endLine, jint endColumn) {
    CALL(Int, jint, "lineTokenFlags", "(" SN "I[" STR "II)I", self, line, texts, endLine, endColumn);
}

NODE(jint, operatorSpacingFlagsNative)(JNIEnv *env, jobject self) {
    CALL(Int, jint, "operatorSpacingFlags", "(" SN ")I", self);
}

NODE(jobject, search)(JNIEnv *env, jobject self, jobjectArray kinds) {
    CALL(Object, jobject, "search", "(" SN "[" SK ")" LIST, self, kinds);
}

NODE(jobject, searchNonrecursive)(JNIEnv *env, jobject self, jobjectArray kinds) {
    CALL(Object, jobject, "searchNonrecursive", "(" SN "[" SK ")" LIST, self, kinds);
}

/* ----- trees ----- */

JNIEXPORT jobject JNICALL Java_com_briratec_slang_trees_DesignUnitDeclaration_getParametersForNode(JNIEnv *env,
                                                                                                 jclass cls,
                                                                                                 jobject node) {
    CALL(Object, jobject, "parametersForNode", "(" SN ")" LIST, node);
}

JNIEXPORT jobject JNICALL Java_com_briratec_slang_trees_FunctionOrTaskDeclaration_getArgumentsForNode(JNIEnv *env,
                                                                                                    jclass cls,
                                                                                                    jobject node) {
    CALL(Object, jobject, "argumentsForNode", "(" SN ")" LIST, node);
}
