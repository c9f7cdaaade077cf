/*
 * Holds one shared fixed pool of ten worker threads and records submitted tasks in a synchronized
 * Vector. init must run before execute, since execute uses the executor field directly; shutdown
 * sets it back to null, so a later init creates a fresh pool.
 */
package com.org.key4deals.threads;

import com.org.key4deals.operations.ServerOperation;

import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager
{
	private static ExecutorService executor;
	private final static int NO_OF_RUNNING_THREADS = 10;
	private static Vector<Runnable> runningOperations = new Vector<Runnable>();
	private ThreadManager()
	{

	}

	public static void init()
	{
		if (executor == null)
		{
			executor = Executors.newFixedThreadPool(NO_OF_RUNNING_THREADS);
		}
	}

	public static void execute(ServerOperation operation)
	{
		// Operations stay recorded until removeOperation is called for them; this overload does
		// not remove them itself.
		runningOperations.add(operation);
		executor.submit(operation);
	}

	public static void execute(final Runnable runnable)
	{
		runningOperations.add(runnable);
		executor.submit(new Runnable()
		{
			@Override
			public void run()
			{
				runnable.run();
				// Plain runnables are removed from the record once run returns normally.
				runningOperations.remove(runnable);
			}
		});
	}

	public static void removeOperation(ServerOperation operation)
	{
		runningOperations.remove(operation);
	}

	public static void shutdown()
	{
		executor.shutdown();
		executor = null;
	}
}
