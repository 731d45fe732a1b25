/*
 * Records a voice diary entry from the microphone into a timestamped .3gp file, shows the elapsed
 * time, and stores the file's name and path as a DbMyJournalVoiceModel row. One record button
 * toggles the flow. The first tap runs StartVoice, which prepares and starts a MediaRecorder, sets
 * isRecord and launches ClockThread. The second tap runs StopVoice, adds a "保存" title menu whose
 * handler calls save(), and swaps the record button for a play button. ClockThread and the
 * main-thread handler share timeCount and isRecord: the thread bumps the count each second and
 * posts message 1, which the handler shows as mm:ss.
 */
package com.lorvara.android.evdhappy.manager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lorvara.android.evdhappy.BaseFragment;
import com.lorvara.android.evdhappy.R;
import com.lorvara.android.evdhappy.db.DbMyJournalVoiceModel;
import com.lorvara.android.evdhappy.utils.Utils;
import com.lorvara.android.evdhappy.utils.ZLToast;

import java.io.File;

/**
 * 疾病管理-日记-添加语音日记
 * 
 **/
public class FmDiseasemanagerAddVoiceDiaryFragment extends BaseFragment
		implements OnClickListener {
	private ImageButton btn_start_voice, btn_start_play;
	private TextView tv_time = null;
	private MediaRecorder mediaRecorder = null;

	private String recordAudioSaveFileDir = null;
	private String recordAudioSaveFileName = null;
	private String recordAudioSaveFilePath = null;
	private String recDir = "zhulinnrec";
	/**
	 * Set only after MediaRecorder.start() succeeds and cleared in StopVoice; it drives the toggle
	 * in onClick, ends the ClockThread loop, and makes a second StopVoice call do nothing.
	 */
	private boolean isRecord = false;
	/**
	 * Whole seconds counted by ClockThread, read by the handler to build the time text.
	 */
	int timeCount = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Example: timeCount 75 gives iMin 1 and iSecode 15, shown as "01:15"; 6000 gives
				// "100:00", because minutes are not capped at two digits.
				int iMin = timeCount / 60;
				int iSecode = timeCount % 60;
				String iStrMin = "";
				String iStrSecode = "";
				if (iMin < 10) {
					iStrMin = "0" + iMin;
				} else {
					iStrMin = iMin + "";
				}
				if (iSecode < 10) {
					iStrSecode = "0" + iSecode;
				} else {
					iStrSecode = iSecode + "";
				}

				tv_time.setText(iStrMin + ":" + iStrSecode);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fm_diseasemanager_add_voice_diary_fragment,
				container, false);
		initView(view);
		setTitle(view, "添加语音日记");
		return view;
	}

	private void initView(View v) {
		tv_time = (TextView) v.findViewById(R.id.tv_time);

		btn_start_voice = (ImageButton) v.findViewById(R.id.btn_start_voice);
		btn_start_voice.setOnClickListener(this);

		btn_start_play = (ImageButton) v.findViewById(R.id.btn_start_play);
		btn_start_play.setOnClickListener(this);

	}

	private void initData() {
		// Rebuilt on every start; mkdirs also creates any missing parent folders.
		recordAudioSaveFileDir = Utils.EXTEND_ROOT + Utils.DIR_VOICE;
		File tempFile = new File(recordAudioSaveFileDir);
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}

	}

	/** 开始录音 */
	private void StartVoice() {
		initData();
		// 设置录音的SD卡
		Utils.getSD(getActivity());
		// 设置录音的保存路径和录音文件名
		recordAudioSaveFilePath = recordAudioSaveFileDir
				+ System.currentTimeMillis() + ".3gp";
		// The path is the directory string joined directly with the current millisecond time and
		// ".3gp", so a path ending in "12345.3gp" gives the name "12345.3gp".
		recordAudioSaveFileName = new File(recordAudioSaveFilePath).getName();
		// 实例化MediaRecorder
		mediaRecorder = new MediaRecorder();
		// 设置音源
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置输出格式
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		// 设置编码格式
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		// 设置输出路径
		mediaRecorder.setOutputFile(recordAudioSaveFilePath);
		// 准备录音
		try {
			// MediaRecorder needs source, format, encoder and output file set before prepare(); on
			// failure the recorder is released and isRecord stays false, so the next tap tries a
			// fresh start.
			mediaRecorder.prepare();
		} catch (Exception e) {
			mediaRecorder.release();
			ZLToast.makeText(mMainActivity, "录音失败", Toast.LENGTH_LONG).show();
			return;
		}
		// 开始录音
		ZLToast.makeText(mMainActivity, "开始录音", Toast.LENGTH_LONG).show();
		mediaRecorder.start();
		// Set after start() so the clock loop and StopVoice only see true while recording is
		// running.
		isRecord = true;
		// A new thread per recording; it leaves its loop within about a second after isRecord
		// turns false.
		new Thread(new ClockThread()).start();
	}

	/** 停止录音 */
	private void StopVoice() {
		// Guarding on isRecord makes sure stop and release run once, and that onDestroyView does
		// nothing when no recording is running.
		if (isRecord) {
			isRecord = false;
			// 停止录音
			mediaRecorder.stop();
			// 录音结束
			mediaRecorder.release();

		}
	}

	private boolean save() {
		DbMyJournalVoiceModel mModel = new DbMyJournalVoiceModel();
		// On a DbException the method shows a toast and returns false, so the caller skips the
		// success toast and the back navigation.
		mModel.setDate(Utils.getDateTime());
		mModel.setName(recordAudioSaveFileName);
		mModel.setPath(recordAudioSaveFilePath);
		try {
			mMainActivity.mToolDb.save(mModel);
		} catch (DbException e) {
			e.printStackTrace();
			ZLToast.makeText(mMainActivity, "保存失败", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_start_voice:
			if (!isRecord) {
				StartVoice();
			} else {
				StopVoice();
				// The save action is offered only after a stop, so save() uses the path and name
				// set by the last successful StartVoice.
				setMenu(getView(), "保存", new TitleOnClickListener() {

					@Override
					public void onClick(View v) {
						// Skips the toast and back navigation if the save failed or the view was
						// already destroyed.
						if (save() && !isDestoryView) {
							ZLToast.makeText(mMainActivity, "保存成功",
									Toast.LENGTH_LONG).show();
							getFragmentManager().popBackStack();

						}

					}
				});
				// After a stop, this view offers no second recording, only playback of the file
				// just made.
				btn_start_voice.setVisibility(View.GONE);
				btn_start_play.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_start_play:
			// Opens the last recorded file through whichever app handles ACTION_VIEW for this uri;
			// the NEW_TASK flag starts it in its own task.
			Uri uri = Uri.fromFile(new File(recordAudioSaveFilePath));
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setDataAndType(uri, "audio/mp3");
			startActivity(it);

			break;
		}

	}

	@Override
	protected void setData() {

	}

	/** Leaving the screen ends a running recording and frees the microphone. */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		StopVoice();
	}

	class ClockThread implements Runnable {
		@Override
		public void run() {
			while (isRecord) {
				try {
					timeCount++;
					// Dropping any tick the handler has not yet handled keeps only the newest
					// count queued.
					handler.removeMessages(1);
					handler.sendEmptyMessage(1);
					// The count is posted before the sleep, so "00:01" appears right after
					// recording starts; any exception, including an interrupt, is swallowed and
					// the loop goes on.
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
		}
	}

}
