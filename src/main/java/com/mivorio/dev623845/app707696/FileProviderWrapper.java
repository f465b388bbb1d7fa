/*
 * Subclasses the support library FileProvider without changes, giving a distinct provider class.
 */
package com.mivorio.dev623845.app707696;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper
  extends FileProvider
{
}
