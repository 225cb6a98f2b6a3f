/*
 * Runs one request as an AsyncTask and reports its lifecycle to a NetworkCallback on the UI
 * thread, while a NetworkTaskCallback is told when the task ends. Subclasses do the work in
 * doInBackground and record the outcome with setCompleteType, setErrorInfo and
 * setRequestStartTime. onPostExecute then reports completion or failure based on errorType, which
 * starts at 200. markRemoved silences the NetworkCallback without stopping the task. cancelTask
 * lets the subclass react before the AsyncTask is cancelled. Logging is one static switch shared
 * by every task.
 */
package com.skt.tmap.engine.navigation.network.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import com.skt.tmap.engine.navigation.network.NetworkError;
import com.skt.tmap.engine.navigation.network.ndds.dto.RequestDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseCommonHeader;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public abstract class NetworkTask extends AsyncTask<RequestDto, Integer, ResponseDto> {
    
    private static final String TAG = "NetworkTask";

    /**
     * Static, so setLogPrintEnabled on any instance turns logging on or off for every task.
     */
    private static boolean isLogPrint;

    protected NetworkTaskCallback taskCallback;
    
    /**
     * Weak, so a pending task does not keep its context alive; getContext can therefore return
     * null.
     */
    private WeakReference<Context> contextRef;
    
    private NetworkCallback callback;
    
    /**
     * A caller-supplied tag returned by getTag. It is a field only and does not override
     * Object.hashCode().
     */
    private int hashCode;
    
    /**
     * Passed to onCompleteCallback as its requestId argument.
     */
    private int completeType;
    
    /**
     * 200 means no error, and any other value turns the result into a failure report. 201 marks a
     * cancellation.
     */
    private int errorType = 200;
    
    private int taskOrder;
    
    private String errorCode;
    
    private String errorMessage;

    private boolean isAllowProxy = false;
    
    /**
     * Once set, every NetworkCallback call is skipped, while taskCallback still receives
     * onTaskTerminated.
     */
    private boolean isRemoved = false;

    private long requestStartTime = 0;
    
    public NetworkTask(Context context, int hashCode, NetworkCallback callback) {
        contextRef = new WeakReference<Context>(context);
        this.hashCode = hashCode;
        this.callback = callback;
    }

    /**
     * onCancelOccurred runs first, on the calling thread, so the subclass can abort its request
     * before cancel(true) interrupts the worker thread.
     */
    public void cancelTask() {
        onCancelOccurred();
        cancel(true);
    }

    protected final NetworkCallback getCallback() {
        return callback;
    }

    protected String getChannelName() {
        return "/fapp-channel";
    }

    protected final Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }
        return null;
    }

    public final int getOrder() {
        return taskOrder;
    }

    public final int getTag() {
        return hashCode;
    }

    protected final NetworkTaskCallback getTaskCallback() {
        return taskCallback;
    }
    
    /**
     * Passes 200, 701 to 704, 707, 708 and 880 through unchanged and maps every other code to 501;
     * for example, 404 gives 501 and 703 gives 703.
     */
    protected final int getTnappErrorCode(int newErrorCode) {
    	int tnappErrorCode = 501;
    	switch(newErrorCode) {
    	case 200:
    		tnappErrorCode = 200;
    		break;
        case 880:
            tnappErrorCode = 880;
            break;
        case 707:
            tnappErrorCode = 707;
            break;
        case 708:
            tnappErrorCode = 708;
            break;
        case 701:
            tnappErrorCode = 701;
            break;
        case 702:
            tnappErrorCode = 702;
            break;
        case 703:
            tnappErrorCode = 703;
            break;
        case 704:
            tnappErrorCode = 704;
            break;
    	}
    	
    	return tnappErrorCode;
    }

    protected final boolean isAllowProxy() {
        return isAllowProxy;
    }

    protected final boolean isLogPrint() {
        return isLogPrint;
    }

    public void markRemoved() {
        isRemoved = true;
    }
    
    protected abstract void onCancelOccurred();
    
    @Override
    protected void onCancelled(ResponseDto responseDto) {
    	
    	if (taskCallback != null) {
            taskCallback.onTaskTerminated(this);
        }
    	
    	printLog(TAG, "task cancelled!!");
        if (callback != null && isRemoved == false) {
            // If errorType is already 201, its stored code and message are kept. Otherwise
            // cancellation replaces any earlier error with the generic 201 text.
            if (errorType != 201) {
            	setErrorInfo(201, null);
            }
        
	        callback.onFailureCallback(responseDto, errorType, errorCode, errorMessage);
	        
	        printLog(TAG, "Network canceled!!");
        }
    }
    
    @Override
    protected void onPostExecute(ResponseDto responseDto) {
    	
    	if (taskCallback != null) {
            taskCallback.onTaskTerminated(this);
        }
    	
        // On this path onTaskTerminated is called a second time, from onCancelled.
        if (isCancelled()) {
            onCancelled(responseDto);
            return;
        }

        // Zero means the subclass never set a start time, so no duration is logged.
        if (requestStartTime != 0) {
            printLog(TAG, "Network task time takes " + (System.currentTimeMillis() - requestStartTime) + "ms");
        }
        printLog(TAG, "task completed!!");
    	
        if (callback != null && isRemoved == false) {
            // Both conditions are needed. For example, errorType 200 with a null response reaches
            // onFailureCallback with type 200 and a null code, and a response with type 500 also
            // fails.
            if (responseDto != null && (errorType == 200)) {
                callback.onCompleteCallback(responseDto, completeType);
                printLog(TAG, "Network completed!!");
            } else {
                callback.onFailureCallback(responseDto, errorType, errorCode, errorMessage);
                printLog(TAG, "Network failed!!");
            }
        }
    }
    
    @Override
    protected void onPreExecute() {
        printLog(TAG, "task started!!");
    	// Runs on the UI thread before the background work. The task passes itself so the listener
    	// can keep a reference to it, for example to cancel it later.
    	if (callback != null && isRemoved == false) {
            printLog(TAG, "Network started!!");
    		callback.onStartCallback(this);
    	}
    }
    
    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Values come from publishProgress. Only the first value is forwarded, and null or empty
        // arrays are ignored.
        if (callback != null && isRemoved == false && progress != null && progress.length > 0 && progress[0] != null) {
        	callback.onReceiveCallback(progress[0]);
        }
    }
    
    public final void setAllowProxy(boolean isAllowProxy) {
        this.isAllowProxy = isAllowProxy;
    }
    
    protected final void setCompleteType(int completeType) {
        this.completeType = completeType;
    }
    
    /**
     * Starts from errorType as a string code plus NetworkError's generic text for it. Unless the
     * type is 201, it then takes the code, message and detail fields from the response header when
     * one exists, even if those fields are null. For example, type 500 with a header whose
     * errorCode is "E1" stores type 500 with code "E1".
     */
    protected void setErrorInfo(int errorType, ResponseDto responseDto) {

        String errCode = Integer.toString(errorType);
        String errMsg = NetworkError.getErrorString(errCode);
        String errorDetailCode = null;
        String errorDetailMessage = null;

        // a cancellation (201) always keeps the generic error text
        if (errorType != 201 && responseDto != null && responseDto.getHeader() != null) {
            ResponseCommonHeader res = responseDto.getHeader();
            errCode = res.errorCode;
            errMsg = res.errorMessage;
            errorDetailCode = res.errorDetailCode;
            errorDetailMessage = res.errorDetailMessage;
        }

        // The detail code and message are only logged, not kept in fields.
        saveErrorInfo(errorType, errCode, errMsg, errorDetailCode, errorDetailMessage);
    }

    private final void saveErrorInfo(int errorType, String errorCode, String errorMessage, String errorDetailCode,
            String errorDetailMessage) {
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;

        printLog(TAG, "Error type : " + errorType + ", code : " + errorCode + ", message : " + errorMessage);
        // The detail line is logged only when both detail fields are present.
        if (errorDetailCode != null && errorDetailMessage != null) {
            printLog(TAG, "Error detail code : " + errorDetailCode + ", detail message : " + errorDetailMessage);
        }
    }

    public final void setLogPrintEnabled(boolean isLogPrint) {
        NetworkTask.isLogPrint = isLogPrint;
    }

    public final void setOrder(int order) {
        taskOrder = order;
    }

    protected final void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public final void setTaskCallback(NetworkTaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }
    
    /**
     * Returns false on any failure, including a null context or a platform where the method is
     * missing, so false does not prove mobile data is off.
     */
    protected static final boolean isMobileDataEnabled(Context context) {
        boolean isWorking = false;
        try{
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The name resolves to the concrete runtime class. getDeclaredMethod finds only
            // methods declared on that exact class, not inherited ones.
            Class<?> managerClass = Class.forName(manager.getClass().getName());
            // hidden API, reached through reflection
            Method getMethod = managerClass.getDeclaredMethod("getMobileDataEnabled");
            getMethod.setAccessible(true);
            isWorking = (Boolean)getMethod.invoke(manager);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWorking;
    }
    
    /**
     * The TAG parameter shadows the class field, so callers choose the log tag.
     */
    protected static final void printLog(String TAG, String message) {
        if (isLogPrint) {
            Log.d(TAG, message);
        }
    }
}
