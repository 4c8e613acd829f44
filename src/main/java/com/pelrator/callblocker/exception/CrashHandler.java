package com.pelrator.callblocker.exception;

import android.app.Application;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	Application application = null;
	boolean killOnCrash = false;
	// The handler in place before this one; it takes the exception when the process is not killed
	// here.
	final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
	public CrashHandler(Application app,boolean kill) {
		application = app;
		killOnCrash = kill;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Starts the crash screen and, if killOnCrash is set, ends the process; otherwise the
		// previous handler takes the exception. Exceptions raised while reporting are swallowed so
		// the handler itself does not throw.
		ex.printStackTrace();
		try {
			ExceptionActivity.reportCrash(application, ex);
			if (killOnCrash) {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			} else if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
		} catch (Exception localException) {
		}
	}
}
