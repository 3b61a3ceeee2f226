/*
 * Stand-in for the swing engine library (libgolfsenseEngine.so) that BluetoothConnController
 * loads; the real library cannot be had. Everything it reports is derived from the frames it is
 * given: in calibration the sensor must stay still for CAL_FRAMES frames; otherwise gyro motion
 * above SWING_START_DPS begins a swing, SWING_END_FRAMES quiet frames end it, and the numbers
 * returned for the saved swing are computed from that swing's frames.
 *
 * Frame layout (22 values, one byte each): AA 01 seq button, then nine big-endian int16
 * channels: accel x,y,z (2048 = 1 g), gyro x,y,z (0.06957 deg/s per count), mag x,y,z.
 */
#include <jni.h>
#include <math.h>
#include <string.h>
#include <pthread.h>

#define FN(name) Java_com_ixbetia_golfsense_dataprocess_bluetooth_BluetoothConnController_##name
#define MAX_FRAMES 2000
#define CAL_FRAMES 330          /* about 4 s at 12 ms per frame */
#define CAL_STILL_DPS 30.0
#define SWING_START_DPS 200.0
#define SWING_END_DPS 60.0
#define SWING_END_FRAMES 12
#define SWING_MIN_FRAMES 25
#define SWING_MIN_PEAK_DPS 400.0
#define DT 0.012
#define MPS_TO_MPH 2.23694
#define ARM_M 0.6

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static double gyroBias[3];
static int calibrating, calCount;
static double calMaxGyro;

/* 0 idle, 1 in a swing, 2 ended (waiting for motionSwingProcess) */
static int swingState;
static int n, quiet, peakIdx, impactSeen;
static double peak;
static double frames[MAX_FRAMES][9];
static double phone[MAX_FRAMES][6];
static double clubLength = 1.0;

/* results of the last saved swing */
static int haveSwing, lastN, top;
static double meta[20];
static int firstHalf[3], secondHalf[3], flags[4];

static double mag3(const double *v) { return sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]); }

static int importFrame(const jshort *raw, const jfloat *fusion, double *unfiltered, double *filtered, double length)
{
    double ch[9];
    for (int i = 0; i < 9; i++) {
        short v = (short)(((raw[4 + 2 * i] & 0xff) << 8) | (raw[5 + 2 * i] & 0xff));
        if (i < 3) ch[i] = v / 2048.0 * 9.8;
        else if (i < 6) ch[i] = v * 0.06957 - gyroBias[i - 3];
        else ch[i] = v;
        unfiltered[i] = ch[i];
        filtered[i] = filtered[i] * 0.7 + ch[i] * 0.3;
    }
    double g = mag3(ch + 3);

    if (calibrating) {
        calCount++;
        if (g > calMaxGyro) calMaxGyro = g;
        if (calCount < CAL_FRAMES / 2) return 2;
        if (calCount < CAL_FRAMES) return 3;
        calibrating = 0;
        return calMaxGyro < CAL_STILL_DPS ? 5 : 4;
    }

    if (swingState == 0) {
        if (g <= SWING_START_DPS) return 1;
        swingState = 1;
        n = quiet = peakIdx = impactSeen = 0;
        peak = 0;
        clubLength = length;
    }
    if (n < MAX_FRAMES) {
        memcpy(frames[n], ch, sizeof ch);
        for (int i = 0; i < 6; i++) phone[n][i] = fusion[i];
        if (g > peak) { peak = g; peakIdx = n; }
        n++;
    }
    if (n == 1) return 10;
    quiet = g < SWING_END_DPS ? quiet + 1 : 0;
    if (quiet >= SWING_END_FRAMES || n >= MAX_FRAMES) { swingState = 2; return 12; }
    /* the first clear fall after the peak is taken as the impact */
    if (!impactSeen && peak > SWING_MIN_PEAK_DPS && g < 0.7 * peak) { impactSeen = 1; return 13; }
    return 11;
}

/* sum of channels off..off+2 over frames a..b-1 */
static void sum3(int a, int b, int off, double *out)
{
    out[0] = out[1] = out[2] = 0;
    for (int k = a; k < b; k++) for (int i = 0; i < 3; i++) out[i] += frames[k][off + i];
}

static double cosBetween(const double *u, const double *v)
{
    double d = mag3(u) * mag3(v);
    return d > 0 ? fabs(u[0] * v[0] + u[1] * v[1] + u[2] * v[2]) / d : 0;
}

