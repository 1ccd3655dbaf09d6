/*
 * Tracks the output route for a device with an h2w switch, keeping a most-recent-first RouteStatus
 * history that the base class updates through setStatus. pushRouteStatus orders that history,
 * onRouteChange compares the new head with the previous one and broadcasts a pause request with
 * flag 25 when the output path or its S/PDIF or USB mode changes, and initRenderStatus and
 * refreshRoute read the h2w sysfs nodes and system settings to report the route to DeviceManager.
 */
package com.telrizo.product.render;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.telrizo.music.FiiOApplication;
import com.telrizo.controlmoduel.storage.PreferenceStore;
import com.telrizo.music.util.CommonUtil;
import com.telrizo.product.BaseDevice;
import com.telrizo.product.DeviceManager;

import java.util.Iterator;

public class HeadsetRouteRenderer extends RouteRenderer {
   private static final String tag = "HeadsetRouteRenderer";

   public HeadsetRouteRenderer(BaseDevice engine) {
      super(engine);
   }

   /**
    * Walks the history from the newest entry and returns the first wired route (LO, PO, Normal,
    * Spdif or Bal), or null when only other routes remain; for [UsbAudio, PO, Normal] it returns
    * PO.
    */
   private RouteStatus findFallbackStatus(){
      Iterator<RouteStatus> iterator = statusHistory.iterator();
      while (iterator.hasNext()){
         RouteStatus next = iterator.next();
         if(next == RouteStatus.LO || next == RouteStatus.PO || next == RouteStatus.Normal || next == RouteStatus.Spdif || next ==RouteStatus.Bal){
            return next;
         }
      }
      return null;
   }

   @Override
   void onRouteChange(RouteStatus newStatus, RouteStatus old) {
      Log.i(tag, "onRouteChange: from "+old +" to "+newStatus);
      boolean needPause = false;
      if (newStatus != old) {
         // Moves among PO, Bal, LO and Normal keep playing; entering one of them from any other
         // route, such as Bluetooth to PO, requests a pause.
         switch (newStatus){
            case PO:
            case Bal:
            case LO:
            case Normal:
               switch (old) {
                  case PO:
                  case Bal:
                  case LO:
                  case Normal:
                     break;
                  default:
                     needPause = true;
                     break;
               }
               break;
            case Spdif:
               String spdifMode = null;
               try {
                  // A failed read leaves the value null, which counts as normal S/PDIF mode;
                  // entering Spdif always requests a pause whatever the mode is.
                  spdifMode = CommonUtil.getSystemProperties("persist.music.DSD.format_spdif");
               } catch (Exception e) {
                  e.printStackTrace();
               }
               boolean isD2P = "D2P".equals(spdifMode);
               int modeValue;
               if (isD2P) {
                  modeValue = SPDIF_MODE_D2P;
               } else {
                  modeValue = SPDIF_MODE_NORMAL;
               }
               if(modeValue != this.spdifMode){
                  this.spdifMode = modeValue;
               }
               if (spdifMode != null) {
                  Log.i(tag, "configure: spdif Mode is : " + spdifMode);
               }
               needPause = true;
               break;
            case UsbAudio:
               // The USB output type is re-read from preferences with default 1 and stored, so a
               // later call for the same route can tell whether it changed; the case then falls
               // into default, which also pauses.
               this.usbAudioMode = PreferenceStore.getInstance(
                       "usb_output")
                       .getInt("usb_output_type",
                               1);
               Log.i(tag, "onRouteChange: usbAudioMode : "+usbAudioMode);
               needPause = true;
            default:
               needPause = true;
               break;
         }
      }else{
         Log.i(tag, "onRouteChange nothing !");
         // Same route again: only a change of the USB output type or the S/PDIF mode against the
         // stored value requests a pause, and every other route stays silent.
         switch (newStatus) {
            case UsbAudio:
               int gusbAudioMode = PreferenceStore.getInstance(
                       "usb_output")
                       .getInt("usb_output_type",
                               1);
               Log.i(tag, "onRouteChange: usbAudioMode : "+gusbAudioMode);
               if(gusbAudioMode != this.usbAudioMode){
                  this.usbAudioMode = gusbAudioMode;
                  needPause = true;
               }
               break;
            case Spdif:
               String gspdifMode = null;
               try {
                  gspdifMode = CommonUtil.getSystemProperties("persist.music.DSD.format_spdif");
               } catch (Exception e) {
                  e.printStackTrace();
               }

               boolean isD2P = "D2P".equals(gspdifMode);
               int gspdifValue;
               if (isD2P) {
                  gspdifValue = SPDIF_MODE_D2P;
               } else {
                  gspdifValue = SPDIF_MODE_NORMAL;
               }
               if(gspdifValue != spdifMode){
                  this.spdifMode = gspdifValue;
                  needPause=true;
               }
               if (gspdifMode != null) {
                  Log.i(tag, "configure: spdif Mode is : " + gspdifMode);
               }
               break;
            case PO:
            case LO:
            case Bal:
            case Hwa:
            case Normal:
            case Bluetooth:
            default:
               break;
         }
      }
      if(needPause){
         Log.i(tag, "configure: need change route pause >>>>>>");
         Intent intent = new Intent("com.telrizo.music.service.meidaplayer");
         intent.putExtra("flag",25);
         FiiOApplication.getAppContext().sendBroadcast(intent);
      }
   }

