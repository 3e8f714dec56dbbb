/*
 * Stand-in for the app's native libraries gnustl_shared, valiant and mzd (not available). The
 * build compiles this file once under each name so System.loadLibrary finds them; the JNI classes
 * they would back are Java stand-ins in stubs/java. Nothing is registered here.
 */

#define JNI_VERSION_1_6 0x00010006

__attribute__((visibility("default")))
int JNI_OnLoad(void *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
