/*
 * Decodes images one at a time on a single background thread, shared through a singleton. enqueue
 * validates each LoadRequest, drops duplicates, and adds it to a queue guarded by lock, signalling
 * notEmpty. The worker in convertLoop takes the head under the lock and decodes from a file path
 * or a byte array outside it. It then collects results in pendingResults. dispatchResults sends
 * the collected results through UiDispatcher to ConvertEngineHandler, at most every 500 ms, or at
 * once when the queue runs dry or the engine stops. cancel removes queued matches and marks a
 * matching in-flight request so its bitmap is thrown away.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ConvertImageEngine {
    static private final int MSG_RESULT = 0;
    static private final String THREAD_NAME = "ConvertImageEngine";
    static private ConvertImageEngine instance = null;
    /**
     * Pending LoadRequests, head first. It is guarded by lock, as is current.
     */
    private ArrayList queue = new ArrayList();
    private Lock lock = new ReentrantLock();
    private final Condition notEmpty = this.lock.newCondition();
    private Thread worker = null;
    private boolean running = false;
    private ConvertEngineHandler handler = new ConvertEngineHandler(this);
    /**
     * Used only on the worker thread, since dispatchResults is called only from convertLoop.
     */
    private ArrayList pendingResults = new ArrayList(); 
    private long lastSendTime = 0 ;
    private LoadRequest current = null;
    /**
     * Set by cancel on another thread and read by the worker after the decode, hence volatile.
     */
    private volatile boolean currentCancelled = false;
    
    /**
     * The constructor starts the worker, so the first call to getInstance launches the thread.
     */
    static public synchronized ConvertImageEngine getInstance(){
        if(null == instance){
            instance = new ConvertImageEngine();
        }
        
        return instance;
    }
    
    private ConvertImageEngine() {
        startWorker();
    }
    
    public void startWorker() {
        if(!running){
            running = true;
            worker = new Thread(new ConvertWorkerRunnable(this));
            worker.start();
        }
    }
    
    /**
     * Clears running and wakes a waiting worker so convertLoop can exit and flush. A worker in the
     * middle of a decode finishes that request first. With worker cleared, the next enqueue starts
     * a new thread.
     */
    public void stop() {
        if(running){
            running = false;
            this.lock.lock();
            this.notEmpty.signal();
            this.lock.unlock();
            
            worker = null;
        }
    }
    
    public void enqueue(LoadRequest request){
        if(request != null){
            if(!isRejected(request)){
                if(worker == null){
                    startWorker();
                }
                this.lock.lock();
                
                // Once 10 or more are waiting, a new request goes in at index 9 instead of the
                // end. For example, with 14 queued it becomes the tenth, and the old entries at 9
                // to 13 move back one.
                if(queue.size() >= 10)
                {
                    queue.add(9, request);
                }
                else
                {
                    this.queue.add(request);
                }
                if(this.running)
                {
                    this.notEmpty.signal();
                }
                this.lock.unlock();
            }
        }
    }
    
    /**
     * Negative ids are ignored. Matching queued entries are removed, and a matching request that
     * is being decoded has its result discarded.
     */
    public void cancel(int requestId){
        if(requestId >= 0){
            this.lock.lock();
            if(current != null && current.requestId == requestId)
            {
                currentCancelled = true;
            }
            LoadRequest request = null;
            // The index advances only when nothing is removed, so consecutive matches are all
            // caught.
            for(int i = 0; i < queue.size();){
                request = (LoadRequest)queue.get(i);
                if(request != null)
                {
                    if(request.requestId == requestId)
                    {
                        this.queue.remove(i);
                    }
                    else
                    {
                        i++;
                    }
                }                
            }
            this.lock.unlock();
        }
    }
    
    // true for invalid requests and for duplicates of queued ones
    private boolean isRejected(LoadRequest request){
        boolean result = true;
        // Invalid means any of: a negative id; an empty or null key; a null target; sourceType -1;
        // sourceType 0 without a file path; or sourceType 1 without bytes. Any other sourceType
        // value passes this check.
        if(request.requestId < 0 || request.key == null || (request.key != null && request.key.equals("")) 
                || request.target == null || -1 == request.sourceType
                || (0 == request.sourceType && (request.filePath == null || request.filePath.length() <= 0)
                || (1 == request.sourceType && (request.data == null || request.data.length <= 0)))){
            result = true;
        }
        else
        {
            result = false;
            this.lock.lock();
 
            for(int i = 0; i < queue.size();){                
                LoadRequest r = (LoadRequest)queue.get(i);
                if(r == null)
                {
                    i++;
                    continue;
                }

                // A duplicate is the same file path ignoring case, or the very same byte array
                // instance; equal contents in another array do not count.
                if(0 == request.sourceType && 0 == r.sourceType && 
                        r.filePath != null && request.filePath.equalsIgnoreCase(r.filePath)){
                    result = true;
                    break;
                }
                
                if(1 == request.sourceType && 1 == r.sourceType && request.data == r.data){
                    result = true;
                    break;
                }
                
                // Queued entries whose target has the same tag, compared by identity, are removed
                // when the new request's target reports isCancelled.
                if(r.target != null && r.target.getTag() == request.target.getTag())
                {
                    if(request.target.isCancelled())
                    {
                        this.queue.remove(i);
                        continue;
                    }
                }
                i++;
            }
            this.lock.unlock();
        }
        return result;
    }
    
    /**
     * Body of the worker thread. It loops until stop clears running.
     */
    final void convertLoop() {
        while(this.running){        
            this.lock.lock();
            
            LoadRequest request = null;
            try {
                // An empty queue first flushes every pending result, so nothing waits on the 500
                // ms timer while idle. It then blocks, releasing the lock, until enqueue or stop
                // signals.
                if(this.queue.size() <= 0)
                {
                    dispatchResults(true, null);
                    current = null;
                    this.notEmpty.await();
                }
                
                // After waking, the queue can still be empty, for example after stop, leaving
                // request null.
                if(this.queue.size() > 0){
                    request = (LoadRequest)queue.get(0);
                    queue.remove(0);
                }
                current = request;
                currentCancelled = false;
                
                // Released before decoding, so enqueue and cancel are not held up by a slow
                // decode.
                this.lock.unlock();
                
                if(request != null){
                    Bitmap bitmap = null;
                    if(0 == request.sourceType){
                        bitmap = BitmapUtils.decodeFileScaled(request.filePath);
                    }
                    if(1 == request.sourceType){
                        bitmap = BitmapUtils.decodeBytesScaled(request.data);
                    }
                    
                    if(bitmap != null){
                        // A null target or a cancelled in-flight request discards its bitmap.
                        if (request.target != null && !currentCancelled) {
                            ConvertResult result = new ConvertResult(this);
                            result.callback = request.target;
                            result.bitmap = bitmap;
                            result.requestId = request.requestId;
                            result.key = request.key;
                            // flushAll is true only once running is false. After stop, a result is
                            // sent at once instead of waiting for the 500 ms window.
                            dispatchResults(this.running?false:true, result);
                        } else {
                            dispatchResults(this.running?false:true, null);
                        }
                    } else {
                        dispatchResults(this.running?false:true, null);
                    }                    
                } else {
                    dispatchResults(true, null);
                }
                
                // An 80 ms pause between requests, taken without holding the lock.
                Thread.sleep(80);                
            } catch (InterruptedException ex) {
                this.lock.unlock();
            } 
        }
        // Final flush, so results decoded before stop are still delivered.
        dispatchResults(true, null);
    }

    // batches results; sent at once when flushAll, else at most every 500 ms
    private void dispatchResults(boolean flushAll, ConvertResult result)
    {
        if(result != null)
        {
            pendingResults.add(result);
        }
        if(pendingResults.size() > 0)
        {
            ArrayList commitList = new ArrayList();
            if(flushAll)
            {
                commitList.addAll(pendingResults);
            }
            else
            {
                long sendDelay =  System.currentTimeMillis();
                // For example, with the last send at 1,000 ms, a call at 1,300 keeps the batch and
                // a call at 1,500 sends it. Because of abs, a backward clock jump of 500 ms or
                // more also triggers a send.
                if(Math.abs(sendDelay - lastSendTime) >= 500)
                {
                    commitList.addAll(pendingResults);
                    lastSendTime = sendDelay;
                }
            }
            
            if(commitList.size() > 0)
            {
                // Each message gets a new list, so clearing pendingResults afterwards does not
                // empty the list handed to the handler.
                Message msg = new Message();
                msg.what = MSG_RESULT;
                msg.obj = commitList;

                UiDispatcher.getInstance().sendWithCallback(msg, this.handler);
                
                pendingResults.clear();
            }
        }
    }
    
}
