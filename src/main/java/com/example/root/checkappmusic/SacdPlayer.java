/*
 * Java side of a native SACD reader. The static initializer loads the library, and callers then
 * open a file, read audio into a ByteBuffer, seek and close through the native methods.
 */
package com.example.root.checkappmusic;

import com.telrizo.product.DeviceManager;

import java.nio.ByteBuffer;

public class SacdPlayer {

	public SacdPlayer(){		
	}
	
	/**
	 * True only when the native isDst returns exactly 1.
	 */
	public boolean isDstDecoding(int nchannelcount){
		if(isDst(nchannelcount) == 1)
			return true;
		else
			return false;
	}

	/**
	 *@return ：返回是否是dst播放sacd格式；
	 */
	public native int isDst(int nChannelCount);
	public native int getContainsSongCount(byte[] file_url);// 获取sacd要播放的歌曲数
	public native int getProbe(byte[] file_url, ByteBuffer buf);// 获取sacd探测信息
	/**
	 * open and close are synchronized on this instance, so one cannot run while the other is in
	 * progress.
	 */
	public synchronized native int open(byte[] file_url, int ist, int band, int dst_enc);// 获取sacd打开
	public synchronized native void close(int nChannelCount);// 获取sacd关闭
	public native int read(int nChannelCount, ByteBuffer buf, int lBuf);// 获取sacd文件像buffer里塞数据
	public native void seek(int sample_offset, int nChannelCount);// 获取sacd播放进度

	static {
		// When DeviceManager reports isX7Series, the library is loaded from an absolute path in
		// the app's files directory; otherwise it is loaded by name through System.loadLibrary.
		if (DeviceManager.getInstance().isX7Series()) {
			System.load("/data/data/com.telrizo.music/files/libsacd.so");//加载sacd动态库
		} else {
			System.loadLibrary("sacd");
		}
	}
}
