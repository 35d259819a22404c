/*
 * Multipart request body that reports upload progress. writeTo wraps the output stream in
 * CountingOutputStream, which passes each write through and tells the listener how many bytes went
 * out.
 */
package com.gardebex.bfc.mobile.sdk.upload.worker;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 自定义表单文件实体
 */
public class CustomMultipartEntity extends MultipartEntity {

	private ProgressListener mListener;

	public CustomMultipartEntity(final ProgressListener listener) {
		super();
		this.mListener = listener;
	}

	public CustomMultipartEntity(final HttpMultipartMode mode,
								 final ProgressListener listener) {
		super(mode);
		this.mListener = listener;
	}

	public CustomMultipartEntity(final HttpMultipartMode mode,
								 final String boundary, final Charset charset, final ProgressListener listener) {
		super(mode, boundary, charset);
		this.mListener = listener;
	}

	public void setProgressListener(ProgressListener listener) {
		this.mListener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// Counting happens at write time, so progress is reported only while the body is being
		// sent.
		super.writeTo(new CountingOutputStream(outstream, this.mListener));
	}

	public static interface ProgressListener {
		void transferred(long num);
	}

	public static class CountingOutputStream extends FilterOutputStream {

		private static final int TRANSFERR_WAITING_TIME = 10;
		private final ProgressListener mListener;

		public CountingOutputStream(final OutputStream outstream,
									final ProgressListener listener) {
			super(outstream);
			this.mListener = listener;
		}

		/**
		 * Single-byte writes report 1 and do not sleep.
		 */
		@Override
		public void write(int b) throws IOException {
			out.write(b);
			if (this.mListener != null) {
				this.mListener.transferred(1);
			}
		}

		/**
		 * Bulk writes report len and then sleep 10 ms when a listener is set, which paces the
		 * transfer; an interrupt during the sleep is printed and writing goes on.
		 */
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			if (this.mListener != null) {
				this.mListener.transferred(len);
				try {
					Thread.sleep(TRANSFERR_WAITING_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