/* Works out the saved swing's numbers from its frames 0..len-1. */
static void analyse(int len)
{
    int p = peakIdx < len ? peakIdx : len - 1;
    /* top of the backswing: the slowest frame before the peak */
    top = 0;
    double slow = 1e9, bmax = 0;
    int bmaxIdx = 0;
    for (int k = 0; k < p; k++) {
        double g = mag3(frames[k] + 3);
        if (g < slow) { slow = g; top = k; }
    }
    int hold = 0;
    for (int k = 0; k < top; k++) {
        double g = mag3(frames[k] + 3);
        if (g > bmax) { bmax = g; bmaxIdx = k; }
    }
    double upAngle = 0, endAngle = 0, maxTwist = 0, maxAcc = 0, hipUp = 0, hipDown = 0;
    int twistIdx = top;
    for (int k = 0; k < len; k++) {
        double g = mag3(frames[k] + 3), a = mag3(frames[k]);
        if (g < SWING_END_DPS && k >= top - 3 && k <= top + 3) hold++;
        if (k < top) { upAngle += g * DT; hipUp += phone[k][5] * DT; }
        else if (k <= p) hipDown += phone[k][5] * DT;
        else endAngle += g * DT;
        if (k >= top && fabs(frames[k][5]) > maxTwist) { maxTwist = fabs(frames[k][5]); twistIdx = k; }
        if (a > maxAcc) maxAcc = a;
    }
    double vb[3], vd[3], ab[3], ad[3];
    sum3(0, top + 1, 3, vb);
    sum3(top, p + 1, 3, vd);
    sum3(0, top + 1, 0, ab);
    sum3(top, p + 1, 0, ad);
    double peakRad = peak * M_PI / 180.0;

    memset(meta, 0, sizeof meta);
    meta[0] = bmaxIdx * DT;                       /* upswing A */
    meta[1] = (top - bmaxIdx) * DT;               /* upswing B */
    meta[2] = hold * DT;                          /* top holding */
    meta[3] = (twistIdx - top) * DT;              /* twist */
    meta[4] = (p - top) * DT;                     /* downswing to impact */
    meta[5] = (len - p) * DT;                     /* end swing */
    meta[6] = upAngle;                            /* backswing club posture, degrees turned */
    meta[7] = cosBetween(vb, vd);                 /* up/down swing plane fit */
    meta[8] = maxTwist;                           /* twist rotation rate */
    meta[9] = peakRad * (clubLength + ARM_M) * MPS_TO_MPH;  /* club head speed, mph */
    meta[10] = peakRad * ARM_M * MPS_TO_MPH;      /* hand speed, mph */
    meta[11] = peak;
    meta[12] = len;
    meta[13] = 1.0 - fabs(frames[p][5]) / (peak > 0 ? peak : 1);  /* face at impact */
    meta[14] = endAngle;
    meta[15] = meta[4] > 0 && (meta[0] + meta[1]) / meta[4] > 4.0 ? 1 : 0;
    meta[16] = hipUp * 180.0 / M_PI;
    meta[17] = hipDown * 180.0 / M_PI;
    meta[18] = impactSeen;
    meta[19] = cosBetween(ab, ad);                /* hand plane fit */

    firstHalf[0] = 0; firstHalf[1] = top; firstHalf[2] = top + 1;
    secondHalf[0] = top; secondHalf[1] = len - 1; secondHalf[2] = len - top;
    flags[0] = vd[2] > 1.0 ? 1 : (vd[2] < -1.0 ? 2 : 0);
    flags[1] = top > 0 && mag3(ab) / (top + 1) < 0.5 * mag3(ad) / (p - top + 1) ? 1 : 0;
    flags[2] = maxAcc > 8 * 9.8 ? 1 : 0;
    flags[3] = hold < 3 ? 1 : 0;
    lastN = len;
    haveSwing = 1;
}

JNIEXPORT jint JNICALL FN(importMotionDataSwing)(JNIEnv *env, jobject self, jintArray motionParams,
        jdoubleArray userParams, jshortArray raw, jfloatArray fusion, jdoubleArray unfiltered,
        jdoubleArray filtered, jint deviceType)
{
    jshort r[22];
    jfloat f[9];
    jdouble u[9], fl[9], user[7];
    (*env)->GetShortArrayRegion(env, raw, 0, 22, r);
    (*env)->GetFloatArrayRegion(env, fusion, 0, 9, f);
    (*env)->GetDoubleArrayRegion(env, filtered, 0, 9, fl);
    (*env)->GetDoubleArrayRegion(env, userParams, 0, 7, user);
    pthread_mutex_lock(&lock);
    int status = importFrame(r, f, u, fl, user[0]);
    pthread_mutex_unlock(&lock);
    (*env)->SetDoubleArrayRegion(env, unfiltered, 0, 9, u);
    (*env)->SetDoubleArrayRegion(env, filtered, 0, 9, fl);
    return status;
}

/* 6: a swing to save (results[0] swings, [1] frames, [2] peak frame); 4: the motion ended
 * without making a swing. */
