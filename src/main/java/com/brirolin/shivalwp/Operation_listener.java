/*
 * Render thread that runs one GL drawing loop and takes work from other threads through a queue
 * bounded at ten tasks. Surface callbacks wrap their GL work as tasks and block until the thread
 * has run them. The loop drains queued tasks, draws one frame through the Renderer, swaps, and
 * then waits up to 5 ms. Pausing is itself a task that blocks the thread until another task is
 * queued. Shutdown is a task that ends the loop, after which the renderer's onSurfaceDestroyed
 * runs on this thread. setRenderer must be called before the first surface task runs.
 */
package com.brirolin.shivalwp;

import android.view.SurfaceHolder;

import java.util.concurrent.ArrayBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Operation_listener extends Thread
{
    private GL10 gl;
    private Renderer renderer;
    private OnStateChangeListener stateListener;
    private EglHelper eglHelper = new EglHelper();

    private boolean exitRequested = false;
    private boolean surfaceValid = false;
    private ArrayBlockingQueue<Runnable> messages = new ArrayBlockingQueue<Runnable>(10);

    public boolean isSurfaceValid() 
	{ 
		return surfaceValid; 
	}

    /**
     * A pause task is queued before start, so the thread blocks at once and draws nothing until
     * the first surface task arrives.
     */
    public void onCreate(SurfaceHolder surfaceHolder) 
	{
        onPause();
        start();
    }

    public void onDestroy() 
	{
        // Shutdown works even while paused: the pause task's take receives this task and puts it
        // back, so the loop still reaches it. join then blocks the caller until the thread has
        // exited.
        schedule(new ShutdownTask());

        try 
		{
            join();
        }
        catch (InterruptedException e)
        {
            // shouldn't happen
        }
    }

    public void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) 
	{
        scheduleAndWait(new Runnable()
        {
            public void run() 
			{
                // Only the surface is recreated here; the EGL setup comes from onSurfaceCreated,
                // which must have run first.
                gl    = eglHelper.createSurface(holder);
                surfaceValid = true;
                renderer.onSurfaceChanged(gl, width, height);
            }
        });
    }

    public void onSurfaceCreated(final SurfaceHolder holder) 
	{
        scheduleAndWait(new Runnable()
        {
            public void run() 
			{
                eglHelper.initialize(4, 4, 4, 0, 0, 0);
                gl    = eglHelper.createSurface(holder);
                surfaceValid = true;
                renderer.onSurfaceCreated(gl, eglHelper.eglConfig);
            }
        });
    }

    public void onSurfaceDestroyed(final SurfaceHolder holder) 
	{
        onPause();
        // The flag is cleared on the caller's thread, while the queued pause task is handled later
        // on the render thread.
        surfaceValid = false;
    }

    public void run() 
	{
        while (!exitRequested) 
		{
            Runnable task;
            while ((task = messages.poll()) != null) 
			{
                task.run();

                synchronized (task) 
				{
                    // Wakes a caller blocked in scheduleAndWait; for tasks queued through
                    // schedule, no thread waits, and the notify has no effect.
                    task.notifyAll();
                }

                if (exitRequested) 
				{
                    break;
                }
            }

            // Frames are drawn only after a surface task has set gl. Exit is checked again because
            // a shutdown task may have just run.
            if (!exitRequested && gl != null) 
			{
                renderer.onDrawFrame(gl);
                eglHelper.swap();

                try 
				{
                    synchronized (this)
                    {
                        this.wait(5); // wait for a notification, or 5 milliseconds
                    }
                }
                catch (InterruptedException e)
                {
                    // An interrupt during the frame wait queues a pause rather than ending the
                    // thread.
                    onPause();
                }
            }
        }

        renderer.onSurfaceDestroyed();
    }

    public boolean schedule(Runnable r) 
	{
        try 
		{
            messages.put(r);
            return true;
        }
        catch (InterruptedException e)
        {
            return false;
        }
    }

    public boolean scheduleAndWait(Runnable r) 
	{
        try 
		{
            // The lock on r is taken before queuing, so the render thread cannot call notifyAll on
            // r until wait has released the lock; this way the wakeup cannot be missed.
            synchronized (r) 
			{
                messages.put(r);
                r.wait();
                return true;
            }
        }
        catch (InterruptedException e) 
		{
            return false;
        }
    }

    /***
     * When onPause() is called, use the messaging queue as a mutex
     * the poll() statement will take under normal operation, but
     * will suspend on the take() statement.  Calling interrupt()
     * will wake up the thread and allow it to die.
     */
    public void onPause() 
	{
        schedule(new PauseTask());
    }

    public void onResume() 
	{
        schedule(new ResumeTask());
    }

    public void setRenderer(Renderer inRenderer) 
	{
        renderer = inRenderer;
    }

    public void setOnStateChangeListener(OnStateChangeListener inStateListener) 
	{
        stateListener = inStateListener;
    }

    class ShutdownTask implements Runnable 
	{
        public void run() 
		{
            surfaceValid = false;
            exitRequested = true;
        }
    }

    class PauseTask implements Runnable 
	{
        public void run()
        {
            if (stateListener != null) stateListener.onPause();
            try 
			{
                // take blocks until another task is queued and then puts that task back at the
                // tail. On an empty queue, onSurfaceCreated's task both ends the pause and runs
                // next.
                messages.put(messages.take());
            }
            catch (InterruptedException e)
            {
                exitRequested = true;
            }
        }
    }

    class ResumeTask implements Runnable 
	{
        public void run() 
		{
            if (stateListener != null) stateListener.onResume();
        }
    }

    public interface OnStateChangeListener 
	{
        void onPause();

        void onResume();
    }

    public interface Renderer 
	{
        void onDrawFrame(GL10 gl);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceDestroyed();
    }
}
