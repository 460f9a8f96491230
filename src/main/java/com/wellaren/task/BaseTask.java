package com.wellaren.task;

import android.os.AsyncTask;

/**
 * A job whose doInBackground runs on AsyncTask's serial executor, so tasks run one after another
 * in the order they were started. status is FINISHED once onPostExecute has run.
 */
public abstract class BaseTask {
	public enum Status { PENDING, RUNNING, FINISHED }

	public Status status = Status.PENDING;

	protected abstract Object doInBackground();

	protected abstract void onPreExecute();

	protected abstract void onPostExecute(Object result);

	protected abstract void onCancelled();

	public final void execute(Void... params) {
		status = Status.RUNNING;
		new AsyncTask<Void, Void, Object>() {
			protected void onPreExecute() {
				BaseTask.this.onPreExecute();
			}

			protected Object doInBackground(Void... params) {
				return BaseTask.this.doInBackground();
			}

			protected void onPostExecute(Object result) {
				status = BaseTask.Status.FINISHED;
				BaseTask.this.onPostExecute(result);
			}

			protected void onCancelled() {
				status = BaseTask.Status.FINISHED;
				BaseTask.this.onCancelled();
			}
		}.execute(params);
	}
}
