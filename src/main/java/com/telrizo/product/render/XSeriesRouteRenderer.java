/*
 * Tracks the output route for a device whose line switch can carry LO, Spdif or Fiber output,
 * keeping a most-recent-first RouteStatus history updated through the base class's setStatus.
 * pushRouteStatus orders the history, onRouteChange broadcasts a pause request with flag 25 when
 * the route or its S/PDIF or USB mode changes, and initRenderStatus reads the line switch node and
 * a per-model settings key to report the starting route to DeviceManager.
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
import com.telrizo.product.FiioDevice;
import com.telrizo.product.FiioDeviceEnum;
import com.telrizo.product.GenericDevice;

/**
 * this renderer is only for the FiiO X series , and don't combine with other client .
 **/
public class XSeriesRouteRenderer extends RouteRenderer{

   private static final String tag = "XSeriesRouteRenderer";


   public XSeriesRouteRenderer(BaseDevice engine) {
      super(engine);
   }

   @Override
   void onRouteChange(RouteStatus newStatus, RouteStatus old) {
      Log.i(tag, "onRouteChange: from "+old +" to "+newStatus);
      boolean needPause = false;
      if (newStatus != old) {
         switch (newStatus){
            // Going to Bluetooth from Normal keeps playing; from any other route it requests a
            // pause.
            case Bluetooth:
               if (old != RouteStatus.Normal) {
                  needPause = true;
               }
               break;
            // Only moves among PO, Bal and LO keep playing; coming from Normal or any other route
            // requests a pause.
            case PO:
            case Bal:
            case LO:
               switch (old) {
                  case PO:
                  case Bal:
                  case LO:
                     break;
                  default:
                     needPause = true;
                     break;
               }
               break;
            case Spdif:
            case Fiber:
               // Switching between Spdif and Fiber keeps playing, but the S/PDIF mode is re-read
               // on every entry; a failed read leaves null and sets normal mode.
               switch (old){
                  case Spdif:
                  case Fiber:
                     break;
                  default :
                     needPause = true;
                     break;
               }
               String spdifMode = null;

               try {
                  spdifMode = CommonUtil.getSystemProperties("music.DSD.format_spdif");
               } catch (Exception e) {
                  e.printStackTrace();
               }

               boolean isD2P = "D2P".equals(spdifMode);
               if (isD2P) {
                  this.spdifMode = SPDIF_MODE_D2P;
               } else {
                  this.spdifMode = SPDIF_MODE_NORMAL;
               }
               if (spdifMode != null) {
                  Log.i(tag, "configure: spdif Mode is : " + spdifMode);
               }
               break;
            case UsbAudio:
               // Stores the USB output type (default 1) for later comparison; the case then falls
               // into default, which also requests a pause, as do Normal and Hwa.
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
         // Unchanged route: UsbAudio and Spdif pause only when the re-read value differs from the
         // stored one; Fiber, like the rest, never re-checks its mode here.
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
                  gspdifMode = CommonUtil.getSystemProperties("music.DSD.format_spdif");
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
            case Fiber:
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
      // A GenericDevice gets no initial route from this renderer.
      if (device instanceof GenericDevice) {
         return;
      }
      try {
         BaseDevice baseDevice = DeviceManager.getInstance().getDevice();
         // Only a value of 1 from the line switch node counts as plugged; a read failure gives 0
         // and nothing is reported.
         int headsetPlug = RouteRenderer.readIntFromFile("/sys/class/switch/line/state");
         int spdifEntryValue;
         if(headsetPlug==1){
            // One model reads its own settings key; both keys default to 1 when the setting is
            // absent.
            if(baseDevice instanceof FiioDevice && ((FiioDevice) baseDevice).getDeviceEnum() == FiioDeviceEnum.X7II){
               spdifEntryValue = Settings.System.getInt(FiiOApplication.getAppContext().getContentResolver(),
                       "spdif_entry_value_x7ii",1);
            }else {
               spdifEntryValue = Settings.System.getInt(FiiOApplication.getAppContext().getContentResolver(),
                       "spdif_entry_value",1);
            }

            // 0 selects Spdif, 1 selects LO and any other value selects Fiber.
            if(spdifEntryValue == 0){
               DeviceManager.getInstance().updateRenderStatus(RouteStatus.Spdif,true);
            }else if(spdifEntryValue == 1){
               DeviceManager.getInstance().updateRenderStatus(RouteStatus.LO,true);
            }else{
               DeviceManager.getInstance().updateRenderStatus(RouteStatus.Fiber,true);
            }
            Log.i(tag, "initRenderStatus headsetPlug : "+headsetPlug+" spdifEntryValue : "+spdifEntryValue);
         }

      } catch (Exception e) {
         // Any failure while reading settings or updating DeviceManager is printed and swallowed,
         // so initialization never throws.
         e.printStackTrace();
      }
   }

   @Override
   void pushRouteStatus(RouteStatus status) {
      ensureHistory();
      RouteStatus old = statusHistory.peekFirst();
      // While UsbAudio or Hwa is on top, a different status goes in at index 1 after its old copy
      // is removed, keeping that route current; [Hwa, Normal] plus LO gives [Hwa, LO, Normal].
      if(old != status && (old.equals(RouteStatus.UsbAudio) || old.equals(RouteStatus.Hwa))){
         if(statusHistory.contains(status)){
            statusHistory.remove(status);
         }
         statusHistory.add(1, status);
         return;
      }else if(status == RouteStatus.LO || status == RouteStatus.Spdif || status == RouteStatus.Fiber){
         if(statusHistory.contains(RouteStatus.LO)) {
            statusHistory.remove(RouteStatus.LO);
         }
         if (statusHistory.contains(RouteStatus.Spdif)) {
            statusHistory.remove(RouteStatus.Spdif);
         }
         if (statusHistory.contains(RouteStatus.Fiber)) {
            statusHistory.remove(RouteStatus.Fiber);
         }
      }
      // Dropping an earlier copy before addFirst keeps each status listed at most once.
      if(statusHistory.contains(status)){
         statusHistory.remove(status);
      }
      statusHistory.addFirst(status);
   }

}
