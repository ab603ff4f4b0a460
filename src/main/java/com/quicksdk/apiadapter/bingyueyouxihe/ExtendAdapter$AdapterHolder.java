package com.quicksdk.apiadapter.bingyueyouxihe;

class ExtendAdapter$AdapterHolder
{
  static ExtendAdapter instance = new ExtendAdapter();

  private ExtendAdapter$AdapterHolder() {}
}
