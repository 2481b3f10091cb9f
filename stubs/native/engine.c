/*
 * Stand-in for the two native libraries that Monitor loads: the engine itself can't be had, so
 * this is built into both names and only lets the loading succeed.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
