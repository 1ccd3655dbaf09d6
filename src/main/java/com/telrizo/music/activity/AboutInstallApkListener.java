/*
 * Dialog button listener that passes the downloaded update package to the About activity's
 * checkIsAndroidO and then cancels the dialog.
 */
package com.telrizo.music.activity;

import android.view.View;

import com.telrizo.music.common.AppPaths;
import com.telrizo.music.view.CustomDialog2;

import java.io.File;

class AboutInstallApkListener
  implements View.OnClickListener
{
  final AboutActivity activity;
  final CustomDialog2 dialog;

  AboutInstallApkListener(AboutActivity activity, CustomDialog2 dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    // The path is fixed: a file named FiiOMusic.apk directly inside AppPaths.DOWNLOAD_DIR; the
    // File object is built whether or not the file exists.
    File apkFile = new File(AppPaths.DOWNLOAD_DIR + File.separator + "FiiOMusic.apk");
    
    this.activity.checkIsAndroidO(apkFile);
    this.dialog.cancel();
  }
}
