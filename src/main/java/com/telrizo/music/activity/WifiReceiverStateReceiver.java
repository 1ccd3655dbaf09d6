/*
 * Network state listener that forwards every Wi-Fi connection state change to the receiving
 * activity's checkWifiState.
 */
package com.telrizo.music.activity;

import android.net.NetworkInfo;

import com.telrizo.music.wifitransfer.WifiConnectChangedReceiver;

class WifiReceiverStateReceiver
  extends WifiConnectChangedReceiver
{
  final WifiReceiverActivity activity;

  WifiReceiverStateReceiver(WifiReceiverActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onNetworkStateChanged(NetworkInfo.State state)
  {
    this.activity.checkWifiState(state);
  }
}
