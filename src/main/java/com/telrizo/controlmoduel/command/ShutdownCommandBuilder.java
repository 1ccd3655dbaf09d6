/*
 * Builds packets for eight command codes, each from a single byte[] payload passed to
 * Btr3Utils.buildPacket. For every listed code except 1053, a payload count other than one returns
 * an empty array without consulting the parent. Unlisted codes, and any exception raised while
 * building (such as a payload that is not a byte[]), go to the inherited
 * BtrCommandBuilder.buildCommand.
 */
package com.telrizo.controlmoduel.command;

import android.util.Log;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.util.Btr3Utils;

public class ShutdownCommandBuilder extends BtrCommandBuilder {
	private static final String TAG = "ShutdownCommandBuilder";

	public ShutdownCommandBuilder(CommMsgController listener){
		super(listener);
	}

	@Override
	public <T> byte[] buildCommand(int nCmd, T[] commandData) {
		try {
			Log.i(TAG, "buildSendCommand: here type : " + nCmd);
			switch (nCmd) {
				case 1026:
					if (commandData == null || commandData.length != 1)
						return new byte[0];
					Log.i(TAG, "buildSendCommand: do shut down !!");
					return Btr3Utils.buildPacket(1026, (byte[]) commandData[0]);
				case 1042:
					if (commandData == null || commandData.length != 1)
						return new byte[0];
					return Btr3Utils.buildPacket(1042, (byte[]) commandData[0]);
				case 1035:
					if (commandData == null || commandData.length != 1)
						return new byte[0];
					return Btr3Utils.buildPacket(1035, (byte[]) commandData[0]);
				case 1036:
					if (commandData == null || commandData.length != 1)
						return new byte[0];
					return Btr3Utils.buildPacket(1036, (byte[]) commandData[0]);
				case 1037:
					if (commandData == null || commandData.length != 1)
						return new byte[0];
					return Btr3Utils.buildPacket(1037, (byte[]) commandData[0]);
				case 1052:
					if (commandData == null || commandData.length != 1)
						return new byte[0];
					return Btr3Utils.buildPacket(1052, (byte[]) commandData[0]);
				case 1053:
					// without data this falls back to the parent builder
					if (commandData == null || commandData.length != 1)
						break;
					return Btr3Utils.buildPacket(1053, (byte[]) commandData[0]);
				case 1054:
					if (commandData == null || commandData.length != 1)
						return new byte[0];
					return Btr3Utils.buildPacket(1054, (byte[]) commandData[0]);
			}
		} catch (Exception e) {
			// A caught exception does not return the empty array; execution continues to the
			// parent builder below.
			e.printStackTrace();
		}

		return super.buildCommand(nCmd, commandData);
	}
}
