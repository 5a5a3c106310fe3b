/*
 * The app's native library ndk-server-url: LocationApplication.liveUrlFromJNI returns the backend
 * address. It is a setting read at run time, the Java system property "sportsland.server.url"
 * (else the environment variable SPORTSLAND_SERVER_URL); with neither set it returns null.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_me_android_sportsland_LocationApplication_liveUrlFromJNI(JNIEnv *env, jobject thiz, jstring userID) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "sportsland.server.url");
    jstring url = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
    if (url == NULL) {
        const char *fromEnv = getenv("SPORTSLAND_SERVER_URL");
        if (fromEnv != NULL) {
            url = (*env)->NewStringUTF(env, fromEnv);
        }
    }
    return url;
}