   @Override
   public void initRenderStatus() {
      // A node that cannot be read yields 0, so a missing node is treated as nothing plugged in
      // and no route is reported.
      int headsetState = RouteRenderer.readIntFromFile("/sys/class/switch/h2w/state");
      int headsetEnable = RouteRenderer.readIntFromFile("/sys/class/switch/h2w/enable");

      if (headsetState == 1 && headsetEnable == 1) {
         int outValue = Settings.System.getInt(FiiOApplication.getAppContext().getContentResolver(),
                 "out_selection_value",0);

         // out_selection_value 0, 1 and 2 map to LO, PO and Spdif; any other value reports
         // nothing.
         switch (outValue){
            case 0:
               DeviceManager.getInstance().updateRenderStatus(RouteStatus.LO,true);
               break;
            case 1:
               DeviceManager.getInstance().updateRenderStatus(RouteStatus.PO,true);
               break;
            case 2:
               DeviceManager.getInstance().updateRenderStatus(RouteStatus.Spdif,true);
               break;
         }
      } else if (headsetState == 1 &&
              (headsetEnable == 2 || headsetEnable == 3)) {
         DeviceManager.getInstance().updateRenderStatus(RouteStatus.Bal,true);
      }
   }

   public void refreshRoute(){
      int headsetState =
              RouteRenderer.readIntFromFile("/sys/class/switch/h2w/state");
      // With state 0 and a route other than Normal current, the newest wired route in history is
      // handed to DeviceManager with add set to false; any other state rebuilds the route from the
      // nodes and settings.
      if (headsetState == 0) {
         if(getCurrentStatus() != RouteStatus.Normal){
            RouteStatus fallback = findFallbackStatus();
            if(fallback != null){
               DeviceManager.getInstance().updateRenderStatus(fallback,false);
            }
         }
      }
      else {
           initRenderStatus();
         }
   }

   @Override
   void pushRouteStatus(RouteStatus status) {
      ensureHistory();
      RouteStatus old = statusHistory.peekFirst();
      // While UsbAudio or Hwa is on top, a different status goes in at index 1 after its old copy
      // is removed, so that route stays current; [UsbAudio, Normal] plus PO gives [UsbAudio, PO,
      // Normal]. ensureHistory leaves the list non-empty, so old is never null here.
      if(old != status && (old.equals(RouteStatus.UsbAudio) || old.equals(RouteStatus.Hwa))){
         if(statusHistory.contains(status)){
            statusHistory.remove(status);
         }
         statusHistory.add(1, status);
         return;
      }else if(status == RouteStatus.LO || status == RouteStatus.Spdif || status == RouteStatus.PO || status ==RouteStatus.Bal){
         if(statusHistory.contains(RouteStatus.LO)) {
            statusHistory.remove(RouteStatus.LO);
         }
         if (statusHistory.contains(RouteStatus.Spdif)) {
            statusHistory.remove(RouteStatus.Spdif);
         }
         if (statusHistory.contains(RouteStatus.PO)) {
            statusHistory.remove(RouteStatus.PO);
         }
         if (statusHistory.contains(RouteStatus.Bal)) {
            statusHistory.remove(RouteStatus.Bal);
         }
      }
      // Removing any earlier copy before addFirst keeps each status listed at most once.
      if(statusHistory.contains(status)){
         statusHistory.remove(status);
      }
      statusHistory.addFirst(status);
   }

}
