/*
 * Subclasses the support-library FileProvider without adding any behaviour.
 */
package com.caltero.sdk.utils;

import android.support.v4.content.FileProvider;

public class BZHDFileProvider extends FileProvider {
}
