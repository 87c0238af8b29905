package com.velvovio;

/**
 * Loads the consumption records off the UI thread.
 */
final class RecordsQueryTask implements Runnable {
	private RecordsConsumptionActivity activity;

	RecordsQueryTask(RecordsConsumptionActivity activity){
		this.activity=activity;
	}

	@Override
	public void run(){
		// The activity's request runs on whatever thread runs this task.
		activity.requestRecords();
	}
}
