/*
 * Receives the result of the Umeng push registration started in onCreate and only logs it: the
 * device token on success, and the two failure strings on failure.
 */
package com.telrizo.music;

import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;

/**
* <pre>
*     desc   : Umeng注册回调接口
* </pre>
*/
class PushRegisterCallback implements IUmengRegisterCallback {

   final FiiOApplication application;

   PushRegisterCallback(FiiOApplication application) {
       this.application = application;
   }

   @Override
   public void onSuccess(String deviceToken) {
       //注册成功返回deviceToken
       Log.i(FiiOApplication.TAG , "注册成功：deviceToken：-------->  " + deviceToken);

   }
   @Override
   public void onFailure(String s, String s1) {
       Log.e(FiiOApplication.TAG , "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
   }
}
