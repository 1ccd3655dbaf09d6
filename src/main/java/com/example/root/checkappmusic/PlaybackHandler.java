/*
 * Runs a blocking decode-and-write loop for each play message: what 10 or 11 decodes PCM, 12 or 13
 * decodes SACD, and 18 starts the Dst decoder and decodes Dst. Each loop calls audioStart and
 * ctrlTimer once. Then, while ChileThreadNeedRepead is true, it decodes one block into the
 * player's buffers and writes readCount units to getTrack(). The player's isPause, IsPlaying and
 * ChileThreadNeedRepead fields are read on every pass, so changing them pauses or ends the loop.
 * Near a song's end the loop clears the last two itself and posts what 2 to the main handler. Only
 * the PCM and SACD loops then set haveEnding and notify syncObject waiters.
 */
package com.example.root.checkappmusic;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.util.GaplessPlaybackManager;
import com.telrizo.product.DeviceManager;

class PlaybackHandler extends Handler {
    /**
     * The thread holder whose player supplies every flag, buffer, decoder and handler the loops
     * use.
     */
    final FiioMediaPlayer.ChildThread holder;
    PlaybackHandler(FiioMediaPlayer.ChildThread holder) {
        this.holder = holder;
    }
    @Override
    public void handleMessage(Message msg) {
        // Codes 10 and 11 share the PCM path; the three if-blocks are checked independently, but
        // each what value matches only one of them.
        if (msg.what == 10 || msg.what == 11) {
            Log.i("ChildThread", "Going to Play...");
            Log.i(FiioMediaPlayer.TAG, "接收到 Play 广播..开始准备 write。。。");
            // Runs once per play message, before the first block is decoded.
            holder.player.audioStart();

            holder.player.ctrlTimer();
            // Fresh state for this run: the loop flag starts true, haveEnding stays false until
            // the loop exits, and the loop never begins paused.
            holder.player.ChileThreadNeedRepead = true;
            Log.i("ChildThread", "Before While...");
            holder.player.haveEnding = false;
            holder.player.isPause = false;
            //循环读取和播放
            while (holder.player.ChileThreadNeedRepead) {
                // On this path decoding needs both not paused and IsPlaying. If IsPlaying is false
                // the loop does not exit; it falls to the 100 ms sleep until ChileThreadNeedRepead
                // is cleared.
                if(!holder.player.isPause && holder.player.IsPlaying) {
                    // A true result is handled as the end of the stream; a false result means a
                    // block is written from the player's buffers using readCount.
                    boolean ending = holder.player.decoderPcm();
                    // Playback may have been stopped during the decode; the block is then dropped
                    // and the flags are checked again.
                    if(!holder.player.IsPlaying){
                        continue;
                    }
                    boolean needClose = false;
                    //记录是否接近歌曲的结尾
                    if (ending) {
                        // An end seen while the countdown timer still has more than 200 ms left
                        // writes nothing and decodes again. DSD songs skip the timer test and
                        // close at once. Example: with 500 ms left, a DSD song closes but a PCM
                        // one does not.
                        if (holder.player.countDownTimerService.getRemainingTime()>200&&!holder.player.playerConfig.isDsd){
                            needClose = false;
                        }else {
                            needClose = true;
                            // The gapless manager is told the end came on its own only when its
                            // switch is open.
                            if (GaplessPlaybackManager.switchOpen()){
                                GaplessPlaybackManager.getInstance().setAutoCompleteFlag(true);
                            }
                        }
                    } else {
                        // Cleared on every pass that writes a block.
                        holder.player.autoOnComplete = false;

                         // A missing track gets one 200 ms wait. If it is still missing the block
                         // is not written; otherwise the write below goes through getTrack().
                         if(holder.player.getTrack()==null ){
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                                if ( holder.player.getTrack()==null){
                                    Log.e(FiioMediaPlayer.TAG, "'cos the audiotrack creat fail , after 200 ms , also null .");
                                    continue;
                                }else {
                                    // An uninitialized track is only logged; the write below still
                                    // runs.
                                    if ( holder.player.getTrack().getState()!=AudioTrack.STATE_INITIALIZED){
                                        Log.e(FiioMediaPlayer.TAG, "'cos the audiotrack creat fail , after 200 ms , audiotrak is not initialized .");
                                    }
                                }

                        }
                        // Float output writes the ByteBuffer in blocking mode with readCount as
                        // its byte size, then rewinds it, since the write advances its position.
                        if (holder.player.useFloatFormat){
                            holder.player.getTrack().write(holder.player.decoderBuffer0, holder.player.readCount, AudioTrack.WRITE_BLOCKING);
                            holder.player.decoderBuffer0.rewind();
                        }else {
                            // The buffer choice is inverted between outputs: with USB audio,
                            // decoderFormat 2 uses the 16-bit array; without it, decoderFormat 2
                            // uses the 32-bit array. readCount is passed as the element count of
                            // whichever array is chosen.
                            if(FiiOApplication.isUsbAudioEnabled()){
                                if (holder.player.playerConfig.decoderFormat==2) {
                                    holder.player.getTrack().write(holder.player.PcmBuffer0_16bit, 0, holder.player.readCount);
                                }else {
                                    holder.player.getTrack().write(holder.player.PcmBuffer0_32bit, 0, holder.player.readCount);
                                }
                            }else if (holder.player.playerConfig.decoderFormat==2){
                                holder.player.getTrack().write(holder.player.PcmBuffer0_32bit, 0, holder.player.readCount);
                            }else {
                                // Other decoder formats choose by audioDataFormat: 22, 10, 7, 8,
                                // 9, 20 and 21 use the 32-bit array, and any other value uses the
                                // 16-bit one, for example the ENCODING_PCM_16BIT value the config
                                // classes set.
                                if (holder.player.playerConfig.audioDataFormat==22||holder.player.playerConfig.audioDataFormat==10){
                                    holder.player.getTrack().write(holder.player.PcmBuffer0_32bit, 0, holder.player.readCount);
                                }else if (holder.player.playerConfig.audioDataFormat==7||holder.player.playerConfig.audioDataFormat==8||
                                        holder.player.playerConfig.audioDataFormat==9||holder.player.playerConfig.audioDataFormat==20||
                                        holder.player.playerConfig.audioDataFormat==21){
                                    holder.player.getTrack().write(holder.player.PcmBuffer0_32bit, 0, holder.player.readCount);
                                }else {
                                    holder.player.getTrack().write(holder.player.PcmBuffer0_16bit, 0, holder.player.readCount);
                                }
                            }
                        }

                    }
                    // Unless gapless playback is switched on and going gapless, a 300 ms sleep
                    // runs before the stop is signalled; in gapless mode the stop is signalled at
                    // once.
                    if (needClose && holder.player.IsPlaying) {
                        if (!GaplessPlaybackManager.switchOpen()|| !GaplessPlaybackManager.getInstance().isGoGaplees()){
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Clearing both flags ends the loop after this pass; the main handler then
                        // receives what 2.
                        holder.player.IsPlaying = false;
                        holder.player.ChileThreadNeedRepead = false;
                        Message message = holder.player.mMainHandler.obtainMessage();
                        message.what = 2;
                        holder.player.mMainHandler.sendMessage(message);
                    }
                }else //主动pause，会在这里等待
                {
                    // Reached when paused or not playing; the flags are polled every 100 ms.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            //跳出循环
            Log.i("ChildThread", "Out While ...");
            // Set before notifyAll so that threads waiting on syncObject see haveEnding true when
            // they wake; notifyAll needs the monitor held, hence the synchronized block.
            holder.player.haveEnding = true;
            synchronized (holder.player.syncObject) {
                holder.player.syncObject.notifyAll();
            }
        }
        // On the SACD path a pause skips the decode with continue, but a false IsPlaying does not.
        // decoderSacd is still called on every pass, and its result is dropped until the loop flag
        // is cleared.
        if (msg.what == 12 || msg.what == 13) {
            Log.i("ChildThread", "Going to Play...");
            Log.i(FiioMediaPlayer.TAG, "接收到 Play 广播..开始准备 write。。。");
            holder.player.audioStart();
            holder.player.ctrlTimer();
            holder.player.ChileThreadNeedRepead = true;
            Log.i("ChildThread", "Before While...");
            holder.player.haveEnding = false;
            holder.player.isPause = false;
            //循环读取和播放
            while (holder.player.ChileThreadNeedRepead) {
                if(holder.player.isPause){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                boolean ending = holder.player.decoderSacd();
                if(!holder.player.IsPlaying){
                    continue;
                }
                boolean needClose = false;
                //记录是否接近歌曲的结尾
                if (ending) {
                    // Unlike the PCM path there is no DSD exception here; only the 200 ms timer
                    // threshold decides.
                    if (holder.player.countDownTimerService.getRemainingTime()>200){
                        needClose = false;
                    }else {
                        needClose = true;
                        if (GaplessPlaybackManager.switchOpen()){
                            GaplessPlaybackManager.getInstance().setAutoCompleteFlag(true);
                        }
                    }
                } else {
                    holder.player.autoOnComplete = false;

                     if(holder.player.getTrack()==null ){
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                            if ( holder.player.getTrack()==null){
                                Log.e(FiioMediaPlayer.TAG, "'cos the audiotrack creat fail , after 200 ms , also null .");
                                continue;
                            }else {
                                if ( holder.player.getTrack().getState()!=AudioTrack.STATE_INITIALIZED){
                                    Log.e(FiioMediaPlayer.TAG, "'cos the audiotrack creat fail , after 200 ms , audiotrak is not initialized .");
                                }
                            }

                    }
                    // Output is chosen by the current device's USB flag, not the application-wide
                    // setting the PCM path uses. Non-USB output writes decoderBuffer0 as bytes and
                    // rewinds it.
                    if (DeviceManager.getInstance().getDevice().isUsbAudio()) {
                        if (holder.player.playerConfig.decoderFormat==2) {
                            holder.player.getTrack().write(holder.player.PcmBuffer0_16bit, 0, holder.player.readCount);
                        }else {
                            holder.player.getTrack().write(holder.player.PcmBuffer0_32bit, 0, holder.player.readCount);
                        }

                    } else {
                        holder.player.getTrack().write(holder.player.decoderBuffer0, holder.player.readCount, AudioTrack.WRITE_BLOCKING);
                        holder.player.decoderBuffer0.rewind();
                    }
                }
                if (needClose && holder.player.IsPlaying) {
                    if (!GaplessPlaybackManager.switchOpen()|| !GaplessPlaybackManager.getInstance().isGoGaplees()){
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    holder.player.IsPlaying = false;
                    holder.player.ChileThreadNeedRepead = false;
                    Message message = holder.player.mMainHandler.obtainMessage();
                    message.what = 2;
                    holder.player.mMainHandler.sendMessage(message);
                }
            }
            //跳出循环
            Log.i("ChildThread", "Out While ...");
            holder.player.haveEnding = true;
            synchronized (holder.player.syncObject) {
                holder.player.syncObject.notifyAll();
            }
        }

        // On the Dst path dstDecoder.start() runs once before the loop, and IsPlaying is not
        // checked before or after decoderDst. On exit this path sets no haveEnding and notifies
        // nobody.
        if (msg.what == 18) {
            Log.i("ChildThread", "Going to Play Dst...");
            Log.i(FiioMediaPlayer.TAG, "接收到 Play 广播..开始准备 write。。。");
            holder.player.audioStart();
            holder.player.ctrlTimer();
            holder.player.dstDecoder.start();
            holder.player.ChileThreadNeedRepead = true;
            Log.i("ChildThread", "Before While...");
            holder.player.haveEnding = false;
            holder.player.isPause = false;
            //循环读取和播放
            while (holder.player.ChileThreadNeedRepead) {
                if(holder.player.isPause){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Called on every unpaused pass, whatever IsPlaying holds.
                    boolean ending = holder.player.decoderDst();
                    boolean needClose = false;
                    //记录是否接近歌曲的结尾
                    if (ending) {
                        if (holder.player.countDownTimerService.getRemainingTime()>200){
                            needClose = false;
                        }else {
                            needClose = true;
                            if (GaplessPlaybackManager.switchOpen()){
                                GaplessPlaybackManager.getInstance().setAutoCompleteFlag(true);
                            }
                        }
                    } else {
                        holder.player.autoOnComplete = false;

                        if(holder.player.getTrack()==null ){
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if ( holder.player.getTrack()==null){
                                Log.e(FiioMediaPlayer.TAG, "'cos the audiotrack creat fail , after 200 ms , also null .");
                                continue;
                            }else {
                                if ( holder.player.getTrack().getState()!=AudioTrack.STATE_INITIALIZED){
                                    Log.e(FiioMediaPlayer.TAG, "'cos the audiotrack creat fail , after 200 ms , audiotrak is not initialized .");
                                }
                            }

                        }
                            // Every Dst block goes to the 32-bit array, whatever the output
                            // device.
                            holder.player.getTrack().write(holder.player.PcmBuffer0_32bit, 0, holder.player.readCount);

                    }
                    if (needClose && holder.player.IsPlaying) {
                        if (!GaplessPlaybackManager.switchOpen()|| !GaplessPlaybackManager.getInstance().isGoGaplees()){
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        holder.player.IsPlaying = false;
                        holder.player.ChileThreadNeedRepead = false;
                        Message message = holder.player.mMainHandler.obtainMessage();
                        message.what = 2;
                        holder.player.mMainHandler.sendMessage(message);
                    }
                }
            }
            //跳出循环
            Log.i("ChildThread", "Out While ...");

        }
    }
}
