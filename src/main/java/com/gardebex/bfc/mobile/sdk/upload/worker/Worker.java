/*
 * Base for upload workers, with empty lifecycle methods and a shared reportProgress.
 * reportProgress keeps its speed samples and notification marks in the UploadThread.State it is
 * given, so those values carry over between calls during one upload.
 */
package com.gardebex.bfc.mobile.sdk.upload.worker;

import android.content.ContentValues;
import android.content.Context;
import android.os.SystemClock;

import com.gardebex.bfc.mobile.sdk.upload.UploadInfo;
import com.gardebex.bfc.mobile.sdk.upload.exception.RetryException;
import com.gardebex.bfc.mobile.sdk.upload.exception.StopRequestException;
import com.gardebex.bfc.mobile.sdk.upload.service.UploadHandler;
import com.gardebex.bfc.mobile.sdk.upload.service.UploadThread;

public abstract class Worker implements IWorker {

	protected UploadInfo mInfo;
	private static final int INT_3 = 3;
	private static final int INT_4 = 4;
	private static final int SECOND2MS = 1000;
	
	@Override
	public void onExecuteUpload(Context context, UploadThread.State state)
			throws StopRequestException, RetryException {
		
	}

	@Override
	public void onHandleResponseState(int state, String errorMsg)
			throws StopRequestException {
		
	}

	@Override
	public void onPostExecute() throws StopRequestException {
		
	}

	@Override
	public void onPreExecute(Context context) throws StopRequestException {
		
	}
	protected void reportProgress(Context context,UploadThread.State state) {
		final long now = SystemClock.elapsedRealtime();

		final long sampleDelta = now - state.mSpeedSampleStart;
		// A new speed sample is taken only when more than 500 ms have passed since the last one.
		if (sampleDelta > 500) {
			// This gives bytes per second: for example, 6000 bytes in 600 ms gives 6000*1000/600 =
			// 10000.
			final long sampleSpeed = ((state.mCurrentBytes - state.mSpeedSampleBytes) * SECOND2MS)
					/ sampleDelta;

			if (state.mSpeed == 0) {
				state.mSpeed = sampleSpeed;
			} else {
				// The new sample is weighted one quarter against the old speed: old 8000 and new
				// 12000 give (24000+12000)/4 = 9000.
				state.mSpeed = ((state.mSpeed * INT_3) + sampleSpeed) / INT_4;
			}

			state.mSpeedSampleStart = now;
			state.mSpeedSampleBytes = state.mCurrentBytes;
			
            UploadHandler.getInstance().setCurrentSpeed(mInfo.mId, state.mSpeed);
		}

		// The database is written only when more than 2048 bytes and more than 750 ms have passed
		// since the last write, which keeps frequent small chunks from causing an update each.
		if (state.mCurrentBytes - state.mBytesNotified > 2 * 1024
				&& (now - state.mTimeLastNotification > 750)) {
			ContentValues values = new ContentValues();
			values.put("current_bytes", state.mCurrentBytes);
			values.put("current_speed", state.mSpeed);
			values.put("status", mInfo.mStatus);
			
			System.out.println("update database :  state.mCurrentBytes " + state.mCurrentBytes + "  state.mSpeed " + state.mSpeed);

			context.getContentResolver().update(mInfo.getAllUploadsUri(),
					values, null, null);

			state.mBytesNotified = state.mCurrentBytes;
			state.mTimeLastNotification = now;
		}
	}

}
