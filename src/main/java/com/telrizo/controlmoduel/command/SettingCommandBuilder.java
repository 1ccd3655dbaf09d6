/*
 * Wraps a single byte[] payload into a packet with Btr3Utils.buildPacket for the listed command
 * codes. A missing or extra payload, a payload that is not a byte[] (its ClassCastException is
 * caught and printed), or an unlisted code such as 1036 or 1053 is handed to the inherited
 * BtrCommandBuilder.buildCommand instead.
 */
package com.telrizo.controlmoduel.command;

import com.telrizo.controlmoduel.messaging.CommMsgController;
import com.telrizo.controlmoduel.util.Btr3Utils;

public class SettingCommandBuilder extends BtrCommandBuilder {

	public SettingCommandBuilder(CommMsgController listener) {
		super(listener);
	}

	@Override
	public <T> byte[] buildCommand(int nCmd, T... commandData) {
		switch (nCmd) {
			case 1025:
			case 1026:
			case 1027:
			case 1028:
			case 1029:
			case 1030:
			case 1031:
			case 1032:
			case 1033:
			case 1034:
			case 1035:
			case 1037:
			case 1041:
			case 1042:
			case 1043:
			case 1044:
			case 1045:
			case 1046:
			case 1047:
			case 1048:
			case 1049:
			case 1050:
			case 1051:
			case 1052:
			case 1054:
			case 1055:
			case 1059:
			case 1060:
			case 1061:
			case 1062:
			case 1065:
			case 1066:
			case 1077:
			case 1078:
			case 1082:
			case 1083:
			case 1084:
			case 1085:
			case 1086:
			case 1087:
			case 1088:
			case 1089:
			case 1090:
			case 1091:
			case 1092:
				try {
					if (commandData != null && commandData.length == 1) {
						return Btr3Utils.buildPacket(nCmd, (byte[]) commandData[0]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
		}
		return super.buildCommand(nCmd, commandData);
	}
}
