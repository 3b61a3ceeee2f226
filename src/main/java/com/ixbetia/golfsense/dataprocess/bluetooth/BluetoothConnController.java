/*
 * Manages a Bluetooth link to a wrist motion sensor, turns its byte stream into sensor frames and
 * feeds them to a native swing engine, then stores each recognised swing. The parse methods scan a
 * buffer of unsigned byte values whose fill level is bufferLength. Each one consumes whole frames
 * and shifts the unread tail to the front. Swing frames are queued in pendingPackets, and each
 * queued frame releases one permit of packetSignal. run() waits on that semaphore, pairs each
 * frame with phone motion readings and passes it to importMotionDataSwing, whose status codes
 * drive the calibration and swing broadcasts. A saved swing is scored against the user's goals and
 * written to the swings, origins, session and feed tables; start2 must run first because it
 * creates the listener, adapter and worker thread the rest relies on.
 */
package com.ixbetia.golfsense.dataprocess.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.widget.Toast;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.DataStructs;
import com.ixbetia.golfsense.data.models.GoalsData;
import com.ixbetia.golfsense.data.models.ScoreData;
import com.ixbetia.golfsense.data.models.SessionClubGroup;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGOriginsBean;
import com.ixbetia.golfsense.data.models.ZGSessionBean;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.util.SoundPlayer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Semaphore;

