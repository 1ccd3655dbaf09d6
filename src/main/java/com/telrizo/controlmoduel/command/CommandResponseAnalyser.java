/*
 * Decodes device replies into listener messages. analyseCommand turns the first session bytes into
 * an uppercase hex string, and analyseResponse reads that string in character pairs: the first
 * pair is the reply kind (81 for query, 80 for setting), the second is the command code, and later
 * pairs are data. Each recognised reply ends in dispatchResult, which forwards 65537, a 0/1
 * query-or-setting flag, a command index and the data string to CommMsgController.postMessage.
 * Unknown kinds or codes post nothing.
 */
package com.telrizo.controlmoduel.command;

import android.util.Log;

import com.telrizo.controlmoduel.messaging.CommMsgController;

public class CommandResponseAnalyser extends CommandAnalyser{
    /**
     * Receiver of decoded results; when it is null, replies are still parsed and logged but
     * nothing is posted.
     */
    private CommMsgController listener;
    public CommandResponseAnalyser(CommMsgController listener) {
        this.listener = listener;
    }

    @Override
    public void analyseCommand(int session, byte[] bytes) {
        String rcCommand = bytesToHex(session,bytes);
        analyseResponse(rcCommand);
    }

    // 传入的是十六进制字符串：首字节 81 为查询结果，80 为设置结果，第二字节为命令码
    private void analyseResponse(String rcCommand) {

        Log.i("Q5CommandAnalysisBuilde", "analysisCommand command = " + rcCommand);
        // An empty hex string (session 0) is ignored. Any non-empty reply must hold at least three
        // bytes, because the code and data are cut at fixed offsets and a shorter string makes
        // substring throw.
        if (rcCommand != null && rcCommand.length() > 0) {
            String info = rcCommand.substring(0, 2);
            Log.i("Q5CommandAnalysisBuilde", "analysisCommand: flag = " + info + " : Q5Command.QUERY_COMMAND = 81: Q5Command.SETTING_COMMAND = 80");
            switch (info) {
                case "81": {
                    // Example: bytes 81 0B 5A with session 3 give "810B5A", so flag 81, code 0B
                    // and data "5A" end as postMessage(65537, 0, 1, "5A").
                    String rCommand = rcCommand.substring(2, 4);
                    Log.i("Q5CommandAnalysisBuilde", "analysisCommand rcCommand = " + rCommand);
                    switch (rCommand) {

                        case "06": {// 获取USB数据代码
                            String usbData = rcCommand.substring(4, 6);
                            Log.i("Q5CommandAnalysisBuilde", "analysisCommand usbData = " + usbData);
                            dispatchResult(65537, 0, 0, usbData);
                        }
                        break;

                        case "03": {// 获取滤波器数据代码
                            String waveFilterData = rcCommand.substring(4, 6);
                            Log.i("Q5CommandAnalysisBuilde", "analysisCommand waveFilterData = " + waveFilterData);
                            dispatchResult(65537, 0, 2, waveFilterData);
                        }
                        break;

                        case "07": {// 获取灯光数据代码
                            String rgbLampData = rcCommand.substring(4, 6);
                            Log.i("Q5CommandAnalysisBuilde", "analysisCommand rgbLampData = " + rgbLampData);
                            dispatchResult(65537, 0, 5, rgbLampData);
                        }
                        break;

                        case "0B": {// 获取电池电量数据代码
                            String batteryLeveData = rcCommand.substring(4, 6);
                            Log.i("Q5CommandAnalysisBuilde", "analysisCommand batteryLeveData = " + batteryLeveData);
                            dispatchResult(65537, 0, 1, batteryLeveData);
                        }
                        break;

                        case "08": {// 获取自动关机时间数据代码
                            String autoShutDownData = rcCommand.substring(4, 6);
                            Log.i("Q5CommandAnalysisBuilde", "analysisCommand autoShutDownData = " + autoShutDownData);
                            dispatchResult(65537, 0, 4, autoShutDownData);
                        }
                        break;

                        case "04": {// 获取声道平衡数据代码
                            // Channel balance carries two data bytes, so its reply needs four
                            // bytes; for example "81043205" posts "3205".
                            String channelBalanceData = rcCommand.substring(4, 8);
                            Log.i("Q5CommandAnalysisBuilde", "analysisCommand channelBalanceData = " + channelBalanceData);
                            dispatchResult(65537, 0, 3, channelBalanceData);
                        }
                        break;
                        case "13": {// CMD 错误
                            Log.i("Q5CommandAnalysisBuilde", "analysisCommand RECEIVE_ERROR_COMMAND ");
                            // A query error carries no data, so the param is null.
                            dispatchResult(65537, 0, 6, null);
                        }
                        break;
                        default:
                            break;
                    }
                }

                break;

                case "80": {
                    Log.e("Q5CommandAnalysisBuilde", "analysisReceiveComman: SETTING_COMMAND flag = " + info);
                    String rcSetCommand = rcCommand.substring(2, 4).trim().toString(); // 去除空格
                    // The result byte at characters 4–6 is only logged, so setting replies still
                    // need three bytes but post no param.
                    Log.i("Q5CommandAnalysisBuilde", "analysisReceiveComman: rcSetCommand = " + rcSetCommand + " : result = " + rcCommand.substring(4, 6));

                    // Setting acknowledgements reuse the query command indices (06→0, 03→2, 04→3,
                    // 08→4, 07→5, 13→6), with flag 1 and a null param.
                    switch (rcSetCommand) { //软件发送设置命令后，设备返回的响应结果
                        case "03"://滤波器
                            dispatchResult(65537, 1, 2, null);

                            break;

                        case "04":// 声道平衡
                            dispatchResult(65537, 1, 3, null);
                            break;

                        case "08"://自动关机
                            dispatchResult(65537, 1, 4, null);
                            break;

                        case "06":// USB
                            dispatchResult(65537, 1, 0, null);
                            break;

                        case "07":// rgb指示灯
                            dispatchResult(65537, 1, 5, null);
                            break;

                        case "13":// CMD 错误
                            dispatchResult(65537, 1, 6, null);
                            break;
                        default:
                            break;
                    }
                }

                break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwarding is guarded against a null listener; every call in this class passes 65537 as
     * objNum.
     */
    private void dispatchResult(int objNum,int deviceDataType,int command,String param){
        if(listener!=null){
            listener.postMessage(objNum,deviceDataType,command,param);
        }
    }

}