JNIEXPORT jint JNICALL FN(motionSwingProcess)(JNIEnv *env, jobject self, jintArray results)
{
    jint res[3] = {0, 0, 0};
    int status = 0;
    pthread_mutex_lock(&lock);
    if (swingState == 2) {
        int len = n - quiet;
        if (len >= SWING_MIN_FRAMES && peak >= SWING_MIN_PEAK_DPS) {
            analyse(len);
            res[0] = 1; res[1] = len; res[2] = peakIdx;
            status = 6;
        } else {
            status = 4;
        }
        swingState = 0;
    }
    pthread_mutex_unlock(&lock);
    (*env)->SetIntArrayRegion(env, results, 0, 3, res);
    return status;
}

JNIEXPORT jint JNICALL FN(getMetaData)(JNIEnv *env, jobject self, jdoubleArray metaData,
        jintArray first, jintArray second, jintArray metadata)
{
    pthread_mutex_lock(&lock);
    (*env)->SetDoubleArrayRegion(env, metaData, 0, 20, meta);
    (*env)->SetIntArrayRegion(env, first, 0, 3, firstHalf);
    (*env)->SetIntArrayRegion(env, second, 0, 3, secondHalf);
    (*env)->SetIntArrayRegion(env, metadata, 0, 4, flags);
    int ok = haveSwing;
    pthread_mutex_unlock(&lock);
    return ok;
}

static void put3(JNIEnv *env, jdoubleArray a, double x, double y, double z)
{
    jdouble v[3] = {x, y, z};
    (*env)->SetDoubleArrayRegion(env, a, 0, 3, v);
}

JNIEXPORT jint JNICALL FN(getSwingHandData)(JNIEnv *env, jobject self, jint i, jdoubleArray hand,
        jdoubleArray phoneImu, jdoubleArray watchImu)
{
    pthread_mutex_lock(&lock);
    int p = peakIdx < lastN ? peakIdx : 0;
    double k = M_PI / 180.0 * ARM_M, mean[3] = {0, 0, 0};
    for (int j = 0; j < lastN; j++) for (int c = 0; c < 3; c++) mean[c] += phone[j][c] / lastN;
    put3(env, hand, frames[p][3] * k, frames[p][4] * k, frames[p][5] * k);
    put3(env, phoneImu, mean[0], mean[1], mean[2]);
    put3(env, watchImu, 0, 0, 0);  /* no watch */
    int ok = haveSwing && i == 0;
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jint JNICALL FN(getSwingClubData)(JNIEnv *env, jobject self, jint i, jdoubleArray club,
        jdoubleArray geo, jdoubleArray originTemp)
{
    pthread_mutex_lock(&lock);
    int p = peakIdx < lastN ? peakIdx : 0;
    double k = M_PI / 180.0 * (clubLength + ARM_M);
    put3(env, club, frames[p][3] * k, frames[p][4] * k, frames[p][5] * k);
    put3(env, geo, 0, 0, 0);  /* no location */
    put3(env, originTemp, frames[p][0], frames[p][1], frames[p][2]);
    int ok = haveSwing && i == 0;
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jint JNICALL FN(getSwingOtherOriginData)(JNIEnv *env, jobject self, jint i,
        jdoubleArray other, jdoubleArray swingOther, jdoubleArray timeTempo, jdoubleArray impact)
{
    pthread_mutex_lock(&lock);
    int p = peakIdx < lastN ? peakIdx : 0;
    jdouble o6[6] = {meta[6], meta[14], meta[7], meta[19], meta[8], meta[13]};
    jdouble t6[6] = {meta[0], meta[1], meta[2], meta[4], meta[5],
                     meta[4] > 0 ? (meta[0] + meta[1]) / meta[4] : 0};
    put3(env, other, peak, lastN, top);
    (*env)->SetDoubleArrayRegion(env, swingOther, 0, 6, o6);
    (*env)->SetDoubleArrayRegion(env, timeTempo, 0, 6, t6);
    (*env)->SetDoubleArrayRegion(env, impact, 0, 9, frames[p]);
    int ok = haveSwing && i == 0;
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jint JNICALL FN(setStartCalibration)(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&lock);
    calibrating = 1;
    calCount = 0;
    calMaxGyro = 0;
    swingState = 0;
    pthread_mutex_unlock(&lock);
    return 1;
}

JNIEXPORT jint JNICALL FN(setCancelCalibration)(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&lock);
    calibrating = 0;
    pthread_mutex_unlock(&lock);
    return 1;
}

/* The sensor's stored calibration: the gyro rest rates (deg/s) are taken off every gyro value. */
JNIEXPORT jint JNICALL FN(setCalibrationParameter)(JNIEnv *env, jobject self, jintArray restValues,
        jdoubleArray angles, jdoubleArray magScales, jdoubleArray gravity, jdoubleArray gyroRates)
{
    pthread_mutex_lock(&lock);
    (*env)->GetDoubleArrayRegion(env, gyroRates, 0, 3, gyroBias);
    pthread_mutex_unlock(&lock);
    return 1;
}