public class BluetoothConnController
  implements Runnable
{
  /**
   * Subtracted from the current time, in timeDivisor ticks, when parseSwingPacket re-anchors
   * timeBase.
   */
  public static short timeOffset = 5;
  /**
   * Number of swing frames between two re-anchors of timeBase to the wall clock; cycleIndex wraps
   * at this value.
   */
  public static short packetCycle = 83;
  public static short packetCycleDouble = (short) (2*packetCycle);
  /**
   * parseSwingPacket divides milliseconds by this, so one time unit is 12 ms and timestamps
   * advance by one per sequence step.
   */
  public static byte timeDivisor = 12;
  public static double piValue = 3.1415926D;
  public static boolean handlingFlag = false;
  /**
   * Gate for writeBytes: while false, commands are recorded in lastCommand but no bytes go out.
   * connectGolfsense clears it when no paired device is found.
   */
  public static boolean sendEnabled = false;
  BluetoothConnection connection = null;
  BluetoothDevice remoteDevice = null;
  BluetoothAdapter bluetoothAdapter = null;
  public static boolean deviceFound = false;
  /**
   * Set when connectGolfsense starts a connection so that a second call returns -1 instead of
   * connecting again; within this class only the no-device path sets it back to false.
   */
  public static boolean golfsenseConnecting = false;
  public static int swingStatus = 0;
  public static int swingCount = 0;
  public static byte calibrationMode = 0;
  public static byte pendingState = 0;
  /**
   * Last reading decoded by parseRotationPacket, held between 0.05 and 100, or 0 after an
   * out-of-range reading; getCurrentValue truncates it to int.
   */
  public static double currentValue = 0.0D;
  byte state = 0;
  String address = null;
  /**
   * Six-byte MAC addresses of the devices connectGolfsense chose; it empties the list at the start
   * of each scan.
   */
  public ArrayList<byte[]> addresses = new ArrayList();
  /**
   * Code of the most recent sendCommand call, stored even when nothing was written.
   */
  public int lastCommand = 2;
  public byte deviceIndex = 0;
  static byte connState = 0;
  static boolean readyFlag = false;
  /**
   * Club and mode settings for the native engine, rebuilt by loadUserAndClub before every frame:
   * [0] is 2, [1] shaft class, [2] derived shaft index 0..4, [3] handedness, [4] impact-detect
   * flag, [5] 0.
   */
  int[] motionParams = new int[6];
  /**
   * Body and club measurements for the engine: club length and user height divided by 100, grip
   * posture and position; [1] is 1.0 and [5], [6] are 0.
   */
  double[] userParams = new double[7];
  int[] swingResults = new int[3];
  double[] unfilteredMotion = new double[9];
  double[] filteredMotion = new double[9];
  short[] rawMotion = new short[9];
  float[] gyroValues = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
  float[] fusionValues = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
  MotionFrame currentFrame = null;
  /**
   * Queue of swing frames shared by the parsing thread (producer) and run() (consumer); every
   * access is synchronized on the list itself.
   */
  public ArrayList<RawPacket> pendingPackets = new ArrayList();
  public short[] scratchBuffer = new short[0];
  /**
   * Receive buffer of unsigned byte values (0..255), the form produced by toUnsignedShorts.
   */
  public short[] rxBuffer = new short[16384];
  public int bufferStart = 0;
  /**
   * Number of valid values at the front of the buffer passed to the parse methods; each parser
   * shrinks it by what it consumes or skips.
   */
  public int bufferLength = 0;
  public SensorData sensorData = new SensorData();
  double[] gravity = { 0.0D, 0.0D, 9.8D };
  double[] gyroRates = { 0.0D, 0.0D, 0.0D };
  double[] angles = { 0.0D, 0.0D, 0.0D };
  double[] magScales = { 1.0D, 1.0D, 1.0D };
  /**
   * Rest and reference values from the last accepted calibration packet; slots 3..5 hold the
   * reference values, which parseSensorPacket only accepts when they equal 2048.
   */
  int[] restValues = { 0, 0, 0, 2048, 2048, 2048 };
  public String sensorId;
  int deviceType = 1;
  public boolean buttonPressed = false;
  /**
   * Last calibration status from the engine. It starts at 5, so a success status (5 or 14) is
   * broadcast only after another status (2, 3 or 4) has been seen first.
   */
  int calibrationStatus = 5;
  double[] vectorA = new double[3];
  double[] vectorB = new double[3];
  double[] matrixValues = new double[3 * 4];
  static boolean calibrationAvailable = false;
  static boolean calibrationActive = false;
  /**
   * Copy of motionParams[4]; in mode 1 a swing is saved only after status 13 has set swingStarted.
   */
  int sessionMode = 0;
  /**
   * Set by engine status 13 in mode 1 and cleared by status 10; checked before a finished swing is
   * saved.
   */
  boolean swingStarted = false;
  public boolean calibrating = false;
  /**
   * During calibration, false until the sensor button is pressed; frames are only queued for the
   * engine once it is true.
   */
  public boolean calibrationRecording = false;
  public static byte swingPhase = -1;
  /**
   * Button flag from the previous swing frame, used by checkFlagTransition to detect a 0 to 1
   * edge; static, so it is shared by every instance.
   */
  public static byte prevSensorFlag = 0;
  double[] prevParams = new double[7];
  double[] prevGyro = new double[6];
  /**
   * Sequence byte (0..255) of the previous swing frame; -1 means no frame since the last reset, so
   * the next frame is not reported as a loss.
   */
  static short lastSeq = -1;
  static short currentSeq = -1;
  static long packetCount = 0L;
  static long currentTimeMs = 0L;
  /**
   * Running timestamp in timeDivisor ticks; each parsed frame moves it to that frame's
   * adjustedTime.
   */
  static long timeBase = 0L;
  /**
   * Frames parsed since the last re-anchor; when it reaches packetCycle at the start of a parse
   * call, timeBase is re-read from the clock.
   */
  static short cycleIndex = 0;
  static long adjustedTime = 0L;
  static boolean released = false;
  ConnectionListener listener;
  /**
   * Phone accelerometer and gyroscope recorder registered in start2 and queried by toMotionFrame
   * for each frame's timestamp.
   */
  static PhoneSensorRecorder sensorListener;
  /**
   * Fallback user and club, used whenever the current user or club is not set in GlobalVar.
   */
  private ZGUsersBean defaultUser;
  private ZGClubsBean defaultClub;
  Context context;
  private ActionReceiver receiver;
  FileWriter debugLog;
  /**
   * Counts queued frames: parseSwingPacket releases one permit per frame added, and run() acquires
   * one before taking a frame.
   */
  final Semaphore packetSignal = new Semaphore(0);

  /**
   * Fills the metadata, two animation-range triples and four flag values for the swing the engine
   * just finished; processMotionData reads the arrays after the call.
   */
  public native int getMetaData(double[] metaData, int[] firstHalfAnimationData, int[] secondHalfAnimationData, int[] flags);

  public native int getSwingHandData(int swingIndex, double[] handPerformance, double[] phoneTabletIMU, double[] watchIMU);

  public native int getSwingOtherOriginData(int swingIndex, double[] otherOrigin, double[] swingOtherData, double[] originTimeTempo, double[] impactPoint);

  public native int getSwingClubData(int swingIndex, double[] swingClubPerformance, double[] geoLatLon, double[] originTemp);

  /**
   * Feeds one frame to the engine together with motionParams, userParams and deviceType; the
   * returned status code selects the branch taken in processMotionData.
   */
  public native int importMotionDataSwing(int[] motionParams, double[] userParams, short[] rawMotion, float[] fusionValues, double[] unfilteredMotion, double[] filteredMotion, int deviceType);

  /**
   * Called on status 12; the return value becomes swingStatus and swingResults[0] the number of
   * swing records read back with the getSwing* methods.
   */
  public native int motionSwingProcess(int[] swingResults);

  public native int setStartCalibration();

  public native int setCancelCalibration();

  /**
   * Takes the five arrays that parseSensorPacket fills from an accepted calibration packet, in the
   * same order.
   */
  public native int setCalibrationParameter(int[] restValues, double[] angles, double[] magScales, double[] gravity, double[] gyroRates);

  static
  {
    // Loads the native library behind the native methods when the class is initialised; if it is
    // missing, class initialisation fails with UnsatisfiedLinkError.
    System.loadLibrary("golfsenseEngine");
  }

  /**
   * Resolves the fallback user and the first club from getPgaClubs up front, so later frames can
   * be processed without a selected user or club.
   */
  public BluetoothConnController(Context context) {
    this.context = context;

    this.defaultUser = DatabaseManager.getInstance().getPgaUser();
    this.defaultClub = ((ZGClubsBean)DatabaseManager.getInstance().getPgaClubs().get(0));
    try
    {
      // On IOException the trace is printed and debugLog stays null.
      this.debugLog = new FileWriter(AppConfig.directory + File.separator + "debugLogUtil.txt");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Registers the receiver, looks up the Bluetooth adapter and phone motion sensors, then starts
   * the worker thread that runs run(). It must precede onStart and connectToDevice, which need
   * listener and bluetoothAdapter.
   */
  public void start2() {
    Logger.logDebug("BluetoothConnController", "BluetoothConnController[onCreate]");

    this.listener = new ConnectionListener(this);
    this.receiver = new ActionReceiver(this);

    // One registration per action, all routed to the same ActionReceiver, covering app requests,
    // adapter state, ACL link changes and app resume.
    this.context.registerReceiver(this.receiver, new IntentFilter("SEND_MSG_FROM_BT_ACTION"));
    this.context.registerReceiver(this.receiver, new IntentFilter("CONNECT_REQUEST_ACTION"));
    this.context.registerReceiver(this.receiver, new IntentFilter("DISCONNECT_REQUEST_ACTION"));
    this.context.registerReceiver(this.receiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
    this.context.registerReceiver(this.receiver, new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED"));
    this.context.registerReceiver(this.receiver, new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED"));
    this.context.registerReceiver(this.receiver, new IntentFilter("APP_RESUME"));

    this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // Without an adapter the method returns before the sensors are registered and before the
    // worker thread starts, so no frames are ever processed.
    if (this.bluetoothAdapter == null)
    {
      if (GlobalVar.getInstance().isTipsPro()) {
        Toast.makeText(this.context, "Bluetooth is not available", Toast.LENGTH_LONG).show();
      }
      return;
    }

    SensorManager sm = (SensorManager)AppContext.getInstance().getSystemService("sensor");
    // Types 1 and 4 are the Android accelerometer and gyroscope sensor types, both sampled at game
    // rate.
    Sensor Accelerometer_nSensor = sm.getDefaultSensor(1);
    Sensor gyro_Sensor = sm.getDefaultSensor(4);
    sensorListener = PhoneSensorRecorder.getInstance();
    sm.registerListener(sensorListener, Accelerometer_nSensor, SensorManager.SENSOR_DELAY_GAME);
    sm.registerListener(sensorListener, gyro_Sensor, SensorManager.SENSOR_DELAY_GAME);
    // The hip-rotation flag is set only when both sensors exist; processMotionData later stores
    // the hip-rotation metadata only if this flag is on.
    if ((Accelerometer_nSensor != null) && (gyro_Sensor != null)) {
      GlobalVar.getInstance().setHipRotation(true);
      Logger.logInfo("SensorDebug", "sensors exist, hip rotation open");
    }
    else {
      Logger.logInfo("SensorDebug", "accelerometer exist?" + (Accelerometer_nSensor == null) + "//" + "gyroscope exist?" + (gyro_Sensor == null));
    }

    // Starts the single consumer thread; each call would start another consumer on the same queue.
    new Thread(this).start();
  }

  /**
   * Creates and starts a connection only if there is none yet and the current user is set and does
   * not have id 1.
   */
  public void onStart(Intent intent, int startId)
  {
    Logger.logDebug("BluetoothConnController", "BluetoothConnController[onStart]" + startId);
    ZGUsersBean user = GlobalVar.getInstance().getCurrentUser();
    Logger.logInfo("BluetoothConnController", "onStart");
    if ((this.connection == null) && (user != null) && (user.get__id() != 1)) {
      this.connection = new BluetoothConnection(this.context, this.listener);
      this.connection.start();
    }
  }

  /**
   * Reuses an existing connection, or creates and starts a new one before connecting. Needs
   * bluetoothAdapter, which start2 sets.
   */
  private void connectToDevice(String address)
  {
    BluetoothDevice bluetoothDevice = this.bluetoothAdapter.getRemoteDevice(address);
    if (this.connection == null)
    {
      this.connection = new BluetoothConnection(this.context, this.listener);

      this.connection.start();
      this.connection.connect(bluetoothDevice);
    }
    else
    {
      this.connection.connect(bluetoothDevice);
    }
  }

  /**
   * Silently drops the message when no connection exists.
   */
  void sendMessage(String message)
  {
    if (this.connection != null)
      this.connection.send(message);
  }

  /**
   * Closes the sockets for the given address and drops the connection, so the next start or
   * connect builds a new one.
   */
  private void terminateConnection(String address) {
    Logger.logDebug("BluetoothConnController", "terminatedSocketsFromAddress!!!");
    if (this.connection != null) {
      this.connection.disconnect(address);
    }
    this.connection = null;
  }

  /**
   * Clears the released flag and makes sure a started connection exists; it returns true in every
   * case.
   */
  public boolean startBthConnection() {
    Logger.logDebug("BluetoothConnController", "bth_api_start_bth_connection");
    released = false;
    if (this.connection == null) {
      this.connection = new BluetoothConnection(this.context, this.listener);
      this.connection.start();
    }
    return true;
  }

  /**
   * Resets the swing timeline and sequence tracking before closing the link, so frames after a
   * reconnect start a new time base and the first one is not reported as lost.
   */
  public boolean releaseBthConnection() {
    Logger.logDebug("BluetoothConnController", "bth_api_release_bth_connection");

    timeBase = 0L;
    lastSeq = -1;
    currentSeq = -1;
    released = true;

    terminateConnection(this.address);
    this.address = null;

    return true;
  }

  /**
   * Returns false unless calibrationAvailable is true and calibrationActive is false. Otherwise it
   * empties the queue, waits 500 ms on the calling thread, sends command 1 and restarts the frame
   * timing.
   */
  public boolean startCalibration() {
    boolean ret = true;

    if (calibrationAvailable) {
      if (!calibrationActive) {
        clearPendingPackets();
        try {
          Thread.sleep(500L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        sendCommand(1);
        calibrationActive = true;
        // A zero cycleIndex makes the next parseSwingPacket call re-read the clock into timeBase.
        cycleIndex = 0;
        timeBase = 0L;
      } else {
        ret = false;
      }
    }
    else {
      ret = false;
    }
    return ret;
  }

  /**
   * Does nothing and returns false when calibration is not active; otherwise it sends command 2,
   * empties the queue and resets all timing, sequence and count state.
   */
  public boolean stopCalibration() {
    boolean ret = false;
    if (calibrationActive) {
      sendCommand(2);
      clearPendingPackets();
      calibrationActive = false;
      cycleIndex = 0;
      timeBase = 0L;
      lastSeq = -1;
      currentSeq = -1;
      packetCount = 0L;
      ret = true;
    }
    return ret;
  }

  /**
   * Stops calibration if active, waits 500 ms, discards buffered input so no old bytes mix with
   * the new stream, then sends command 3.
   */
  public void restartConnection() {
    stopCalibration();
    try {
      Thread.sleep(500L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    resetBuffer();

    sendCommand(3);
  }

  public int getCurrentValue() {
    return (int)currentValue;
  }

  /**
   * Unlike startCalibration, there are no preconditions: it sends command 2, empties the queue,
   * pauses 500 ms, then re-arms calibration and the timing state before sending command 1 and
   * starting the native calibration.
   */
  public void startManualCalibration() {
    calibrationActive = false;
    sendCommand(2);
    clearPendingPackets();

    try {
      Thread.sleep(500L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // The flags are set before command 1 is sent, so frames arriving after the command are handled
    // in calibration mode, where they are dropped until the button is pressed.
    calibrationActive = true;
    this.calibrationRecording = false;
    this.calibrating = true;
    this.buttonPressed = false;

    lastSeq = -1;
    currentSeq = -1;
    packetCount = 0L;
    cycleIndex = 0;
    timeBase = 0L;

    sendCommand(1);
    Logger.logInfo("calidebug", "bth_api_start_manual_cali setStartCalibration");
    setStartCalibration();

    Logger.logInfo("calidebug", "bth_api_start_manual_cali end");
  }

  /**
   * Clears the local calibration flags and cancels in the engine; it sends no command and leaves
   * calibrationActive unchanged.
   */
  public void cancelCalibration() {
    this.buttonPressed = false;
    this.calibrationRecording = false;
    this.calibrating = false;
    setCancelCalibration();
  }

  /**
   * Sends command 2, waits 800 ms, discards whatever arrived meanwhile, then sends command 4.
   */
  final void reconnectMode4() {
    sendCommand(2);

    try {
      Thread.sleep(800L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Reset after the pause, so bytes received during the 800 ms are dropped rather than parsed.
    resetBuffer();

    sendCommand(4);
  }

  /**
   * Same sequence as reconnectMode4, ending with command 3.
   */
  final void reconnectMode3() {
    sendCommand(2);
    try {
      Thread.sleep(800L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    resetBuffer();

    sendCommand(3);
  }

  /**
   * Writes only when sending is enabled and there is at least one byte; it assumes connection is
   * set whenever sendEnabled is true.
   */
  private void writeBytes(byte[] contents)
  {
    if ((sendEnabled) && (contents.length > 0))
      this.connection.write(contents);
  }

  /**
   * Maps a command code to a fixed hex string and writes its bytes; codes other than 1 to 5 write
   * nothing.
   */
  private void sendCommand(int command)
  {
    this.lastCommand = command;
    switch (command)
    {
    case 1:
      writeBytes(hexToBytes("0201"));
      break;
    case 2:
      writeBytes(hexToBytes("0202"));
      break;
    case 3:
      writeBytes(hexToBytes("0203"));
      break;
    case 4:
      writeBytes(hexToBytes("04d40057"));
      break;
    case 5:
      writeBytes(hexToBytes("020a"));
    }
  }

  // Parses the first six octets of a "XX:XX:XX:XX:XX:XX" address.
  private byte[] hexToMacBytes(String hex) {
    // Each character becomes its hex digit value 0..15; the colons are not hex digits and keep
    // their character codes, but those positions are never read. Strings shorter than 17
    // characters throw ArrayIndexOutOfBoundsException.
    char[] hexArray = hex.toCharArray();
    byte[] tempByte = new byte[hexArray.length];
    for (int i = 0; i < hexArray.length; i++) {
      int tmp = hexArray[i];
      if ((tmp >= 48) && (tmp <= 57)) {
        tmp -= 48;
      } else if ((tmp >= 65) && (tmp <= 70)) {
        tmp -= 55;
      } else if ((tmp >= 97) && (tmp <= 102)) {
        tmp -= 87;
      }
      tempByte[i] = ((byte)tmp);
    }
    byte[] result = new byte[6];
    for (int i = 0; i < 6; i++) {
      // Octet i uses the digits at 3i and 3i+1, skipping the colons. For example "8C" gives 8 << 4
      // plus 12, which is 140, stored as byte -116, the first octet that connectGolfsense compares
      // against.
      result[i] = ((byte)(tempByte[(i * 3)] << 4));
      result[i] += tempByte[(i * 3 + 1)];
    }
    return result;
  }

  /**
   * Converts a string of hex digit pairs to bytes, for example "0a1F" to {0x0A, 0x1F}; upper and
   * lower case are both accepted.
   */
  private byte[] hexToBytes(String hex) {
    char[] hexArray = hex.toCharArray();
    byte[] tempByte = new byte[hexArray.length];
    for (int i = 0; i < hexArray.length; i++) {
      int tmp = hexArray[i];
      if ((tmp >= 48) && (tmp <= 57)) {
        tmp -= 48;
      } else if ((tmp >= 65) && (tmp <= 70)) {
        tmp -= 55;
      } else if ((tmp >= 97) && (tmp <= 102)) {
        tmp -= 87;
      }
      tempByte[i] = ((byte)tmp);
    }
    // The length is halved, so an odd trailing digit is dropped. The byte addition keeps the
    // correct bits: 0xF0 is -16, and adding 15 gives -1, which is 0xFF.
    byte[] result = new byte[tempByte.length >> 1];
    for (int i = 0; i < result.length; i++) {
      result[i] = ((byte)(tempByte[(i * 2)] << 4));
      result[i] += tempByte[(i * 2 + 1)];
    }
    return result;
  }

  /**
   * Scans for a four-value frame headed by 170 and 3. It returns 0 with fewer than 4 values, 1
   * after consuming a valid reading, -1 if only out-of-range readings were found, and 2 if no
   * header was found.
   */
  byte parseRotationPacket(short[] buffer) {
    byte ret = 0;
    if (this.bufferLength >= 4) {
      int dataLength = this.bufferLength;
      int startIndex = 0;
      ret = 2;
      for (; startIndex <= dataLength - 4; startIndex++) {
        if ((buffer[startIndex] != 170) || (buffer[(startIndex + 1)] != 3))
          continue;
        short data = 0;
        // The two bytes after the header form a big-endian value.
        data = (short)(data | buffer[(startIndex + 2)] << 8);
        data = (short)(data | buffer[(startIndex + 3)]);
        // Example: a value of 410 gives (410 - 340) / 0.7 = 100, and 375 gives 50; the result is
        // truncated to a whole number before the range checks.
        currentValue = (int) ((data - 340) / 0.7);
        if ((currentValue > 150.0D) || (currentValue < -50.0D)) {
          currentValue = 0.0D;
          ret = -1;
        }
        else {
          // Readings within -50..150 are clamped to 0.05..100; the lower bound is the
          // float-rounded value of 0.05.
          if (currentValue > 100.0D) {
            currentValue = 100.0D;
          } else if (currentValue < 0.05D) {
            currentValue = 0.05000000074505806D;
          }
          ret = 1;

          // Drops everything up to and including the consumed frame and moves the rest to the
          // front.
          this.bufferLength = (dataLength - startIndex - 4);
          if (this.bufferLength > 0) {
            System.arraycopy(buffer, startIndex + 4, buffer, 0, this.bufferLength);
          }
          return ret;
        }
      }

      // The loop stops at dataLength - 3, so the last three values are kept and a header split
      // across two reads is still found next time.
      this.bufferLength = (dataLength - startIndex);
      if (this.bufferLength > 0) {
        System.arraycopy(buffer, startIndex, buffer, 0, this.bufferLength);
      }
    }
    return ret;
  }

  /**
   * Scans for an 89-value calibration frame headed by 170 and 212 and decodes it into sensorData.
   * It returns 0 with fewer than 89 values, 1 for an accepted frame, -1 if only rejected frames
   * were found, and 2 if no header was found.
   */
  byte parseSensorPacket(short[] buffer)
  {
    byte ret = 0;
    if (this.bufferLength >= 89) {
      int dataLength = this.bufferLength;
      int startIndex = 0;
      ret = 2;
      while (startIndex <= dataLength - 89) {
        if ((buffer[startIndex] != 170) || (buffer[(startIndex + 1)] != 212)) {
          startIndex++;
          continue;
        }
        // The six id values are joined as decimal numbers with no separators.
        this.sensorId = ""+ buffer[(startIndex + 2)] + buffer[(startIndex + 3)] + buffer[(startIndex + 4)] + buffer[(startIndex + 5)]+buffer[(startIndex + 6)]+buffer[(startIndex + 7)];

        // 16-bit big-endian values, values from 32768 up are negative
        sensorData.refX = buffer[(startIndex + 8)];
        sensorData.refX = (sensorData.refX << 8);
        sensorData.refX += buffer[(startIndex + 9)];
        if (sensorData.refX >= 32768) {
          sensorData.refX -= 65536;
        }

        sensorData.refY = buffer[(startIndex + 10)];
        sensorData.refY = (sensorData.refY << 8);
        sensorData.refY += buffer[(startIndex + 11)];
        if (sensorData.refY >= 32768) {
          sensorData.refY -= 65536;
        }

        sensorData.refZ = buffer[(startIndex + 12)];
        sensorData.refZ = (sensorData.refZ << 8);
        sensorData.refZ += buffer[(startIndex + 13)];
        if (sensorData.refZ >= 32768) {
          sensorData.refZ -= 65536;
        }

        sensorData.restX = buffer[(startIndex + 14)];
        sensorData.restX = (sensorData.restX << 8);
        sensorData.restX += buffer[(startIndex + 15)];
        if (sensorData.restX >= 32768) {
          sensorData.restX -= 65536;
        }

        sensorData.restY = buffer[(startIndex + 16)];
        sensorData.restY = (sensorData.restY << 8);
        sensorData.restY += buffer[(startIndex + 17)];
        if (sensorData.restY >= 32768) {
          sensorData.restY -= 65536;
        }

        sensorData.restZ = buffer[(startIndex + 18)];
        sensorData.restZ = (sensorData.restZ << 8);
        sensorData.restZ += buffer[(startIndex + 19)];
        if (sensorData.restZ >= 32768) {
          sensorData.restZ -= 65536;
        }

        // The whole buffer is copied to bytes so the six doubles at offsets 20..67 can be read
        // little-endian.
        byte[] bb = toByteArray(buffer);

        sensorData.scaleX = readDouble(bb, startIndex + 20);
        sensorData.angleX = readDouble(bb, startIndex + 28);
        sensorData.scaleY = readDouble(bb, startIndex + 36);
        sensorData.angleY = readDouble(bb, startIndex + 44);
        sensorData.scaleZ = readDouble(bb, startIndex + 52);
        sensorData.angleZ = readDouble(bb, startIndex + 60);
        // Value 8 at offset 76 selects deviceType 2, which importMotionDataSwing receives; any
        // other value gives 1.
        if (buffer[(startIndex + 76)] == 8)
          deviceType = 2;
        else {
          deviceType = 1;
        }

        // The short cast makes the big-endian pair signed, the same result as the explicit 65536
        // subtraction above; each value is then scaled.
        short raw = (short)(buffer[(startIndex + 77)] << 8 | buffer[(startIndex + 78)]);
        sensorData.gyroX = raw;
        sensorData.gyroX *= 0.06957D;
        raw = (short)(buffer[(startIndex + 79)] << 8 | buffer[(startIndex + 80)]);
        sensorData.gyroY = raw;
        sensorData.gyroY *= 0.06957D;
        raw = (short)(buffer[(startIndex + 81)] << 8 | buffer[(startIndex + 82)]);
        sensorData.gyroZ = raw;
        sensorData.gyroZ *= 0.06957D;

        // Example: a raw 512 times 0.019140625 gives 9.8, the same as the default gravity[2].
        raw = (short)(buffer[(startIndex + 83)] << 8 | buffer[(startIndex + 84)]);
        sensorData.gravityX = raw;
        sensorData.gravityX *= 0.019140625D;
        raw = (short)(buffer[(startIndex + 85)] << 8 | buffer[(startIndex + 86)]);
        sensorData.gravityY = raw;
        sensorData.gravityY *= 0.019140625D;
        raw = (short)(buffer[(startIndex + 87)] << 8 | buffer[(startIndex + 88)]);
        sensorData.gravityZ = raw;
        sensorData.gravityZ *= 0.019140625D;

        double moffsetmulti = Math.abs(sensorData.scaleX - 1.0D);
        double moffsetmulti1 = Math.abs(sensorData.scaleY - 1.0D);
        double moffsetmulti2 = Math.abs(sensorData.scaleZ - 1.0D);
        Logger.logInfo("parsecalidebug", "moffset multi = " + sensorData.scaleX + "," + sensorData.scaleY + "," + sensorData.scaleZ);
        // A frame is rejected unless all three reference values are 2048 and every scale is within
        // 0.2 of 1.0; on rejection the scan moves on by one value, though sensorId and sensorData
        // keep the rejected values.
        if ((sensorData.refX != 2048) || (sensorData.refY != 2048) || (sensorData.refZ != 2048)
            || (moffsetmulti > 0.2D) || (moffsetmulti1 > 0.2D) || (moffsetmulti2 > 0.2D)) {
          ret = -1;
          startIndex++;
          continue;
        }
        // The accepted values are copied into the five arrays later passed to
        // setCalibrationParameter.
        this.restValues[0] = sensorData.restX;
        this.restValues[1] = sensorData.restY;
        this.restValues[2] = sensorData.restZ;
        this.restValues[3] = sensorData.refX;
        this.restValues[4] = sensorData.refY;
        this.restValues[5] = sensorData.refZ;

        this.angles[0] = sensorData.angleX;
        this.angles[1] = sensorData.angleY;
        this.angles[2] = sensorData.angleZ;

        this.magScales[0] = sensorData.scaleX;
        this.magScales[1] = sensorData.scaleY;
        this.magScales[2] = sensorData.scaleZ;

        this.gravity[0] = sensorData.gravityX;
        this.gravity[1] = sensorData.gravityY;
        this.gravity[2] = sensorData.gravityZ;

        this.gyroRates[0] = sensorData.gyroX;
        this.gyroRates[1] = sensorData.gyroY;
        this.gyroRates[2] = sensorData.gyroZ;

        ret = 1;

        // Consumes the 89-value frame and keeps the rest of the buffer.
        this.bufferLength = (dataLength - startIndex - 89);
        if (this.bufferLength > 0) {
          System.arraycopy(buffer, startIndex + 89, buffer, 0, this.bufferLength);
        }

        return ret;
      }
      // Without a match the scan ends at dataLength - 88, so up to 88 trailing values are kept for
      // a frame that may complete on the next read.
      this.bufferLength = (dataLength - startIndex);
      if (this.bufferLength > 0) {
        System.arraycopy(buffer, startIndex, buffer, 0, this.bufferLength);
      }
    }
    return ret;
  }

  /**
   * Extracts 22-value swing frames headed by 170 and 1, timestamps each, and queues it for run()
   * unless calibration is waiting for a button press. It returns 1 whenever at least 24 values
   * were present, even if no frame matched.
   */
  byte parseSwingPacket(short[] buffer) {
    byte ret = 0;
    if (this.bufferLength >= 24) {
      int dataLength = this.bufferLength;
      int startIndex = 0;
      short offset = 0;
      boolean firstProcess = true;
      // The wrap check happens only at the start of a call, so cycleIndex can pass packetCycle
      // within one call before it resets.
      if (cycleIndex >= packetCycle) {
        cycleIndex = 0;
      }
      // Re-anchors the time base to the clock, for example 12000 ms gives 1000 ticks and timeBase
      // 995.
      if (cycleIndex == 0) {
        currentTimeMs = System.nanoTime() / 1000000L;
        currentTimeMs /= timeDivisor;
        if (timeBase != 0L) {
          timeBase = (currentTimeMs - timeOffset);
        } else {
          timeBase = (currentTimeMs - timeOffset);
        }
      }
      short parsedCount = 0;
      // a frame is 22 values and must be followed by the header of the next one
      while (startIndex <= dataLength - 24) {
        if ((buffer[startIndex] != 170) || (buffer[(startIndex + 1)] != 1) || (buffer[(startIndex + 22)] != 170) || (buffer[(startIndex + 22 + 1)] != 1))
        {
          startIndex++;
        }
        else
        {
          parsedCount = (short)(parsedCount + 1);
          short[] data = new short[22];
          System.arraycopy(buffer, startIndex, data, 0, 22);

          currentSeq = data[2];

          if (firstProcess) {
            // Whole frames from the first match to the end of the buffer, used to back-date that
            // first frame by the number of frames still queued behind it.
            offset = (short)((dataLength - startIndex) / 22);
          }

          // Example: with timeBase 995 and offset 5 the anchored frame gets 991; later frames add
          // the sequence step.
          if ((cycleIndex == 0) && (firstProcess))
            adjustedTime = (timeBase - offset + 1);
          else if (currentSeq < lastSeq) {
            // The sequence is one byte, so a step over the wrap is corrected: lastSeq 254 and
            // currentSeq 1 give 1 + 256 - 254 = 3.
            adjustedTime = timeBase + (currentSeq + 256 - lastSeq);
          }
          else adjustedTime = (timeBase + (currentSeq - lastSeq));

          timeBase = adjustedTime;

          // A step of 1, or -255 when 255 wraps to 0, is normal; any other step after the first
          // frame is logged as loss.
          if ((lastSeq != -1) && (currentSeq - lastSeq != 1) && (currentSeq - lastSeq != -255)) {
            Logger.logDebug("BluetoothConnController", "!!!!!!!!!LOSS DATA  " + (currentSeq - lastSeq));
          }

          lastSeq = currentSeq;
          if (firstProcess) {
            firstProcess = false;
          }
          cycleIndex = (short)(cycleIndex + 1);

          packetCount += 1L;
          // True only on the frame where the button flag rises, so a held button is seen once.
          this.buttonPressed = checkFlagTransition(data);
          if (this.calibrating == true) {
            // In calibration, frames are dropped until the first press. The press broadcasts the
            // calibration start but the pressing frame itself is not queued; frames after it are.
            if (!this.calibrationRecording) {
              if (this.buttonPressed) {
                this.calibrationRecording = true;

                Intent intent = new Intent();
                intent.setAction("action_bluetooth_calibration_start");
                this.context.sendBroadcast(intent);
              }
            }
            else {
              // Each frame is added under the list lock, then one permit is released so run()
              // wakes for it.
              RawPacket packet = new RawPacket(data, adjustedTime);
              synchronized (this.pendingPackets) {
                this.pendingPackets.add(packet);
              }
              this.packetSignal.release();
            }
          }
          else
          {
            // Outside calibration a press toggles the favourite flag of the swing being viewed
            // (the history swing while recording is active, otherwise the current one) and
            // broadcasts the press if that swing exists.
            if (this.buttonPressed) {
              Logger.logInfo("BluetoothConnController", "toggle favorite");
              long swingId = 0L;
              if (GlobalVar.getInstance().isRecordingActive()) {
                swingId = GlobalVar.getInstance().getHistorySwingId();
              } else {
                swingId = GlobalVar.getInstance().getCurrentSwingId();
              }
              ZGSwingsBean bean = DatabaseManager.getInstance().querySwingOne("l_id = ? ", new String[] { Long.toString(swingId) }, null);
              if (bean != null) {
                if (bean.getIs_favorite() == 0) {
                  bean.setIs_favorite(1);
                }
                else {
                  bean.setIs_favorite(0);
                }
                int row = DatabaseManager.getInstance().updateSwings(bean, "l_id = ? ", new String[] { Long.toString(bean.getL_id()) });
                Logger.logInfo("BluetoothConnController", "toggle favorite update rows=" + row);
                Intent intent = new Intent("action_golfsense_press_button");
                this.context.sendBroadcast(intent);
              }
            }
            // Outside calibration the frame is queued whether or not the button was pressed.
            RawPacket packet = new RawPacket(data, adjustedTime);
            synchronized (this.pendingPackets) {
              this.pendingPackets.add(packet);
            }
            this.packetSignal.release();
          }

          startIndex += 22;
        }
      }
      // Keeps the unparsed tail, which includes the last complete frame whose following header has
      // not arrived yet.
      this.bufferLength = (dataLength - startIndex);

      if (this.bufferLength > 0) {
        System.arraycopy(buffer, startIndex, buffer, 0, this.bufferLength);
      }

      // Logs when fewer frames were parsed than the buffer length suggested.
      if (parsedCount < offset - 1) {
        Logger.logDebug("BluetoothConnController", "!!!!!!!!!package parse wrong  " + (offset - parsedCount + 1));
      }
      ret = 1;
    }
    return ret;
  }

  // Reads a little-endian IEEE 754 double.
  private static double readDouble(byte[] data, int offset) {
    // Copies eight bytes and assembles them with the byte at offset as the least significant, for
    // example 00 00 00 00 00 00 F0 3F gives 1.0.
    byte[] readIn = new byte[8];
    int idx = 0;
    for (int i = offset; i < offset + 8; i++) {
      readIn[idx] = data[i];
      idx++;
    }
    long accum = 0L;
    idx = 0;
    // Masking with 0xFF stops sign extension of negative bytes from setting the high bits.
    for (int shiftBy = 0; shiftBy < 64; shiftBy += 8) {
      accum |= (long)(readIn[idx] & 0xFF) << shiftBy;
      idx++;
    }
    return Double.longBitsToDouble(accum);
  }

  /**
   * Maps signed bytes to 0..255, for example -86 becomes 170, the header value the parsers look
   * for.
   */
  static short[] toUnsignedShorts(byte[] b, int numRead) {
    short[] us = new short[numRead];
    for (int i = 0; i < numRead; i++) {
      us[i] = ((short)b[i]);
      if (us[i] < 0)
        us[i] = ((short)(us[i] + 256));
    }
    return us;
  }

  /**
   * Keeps the low 8 bits of each value, the reverse of toUnsignedShorts, over the whole array and
   * not only the filled part.
   */
  private static byte[] toByteArray(short[] b) {
    byte[] byteArray = new byte[b.length];
    for (int i = 0; i < byteArray.length; i++) {
      byteArray[i] = ((byte)b[i]);
    }
    return byteArray;
  }

  /**
   * Discards all buffered input by setting the fill level to zero; the contents are left in place
   * but are treated as empty.
   */
  final void resetBuffer() {
    this.bufferStart = 0;
    this.bufferLength = 0;
  }

  /**
   * Removes every queued frame under the lock. The semaphore permits stay, so run() can wake to an
   * empty list, which is why it checks for null.
   */
  private void clearPendingPackets() {
    synchronized (this.pendingPackets) {
      while (this.pendingPackets.size() > 0) {
        RawPacket packet = this.pendingPackets.get(0);
        this.pendingPackets.remove(packet);
      }
    }
  }

  // True only when the button flag changes from 0 to 1.
  private boolean checkFlagTransition(short[] data)
  {
    // The flag is the low byte of data[3], and any value other than 1 following 0, such as 2, is
    // not an edge.
    boolean ret = true;

    byte tmpFlag = (byte)data[3];
    if ((prevSensorFlag == 0) && (tmpFlag == 1)) {
      prevSensorFlag = tmpFlag;
    } else {
      prevSensorFlag = tmpFlag;
      ret = false;
    }

    return ret;
  }

  /**
   * Returns -1 if a connection is already in progress, 1 after connecting to the first bonded
   * device whose first three MAC octets match one of two prefixes, 2 if devices are bonded but
   * none match, and 0 with a no-device broadcast when nothing is bonded.
   */
  final byte connectGolfsense() {
    Logger.logFatal("[AppActiveConnectGolfsense] golfsense_connecting=" + golfsenseConnecting + "\n", AppConfig.directory + File.separator + "gsbluetooth.txt");
    byte ret = 2;
    if (!golfsenseConnecting) {
      this.deviceIndex = 0;
      deviceFound = false;
      // The scan always starts with an empty address list.
      while (this.addresses.size() > 0) {
        this.addresses.remove(0);
      }

      Set pairedDevices = this.bluetoothAdapter.getBondedDevices();

      if (pairedDevices.size() > 0) {
        for (Iterator i = pairedDevices.iterator(); i.hasNext(); ) {
          BluetoothDevice device = (BluetoothDevice) i.next();
          String address = device.getAddress();
          String name = device.getName();
          // The octets are compared as signed bytes, so 8C, DE and 52 appear as -116, -34 and 82.
          byte[] Address = hexToMacBytes(address);
          Logger.logInfo("BluetoothConnController", "[AppActiveConnectGolfsense] device address=" + address + ", device name = " + name);

          // sensor with MAC prefix 00:11:67
          if ((Address[0] == 0) && (Address[1] == 17) && (Address[2] == 103)) {
            this.addresses.add(Address);
            connectToDevice(address);
            Logger.logDebug("[connectTo] AppActiveConnectGolfsense " + Address + "\n", AppConfig.directory + File.separator + "gsbluetooth.txt");
            golfsenseConnecting = true;
            deviceFound = true;
            return 1;
          }
          // sensor with MAC prefix 8C:DE:52
          if ((Address[0] == -116) && (Address[1] == -34) && (Address[2] == 82)) {
            this.addresses.add(Address);
            connectToDevice(address);
            Logger.logFatal("[connectTo] AppActiveConnectGolfsense " + Address + "\n", AppConfig.directory + File.separator + "gsbluetooth.txt");
            golfsenseConnecting = true;
            deviceFound = true;
            return 1;
          }
        }
        // A bonded list with no matching device returns 2 without disabling sending or
        // broadcasting.
        return ret;
      }
      // Reached only when no device is bonded; sending is disabled and the UI is told no sensor
      // exists.
      if (!deviceFound) {
        sendEnabled = false;
        golfsenseConnecting = false;
        Intent intent = new Intent();
        intent.setAction("action_no_golfsense_device");
        this.context.sendBroadcast(intent);
      }
      return 0;
    }
    else {
      ret = -1;
    }
    return ret;
  }

  /**
   * Pairs a sensor frame with the phone's accelerometer, gyroscope and magnetometer readings for
   * the same timestamp; sensorListener must already be set by start2.
   */
  private MotionFrame toMotionFrame(RawPacket packet) {
    short[] rawData = packet.getData();
    float[] accelData = sensorListener.getAccelData(packet.timestamp);
    float[] gyroData = sensorListener.getGyroData(packet.timestamp);
    float[] magData = sensorListener.getMagData(packet.timestamp);

    return new MotionFrame(rawData, accelData, gyroData, magData, packet.timestamp);
  }

  /**
   * Rebuilds the engine parameters from the current user and club before every frame, so a change
   * of user or club applies to the next frame. If either one is missing, both fall back to the
   * defaults.
   */
  private void loadUserAndClub()
  {
    ZGUsersBean user = GlobalVar.getInstance().getCurrentUser();
    ZGClubsBean club = GlobalVar.getInstance().getCurrentClub();
    if ((user == null) || (club == null)) {
      user = this.defaultUser;
      club = this.defaultClub;
    }

    // Example: shaft classes 1 and 2 give index 3; shaft class 1 with shaft 4 gives 0 when both
    // club types are 0, and otherwise 5, which the clamp below lowers to 4.
    this.motionParams[0] = 2;
    this.motionParams[1] = club.getShaft1();
    if (this.motionParams[1] == 0) {
      this.motionParams[2] = club.getShaft2();
    }

    else if (this.motionParams[1] == 1) {
      if ((club.getType1() == 0) && (club.getType2() == 0) && (club.getShaft1() == 1))
      {
        if (club.getShaft2() == 4)
          this.motionParams[2] = 0;
        else
          this.motionParams[2] = (club.getShaft2() + 1);
      }
      else {
        this.motionParams[2] = (club.getShaft2() + 1);
      }

    }
    else
    {
      // Any shaft class other than 0 or 1 is replaced by class 0 with index 2.
      this.motionParams[1] = 0;
      this.motionParams[2] = 2;
    }

    // Keeps the index within 0..4.
    if (this.motionParams[2] > 4)
      this.motionParams[2] = 4;
    else if (this.motionParams[2] < 0) {
      this.motionParams[2] = 0;
    }

    this.motionParams[3] = user.getRight_handed();
    this.motionParams[4] = (GlobalVar.getInstance().isImpactDetect() ? 1 : 0);
    this.motionParams[5] = 0;
    // Mode 1 when impact detection is on; processMotionData then saves a swing only after status
    // 13.
    this.sessionMode = this.motionParams[4];

    this.userParams[0] = (club.getLength() / 100.0D);
    this.userParams[1] = 1.0D;
    this.userParams[2] = (user.getHeight() / 100.0D);
    this.userParams[3] = user.getGrip_posture();
    this.userParams[4] = user.getGrip_position();
    this.userParams[5] = 0.0D;
    this.userParams[6] = 0.0D;
  }

  /**
   * Single consumer loop: one permit, at most one frame. An interrupt is printed and the loop goes
   * on to check the queue anyway.
   */
  @Override
  public void run()
  {
    while (true)
    {
      try {
        this.packetSignal.acquire();
      } catch (InterruptedException e1) {
        e1.printStackTrace();
      }

      RawPacket packet = null;
      synchronized (this.pendingPackets) {
        if (this.pendingPackets.size() > 0) {
          packet = (RawPacket)this.pendingPackets.get(0);
          this.pendingPackets.remove(packet);
        }
      }
      // The queue can be empty when clearPendingPackets removed frames whose permits were already
      // released.
      if (packet == null)
        continue;
      // The frame's fusion values, raw data and sensor values are stored in fields, since
      // processMotionData reads its inputs from there.
      this.currentFrame = toMotionFrame(packet);
      this.fusionValues = this.currentFrame.getFusionValues();
      this.rawMotion = packet.getData();
      this.gyroValues = packet.getSensorValues();
      processMotionData();
    }
  }

  /**
   * Sends the current frame to the engine and reacts to its status: 2 to 5 and 14 track
   * calibration, 10 and 13 mark a swing start, and 12 asks the engine for the swing result, which
   * may be stored.
   */
  private void processMotionData()
  {
    loadUserAndClub();

    if (this.state == 0)
    {
      // The engine writes into unfilteredMotion and filteredMotion; only elements 6 to 8 of the
      // unfiltered result are logged here.
      int processStatus = importMotionDataSwing(this.motionParams, this.userParams, this.rawMotion, this.fusionValues, this.unfilteredMotion, this.filteredMotion, this.deviceType);

      if (((processStatus >= 2) && (processStatus <= 5)) || (processStatus == 14))
      {
        Logger.logDebug("BluetoothConnController", "proc_status=" + processStatus + "\n" + "unfilter_motiondata is " + this.unfilteredMotion[6] + " " + this.unfilteredMotion[7] + " " + this.unfilteredMotion[8]);
      }

      Intent intent = null;
      // Statuses 2 and 3 only record the state; no broadcast is sent.
      if (processStatus == 2) {
        if (this.calibrationStatus != 2)
        {
          this.calibrationStatus = 2;
        }

      }
      else if (processStatus == 3) {
        if (this.calibrationStatus != 3)
        {
          this.calibrationStatus = 3;
        }

      }
      else if (processStatus == 4) {
        // Failure is broadcast once per change of status and ends the local calibration mode.
        if (this.calibrationStatus != 4)
        {
          this.calibrationStatus = 4;
          intent = new Intent();
          intent.setAction("action_bluetooth_calibration_fail");
          this.context.sendBroadcast(intent);
          this.calibrating = false;
        }

      }
      else if ((processStatus == 5) || (processStatus == 14))
      {
        // Statuses 5 and 14 both count as success and are broadcast once per change of status.
        if (this.calibrationStatus != 5)
        {
          this.calibrationStatus = 5;
          intent = new Intent();
          intent.setAction("action_bluetooth_calibration_success");
          this.context.sendBroadcast(intent);
          this.calibrating = false;
        }

      }
      else if (processStatus == 10) {
        // A new swing start clears swingStarted, so in mode 1 a save requires status 13 after this
        // point.
        this.swingStarted = false;

        intent = new Intent();
        intent.setAction("action_bluetooth_swing_begin");
        this.context.sendBroadcast(intent);
      } else if (processStatus == 13) {
        if (this.sessionMode == 1)
          this.swingStarted = true;
      }
      else if (processStatus == 12)
      {
        // Results 4 and 5 broadcast a swing end, any result below 6 updates swingPhase, and 6 may
        // save the swing.
        this.swingStatus = motionSwingProcess(this.swingResults);
        if (this.swingStatus < 6) {
          if (this.swingStatus >= 4) {
            intent = new Intent();
            intent.setAction("action_bluetooth_swing_end");
            this.context.sendBroadcast(intent);
          }

          if (this.swingStatus == 5) {
            if (swingPhase == -1)
              swingPhase = 0;
            else if (swingPhase == 0)
              swingPhase = 1;
            if (swingPhase == 1)
              swingPhase = 0;
          } else {
            swingPhase = -1;
          }
        }
        else if (this.swingStatus == 6) {
          // In mode 0 every result 6 is saved; in mode 1 only when the engine reported status 13
          // for this swing.
          if ((this.sessionMode == 0) || ((this.sessionMode == 1) && (this.swingStarted))) {
            this.swingCount = this.swingResults[0];

            ZGUsersBean user = GlobalVar.getInstance().getCurrentUser();
            ZGClubsBean club = GlobalVar.getInstance().getCurrentClub();
            if ((user == null) || (club == null)) {
              user = this.defaultUser;
              club = this.defaultClub;
            }

            if (user.getSound_direct_promot() == 1) {
              SoundPlayer.getInstance().playSound(R.raw.swingsuccess);
            }

            Logger.logInfo("time_start", "=  " + System.currentTimeMillis());
            ContentValues valuesSwings = new ContentValues();
            // The millisecond time serves as the swing row id, the current swing id, the origins
            // key, the session id of a new session, the feed object id and the broadcast extra.
            long swingTime = System.currentTimeMillis();
            Calendar cal = Calendar.getInstance();
            // Calendar fields 1, 5 and 2 are YEAR, DAY_OF_MONTH and MONTH; MONTH is zero-based,
            // hence the +1.
            int year = cal.get(1);
            int day = cal.get(5);
            int month = cal.get(2) + 1;
            GlobalVar.getInstance().setCurrentSwingId(swingTime);

            valuesSwings.put("l_id", Long.valueOf(swingTime));
            valuesSwings.put("s_id", Integer.valueOf(0));
            valuesSwings.put("day", Integer.valueOf(day));
            valuesSwings.put("month", Integer.valueOf(month));
            valuesSwings.put("year", Integer.valueOf(year));
            // With auto-save on, swing_type is 1, otherwise 0.
            if (GlobalVar.getInstance().isAutoSave())
              valuesSwings.put("swing_type", Integer.valueOf(1));
            else {
              valuesSwings.put("swing_type", Integer.valueOf(0));
            }
            valuesSwings.put("client_created", Long.valueOf(swingTime));

            valuesSwings.put("user_id", Integer.valueOf(user.get__id()));
            valuesSwings.put("s_user_id", Long.valueOf(user.getS_id()));
            valuesSwings.put("hand", Integer.valueOf(user.getRight_handed()));

            valuesSwings.put("club_type_1", Integer.valueOf(club.getType1()));
            valuesSwings.put("club_type_2", Integer.valueOf(club.getType2()));
            valuesSwings.put("maker_id", Integer.valueOf(club.getMaker_id()));
            valuesSwings.put("model_id", Integer.valueOf(club.getModel_id()));
            valuesSwings.put("club_shaft_1", Integer.valueOf(club.getShaft1()));
            valuesSwings.put("club_shaft_2", Integer.valueOf(club.getShaft2()));
            valuesSwings.put("club_length", Double.valueOf(club.getLength()));

            valuesSwings.put("geo_lon", Float.valueOf(400.0F));
            valuesSwings.put("geo_lat", Float.valueOf(400.0F));

            valuesSwings.put("is_favorite", Integer.valueOf(0));

            valuesSwings.put("face_angle", Integer.valueOf(club.getFace_angle()));

            valuesSwings.put("is_hip_open", Integer.valueOf(0));

            //extra swing data
            double[] meta_data = new double[1 * (2 + 1 + 17)];
            // meta_data holds 20 values; index 11 is not read and index 12 is only logged.
            int[] first_half_animation_data = new int[3];
            int[] second_half_animation_data = new int[3];
            int[] metadata = new int[4];
            Logger.logInfo("time_start_getMetaData_start", "=  " + System.currentTimeMillis());
            getMetaData(meta_data, first_half_animation_data, second_half_animation_data, metadata);
            Logger.logInfo("time_start_getMetaData_end", "=  " + System.currentTimeMillis());
            Logger.logInfo("BluetoothConnController", "golfmetadata after get meta data  " + meta_data[12]);

            valuesSwings.put("upswing_A_time", Double.valueOf(meta_data[0]));
            valuesSwings.put("upswing_B_time", Double.valueOf(meta_data[1]));
            valuesSwings.put("top_holding_time", Double.valueOf(meta_data[2]));
            valuesSwings.put("twist_time", Double.valueOf(meta_data[3]));
            valuesSwings.put("downswing_impact_time", Double.valueOf(meta_data[4]));
            valuesSwings.put("endswing_time", Double.valueOf(meta_data[5]));
            valuesSwings.put("upswing_club_posture", Double.valueOf(meta_data[6]));
            valuesSwings.put("up_down_swing_GOF", Double.valueOf(meta_data[7]));
            valuesSwings.put("twist_rotation_rate", Double.valueOf(meta_data[8]));
            valuesSwings.put("impact_speed", Double.valueOf(meta_data[9]));
            valuesSwings.put("hand_speed", Double.valueOf(meta_data[10]));
            valuesSwings.put("club_face_gesture_GOF", Double.valueOf(meta_data[13]));
            valuesSwings.put("endswing_club_posture", Double.valueOf(meta_data[14]));

            valuesSwings.put("back_swing_tempo_slow", Double.valueOf(meta_data[15]));
            // Hip rotation values are kept only when start2 found both phone sensors; otherwise 0
            // is stored.
            if (GlobalVar.getInstance().isHipRotation()) {
              valuesSwings.put("hip_rotation_over_before_transition", Double.valueOf(meta_data[16]));
              valuesSwings.put("hip_rotation_too_late_after_transition", Double.valueOf(meta_data[17]));
            } else {
              valuesSwings.put("hip_rotation_over_before_transition", Integer.valueOf(0));
              valuesSwings.put("hip_rotation_too_late_after_transition", Integer.valueOf(0));
            }
            valuesSwings.put("impact_detect", Double.valueOf(meta_data[18]));
            Logger.logInfo("BluetoothConnController", "impact detect = " + meta_data[18]);

            valuesSwings.put("hand_fit", Double.valueOf(meta_data[19]));
            Logger.logInfo("BluetoothConnController", "hand plane = " + meta_data[19]);

            valuesSwings.put("first_half_animation_start_frame", Integer.valueOf(first_half_animation_data[0]));
            valuesSwings.put("first_half_animation_end_frame", Integer.valueOf(first_half_animation_data[1]));
            valuesSwings.put("first_half_animation_sample_point_number", Integer.valueOf(first_half_animation_data[2]));
            valuesSwings.put("second_half_animation_start_frame", Integer.valueOf(second_half_animation_data[0]));
            valuesSwings.put("second_half_animation_end_frame", Integer.valueOf(second_half_animation_data[1]));
            valuesSwings.put("second_half_animation_sample_point_number", Integer.valueOf(second_half_animation_data[2]));
            valuesSwings.put("swing_trace_direction", Integer.valueOf(metadata[0]));
            valuesSwings.put("back_swing_radius_narrow", Integer.valueOf(metadata[1]));
            valuesSwings.put("down_swing_radius_wide", Integer.valueOf(metadata[2]));

            valuesSwings.put("transition_tempo_fast", Integer.valueOf(metadata[3]));

            int clubType1 = club.getType1();
            int clubType2 = club.getType2();
            double golfScore = 0.0D;

            // Without parsed goals the score stays 0.
            GoalsData goal = GoalsData.fromString(user.getGoals());
            if (goal != null) {
              double stardandHeadSpeed;
              // Club type 1 to 5 selects the goal head speed; any other type uses the driver goal.
              switch (clubType1) {
              case 1:
                stardandHeadSpeed = goal.getDriverClubSpeed();
                break;
              case 2:
                stardandHeadSpeed = goal.getWoodClubSpeed();
                break;
              case 3:
                stardandHeadSpeed = goal.getHybridClubSpeed();
                break;
              case 4:
                stardandHeadSpeed = goal.getIronClubSpeed();
                break;
              case 5:
                stardandHeadSpeed = goal.getWedgeClubSpeed();
                break;
              default:
                stardandHeadSpeed = goal.getDriverClubSpeed();
              }

              double currentHeadSpeed = valuesSwings.getAsDouble("impact_speed");
              double headSpeedScore = ScoreData.sharedInstance().getScoreClubHeadSpeed(currentHeadSpeed, stardandHeadSpeed);
              double stardandTempo = goal.getTempo();
              double impactTime = valuesSwings.getAsDouble("downswing_impact_time");
              // Tempo is backswing time over downswing time, for example (0.5 + 0.4) / 0.3 = 3.0,
              // and 0 when the downswing time is 0.
              double idealTempo = impactTime != 0.0D ? (valuesSwings.getAsDouble("upswing_A_time").doubleValue() + valuesSwings.getAsDouble("upswing_B_time").doubleValue()) / impactTime : 0.0D;
              double tempoScore = ScoreData.sharedInstance().getScoreTempo(idealTempo, stardandTempo);

              double stardandBackSwing = goal.getBackSwingApex();

              double backSwing = valuesSwings.getAsDouble("upswing_club_posture");

              double backSwingScore = ScoreData.sharedInstance().getBackSwing(backSwing, stardandBackSwing);
              double stardandClubPlane = goal.getClubPlaneComp();
              double clubPlane = valuesSwings.getAsDouble("up_down_swing_GOF");

              // Club and hand plane fits are multiplied by 100 before scoring against their goals.
              double clubPlaneScore = ScoreData.sharedInstance().getClubPlane(clubPlane * 100.0D, stardandClubPlane);
              double stardandHandPlane = goal.getHandPlaneComp();
              double handPlane = valuesSwings.getAsDouble("hand_fit");

              double handPlaneScore = ScoreData.sharedInstance().getHandPlane(handPlane * 100.0D, stardandHandPlane);

              // Plain average of the five partial scores, for example 80, 90, 70, 60 and 100 give
              // 80.
              golfScore = (headSpeedScore + backSwingScore + clubPlaneScore + handPlaneScore + tempoScore) / 5.0D;
            }

            valuesSwings.put("score", Double.valueOf(golfScore));

            Logger.logInfo("SwingSyncDebug", "mili=" + String.valueOf(swingTime) + "=" + valuesSwings.getAsLong("client_created"));
            // The swing row is inserted through the content resolver, while origins, sessions and
            // feeds go through DatabaseManager.
            this.context.getContentResolver().insert(DataStructs.SwingsColumns.CONTENT_URI, valuesSwings);
            Logger.logInfo("time_start_insertOrigins_start", "=  " + System.currentTimeMillis());
            StringBuilder sb = new StringBuilder();
            // The origins string starts with "3|" and the app version, followed by one record per
            // swing index.
            sb.append("3");
            sb.append("|");
            sb.append(ZGOriginsBean.ORIGIN_APP_VERSION);
            sb.append("|");

            // Each record holds 44 comma-separated values ending with ";". The order is fixed by
            // the appends below and differs from the array order, e.g. otherOrigin is written as
            // 1, 2, 0. With a swingCount of 0 only the header is stored.
            for (int i = 0; i < this.swingCount; i++) {
              double[] handPerformance = new double[3];
              double[] phoneTabletIMU = new double[3];
              double[] watchIMU = new double[3];
              double[] swingClubPerformance = new double[3];
              double[] geoLatLon = new double[3];
              double[] originTemp = new double[3];
              double[] otherOrigin = new double[3];
              double[] swingOtherData = new double[6];
              double[] originTimeTempo = new double[6];
              double[] impactPoint = new double[9];

              int statusHandPerformance = getSwingHandData(i, handPerformance, phoneTabletIMU, watchIMU);
              getSwingClubData(i, swingClubPerformance, geoLatLon, originTemp);
              getSwingOtherOriginData(i, otherOrigin, swingOtherData, originTimeTempo, impactPoint);

              // Locale.US keeps '.' as the decimal separator on every device, so the commas stay
              // unambiguous.
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(phoneTabletIMU[0]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(phoneTabletIMU[1]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(phoneTabletIMU[2]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(watchIMU[0]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(watchIMU[1]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(watchIMU[2]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(otherOrigin[1]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(otherOrigin[2]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(otherOrigin[0]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(handPerformance[0]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(handPerformance[1]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(handPerformance[2]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(impactPoint[0]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(impactPoint[1]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(impactPoint[2]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(impactPoint[3]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(impactPoint[4]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(impactPoint[5]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(impactPoint[6]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(impactPoint[7]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(impactPoint[8]) }));
              sb.append(",");

              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(swingClubPerformance[0]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(swingClubPerformance[1]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(swingClubPerformance[2]) }));
              sb.append(",");

              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(geoLatLon[0]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(geoLatLon[1]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(geoLatLon[2]) }));
              sb.append(",");

              // A constant 0 sits between the location values and the hand-data status code.
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(0.0D) }));
              sb.append(",");

              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(statusHandPerformance * 1.0D) }));
              sb.append(",");

              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(originTemp[0]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(originTemp[1]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(originTemp[2]) }));
              sb.append(",");

              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(swingOtherData[3]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(swingOtherData[4]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(swingOtherData[5]) }));
              sb.append(",");

              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(originTimeTempo[3]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(originTimeTempo[4]) }));
              Logger.logInfo("BluetoothConnController", "phonevelrotArray[4]=" + originTimeTempo[4]);
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(originTimeTempo[5]) }));
              sb.append(",");

              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(swingOtherData[0]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(swingOtherData[1]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(swingOtherData[2]) }));
              sb.append(",");

              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(originTimeTempo[0]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(originTimeTempo[1]) }));
              sb.append(",");
              sb.append(String.format(Locale.US, "%.5f", new Object[] { Double.valueOf(originTimeTempo[2]) }));
              sb.append(";");
            }
            Logger.logInfo("time_start_insertOrigins", "=  " + System.currentTimeMillis());

            DatabaseManager.getInstance().insertOrigins(swingTime, sb.toString());
            Logger.logInfo("time_start_insertOrigins_end", "=  " + System.currentTimeMillis());
            Logger.logInfo("BluetoothConnController", "insert into database originalData swingid= " + swingTime + "string = " + sb.toString());

            Logger.logInfo("time_start_insertSession_start", "=  " + System.currentTimeMillis());
            List <SessionClubGroup> listGroup = DatabaseManager.getInstance().getSessionClubGroups();
            // A swing within 3600000 ms (one hour) of the previous one joins the open session;
            // otherwise a new session starts.
            long lastSwingTime = GlobalVar.getInstance().getSessionEnd();
            long lastSessionId = GlobalVar.getInstance().getSessionStart();
            // swings less than an hour apart belong to the same session
            if ((lastSwingTime >= 0L) && (swingTime - lastSwingTime < 3600000L))
            {
              SessionClubGroup found = null;
              // If several groups match the club types, the last one in the list is used.
              for (SessionClubGroup group : listGroup) {
                if ((group.getType1() == clubType1) && (group.getType2() == clubType2))
                  found = group;
              }
              if (found == null) {
                found = new SessionClubGroup();
                found.setType1(clubType1);
                found.setType2(clubType2);
                found.getSwingIds().add(Long.valueOf(swingTime));
                listGroup.add(found);
              }
              else {
                found.getSwingIds().add(Long.valueOf(swingTime));
              }

              ZGSessionBean session = DatabaseManager.getInstance().querySessionOne("user_id = ? AND session_id = ? ", new String[] { String.valueOf(user.get__id()), String.valueOf(lastSessionId) }, null);
              // The session grows by the whole seconds since the previous swing, for example 150 s
              // for swings at 10:00:00 and 10:02:30; this relies on the session row existing.
              session.setDuration(session.getDuration() + (int)((swingTime - lastSwingTime) / 1000L));
              DatabaseManager.getInstance().updateSession(session, "user_id = ? AND session_id = ? ", new String[] { String.valueOf(user.get__id()), String.valueOf(lastSessionId) });
            }
            else {
              // A new session discards the old club groups and starts with a single group for this
              // club.
              listGroup.clear();
              SessionClubGroup found = new SessionClubGroup();
              found.setType1(clubType1);
              found.setType2(clubType2);
              found.getSwingIds().add(Long.valueOf(swingTime));
              listGroup.add(found);
              ZGSessionBean session = new ZGSessionBean();
              session.setClient_created(swingTime);
              session.setDuration(0);
              session.setGeo_lat(valuesSwings.getAsDouble("geo_lat").doubleValue());
              session.setGeo_lon(valuesSwings.getAsDouble("geo_lon").doubleValue());
              session.setSession_id(swingTime);
              session.setUser_id(user.get__id());

              Uri uri = DatabaseManager.getInstance().insertSession(session);
              Logger.logInfo("BluetoothConnController", "insert session uri = " + uri);
              GlobalVar.getInstance().setSessionStart(swingTime);
            }
            // The session end is moved to this swing in both branches, so the one-hour window is
            // measured from the latest swing.
            GlobalVar.getInstance().setSessionEnd(swingTime);
            Logger.logInfo("time_start_insertSession_end", "=  " + System.currentTimeMillis());
            Logger.logInfo("time_start__feeds_start", "=  " + System.currentTimeMillis());
            // A feed entry records that this swing was created.
            ZGAction_feedsBean actionBean = new ZGAction_feedsBean();
            actionBean.setAction_type(ZGAction_feedsBean.ACTION_TYPE_CREATE);
            actionBean.setExact_timestamp(System.currentTimeMillis());
            actionBean.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_SWING);
            actionBean.setRelated_object_id(swingTime);
            actionBean.setUser_id(user.get__id());
            DatabaseManager.getInstance().insertFeeds(actionBean);
            Logger.logInfo("time_start__feeds_end", "=  " + System.currentTimeMillis());

            Logger.logInfo("time_send_broadCast", "=  " + System.currentTimeMillis());
            // Listeners receive the new swing id, and swingPhase is reset for the next swing.
            intent = new Intent("action_golfsense_swing_happen");
            intent.putExtra("swing_id", swingTime);
            this.context.sendBroadcast(intent);
            swingPhase = -1;
          }
        }
      }
    }
  }
}
