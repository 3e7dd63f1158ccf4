package com.motorola.container.vivo;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Recebe as notificações de pacotes e atualiza o container.
 */
public class BroadcastListenerPackage extends BroadcastReceiver {

	/**
	 * Runs on package broadcasts. If the top task was started from this app, the container
	 * activity refreshes at once. Otherwise a flag defers the reload to the next resume.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = getPackageName(intent);
		String packageApplication = context.getPackageName();
		boolean isContainerActive = false;
		ActivityManager mngr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Only the topmost task is fetched, and its base activity decides whether the container is
		// in front. With no task at all, it is not.
		List< ActivityManager.RunningTaskInfo > taskList = mngr.getRunningTasks(1);
		ActivityManager.RunningTaskInfo taskInfo = taskList.isEmpty() ? null : taskList.get(0);
	    if(taskInfo != null && taskInfo.baseActivity.getPackageName().equalsIgnoreCase(packageApplication)) {
	    	isContainerActive = true;
	    }
	    
	    if (isContainerActive) {
	    	//it´s active, so update the list view through the main container activity
			Intent it = new Intent(GeneralActivity.ACTION_UPDATE);
			it.putExtra("packageName", packageName);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
	    } else {
	    	//it´s not active, so notify to reload the xml in the next resume
	    	GeneralActivity.isNecessaryUpdate = true;
	    }
	    
	}

	/**
	 * Package broadcasts carry data such as "package:com.example.app", and the scheme-specific
	 * part is the bare name. A missing URI yields "".
	 */
	private String getPackageName(Intent intent) {
		Uri uri   = intent.getData();
		return uri != null ? uri.getSchemeSpecificPart() : "";
	}

}
