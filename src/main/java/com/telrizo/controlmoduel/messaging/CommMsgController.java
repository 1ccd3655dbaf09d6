/*
 * A singleton that runs all communication traffic on one background HandlerThread. Callers post
 * integer-coded messages through sendMessage, sendMessageWithExtra or postMessage.
 * ControllerHandler hands each one to handleCommMessage on that thread. There a message either
 * selects the per-model command sender or response analyser (device types 0 to 6), builds and
 * sends a command, feeds received bytes to the analyser, or re-posts a signal to every registered
 * UI Handler. A sender must be selected before any send-command message, and an analyser before
 * received data, which is otherwise dropped.
 */
package com.telrizo.controlmoduel.messaging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.telrizo.controlmoduel.command.Btr3ResponseAnalyser;
import com.telrizo.controlmoduel.command.Btr5ResponseAnalyser;
import com.telrizo.controlmoduel.command.BtrCommandBuilder;
import com.telrizo.controlmoduel.command.CommandAnalyser;
import com.telrizo.controlmoduel.command.CommandResponseAnalyser;
import com.telrizo.controlmoduel.command.DefaultCommandSender;
import com.telrizo.controlmoduel.command.Eh3ResponseAnalyser;
import com.telrizo.controlmoduel.command.ExtendedCommandBuilder;
import com.telrizo.controlmoduel.command.ExtendedCommandBuilder2;
import com.telrizo.controlmoduel.command.FilteredCommandBuilder;
import com.telrizo.controlmoduel.command.LightCommandBuilder;
import com.telrizo.controlmoduel.command.Q5sResponseAnalyser;
import com.telrizo.controlmoduel.command.SendCommandBase;
import com.telrizo.controlmoduel.command.SendCommandBuilder;
import com.telrizo.controlmoduel.command.SettingCommandBuilder;
import com.telrizo.controlmoduel.command.ShutdownCommandBuilder;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * 蓝牙通信消息分发与命令调度控制器。
 *
 * <p>在自己的消息线程中处理控制消息，按设备类型创建命令发送器与解析器，
 * 并通过 {@link #handlers} 集合将信号广播给订阅的 UI Handler。</p>
 */
public class CommMsgController {
    private static final String tag = "CommMSGController";
    private final Handler handler;
    private final HandlerThread thread;           // 消息处理线程
    private CommandAnalyser analysisBuilder;      // 当前命令解析器（与设备类型对应）
    private SendCommandBase sendBuilder;          // 当前命令发送器（与设备类型对应）
    /**
     * CopyOnWriteArrayList lets notifyHandlers iterate on the controller thread while other
     * threads add or remove handlers; each loop walks a snapshot.
     */
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();   // 订阅消息的 Handler 列表
    private static CommMsgController instance;    // 单例实例（由 getInstance() 首次调用时创建）

    private CommMsgController() {
        // The thread is started before getLooper, which yields null for a thread that is not
        // alive. Every message the handler receives then runs on this one thread, in posting
        // order.
        thread = new HandlerThread("CommMSGController Thread");
        thread.start();
        handler = new ControllerHandler(this, thread.getLooper());
    }

    private Handler getHandler() {
        return this.handler;
    }

    /**
     * 根据设备类型创建对应的 {@link SendCommandBase} 实现，
     * 负责组装并下发具体协议命令。
     */
    private void initSendBuilder(int deviceType){
        Log.i(tag , "initSendCommandBuilder"+"deviceType = " + deviceType);
        // An unknown type hits default and keeps the previously selected sender, or none if none
        // was chosen.
        switch (deviceType){
            case 0:
                sendBuilder = new SendCommandBuilder(this);
                break;
            case 1:
                sendBuilder = new BtrCommandBuilder(this);
                break;
            case 2:
                sendBuilder = new ShutdownCommandBuilder(this);
                break;
            case 3:
                sendBuilder = new ExtendedCommandBuilder2(this);
                break;
            case 4:
                sendBuilder = new FilteredCommandBuilder(this);
                break;
            case 5:
                sendBuilder = new ExtendedCommandBuilder(this);
                break;
            case 6:
                sendBuilder = new SettingCommandBuilder(this);
                break;
            default:
                break;
        }
    }

    /**
     * 返回单例控制器实例；首次调用时创建并始终返回同一实例。
     */
    public static CommMsgController getInstance() {
        if (instance == null) {
            instance = new CommMsgController();
        }
        return instance;
    }

    /**
     * 注册一个 UI Handler，以便接收解析后的命令信号。
     */
    public void addHandler(Handler handler){
        // The contains check keeps one Handler from getting each signal twice.
        if(handlers!=null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /**
     * 注销已注册的 UI Handler。
     */
    public void removeHandler(Handler handler){
        if(handlers!=null){
            handlers.remove(handler);
        }
    }

    /**
     * 发送不携带负载的信号到控制器消息队列。
     */
    public synchronized void sendMessage(int message, int what){
        // An arg2 of -1 marks that no extra value is carried.
        sendMessageWithExtra(message,what,-1);
    }

    /**
     * 发送携带两个整型参数的信号。
     */
    public synchronized void sendMessageWithExtra(int message, int what, int arg2){
        postMessage(message, what, arg2,null);
    }

    /**
     * 构造并投递信号到控制器队列，供后续处理。
     */
    public synchronized void postMessage(int message, int what, int arg2, Object obj){
        // message becomes Message.what, and what becomes arg1. For example, sendMessage(327682, 4)
        // posts what=327682, arg1=4, arg2=-1, which handleCommMessage routes to
        // initSendBuilder(4), selecting FilteredCommandBuilder.
        this.getHandler().obtainMessage(message,what,arg2,obj).sendToTarget();
    }

    /**
     * 处理控制器内部的发送&接收信号。
     */
    void handleCommMessage(Message msg) {
        switch (msg.what){
            //QUERY_SET_COMMNAD包含查询和设置
            case 65537:
                Log.i(tag , "CommMSGController handleMessage"+  "QUERY_SET_COMMNAD"+"msg.arg1 = " + msg.arg1 +" : msg.arg2 = "+ msg.arg2+" : msg.obj = "+msg.obj);
                // arg1 0 forwards to the handlers as 262144, carrying arg2 and obj. arg1 1 sends
                // command arg2 with no data. Any other arg1 is ignored.
                switch (msg.arg1){
                    case 0:
                        notifyHandlers(262144,msg.arg2,-1,msg.obj);
                        break;
                    case 1:
                        sendCommand(msg.arg2);
                        break;
                }
                break;
            case 327683:
                Log.i(tag , "CommMSGController handleMessage"+  "V_TO_C_SCHEDULE_QUERY");
                sendSignal(393218);
                break;
            case 327684:
                Log.i(tag , "CommMSGController handleMessage"+  "V_TO_C_SCHEDULE_QUERY_CANNEL");
                sendSignal(393219);
                break;
            //初始化解析器
            case 131076:
                Log.i(tag , "CommMSGController handleMessage"+  "M_TO_C_INIT_ANALYSISBUILDER");
                initAnalysisBuilder(msg.arg1);
                break;
            case 65545:
                // Handlers are signalled first, then the analyser is reselected from arg1,
                // replacing any earlier one.
                Log.i(tag , "CommMSGController handleMessage"+  "M_COMM_OK");
                sendSignal(262147);
                //初始化解析器
                initAnalysisBuilder(msg.arg1);
                break;
            case 131073:
                Log.i(tag , "CommMSGController handleMessage"+  "M_TO_C_MESSAGE");
                // Data arriving before an analyser is selected is dropped silently.
                if (analysisBuilder != null) {
                    analysisBuilder.analyseCommand(msg.arg1, (byte[]) msg.obj);
                }
                break;
            case 131075:
                Log.i(tag , "CommMSGController handleMessage"+  "M_TO_C_RECEICVE_FAIL");
                sendSignal(262146);
                break;
            case 131074:
                Log.i(tag , "CommMSGController handleMessage"+  "M_TO_C_SHOULD_REQUEST");
                sendSignal(262145);
                break;
            case 327681:
                Log.i(tag , "CommMSGController handleMessage"+  "V_TO_C_SEND_COMMAND");
                // obj goes in as the single varargs element, so the builder sees a one-item data
                // array, possibly holding null.
                sendCommand(msg.arg1,msg.obj);
                break;
            case 327682:
                Log.i(tag , "CommMSGController handleMessage"+  "V_TO_C_INIT_SENDBUILDER");
                initSendBuilder(msg.arg1);
                break;
            default:
                break;
        }
    }

    /**
     * 根据设备类型创建对应的 {@link CommandAnalyser} 实现，
     * 以便收到底层消息后拆包解析。
     */
    private void initAnalysisBuilder(int deviceType){
        Log.i(tag , "initAnalysisBuilder"+"deviceType = " + deviceType);
        switch (deviceType){
            // As with the sender, an unknown type keeps the current analyser.
            case 0:
                analysisBuilder = new CommandResponseAnalyser(this);
                break;
            case 1:
                analysisBuilder = new Btr3ResponseAnalyser(this);
                break;
            case 2:
                analysisBuilder = new Q5sResponseAnalyser(this);
                break;
            case 3:
                analysisBuilder = new Eh3ResponseAnalyser(this);
                break;
            case 4:
                analysisBuilder = new Btr5ResponseAnalyser(this);
                break;
            case 5:
                analysisBuilder = new DefaultCommandSender(this);
                break;
            case 6:
                analysisBuilder = new LightCommandBuilder(this);
                break;
            default:
                break;
        }
    }

    /**
     * 将信号下发给所有订阅者。
     */
    public void sendSignal(int command)
    {
        // The payload is Integer -1, and notifyHandlers sets arg1 and arg2 to -1 as well.
        postSignal(command, Integer.valueOf(-1));
    }

    /**
     * 向所有 UI Handler 推送附带数据的信号。
     */
    public void postSignal(int command, Object obj) {
        notifyHandlers(command, -1, -1, obj);
    }

    /**
     * 用当前发送器组装命令并发送。
     */
    private <T> void  sendCommand(int command, T...data){
        // The same sendBuilder both builds and sends, so the frame always matches the selected
        // model.
        byte[] makedData = sendBuilder.buildCommand(command,data);
        sendBuilder.sendCommand(makedData);
    }

    /**
     * 将消息广播给所有 UI Handler。
     */
    private void  notifyHandlers(int message, int what, int arg2, Object obj){
        // With no subscribers, the signal is lost rather than queued.
        if (handlers == null || handlers.isEmpty()) {
            return;
        }
        for (Handler handler:handlers) {
            // Each handler gets its own Message, because a Message can be delivered only once.
            handler.obtainMessage( message, what, arg2, obj).sendToTarget();
        }
    }
}
