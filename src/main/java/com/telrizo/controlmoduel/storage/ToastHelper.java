/*
 * Shows short toasts with the application context and keeps at most one on screen, since each call
 * cancels the previous toast before showing a new one. getInstance refreshes the context on every
 * call; with a null context nothing is shown.
 */
package com.telrizo.controlmoduel.storage;

import android.content.Context;
import android.widget.Toast;

import com.telrizo.controlmoduel.AppContext;

public class ToastHelper
{
  private static ToastHelper instance;
  private static Context appContext;
  private Toast toast;

  public static ToastHelper getInstance()
  {
    if (instance == null)
      instance = new ToastHelper();
    appContext = AppContext.getContext();
    return instance;
  }

  /**
   * 显示文字toast
   * @param text 显示文字
   */
  public void showToast(String text)
  {
    if (toast != null) {
      toast.cancel();
      toast = null;
    }
    if (appContext != null) {
      toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
      toast.show();
    }
  }

  /**
   * 显示文字资源id
   * @param resource 资源ID
   */
  public void showToast(int resource)
  {
    if (toast != null) {
      toast.cancel();
      toast = null;
    }
    if (appContext != null) {
      // An unknown resource id makes getString throw Resources.NotFoundException.
      toast = Toast.makeText(appContext, appContext.getResources().getString(resource), Toast.LENGTH_SHORT);
      toast.show();
    }
  }

}
