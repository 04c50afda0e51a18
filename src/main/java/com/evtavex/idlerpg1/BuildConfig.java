package com.evtavex.idlerpg1;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("false");
}
