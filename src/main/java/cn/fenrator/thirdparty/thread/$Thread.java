/*
 * A single shared pool is created once when the class loads, and all four methods submit to it,
 * whatever their names.
 */
package cn.fenrator.thirdparty.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 统一的线程池，所有任务共用同一个线程池
 */
public class $Thread {

	private static ExecutorService threadPoolExecutor;


	static {
		// ScheduledThreadPoolExecutor keeps 5 core threads with an unbounded queue, so a sixth
		// concurrent task waits rather than starting a thread.
		threadPoolExecutor = new ScheduledThreadPoolExecutor(5); //多线程任务
	}


	/**
	 * 通过线程池（一般为多线程运行）运行任务。如果任务中包含 UI 操作就 用 runOnUiThread()
	 * @param command 执行runnable线程
	 */
	public static void $(Runnable command) {
		// submit wraps the task in a Future that is thrown away, so an exception from command is
		// stored there and does not reach the thread's uncaught-exception handler.
		threadPoolExecutor.submit(command);
	}

	public static void runOnSingleThread(Runnable command) {
		threadPoolExecutor.submit(command);
	}

	public static void runOnDBSingleThread(Runnable command) {
		threadPoolExecutor.submit(command);
	}

	public static void runOnHttpThread(Runnable command) {
		threadPoolExecutor.submit(command);
	}

}
