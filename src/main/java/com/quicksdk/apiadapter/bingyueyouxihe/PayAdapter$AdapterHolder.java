package com.quicksdk.apiadapter.bingyueyouxihe;

/**
 * Holder class; the JVM creates the single PayAdapter on first use.
 */
class PayAdapter$AdapterHolder
{
  static PayAdapter instance = new PayAdapter();

  private PayAdapter$AdapterHolder() {}
}
