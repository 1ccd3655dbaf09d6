/*
 * Opens a permitted USB device, reads its standard descriptors and records it as the app's USB
 * audio output. After a manager check it opens the device and claims interface 0. It then reads
 * the manufacturer and product strings, the device descriptor, two configuration descriptors and
 * one class request, all retried from a single shared budget. A failed read releases the
 * interface, closes the connection and posts a negative code to the activity handler. On success,
 * M11-series devices first get their MQA role from the HID interfaces. The connection is then
 * published to FiiOApplication and code 1 is posted. Without permission, the task requests it
 * instead.
 */
package com.telrizo.music.activity;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.util.Log;

import com.telrizo.music.FiiOApplication;
import com.telrizo.controlmoduel.storage.ToastHelper;
import com.telrizo.product.DeviceManager;
import com.telrizo.product.FiioDevice;
import com.other.MqaHidDevice;
import com.other.bean.MqaDeviceImpl;
import com.other.bean.MqaDeviceInfo;

import java.io.UnsupportedEncodingException;

class UsbDeviceSetupTask
  implements Runnable
{
  final UsbActivity activity;
  final UsbDevice device;

  UsbDeviceSetupTask(UsbActivity activity, UsbDevice device)
  {
    this.activity = activity;
    this.device = device;
  }
  
  @Override
  public void run()
  {
    // Without a USB manager nothing can be opened: a toast and a log line, then code -1 to the
    // handler.
    if (this.activity.usbManager == null)
    {
      ToastHelper.getInstance().showToast("mUsbManager is null");
      Log.e("usb", "mUsbManager==null");
      this.activity.handler.sendEmptyMessage(-1);
      return;
    }
    this.device.getDeviceName();
    Log.e("usb", "Name: " + this.device.getDeviceName() + "\nVID: " + this.device.getVendorId() + " \t  PID: " + this.device.getProductId());
    
    UsbInterface usbInterface = this.device.getInterface(0);
    int endpointCount = usbInterface.getEndpointCount();
    final String deviceName = this.device.getDeviceName();
    // A null or empty device name ends the task here, before any connection is opened and without
    // a handler message.
    if ((deviceName == null) || (deviceName.isEmpty()))
    {
      Log.e("usb", "usb devices name maybe null or empty !!");
      return;
    }
    Log.e("usb", "Endpoints:" + endpointCount + "\n");
    Log.e("usb", "path=:" + deviceName + "\n");
    Log.e("usb", "Permission:" + Boolean.toString(this.activity.usbManager.hasPermission(this.device)) + "\n");
    if (this.activity.usbManager.hasPermission(this.device))
    {
      UsbDeviceConnection connection = this.activity.usbManager.openDevice(this.device);
      if (connection == null)
      {
        this.activity.handler.sendEmptyMessage(-5);
        Log.e("usb", "(unable to establish connection)\n");
        return;
      }
      // With force set to true, claimInterface detaches any kernel driver from interface 0 before
      // the transfers.
      connection.claimInterface(usbInterface, true);
      
      // The raw bytes begin with the device descriptor; their hex form, rawDesc, is what gets
      // published at the end.
      byte[] rawDescriptors = connection.getRawDescriptors();
      
      String rawDesc = this.activity.bytesToHex(rawDescriptors);
      
      Log.e("usb", "rawDesc=" + rawDesc + "\n");
      
      // Stay empty when a string descriptor cannot be read
      String manufacturer = "";
      String product = "";

      try
      {
        byte[] buffer = new byte[512];
        byte[] configBuffer = new byte[512];
        byte[] extraBuffer = new byte[512];
        // String descriptor indexes of the manufacturer and the product
        byte manufacturerIndex = rawDescriptors[14];
        byte productIndex = rawDescriptors[15];
        
        // One retry budget is shared by all transfers below
        int attempts = 0;
        Log.e("usb", "wzx1");
        int k;
        for (;;)
        {
          // Standard GET_DESCRIPTOR (request type 128, request 6) for a string descriptor (type 3
          // in the high byte) at the manufacturer index, with wIndex 0.
          k = connection.controlTransfer(128, 6, 0x300 | manufacturerIndex, 0, buffer, 512, 0);
          
          attempts++;
          // A negative count is retried until a read succeeds or attempts reaches 20. Because the
          // counter is never reset, each later loop still makes at least one transfer; if the
          // manufacturer read took 19 tries, the product read gets a single try.
          if ((attempts >= 20) || (k >= 0)) {
            break;
          }
        }
        // A failed manufacturer read posts code -2; the later failures post -3.
        if (k < 0)
        {
          Log.e("usb", "repeat>=repeatMax0");
          connection.releaseInterface(usbInterface);
          connection.close();
          this.activity.handler.sendEmptyMessage(-2);
          return;
        }
        Log.e("usb", "wzx2=" + k);
        // A string descriptor has a 2-byte header (length, type) followed by UTF-16LE text, so a
        // 10-byte reply gives 4 characters.
        manufacturer = new String(buffer, 2, k - 2, "UTF-16LE");
        Log.e("usb", "wzx3");
        for (;;)
        {
          k = connection.controlTransfer(128, 6, 0x300 | productIndex, 0, buffer, 512, 0);
          
          attempts++;
          if ((attempts >= 20) || (k >= 0)) {
            break;
          }
        }
        if (k < 0)
        {
          Log.e("usb", "repeat>=repeatMax1");
          connection.releaseInterface(usbInterface);
          connection.close();
          this.activity.handler.sendEmptyMessage(-3);
          return;
        }
        Log.e("usb", "wzx4=" + k);
        product = new String(buffer, 2, k - 2, "UTF-16LE");
        Log.e("usb", "wzx5");
        for (;;)
        {
          // wValue 256 (type 1, index 0) requests the device descriptor into buffer, overwriting
          // the product string bytes already decoded.
          k = connection.controlTransfer(128, 6, 256, 0, buffer, 512, 0);
          
          attempts++;
          if ((attempts >= 20) || (k >= 0)) {
            break;
          }
        }
        if (k < 0)
        {
          Log.e("usb", "repeat>=repeatMax2");
          connection.releaseInterface(usbInterface);
          connection.close();
          this.activity.handler.sendEmptyMessage(-3);
          return;
        }
        Log.e("usb", "wzx6");
        String bufferHex = this.activity.bytesToHex(buffer);
        Log.e("usb", "wzx7");
        Log.e("usb", "rdo:=" + k + "\n");
        Log.e("usb", "buffers:=" + bufferHex + "\n");
        // Byte 17 of the device descriptor holds its configuration count.
        byte numConfigurations = buffer[17];
        for (;;)
        {
          // wValue 512 and 513 request configuration descriptors 0 and 1 (type 2), each into its
          // own buffer; both replies are only logged in hex.
          k = connection.controlTransfer(128, 6, 512, 0, configBuffer, 512, 0);
          
          attempts++;
          if ((attempts >= 20) || (k >= 0)) {
            break;
          }
        }
        if (k < 0)
        {
          Log.e("usb", "repeat>=repeatMax3");
          connection.releaseInterface(usbInterface);
          connection.close();
          this.activity.handler.sendEmptyMessage(-3);
          return;
        }
        String descriptor1 = this.activity.bytesToHex(configBuffer);
        Log.e("usb", "rdo1:=" + k + "\n");
        Log.e("usb", "Desscrptor1:=" + descriptor1 + "\n");
        for (;;)
        {
          k = connection.controlTransfer(128, 6, 513, 0, extraBuffer, 512, 0);
          
          attempts++;
          if ((attempts >= 20) || (k >= 0)) {
            break;
          }
        }
        if (k < 0)
        {
          Log.e("usb", "repeat>=repeatMax4");
          connection.releaseInterface(usbInterface);
          connection.close();
          this.activity.handler.sendEmptyMessage(-3);
          return;
        }
        String descriptor2 = this.activity.bytesToHex(extraBuffer);
        Log.e("usb", "rdo2:=" + k + "\n");
        Log.e("usb", "Desscrptor2:=" + descriptor2 + "\n");
        for (;;)
        {
          // Class-specific interface request (type 161) with a 4-byte reply and a 100 ms timeout;
          // it reuses extraBuffer, so the hex log shows those 4 bytes followed by the rest of the
          // configuration 1 reply.
          k = connection.controlTransfer(161, 1, 256, 10496, extraBuffer, 4, 100);
          
          attempts++;
          if ((attempts >= 20) || (k >= 0)) {
            break;
          }
        }
        if (k < 0)
        {
          Log.e("usb", "repeat>=repeatMax5");
          connection.releaseInterface(usbInterface);
          connection.close();
          this.activity.handler.sendEmptyMessage(-3);
          return;
        }
        String sampleRateMin = this.activity.bytesToHex(extraBuffer);
        Log.e("usb", "rdo3:=" + k + "\n");
        Log.e("usb", "Sample rate Min=" + sampleRateMin + "\n");
      }
      catch (UnsupportedEncodingException e)
      {
        // A decoding failure is only printed; the task goes on to publish the device with the
        // strings read so far.
        e.printStackTrace();
      }
      Log.e("usb", "Manufacturer:" + manufacturer + "\n");
      Log.e("usb", "Product:" + product + "\n");
      
      // MQA role detection runs only for M11-series devices.
      if ((DeviceManager.getInstance().isM11Series()) && (this.device != null) && (connection != null))
      {
        FiioDevice fiioDevice = (FiioDevice)DeviceManager.getInstance().getDevice();
        if (!this.activity.hidInterfaces.isEmpty()) {
          try
          {
            // Each HID interface is claimed and queried in turn, so the last one's type sets the
            // final index; an exception stops the loop and keeps the index already set.
            for (UsbInterface hidInterface : this.activity.hidInterfaces)
            {
              connection.claimInterface(hidInterface, true);
              Log.i("usb", "run: " + DeviceManager.getInstance().getDevice() + "\n mHidInterface : " + hidInterface + "\n device : " + this.device + "\n connection : " + hidInterface);
              connection.setInterface(hidInterface);
              MqaDeviceInfo.DeviceType mDeviceType = MqaHidDevice.getDeviceType(new MqaDeviceImpl(this.device, connection, hidInterface));
              // Renderer selects index 0, Decoder 1 and any other type 2.
              if (mDeviceType == MqaDeviceInfo.DeviceType.Renderer)
              {
                fiioDevice.setSelectedIndex(0);
                Log.i("usb-audio", "run: setUsbMqaRenderer >>");
              }
              else if (mDeviceType == MqaDeviceInfo.DeviceType.Decoder)
              {
                fiioDevice.setSelectedIndex(1);
                Log.i("usb-audio", "run: setUsbMqaDecoder >>");
              }
              else
              {
                fiioDevice.setSelectedIndex(2);
                Log.i("usb-audio", "run: Undetermined >>");
              }
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        } else {
          // With no HID interfaces the role is left undetermined, at index 2.
          fiioDevice.setSelectedIndex(2);
          Log.i("usb-audio", "run: Undetermined >>");
        }
      }
      Log.e("usb", "rawDescs:" + rawDesc + "\n");
      // The connection is not closed on this path; its file descriptor, the device path and the
      // hex descriptors go to the application, and code 1 then shows the finish toast.
      FiiOApplication.setUsbState(true, connection.getFileDescriptor(), deviceName, rawDesc);
      
      this.activity.handler.sendEmptyMessage(1);
    }
    else
    {
      Log.e("usb", "wz No Promiss");
      // UsbPermissionReceiver calls processDeviceAsync once the permission is granted.
      this.activity.requestUsbPermission(this.device);
    }
  }
}
