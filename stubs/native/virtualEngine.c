/*
 * Stand-in for libvirtualEngine, the native 3D renderer behind
 * com.ixbetia.golfsense.logic.GL2JNILogic (not available here).
 * It keeps the calls' effects on its own state only and draws nothing;
 * finished() answers true, so the view drops back to on-demand rendering.
 * Tests read its state back through com.ixbetia.golfsense.standin.RendererProbe (stubs/test).
 */
#include <jni.h>

#define FN(name) Java_com_ixbetia_golfsense_logic_GL2JNILogic_##name

static int model, viewType, drawType, swingFrames;
static float animProgress;

JNIEXPORT void JNICALL FN(init)(JNIEnv *e, jclass c, jint w, jint h, jstring path) {}
JNIEXPORT void JNICALL FN(step)(JNIEnv *e, jclass c) {}
JNIEXPORT void JNICALL FN(loadModel)(JNIEnv *e, jclass c, jint id, jint kind, jstring path,
        jint startFrame, jboolean playLoop, jint frameRate) {}
JNIEXPORT void JNICALL FN(clearMesh)(JNIEnv *e, jclass c) { swingFrames = 0; }
JNIEXPORT void JNICALL FN(moveCamera)(JNIEnv *e, jclass c, jfloat dx) {}
JNIEXPORT void JNICALL FN(rotate)(JNIEnv *e, jclass c, jfloat x, jfloat y, jfloat type) {}
JNIEXPORT void JNICALL FN(setModel)(JNIEnv *e, jclass c, jint id) { model = id; }
JNIEXPORT void JNICALL FN(setViewType)(JNIEnv *e, jclass c, jint id) { viewType = id; }
JNIEXPORT void JNICALL FN(setDrawType)(JNIEnv *e, jclass c, jint id) { drawType = id; }
JNIEXPORT void JNICALL FN(setSwingData)(JNIEnv *e, jclass c, jstring fileName,
        jfloatArray x, jint xSize, jfloatArray z, jint zSize, jint address, jint impact, jint fps,
        jint width, jint height, jint type, jint flip, jfloat scale, jint isKid, jint swingHand,
        jdouble fromToBall, jint fromToBallAddress) { swingFrames = xSize; }
JNIEXPORT void JNICALL FN(resetActorAnim)(JNIEnv *e, jclass c) { animProgress = 0; }
JNIEXPORT jboolean JNICALL FN(finished)(JNIEnv *e, jclass c) { return JNI_TRUE; }
JNIEXPORT void JNICALL FN(translateCameraSmooth)(JNIEnv *e, jclass c, jfloat dx, jboolean forced) {}
JNIEXPORT void JNICALL FN(setActor)(JNIEnv *e, jclass c, jint id, jdouble fromToBall, jint speed) {}
JNIEXPORT void JNICALL FN(rotateToNext)(JNIEnv *e, jclass c, jint fromId, jint toId, jfloat t) {}
JNIEXPORT void JNICALL FN(slideActorAnim)(JNIEnv *e, jclass c, jfloat progress) { animProgress = progress; }

/* read-back for tests: what the app last handed to the renderer */
JNIEXPORT jint JNICALL Java_com_ixbetia_golfsense_standin_RendererProbe_drawType(JNIEnv *e, jclass c) { return drawType; }
JNIEXPORT jfloat JNICALL Java_com_ixbetia_golfsense_standin_RendererProbe_animProgress(JNIEnv *e, jclass c) { return animProgress; }
