package com.qo.android.quickcommon;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.qo.android.filesystem.TempFileStorage;
import com.lormelio.android.R;

import java.util.List;

public class WaitingKillAppsActivity extends Activity {
	
	/**
	 * Shared by the static killProcess. While it is null, killProcess returns right after
	 * signalling.
	 */
	private static ActivityManager activityManager = null;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		TempFileStorage.initStorage(this, "qo");
		setContentView(R.layout.wait_kill_apps_activity);
		
		((ProgressBar) findViewById(R.id.file_list_progress)).setVisibility(View.VISIBLE);
		// Runs on a separate thread because killProcess polls until each process exits.
		new Thread(new KillAppsRunnable(this)).start();
	}

	static void killProcess(int pid) {
		// Polls without any delay until the pid is missing from the running list or the list is
		// unavailable.
		android.os.Process.sendSignal(pid, 15 /*SIGTERM*/);
	
		// Wait until the process is gone from the running processes list
		while (true) {
			List<ActivityManager.RunningAppProcessInfo> procInfos = null;
			if (activityManager != null) {
				procInfos = activityManager.getRunningAppProcesses();
			}
			
			if (procInfos == null) {
				break;
			}
			
			boolean haveProcess = false;
			for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
				if (procInfo.pid == pid) {
					haveProcess = true;
					break;
				}
			}
			
			if (!haveProcess) {
				break;
			}
		}
	}
	
	/**
	 * Whether a process of this app runs the activity: its process name ends with ":" and the
	 * activity's simple class name, as the editor slots of multi-document mode are declared.
	 */
	public static boolean isActivityRunning(ActivityManager activityManager, String activityName) {
		return findProcess(activityManager, activityName) != -1;
	}

	/**
	 * Ends the process that runs the activity, if one does, and waits until it is gone.
	 */
	public static void killApps(ActivityManager activityManager, String activityName) {
		WaitingKillAppsActivity.activityManager = activityManager;
		int pid = findProcess(activityManager, activityName);
		if (pid != -1) {
			killProcess(pid);
		}
	}

	private static int findProcess(ActivityManager activityManager, String activityName) {
		String name = activityName.substring(activityName.lastIndexOf('.') + 1);
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		if (procInfos != null) {
			for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
				if (procInfo.processName != null && procInfo.processName.endsWith(":" + name)) {
					return procInfo.pid;
				}
			}
		}
		return -1;
	}

	public static void killPackageProcesses(ActivityManager activityManager, String packagePrefix){
	    // Replaces the static manager so killProcess can poll with it.
	    WaitingKillAppsActivity.activityManager = activityManager;
	    
	    int procId = -1;
		try {
			procId = TempFileStorage.readPidFile(packagePrefix);
		} catch (Exception e) {
		}

		if (procId != -1) {
			killProcess(procId);
		}

		// Cleanup runs even when no pid was read.
		TempFileStorage.cleanup();
		
	}
}
