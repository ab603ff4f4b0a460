package com.quicksdk.apiadapter.bingyueyouxihe;

/**
 * Holder class; the JVM creates the single instance when the class is first used.
 */
class ActivityAdapter$AdapterHolder
{
  static ActivityAdapter instance = new ActivityAdapter();

  private ActivityAdapter$AdapterHolder() {}
}
