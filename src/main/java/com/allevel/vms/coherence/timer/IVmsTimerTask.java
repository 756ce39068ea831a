/*
 * Base for timed tasks: run() calls the subclass's process(). When the task is built with true,
 * any Exception from process() goes to uncaughtableHandler instead of escaping. Under a scheduled
 * executor, an escaping exception would stop all later runs.
 */
package com.allevel.vms.coherence.timer;

public abstract class IVmsTimerTask implements Runnable{
    private boolean continueEvenException = true;

    public IVmsTimerTask(boolean isCatchException){
        continueEvenException = isCatchException;
    }

    @Override
    public void run() {
        // Only Exception is caught, so an Error still leaves run() whichever flag is set.
        if (continueEvenException){
            try {
                process();
            } catch (Exception e){
                uncaughtableHandler(Thread.currentThread(), e);
            }
        }else {
            process();
        }
    }

    /**
     * 异常处理方法，需要继承类重写该方法
     * @param t 线程
     * @param e 异常
     */
    public abstract void uncaughtableHandler(Thread t, Exception e);

    /**
     * 具体逻辑方法，需要继承类重写该方法
     */
    public abstract void process();
    
}
