/*
 * Exposes static native methods reached through go.Seq; qnetCreate takes a QnetEventCallback and
 * returns a long, and the other qnet methods take a long as their first argument.
 */
package com.cm.speech.streaming;

import go.Seq;

public abstract class Streaming {
  static {
    // Seq.touch() forces Seq's own static initializer to run first, so Seq is set up before the
    // native _init() call.
    Seq.touch();
    _init();
  }
  
  /**
   * Has no body; calling it still triggers this class's static block, and so _init(), on first
   * use.
   */
  public static void touch() {}
  
  public static native void _init();
  
  public static native String qNetGetProtocol();
  
  public static native void qNetModuleInit(String p0);
  
  public static native void qNetOnConnected();
  
  public static native String qNetVersion();
  
  public static native boolean qnetConnect(long p0, long p1);
  
  public static native long qnetCreate(String p0, QnetEventCallback p1);
  
  public static native void qnetDestroy(long p0);
  
  public static native String qnetGetSessionId(long p0);
  
  public static native long qnetSendData(long p0, byte[] p1, long p2, long p3, String p4);
  
  public static native long qnetSendDataAndClose(long p0, byte[] p1, long p2, long p3, String p4);
  
  // Java side of a callback object implemented in native code
  private static final class proxyQnetEventCallback implements QnetEventCallback, Seq.Proxy {
    public final int refnum;
    
    /**
     * Registers one more reference with Seq through incGoRef and hands back the same refnum.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public proxyQnetEventCallback(int refnum) {
        this.refnum = refnum;
        // trackGoRef ties this proxy to refnum in Seq as soon as it is built.
        Seq.trackGoRef(refnum, this);
    }
    
    @Override public native void onBackendErrorEvent(long p0);
    
    @Override public native void onConnectEvent(long p0);
    
    @Override public native void onConnectionClosedEvent(long p0);
    
    @Override public native void onDataReceived(byte[] p0, byte[] p1, long p2);
    
  }
}
