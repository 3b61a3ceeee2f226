/*
 * Keeps one Bluetooth serial link to the sensor at a time. connect starts a thread that opens the
 * socket; on success connected hands the socket to a reader thread. The listener hears
 * onConnected, onConnectFailed, onDisconnected and every read. Both thread fields are guarded by
 * this object's lock, every path that replaces a thread cancels the old one first, and each
 * thread's cancelled flag keeps a cancelled thread from reporting anything.
 */
package com.ixbetia.golfsense.dataprocess.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.ixbetia.golfsense.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The RFCOMM link to the sensor, after the SDK's BluetoothChat service: a connect thread opens
 * the socket to the bonded device, then a connected thread reads it and hands every chunk of
 * bytes to the listener. The sensor never calls the phone, so nothing listens for incoming links.
 */
public class BluetoothConnection
{
  private static final String TAG = "BluetoothConnection";
  // Serial Port Profile
  static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

  private final Context context;
  private final ConnectionListener listener;
  /**
   * At most one of each; read and replaced only under this object's lock.
   */
  private ConnectThread connectThread;
  private ConnectedThread connectedThread;

  public BluetoothConnection(Context context, ConnectionListener listener)
  {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Drops any link or attempt, leaving the connection ready for connect().
   */
  public synchronized void start()
  {
    cancelThreads();
  }

  public synchronized void connect(BluetoothDevice device)
  {
    Logger.logDebug(TAG, "connect to " + device.getAddress());
    // Any earlier attempt or link is closed first, so two sockets are never opened side by side.
    cancelThreads();
    this.connectThread = new ConnectThread(device);
    this.connectThread.start();
  }

  public void send(String message)
  {
    if (message != null)
      write(message.getBytes());
  }

  public void write(byte[] out)
  {
    ConnectedThread thread;
    synchronized (this) {
      // The thread is taken under the lock but written to outside it, so a slow write never blocks
      // connect or disconnect; with no link the bytes are dropped.
      thread = this.connectedThread;
    }
    if (thread != null)
      thread.write(out);
  }

  /**
   * Closes the link or attempt (a null address: whatever device it goes to) and tells the
   * listener, since a closed link reports nothing itself.
   */
  public void disconnect(String address)
  {
    boolean dropped;
    synchronized (this) {
      // A link is dropped when something is open and the address is null, no link is up yet, or
      // the address matches the linked device; linked to A, disconnect("B") does nothing.
      dropped = ((this.connectThread != null) || (this.connectedThread != null))
          && ((address == null) || (this.connectedThread == null) || address.equals(this.connectedThread.address));
      if (dropped)
        cancelThreads();
    }
    if (dropped)
      this.listener.onDisconnected();
  }

  private void cancelThreads()
  {
    if (this.connectThread != null) {
      this.connectThread.cancel();
      this.connectThread = null;
    }
    if (this.connectedThread != null) {
      this.connectedThread.cancel();
      this.connectedThread = null;
    }
  }

  private void connected(BluetoothSocket socket, BluetoothDevice device)
  {
    synchronized (this) {
      // Cleared without cancel, because its socket now belongs to the reader thread.
      this.connectThread = null;
      if (this.connectedThread != null)
        this.connectedThread.cancel();
      this.connectedThread = new ConnectedThread(socket, device.getAddress());
      this.connectedThread.start();
    }
    // Runs on the connect thread, after the lock is released.
    this.listener.onConnected(device.getAddress());
  }

  private class ConnectThread extends Thread
  {
    private final BluetoothDevice device;
    private BluetoothSocket socket;
    private volatile boolean cancelled = false;

    ConnectThread(BluetoothDevice device)
    {
      super("BluetoothConnect");
      this.device = device;
    }

    @Override
    public void run()
    {
      try {
        this.socket = this.device.createRfcommSocketToServiceRecord(SPP_UUID);
        // Blocks until the link is up or fails; cancel closes the socket, which makes this throw.
        this.socket.connect();
      } catch (IOException | SecurityException e) {
        Logger.logDebug(TAG, "connect failed " + e);
        close();
        // A cancelled attempt reports no failure.
        if (!this.cancelled)
          BluetoothConnection.this.listener.onConnectFailed();
        return;
      }
      if (!this.cancelled)
        connected(this.socket, this.device);
    }

    void cancel()
    {
      this.cancelled = true;
      close();
    }

    private void close()
    {
      try {
        if (this.socket != null)
          this.socket.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private class ConnectedThread extends Thread
  {
    private final BluetoothSocket socket;
    final String address;
    private volatile boolean cancelled = false;
    private OutputStream out;

    ConnectedThread(BluetoothSocket socket, String address)
    {
      super("BluetoothConnected");
      this.socket = socket;
      this.address = address;
    }

    @Override
    public void run()
    {
      byte[] buffer = new byte[1024];
      try {
        InputStream in = this.socket.getInputStream();
        while (true) {
          // Blocks until bytes arrive; the same buffer is reused for every read, so the listener
          // must use or copy the first count bytes before returning.
          int count = in.read(buffer);
          if (count < 0)
            throw new IOException("end of stream");
          if (count > 0)
            BluetoothConnection.this.listener.onBytes(buffer, count);
        }
      } catch (IOException e) {
        Logger.logDebug(TAG, "connection lost " + e);
        if (!this.cancelled)
          BluetoothConnection.this.listener.onDisconnected();
      }
    }

    synchronized void write(byte[] bytes)
    {
      try {
        // The output stream is fetched once and kept; a failed write is only logged and the link
        // stays up.
        if (this.out == null)
          this.out = this.socket.getOutputStream();
        this.out.write(bytes);
        this.out.flush();
      } catch (IOException e) {
        Logger.logDebug(TAG, "write failed " + e);
      }
    }

    void cancel()
    {
      this.cancelled = true;
      try {
        // Closing unblocks the pending read with an IOException; the cancelled flag keeps that
        // from reaching onDisconnected.
        this.socket.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
