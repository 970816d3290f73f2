/*
 * Stand-in for the maker's native library libbase, loaded by com.calbetor.lib.base.NetWorkHelper.
 * Its key and cipher can't be had, so this stand-in has its own reversible form: log writes a
 * marked prefix followed by the hex of the text's (modified) UTF-8 bytes, and log1 reverses it.
 * Text not in that form (the server addresses shipped in the code) is not read at all: log1
 * answers with the address named by the Java system property gameserver.url, or "" when unset.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MARK "lb1:"

static const char HEX[] = "0123456789abcdef";

static int hexval(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    return -1;
}

/* Decodes text in this stand-in's form into out; returns 0 when the text is not in that form. */
static int decode(const char *in, char *out) {
    size_t m = strlen(MARK), n, i;
    if (strncmp(in, MARK, m) != 0) return 0;
    in += m;
    n = strlen(in);
    if (n % 2 != 0) return 0;
    for (i = 0; i < n; i += 2) {
        int hi = hexval(in[i]), lo = hexval(in[i + 1]);
        if (hi < 0 || lo < 0) return 0;
        out[i / 2] = (char) (hi << 4 | lo);
    }
    out[n / 2] = '\0';
    return 1;
}

static jstring serverUrl(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring url = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
                                                           (*env)->NewStringUTF(env, "gameserver.url"));
    return url != NULL ? url : (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_calbetor_lib_base_NetWorkHelper_log(JNIEnv *env, jclass cls, jstring str) {
    const char *in;
    char *out;
    size_t m = strlen(MARK), n, i;
    jstring result;
    if (str == NULL) return NULL;
    in = (*env)->GetStringUTFChars(env, str, NULL);
    n = strlen(in);
    out = malloc(m + 2 * n + 1);
    memcpy(out, MARK, m);
    for (i = 0; i < n; i++) {
        out[m + 2 * i] = HEX[(unsigned char) in[i] >> 4];
        out[m + 2 * i + 1] = HEX[(unsigned char) in[i] & 15];
    }
    out[m + 2 * n] = '\0';
    (*env)->ReleaseStringUTFChars(env, str, in);
    result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_calbetor_lib_base_NetWorkHelper_log1(JNIEnv *env, jclass cls, jstring str) {
    const char *in;
    char *out;
    jstring result;
    if (str == NULL) return NULL;
    in = (*env)->GetStringUTFChars(env, str, NULL);
    out = malloc(strlen(in) + 1);
    result = decode(in, out) ? (*env)->NewStringUTF(env, out) : NULL;
    (*env)->ReleaseStringUTFChars(env, str, in);
    free(out);
    return result != NULL ? result : serverUrl(env);
}
