/*
 * Captures 16 kHz mono 16-bit microphone audio on a dedicated thread and hands each chunk to the
 * registered callbacks. The thread field does two jobs: it marks a recording in progress and tells
 * the loop to keep going. startRecording points it at a new thread, and stopRecording clears it.
 * The loop ends once the field no longer points at its own thread, or when a read fails, and then
 * stops and releases the AudioRecord.
 */
package com.iflytek.home.sdk.record

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 麦克风录音，tag为发起录音的页面标识；录到的PCM数据交给回调
 */
class Recorder(private val tag: String) {

    /**
     * 录音数据回调
     */
    interface RecordDataCallback {
        /**
         * data为16k采样、单声道、16位的PCM数据，在录音线程上回调
         */
        fun onRecordData(tag: String, data: ByteArray)
    }

    private val callbacks = CopyOnWriteArrayList<RecordDataCallback>()

    @Volatile
    private var thread: Thread? = null

    fun addDataCallback(callback: RecordDataCallback) {
        callbacks.addIfAbsent(callback)
    }

    /**
     * 在录音线程上开始录音；已在录音时不做处理
     */
    fun startRecording() {
        if (thread != null) {
            return
        }
        val recordThread = Thread({ record() }, "Recorder-$tag")
        thread = recordThread
        recordThread.start()
    }

    /**
     * 停止录音，录音线程读完当前一段后释放麦克风
     */
    fun stopRecording() {
        thread = null
    }

    private fun record() {
        // The buffer is the platform minimum size, so each callback gets at most that many bytes,
        // as a fresh copy.
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, FORMAT)
        val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, FORMAT, bufferSize)
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release()
            thread = null
            return
        }
        val buffer = ByteArray(bufferSize)
        audioRecord.startRecording()
        // The loop compares with its own thread rather than checking for null. That way, a stop
        // quickly followed by a new start ends the old loop while the new thread runs.
        while (thread === Thread.currentThread()) {
            val read = audioRecord.read(buffer, 0, buffer.size)
            if (read < 0) {
                break
            }
            if (read > 0) {
                val data = buffer.copyOf(read)
                callbacks.forEach { it.onRecordData(tag, data) }
            }
        }
        audioRecord.stop()
        audioRecord.release()
        // The field is cleared only if no newer recording thread has taken its place.
        if (thread === Thread.currentThread()) {
            thread = null
        }
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        private const val FORMAT = AudioFormat.ENCODING_PCM_16BIT
    }
}
