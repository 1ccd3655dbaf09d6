/*
 * Receives notifications of two boolean flags and of an EqualizerValue2 position change.
 */
package com.telrizo.controlmoduel.model.btr3.b.listener;

import app.equalizer.model.EqualizerValue2;

public interface EqStateListener {

  void notifyisOpen(boolean b);

   void notifyIsCustome(boolean flag);

  void notifyPostionChange(EqualizerValue2 value2);

}
