/*
 * Probes camera and microphone access by actually opening the hardware rather than querying
 * permission state. The camera check opens the default camera and writes its own parameters back.
 * The audio check starts an 8 kHz mono 16-bit recording and looks for non-zero samples. Both
 * methods are synchronized on the class, and each releases the device it opened before returning.
 */
package com.ixvirio.app.utils.extras;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dorrotro.lib.log.LogUtil;

public class PermissionCheckUtils {

  public synchronized static boolean isCameraCanUse() {
    boolean canUse = true;
    Camera mCamera = null;
    try {
      mCamera = Camera.open();
      Camera.Parameters param = mCamera.getParameters();
      mCamera.setParameters(param);
    } catch (Exception e) {
      // Any failure to open or configure the camera, such as access being denied or the camera
      // being in use, reports false.
      canUse = false;
    }
    if (mCamera != null) {
      mCamera.release();
    }
    return canUse;
  }

  //组合使用，序尾结尾，也不一定准
  public synchronized static boolean isAudioCanUse() {
    int sampleRateInHz = 8000;
    int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    int bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
    AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,
        channelConfig,
        audioFormat,
        bufferSize * 2);
    boolean isCanUse = false;
    try {
      audioRecord.startRecording();
      //根据开始录音判断是否有录音权限
      if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
        audioRecord.release();
        return false;
      }
      int bs = bufferSize;
      byte[] buffer = new byte[bs];
      int count = 0;
      //根据读取的数据长度来判断是否绑授权   需要多次获取来进行判断，大于bs或等于0
      while (count < 10) {
        int len = audioRecord.read(buffer, 0, bs);
        if (len > 0) {
          //判断buffer中是否有数据才是兼容模式
          boolean isHasData = false;
          for (int i = bs - 1; i >= 0; i--) {
            if (buffer[i] != 0) {
              isHasData = true;
              break;
            }
          }
          if (isHasData) {
            isCanUse = true;
            break;
          }
          count++;
        } else {
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.e(true, "isAudioCanUse exception:{}", e.getMessage());
    }
    audioRecord.release();
    return isCanUse;
  }

}
